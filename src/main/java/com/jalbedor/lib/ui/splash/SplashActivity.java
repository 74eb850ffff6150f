/*
 * Runs the launch screen's ad flow: after the user accepts the privacy dialog it asks the server
 * for an ad order, turns each listed provider into a queued Runnable, and runs them front to back
 * through nextAd(). A 5-second MyCountDownTimer and delayed posts on two Handlers are fallbacks
 * that run callbacks if no ad callback ends the splash, and cleanLoop() cancels all of them before
 * a new one is armed or the screen exits. Leaving for a landing page, VIP page or other action
 * goes through onPause, which stores callbacks in restartPageRun so that onResume continues to the
 * main screen. Subclasses must supply initSDK() and gotoMain() and can change behaviour through
 * the protected hooks.
 */
package com.jalbedor.lib.ui.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.jalbedor.baselibrary.activity.BaseActivity;
import com.jalbedor.baselibrary.activity.CommonWebViewActivity;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.baselibrary.utils.CommonUtils;
import com.jalbedor.lib.R;
import com.jalbedor.lib.bean.HttpResultBean;
import com.jalbedor.lib.utils.SlVideoSDKCallBack;
import com.jalbedor.login.ui.MemberVipActivity;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.jalbedor.oaid.DevicesUtil;
import com.jalbedor.sdk.Ad;
import com.jalbedor.sdk.SplashADInfo;
import com.jalbedor.sdk.SplashFullScreenAD;
import com.jalbedor.sdk_3.Hs;
import com.tencent.klevin.KleinManager;
import com.tencent.klevin.base.callback.KleinResponseCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Splash screen that asks the server for an ad provider order, queues one task per provider in
 * adTasks and tries them in turn. Every failure path calls nextAd(), and every dismiss, skip or
 * timeout path ends in callbacks, which opens the main screen.
 */
public abstract  class SplashActivity extends BaseActivity implements SplashADListener, CancelAdapt {


    /**
     * Set to System.currentTimeMillis() by initAdConfig() when the server request and countdown
     * start; it is static so code outside this activity can read when the flow began.
     */
    public static long openTime;
    /**
     * Runnable that onResume() runs once and then clears. It is set to callbacks by onPause(), by
     * the VIP and action runnables and by two Tencent cache events, and reset by cleanAdState().
     */
    private Runnable restartPageRun;
    private TTAdNative mTTAdNative;
    ImageView imgSplash;
    private RelativeLayout container;
    private RelativeLayout adsRl;

    private TextView appname_text;
    TextView mTvSkip;
    TextView mVipSkip;
    /**
     * csjAD() calls getExtraInfo() first, which replaces this with the intent's "is_express" extra
     * (false when absent). The initial true therefore only lasts when getIntent() returns null.
     */
    private boolean mIsExpress = true;

    /**
     * Read from the intent extra "isAd" inside initAdConfig(). It starts false, so the first
     * accepted privacy dialog always starts the ad config; after that a true extra stops a repeat.
     */
    private boolean isAD = false;
    /**
     * Load timeout in milliseconds passed to loadSplashAd in csjAD().
     */
    private static final int AD_TIME_OUT = 3000;


    /**
     * True between onResume() and onPause(). Failure and time-over callbacks check it so that
     * nextAd() or callbacks do not run while the screen is in the background; the resume path
     * handles that case instead.
     */
    private boolean isShow = true;

    /**
     * Carries the delayed callbacks posts from smAd() and the no-ad branches. cleanLoop() and
     * every ad click clear it so a pending jump does not fire under a landing page.
     */
    private final SmHandler handler = new SmHandler(this);


    /**
     * Created once by fetchSplashAD(); onADClicked() reads its ext map for the click URL.
     */
    private SplashAD splashADScreen;
    /**
     * 5000 ms total with a tick every 1000 ms; onTick rewrites the skip label and onFinish posts
     * callbacks. Any started run therefore ends the splash after about 5 s unless cleanLoop()
     * cancels it first.
     */
    private final MyCountDownTimer mCountDownTimer = new MyCountDownTimer(5000, 1000);
    /**
     * Consumed front-first by nextAd() through pop(). loadAdList() and yesAd() each clear it
     * before refilling, so a new order replaces the old one instead of appending.
     */
    private final LinkedList<Runnable> adTasks = new LinkedList<>();

    /**
     * initCode() runs from the base constructor, before a subclass's own field initialisers and
     * before onCreate(), so an override cannot rely on its fields or on a window or view.
     */
    public SplashActivity() {
        initCode();
    }

    /**
     * When true, callbacks only leaves the splash if the preference KEY_IS_SHOW_PRIVACYDIALOG is
     * true; returning false makes callbacks go to the main screen without that check.
     */
    protected boolean showPrivacyDialog() {
        return true;
    }

    /**
     * Does nothing unless the stored "is_open_ad" flag is true, which initHttp() or yesAd() write.
     * It is static so it can be called with any Activity.
     */
    public static void getAppSwitchConfig(Activity activity) {
        if (SPStaticUtils.getBoolean("is_open_ad")) {
            Log.d("snmitest", "adconfig  getAppSwitchConfig");
            //配置
            Hs.config(activity, ADConstant.CONFIG_ID, ADConstant.CONFIG_ID);
            Ad.configAD(activity);
            //第一个参数 activity  第二个参数 appId 第三个参数 app的智能锁屏广告位id
            Ad.initLockerAd(activity, ADConstant.SM_APPID, ADConstant.LOCK_START_SCREEN);
        }
    }

    /**
     * Value in dp; initView() converts it to pixels for the top padding of the buttons container.
     */
    protected int getButtonPaddingTop() {
        return 0;
    }

    /**
     * Any exception is caught and dropped; if the first call throws, the second is skipped.
     */
    public static void clean(Context context) {
        try {
            Hs.clear(context);
            Ad.clear(context);
        } catch (Exception e) {

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The foreground/background flag is copied into SplashActivityLifecycleCallBack before
        // register() so the registered callbacks see the subclass's choice.
        if (isSuperBigAd()) {
            SplashActivityLifecycleCallBack.useForegroundBackground = useForegroundBackground();
            SplashActivityLifecycleCallBack.register(getApplication());

        }
        // Resets navigation state so a fresh creation does not run a restart runnable left from
        // earlier use.
        cleanAdState();

        ApiUtils.report("app_start");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The dialog is shown once the window is attached. Declining finishes the activity without
        // any ad request; accepting initialises the SDKs and then starts the ad config.
        CommonUtils.startPrivacyDialog(this, new CommonUtils.OnClick() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRight() {
                // initSDK() comes first so the subclass's SDK setup is done before any queued
                // provider task can run.
                initSDK();
                //检测ad配置表
                if (!isAD) {
                    Log.d("drachfly", "isAD");
                    initAdConfig();
                }
            }
        });
    }

    /**
     * Returning true makes initAdConfig() skip the server request and countdown, so the splash
     * stays until the user taps skip.
     */
    protected boolean isTest() {
        return false;
    }

    /**
     * Copied into SplashActivityLifecycleCallBack in onCreate() before its register() call.
     */
    protected boolean useForegroundBackground() {
        return true;
    }

    /**
     * Subclass hook, called only after the user accepts the privacy dialog.
     */
    protected abstract void initSDK();

    /**
     * Empty hook called from the constructor.
     */
    protected void initCode() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the existing activity resets the same flags as onCreate(), dropping any
        // pending restart runnable.
        cleanAdState();
    }

    private void cleanAdState() {
        // Returns every navigation flag to its starting value: no pending resume action, and the
        // skip counter back to 5.
        isAdNextPage = false;
        restartPageRun = null;
        hasStartPrivacyDialog = true;
        isSkipNumber = 5;
    }

    private boolean hasStartPrivacyDialog = true;
    private int isSkipNumber = 5;

    @Override
    protected void onResume() {
        // isShow is restored before anything else so that ad callbacks arriving after resume can
        // again advance the queue or leave the splash.
        super.onResume();
        isShow = true;
        // After a pause this is normally callbacks, so returning from a landing page, the VIP
        // screen or an action page continues to the main screen. On a first resume both tests fail
        // and only the skip listener is attached.
        if (isAdNextPage || restartPageRun != null) {
            Log.d("mrs", "==========onResume==========");
            restartPageRun.run();
            restartPageRun = null;
        } else {
            mTvSkip.setOnClickListener(mTvSkipOnClickListener);
        }
    }

    @Override
    protected void onPause() {
        // Stops the countdown and every posted jump so nothing navigates while the screen is
        // hidden; the stored callbacks finishes the flow on the next resume.
        Log.d("mrs", "==========onPause==========");
        cleanLoop();
        isShow = false;
        isAdNextPage = true;
        restartPageRun = callbacks;
        super.onPause();
    }

    protected void initAdConfig() {
        // cleanLoop() runs before the request so no earlier timer or post can fire during the new
        // one. The countdown then starts alongside the request, so if the server or the first ad
        // is slow, onFinish still ends the splash after about 5 s.
        isAdNextPage = false;
        cleanLoop();
        if (!isTest()) {
            AdvertisingUtils.initSmConifg();
            initHttp();
            isAD = getIntent().getBooleanExtra("isAd", false);
            openTime = System.currentTimeMillis();
            mCountDownTimer.start();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.sm_lib_activity_splash;
    }

    protected void noAd() {
        // Unlike callbacks, this path calls gotoMain() directly without the privacy-preference
        // check, after storing both ad switches as off.
        Log.d("drachfly", "noad");

        SPStaticUtils.put("is_open_ad", false);
        SPStaticUtils.put("Close_App_isOpen_ad", false);
        gotoMain();
        finish();
    }

    /**
     * @param sdkTypes 先加载那个广告
     */
    protected void yesAd(int... sdkTypes) {

        // Lets a subclass set the order without the server. For example yesAd(3, 2) stores 3 as
        // "is_ad_order", queues the csj task and then the gdt task when their ids are non-empty,
        // and nextAd() starts csj at once. With no arguments the queue is empty and nextAd() goes
        // straight to callbacks.
        SPStaticUtils.put("is_open_ad", true);
        SPStaticUtils.put("Close_App_isOpen_ad", true);
        if (sdkTypes.length != 0) {
            SPStaticUtils.put("is_ad_order", sdkTypes[0]);
        }
        // Today's open counter is keyed by the current date string, so each day gets its own
        // entry; here it is set to 101.
        SPStaticUtils.put("Close_App_isOpen_ad_Num" + DateUtil.getCurrentDateStr(DateUtil.FORMAT_TYPE_DATE2), 101);
        //设置配置广告
        adTasks.clear();
        for (int sdkType : sdkTypes) {
            insertAdTask(sdkType);
        }
        nextAd();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {

        // The lookups are stored for the ad code: container and adsRl host provider views, and
        // imgSplash shows the default or self-served image.
        container = findViewById(R.id.web_menu);
        mTvSkip = findViewById(R.id.skipButton_sdk);
        mVipSkip = findViewById(R.id.vipButton_sdk);
        adsRl = findViewById(R.id.adsRl);
        imgSplash = findViewById(R.id.start_img);
        appname_text = findViewById(R.id.appname_text);
        // If the layout has no appname_text, the method returns here and neither skip listener nor
        // the second button's text is set.
        if (appname_text == null) {
            return;
        }
        appname_text.setText(AppUtils.getAppName());


        mTvSkip.setOnClickListener(mTvSkipOnClickListener);
        mVipSkip.setOnClickListener(mVipSkipOnClickListener);
        // The second button's text follows ADConstant.startActionType; the no-ad type hides it,
        // and mVipSkipOnClickListener handles the other three types.
        if (ADConstant.startActionType == ADConstant.STARTACTION_TYPE_AD) {
            mVipSkip.setText("免广告");
        } else if (ADConstant.startActionType == ADConstant.STARTACTION_TYPE_TASK) {
            mVipSkip.setText("领金币");
        } else if (ADConstant.startActionType == ADConstant.STARTACTION_TYPE_FULI) {
            mVipSkip.setText("领现金");
        } else if (ADConstant.startActionType == ADConstant.STARTACTION_TYPE_NO_AD) {
            mVipSkip.setVisibility(View.GONE);
        }

        // getButtonPaddingTop() is in dp and SizeUtils converts it to pixels for the padding.
        findViewById(R.id.buttons).setPadding(0, SizeUtils.dp2px(getButtonPaddingTop()), 0, 0);
    }

    //检查广告是否开启
    protected boolean isShowNoAd() {
        // Returns the stored "is_open_ad" flag, which is false when it was never written.
        if (SPStaticUtils.getBoolean("is_open_ad")) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    private View.OnClickListener mTvSkipOnClickListener = view -> {
        // A tap on skip runs the same exit as every timeout path, so skipping also cancels all
        // pending fallbacks.
        ApiUtils.report("ADLOADSKIP");
        this.callbacks.run();
    };


    private Runnable callbacks = () -> {
        // cleanLoop() runs first so that the timer or a posted copy cannot run this again. When
        // showPrivacyDialog() is true but the preference is false, nothing else happens and, with
        // the fallbacks cancelled, the splash stays open.
        cleanLoop();
        if (showPrivacyDialog()) {
            if (SPStaticUtils.getBoolean("KEY_IS_SHOW_PRIVACYDIALOG", false)) {
                Log.d("mrs", "=====我进来了饿饿=========");
                gotoMain();
                finish();
            }
        } else {
            Log.d("drachfly", "noshow");
            gotoMain();
            finish();
        }
    };


    /**
     * Subclass hook that opens the main screen; callers call finish() right after it.
     */
    protected abstract void gotoMain();

    /**
     * Handler() without arguments binds to the Looper of the thread that builds the activity.
     * Message 1 follows a parsed server reply and 2 a failure, but both take the same branch.
     */
    private final Handler handlerInitSplash = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                case 2:
                    // When AD_SPLASH_FIRST_SHOW is false, the very first launch stores "showAd"
                    // and leaves after getInitJump() without ads. On later launches with ads off
                    // nothing is posted here, and the countdown from initAdConfig() ends the
                    // splash.
                    if (ADConstant.AD_SPLASH_FIRST_SHOW) {
                        // 循环加载广告

                        if (SPStaticUtils.getBoolean("is_open_ad", false)) {
                            nextAd();
                        } else {
                            goneSkipBtn();
                            // The skip button is hidden because no ad will show, and the jump is
                            // delayed by getInitJump() milliseconds.
                            handler.postDelayed(callbacks, getInitJump());
                        }
                    } else {
                        if (SPStaticUtils.getBoolean("showAd", false)) {
                            if (SPStaticUtils.getBoolean("is_open_ad", false)) {
                                nextAd();
                            }
                        } else {
                            SPStaticUtils.put("showAd", true);
                            goneSkipBtn();
                            handler.postDelayed(callbacks, getInitJump());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Delay in milliseconds before leaving when no ad is shown; 600 unless overridden.
     */
    protected long getInitJump() {
        return 600;
    }

    //原生广告-------------------------------------------------------------------
    private void gdtAd() {
        // mTvSkip is passed as the SplashAD skip view and this activity as its listener, so the
        // SplashADListener methods below receive its events; the fetch delay passed is 0.
        Log.d("mrs", "GDT");
        ApiUtils.report("GDTADHTTP");
        fetchSplashAD(this, adsRl, mTvSkip, this, 0);
    }

    /**
     * 拉取广告
     */
    private void fetchSplashAD(Activity activity, ViewGroup adsRl, View targetView, SplashADListener listener, int fetchDelay) {
        // Only the first call creates and shows the ad; later calls on the same activity do
        // nothing.
        if (splashADScreen == null) {
            splashADScreen = new SplashAD(activity, targetView, ADConstant.GDT_APPID, ADConstant.GDT_POSID, listener, fetchDelay);
            splashADScreen.fetchAndShowIn(adsRl);
        }
    }

    /**
     * True when onResume() should run restartPageRun instead of just reattaching the skip
     * listener. onPause(), the VIP and action runnables and a Tencent prepare result of 2000 set
     * it.
     */
    private boolean isAdNextPage = false;

    @Override
    public void onADDismissed() {
        Log.d("drachfly", "gdt onADDismissed");
        // A dismissed ad ends the splash; cleanLoop() is repeated inside callbacks, so both are
        // harmless when run twice.
        AdTracker(2, 8);
        cleanLoop();
        callbacks.run();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d("drachfly", adError.getErrorCode() + "gdt onNoAD splash" + adError.getErrorMsg());
        AdTracker(2, 2);
        // The queue only advances while in the foreground; the countdown is then restarted,
        // because onADTick() cancels it while the ad is counting.
        if (isShow) {
            nextAd();
        }
        ApiUtils.report("GDTNOAD");
        mCountDownTimer.start();
    }

    @Override
    public void onADPresent() {
        Log.d("drachfly", "gdt onADPresent");
        AdTracker(2, 5);
        // The static splash image is hidden so it does not cover the ad.
        imgSplash.setVisibility(View.INVISIBLE);
        ApiUtils.report("GDTADSHOWSUCCESS");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.d("drachfly ", expireTimestamp + "long");
        // The skip button is shown only once the ad has loaded.
        visibleSkipBtn();
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {
        ApiUtils.report("GDTADCLICK");
        AdTracker(2, 9);
        // Pending jumps on handler are cleared so the splash does not leave under the opened page;
        // returning from that page goes through onPause() and onResume(), which run callbacks.
        handler.removeCallbacksAndMessages(null);
        String url = "";
        // The URL comes from the ad's ext map under "clickUrl"; a missing key or empty value opens
        // nothing.
        if (splashADScreen.getExt() != null && splashADScreen.getExt().containsKey("clickUrl")) {
            url = (String) splashADScreen.getExt().get("clickUrl");
        }
        if (!TextUtils.isEmpty(url)) {
            Intent webIntent = new Intent(this, CommonWebViewActivity.class);
            webIntent.putExtra("url", url);
            startActivity(webIntent);
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.d("drachfly1", (millisUntilFinished / 1000) + "s " + getResources().getString(R.string.jump_sdk));
        // Integer division floors the seconds, for example 3400 ms gives "3s " plus the jump
        // string.
        mTvSkip.setText((millisUntilFinished / 1000) + "s " + getResources().getString(R.string.jump_sdk));
        // While SplashAD is ticking, the local countdown is cancelled so two counters do not both
        // write the skip label.
        mCountDownTimer.cancel();
    }

    /**
     * Inner class so its callbacks can use the activity's resources and skip label. With 5000 and
     * 1000 it labels about 4 s down to 1 s, then "0s" on finish.
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时时长
         * @param countDownInterval 间隔时长 millisInFuture / countDownInterval = 次数
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("drachfly", (millisUntilFinished / 1000) + "s " + getResources().getString(R.string.jump_sdk));
            mTvSkip.setText((millisUntilFinished / 1000) + "s " + getResources().getString(R.string.jump_sdk));
        }

        @Override
        public void onFinish() {
            mTvSkip.setText("0s " + getResources().getString(R.string.jump_sdk));
            // onFinish posts to handlerInitSplash rather than calling callbacks, so a cleanLoop()
            // that runs first removes the queued exit.
            handlerInitSplash.post(callbacks);
        }

    }

    // 数数统计--------
    public void AdTracker(int companyCode, int status) {
        // Each report passes 1 as the middle argument. companyCode matches the sdkType cases in
        // insertAdTask, 1 to 6, and status 0 is sent when a provider's task starts.
        AdHttpHolderUtils.report(companyCode, 1, status);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are also passed to EasyPermissions, with this activity as the callback receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // 穿山甲广告 ---------------------------------------------------------------------------------------------
    public void csjAD() {
        // The TTAdNative is created for each request from the shared TTAdManagerHolder;
        // getExtraInfo() must run before the AdSlot is built because it can replace CSJ_CODEID and
        // mIsExpress.
        ApiUtils.report("CSJADHTTP");
        //1 step 创建TTAdNative，超时时间设置 穿山甲
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //获得extraInfo
        getExtraInfo();
        //2 step 创建参数对象
        AdSlot adSlot;
        // The express branch asks for a view as large as the app screen from ScreenUtils; the
        // other branch only gives a 1080x1920 image size.
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高，单位dp,请传入实际需要的大小，
            float expressViewWidth = ScreenUtils.getAppScreenWidth();
            float expressViewHeight = ScreenUtils.getAppScreenHeight();
            adSlot = new AdSlot.Builder()
                    //必传参数：广告代码id
                    .setCodeId(ADConstant.CSJ_CODEID)
                    //是否支持DeepLink，设置为true的情况下，会优先尝试下载该广告
                    .setSupportDeepLink(true)
                    //期望图片的宽高（单位是px）--必传参数，使用个性化模板广告忽略 setExpressViewAcceptedSize,广告样式由穿山甲后台条件决定
                    .setImageAcceptedSize(640, 720)
                    //1080*1920 开屏个性化模板广告必须设置 setExpressViewAcceptedSize 广告的宽、高（单位是dp）
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();
        } else {
            //模板广告需要设置期望个性化模板广告的大小,单位dp,开屏广告高要 大于宽高比为 1280*1920 及以上，单位：px
            // 代码位是否属于个性化模板广告，请在穿山甲平台查看
            adSlot = new AdSlot.Builder()
                    //必传参数：广告代码id
                    .setCodeId(ADConstant.CSJ_CODEID)
                    //是否支持DeepLink，设置为true的情况下，会优先尝试下载该广告
                    .setSupportDeepLink(true)
                    //期望图片的宽高（单位是px）--必传参数，使用个性化模板广告忽略 setExpressViewAcceptedSize,广告样式由穿山甲后台条件决定
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        //3 step 请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors and timeouts both move on to the next queued provider.
                nextAd();
                ApiUtils.report("CSJADERROR");
                AdTracker(3, 2);
                LogUtils.d(code, message);
            }

            @Override
            public void onTimeout() {
                nextAd();
                ApiUtils.report("CSJADTIMEOUT");
                AdTracker(3, 3);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad returns without nextAd(), so only the running countdown ends the
                // splash in that case.
                if (ad == null) {
                    return;
                }
                AdTracker(3, 1);
                View view = ad.getSplashView();
                // A missing splash view or container moves on to the next provider instead of
                // showing a blank screen.
                if (view == null || adsRl == null) {
                    nextAd();
                } else {
                    // A finishing activity must not receive the ad view.
                    if (isFinishing()) {
                        return;
                    }
                    // ViewGroup.addView rejects a child that still has a parent, so both
                    // containers are emptied before adsRl and the skip button's parent are added
                    // again; that parent comes after the ad view so the button draws above it.
                    adsRl.removeAllViews();
                    container.removeAllViews();
                    //不强制跳转-在sdk的默认的倒计时结束的回调中判断开屏页面是否在前台来确定是否跳到主页面，防止部分情况开屏页面被广告全屏页面覆盖的时候直接跳到主页面
                    ad.setNotAllowSdkCountdown();
                    adsRl.addView(view);
                    adsRl.addView((View) mTvSkip.getParent());
                    container.addView(adsRl);
                    visibleSkipBtn();
                    // The old fallbacks are cancelled and fresh 5-second ones armed, so the shown
                    // ad gets its full time; setNotAllowSdkCountdown() leaves the jump to these.
                    cleanLoop();
                    mCountDownTimer.start();
                    handlerInitSplash.postDelayed(callbacks, 5000);
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // A click clears posts on handler; the onPause/onResume path then ends the
                        // splash when the user returns.
                        handler.removeCallbacksAndMessages(null);
                        AdTracker(3, 9);
                        ApiUtils.report("CSJADLOADCLICK");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdTracker(3, 5);
                        ApiUtils.report("CSJADLOADSUCCESS");
                    }

                    @Override
                    public void onAdSkip() {
                        AdTracker(3, 7);
                        callbacks.run();
                        ApiUtils.report("CSJADLOADSKIP");
                    }

                    @Override
                    public void onAdTimeOver() {
                        ApiUtils.report("CSJADLOADTIMEOVER");
                        // At time-over in the background nothing runs here; onPause() has already
                        // stored callbacks for onResume().
                        if (isShow) {
                            callbacks.run();
                        }
                    }
                });
                //如果是下载类型的广告，可以设置下载回调
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Per-listener flag so only the first onDownloadActive report and exit
                        // happen, however many progress callbacks follow.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {

                                AdTracker(3, 10);
                                hasShow = true;
                                if (isShow) {
                                    callbacks.run();
                                }
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            AdTracker(3, 11);
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            AdTracker(3, 12);
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LogUtils.d(totalBytes, fileName, appName);
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LogUtils.d(fileName, appName);
                        }

                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * 从启动Intent中读取广告代码位和是否为模板广告
     */
    private void getExtraInfo() {

        // The "splash_rit" extra, when non-empty, overwrites the static CSJ_CODEID, so the change
        // also holds for later requests in the process.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String updatedCodeId = intent.getStringExtra("splash_rit");
        if (!TextUtils.isEmpty(updatedCodeId)) {
            ADConstant.CSJ_CODEID = updatedCodeId;
        }
        mIsExpress = intent.getBooleanExtra("is_express", false);

    }


    /**
     * Touch-down coordinates for the tap test; clickCoords holds down x, down y, up x and up y as
     * strings, in that order.
     */
    private float clickX;
    private float clickY;
    private final String[] clickCoords = new String[4];

    private void smAd() {
        // Posts left by an earlier path are cleared so only this provider's jump remains.
        handler.removeCallbacksAndMessages(null);

        ApiUtils.report("SMADHTTP");
        SplashFullScreenAD splashFullScreenAD = new SplashFullScreenAD(this);
        SplashADInfo splashAD = splashFullScreenAD.getSplashAD(ADConstant.START_SCREEN);
        // With no cached ad, IS_SCREEN is false and the splash leaves after getInitJump() instead
        // of trying the next queued provider.
        if (splashAD == null) {
            ADConstant.IS_SCREEN = false;
            AdTracker(1, 2);
            handler.postDelayed(callbacks, getInitJump());
            ApiUtils.report("SMNOAD");
        } else {
            ApiUtils.report("SMADISSHOW");
            AdTracker(1, 1);
            //显示跳过按钮
            visibleSkipBtn();
            // Old fallbacks are cancelled and new 5-second ones armed for the displayed image.
            cleanLoop();
            mCountDownTimer.start();
            handler.postDelayed(callbacks, 5000);
            ADConstant.IS_SCREEN = true;
            // The image is decoded from the ad's local file path into the splash ImageView, which
            // is made clickable for the touch listener.
            imgSplash.setImageBitmap(BitmapFactory.decodeFile(splashAD.picLocalPath));
            imgSplash.setClickable(true);
            splashFullScreenAD.sendSplashADShowLog(splashAD, container);
            imgSplash.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // The differences are signed, so a release less than 20 px right of and
                        // below the press passes, and any move left or up also passes. For example
                        // down at 100 and up at 50 gives -50, which passes.
                        if ((event.getRawX() - clickX < 20) && (event.getRawY() - clickY < 20)) {
                            clickCoords[2] = "" + event.getRawX();
                            clickCoords[3] = "" + event.getRawY();
                            //防止重复点击
                            if (!isClickedAD) {
                                // isClickedAD is never reset in the shown code, so clickSplashAD
                                // runs at most once per activity.
                                isClickedAD = true;
                                splashFullScreenAD.clickSplashAD(splashAD, clickCoords);
                            }

                        }
                        // The click report and tracker call run on every ACTION_UP, whether or not
                        // the tap test passed.
                        ApiUtils.report("SMADCLICK");
                        AdTracker(1, 9);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        clickX = event.getRawX();
                        clickY = event.getRawY();
                        clickCoords[0] = "" + clickX;
                        clickCoords[1] = "" + clickY;
                        break;
                }

                // Returning true consumes ACTION_DOWN; without that the view would not receive the
                // later ACTION_UP.
                return true;
            });

        }
        //加载下一屏接口 这个接口记得在开启预览界面再调用吧
        Ad.prepareSplashAd(this, ADConstant.SM_APPID, ADConstant.START_SCREEN);


    }

    /**
     * Set by the self-served tap and by the Tencent click event 3004; it blocks repeat
     * clickSplashAD calls.
     */
    boolean isClickedAD = false;


    /**
     * Shows the skip button with the starting label "5s 跳过"; the second button is shown only when
     * ads are enabled, and the skip listener is attached again in that case.
     */
    private void visibleSkipBtn() {
        if (mTvSkip != null) {
            mTvSkip.setVisibility(View.VISIBLE);
            if (isShowNoAd()) {
                mTvSkip.setOnClickListener(mTvSkipOnClickListener);
                mVipSkip.setVisibility(View.VISIBLE);
            } else {
                mVipSkip.setVisibility(View.GONE);
            }
            mTvSkip.setText("5s" + " 跳过");
        }
    }

    /**
     * Same as visibleSkipBtn() except the skip button is hidden, for paths that leave without an
     * ad.
     */
    private void goneSkipBtn() {
        if (mTvSkip != null) {
            mTvSkip.setVisibility(View.GONE);
            if (isShowNoAd()) {
                mTvSkip.setOnClickListener(mTvSkipOnClickListener);
                mVipSkip.setVisibility(View.VISIBLE);
            } else {
                mVipSkip.setVisibility(View.GONE);
            }
            mTvSkip.setText("5s" + " 跳过");
        }
    }


    private void initHttp() {
        // Any exception, empty body or missing data falls through to onFailure("body error"),
        // which stores ads as off and sends message 2.
        AdHttpHolderUtils.getOderList("YOUR_APP_KEY", System.currentTimeMillis(), DevicesUtil.getOaid(), DeviceUtils.getAndroidID(), MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL"), new AdHttpHolderUtils.OnApiResult() {
            @Override
            public void onResponse(String response) {

                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        HttpResultBean httpResultBean = gson.fromJson(response, HttpResultBean.class);
                        if (httpResultBean != null) {
                            /** data数据 */
                            HttpResultBean.AdResult adResult = httpResultBean.getData();
                            if (adResult != null) {
                                //保存 是否开启广告
                                SPStaticUtils.put("is_open_ad", adResult.getIsopenad());
                                //更新总开关
                                SPStaticUtils.put("Close_App_isOpen_ad", adResult.isCloseAppAdResult());
                                //格式化
                                String currentDateStr = DateUtil.getCurrentDateStr(DateUtil.FORMAT_TYPE_DATE2);
                                //检查是否需要更新数量
                                if (adResult.getTimesControl().isUpdatePrecept()) {
                                    //更新
                                    SPStaticUtils.put("Close_App_isOpen_ad_Num" + currentDateStr, adResult.getTimesControl().getAdNumber());
                                } else {
                                    int closeAppIsAdOpenNum = SPStaticUtils.getInt("Close_App_isOpen_ad_Num" + currentDateStr, -2);
                                    if (closeAppIsAdOpenNum == -2) {
                                        SPStaticUtils.put("Close_App_isOpen_ad_Num" + currentDateStr, adResult.getTimesControl().getAdNumber());
                                    }
                                }
                                //开启广告
                                List<HttpResultBean.Isoreder> isOreder = adResult.getIsOreder();
                                // The queue is filled before message 1 is sent, so the handler's
                                // nextAd() sees the new order; return skips the failure call
                                // below.
                                loadAdList(isOreder);
                                handlerInitSplash.sendEmptyMessage(1);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                onFailure("body error");
            }

            @Override
            public void onFailure(String err) {
                Log.d("mrs", "initHttp:err:" + err);
                SPStaticUtils.put("is_open_ad", false);
                SPStaticUtils.put("Close_App_isOpen_ad", false);
                handlerInitSplash.sendEmptyMessage(2);
            }
        });
    }

    private void loadAdList(List<HttpResultBean.Isoreder> isOreder) {
        // A null list returns before clearing, so an earlier queue stays; an empty list clears it.
        if (isOreder == null) {
            return;
        }
        adTasks.clear();
        for (HttpResultBean.Isoreder isoreder : isOreder) {
            insertAdTask(isoreder.getSdktype());
        }


    }

    @SuppressLint("SwitchIntDef")
    private void insertAdTask(int sdkType) {
        // Unknown types add nothing. Types 2 to 5 are queued only when their id is non-empty, and
        // type 6 only when one of two package names is installed and KS_SPLASH_POSID is non-zero.
        // Each task reports status 0 before it starts loading.
        switch (sdkType) {
            case 1:

                adTasks.add(() -> {
                    AdTracker(1, 0);
                    smAd();
                });
                break;
            case 2:
                if (!TextUtils.isEmpty(ADConstant.GDT_APPID)) {
                    adTasks.add(() -> {
                        AdTracker(2, 0);
                        gdtAd();
                    });
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(ADConstant.CSJ_CODEID)) {
                    adTasks.add(() -> {
                        AdTracker(3, 0);
                        csjAD();
                    });
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(ADConstant.TENCENT_GAME_APPID)) {
                    adTasks.add(() -> {
                        AdTracker(4, 0);
                        tencentGameAD();
                    });
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(ADConstant.BD_CODEID)) {
                    adTasks.add(() -> {
                        AdTracker(5, 0);
                        bdAd();
                    });
                }
                break;
            case 6:
                if (AppUtils.isAppInstalled("com.smile.gifmaker")
                        || AppUtils.isAppInstalled("com.kuaishou.nebula")) {

                    if (ADConstant.KS_SPLASH_POSID != 0) {
                        adTasks.add(() -> {
                            AdTracker(6, 0);
                            ksAd();
                        });
                    }
                }
                break;
        }
    }

    //快手广告------------------
    private void ksAd() {
        // Builds a scene for KS_SPLASH_POSID with the mini window enabled; a load error moves on
        // through nextAd().
        KsScene scene = new KsScene.Builder(ADConstant.KS_SPLASH_POSID)
                .needShowMiniWindow(true)
                .build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                //请求广告失败
                Log.d("ksad", "err:" + code + "_" + msg);
                AdTracker(6, 4);
                nextAd();
            }

            // Only logs the ad count; it has no @Override in this listener.
            public void onRequestResult(int adNumber) {
                Log.d("ksad", "adNumber:" + adNumber);
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                Log.d("ksad", "load:" + ksSplashScreenAd);
                // A loaded ad is added at once through addKSView().
                AdTracker(6, 31);
                addKSView(ksSplashScreenAd);

            }
        });
    }

    private void addKSView(@Nullable KsSplashScreenAd ksSplashScreenAd) {
        // The returned view carries the interaction listener. Show end and skip post callbacks to
        // handlerInitSplash, and a show error moves on to the next provider.
        View splashView = ksSplashScreenAd.getView(SplashActivity.this, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.d("ksad", "click");
                AdTracker(6, 9);
            }

            @Override
            public void onAdShowError(int code, String msg) {
                AdTracker(6, 6);
                Log.d("ksad", "showErr:" + code + "_" + msg);
                nextAd();
            }

            @Override
            public void onAdShowEnd() {
                Log.d("ksad", "showEnd");
                handlerInitSplash.post(callbacks);
                AdTracker(6, 8);
            }

            @Override
            public void onAdShowStart() {
                Log.d("ksad", "showStart");
                // Hides the preload container, when the layout has one, once the ad starts
                // showing.
                View preLoadContainer = findViewById(R.id.ksad_preload_container);
                if (preLoadContainer != null) {
                    preLoadContainer.setVisibility(View.GONE);
                }
                visibleSkipBtn();
            }

            @Override
            public void onSkippedAd() {
                Log.d("ksad", "skip");
                handlerInitSplash.post(callbacks);
                AdTracker(6, 7);

            }
        });
        // The view is added only while the activity is not finishing; adsRl is emptied first and
        // the view fills it, and the countdown is started again.
        if (!isFinishing()) {
            adsRl.removeAllViews();
            splashView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            adsRl.addView(splashView);
            mCountDownTimer.start();
        }
    }

    //腾讯游戏广告------------------------------------------------------------------
    private void tencentGameAD() {
        // The init parameters are serialised from this map with GsonUtils; init failure only logs
        // and does not call nextAd().
        HashMap<String, String> appinfo = new HashMap<>();
        appinfo.put("app_id", ADConstant.TENCENT_GAME_APPID);
        appinfo.put("app_bunlde", AppUtils.getAppPackageName());
        appinfo.put("app_version", AppUtils.getAppVersionName());
        KleinManager.getInstance().initKleinAdSDK(this, GsonUtils.toJson(appinfo), new KleinResponseCallback() {
            @Override
            public void onSuccess(int code) {
                ApiUtils.report("tencentAd", "init", String.valueOf(code));
                Log.d("yxy", "init onSuccess :" + code);
                /*
                 5000 表示接口超时 ，允许外层自定义。
                 */
                String ad = "{\"placements\":[{\"pos_id\":\"" + ADConstant.TENCENT_GAME_SPLASH_AD_ID + "\",\"ad_count\":1}]}";
                KleinManager.getInstance().prepareAD(SplashActivity.this,
                        ad, 5000, true, new KleinResponseCallback() {
                            // Guards against a second nextAd() if onFail is reported more than
                            // once for this request.
                            boolean isFail = false;

                            @Override
                            public void onSuccess(int code) {
                                ApiUtils.report("tencentAd", "pre", String.valueOf(code));
                                Log.d("yxy", "onSuccess:" + code);
                                //2000 获取广告成功
                                if (code == 2000) {
                                    // A 2000 result makes the next onResume() run restartPageRun.
                                    isAdNextPage = true;
                                }
                            }

                            @Override
                            public void onFail(int code) {
                                ApiUtils.report("tencentAd", "pre", String.valueOf(code));
                                Log.d("yxy", "onFail:" + code);
                                isAdNextPage = false;
                                if (!isFail) {
                                    isFail = true;
                                    nextAd();
                                }
                            }

                            @Override
                            public void onEvent(int code) {
                                ApiUtils.report("tencentAd", "pre", String.valueOf(code));
                                Log.d("yxy", "onEvent:" + code);
                                //--3000, "预缓存成功"
                                if (code == 3000) {
                                    AdTracker(4, 5);
                                    ApiUtils.report("TENCENTGAMEADLOADSUCCESS");
                                }
                                //3002, "预缓存全部完成"
                                if (code == 3002) {
                                    // Cache completion and skip both store callbacks so returning
                                    // to this screen leaves the splash.
                                    restartPageRun = callbacks;
                                    ApiUtils.report("TENCENTGAMEADLOADFINISH");
                                }
                                //// 3003, "缓存期间或者缓存结束按了跳过，且没有点击过开屏广告"
                                if (code == 3003) {
                                    AdTracker(4, 7);
                                    restartPageRun = callbacks;
                                    ApiUtils.report("TENCENTGAMEADLOADSKIP");
                                }
                                // 3004, "点击了开屏广告，关闭Splash页面"
                                if (code == 3004) {
                                    isClickedAD = true;
                                    AdTracker(4, 9);
                                    ApiUtils.report("TENCENTGAMEADLOADCLICK");
                                }
                            }
                        });

            }

            @Override
            public void onFail(int code) {
                Log.d("yxy", "init onFail : $code" + code);

            }

            @Override
            public void onEvent(int code) {

            }
        });
    }

    private void nextAd() {
        // VIP users skip every queued ad. Otherwise the first task is popped and run; pop() on an
        // empty LinkedList throws, hence the size check. For example with [csj, gdt], csj runs
        // first, its onError runs gdt, and a gdt onNoAD then finds the queue empty and runs
        // callbacks.
        if (SharedPUtils.getIsVip(this)) {
            callbacks.run();
        } else {
            if (adTasks.size() != 0) {
                adTasks.pop().run();
            } else {
                callbacks.run();
            }
        }
    }

    //百度广告--------------------------------------------------------------------
    private void bdAd() {
        // Methods not in the interface carry no @Override; a failure moves on through nextAd().
        SplashLpCloseListener listener = new SplashLpCloseListener() {
            public void onLpClosed() {
                Log.d("bd_ad", "lp页面关闭");
                // Both closing the landing page and dismissing the shown ad end the splash, as
                // the other providers' ends do.
                callbacks.run();
                // Closing the landing page ends the splash here; the tracker call is made after
                // callbacks has run.
                AdTracker(5, 5);

            }

            public void onAdDismissed() {
                Log.d("bd_ad", "onAdDismissed");
                callbacks.run();
                AdTracker(5, 8);
            }

            public void onADLoaded() {
                Log.d("bd_ad", "onADLoaded");
                // The skip button appears only once this ad has loaded.
                visibleSkipBtn();
            }

            public void onAdFailed(String reason) {
                AdTracker(5, 2);
                Log.d("bd_ad", reason);
                nextAd();
            }

            public void onAdPresent() {
                Log.d("bd_ad", "onAdPresent");
            }

            public void onAdClick() {
                Log.d("bd_ad", "onAdClick");
                AdTracker(5, 9);
            }
        };
        if (TextUtils.isEmpty(ADConstant.BD_CODEID)) {
            nextAd();
        } else {
            // The SplashAd instance is not stored; its events reach the flow only through
            // listener.
            new SplashAd(this, adsRl, listener, ADConstant.BD_CODEID, true, null, 4200, true, true);
        }

    }

    private void cleanLoop() {
        // Cancels all three fallback sources: the countdown, posts on handler and posts or
        // messages on handlerInitSplash.
        mCountDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        handlerInitSplash.removeCallbacksAndMessages(null);
    }

    protected void onVipNoAdClick() {
        // Opens MemberVipActivity with the login and contact extras and the class name of
        // SlVideoSDKCallBack; subclasses may replace this.
        Intent intent = new Intent(this, MemberVipActivity.class);
        intent.putExtra("user_WxAppid", ADConstant.WE_CHAT_ID);
        intent.putExtra("AuthSDKInfoStr", ADConstant.ONE_LOGIN);
        intent.putExtra("kfNumber", ADConstant.KF_NUMBER);
        intent.putExtra("clsName", SlVideoSDKCallBack.class.getName());
        SplashActivity.this.startActivity(intent);
    }

    private Runnable vipCallbacks = () -> {
        // Fallbacks are cancelled before leaving so the splash does not exit under the VIP screen;
        // the flags make the next onResume() continue to the main screen.
        cleanLoop();
        onVipNoAdClick();
        isAdNextPage = true;
        restartPageRun = callbacks;
    };

    protected void startAction() {

    }

    private Runnable actionCallbacks = () -> {
        // Same order as vipCallbacks, but startAction() decides what opens.
        cleanLoop();
        startAction();
        isAdNextPage = true;
        restartPageRun = callbacks;
    };


    private View.OnClickListener mVipSkipOnClickListener = view -> {
        // STARTACTION_TYPE_NO_AD has no branch because initView() hides this button for it.
        if (ADConstant.startActionType == ADConstant.STARTACTION_TYPE_AD) {
            ApiUtils.report("VIPNOADBUTTONSKIP");
            vipCallbacks.run();
        } else if (ADConstant.startActionType == ADConstant.STARTACTION_TYPE_TASK) {
            ApiUtils.report("STARTACTION_TYPE_TASK");
            actionCallbacks.run();
        } else if (ADConstant.startActionType == ADConstant.STARTACTION_TYPE_FULI) {
            ApiUtils.report("STARTACTION_TYPE_FULI");
            actionCallbacks.run();
        }
    };

    /**
     * When true, onCreate() registers SplashActivityLifecycleCallBack on the application.
     */
    protected boolean isSuperBigAd() {
        return true;
    }

    /**
     * Static nested class, so it keeps no implicit reference to the activity; it overrides
     * nothing, so it only runs the Runnables posted to it.
     */
    static class SmHandler extends Handler {

        private WeakReference<Activity> weakReference;

        public SmHandler(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

    }

}
