package com.jalbedor.baselibrary.activity;

/**
 * State shared by the base activities: whether one of them is in the foreground, and the main screen's key handler.
 */
public class SmBaseActivityBean {

    public static boolean isShow = false;

    public static SmBaseActivity.OnKeyDown keyDown = null;
}
