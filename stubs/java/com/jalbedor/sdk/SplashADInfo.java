/* Stand-in (stubs/) for the maker's own splash ad SDK (com.jalbedor.sdk), which the tree lacks: an ad loads at once (a placeholder picture), SplashFullScreenAD.NO_FILL makes it answer no ad (tests). */
package com.jalbedor.sdk;

public class SplashADInfo {
    /** The ad picture, saved on the device. */
    public String picLocalPath;
}
