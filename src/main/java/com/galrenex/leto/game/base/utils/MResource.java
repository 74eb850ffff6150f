package com.galrenex.leto.game.base.utils;

import android.content.Context;

/**
 * 按名字查资源 id："R.layout.xxx"、"R.string.xxx"、"R.id.xxx"、"R.style.xxx"…；找不到为 0
 */
public class MResource {
    public static int getIdByName(Context context, String name) {
        String[] parts = name.split("\\.");
        if (parts.length != 3) {
            return 0;
        }
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
