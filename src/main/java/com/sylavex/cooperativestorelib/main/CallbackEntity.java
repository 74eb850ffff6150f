package com.sylavex.cooperativestorelib.main;

/**
 * What the host hands to the reward video and the "news done" dialog: the ad set-up, the dialog's
 * images (URLs) and texts, whether it has a button, whether the button closes it (1) and the delay
 * in ms before its close button shows.
 */
public class CallbackEntity {
    public AdConfig adConfig;

    public String p2OneImgTop;
    public String p2OnebelowLeftImg;
    public String p2OneBelowRightImg;
    public String p2OneButtonImg;

    public String twoMoneyLeft;
    public String money;
    public String twoMoneyTip;
    public String twoMoneyUnit;
    public String p2OneBelowMiddleMsg;

    public int hasButton;
    public int twoBtnPopCloseStatus;
    /**
     * In milliseconds. For example, 3000 shows the close button three seconds after the dialog
     * opens.
     */
    public long twoCloseTime;
}
