package com.galrenex.leto.game.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 本地保存账号时的简单混淆（可逆，不是加密）：字节按位取反后 Base64
 */
public class CryptoUtil {

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) ~data[i];
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) ~data[i];
            }
            return new String(data, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
