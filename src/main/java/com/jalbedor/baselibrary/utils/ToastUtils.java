/*
 * Shows a short toast on the main thread through ThreadUtils, so it can be called from any thread;
 * Utils.getApp() supplies the context.
 */
package com.jalbedor.baselibrary.utils;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

import android.widget.Toast;

/**
 * A short toast from any thread.
 */
public class ToastUtils {

    public static void allShow(final String msg) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
