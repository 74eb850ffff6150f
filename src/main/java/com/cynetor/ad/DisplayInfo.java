package com.cynetor.ad;

/**
 * The screen's real size and density, sent with each ad request.
 */
public final class DisplayInfo {
    /** Height taken off a slot's initial max height (status bar and such). */
    public static int heightOffset;
    /**
     * Fixed at construction. A rotation or resize needs a new instance from
     * DeviceInfo.updateScreenInfo.
     */
    private final int screenWidthReal;
    private final int screenHeightReal;
    private final float density;

    public DisplayInfo(int screenWidthReal, int screenHeightReal, float density) {
        this.screenWidthReal = screenWidthReal;
        this.screenHeightReal = screenHeightReal;
        this.density = density;
    }

    public int getScreenWidthReal() {
        return screenWidthReal;
    }

    public int getScreenHeightReal() {
        return screenHeightReal;
    }

    public float getDensity() {
        return density;
    }
}
