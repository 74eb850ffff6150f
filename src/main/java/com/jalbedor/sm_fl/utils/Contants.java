/*
 * Holds mutable static strings used as app-wide settings for ad slot ids, channel, package and
 * links, plus a helper that builds the service address for the running app.
 */
package com.jalbedor.sm_fl.utils;

import android.content.Context;

import com.jalbedor.baselibrary.utils.AppUtils;

public class Contants {

    //应用服务地址
    public static String APP_URL ="https://campaign.mission-portal.example/mission/?channel=com.example.a14409.flashlight";
    //百度新闻
    public static String BAIDU_NEWS ="";
    //渠道ID
    public static String Code="";
    //广点通BANNER
    public static String GDT_BANNER_ID="YOUR_GDT_BANNER_ID";
    //广点通全屏广告
    public static String GDT_Interstitial_ID="";
    //穿山甲banner
    public static String CSJ_BANNER_ID="YOUR_CSJ_BANNER_ID";
    //穿山甲插屏
    public static String CSJ_Interstitial_ID="";
    //应用包名
    public static  String APP_PKG="";
    //跳转链接
    public static String download_url ="";
    //一键登录开关
    public static String ONE_KEY_LOGIN = "";


    /**
     * Unlike APP_URL, whose channel query value is fixed, this appends the package name of the
     * given context, so each build passes its own package as the channel.
     */
    public static String getAppUrl(Context context){
        return "https://campaign.mission-portal.example/mission/?channel="+ AppUtils.getPackageName(context);
    }
}
