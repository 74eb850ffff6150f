package com.galrenex.leto.game.base.utils;

import java.io.Closeable;

public class IOUtil {
    public static void closeAll(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
