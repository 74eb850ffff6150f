/*
 * Stand-in (stubs/) for the RxPay library's WeChat sign-in: WeChat is not installed here, so every sign-in
 * ends with PayFailedException "微信未安装".
 */
package com.weilu.pay.api;

import android.app.Application;

import com.weilu.pay.api.exception.PayFailedException;
import com.weilu.pay.api.wx.WxLoginResult;

import io.reactivex.Observable;

public class RxWxLogin {
    private static final RxWxLogin INSTANCE = new RxWxLogin();
    private WXPayBean bean;

    public static void init(Application application, String appName, String versionName, String packageName) {
    }

    public static RxWxLogin getInstance() {
        return INSTANCE;
    }

    public RxWxLogin withWxPayBean(WXPayBean bean) {
        this.bean = bean;
        return this;
    }

    public Observable<WxLoginResult> requestPay() {
        return Observable.error(new PayFailedException("-6", "微信未安装"));
    }

    public void onDestroy() {
        bean = null;
    }

    public static class WXPayBean {
        private final String appId;

        public WXPayBean(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }
    }
}
