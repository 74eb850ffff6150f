/*
 * Stand-in (stubs/) for Umeng one-click login (com.umeng.umverify): the carrier check always passes; getLoginToken
 * answers "600001" (auth page shown) and shows the auth page as a dialog holding the app's custom layout and a
 * login button; a tap on that button answers "600000" with TOKEN, the token the stand-in server's
 * MobileOneClickLogin accepts.
 */
package com.umeng.umverify;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

public class UMVerifyHelper {
    public static final String TOKEN = "umverify-stand-in-token";
    private static UMVerifyHelper instance;

    private UMTokenResultListener listener;
    private UMAuthUIControlClickListener uiClickListener;
    private UMAuthRegisterXmlConfig xmlConfig;
    private UMAuthUIConfig uiConfig = new UMAuthUIConfig.Builder().create();
    private String authSDKInfo;
    private Dialog authPage;

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.listener = listener;
        return instance;
    }

    /**
     * Kept here but never read; the real SDK needs this key before it can authenticate.
     */
    public void setAuthSDKInfo(String authSDKInfo) {
        this.authSDKInfo = authSDKInfo;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public void setLoggerEnable(boolean enable) {
    }

    public boolean checkEnvAvailable() {
        return true;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    /**
     * Empty in this stub; the real SDK removes the custom views registered on its auth page.
     */
    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
    }

    /**
     * In this stub the timeout is ignored and onTokenFailed is never called, while the real SDK
     * reports a failed or timed-out attempt through onTokenFailed.
     */
    public void getLoginToken(final Context context, int timeout) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LinearLayout page = new LinearLayout(context);
            page.setOrientation(LinearLayout.VERTICAL);
            if (uiConfig.getSloganText() != null) {
                TextView slogan = new TextView(context);
                slogan.setText(uiConfig.getSloganText());
                page.addView(slogan);
            }
            Button login = new Button(context);
            login.setText(uiConfig.getLogBtnText());
            login.setOnClickListener(v -> {
                if (uiClickListener != null) {
                    uiClickListener.onClick("700002", context, "{}");
                }
                listener.onTokenSuccess("{\"code\":\"600000\",\"msg\":\"获取token成功\",\"token\":\"" + TOKEN + "\"}");
            });
            page.addView(login);
            if (xmlConfig != null) {
                View custom = LayoutInflater.from(context).inflate(xmlConfig.getLayoutId(), page, false);
                page.addView(custom);
                xmlConfig.getDelegate().setRootView(custom);
                xmlConfig.getDelegate().onViewCreated(custom);
            }
            authPage = new Dialog(context);
            authPage.setContentView(page);
            authPage.show();
            listener.onTokenSuccess("{\"code\":\"600001\",\"msg\":\"唤起授权页成功\"}");
        });
    }

    /**
     * Empty in this stub, which shows no loading state, unlike the real auth page.
     */
    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        if (authPage != null) {
            authPage.dismiss();
            authPage = null;
        }
    }
}
