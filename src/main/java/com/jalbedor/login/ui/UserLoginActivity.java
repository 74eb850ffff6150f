/*
 * Screen that signs a user in by phone number plus SMS code or by WeChat authorisation, or closes
 * so the caller can offer one-tap phone login. On start it restores or fetches an anonymous device
 * token, loads the agreement links and slogan from the server, and sets up WeChat and the login
 * mode from intent extras. Both login paths post to the server; on code 200 they mark the user
 * successful and pass the returned token to getUserinfo. getUserinfo stores profile and VIP state
 * in SharedPUtils, posts a MessageEvent and finishes with RESULT_OK. initViews must run before
 * initData and initListener, which use the views it finds.
 */
package com.jalbedor.login.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalbedor.login.R;
import com.jalbedor.login.ui.base.BaseActivity;
import com.jalbedor.login.ui.bean.HttpResoneBean;
import com.jalbedor.login.ui.bean.PhoneUserBean;
import com.jalbedor.login.ui.bean.UserAgreementBean;
import com.jalbedor.login.ui.bean.UserAnonyMousBean;
import com.jalbedor.login.ui.bean.UserBean;
import com.jalbedor.login.ui.bean.UserInfoBean;
import com.jalbedor.login.ui.receiver.MessageEvent;
import com.jalbedor.login.ui.utils.AppUtilsDevices;
import com.jalbedor.login.ui.utils.CountDownTimerUtils;
import com.jalbedor.login.ui.utils.FreenoteClickSpan;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.jalbedor.login.ui.view.CommonWebViewSDKActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.weilu.pay.api.RxWxLogin;
import com.weilu.pay.api.exception.PayFailedException;
import com.weilu.pay.api.wx.WxLoginResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True while the password is shown as plain text. It starts false, so the first tap on
     * togglePwd_menu reveals the password.
     */
    private boolean isCheckedtogglePwd;
    private ToggleButton togglePwd;
    private RelativeLayout togglePwd_menu;
    private RelativeLayout colse_img, colse_img1;
    private TextView user_repwd;
    private EditText user_phone_edit, user_phone_edit1;
    private LinearLayout wechat_login_menu;
    private ImageView iv_back, wechat_login, qq_loginbg;
    private LinearLayout pwd_menu, phone_menu, phone_verifymenu, phone_login;
    private EditText user_pwd;
    private Button login_btn;
    private TextView toolbar_title, save_btn;
    /**
     * Built by initWXLogin only when a WeChat app id is passed in, and handed to RxWxLogin by
     * wxLogin.
     */
    private RxWxLogin.WXPayBean payBean;
    private String user_WxAppid, sloganText;
    private IWXAPI wxApi;
    private boolean sIsWXAppInstalledAndSupported;
    private String verUserToken;
    private TextView register_btn, agreement_textspan, privacy_agree,
            login_lable, code_btn, phone_login_text;
    private EditText user_code;
    /**
     * Agreement links are filled in asynchronously by initHttpChannelByPkg. offlinetoken comes
     * from SharedPUtils or from the device registration response, and both login requests send it.
     */
    private String privacyPolicyUrl, userAgreementUrl, offlinetoken;
    private TextView btn_login_top_title, btn_login_top_title_phonenumber;
    private View btn_login_top_title_phonenumber_view;
    /**
     * Copied from the "isShowPhoneLogin" extra, default false. It chooses between the one-tap
     * layout and the code-login layout in showPhoneLoginMenu.
     */
    private boolean isShowPhoneLogin;
    private String isLoaderActivity;
    @Override
    public int getLayoutId() {
        return R.layout.activity_userlogin_sdk;
    }

    private List<String> mTitle = Arrays.asList("验证码登录");

    /**
     * Only looks up views. Listeners are attached later in initListener, and texts and visibility
     * are set in initData.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        wechat_login_menu = findViewById(R.id.wechat_login);
        toolbar_title = findViewById(R.id.toolbar_title);
        save_btn = findViewById(R.id.save_btn);
        wechat_login = findViewById(R.id.wechat_loginbg);
        qq_loginbg = findViewById(R.id.qq_loginbg);
        login_btn = findViewById(R.id.login_btn);
        togglePwd = findViewById(R.id.togglePwd);
        user_pwd = findViewById(R.id.user_pwd);
        togglePwd_menu = findViewById(R.id.togglePwd_menu);
        user_repwd = findViewById(R.id.user_repwd);
        phone_menu = findViewById(R.id.phone_menu);
        phone_verifymenu = findViewById(R.id.phone_verifymenu);
        pwd_menu = findViewById(R.id.pwd_menu);
        user_phone_edit = findViewById(R.id.user_phone_edit);
        user_phone_edit1 = findViewById(R.id.user_phone_edit1);
        colse_img = findViewById(R.id.colse_img);
        colse_img1 = findViewById(R.id.colse_img1);
        register_btn = findViewById(R.id.register_btn);
        code_btn = findViewById(R.id.vcode_btn);
        user_code = findViewById(R.id.user_code);
        agreement_textspan = findViewById(R.id.user_agree);
        privacy_agree = findViewById(R.id.privacy_agree);
        login_lable = findViewById(R.id.login_lable);
        phone_login = findViewById(R.id.phone_login);
        btn_login_top_title = findViewById(R.id.btn_login_top_title);
        btn_login_top_title_phonenumber = findViewById(R.id.btn_login_top_title_phonenumber);
        btn_login_top_title_phonenumber_view = findViewById(R.id.btn_login_top_title_phonenumber_view);
        phone_login_text = findViewById(R.id.phone_login_text);

    }

    @Override
    protected void initData() {
        // The token is read once here and cached in the field, so later logins in this activity
        // use the field and not the preferences.
        if(TextUtils.isEmpty(SharedPUtils.getString(this, "userOfflinetoken"))){
            // The registration is asynchronous, so offlinetoken stays null until its response
            // arrives. A login attempted before then sends no usable offlinetoken, and loginWithWxCode
            // returns without making a request.
            userAnonymousLogin();
        }else{
            offlinetoken = SharedPUtils.getString(this, "userOfflinetoken");
        }
        // The spans are built before the URL request answers. Their click handlers read
        // privacyPolicyUrl and userAgreementUrl at click time, so a click before the response
        // opens the web view with a null url extra.
        initUserSpan();
        initPrivacySpan();
        // Both channel requests run concurrently, and their answers arrive on callbacks after
        // initData has returned.
        initHttpChannelByPkg();
        initHttpChannelByParam();
        toolbar_title.setText("登录");
        iv_back.setVisibility(View.VISIBLE);
        // RxWxLogin must be initialised before initWXLogin builds the WXPayBean and before wxLogin
        // can run.
        RxWxLogin.init(getApplication(), AppUtils.getAppName(),
                AppUtils.getAppVersionName(), AppUtils.getAppPackageName());
        // An empty or missing app id hides the WeChat entry in initWXLogin.
        user_WxAppid = getIntent().getStringExtra("user_WxAppid");
        initWXLogin();
        isLoaderActivity = getIntent().getStringExtra("isLoaderActivity");
        // With no extra, false is used, giving the "立即登录" (log in now) layout that lets login_btn
        // run the phone login.
        isShowPhoneLogin = getIntent().getBooleanExtra("isShowPhoneLogin", false);
        showPhoneLoginMenu(isShowPhoneLogin);
    }
    /**
     * Registers this device anonymously. On a code 200 reply it stores the returned token both in
     * the field and under "userOfflinetoken", so the next launch skips this request. Errors are
     * ignored, which leaves offlinetoken null.
     */
    public void userAnonymousLogin(){
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceUtils.getAndroidID());//android设备标识
        params.put("pkgname", AppUtils.getAppPackageName());
        OkHttpUtils.post()
                .url("https://service.example/user/DeviceRegist")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "============onResponse===========" + response);
                        // An empty body, a null parse result or any code other than 200 leaves
                        // offlinetoken unset, with no message to the user.
                        if (!TextUtils.isEmpty(response)) {
                            UserAnonyMousBean result = GsonUtils.fromJson(response, UserAnonyMousBean.class);
                            if (result != null && result.getCode() == 200) {
                                offlinetoken = result.getToken();
                                SharedPUtils.putString(UserLoginActivity.this, "userOfflinetoken", offlinetoken);
                            }
                        }
                    }
                });
    }
    /**
     * Fetches the privacy policy and user agreement URLs for this package name. Only a reply with
     * a non-null detail replaces the fields. On an error they stay null.
     */
    public void initHttpChannelByPkg() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkgName", AppUtils.getAppPackageName());
        OkHttpUtils.get()
                .url("https://service.example/user/GetChannalByPkg")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "============onError===========");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            UserAgreementBean userAgreementBean = GsonUtils.fromJson(response, UserAgreementBean.class);
                            if (userAgreementBean != null && userAgreementBean.getDetail() != null) {
                                privacyPolicyUrl = userAgreementBean.getDetail().getPrivacyPolicyUrl();
                                userAgreementUrl = userAgreementBean.getDetail().getUserAgreementUrl();
                            }
                        }
                    }
                });
    }
    //一键登录相关
    public void showPhoneLoginMenu(boolean isShowPhoneLogin) {
        // The first branch shows the one-tap layout, where login_btn's text no longer matches the
        // text onClick checks. The second branch shows the phone and code fields with the "立即登录"
        // button.
        if (isShowPhoneLogin) {
            Log.d("mrs", "=================支持一键登录-----------");
            login_btn.setText("本机号码一键登录");
            phone_login.setVisibility(View.VISIBLE);
            phone_verifymenu.setVisibility(View.VISIBLE);
            phone_menu.setVisibility(View.GONE);
            btn_login_top_title.setVisibility(View.GONE);
            btn_login_top_title_phonenumber.setVisibility(View.INVISIBLE);
            btn_login_top_title_phonenumber_view.setVisibility(View.GONE);
            phone_login_text.setText("其他登录");
        } else {
            btn_login_top_title_phonenumber_view.setVisibility(View.INVISIBLE);
            login_btn.setText("立即登录");
            phone_verifymenu.setVisibility(View.GONE);
            phone_login.setVisibility(View.GONE);
            phone_menu.setVisibility(View.VISIBLE);
            btn_login_top_title.setVisibility(View.VISIBLE);
            btn_login_top_title_phonenumber.setVisibility(View.GONE);

            phone_login_text.setText("一键登录");
            Log.d("mrs", "=================不支持一键登录-----------");
        }
        // This check runs after either branch and can only make phone_login visible, never hide
        // it. Tracing the cases with a SIM present: WiFi on with mobile on shows it, mobile alone
        // shows it, WiFi alone changes nothing. So the outcome depends only on hasSimCard and
        // isMobileEnableReflex.
        if (AppUtilsDevices.hasSimCard(UserLoginActivity.this)) {
            if (AppUtilsDevices.isWiFiEnable(UserLoginActivity.this)
                    && AppUtilsDevices.isMobileEnableReflex(UserLoginActivity.this)) {
                phone_login.setVisibility(View.VISIBLE);
            } else {
                if (AppUtilsDevices.isMobileEnableReflex(UserLoginActivity.this)) {
                    phone_login.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Loads the login slogan for this package. Only a non-empty "loginparam" replaces the label,
     * so on an error or an empty value the layout's own text stays.
     */
    public void initHttpChannelByParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkgName", AppUtils.getAppPackageName());
        OkHttpUtils.get()
                .url("https://service.example/user/GetChannelParam")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "============onError===========");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "============onResponse===========" + response);
                        if (!TextUtils.isEmpty(response)) {
                            UserAgreementBean userAgreementBean = GsonUtils.fromJson(response, UserAgreementBean.class);
                            if (userAgreementBean != null && userAgreementBean.getDetail() != null) {
                                if (!TextUtils.isEmpty(userAgreementBean.getDetail().getLoginparam())) {
                                    login_lable.setText(userAgreementBean.getDetail().getLoginparam());
                                    sloganText = userAgreementBean.getDetail().getLoginparam();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Makes the whole privacy label a clickable link that opens CommonWebViewSDKActivity with the
     * privacy title and privacyPolicyUrl.
     */
    private void initPrivacySpan(){
        FreenoteClickSpan freenoteClickSpan =new FreenoteClickSpan(this, "《隐私协议》");
        freenoteClickSpan.setSpanTextColor(Color.parseColor("#4B8CED"));
        freenoteClickSpan.setSpanClickListener(new FreenoteClickSpan.SpanClickListener() {
            @Override
            public void onSpanClick() {
                Intent intent = new Intent(UserLoginActivity.this, CommonWebViewSDKActivity.class);
                intent.putExtra("titleName", "隐私协议");
                intent.putExtra("url", privacyPolicyUrl);
                startActivity(intent);
            }
        });
        SpannableString spannableString =new SpannableString("《隐私协议》");
        // "《隐私协议》" has 6 characters, so the range 0 to 6 covers the whole label, brackets
        // included.
        spannableString.setSpan(freenoteClickSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacy_agree.setText(spannableString);
        privacy_agree.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Same as initPrivacySpan but for the user agreement, using userAgreementUrl.
     */
    private void initUserSpan() {
        FreenoteClickSpan freenoteClickSpan =new FreenoteClickSpan(this, "《用户协议》、");
        freenoteClickSpan.setSpanTextColor(Color.parseColor("#4B8CED"));
        freenoteClickSpan.setSpanClickListener(new FreenoteClickSpan.SpanClickListener() {
            @Override
            public void onSpanClick() {
                Intent intent = new Intent(UserLoginActivity.this, CommonWebViewSDKActivity.class);
                intent.putExtra("titleName", "用户协议");
                intent.putExtra("url", userAgreementUrl);
                startActivity(intent);
            }
        });
        SpannableString spannableString =new SpannableString("《用户协议》、");
        // The label has 7 characters, "《用户协议》" plus the trailing "、", so the link covers the
        // separator too.
        spannableString.setSpan(freenoteClickSpan, 0,  7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreement_textspan.setText(spannableString);
        agreement_textspan.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * One listener, this activity's onClick, handles every button and tells them apart by view id.
     */
    @Override
    protected void initListener() {
        wechat_login.setOnClickListener(this);
        qq_loginbg.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        togglePwd_menu.setOnClickListener(this);
        colse_img.setOnClickListener(this);
        colse_img1.setOnClickListener(this);
        user_repwd.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        code_btn.setOnClickListener(this);
        phone_login.setOnClickListener(this);
        // Any edit, including deleting the last character, shows the clear icon. Only a tap on the
        // icon hides it again.
        user_phone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                colse_img.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        user_phone_edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                colse_img1.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Back and phone_login both finish with RESULT_OK and an Intent without extras. A successful
     * login in getUserinfo adds "back" set to false, so the caller can tell the two apart.
     */
    @Override
    public void onClick(View v) {
        // R.id values are not constants in a library module, so no switch here
        int id = v.getId();
        if (id == R.id.iv_back) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (id == R.id.wechat_loginbg) {
            this.wxLogin();
        } else if (id == R.id.togglePwd_menu) {
            // Flips the flag, then syncs both the icon and the transformation to it, so the icon
            // and the text display cannot disagree.
            if (isCheckedtogglePwd == true) {
                isCheckedtogglePwd = false;
            } else {
                isCheckedtogglePwd = true;
            }
            togglePwd.setBackgroundResource(isCheckedtogglePwd ? R.mipmap.toggle_pwd_open : R.mipmap.toggle_pwd_close);
            if (isCheckedtogglePwd) {
                user_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                user_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (id == R.id.colse_img) {
            // The order matters. setText("") fires onTextChanged, which makes the icon visible, so
            // hiding it must come after the clear. The same holds for colse_img1 below.
            user_phone_edit.setText("");
            colse_img.setVisibility(View.GONE);
        } else if (id == R.id.colse_img1) {
            user_phone_edit1.setText("");
            colse_img1.setVisibility(View.GONE);
        } else if (id == R.id.register_btn) {
            startActivity(new Intent(UserLoginActivity.this, RegisterActivity.class));
        } else if (id == R.id.login_btn) {
            // Taps that AppUtilsDevices.isFastClick rejects are dropped. Any exception in the
            // login start is caught and only printed.
            if (AppUtilsDevices.isFastClick()) {
                try {
                    if(login_btn!=null){
                        if(!TextUtils.isEmpty(login_btn.getText().toString())) {
                            // The button text stands in for the mode. Only the code-login layout
                            // set by showPhoneLoginMenu(false) carries "立即登录", so in one-tap mode
                            // this tap does nothing.
                            if ("立即登录".equals(login_btn.getText().toString())) {
                                userPhoneLogin();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.vcode_btn) {
            // The code request reads user_phone_edit1, the same field userPhoneLogin later reads.
            String phone = user_phone_edit1.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("手机号码不能为空");
            } else {
                // The countdown on code_btn starts before the request is sent, so it runs even
                // when the request fails or the server rejects the number.
                new CountDownTimerUtils(code_btn, 60000, 1000, UserLoginActivity.this).start();
                getPhoneVCode(phone);
            }
        } else if (id == R.id.phone_login) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
    /**
     * Asks the server to send an SMS code to the number. On code 200 the server's message is
     * shown. Other codes and unparsable replies are silent, and a network error shows a retry
     * toast.
     */
    private void getPhoneVCode(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Mobile", phone);
        params.put("pkgName", AppUtils.getAppPackageName());
        OkHttpUtils.post()
                .url("https://service.example/user/GetVCode")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "============onError===========");
                        ToastUtils.showShort("获取验证码失败,请重新获取");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "============onResponse===========" + response);
                        if (!TextUtils.isEmpty(response)) {
                            HttpResoneBean result;
                            try {
                                result = GsonUtils.fromJson(response, HttpResoneBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            if (result != null && result.getCode() == 200) {
                                ToastUtils.showShort(result.getMsg());
                            }
                        }
                    }
                });
    }
    /**
     * Checks the phone field first, then the code field. Each empty field stops with its own
     * toast, so phoneLogin only runs when both are non-empty.
     */
    public void userPhoneLogin() {
        String phone = user_phone_edit1.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("手机号码不能为空");
            return;
        }
        String vcode = user_code.getText().toString();
        if (TextUtils.isEmpty(vcode)) {
            ToastUtils.showShort("验证码不能为空");
        } else {
            phoneLogin(phone, vcode);
        }

    }
    /**
     * "IsAnony" is always "1", and offlinetoken links this login to the anonymous device
     * registration. A null offlinetoken, before or without that registration, is sent empty.
     */
    private void phoneLogin(String phone, String vcode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Mobile", phone);
        params.put("Vcode", vcode);
        params.put("deviceId", AppUtilsDevices.getAndroidId(this));
        params.put("Version", AppUtils.getAppVersionName());
        params.put("pkgName", AppUtils.getAppPackageName());
        params.put("offlinetoken", offlinetoken == null ? "" : offlinetoken);
        params.put("IsAnony", "1");
        OkHttpUtils.post()
                .url("https://service.example/user/MobileRegistOrLoginSuiji")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "============onError===========");
                        ToastUtils.showShort("登录失败,请重新登录");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                PhoneUserBean phoneUserBean = GsonUtils.fromJson(response, PhoneUserBean.class);
                                // Success needs code 200 and a detail. The success flag is set
                                // before getUserinfo runs, and getUserinfo can clear it again if
                                // the token has expired. Otherwise the server's message is shown
                                // when the reply parsed.
                                if (phoneUserBean != null && phoneUserBean.getCode() == 200 && phoneUserBean.getDetail() != null) {
                                    SharedPUtils.setUserSuccess(UserLoginActivity.this, true);
                                    getUserinfo(phoneUserBean.getDetail().getToken());
                                } else {
                                    if(phoneUserBean!=null)
                                        ToastUtils.showShort(phoneUserBean.getMsg());
                                }
                            } catch (Exception e) {
                                // Any exception while parsing or handling the reply is reported to
                                // the user as a wrong verification code.
                                ToastUtils.showShort("验证码错误!");
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Loads the profile for a session token and is the common last step of both logins. Only a
     * reply with a detail saves data and finishes the activity. An error or an empty detail leaves
     * the screen open with no message.
     */
    public void getUserinfo(String token) {
        OkHttpUtils.get()
                .url("https://service.example/user/GetUserInfo")
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "============onError===========");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "============onResponse===========" + response);
                        if (!TextUtils.isEmpty(response)) {
                            UserInfoBean userInfoBean = GsonUtils.fromJson(response, UserInfoBean.class);
                            // Nickname, token, icon, sex and user id are saved first, whatever the
                            // expiry fields hold.
                            if (userInfoBean != null && userInfoBean.getDetail()!=null) {
                                SharedPUtils.setUserLogin(UserLoginActivity.this,
                                        userInfoBean.getDetail().getNickName(),
                                        userInfoBean.getDetail().getToken(),
                                        userInfoBean.getDetail().getIcon(),
                                        userInfoBean.getDetail().getSex(),
                                        userInfoBean.getDetail().getUserId());
                                // An empty TokenExpired skips the whole VIP update. When
                                // DateTimeSP reports true for it, the success flag set by the
                                // login is cleared and the VIP values are left as they were.
                                if (!TextUtils.isEmpty(userInfoBean.getDetail().getTokenExpired())) {
                                    if (AppUtilsDevices.DateTimeSP(userInfoBean.getDetail().getTokenExpired())) {
                                        SharedPUtils.setUserSuccess(UserLoginActivity.this, false);
                                    } else {
                                        // When DateTimeSP is true for VIPExpired, both VIP flags
                                        // are cleared. Otherwise isVip is set, and isVipLife is
                                        // set only when DateTimeSPYear is also true. It is never
                                        // cleared on this path.
                                        if (!TextUtils.isEmpty(userInfoBean.getDetail().getVIPExpired())) {
                                            if (AppUtilsDevices.DateTimeSP(userInfoBean.getDetail().getVIPExpired())) {
                                                SharedPUtils.setIsVip(UserLoginActivity.this, false);
                                                SharedPUtils.setIsVipLife(UserLoginActivity.this, false);
                                            } else {
                                                SharedPUtils.setIsVip(UserLoginActivity.this, true);
                                                if (AppUtilsDevices.DateTimeSPYear(userInfoBean.getDetail().getVIPExpired())) {
                                                    SharedPUtils.setIsVipLife(UserLoginActivity.this, true);
                                                }
                                            }
                                        }
                                        // Stored even when VIPExpired is empty, which overwrites
                                        // any earlier expiry value.
                                        SharedPUtils.setVipExpire(UserLoginActivity.this, userInfoBean.getDetail().getVIPExpired());
                                    }
                                }
                                // The event is posted before finish, so subscribers learn of the
                                // login even if the caller ignores the result.
                                EventBus.getDefault().post(new MessageEvent("登录成功"));
                                Intent  intent = new Intent();
                                intent.putExtra("back", false);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                });
    }
    /**
     * payBean is built only when an app id is given. wxLogin is reachable only through the WeChat
     * entry shown in that case.
     */
    private void initWXLogin() {
        if (!TextUtils.isEmpty(user_WxAppid)) {
            payBean = new RxWxLogin.WXPayBean(user_WxAppid);
            wechat_login_menu.setVisibility(View.VISIBLE);
        } else {
            wechat_login_menu.setVisibility(View.GONE);
        }
    }
    //微信登录
    private void wxLogin() {
        // The Observer's methods deliver the authorisation code to loginWithWxCode. onSubscribe keeps no
        // Disposable, so the subscription is ended only by RxWxLogin's own onDestroy.
        RxWxLogin
                .getInstance()
                .withWxPayBean(payBean)
                .requestPay()
                .subscribe(new Observer<WxLoginResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WxLoginResult response) {
                        // A null result is ignored. An exception from reading the code or starting
                        // the server login shows a generic toast.
                        if (response != null) {
                            try {
                                String code = response.getUserCode();
                                loginWithWxCode(code);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort("我在这里出错了");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("ErrCode:", ((PayFailedException) e).getErrCode());
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pairs with the RxWxLogin.init call in initData. Every new instance of this activity calls
     * init again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxWxLogin.getInstance().onDestroy();
    }

    /**
     * Exchanges a WeChat authorisation code for a session. The channel comes from the app's
     * "UMENG_CHANNEL" manifest metadata.
     */
    public void loginWithWxCode(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appVersion", AppUtils.getAppVersionName());
        params.put("deviceId", DeviceUtils.getAndroidID());
        params.put("appChannel", MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL"));
        params.put("pkgname", AppUtils.getAppPackageName());
        params.put("Code", code);
        // Unlike phoneLogin, which sends an empty token, this path needs a non-empty offlinetoken.
        // Without one it returns silently, and the WeChat code is not used.
        if(!TextUtils.isEmpty(offlinetoken)) {
            params.put("offlinetoken", offlinetoken);
        }else{
            return;
        }
        params.put("IsAnony", "1");
        OkHttpUtils.post()
                .url("https://service.example/User/WXLogin")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "============onError===========");
                        ToastUtils.showShort("登录失败,请重新登录");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "============onResponse===========" + response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                UserBean userBean = GsonUtils.fromJson(response, UserBean.class);
                                // A non-200 reply or a missing detail is silent here. Success
                                // follows the same route as phone login: set the flag, then
                                // getUserinfo with the returned token.
                                if (userBean != null && userBean.getCode() == 200 && userBean.getDetail()!=null) {
                                    SharedPUtils.setUserSuccess(UserLoginActivity.this, true);
                                    getUserinfo(userBean.getDetail().getToken());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
