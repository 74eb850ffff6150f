/*
 * Starts the ad SDKs whose IDs are set in ADConstant, skipping each one whose ID is empty.
 * initSmConifg works against the Application from Utils.getApp, so Utils must be set up first, and
 * it ends by starting the KsAdSDK. CleanSmConifg undoes only the SDKHelper registration.
 */
package com.jalbedor.lib.ui.splash;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.AdView;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTADManager;
import com.jalbedor.sdk_3.util.SDKHelper;

public class AdvertisingUtils {

    public static void initSmConifg(){
        if(!TextUtils.isEmpty(ADConstant.REGISTER_ID)){
            // The same REGISTER_ID is passed as both identifiers, and the completion callback does
            // nothing.
            SDKHelper.newInstance().register(Utils.getApp(), ADConstant.REGISTER_ID,ADConstant.REGISTER_ID, () -> { });
        }
        if(!TextUtils.isEmpty(ADConstant.GDT_APPID)){
            GDTADManager.getInstance().initWith(Utils.getApp(), ADConstant.GDT_APPID);
        }
        if(!TextUtils.isEmpty(ADConstant.BD_APPID)){
            AdView.setAppSid(Utils.getApp(), ADConstant.BD_APPID);
        }
        initKSSDK(Utils.getApp());
    }
    /**
     * 初始化SDK，使用同步初始化
     */
    public static void initKSSDK(Context context) {
        // With no app ID the SDK is never started, and KS_APPID stays empty.
        if(TextUtils.isEmpty(ADConstant.KS_APPID)){
            return;
        }

        // 初始化失败时清空AppId
        boolean result = KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(ADConstant.KS_APPID)
                .appName(AppUtils.getAppName())
                .showNotification(true) // 是否展示下载通知栏
                .debug(false)
                .build());
        if (!result){
            ADConstant.KS_APPID = "";
        }
    }
    /**
     * Uses the same guard as initSmConifg, so unRegister runs only when a registration could have
     * been made.
     */
    public static void CleanSmConifg(){
        if(!TextUtils.isEmpty(ADConstant.REGISTER_ID)){
            SDKHelper.newInstance().unRegister();
        }
    }

}
