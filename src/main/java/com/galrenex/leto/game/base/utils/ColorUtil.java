package com.galrenex.leto.game.base.utils;

import android.graphics.Color;

/**
 * 颜色工具
 */
public class ColorUtil {

    /** 解析失败时为黑色 */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    /** 按下态颜色：亮色变暗，暗色变亮 */
    public static int getHighlightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = hsv[2] > 0.5f ? hsv[2] * 0.8f : Math.min(1f, hsv[2] + 0.2f);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
