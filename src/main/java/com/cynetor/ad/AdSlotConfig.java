/*
 * Describes one ad slot: minimum and maximum width and height, horizontal and vertical scale, x
 * and y offsets, and an integer flag. The constructor sets the four bounds and saves the starting
 * maximum height. setMaxHeight is the public way to change a bound. It only lowers maxHeight, and
 * while the height is still at its starting value it can subtract the shared
 * DisplayInfo.heightOffset. All fields are public, so code outside the class can also write them
 * directly.
 */
package com.cynetor.ad;

/**
 * @Description 广告栏位的配置信息类
 *
 */

public final class AdSlotConfig {

    /**
     * Horizontal offset; it stays 0 unless it is assigned after construction.
     */
    public int offsetX;

    public int offsetY;

    /** 横向缩放因子 */
    public float scaleX;

    /** 纵向缩放因子 */
    public float scaleY;

    /**
     * Stays 0 unless it is assigned after construction.
     */
    public int flag;

    /** 控件宽度的最小值 */
    public int minWidth;

    /** 控件高度的最小值 */
    public int minHeight;

    /** 控件宽度的最大值 */
    public int maxWidth;

    /** 控件高度的最大值 */
    public int maxHeight;

    /** 构造时传入的高度最大值 */
    public int initialMaxHeight;

    /**
     * 构造函数
     *
     * @param minW
     *            控件宽度的最小值
     * @param minH
     *            控件高度的最小值
     * @param maxW
     *            控件宽度的最大值
     * @param maxH
     *            控件高度的最大值
     */
    public AdSlotConfig(final int minW, final int minH, final int maxW, final int maxH) {
        minWidth = minW;
        minHeight = minH;
        maxWidth = maxW;
        maxHeight = maxH;
        // Saves the starting maximum height so setMaxHeight can tell whether maxHeight has been
        // changed since construction.
        initialMaxHeight = maxH;
    }

    private int getMinWidth() {
        return minWidth;
    }

    private int getMinHeight() {
        return minHeight;
    }

    private int getMaxWidth() {
        return maxWidth;
    }

    private int getMaxHeight() {
        return maxHeight;
    }

    private float getScaleX() {
        return scaleX;
    }

    private float getScaleY() {
        return scaleY;
    }

    private int getOffsetX() {
        return offsetX;
    }

    private int getOffsetY() {
        return offsetY;
    }

    private int getFlag() {
        return flag;
    }

    private void setMaxWidth(final int maxW) {
        // Only ever lowers the width, and only when both values are positive. With maxWidth 400,
        // passing 300 gives 300; passing 500, 0 or -1 leaves 400.
        if (maxWidth > 0 && maxW > 0 && maxWidth > maxW) {
            maxWidth = maxW;
        }
    }

    public final void setMaxHeight(final int maxH) {
        // Lowers the height the same way setMaxWidth does. When the new value is not a smaller
        // positive number and the height still equals its starting value, the offset branch runs
        // instead. Example: starting height 400 and heightOffset 50 give 350. Later calls through
        // this method cannot bring the height back up to 400, so the offset is subtracted at most
        // once.
        if (maxHeight > 0 && maxH > 0 && maxHeight > maxH) {
            maxHeight = maxH;
        } else if (initialMaxHeight == maxHeight) {
            // 高度仍为初始值时, 减去一个在 (0, 300) 范围内的偏移量
            int offset = DisplayInfo.heightOffset;
            // Both bounds are exclusive: an offset of 0 or 300 leaves the height as it is.
            if (offset > 0 && offset < 300) {
                maxHeight = maxHeight - offset;
            }
        }
    }
    private void setScaleX(final float scaleX) {
        this.scaleX = scaleX;
    }

    private void setScaleY(final float scaleY) {
        this.scaleY = scaleY;
    }

    private void setOffsetX(final int offsetX) {
        this.offsetX = offsetX;
    }
    private void setOffsetY(final int offsetY) {
        this.offsetY = offsetY;
    }
    private void setFlag(final int flag) {
        this.flag = flag;
    }

}
