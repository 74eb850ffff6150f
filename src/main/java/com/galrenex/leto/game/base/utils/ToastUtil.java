package com.galrenex.leto.game.base.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void s(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
