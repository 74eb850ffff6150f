package com.jalbedor.lib.utils;

import com.jalbedor.login.ui.interFace.SlVideoSDKInterface;

/**
 * Named as "clsName" to the VIP page, which makes one by reflection: its video offer plays the
 * rewarded video that grants a one-day VIP (HelpUtils.csjAdVideo).
 */
public class SlVideoSDKCallBack implements SlVideoSDKInterface {
    /**
     * The public no-argument constructor is what creation by reflection needs.
     */
    public SlVideoSDKCallBack() {
    }

    @Override
    public void openSlVideo() {
        HelpUtils.csjAdVideo();
    }
}
