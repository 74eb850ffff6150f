/*
 * Runs a carrier one-click phone login, with WeChat and SMS-code screens as fallbacks, and stores
 * the resulting user profile and VIP state in shared preferences. Startup fetches the slogan text,
 * sets up WeChat login, registers the device anonymously if no offline token is stored, and
 * fetches the agreement URLs. Only that last response starts the one-click flow. A one-click token
 * or a WeChat code is exchanged with the server for a user token, and getUserinfo turns that into
 * stored profile data before the activity finishes with RESULT_OK. The "back" extra is false after
 * a completed login and true when the user leaves or falls back; the login page itself is an SDK
 * screen styled by configLoginTokenPort.
 */
package com.jalbedor.login.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalbedor.login.R;
import com.jalbedor.login.ui.base.BaseActivity;
import com.jalbedor.login.ui.bean.PhoneUserBean;
import com.jalbedor.login.ui.bean.UserAgreementBean;
import com.jalbedor.login.ui.bean.UserAnonyMousBean;
import com.jalbedor.login.ui.bean.UserBean;
import com.jalbedor.login.ui.bean.UserInfoBean;
import com.jalbedor.login.ui.receiver.MessageEvent;
import com.jalbedor.login.ui.utils.AppUtilsDevices;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;
import com.weilu.pay.api.RxWxLogin;
import com.weilu.pay.api.exception.PayFailedException;
import com.weilu.pay.api.wx.WxLoginResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The one-click helper, token listener and progress dialog are created lazily and shared by
 * callbacks that all post back to the main thread, so every field here is read and written on the
 * UI thread.
 */
public class UVerifyPhoneActivity extends BaseActivity {

    /* 授权秘钥 */
    private String authSDKInfoStr;
    /**
     * Assigned only inside initVerify, so anything that calls quitLoginPage depends on initVerify
     * having run first.
     */
    private UMVerifyHelper umVerifyHelper;
    /* 一键登录回调监听 */
    private UMTokenResultListener mTokenListener;

    /**
     * Filled by the channel-parameter response and read once, when configLoginTokenPort builds the
     * page; whatever it holds at that moment is what the page shows.
     */
    private String sloganText;


    /* 加载框 */
    private ProgressDialog mProgressDialog;

    /**
     * Stays null when no WeChat app id was passed in, and wxLogin hands that value to RxWxLogin
     * unchanged.
     */
    private RxWxLogin.WXPayBean payBean;
    private String user_WxAppid;
    /**
     * Comes either from shared preferences or from the anonymous device registration, and goes
     * along with a WeChat login; it is sent as an empty string while still null.
     */
    private String offlinetoken;


    /**
     * The two agreement URLs are set together from the package-channel response just before
     * initVerify runs, so the privacy links on the login page always have them by then.
     */
    private String userAgreementUrl;
    private String privacyPolicyUrl;

    private boolean ischeckEnv;
    private String verUserToken;

    @Override
    public int getLayoutId() {
        return R.layout.activity_uverifyphone_sdk;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The spinner stays up until the SDK reports a token result or its environment check
        // passes, which covers the network round trip that comes before the login page.
        showLoadingDialog("努力加载中，请稍后...");

    }

    @Override
    protected void initData() {
        // The activity registers here and unregisters in onDestroy, so it hears login-success
        // events from other screens for its whole life.
        EventBus.getDefault().register(this);
        // Both extras are read before the requests below start, because the callbacks and
        // initWXLogin use these fields.
        user_WxAppid=getIntent().getStringExtra("user_WxAppid");
        authSDKInfoStr = getIntent().getStringExtra("AuthSDKInfoStr");
        // The slogan request and the agreement request both run asynchronously, and nothing orders
        // their replies against each other.
        initHttpChannelByParam();
        //微信登录
        RxWxLogin.init(getApplication(), AppUtils.getAppName(), AppUtils.getAppVersionName(), AppUtils.getAppPackageName());
        initWXLogin();
        // Device registration happens only once per install: when an offline token is already
        // stored, it is reused instead of requesting a new one.
        if(TextUtils.isEmpty(SharedPUtils.getString(this,"userOfflinetoken"))){
            userAnonymousLogin();
        }else{
            offlinetoken=SharedPUtils.getString(this,"userOfflinetoken");
        }
        // Comes last because its callback calls initVerify, which needs the listener, the app id
        // and the agreement URLs set above.
        initHttpChannelByPkg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Any event whose message is exactly "登录成功" closes the SDK page and ends this activity
        // with RESULT_OK and an empty Intent; other messages are ignored.
        if (!TextUtils.isEmpty(event.getMessage())) {
            if ("登录成功".equals(event.getMessage())) {
                umVerifyHelper.quitLoginPage();
                setResult(Activity.RESULT_OK,new Intent());
                finish();
            }
        }
    }

    @Override
    protected void initListener() {

    }

    private void initWXLogin() {
        // An empty or missing app id leaves payBean null rather than building a bean with no id.
        if(!TextUtils.isEmpty(user_WxAppid)){
            payBean = new RxWxLogin.WXPayBean(user_WxAppid);
        }
    }

    /**
     * 登录赋值
     */
    private void initVerify() {
        // The SDK can call back on a worker thread, so both handlers post their work through
        // runOnUiThread before touching dialogs or views.
        mTokenListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("mrs","onTokenSuccess");
                        hideLoadingDialog();
                        UMTokenRet tokenRet = null;
                        try {
                            // A body that fastjson cannot parse leaves tokenRet null, and in that
                            // case the success branch does nothing except hide the dialog.
                            tokenRet = JSON.parseObject(ret, UMTokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Every parsed result except code "600001" overwrites verUserToken, so the
                        // field holds the token from the latest such result.
                        if (tokenRet != null && !"600001".equals(tokenRet.getCode())) {
                            verUserToken = tokenRet.getToken();
                        }
                        hideLoadingDialog();
                        // Only code "600000" continues the login: the token is saved in the
                        // "one_click_config" preferences under "token", the spinner comes back,
                        // and the token goes to mobileOneClickLogin for the server-side exchange.
                        if (tokenRet != null && StringUtils.equals("600000", tokenRet.getCode())) {
                            SPUtils.getInstance("one_click_config").put("token", tokenRet.getToken());
                            showLoadingDialog("努力加载中，请稍后...");
                                mobileOneClickLogin(tokenRet.getToken());
                        }

                    }
                });
            }

            @Override
            public void onTokenFailed(final String ret) {
                Log.e("mrs", "onTokenFailed:" + ret);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UMTokenRet tokenRet = null;
                        try {
                            tokenRet = JSON.parseObject(ret, UMTokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The SDK page and its loading state are closed before any toast, so the
                        // message appears over this activity and not over the SDK screen.
                        umVerifyHelper.hideLoginLoading();
                        umVerifyHelper.quitLoginPage();
                        hideLoadingDialog();

                        // The three checks are independent, so a result can show one of these
                        // toasts and then the toast from the branch below as well.
                        if ("600011".equals(tokenRet.getCode())) {
                            ToastUtils.showShort("网络未连接!");
                        }
                        if ("600015".equals(tokenRet.getCode())) {
                            ToastUtils.showShort("请求超时,请重试!!");
                        }
                        if ("600008".equals(tokenRet.getCode())) {
                            ToastUtils.showShort("移动网络未开启");
                        }

                        // Code "700000" only shows a cancel toast; every other code shows the
                        // failure toast and opens UserLoginActivity with the WeChat app id.
                        if ("700000".equals(tokenRet.getCode())) {
                            ToastUtils.showShort("取消一键登录!");
                        } else {
                            ToastUtils.showShort("一键登录失败,请使用验证码登录!");
                            //手机登录
                            Intent intent = new Intent(UVerifyPhoneActivity.this, UserLoginActivity.class);
                            intent.putExtra("user_WxAppid", user_WxAppid);
                            startActivity(intent);

                        }

                        // Both branches end here with RESULT_OK and back=true, so the caller
                        // cannot tell a cancel from a fallback by the result code alone.
                        Intent intent = new Intent();
                        intent.putExtra("back", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };

        // The same listener goes to getInstance and to setAuthListener, so token results from
        // either registration land in the handlers above.
        umVerifyHelper = UMVerifyHelper.getInstance(this, mTokenListener);
        // 设置授权秘钥
        umVerifyHelper.setAuthSDKInfo(authSDKInfoStr);
        /* 设置监听器 */
        umVerifyHelper.setAuthListener(mTokenListener);
        /* 设置是否有日志，可以在release版本中关闭日志 */
        umVerifyHelper.setLoggerEnable(true);
            // When the environment check passes, the page is styled and a token is requested;
            // otherwise the user goes straight to UserLoginActivity with isShowPhoneLogin set to
            // true.
            if (umVerifyHelper.checkEnvAvailable()) {
                hideLoadingDialog();
                // Any tap on an SDK control just hides this activity's spinner; the code and JSON
                // payload passed to the listener are not read.
                umVerifyHelper.setUIClickListener(new UMAuthUIControlClickListener() {
                    @Override
                    public void onClick(String code, Context context, String jsonString) {
                        hideLoadingDialog();
                    }
                });
                // Styling has to be set before getLoginToken, because that call opens the page the
                // configuration describes.
                configLoginTokenPort();//授权页样式配置

                // >>>>>>>>>>>>> >>>>>>>>         lanch API <<<<<<<<<<<<<<<<<<<<<<<<
                umVerifyHelper.getLoginToken(this, 5000);
            } else {
                //手机登录
                Intent intent = new Intent(this, UserLoginActivity.class);
                intent.putExtra("user_WxAppid", user_WxAppid);
                intent.putExtra("isShowPhoneLogin", true);
                // The request code 10010 is the one onActivityResult checks for.
                startActivityForResult(intent, 10010);
                finish();
            }
    }

    /*移动后台验证*/
    public void mobileOneClickLogin(String auth) {
        // The package name, the one-click token and the Android ID are the only form fields posted
        // to the server.
        HashMap<String, String> param = new HashMap<>();
        param.put("pkgName", AppUtils.getAppPackageName());
        param.put("auth", auth);
        param.put("deviceId", AppUtilsDevices.getAndroidId(this));

        OkHttpUtils
                .post()
                .url("https://api.example/user/MobileOneClickLogin")
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed request is only logged; the spinner shown before this call
                        // stays on screen.
                        Log.d("mrs", "============onError===========" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hideLoadingDialog();
                        Log.d("mrs", "============onResponse===========");
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                PhoneUserBean phoneUserBean = GsonUtils.fromJson(response, PhoneUserBean.class);
                                // Only a body with code 200 and a non-null detail goes on: the
                                // user-success flag is set to true and the detail token is passed
                                // to getUserinfo. Any other body is dropped silently.
                                if (phoneUserBean != null && phoneUserBean.getCode() == 200 && phoneUserBean.getDetail() != null) {
                                    SharedPUtils.setUserSuccess(UVerifyPhoneActivity.this,true);
                                    getUserinfo(phoneUserBean.getDetail().getToken());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back always ends here with RESULT_OK and
        // back=true.
        Intent intent = new Intent();
        intent.putExtra("back", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }



    /**
     * Shared by the one-click and WeChat paths: both hand over a server token, and this request
     * turns it into stored profile data and ends the activity.
     */
    public void getUserinfo(String token) {
        OkHttpUtils.get().url("https://api.example/user/GetUserInfo").addParams("token", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("mrs", "============onError===========");

            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("mrs", "============onResponse===========");
                // The success toast appears for any non-empty body, before the body is parsed or
                // its detail checked.
                if (!TextUtils.isEmpty(response)) {
                    ToastUtils.showShort("登录成功");
                    UserInfoBean userInfoBean = GsonUtils.fromJson(response, UserInfoBean.class);

                    // Nickname, token, icon, sex and user id are saved first; the expiry checks
                    // below only adjust the flags.
                    if (userInfoBean != null && userInfoBean.getDetail() != null) {
                        SharedPUtils.setUserLogin(UVerifyPhoneActivity.this, userInfoBean.getDetail().getNickName(), userInfoBean.getDetail().getToken(), userInfoBean.getDetail().getIcon(), userInfoBean.getDetail().getSex(), userInfoBean.getDetail().getUserId());
                        // When AppUtilsDevices.DateTimeSP returns true for the token expiry, the
                        // user-success flag is cleared and the VIP fields are left as they were.
                        // Only when it returns false is the VIP expiry looked at.
                        if (!TextUtils.isEmpty(userInfoBean.getDetail().getTokenExpired())) {
                            if (AppUtilsDevices.DateTimeSP(userInfoBean.getDetail().getTokenExpired())) {
                                SharedPUtils.setUserSuccess(UVerifyPhoneActivity.this, false);
                            } else {
                                if (!TextUtils.isEmpty(userInfoBean.getDetail().getVIPExpired())) {
                                    // If DateTimeSP returns true for the VIP expiry, both VIP
                                    // flags are cleared. If it returns false, isVip is set, and
                                    // the lifetime flag is set only when DateTimeSPYear also
                                    // returns true; it is never cleared on that branch.
                                    if (AppUtilsDevices.DateTimeSP(userInfoBean.getDetail().getVIPExpired())) {
                                        SharedPUtils.setIsVip(UVerifyPhoneActivity.this, false);
                                        SharedPUtils.setIsVipLife(UVerifyPhoneActivity.this, false);
                                    } else {
                                        SharedPUtils.setIsVip(UVerifyPhoneActivity.this, true);
                                        if (AppUtilsDevices.DateTimeSPYear(userInfoBean.getDetail().getVIPExpired())) {
                                            SharedPUtils.setIsVipLife(UVerifyPhoneActivity.this, true);
                                        }
                                    }
                                    // The raw VIP expiry string is saved whenever it is non-empty,
                                    // whichever way the checks above went.
                                    SharedPUtils.setVipExpire(UVerifyPhoneActivity.this, userInfoBean.getDetail().getVIPExpired());
                                }
                            }
                        }
                        // Finishing with back=false tells the caller that a login went through, as
                        // opposed to the back=true results from cancel or back.
                        umVerifyHelper.quitLoginPage();
                        Intent intent = new Intent();
                        intent.putExtra("back", false);
                        setResult(Activity.RESULT_OK, intent);

                        UVerifyPhoneActivity.this.finish();
                    }
                }
            }
        });
    }


    public void initHttpChannelByPkg() {
        HashMap<String, String> param = new HashMap<>();
        param.put("pkgName", AppUtils.getAppPackageName());
        // initVerify runs after a network error, or when the reply has a non-null detail. An empty
        // body or a reply without detail never starts it, and the spinner from initViews stays up.
        OkHttpUtils.get().url("https://api.example/user/GetChannalByPkg").params(param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("mrs", "============onError===========");
                // On error the agreement URLs stay null, and the login page is built with those
                // null links.
                initVerify();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    UserAgreementBean agreementBean = GsonUtils.fromJson(response, UserAgreementBean.class);
                    if (agreementBean != null && agreementBean.getDetail() != null) {
                        // The URLs are assigned before initVerify so that configLoginTokenPort can
                        // read them when it builds the page.
                        privacyPolicyUrl = agreementBean.getDetail().getPrivacyPolicyUrl();
                        userAgreementUrl = agreementBean.getDetail().getUserAgreementUrl();
                        initVerify();
                    }
                }
            }
        });
    }

    public void initHttpChannelByParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put("pkgName", AppUtils.getAppPackageName());
        OkHttpUtils.get().url("https://api.example/user/GetChannelParam").params(param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("mrs", "============onError===========");

            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("mrs", "============onResponse===========" + response);
                // sloganText changes only when the reply's detail has a non-empty login parameter;
                // errors and empty values keep the earlier value, null at first.
                if (!TextUtils.isEmpty(response)) {
                    UserAgreementBean agreementBean = GsonUtils.fromJson(response, UserAgreementBean.class);
                    if (agreementBean != null && agreementBean.getDetail() != null) {
                        if (!TextUtils.isEmpty(agreementBean.getDetail().getLoginparam())) {
                            sloganText = agreementBean.getDetail().getLoginparam();
                        }
                    }
                }

            }
        });
    }

    /**
     * 自定义授权页面样式
     */
    private void configLoginTokenPort() {
        // Removing the earlier XML and view registrations first means the page holds only the
        // layout added next, even if this method runs more than once.
        umVerifyHelper.removeAuthRegisterXmlConfig();
        umVerifyHelper.removeAuthRegisterViewConfig();
        /* 添加自定义布局 */
        umVerifyHelper.addAuthRegisterXmlConfig(
                new UMAuthRegisterXmlConfig.Builder()
                        .setLayout(R.layout.activity_bottomlogin_sdk, new UMAbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                // These lookups go through the activity's findViewById, not the
                                // view given to onViewCreated.
                                findViewById(R.id.phone_login).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.d("mrs", "===========手机登录==============");
                                        Intent intent = new Intent(UVerifyPhoneActivity.this, UserLoginActivity.class);
                                        intent.putExtra("user_WxAppid", user_WxAppid);
                                        // This starts the SMS-code screen with request code 10010
                                        // but does not finish this activity, so its result comes
                                        // back to onActivityResult.
                                        startActivityForResult(intent, 10010);

                                    }
                                });
                                findViewById(R.id.wechat_login).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Log.d("mrs", "===========微信登录==============");
                                        // WeChat login runs only when AppUtilsDevices.isFastClick
                                        // returns true and the device reports a connection;
                                        // without a connection only a toast is shown.
                                        if (AppUtilsDevices.isFastClick()) {
                                            if (!NetworkUtils.isConnected()) {
                                                ToastUtils.showShort("当前网络较差,请稍候再试~");
                                                return;
                                            }
                                            wxLogin();
                                        }
                                    }
                                });
                            }
                        })
                        .build());


        int orientation;
        // The orientation depends only on the API level: on exactly 26 the page uses
        // SCREEN_ORIENTATION_BEHIND, and on every other level, for example 29, it uses
        // SCREEN_ORIENTATION_SENSOR_PORTRAIT.
        if (Build.VERSION.SDK_INT == 26) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        // The two agreement links use the URLs loaded by initHttpChannelByPkg. The checkbox is
        // hidden and left unchecked, and the "switch account" entry is hidden, so the SMS-code and
        // WeChat buttons from the custom layout are the only alternatives.
        umVerifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                // 应用隐私协议1
                .setAppPrivacyOne("《用户协议》", userAgreementUrl)
                // 应用隐私协议2
                .setAppPrivacyTwo("《隐私协议》", privacyPolicyUrl)
                // 设置应用协议颜色
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#0079FE"))
                .setNumberSize(19)//设置手机号码的字体大小
                .setPrivacyState(false)// 设置默认协议复选框是否选中
                .setCheckboxHidden(true)// 设置协议复选框是否隐藏，默认显示
                // 导航色
                .setNavColor(0)
                .setWebNavColor(0xff0000ff)
                // 状态栏色
                .setStatusBarColor(0)
                .setLightColor(true)
                // 切入效果
                .setAuthPageActIn("in_activity", "out_activity")
                // 切出效果
                .setAuthPageActOut("in_activity", "out_activity")
                // 应用协议名称的前缀文字
                .setVendorPrivacyPrefix("《")
                // 应用协议名称的后缀文字
                .setVendorPrivacySuffix("》")
                // Logo
                .setLogoImgPath("verify_login_bgsdk")
                .setLogoOffsetY(50)
                // 设置 slogan
                .setSloganText(sloganText)
                // 设置 slogan 字号
                .setSloganTextSize(19)
                // 设置 slogan 颜色
                .setSloganTextColor(Color.parseColor("#3B3B3B"))
                // 设置 slogan 偏移
                .setSloganOffsetY(40)
                // 设置 Logo 偏移
                .setLogoOffsetY(80)
                // 设置登录按钮距离头部位置
                .setLogBtnOffsetY(330)
                // 设置号码栏偏移
                .setNumFieldOffsetY(250)
                // 设置 Logo 和登录按钮宽高
                .setLogoWidth(200)
                .setLogoHeight(130)
                .setLogBtnWidth(240)
                .setLogBtnHeight(40)
                .setLogBtnText("本机号码一键登录")
                .setSwitchAccHidden(true)
                // Logo 缩放方式
                .setLogoScaleType(ImageView.ScaleType.FIT_CENTER)
                .setScreenOrientation(orientation)
                .setWebNavColor(Color.parseColor("#ffffff"))
                .setNavReturnImgPath("back")
                .create());
    }

    /* loading and hide */
    private void showLoadingDialog(String message) {
        try {
            // The dialog is built once and reused, so later calls only change the message and show
            // it again.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }
            mProgressDialog.setMessage(message);
            // Because the dialog can be cancelled, the user can dismiss the spinner while a
            // request is still running; the request keeps going.
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoadingDialog() {
        try {
            // If the dialog was never created there is nothing to dismiss, so this is a no-op.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void wxLogin() {
        // requestPay on the WeChat login bean is what starts the WeChat authorization here; the
        // code comes back through onNext.
        RxWxLogin.getInstance()
                .withWxPayBean(payBean)
                .requestPay()
                .subscribe(new Observer<WxLoginResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WxLoginResult wxLoginResult) {
                        // The success toast is shown when WeChat returns a code, before the server
                        // has accepted it in loginWithWxCode.
                        Toast.makeText(UVerifyPhoneActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                        loginWithWxCode(wxLoginResult.getUserCode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is cast to PayFailedException to read the WeChat error
                        // code for the log; the toast then shows the exception message.
                        PayFailedException error = (PayFailedException) e;
                        Log.e("ErrCode:", error.getErrCode());
                        Toast.makeText(UVerifyPhoneActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loginWithWxCode(String code) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appVersion", AppUtils.getAppVersionName());
        param.put("deviceId", AppUtilsDevices.getAndroidId(this));
        // The channel comes from the UMENG_CHANNEL manifest meta-data, and IsAnony is always "1",
        // together with the offline token from device registration.
        param.put("appChannel", MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL"));
        param.put("pkgname", AppUtils.getAppPackageName());
        param.put("Code", code);
        param.put("offlinetoken", offlinetoken == null ? "" : offlinetoken);
        param.put("IsAnony", "1");
        OkHttpUtils
                .post()
                .url("https://api.example/User/WXLogin")
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("mrs", "============onError===========");
                        // The only place in this file where a failed login request shows a toast;
                        // a non-200 reply below fails without any message.
                        ToastUtils.showShort("登录失败,请重新登录");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("mrs", "============onResponse===========");
                        try {
                            if (!TextUtils.isEmpty(response)) {
                                UserBean userBean = GsonUtils.fromJson(response, UserBean.class);
                                // Works the same way as the one-click exchange: a code 200 reply
                                // with a detail sets the user-success flag and passes the detail
                                // token to getUserinfo.
                                if (userBean != null && userBean.getCode() == 200 && userBean.getDetail() != null) {
                                    SharedPUtils.setUserSuccess(UVerifyPhoneActivity.this,true);
                                    getUserinfo(userBean.getDetail().getToken());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // RxWxLogin is released together with the activity, and the EventBus registration is
        // dropped only if it is still active, so a second unregister cannot happen.
        RxWxLogin.getInstance().onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取登录信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("mrs", "=========我进来了========");
        // Only an OK result for request 10010 is checked, and the check "A and B, or B" comes down
        // to isMobileEnableReflex alone. If it returns false the activity finishes; if it returns
        // true only a log line is written.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            if (AppUtilsDevices.isWiFiEnable(UVerifyPhoneActivity.this) && AppUtilsDevices.isMobileEnableReflex(UVerifyPhoneActivity.this)
                    || AppUtilsDevices.isMobileEnableReflex(UVerifyPhoneActivity.this)) {
                Log.d("mrs", "===========支持一键登录==========");
            } else {
                Log.d("mrs", "===========不支持一键登录==========");
                finish();
            }
        }
    }

    public void userAnonymousLogin() {
        HashMap<String, String> param = new HashMap<>();
        // Device registration sends only the Android ID and the package name.
        param.put("deviceId", AppUtilsDevices.getAndroidId(this));
        param.put("pkgname", AppUtils.getAppPackageName());
        OkHttpUtils
                .post()
                .url("https://api.example/user/DeviceRegist")
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("mrs", "============onResponse===========");
                        if (!TextUtils.isEmpty(response)) {
                            UserAnonyMousBean userAnonyMousBean = GsonUtils.fromJson(response, UserAnonyMousBean.class);
                            // A code 200 reply sets offlinetoken and stores it under
                            // "userOfflinetoken", so later launches skip this request; failures
                            // and other codes leave offlinetoken null.
                            if (userAnonyMousBean != null && userAnonyMousBean.getCode() == 200) {
                                offlinetoken = userAnonyMousBean.getToken();
                                SharedPUtils.putString(UVerifyPhoneActivity.this, "userOfflinetoken", offlinetoken);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                });
    }
}
