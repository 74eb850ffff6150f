package com.jalbedor.login.ui.interFace;

/**
 * Implemented by the host's class named in "clsName": plays the rewarded video offered on the VIP page.
 */
public interface SlVideoSDKInterface {
    /**
     * Called with no arguments; the implementer handles the video and its reward.
     */
    void openSlVideo();
}
