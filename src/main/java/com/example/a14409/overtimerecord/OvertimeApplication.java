package com.example.a14409.overtimerecord;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.example.a14409.overtimerecord.utils.ClientImageLoader;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.utils.Contants;
import com.sylavex.cooperativestorelib.main.FLSManager;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xui.XUI;

/**
 * The set-up the code expects before use: blankj Utils, MMKV (SmReport's cache), XUI, the cooperative store
 * (FLSManager with the app's Glide image loader), and the app's ad
 * and service ids in ADConstant. The ad SDKs themselves start after the privacy consent (StartActivity.initSDK).
 */
public class OvertimeApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // This must come first, because DB.get() reads the Application from Utils.getApp().
        Utils.init(this);
        // Initialised before anything reads MMKV.
        MMKV.initialize(this);
        XUI.init(this);
        FLSManager.init(this, new ClientImageLoader());
        // The ids are set before the task-centre values and well before the ad SDKs start after
        // consent.
        initAdIds();
        // the welfare task centre (com.jalbedor.sm_fl) and its news page
        ADConstant.APP_TASK_URL = com.jalbedor.sm_fl.utils.Contants.getAppUrl(this);
        ADConstant.BAIDU_URL = "https://campaign.mission-portal.example/news/";
        // The task centre reads this app's own package name.
        com.jalbedor.sm_fl.utils.Contants.APP_PKG = getPackageName();
    }

    /** The app's ids; each network whose id is set takes part in the ads. */
    public static void initAdIds() {
        ADConstant.SM_APPID = "YOUR_SM_APPID";
        ADConstant.START_SCREEN = "YOUR_SM_START_SCREEN";
        ADConstant.LOCK_START_SCREEN = "YOUR_SM_LOCK_SCREEN";
        ADConstant.CONFIG_ID = "YOUR_CONFIG_ID";
        ADConstant.REGISTER_ID = "YOUR_REGISTER_ID";
        ADConstant.GDT_APPID = "YOUR_GDT_APPID";
        ADConstant.GDT_POSID = "YOUR_GDT_SPLASH_ID";
        ADConstant.GDT_INSERT_CODE_ID = "YOUR_GDT_INSERT_ID";
        ADConstant.GDT_CLOSE_ID = "YOUR_GDT_CLOSE_ID";
        ADConstant.CSJ_APPID = "YOUR_CSJ_APPID";
        ADConstant.CSJ_CODEID = "YOUR_CSJ_SPLASH_ID";
        ADConstant.CSJ_INSERT_CODE_ID = "YOUR_CSJ_INSERT_ID";
        ADConstant.CSJ_MESSAGE_CODE_ID = "YOUR_CSJ_MESSAGE_ID";
        ADConstant.CSJ_NEWMESSAGE_CODE_ID = "YOUR_CSJ_NEWMESSAGE_ID";
        ADConstant.CSJ_CLOSE_ID = "YOUR_CSJ_CLOSE_ID";
        ADConstant.CSJ_REWARD_VIP_CODE_ID = "YOUR_CSJ_REWARD_VIP_ID";
        ADConstant.CSJ_INTERACTIONEXPRESS_ID = "YOUR_CSJ_INTERACTION_ID";
        ADConstant.CSJ_BANNER_BOTTOM_ID = "YOUR_CSJ_BANNER_BOTTOM_ID";
        ADConstant.GDT_BANNER_BOTTOM_ID = "YOUR_GDT_BANNER_BOTTOM_ID";
        ADConstant.GDT_BANNER_TASK_FINISH_ID = "YOUR_GDT_TASK_FINISH_ID";
        ADConstant.TENCENT_GAME_APPID = "YOUR_KLEVIN_APPID";
        ADConstant.TENCENT_GAME_SPLASH_AD_ID = "YOUR_KLEVIN_SPLASH_ID";
        ADConstant.BD_APPID = "YOUR_BD_APPID";
        ADConstant.BD_CODEID = "YOUR_BD_SPLASH_ID";
        ADConstant.KS_APPID = "YOUR_KS_APPID";
        // A long, unlike the string ids.
        ADConstant.KS_SPLASH_POSID = 1L;
        ADConstant.WE_CHAT_ID = "YOUR_WECHAT_APP_ID";
        ADConstant.ONE_LOGIN = "YOUR_UMVERIFY_SECRET";
        // Kept as a string of digits.
        ADConstant.KF_NUMBER = "123456789";
        // Keep this equal to ADConstant.CSJ_REWARD_VIP_CODE_ID above, since both are set to the
        // same id.
        Contants.CSJ_VIP_ID = "YOUR_CSJ_REWARD_VIP_ID";
    }
}
