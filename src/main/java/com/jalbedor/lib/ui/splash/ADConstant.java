/*
 * Public static fields hold the ad-network and service identifiers, all empty strings, zero or
 * fixed flags until other code assigns them at runtime. AdvertisingUtils reads the SDK app IDs
 * here and skips any SDK whose ID is still empty. It also clears KS_APPID when that SDK fails to
 * start, so these fields act as a per-network on/off switch as well as configuration.
 */
package com.jalbedor.lib.ui.splash;

public class ADConstant {
    public static String SM_APPID="";
    public static String ONE_LOGIN="";
    public static String CONFIG_ID="";
    public static String WE_CHAT_ID="";
    public static String KF_NUMBER="";
    public static String BANNER_ONE="";
    //顺面广告id
    public static String REGISTER_ID ="";
    //广点通
    public static String GDT_APPID ="";
    public static String GDT_POSID ="";
    //开屏插屏广告
    public static String GDT_INSERT_CODE_ID ="";
    public static String GDT_CLOSE_ID="";
    public static String START_SCREEN="";
    public static String LOCK_START_SCREEN="";
    /**
     * Starts true and is not changed by anything in this class.
     */
    public static boolean AD_SPLASH_FIRST_SHOW=true;
    //百度
    public static String BD_APPID="";
    public static String BD_CODEID="";
    public static String BD_VIDEO="";
    //快手
    public static String KS_APPID="";
    /**
     * Held as a long, not a String like the other IDs, and starts at zero until assigned.
     */
    public static long KS_SPLASH_POSID=0;

    //穿山甲
    public static String CSJ_APPID="";
    public static String CSJ_CODEID="";
    public static String CSJ_INSERT_CODE_ID="";
    public static String CSJ_NEWMESSAGE_CODE_ID="";//列表消息广告
    public static String CSJ_MESSAGE_CODE_ID="";
    public static String CSJ_REWARD_TASK_CODE_ID="";//任务列表激励视频广告
    public static String CSJ_BANNER_MESSAGE_ID="";
    public static String CSJ_BANNER_ID="";
    public static String CSJ_BANNER_BOTTOM_ID="";
    public static String CSJ_REWARD_TASK_CODE_ID_NEW_NUMBER="";
    public static String CSJ_BANNER_TASK_FINISH_ID="";
    public static String GDT_BANNER_TASK_FINISH_ID="";
    public static String GDT_BANNER_BOTTOM_ID="";
    public static String CSJ_CLOSE_ID="";
    public static String CSJ_REWARD_VIP_CODE_ID="";
    public static String CSJ_INTERACTIONEXPRESS_ID="";
    //第三方任务地址
    public static String APP_TASK_URL="";
    // true-开屏，false-首页，启动任务列表切换
    public static boolean IS_SCREEN = false;
    /**
     * The four start-action codes run from 0 to 3 and are compared against startActionType.
     */
    public static int STARTACTION_TYPE_NO_AD = 0;
    public static int STARTACTION_TYPE_AD = 1;
    public static int STARTACTION_TYPE_TASK = 2;
    public static int STARTACTION_TYPE_FULI = 3;

    /**
     * Defaults to the ad code (1) until reassigned.
     */
    public static int startActionType = STARTACTION_TYPE_AD;

    //腾讯游戏
    public static String TENCENT_GAME_APPID = "";
    public static String TENCENT_GAME_SPLASH_AD_ID = "";
    /**百度广告地址*/
    public static String BAIDU_URL = "";
}
