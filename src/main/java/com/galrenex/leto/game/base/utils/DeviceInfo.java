package com.galrenex.leto.game.base.utils;

import android.content.Context;

public class DeviceInfo {
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
