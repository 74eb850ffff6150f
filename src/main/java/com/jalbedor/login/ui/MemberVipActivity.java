/*
 * Runs the membership screen. It loads price tiers and their privileges from a remote API, lets
 * the user pick a tier and pay through WeChat or Alipay, then confirms the order and refreshes the
 * stored VIP state. On start, initData reads the intent extras and gets a token: either the cached
 * offline token or one from anonymous device registration. It then starts the price and policy-URL
 * requests and draws the screen for the current login and VIP state through initUserData. A
 * purchase goes from the buy button to wxPay or aliPay, which create a server order and hand it to
 * the payment library. A result leads to reporting, getQueryTran, getUserinfo and finally
 * initUserData again. Several fields carry state across these asynchronous callbacks, while the
 * VIP flags are kept in SharedPUtils and mirrored in userIsVip.
 */
package com.jalbedor.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalbedor.login.R;
import com.jalbedor.login.ui.adapter.ByVipAdapter;
import com.jalbedor.login.ui.adapter.PrerogativeVipAdapter;
import com.jalbedor.login.ui.base.BaseActivity;
import com.jalbedor.login.ui.bean.AilPayResultBean;
import com.jalbedor.login.ui.bean.HttpResoneBean;
import com.jalbedor.login.ui.bean.PrerogativeBean;
import com.jalbedor.login.ui.bean.UserAgreementBean;
import com.jalbedor.login.ui.bean.UserAnonyMousBean;
import com.jalbedor.login.ui.bean.UserBean;
import com.jalbedor.login.ui.bean.UserInfoBean;
import com.jalbedor.login.ui.bean.VipPrices;
import com.jalbedor.login.ui.bean.WeChatResponse;
import com.jalbedor.login.ui.interFace.SlVideoSDKInterface;
import com.jalbedor.login.ui.utils.ApiReportedUtils;
import com.jalbedor.login.ui.utils.AppUtilsDevices;
import com.jalbedor.login.ui.utils.DisplayUtilSDK;
import com.jalbedor.login.ui.utils.FreenoteClickSpan;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.jalbedor.login.ui.utils.StatusBarUtilSDK;
import com.jalbedor.login.ui.view.AdvisoryKfDialog;
import com.jalbedor.login.ui.view.CommonWebViewSDKActivity;
import com.jalbedor.login.ui.view.GiveUpVipDialog;
import com.jalbedor.login.ui.view.StimulateVideoDialog;
import com.jalbedor.oaid.DevicesUtil;
import com.weilu.pay.api.RxAliPay;
import com.weilu.pay.api.RxWxPay;
import com.weilu.pay.api.ali.PayResult;
import com.weilu.pay.api.exception.PayFailedException;
import com.weilu.pay.api.wx.WxPayResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * getLayoutId, initViews, initData and initListener override BaseActivity hooks. initData uses
 * every view that initViews looks up, so initViews must run first.
 */
public class MemberVipActivity extends BaseActivity {

    private RecyclerView recycler_view;

    private RecyclerView recycler_prerogativeview;

    private TextView toolbar_title;

    private TextView user_agree;

    private TextView user_agree1;

    private TextView privacy_agree;

    private TextView privacy_agree1;

    private RadioButton wechat_radibtn;

    private RadioButton alpay_radibtn;

    private ImageView privacy_img;

    private ImageView user_img;

    private TextView user_name;

    private LinearLayout user_login_menu;

    private Button buy_vip_btn;

    private LinearLayout month_vip_menu;

    private TextView vip_title_text;

    private TextView vip_money_number;

    private TextView text_line_1;

    private TextView vip_time;

    private ImageView iv_back;

    private LinearLayout vipdate_list_menu;

    private RelativeLayout zsvip_title_menu;

    private LinearLayout bottom_pay_menu;

    private LinearLayout zsvip_bottom_menu;

    private RelativeLayout recycler_prerogativeview_menu;

    private RelativeLayout alpay_menu;

    private RelativeLayout wechat_menu;

    private RelativeLayout title_menu;

    /**
     * Shown together with the bottom pay bar and hidden in every lifetime-member layout, so it
     * follows the same visibility as bottom_pay_menu in each branch of initUserData.
     */
    private View view_isvgone;

    /**
     * A new dialog is built on each back attempt by a non-VIP user. It is kept in a field so that
     * the button listeners set on it can close it.
     */
    private StimulateVideoDialog stimulateVideoDialog;
    /**
     * Filled only when the initHttpChannelByPkg response arrives. The agreement spans read it at
     * click time, so a tap before that response passes a null url to the web view.
     */
    private String vipAgreementUrl;
    private String privacyPolicyUrl;
    /**
     * Taken from the intent and handed to AdvisoryKfDialog when the privacy_img icon is tapped.
     */
    private String kfNumber;

    /**
     * In-memory copy of the persisted VIP flag, set only by initUserData. It decides whether back
     * shows the StimulateVideoDialog and whether onResume refreshes the screen.
     */
    private boolean userIsVip;
    /**
     * Fully qualified class name from the intent, loaded by reflection in openSLVideo. When it is
     * null or empty, back simply finishes the activity.
     */
    private String clsName;

    /**
     * Logged-in user read from SharedPUtils. It supplies the avatar URL, nickname and token in the
     * logged-in branch of initUserData.
     */
    private UserBean.User mUser;
    /**
     * Holds the observer of whichever privileges request answered last. getPrivileges and
     * getVipPermanentDetail both overwrite it.
     */
    private ViewTreeObserver viewTreeObserver;

    //方便刷新会员时使用
    private String user_WxAppid;
    /**
     * Passed through to UVerifyPhoneActivity and PaySuccessActivity so those screens receive the
     * same value this activity was started with.
     */
    private String authSDKInfoStr;


    /**
     * Replaced as a whole by each successful getVipPrices response. Index 0 is the tier selected
     * by default for both payment methods.
     */
    private List<VipPrices.Prices> vipPrices_list = new ArrayList<>();
    /**
     * Backs the privileges list, and is also handed to GiveUpVipDialog when a payment is
     * cancelled, so that dialog shows whatever list was loaded last.
     */
    private List<PrerogativeBean.Prerogative> prerogativeList = new ArrayList<>();

    //记录选择的项目
    private VipPrices.Prices select_vipPrices;

    /**
     * Holds either the offline token of an anonymous user or the logged-in user's token. It is
     * null until one of these is found, and wxPay sends no order while it is empty.
     */
    private String userToken;

    //记录用户是否点击过会员选项
    private boolean isOnItem;

    //记录备注 方便在支付返回的时候使用
    private String tranNumber;
    /**
     * getQueryTran compares this name with the lifetime-member goods name to decide whether to
     * switch straight to the lifetime layout.
     */
    private String selectGoodsName;
    private String selectMoney;
    /**
     * Written by the one-shot layout listeners after a privileges list is laid out; the shown code
     * only logs it.
     */
    private int recyclerHeight = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_membervip_sdk;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The title bar's top margin is set to the status bar height so the bar starts below the
        // status bar area.
        StatusBarUtilSDK.addActionBar(this);

        title_menu = findViewById(R.id.title_menu);
        // The cast holds only while title_menu sits inside a RelativeLayout; any other parent type
        // throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title_menu.getLayoutParams();
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        title_menu.setLayoutParams(layoutParams);

        toolbar_title = findViewById(R.id.toolbar_title);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_prerogativeview = findViewById(R.id.recycler_prerogativeview);
        user_agree = findViewById(R.id.user_agree);
        user_agree1 = findViewById(R.id.user_agree1);
        privacy_agree = findViewById(R.id.privacy_agree);
        privacy_agree1 = findViewById(R.id.privacy_agree1);
        wechat_radibtn = findViewById(R.id.wechat_radibtn);
        alpay_radibtn = findViewById(R.id.alpay_radibtn);
        privacy_img = findViewById(R.id.privacy_img);
        user_img = findViewById(R.id.user_img);
        user_name = findViewById(R.id.user_name);
        user_login_menu = findViewById(R.id.user_login_menu);
        month_vip_menu = findViewById(R.id.month_vip_menu);
        vip_title_text = findViewById(R.id.vip_title_text);
        vip_money_number = findViewById(R.id.vip_money_number);
        text_line_1 = findViewById(R.id.text_line_1);
        buy_vip_btn = findViewById(R.id.buy_vip_btn);
        vip_time = findViewById(R.id.vip_time);
        iv_back = findViewById(R.id.iv_back);
        vipdate_list_menu = findViewById(R.id.vipdate_list_menu);
        zsvip_title_menu = findViewById(R.id.zsvip_title_menu);
        bottom_pay_menu = findViewById(R.id.bottom_pay_menu);
        zsvip_bottom_menu = findViewById(R.id.zsvip_bottom_menu);
        recycler_prerogativeview_menu = findViewById(R.id.recycler_prerogativeview_menu);
        alpay_menu = findViewById(R.id.alpay_menu);
        wechat_menu = findViewById(R.id.wechat_menu);
        view_isvgone = findViewById(R.id.view_isvgone);

        // Price tiers are laid out side by side and scroll horizontally, unlike the privileges
        // list, which is vertical.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);

    }

    @Override
    protected void initData() {
        // Missing extras come back as null. TextUtils.isEmpty treats null like an empty string, so
        // an absent clsName turns the back prompt off.
        user_WxAppid = getIntent().getStringExtra("user_WxAppid");
        authSDKInfoStr = getIntent().getStringExtra("AuthSDKInfoStr");
        kfNumber = getIntent().getStringExtra("kfNumber");
        clsName = getIntent().getStringExtra("clsName");
        // Anonymous users need a token before they can buy. A cached offline token is reused,
        // otherwise one is requested; that request is asynchronous, so userToken stays unset until
        // its response arrives.
        if (!SharedPUtils.getUserSuccess(this)) {
            //如果没有token  去获取临时token
            if (TextUtils.isEmpty(SharedPUtils.getString(this, "userOfflinetoken"))) {
                userAnonymousLogin();
            } else {
                userToken = SharedPUtils.getString(this, "userOfflinetoken");
            }

        }
        //获取会员
        getVipPrices();
        //初始化隐私协议Url
        initHttpChannelByPkg();

        toolbar_title.setText("会员中心");
        // With vertical scrolling turned off in the layout manager and nested scrolling disabled
        // below, the privileges list never scrolls by itself, and scrolling is left to whatever
        // contains it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止竖直滚动
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_prerogativeview.setLayoutManager(layoutManager);
        // 使RecyclerView保持流畅
        recycler_prerogativeview.setNestedScrollingEnabled(false);
        //我已阅读并同意 VIP会员服务协议
        initPrivacySpan();
        //我已阅读并同意 隐私政策
        initUserSpan();
        // Each radio button clears the other when tapped, so at most one payment method is checked
        // at a time.
        wechat_radibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alpay_radibtn.setChecked(false);
            }
        });

        alpay_radibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechat_radibtn.setChecked(false);
            }
        });

        privacy_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the support dialog with the kfNumber extra, which may be null if the
                // caller did not pass it.
                new AdvisoryKfDialog(MemberVipActivity.this, kfNumber).showDialog(MemberVipActivity.this);
            }
        });
        toolbar_title.setText("会员中心");
        //同步用户信息
        initUserData();

        user_login_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        buy_vip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase runs only when AppUtilsDevices.isFastClick returns true. Otherwise
                // the tap is ignored with no message.
                if (AppUtilsDevices.isFastClick()) {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showShort("当前网络不可用~");
                        return;
                    }

                    // WeChat is used only when its button is checked. Every other state, including
                    // neither button checked, falls through to Alipay.
                    if (wechat_radibtn.isChecked()) {
                        // Checks the WeChat client's package name. If it is missing, a long toast
                        // asks the user to install it and no order is created.
                        if (AppUtilsDevices.isAppInstalled(MemberVipActivity.this, "com.tencent.mm")) {
                            wxPay();
                        } else {
                            Toast.makeText(MemberVipActivity.this, "检查到您手机没有安装微信客户端，请安装后使用该功能", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        aliPay();
                    }
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: a non-VIP user with a configured clsName gets the
                // video dialog instead of leaving.
                if (!userIsVip && !TextUtils.isEmpty(clsName)) {
                    stimulateVideoDialog = new StimulateVideoDialog(MemberVipActivity.this);
                    stimulateVideoDialog.showDialog(MemberVipActivity.this);
                    // The start button launches openSLVideo and only closes the dialog, so the
                    // activity stays open. The close button below closes the dialog and then
                    // finishes.
                    stimulateVideoDialog.setStartVideoButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSLVideo(clsName);
                            stimulateVideoDialog.closeDialog();
                        }
                    });

                    stimulateVideoDialog.setCloseButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stimulateVideoDialog.closeDialog();
                            finish();
                        }
                    });

                } else {
                    finish();
                }
            }
        });

        // Tapping anywhere on a payment row selects that method, mirroring the radio-button
        // listeners above.
        wechat_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechat_radibtn.setChecked(true);
                alpay_radibtn.setChecked(false);
            }
        });

        alpay_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechat_radibtn.setChecked(false);
                alpay_radibtn.setChecked(true);
            }
        });
    }

    private int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform has no such dimension resource, and in that
        // case no offset is applied.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    /**
     * 初始化VIP会员服务协议
     */
    private void initPrivacySpan() {
        // Builds the link to the VIP service agreement, not the privacy policy. One
        // SpannableString is set on both user_agree views, so both show the same clickable text.
        FreenoteClickSpan span = new FreenoteClickSpan(this, "《VIP会员服务协议》");
        span.setSpanTextColor(Color.parseColor("#C6A07A"));
        span.setSpanClickListener(new FreenoteClickSpan.SpanClickListener() {
            @Override
            public void onSpanClick() {
                Intent intent = new Intent();
                intent.setClass(MemberVipActivity.this, CommonWebViewSDKActivity.class);
                intent.putExtra("titleName", "VIP会员服务协议");
                // The url is read when the link is clicked rather than when the span is built, so
                // it picks up the value loaded later by initHttpChannelByPkg.
                intent.putExtra("url", vipAgreementUrl);
                startActivity(intent);
            }
        });
        SpannableString text = new SpannableString("《VIP会员服务协议》");
        // The span covers the whole string, from index 0 to its length, so every character of the
        // label is clickable.
        text.setSpan(span, 0, "《VIP会员服务协议》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        user_agree.setText(text);
        user_agree1.setText(text);

        // LinkMovementMethod routes touches on the text to its spans; without it, the span's click
        // listener would not be reached.
        user_agree.setMovementMethod(LinkMovementMethod.getInstance());
        user_agree1.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * 初始化隐私政策
     */
    private void initUserSpan() {
        // Builds the privacy-policy link and applies it to both privacy_agree views, the same way
        // initPrivacySpan does for the agreement.
        FreenoteClickSpan span = new FreenoteClickSpan(this, "《隐私政策》");
        span.setSpanTextColor(Color.parseColor("#C6A07A"));
        span.setSpanClickListener(new FreenoteClickSpan.SpanClickListener() {
            @Override
            public void onSpanClick() {
                Intent intent = new Intent();
                intent.setClass(MemberVipActivity.this, CommonWebViewSDKActivity.class);
                // The web page title is set separately from the link text, so the two labels can
                // differ.
                intent.putExtra("titleName", "隐私协议");
                intent.putExtra("url", privacyPolicyUrl);
                startActivity(intent);

            }
        });
        SpannableString text = new SpannableString("《隐私政策》");
        text.setSpan(span, 0, "《隐私政策》".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacy_agree.setText(text);
        privacy_agree1.setText(text);

        privacy_agree.setMovementMethod(LinkMovementMethod.getInstance());
        privacy_agree1.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 后台不登陆去获取一个临时token
     */
    public void userAnonymousLogin() {
        // Registers the device by its Android ID and the package name. On a code of 200, the
        // returned token goes into userToken and into preferences under "userOfflinetoken", the
        // key that initData and initUserData read.
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", AppUtilsDevices.getAndroidId(this));
        params.put("pkgname", AppUtils.getAppPackageName());
        OkHttpUtils
                .post()
                .url("https://api.vipcenter.example/user/DeviceRegist")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("mrs", "============onResponse===========");
                        if (!TextUtils.isEmpty(response)) {
                            UserAnonyMousBean userAnonyMousBean = GsonUtils.fromJson(response, UserAnonyMousBean.class);
                            if (userAnonyMousBean != null) {
                                if (userAnonyMousBean.getCode() == 200) {
                                    userToken = userAnonyMousBean.getToken();
                                    SharedPUtils.putString(MemberVipActivity.this, "userOfflinetoken", userToken);
                                }

                            }
                        }
                    }
                });

    }


    /**
     * 获取会员
     */
    public void getVipPrices() {
        // Requests the tier list for this app version and package. The UI changes only when the
        // response has code 200 and a non-empty detail list; any other reply leaves the screen
        // untouched.
        HashMap<String, String> params = new HashMap<>();
        params.put("appVersion", AppUtils.getAppVersionName());
        params.put("pkgname", AppUtils.getAppPackageName());
        OkHttpUtils
                .post()
                .url("https://api.vipcenter.example/pay/getprices")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("mrs", "============onError===========");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (!TextUtils.isEmpty(response)) {
                            VipPrices vipPrices = GsonUtils.fromJson(response, VipPrices.class);
                            if (vipPrices != null) {
                                if (vipPrices.getCode() == 200) {
                                    if (vipPrices.getDetail() != null && vipPrices.getDetail().size() > 0) {
                                        // The first tier becomes the selection. For example, a
                                        // first tier with priceNow 18 sets the button label to the
                                        // pay text followed by 18 and the currency text.
                                        vipPrices_list = vipPrices.getDetail();
                                        select_vipPrices = vipPrices_list.get(0);
                                        buy_vip_btn.setText("立即支付" + vipPrices_list.get(0).getPriceNow() + "元");
                                        // Reached only with at least one tier, so this branch
                                        // means exactly one tier. It is shown as a single card
                                        // with the original price struck through instead of the
                                        // horizontal list.
                                        if (vipPrices_list.size() <= 1) {
                                            //仅仅显示一个月的选项 不显示recycler_view
                                            month_vip_menu.setVisibility(View.VISIBLE);
                                            recycler_view.setVisibility(View.GONE);
                                            vip_title_text.setText(vipPrices_list.get(0).getGoodsDescription());
                                            vip_money_number.setText(vipPrices_list.get(0).getPriceNow() + "");
                                            text_line_1.setText(vipPrices_list.get(0).getPrice() + "");
                                            text_line_1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                        } else {
                                            //显示recycler_view  不显示单个选项
                                            month_vip_menu.setVisibility(View.GONE);
                                            recycler_view.setVisibility(View.VISIBLE);
                                            // A new adapter is built on each response, so the tier
                                            // list always reflects the latest server data.
                                            ByVipAdapter byVipAdapter = new ByVipAdapter(MemberVipActivity.this, vipPrices_list);
                                            recycler_view.setAdapter(byVipAdapter);

                                            byVipAdapter.setOnItemClickListener(new ByVipAdapter.OnItemClickListener() {
                                                @Override
                                                public void onClick(int position) {
                                                    // isOnItem stops wxPay and aliPay from resetting the
                                                    // selection to index 0. The privileges list is
                                                    // reloaded for the tapped tier's goodsId.
                                                    isOnItem = true;
                                                    select_vipPrices = vipPrices_list.get(position);
                                                    buy_vip_btn.setText("立即支付" + vipPrices_list.get(position).getPriceNow() + "元");
                                                    getPrivileges(vipPrices_list.get(position).getGoodsId());
                                                }
                                            });
                                        }

                                        // Lifetime members get their privileges from
                                        // getVipPermanentDetail in initUserData. Skipping this
                                        // call keeps the tier-0 privileges from overwriting that
                                        // list.
                                        if (!SharedPUtils.getIsVipLife(MemberVipActivity.this)) {
                                            getPrivileges(vipPrices_list.get(0).getGoodsId());
                                        }
                                    }
                                }

                            }
                        }

                    }
                });
    }


    /**
     * 获取会员权限
     */
    public void getPrivileges(String levelId) {
        // Fetches the privileges for one tier by its goods id and replaces the list and adapter. A
        // null detail leaves the previous list in place.
        HashMap<String, String> params = new HashMap<>();
        params.put("levelid", levelId);
        OkHttpUtils
                .post()
                .url("https://api.vipcenter.example/vip/GetVIP_DetailByLevelId")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("mrs", "============onError===========");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("mrs", "============onResponse===========" + response);
                        if (!TextUtils.isEmpty(response)) {
                            PrerogativeBean prerogativeBean = GsonUtils.fromJson(response, PrerogativeBean.class);
                            if (prerogativeBean != null) {
                                if (prerogativeBean.getDetail() != null) {
                                    prerogativeList = prerogativeBean.getDetail();
                                    PrerogativeVipAdapter adapter = new PrerogativeVipAdapter(MemberVipActivity.this, prerogativeList);
                                    recycler_prerogativeview.setAdapter(adapter);

                                    //监听RecyclerView布局完成
                                    viewTreeObserver = recycler_prerogativeview.getViewTreeObserver();
                                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            // The listener removes itself first, so it runs on the
                                            // next layout pass only. Otherwise it would fire on
                                            // every later layout of the tree.
                                            recycler_prerogativeview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            //这里返回值是当前的recycleview的总的高度
                                            recyclerHeight = recycler_prerogativeview.getHeight();
                                            Log.d("zz", "=============获取到的高度是===========" + recyclerHeight);

                                        }
                                    });
                                }

                            }
                        }
                    }
                });

    }

    /**
     * 获取app隐私地址
     */
    public void initHttpChannelByPkg() {
        // Loads the agreement and privacy-policy URLs for this package. Only a null detail is
        // checked, so any non-empty reply that parses will overwrite both fields.
        HashMap<String, String> params = new HashMap<>();
        params.put("pkgName", AppUtils.getAppPackageName());
        OkHttpUtils
                .get()
                .url("https://api.vipcenter.example/user/GetChannalByPkg")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("mrs", "============onError===========");

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if (!TextUtils.isEmpty(response)) {
                            Log.d("zzz", "============response========" + response);
                            UserAgreementBean userAgreementBean = GsonUtils.fromJson(response, UserAgreementBean.class);
                            if (userAgreementBean != null) {
                                if (userAgreementBean.getDetail() != null) {
                                    vipAgreementUrl = userAgreementBean.getDetail().getServiceTerms();
                                    privacyPolicyUrl = userAgreementBean.getDetail().getPrivacyPolicyUrl();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Picks a login screen, and both screens report back under request code 10010. Without a SIM,
     * the code-based UserLoginActivity is used. With a SIM and mobile data enabled,
     * UVerifyPhoneActivity is used whether Wi-Fi is on or off. Every other case falls back to
     * UserLoginActivity.
     */
    public void userLogin() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("当前网络不可用~");
            return;
        }
        //登录 没储存用户数据的时候去登录  去登陆有四种情况wifi 流量都正常 || 没有wifi 有流量不正常 ||无网络|| 无流量
        if (!AppUtilsDevices.hasSimCard(this)) {
            //判断没有sim卡直接走验证码登陆  有卡判断是否开启流量
            Intent intent = new Intent(this, UserLoginActivity.class);
            intent.putExtra("user_WxAppid", user_WxAppid);
            startActivityForResult(intent, 10010);
        } else {
            //判断是否开启了wifi
            if (AppUtilsDevices.isWiFiEnable(this) && NetworkUtils.getMobileDataEnabled()) {
                //2.判断是否开启流量
                Intent intent = new Intent(this, UVerifyPhoneActivity.class);
                intent.putExtra("user_WxAppid", user_WxAppid);
                intent.putExtra("AuthSDKInfoStr", authSDKInfoStr);
                startActivityForResult(intent, 10010);

            } else if (!AppUtilsDevices.isWiFiEnable(this) && NetworkUtils.getMobileDataEnabled()) {


                Intent intent = new Intent(this, UVerifyPhoneActivity.class);
                intent.putExtra("user_WxAppid", user_WxAppid);
                intent.putExtra("AuthSDKInfoStr", authSDKInfoStr);
                startActivityForResult(intent, 10010);
            } else {
                //使用手机登录
                Intent intent = new Intent(this, UserLoginActivity.class);
                intent.putExtra("user_WxAppid", user_WxAppid);
                startActivityForResult(intent, 10010);
            }
        }
    }


    /**
     * 微信支付
     */
    public void wxPay() {
        try {
            // Unless the user tapped a tier, the order always uses index 0, even if
            // select_vipPrices was set by an earlier response.
            if (vipPrices_list != null) {
                if (!isOnItem) {//没有被点击的时候才会变成第一个   默认都是第一个
                    select_vipPrices = vipPrices_list.get(0);

                }
            }
            // A null selection, which happens before any price response arrives, ends the call
            // without a message.
            if (select_vipPrices == null){
                return;
            }
            //记录当前goodsName
            selectGoodsName = select_vipPrices.getGoodsName();
            String pkgname = AppUtils.getAppPackageName();
            String goodsId = select_vipPrices.getGoodsId();
            String goodsName = select_vipPrices.getGoodsName();
            String token = userToken;
            String money = select_vipPrices.getPriceNow() + "";
            //记录当前钱
            selectMoney = money;
            // The order is sent only when goods id, goods name, token and money are all non-empty.
            // If any is missing, nothing happens and no message is shown.
            if (!TextUtils.isEmpty(goodsId) &&
                    !TextUtils.isEmpty(goodsName) &&
                    !TextUtils.isEmpty(token) &&
                    !TextUtils.isEmpty(money)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("goodsId", goodsId);//商品id [string]
                params.put("pkgname", pkgname);//包名 [string]
                params.put("goodsName", goodsName);//商品名 [string]
                params.put("token", userToken);//token [string]
                params.put("money", money);//钱 [string]

                OkHttpUtils
                        .post()
                        .url("https://api.vipcenter.example/pay/wxvippay")
                        .params(params)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                Log.d("mrs", "============Wx_PayonError===========");
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                if (!TextUtils.isEmpty(s)) {
                                    Log.d("mrs", "============onResponse===========" + s);
                                    WeChatResponse weChatResponse = GsonUtils.fromJson(s, WeChatResponse.class);
                                    if (weChatResponse != null) {
                                        // The trade number is saved before the detail is parsed,
                                        // so getQueryTran and the reports can use it even though
                                        // detail is a second JSON string, decoded here into
                                        // WeChatBean.
                                        tranNumber = weChatResponse.getTradeNo();
                                        WeChatResponse.WeChatBean weChatBean = GsonUtils.fromJson(weChatResponse.getDetail(), WeChatResponse.WeChatBean.class);
                                        if (weChatBean != null) {

                                            // The payment bean takes text fields, so the numeric
                                            // timestamp is turned into a string. The order of
                                            // arguments follows the RxWxPay.WXPayBean constructor.
                                            RxWxPay.WXPayBean weiXinPayBean = new RxWxPay.WXPayBean(
                                                    weChatBean.getAppid(),
                                                    weChatBean.getPartnerid(),
                                                    weChatBean.getNoncestr(),
                                                    String.valueOf(weChatBean.getTimestamp()),
                                                    weChatBean.getPrepayid(),
                                                    weChatBean.getSign()
                                            );

                                            RxWxPay.getInstance().withWxPayBean(weiXinPayBean).requestPay().subscribe(new Observer<WxPayResult>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {

                                                }

                                                @Override
                                                public void onNext(WxPayResult wxPayResult) {
                                                    // Every WeChat result is reported with its error
                                                    // text, successful or not. The detailed purchase
                                                    // report and the order check run only when the error
                                                    // code is 0.
                                                    ToastUtils.showShort(wxPayResult.getErrInfo());
                                                    //微信支付
                                                    ApiReportedUtils.successNewPayStatus(tranNumber,
                                                            wxPayResult.getErrInfo(),
                                                            System.currentTimeMillis(),
                                                            AppUtils.getAppPackageName(),
                                                            AppUtils.getAppVersionCode(),
                                                            "微信",
                                                            selectMoney);
                                                    if (wxPayResult.getErrCode()==0){
                                                        //如果支付成功 上报支付数据
                                                        ApiReportedUtils.successNewPayStatus(selectGoodsName,
                                                                AppUtilsDevices.getIMEI(MemberVipActivity.this),
                                                                DeviceUtils.getManufacturer(),
                                                                AppUtils.getAppVersionName(),
                                                                DevicesUtil.getOaid(),
                                                                tranNumber,
                                                                1,
                                                                selectMoney,
                                                                AppUtils.getAppPackageName(),
                                                                "weixin",
                                                                System.currentTimeMillis(),
                                                                DeviceUtils.getAndroidID(),
                                                                DeviceUtils.getModel()
                                                        );
                                                        //查询订单状态
                                                        getQueryTran();
                                                    }

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // A cancellation is recognised by comparing the
                                                    // error message with the payment-cancelled text. Any
                                                    // other error only shows a toast.
                                                    if (e.getMessage().equals("支付取消")) {
                                                        ApiReportedUtils.successNewPayStatus(tranNumber,
                                                                "支付取消",
                                                                System.currentTimeMillis(),
                                                                AppUtils.getAppPackageName(),
                                                                AppUtils.getAppVersionCode(),
                                                                "微信",
                                                                selectMoney);
                                                        try {
                                                            // Skips showing a dialog for an activity that is
                                                            // already finishing. Exceptions thrown while
                                                            // building the dialog are caught and printed.
                                                            if (!isFinishing()) {
                                                                final GiveUpVipDialog giveUpVipDialog = new GiveUpVipDialog(MemberVipActivity.this, prerogativeList);
                                                                giveUpVipDialog.showDialog(MemberVipActivity.this);
                                                                giveUpVipDialog.setBuyButton(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        if (!NetworkUtils.isConnected()) {
                                                                            ToastUtils.showShort("当前网络不可用~");
                                                                            return;
                                                                        }
                                                                        giveUpVipDialog.closeDialog();
                                                                        // Retrying calls wxPay again, which reads the
                                                                        // current selection and creates a new order and
                                                                        // trade number.
                                                                        wxPay();
                                                                    }
                                                                });

                                                                giveUpVipDialog.setLeaveButton(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        ToastUtils.showShort("残忍拒绝");
                                                                        giveUpVipDialog.closeDialog();
                                                                    }
                                                                });

                                                            }
                                                        } catch (Exception exception) {
                                                            exception.printStackTrace();
                                                        }

                                                    }
                                                    // Shown for every error, so a cancellation produces
                                                    // both the dialog and this toast.
                                                    ToastUtils.showShort(e.getMessage());
                                                }

                                                @Override
                                                public void onComplete() {

                                                }
                                            });
                                        }

                                    }
                                }

                            }
                        });
            }
        } catch (Exception e) {
            // Any exception thrown while preparing the order lands here and shows the retry toast;
            // exceptions inside the asynchronous callbacks do not reach this block.
            ToastUtils.showShort("当前网络不佳,请重新支付");
            e.printStackTrace();
        }

    }

    /**
     * 查询支付订单是否成功
     */
    public void getQueryTran() {
        // Confirms the order by its trade number. Only a response with code 200 triggers the
        // user-info refresh and the possible switch to the lifetime layout.
        HashMap<String, String> params = new HashMap<>();
        params.put("transno", tranNumber);
        OkHttpUtils
                .get()
                .url("https://api.vipcenter.example/pay/QueryTran")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("mrs", "============onError===========");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("mrs", "============onResponse===========" + response);
                        if (!TextUtils.isEmpty(response)) {
                            HttpResoneBean httpResoneBean = GsonUtils.fromJson(response, HttpResoneBean.class);
                            if (httpResoneBean.getCode() == 200) {
                                //如果支付成功重新获取用户信息
                                getUserinfo(userToken);

                                // When the goods just bought is the lifetime tier, the lifetime
                                // flag is saved and the screen switches at once to the lifetime
                                // panels, without waiting for getUserinfo.
                                if ("终身VIP会员".equals(selectGoodsName)) {
                                    SharedPUtils.setIsVipLife(MemberVipActivity.this, true);
                                    LinearLayout.LayoutParams layoutPrames = (LinearLayout.LayoutParams) recycler_prerogativeview_menu.getLayoutParams();
                                    layoutPrames.setMargins(0, 0, 0, DisplayUtilSDK.dip2px(MemberVipActivity.this, 220));
                                    recycler_prerogativeview_menu.setLayoutParams(layoutPrames);

                                    vip_time.setText("终身VIP会员");
                                    vipdate_list_menu.setVisibility(View.GONE);
                                    zsvip_title_menu.setVisibility(View.VISIBLE);
                                    bottom_pay_menu.setVisibility(View.GONE);
                                    zsvip_bottom_menu.setVisibility(View.VISIBLE);
                                    view_isvgone.setVisibility(View.GONE);

                                }

                            }

                        }

                    }
                });

    }

    /**
     * 获取用户信息
     */
    public void getUserinfo(String token) {
        // Reloads the user's status with the given token. Every decision below depends on the
        // detail having a non-empty token expiry; without one, nothing is changed.
        OkHttpUtils
                .get()
                .url("https://api.vipcenter.example/user/GetUserInfo")
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("mrs", "============onError===========");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d("mrs", "============onResponse===========" + s);
                        if (!TextUtils.isEmpty(s)) {
                            UserInfoBean userInfoBean = GsonUtils.fromJson(s, UserInfoBean.class);
                            if (userInfoBean != null) {
                                if (userInfoBean.getDetail() != null) {
                                    if (!TextUtils.isEmpty(userInfoBean.getDetail().getTokenExpired())) {
                                        //判断token是否过期 如果过期 loginSuccess设置为false
                                        boolean tokenIsLeave = AppUtilsDevices.DateTimeSP(userInfoBean.getDetail().getTokenExpired());
                                        // When AppUtilsDevices.DateTimeSP returns true for the
                                        // token expiry, only the login flag is cleared. No VIP
                                        // flag or screen update happens in that branch.
                                        if (tokenIsLeave) {
                                            //如果token过期 登录状态设置为false
                                            SharedPUtils.setUserSuccess(MemberVipActivity.this, false);

                                        } else {//如果没有过期

                                            // The VIP branch, and the navigation that follows it,
                                            // runs only when the VIP expiry is non-empty, so a
                                            // user without one gets no refresh from this call.
                                            if (!TextUtils.isEmpty(userInfoBean.getDetail().getVIPExpired())) {

                                                // Stays null unless the lifetime check below
                                                // succeeds, so PaySuccessActivity receives either
                                                // null or the lifetime-member text.
                                                String VIPExpired = null;
                                                //判断用户的VIP是否过期 如果过期setIsVip(false) setIsVipLife(false)
                                                boolean timeVipLeave = AppUtilsDevices.DateTimeSP(userInfoBean.getDetail().getVIPExpired());
                                                // A true result clears both VIP flags and shows the
                                                // expiry date formatted by Date2ms as already
                                                // passed.
                                                if (timeVipLeave) {
                                                    //如果过期了
                                                    SharedPUtils.setIsVip(MemberVipActivity.this, false);
                                                    SharedPUtils.setIsVipLife(MemberVipActivity.this, false);
                                                    String vipExpired = AppUtilsDevices.Date2ms(userInfoBean.getDetail().getVIPExpired());
                                                    vip_time.setText("您的会员已在" + vipExpired + "过期");

                                                } else {//如果没过期
                                                    //记录到期时间
                                                    SharedPUtils.setVipExpire(MemberVipActivity.this, userInfoBean.getDetail().getVIPExpired());
                                                    //VIP会员状态设置为true
                                                    SharedPUtils.setIsVip(MemberVipActivity.this, true);

                                                    vip_time.setText(AppUtilsDevices.Date2ms(userInfoBean.getDetail().getVIPExpired()) + "到期,购买后有效期将顺延");
                                                    //判断到期时间是否为终身 是则给予终身权益
                                                    boolean with1997 = AppUtilsDevices.DateTimeSPYear(userInfoBean.getDetail().getVIPExpired());
                                                    if (with1997) {
                                                        SharedPUtils.setIsVipLife(MemberVipActivity.this, true);
                                                        vip_time.setText("终身会员");
                                                        VIPExpired = "终身会员";

                                                    }
                                                }
                                                //判断如果是指定包名的app  则去支付成功页面
                                                if (AppUtils.getAppPackageName().equals("com.example.a14409.countdownday")) {
                                                    Intent intent = new Intent(MemberVipActivity.this, PaySuccessActivity.class);
                                                    intent.putExtra("user_WxAppid", user_WxAppid);
                                                    intent.putExtra("AuthSDKInfoStr", authSDKInfoStr);
                                                    intent.putExtra("VIPExpired", VIPExpired);
                                                    startActivityForResult(intent, 10088);
                                                } else {
                                                    initUserData();
                                                }


                                            }
                                        }

                                    }
                                }
                            }
                        }

                    }
                });
    }

    /**
     * 支付宝支付
     */
    public void aliPay() {
        try {
            // Uses the same default rule as wxPay: index 0 unless the user tapped a tier.
            if (vipPrices_list != null) {
                if (!isOnItem) {//没有被点击的时候才会变成第一个   默认都是第一个
                    select_vipPrices = vipPrices_list.get(0);
                }
            }
            if (select_vipPrices == null){
                return;
            }
            // Stored for the Alipay callbacks in payTheOrder, which report them and pass the goods
            // name on to getQueryTran.
            selectGoodsName = select_vipPrices.getGoodsName();
            selectMoney = select_vipPrices.getPriceNow() + "";
            HashMap<String, String> params = new HashMap<>();
            params.put("goodsId", select_vipPrices.getGoodsId());
            params.put("pkgname", AppUtils.getAppPackageName());
            params.put("goodsName", select_vipPrices.getGoodsName());
            params.put("token", userToken);
            params.put("money", select_vipPrices.getPriceNow() + "");

            OkHttpUtils
                    .post()
                    .url("https://api.vipcenter.example/pay/AliVIPPay")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Log.d("mrs", "============getPayQQonError===========");

                        }

                        @Override
                        public void onResponse(String s, int i) {
                            Log.d("mrs", "============onResponse===========" + s);
                            if (!TextUtils.isEmpty(s)) {
                                AilPayResultBean ailPayResultBean = GsonUtils.fromJson(s, AilPayResultBean.class);
                                // On code 200 the trade number is kept and the detail string is
                                // passed on as the order string for the Alipay library; any other
                                // reply shows the server's message.
                                if (ailPayResultBean != null && ailPayResultBean.getCode() == 200) {
                                    tranNumber = ailPayResultBean.getTradeNo();
                                    payTheOrder(ailPayResultBean.getDetail());
                                } else {
                                    ToastUtils.showShort(ailPayResultBean.getMsg());
                                }
                            }

                        }
                    });
        } catch (Exception e) {
            // Exceptions while preparing the order are only printed, with no toast, unlike wxPay.
            e.printStackTrace();
        }

    }

    /**
     * 支付宝支付
     */
    protected void payTheOrder(String tradeStr) {
        // Starts the Alipay payment with this activity and the order string, then handles the
        // single result or error the observable emits.
        new RxAliPay()
                .with(MemberVipActivity.this, tradeStr)
                .requestPay()
                .subscribe(new Observer<PayResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PayResult mPayResult) {
                        //如果支付成功 更新用户信息
                        getUserinfo(userToken);

                        //支付宝支付
                        ApiReportedUtils.successNewPayStatus(tranNumber,
                                mPayResult.getErrInfo(),
                                System.currentTimeMillis(),
                                AppUtils.getAppPackageName(),
                                AppUtils.getAppVersionCode(),
                                "支付宝",
                                selectMoney);

                        //如果支付成功 上报支付数据
                        ApiReportedUtils.successNewPayStatus(selectGoodsName,
                                AppUtilsDevices.getIMEI(MemberVipActivity.this),
                                DeviceUtils.getManufacturer(),
                                AppUtils.getAppVersionName(),
                                DevicesUtil.getOaid(),
                                tranNumber,
                                1,
                                selectMoney,
                                AppUtils.getAppPackageName(),
                                "alipay",
                                System.currentTimeMillis(),
                                DeviceUtils.getAndroidID(),
                                DeviceUtils.getModel()
                        );


                        //查询订单状态
                        getQueryTran();

                        Toast.makeText(MemberVipActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is cast to PayFailedException to read its error code, which is
                        // logged and used to choose the dialog.
                        PayFailedException payFailedException = (PayFailedException) e;
                        Log.d("mrs", "=========支付宝返回============" + payFailedException.getErrCode());


                        //支付宝支付
                        ApiReportedUtils.successNewPayStatus(tranNumber,
                                "支付取消",
                                System.currentTimeMillis(),
                                AppUtils.getAppPackageName(),
                                AppUtils.getAppVersionCode(),
                                "支付宝",
                                selectMoney);
                        // Only this one error-code string opens GiveUpVipDialog, whose buy button
                        // runs aliPay again with a new order.
                        if ("6001".equals(payFailedException.getErrCode())) {
                            if (!isFinishing()) {
                                final GiveUpVipDialog giveUpVipDialog = new GiveUpVipDialog(MemberVipActivity.this, prerogativeList);
                                giveUpVipDialog.showDialog(MemberVipActivity.this);
                                giveUpVipDialog.setBuyButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!NetworkUtils.isConnected()) {
                                            ToastUtils.showShort("当前网络不可用~");
                                            return;
                                        }
                                        giveUpVipDialog.closeDialog();
                                        aliPay();
                                    }
                                });

                                giveUpVipDialog.setLeaveButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastUtils.showShort("残忍拒绝");
                                        giveUpVipDialog.closeDialog();
                                    }
                                });

                            }
                        }
                        Log.e("ErrCode:", payFailedException.getErrCode());
                        // A toast with the error message is shown for every error, including the
                        // one that opens the dialog.
                        Toast.makeText(MemberVipActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login screens return under 10010. A result carrying "back" set to true skips the
        // refresh; no data or a false flag redraws the screen with the new login state.
        if (requestCode == 10010) {
            Log.d("zzz", "===========requestCode========");
            if (data != null) {
                boolean isBack = data.getBooleanExtra("back", false);
                if (isBack) {
                    return;
                }
            }
            initUserData();


        }
        // PaySuccessActivity returns under 10088, and the screen is always redrawn afterwards.
        if (requestCode == 10088) {
            initUserData();
        }
    }


    /**
     * 同步用户信息 有登录 无登录 以及判断当前用户的身份 回显不同的样式
     */
    public void initUserData() {
        // Not logged in: the user is shown under an anonymous local name, and the same VIP checks
        // as the logged-in branch decide the layout.
        if (!SharedPUtils.getUserSuccess(this)) {
            //没有登陆制造本地匿名用户名  判断用户的会员状态
            getVipPrices();

            //判断是否有本地的匿名用户名
            if (!TextUtils.isEmpty(SharedPUtils.getAnonymousName(this))) {
                user_name.setText(SharedPUtils.getAnonymousName(this));
            } else {
                String name = "用户" + AppUtilsDevices.getRandom();
                SharedPUtils.setAnonymousName(this, name);
                user_name.setText(name);
            }

            if (SharedPUtils.getIsVip(this)) {
                userIsVip = true;
                //终身会员
                if (SharedPUtils.getIsVipLife(this)) {
                    getVipPermanentDetail();
                    LinearLayout.LayoutParams layoutPrames = (LinearLayout.LayoutParams) recycler_prerogativeview_menu.getLayoutParams();
                    layoutPrames.setMargins(0, 0, 0, 0);
                    recycler_prerogativeview_menu.setLayoutParams(layoutPrames);
                    vip_time.setText("终身会员");
                    vipdate_list_menu.setVisibility(View.GONE);
                    zsvip_title_menu.setVisibility(View.VISIBLE);
                    bottom_pay_menu.setVisibility(View.GONE);
                    view_isvgone.setVisibility(View.GONE);
                    zsvip_bottom_menu.setVisibility(View.VISIBLE);

                } else {
                    getVipPrices();
                    zsvip_bottom_menu.setVisibility(View.GONE);
                    bottom_pay_menu.setVisibility(View.VISIBLE);
                    vipdate_list_menu.setVisibility(View.VISIBLE);
                    zsvip_title_menu.setVisibility(View.GONE);
                    view_isvgone.setVisibility(View.VISIBLE);


                    String vipExpire = SharedPUtils.getVipExpire(this);
                    // No stored expiry leaves userIsVip true and the previous date text unchanged.
                    // With a stored expiry, a true DateTimeSP result clears the persisted VIP flag
                    // as well.
                    if (!TextUtils.isEmpty(vipExpire)) {
                        //判断时间是否过期
                        boolean timeLeave = AppUtilsDevices.DateTimeSP(vipExpire);
                        if (timeLeave) {
                            userIsVip = false;
                            //如果过期了
                            SharedPUtils.setIsVip(this, false);

                            vip_time.setText("您的会员已在" + AppUtilsDevices.Date2ms(vipExpire) + "过期");
                        } else {
                            userIsVip = true;
                            vip_time.setText(AppUtilsDevices.Date2ms(vipExpire) + "到期,购买后有效期将顺延");
                        }
                    }

                    LinearLayout.LayoutParams layoutPrames = (LinearLayout.LayoutParams) recycler_prerogativeview_menu.getLayoutParams();
                    // The 220dp bottom margin is applied whenever the pay bar is visible, which is
                    // every layout but the lifetime one.
                    layoutPrames.setMargins(0, 0, 0, DisplayUtilSDK.dip2px(this, 220));
                    recycler_prerogativeview_menu.setLayoutParams(layoutPrames);


                }


            } else {
                vip_time.setText("查看会员特权");
                RequestOptions options = new RequestOptions()
                        .circleCrop();
                // The cast selects Glide's Activity overload, so the image request follows this
                // activity's lifecycle.
                Glide.with((Activity) this)
                        .load(R.mipmap.user_nologin_icon)
                        .apply(options)
                        .into(user_img);

                zsvip_bottom_menu.setVisibility(View.GONE);
                bottom_pay_menu.setVisibility(View.VISIBLE);
                vipdate_list_menu.setVisibility(View.VISIBLE);
                zsvip_title_menu.setVisibility(View.GONE);
                view_isvgone.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams layoutPrames = (LinearLayout.LayoutParams) recycler_prerogativeview_menu.getLayoutParams();
                layoutPrames.setMargins(0, 0, 0, DisplayUtilSDK.dip2px(this, 220));
                recycler_prerogativeview_menu.setLayoutParams(layoutPrames);

            }
            // The stored offline token is picked up again here, because the anonymous registration
            // started in initData may have finished since.
            if (!TextUtils.isEmpty(SharedPUtils.getString(this, "userOfflinetoken"))) {
                userToken = SharedPUtils.getString(this, "userOfflinetoken");
            }
        } else {
            // Logged in: the avatar, nickname and token come from the stored user, and a null user
            // leaves these views and userToken unchanged.
            mUser = SharedPUtils.getUserLogin(this);

            toolbar_title.setText("会员中心");

            if (mUser != null) {
                RequestOptions options = new RequestOptions()
                        .circleCrop();
                Glide.with((Activity) this)
                        .load(mUser.getHeadimgurl())
                        .apply(options)
                        .into(user_img);
                user_name.setText(mUser.getNickname());
                userToken = mUser.getToken();
            }
            if (SharedPUtils.getIsVip(this)) {
                userIsVip = true;

                // The logged-in VIP layouts repeat the anonymous ones: a lifetime layout without a
                // pay bar, or an expiry check with the pay bar shown.
                if (SharedPUtils.getIsVipLife(this)) {
                    getVipPermanentDetail();
                    LinearLayout.LayoutParams layoutPrames = (LinearLayout.LayoutParams) recycler_prerogativeview_menu.getLayoutParams();
                    layoutPrames.setMargins(0, 0, 0, 0);
                    recycler_prerogativeview_menu.setLayoutParams(layoutPrames);
                    vip_time.setText("终身会员");
                    vipdate_list_menu.setVisibility(View.GONE);
                    zsvip_title_menu.setVisibility(View.VISIBLE);
                    bottom_pay_menu.setVisibility(View.GONE);
                    zsvip_bottom_menu.setVisibility(View.VISIBLE);
                    view_isvgone.setVisibility(View.GONE);

                } else {
                    getVipPrices();
                    zsvip_bottom_menu.setVisibility(View.GONE);
                    bottom_pay_menu.setVisibility(View.VISIBLE);
                    vipdate_list_menu.setVisibility(View.VISIBLE);
                    zsvip_title_menu.setVisibility(View.GONE);
                    view_isvgone.setVisibility(View.VISIBLE);

                    String vipExpire = SharedPUtils.getVipExpire(this);
                    if (!TextUtils.isEmpty(vipExpire)) {
                        //判断时间是否过期
                        boolean timeLeave = AppUtilsDevices.DateTimeSP(vipExpire);
                        if (timeLeave) {
                            userIsVip = false;
                            //如果过期了
                            SharedPUtils.setIsVip(this, false);

                            vip_time.setText("您的会员已在" + AppUtilsDevices.Date2ms(vipExpire) + "过期");
                        } else {
                            userIsVip = true;
                            vip_time.setText(AppUtilsDevices.Date2ms(vipExpire) + "到期,购买后有效期将顺延");
                        }
                    }

                    LinearLayout.LayoutParams layoutPrames = (LinearLayout.LayoutParams) recycler_prerogativeview_menu.getLayoutParams();
                    layoutPrames.setMargins(0, 0, 0, DisplayUtilSDK.dip2px(this, 220));
                    recycler_prerogativeview_menu.setLayoutParams(layoutPrames);
                }


            } else {

                // Non-VIP logged-in users see the expired text when an old expiry date is stored,
                // otherwise the basic-version label.
                userIsVip = false;
                getVipPrices();

                zsvip_bottom_menu.setVisibility(View.GONE);
                bottom_pay_menu.setVisibility(View.VISIBLE);
                vipdate_list_menu.setVisibility(View.VISIBLE);
                zsvip_title_menu.setVisibility(View.GONE);
                view_isvgone.setVisibility(View.VISIBLE);

                String vipExpire = SharedPUtils.getVipExpire(this);
                if (!TextUtils.isEmpty(vipExpire)) {
                    vip_time.setText("您的会员已在" + AppUtilsDevices.Date2ms(vipExpire) + "过期");
                } else {
                    vip_time.setText("基础版本");
                }

                LinearLayout.LayoutParams layoutPrames = (LinearLayout.LayoutParams) recycler_prerogativeview_menu.getLayoutParams();
                layoutPrames.setMargins(0, 0, 0, DisplayUtilSDK.dip2px(this, 220));
                recycler_prerogativeview_menu.setLayoutParams(layoutPrames);

                bottom_pay_menu.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * 获取永久会员权益
     */
    public void getVipPermanentDetail() {
        // Works like getPrivileges but asks for the permanent privileges by package name; it is
        // used only for lifetime members.
        HashMap<String, String> params = new HashMap<>();
        params.put("pkgName", AppUtils.getAppPackageName());
        OkHttpUtils
                .post()
                .url("https://api.vipcenter.example/vip/GetVIP_PermanentDetailByPkgName")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("mrs", "============onError===========");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("mrs", "============onResponse===========" + response);
                        if (!TextUtils.isEmpty(response)) {
                            PrerogativeBean prerogativeBean = GsonUtils.fromJson(response, PrerogativeBean.class);
                            if (prerogativeBean != null) {
                                if (prerogativeBean.getDetail() != null) {
                                    prerogativeList = prerogativeBean.getDetail();
                                    PrerogativeVipAdapter adapter = new PrerogativeVipAdapter(MemberVipActivity.this, prerogativeList);
                                    recycler_prerogativeview.setAdapter(adapter);
                                    //监听RecyclerView布局完成
                                    viewTreeObserver = recycler_prerogativeview.getViewTreeObserver();
                                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            recycler_prerogativeview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            //这里返回值是当前的recycleview的总的高度
                                            recyclerHeight = recycler_prerogativeview.getHeight();
                                            Log.d("zz", "=============获取到的高度是===========" + recyclerHeight);

                                        }
                                    });
                                }

                            }
                        }

                    }
                });

    }


    @Override
    protected void initListener() {

    }


    @Override
    public void onBackPressed() { //监听返回事件
        // Does not call super.onBackPressed: leaving is done by finish, either directly or from
        // the dialog's close button.
        if (!userIsVip && !TextUtils.isEmpty(clsName)) {
            stimulateVideoDialog = new StimulateVideoDialog(this);
            stimulateVideoDialog.showDialog(this);
            stimulateVideoDialog.setStartVideoButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSLVideo(clsName);
                    stimulateVideoDialog.closeDialog();
                }
            });

            stimulateVideoDialog.setCloseButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stimulateVideoDialog.closeDialog();
                    finish();
                }
            });

        } else {
            finish();
        }
    }


    /**
     * 判断是否走激励视频
     *
     * @param className
     */
    public void openSLVideo(String className) {
        try {
            // The class must have a public no-argument constructor. Any failure, such as an
            // unknown class name or an inaccessible constructor, is printed and ignored.
            Class<?> aClass = Class.forName(className);
            Object o = aClass.newInstance();
            // An instance that does not implement SlVideoSDKInterface is created and dropped
            // without effect.
            if (o instanceof SlVideoSDKInterface) {
                ((SlVideoSDKInterface) o).openSlVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Refreshes only when the in-memory flag says non-VIP while the stored flag says VIP,
            // for example after getUserinfo has saved a new VIP status. Exceptions are printed and
            // ignored.
            if (!userIsVip) {
                if (SharedPUtils.getIsVip(this)){
                    //会员状态改变 刷新用户信息
                    initUserData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
