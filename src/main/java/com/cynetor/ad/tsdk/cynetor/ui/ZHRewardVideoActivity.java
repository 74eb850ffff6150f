/*
 * Plays a full-screen rewarded video ad described by a serialized Meta_Group from the launching
 * intent, reports its progress to static listeners and tracking URLs, and turns taps into the ad's
 * click action. onCreate wires the views, starts a load-timeout timer and attaches the MediaPlayer
 * callbacks. onPrepared starts playback, sends the exposure tracking and runs a countdown; its
 * trigger grants the reward, turns the voice button into a close button and shows an end screen
 * (an HTML snippet, an end image, or the whole layout). Clicks first record touch coordinates into
 * shared arrays that every tracking call reads, then open a page, follow a deep link or bind a
 * download service, depending on the interaction type. Listeners, the package receiver, app id and
 * key are static and are set through the static setters, while onPause and onResume pause and
 * resume playback, the timeout and the countdown.
 */
package com.cynetor.ad.tsdk.cynetor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cynetor.ad.AdRequestClient;
import com.cynetor.ad.AdUtils;
import com.cynetor.ad.CountdownTimer;
import com.cynetor.ad.R;
import com.cynetor.ad.SkipCountDownTimer;
import com.cynetor.ad.TrackingUtils;
import com.cynetor.ad.listener.AdRewardVideoListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.TriggerCallBack;
import com.cynetor.ad.managers.AdManager;
import com.cynetor.ad.models.Ad_Trackings;
import com.cynetor.ad.models.Meta_Group;
import com.cynetor.ad.service.APPDownloadService;
import com.cynetor.ad.service.PackagesBroadcastReceiver;
import com.cynetor.ad.view.video.NewVideoView;

import java.util.List;

/**
 * Implements View.OnClickListener for the voice/close button; the same instance is also registered
 * on the main layout, countdown text and detail text, where onClick does nothing unless
 * bindTouchAndClick later replaces those listeners.
 */
public class ZHRewardVideoActivity extends AppCompatActivity implements View.OnClickListener {
    ProgressBar downloadProgressBar;
    ProgressBar loadProgressBar;
    /**
     * Set in onPrepared and cleared in onDestroy; it decides whether the load timeout closes the
     * activity, whether onResume restarts that timeout, and whether onPause and onResume touch
     * playback.
     */
    boolean videoPrepared;
    ImageView finishView;
    ImageView logoView;
    RelativeLayout mainLayout;
    ImageView iconView;
    TextView titleText;
    TextView descText;
    RelativeLayout bottomLayout;
    TextView detailText;
    RequestManager glideManager;
    TextView timesText;
    ImageView voiceButton;
    WebView webView;
    NewVideoView videoView;
    /**
     * Static, so one listener is shared by every instance of this activity; null is allowed and
     * every call site checks for it.
     */
    static AdRewardVideoListener adListener;
    //视频是否播放完毕
    boolean finished;
    Activity activity;
    /**
     * Ad description read from the "adData" intent extra; it stays null if the extra is missing,
     * and some paths check for null while others rely on their surrounding catch block.
     */
    Meta_Group adData;
    MediaPlayer mediaPlayer;
    //服务是否被成功绑定
    boolean serviceBind = false;
    /**
     * Created lazily on the first download and reused for later binds, so it keeps the ad that was
     * passed on that first call.
     */
    ServiceConnection serviceConnection;
    /**
     * Load timeout taken from CountdownTimer.getInstance(); onPause stops it and onResume starts
     * it again only while the video is unprepared.
     */
    CountdownTimer timer;
    SkipCountDownTimer countDownTimer;
    /**
     * Touch coordinates for tracking: indexes 0 and 1 hold x and y of the last ACTION_DOWN, 2 and
     * 3 those of the last ACTION_UP, in raw screen coordinates here and view coordinates in
     * localTouchPoints. Every bound view and the WebView write to the same arrays, so they
     * describe the most recent touch on any of them.
     */
    float[] rawTouchPoints = new float[4];
    float[] localTouchPoints = new float[4];
    static AppDownloadListener appDownloadListener;
    /**
     * Set once the bind completes; while it is null each download request binds again, afterwards
     * a request only asks the service to report the install result.
     */
    APPDownloadService downloadService;
    /**
     * Static receiver that, when set, receives each click's tracking data and is handed to the
     * download service together with appInstallListener.
     */
    static PackagesBroadcastReceiver packagesReceiver;
    public static AppInstallListener appInstallListener;
    /**
     * Length of the reward countdown in seconds, computed in onPrepared; it stays 0 when the
     * player reports a duration under one second, which gives the countdown zero milliseconds.
     */
    int rewardSeconds;
    /**
     * Three-state voice button: 0 muted, 1 sound on, 2 reward reached, where the button closes the
     * activity. onPrepared sets 1 and the countdown trigger sets 2.
     */
    int volumeState;
    boolean isPortrait = true;
    private static String appId;
    /**
     * Static setters store values shared by every instance; they take effect for calls made after
     * them, and onCreate already reports onAdShow through adListener.
     */
    public static void setAdRewardVideoListener(AdRewardVideoListener _adListener) {
        adListener = _adListener;
    }

    public static void setAppDownloadListener(AppDownloadListener _appDownloadListener) {
        appDownloadListener = _appDownloadListener;
    }

    public static void setAppInstallListener(AppInstallListener _appInstallListener) {
        appInstallListener = _appInstallListener;
    }

    public static void setPackagesBroadcastReceiver(PackagesBroadcastReceiver receiver) {
        packagesReceiver = receiver;
    }

    /**
     * Forwarded together with appKey to each web page opened from a click.
     */
    public static void setAppId(String appId) {
        ZHRewardVideoActivity.appId = appId;
    }

    /**
     * The first call binds and starts APPDownloadService for downloadUrl; once a bound service
     * instance exists, further calls only ask it to report the install result when an APK path is
     * known.
     */
    @SuppressLint("SetTextI18n")
    private void startDownloadService(String downloadUrl, Meta_Group ad) {
        if (null == downloadService) {
            if (null == serviceConnection) {
                serviceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // Runs after the bind succeeds; it copies the download listener, tracking
                        // data, touch coordinates and request id into the service, and registers
                        // the progress listener there.
                        downloadService = ((APPDownloadService.ServiceBinder) service).getService();
                        downloadService.downloadListener = appDownloadListener;
                        downloadService.setTrackingData(ad.getAd_Trackings(), rawTouchPoints, localTouchPoints);
                        // The progress listener is set through a static method on the service
                        // class, so it is the one registered by the latest connection that
                        // receives progress.
                        APPDownloadService.setOnProgressListener(new APPDownloadService.ProgressListener() {
                            @Override
                            public void onStarted() {
                                TrackingUtils.sendTrackingEventWithAgent(activity, ad.getAd_Trackings(), 1000, rawTouchPoints, localTouchPoints, videoView.getWidth(), videoView.getHeight());
                                if (appDownloadListener != null)
                                    appDownloadListener.onDownloadActive(ad.getApp_Package());
                            }

                            @Override
                            public void onProgress(float percentage) {
                                // percentage is a fraction; it is scaled to 0..100 and clamped,
                                // e.g. 0.425 gives 42 and 1.2 gives 100.
                                float _percentage = percentage * 100;
                                int progress = (int) (_percentage > 100 ? 100 : _percentage);
                                // Only an exact 1 while still bound finishes here: the service is
                                // unbound once, serviceBind is cleared so later reports of 1 skip
                                // this block, and the button text switches to the install prompt.
                                if (percentage == 1 && serviceBind) {
                                    progress = 100;
                                    AdManager.getAdContext(activity).unbindService(serviceConnection);
                                    serviceBind = false;
                                    detailText.setText("立即安装");
                                }
                                downloadProgressBar.setProgress(progress);
                                downloadProgressBar.setVisibility(View.VISIBLE);
                            }
                        });
                        downloadService.setInstallListener(packagesReceiver, appInstallListener);
                        downloadService.trackingKey = ad.getRequest_Id();
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {

                    }
                };
            }
            // The intent carries the URL and package name; binding gives the activity a handle to
            // the service, and startService keeps the service running after unbindService in
            // onProgress.
            Intent intent = new Intent(AdManager.getAdContext(activity), APPDownloadService.class);
            intent.putExtra("download_url", downloadUrl);
            intent.putExtra("app_name", ad.getApp_Package());
            // serviceBind holds the result of bindService, so the completion branch in onProgress
            // unbinds only a connection that was actually bound.
            serviceBind = AdManager.getAdContext(activity).bindService(intent, serviceConnection, BIND_AUTO_CREATE);
            AdManager.getAdContext(activity).startService(intent);
        } else {
            // Later calls with a connected service reach this branch; nothing happens when
            // getApkPath is empty.
            if (!TextUtils.isEmpty(APPDownloadService.getApkPath()))
                downloadService.reportInstallResult(AdManager.getAdContext(activity));
        }
    }

    /**
     * 播放起始位置
     */
    private int savedPosition = 0;

    public static void setAppKey(String appKey) {
        ZHRewardVideoActivity.appKey = appKey;
    }

    private static String appKey;

    @SuppressLint("ClickableViewAccessibility")
    private void bindTouchAndClick(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN fills both the start and end slots, so a tap with no recorded
                // ACTION_UP still has end coordinates equal to its start.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rawTouchPoints[0] = rawTouchPoints[2] = event.getRawX();
                    rawTouchPoints[1] = rawTouchPoints[3] = event.getRawY();
                    localTouchPoints[0] = localTouchPoints[2] = event.getX();
                    localTouchPoints[1] = localTouchPoints[3] = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    rawTouchPoints[2] = event.getRawX();
                    rawTouchPoints[3] = event.getRawY();
                    localTouchPoints[2] = event.getX();
                    localTouchPoints[3] = event.getY();
                }
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener callback and click tracking run before the action for every
                // interaction type, including types the switch does not handle.
                try {
                    if (adListener != null)
                        adListener.onAdClick(ZHRewardVideoActivity.this.adData.getInteraction_Type());
                    TrackingUtils.sendNoticeUrls(ZHRewardVideoActivity.this.adData.getClick_Track(),
                            rawTouchPoints,
                            localTouchPoints,
                            activity,
                            videoView.getWidth(),
                            videoView.getHeight());
                    // The package receiver gets this click's tracking data, coordinates and
                    // request id before the action runs.
                    if (null != packagesReceiver) {
                        packagesReceiver.setTrackingData(ZHRewardVideoActivity.this.adData.getAd_Trackings(),
                                rawTouchPoints, localTouchPoints, ZHRewardVideoActivity.this.adData.getRequest_Id());
                    }
                    // Type 1 opens the click URL in a web page, type 2 downloads from it, type 6
                    // tries the deep link and falls back to the web page, and type 99 resolves the
                    // click URL into a download link first; other values do nothing further.
                    switch (ZHRewardVideoActivity.this.adData.getInteraction_Type()) {
                        case 1:
                            TrackingUtils.openWebActivityForResult(activity, ZHRewardVideoActivity.this.adData.getClick_Url(), "rewardvideo", appId, appKey);
                            break;
                        case 2:
                            startDownloadService(ZHRewardVideoActivity.this.adData.getClick_Url(), ZHRewardVideoActivity.this.adData);
                            break;
                        case 6:
                            // Type 6 always sends event 10000 first, then 10001 if the deep link
                            // opened, or 10002 followed by the web page when opening failed or the
                            // deep link is blank.
                            TrackingUtils.sendTrackingEventWithAgent(activity,
                                    ZHRewardVideoActivity.this.adData.getAd_Trackings(),
                                    10000,
                                    rawTouchPoints,
                                    localTouchPoints,
                                    videoView.getWidth(),
                                    videoView.getHeight()
                            );
                            if (!AdUtils.isBlankOrNull(ZHRewardVideoActivity.this.adData.getDeeplink())) {
                                if (AdUtils.openUrlInBrowser(activity, ZHRewardVideoActivity.this.adData.getDeeplink())) {
                                    TrackingUtils.sendTrackingEventWithAgent(activity,
                                            ZHRewardVideoActivity.this.adData.getAd_Trackings(),
                                            10001,
                                            rawTouchPoints,
                                            localTouchPoints,
                                            videoView.getWidth(),
                                            videoView.getHeight()
                                    );
                                } else {
                                    TrackingUtils.sendTrackingEventWithAgent(activity,
                                            ZHRewardVideoActivity.this.adData.getAd_Trackings(),
                                            10002,
                                            rawTouchPoints,
                                            localTouchPoints,
                                            videoView.getWidth(),
                                            videoView.getHeight());
                                    TrackingUtils.openWebActivityForResult(activity, ZHRewardVideoActivity.this.adData.getClick_Url(), "rewardvideo", appId, appKey);
                                }
                            } else {
                                TrackingUtils.sendTrackingEventWithAgent(activity,
                                        ZHRewardVideoActivity.this.adData.getAd_Trackings(),
                                        10002,
                                        rawTouchPoints,
                                        localTouchPoints,
                                        videoView.getWidth(),
                                        videoView.getHeight());
                                TrackingUtils.openWebActivityForResult(activity, ZHRewardVideoActivity.this.adData.getClick_Url(), "rewardvideo", appId, appKey);
                            }
                            break;
                        case 99:
                            AdRequestClient adRequestClient = AdRequestClient.getInstance();

                            // re[0] becomes the download URL and re[1] replaces the __CLICK_ID__
                            // placeholder; a null result skips both, leaving only the click report
                            // already sent.
                            String[] re = adRequestClient.resolveDstLink(ZHRewardVideoActivity.this.adData.getClick_Url());
                            if (null != re) {
                                // Edits the ad's tracking URL lists in place: each occurrence of
                                // __CLICK_ID__ in every URL is replaced with re[1], so tracking
                                // sent from this ad object afterwards carries the resolved id.
                                for (int i = 0; i < ZHRewardVideoActivity.this.adData.getAd_Trackings().size(); i++) {
                                    Ad_Trackings trackings = ZHRewardVideoActivity.this.adData.getAd_Trackings().get(i);
                                    List<String> trackingUrls = trackings.getTrackingUrls();
                                    for (int j = 0; j < trackingUrls.size(); j++) {
                                        trackingUrls.set(j, trackingUrls.get(j).replace("__CLICK_ID__", re[1]));
                                    }
                                    ZHRewardVideoActivity.this.adData.getAd_Trackings().set(i, trackings);
                                }
                                startDownloadService(re[0], ZHRewardVideoActivity.this.adData);
                            }
                            break;
                    }
                } catch (Exception e) {

                    // Any failure during the click, including a null adData, is reported with code
                    // 29965 and the activity stays open.
                    if (adListener != null)
                        adListener.onError(e.getMessage(), 29965);
                }
            }
        });
    }

    @SuppressLint({"ClickableViewAccessibility", "JavascriptInterface", "SetJavaScriptEnabled"})
    private void configureWebView(WebView webView, String htmlSnippet) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 是否可以执行js，默认false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 是否可以打开窗口
        webSettings.setUseWideViewPort(true);// 是否支持viewport属性，默认值false（页面通过`<meta name="viewport" ... />`自适应手机屏幕）
        webSettings.setLoadWithOverviewMode(true); // 是否缩放处理
        webSettings.setDatabaseEnabled(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Newer WebView versions call this overload; it forwards the URL string to the
                // older overload so both paths share one handler.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {

                    // Only for interaction type 2: each navigation the page attempts counts as a
                    // click, is reported and tracked, and starts a download from the navigated
                    // URL.
                    if (null != ZHRewardVideoActivity.this.adData && ZHRewardVideoActivity.this.adData.getInteraction_Type() == 2) {
                        if (adListener != null)
                            adListener.onAdClick(ZHRewardVideoActivity.this.adData.getInteraction_Type());
                        TrackingUtils.sendNoticeUrls(ZHRewardVideoActivity.this.adData.getClick_Track(),
                                rawTouchPoints,
                                localTouchPoints,
                                activity,
                                videoView.getWidth(),
                                videoView.getHeight());
                        if (null != packagesReceiver) {
                            packagesReceiver.setTrackingData(ZHRewardVideoActivity.this.adData.getAd_Trackings(),
                                    rawTouchPoints, localTouchPoints, ZHRewardVideoActivity.this.adData.getRequest_Id());
                        }
                        startDownloadService(url, ZHRewardVideoActivity.this.adData);
                    }

                } catch (Exception e) {
                    // On an exception the WebView handles the URL itself.
                    return false;
                }
                // Defers to WebViewClient's default, so the WebView still loads the URL after a
                // download was started.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadDataWithBaseURL(null, htmlSnippet, "text/html", "utf-8", null);
        // Same coordinate capture as in bindTouchAndClick, returning false so the page still
        // receives the touches.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rawTouchPoints[0] = rawTouchPoints[2] = event.getRawX();
                    rawTouchPoints[1] = rawTouchPoints[3] = event.getRawY();
                    localTouchPoints[0] = localTouchPoints[2] = event.getX();
                    localTouchPoints[1] = localTouchPoints[3] = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    rawTouchPoints[2] = event.getRawX();
                    rawTouchPoints[3] = event.getRawY();
                    localTouchPoints[2] = event.getX();
                    localTouchPoints[3] = event.getY();
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        //禁用返回键事件
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup runs in one try block: a failure at any step reports code 29963 and leaves the
        // later steps undone, e.g. a missing view makes a later call throw before the timer
        // starts.
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The no-title feature and full-screen flags are applied before setContentView, which
            // window features require.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.reward_video);
            activity = this;
            this.glideManager = Glide.with(activity);
            this.mainLayout = this.findViewById(R.id.rl_video_mains);
            this.timesText = this.findViewById(R.id.tv_video_times);
            this.voiceButton = this.findViewById(R.id.iv_video_close);
            this.videoView = this.findViewById(R.id.fullVideo);
            this.bottomLayout = this.findViewById(R.id.rl_video_bottom);
            this.titleText = this.findViewById(R.id.tv_video_title);
            this.descText = this.findViewById(R.id.tv_video_des);
            this.iconView = this.findViewById(R.id.iv_video_icon);
            this.finishView = this.findViewById(R.id.iv_video_finish);
            this.logoView = this.findViewById(R.id.iv_video_logo);
            this.detailText = this.findViewById(R.id.tv_video_detail);
            this.webView = this.findViewById(R.id.wb_video);
            this.downloadProgressBar = this.findViewById(R.id.pb_video_bottom);
            this.loadProgressBar = this.findViewById(R.id.pb_load);
            // this is registered on four views, but onClick acts only on the voice button.
            this.mainLayout.setOnClickListener(this);
            this.timesText.setOnClickListener(this);
            this.voiceButton.setOnClickListener(this);
            this.detailText.setOnClickListener(this);
            // onResume and all player callbacks use this reference to the view's player.
            this.mediaPlayer = this.videoView.getPlayer();
            Intent intent = this.getIntent();
            if (intent.hasExtra("adData")) {
                adData = (Meta_Group) intent.getSerializableExtra("adData");
            }
            if (intent.hasExtra("isPortrait")) {
                isPortrait = intent.getBooleanExtra("isPortrait", true);
            }
            String log = isPortrait + "__" + this.adData;

            String videoUrl;
            // Without adData or a video URL no path is set and no load tracking is sent; the
            // timeout below then closes the activity unless the video was prepared.
            if (null != adData && !TextUtils.isEmpty(adData.getVideo_Url())) {
                videoUrl = adData.getVideo_Url();
                this.videoView.setVideoPath(videoUrl);
                TrackingUtils.sendTrackingEventWithAgent(this.activity, this.adData.getAd_Trackings(), 108, rawTouchPoints, localTouchPoints, videoView.getWidth(), videoView.getHeight());
            }
            if (adListener != null) adListener.onAdShow();

            // The timeout gives the video 8 seconds to prepare. Its finish callback reports code
            // 29964 whenever it runs but closes the activity only if onPrepared has not run;
            // onPrepared stops it on success.
            this.timer = CountdownTimer.getInstance();
            this.timer.remainingSeconds = 8;
            this.timer.setOnTimerTaskListener(new CountdownTimer.TimerListener() {
                @Override
                public void onFinish() {
                    if (adListener != null)
                        adListener.onError("video load timeout!", 29964);
                    if (!videoPrepared)
                        finish();
                }
            });
            this.timer.start();
            // Called after the path is set and the timer started; it attaches the player
            // callbacks, including the one that stops this timer.
            showInteractionAndBindPlayer();
        } catch (Exception e) {
            if (adListener != null)
                adListener.onError(e.getMessage(), 29963);
        }
    }

    /**
     * Shows the bottom info panel for interaction type 2 with a title, then attaches the player
     * callbacks that drive playback, reward and completion.
     */
    private void showInteractionAndBindPlayer() {
        try {
            if (null != this.adData && adData.getInteraction_Type() == 2) {
                if (!AdUtils.isBlankOrNull(adData.getAd_Title())) {
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.titleText.setText(adData.getAd_Title());
                    // Description and icon are shown independently; the logo follows the icon's
                    // visibility.
                    if (!AdUtils.isBlankOrNull(adData.getDescriptions())) {
                        this.descText.setText(adData.getDescriptions());
                        this.descText.setVisibility(View.VISIBLE);
                    } else {
                        this.descText.setVisibility(View.GONE);
                    }
                    if (!AdUtils.isBlankOrNull(adData.getIcon())) {
                        iconView.setVisibility(View.VISIBLE);
                        glideManager.load(adData.getIcon()).into(iconView);
                        this.logoView.setVisibility(View.VISIBLE);
                    } else {
                        iconView.setVisibility(View.GONE);
                        this.logoView.setVisibility(View.GONE);
                    }
                    // Only the detail text becomes a click target during playback.
                    bindTouchAndClick(detailText);
                } else {
                    this.bottomLayout.setVisibility(View.GONE);
                }
            } else {
                this.bottomLayout.setVisibility(View.GONE);
            }

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        // Set first so onPause and onResume handle playback even if a later step
                        // throws.
                        videoPrepared = true;
                        ZHRewardVideoActivity.this.loadProgressBar.setVisibility(View.GONE);
                        if (timer != null)
                            timer.stop();
                        // A reload after the video finished (onResume) reports nothing again.
                        if (finished)
                            return;

                        // From here on everything runs only while the video is unfinished: win
                        // notice, event 100, the delayed events, playback from the start and the
                        // reward countdown.
                        TrackingUtils.pingTrackingUrls(adData.getWin_Notice_Urls());
                        TrackingUtils.sendTrackingEventWithAgent(activity, ZHRewardVideoActivity.this.adData.getAd_Trackings(), 100, rawTouchPoints, localTouchPoints, videoView.getWidth(), videoView.getHeight());
                        TrackingUtils.sendDelayedTrackingEvent(activity, ZHRewardVideoActivity.this.adData.getAd_Trackings(), rawTouchPoints, localTouchPoints, videoView.getWidth(), videoView.getHeight());
                        // Playback starts with sound, so the voice button shows the playing icon
                        // and a tap mutes it.
                        volumeState = 1;
                        mediaPlayer.seekTo(0);
                        if (!mp.isPlaying()) {
                            mp.start();
                        }
                        timesText.setVisibility(View.VISIBLE);
                        voiceButton.setImageResource(R.mipmap.voice_play);
                        voiceButton.setVisibility(View.VISIBLE);
                        // The reward length is the player's duration in whole seconds unless the
                        // ad's keep duration is positive and shorter: for a 15500 ms video, keep
                        // duration 0 or 20 gives 15 and keep duration 10 gives 10. If the duration
                        // is under one second, rewardSeconds keeps its previous value.
                        if (mediaPlayer.getDuration() / 1000 > 0) {
                            rewardSeconds = adData.getVideo_Duration() <= 0 || adData.getVideo_Duration() > mediaPlayer.getDuration() / 1000 ? mediaPlayer.getDuration() / 1000 : adData.getVideo_Duration();
                            rewardSeconds = adData.getVideo_Keep_Duration() <= 0 || adData.getVideo_Keep_Duration() > mediaPlayer.getDuration() / 1000 ? mediaPlayer.getDuration() / 1000 : adData.getVideo_Keep_Duration();
                        }
                        if (adListener != null)
                            adListener.onAdExpose();
                        // The countdown is sized from rewardSeconds in milliseconds with
                        // one-second ticks and draws on timesText; its callback ends the ad.
                        countDownTimer = new SkipCountDownTimer(rewardSeconds * 1000, 1000, timesText, 0, new TriggerCallBack() {
                            @Override
                            public void onTrigger(Object arg1, Object arg, Object arg3) {
                                // The listener sees onReward first and onVideoComplete after the
                                // end screen is built; finished is set only after the video is
                                // stopped.
                                if (adListener != null)
                                    adListener.onReward();

                                volumeState = 2;
                                timesText.setVisibility(View.GONE);
                                // With volumeState 2 the next tap on this button closes the
                                // activity through onClick.
                                voiceButton.setImageResource(R.mipmap.w_close);
                                showEndScreen();

                                if (adListener != null)
                                    adListener.onVideoComplete();
                                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    videoView.stopVideo();
                                }
                                // finished keeps onPause and onResume from pausing, resuming or
                                // restarting the countdown, and makes a later onPrepared return
                                // early.
                                finished = true;
                                TrackingUtils.sendTrackingEventWithAgent(activity, adData.getAd_Trackings(), 102, rawTouchPoints, localTouchPoints, videoView.getWidth(), videoView.getHeight());
                            }
                        });
                        countDownTimer.start();
                    } catch (Exception e) {
                        if (adListener != null)
                            adListener.onError(e.getMessage(), 29960);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    String err = "=" + what + "_" + extra;
                    return false;
                }
            });
            // Natural completion only marks the video finished; the reward comes from the
            // countdown, not from here.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    finished = true;
                }
            });
        } catch (Exception e) {
            if (adListener != null)
                adListener.onError(e.getMessage(), 29962);
        }
    }

    /**
     * Scales the video view to the video's size divided by the largest dimension ratio and centers
     * it. Portrait example: view 1080x1920 and video 1280x720 give ratios 1.185 and 0.375, so max
     * 1.185 and a layout of roughly 1080 by 608. Landscape compares the video width with the view
     * height and the video height with the view width. Any exception leaves the layout unchanged.
     */
    private void adjustVideoSize() {
        try {
            int videoWidth = videoView.getWidth();
            int videoHeight = videoView.getHeight();
            int surfaceWidth = mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
            int surfaceHeight = mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;


            float max;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏模式下按视频宽度计算放大倍数值
                max = Math.max((float) surfaceWidth / (float) videoWidth, (float) surfaceHeight / (float) videoHeight);
            } else {
                //横屏模式下按视频高度计算放大倍数值
                max = Math.max(((float) surfaceWidth / (float) videoHeight), (float) surfaceHeight / (float) videoWidth);
            }


            //视频宽高分别/最大倍数值 计算出放大后的视频尺寸
            surfaceWidth = (int) Math.ceil(surfaceWidth / max);
            surfaceHeight = (int) Math.ceil(surfaceHeight / max);

            //无论哪种填充方式，都要指定SurfaceView的大小
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(surfaceWidth, surfaceHeight);
            // -1 is RelativeLayout.TRUE, so the view is centered in its parent.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            videoView.setLayoutParams(layoutParams);

        } catch (Exception ignored) {

        }
    }

    /**
     * Same panel logic as in showInteractionAndBindPlayer: the panel shows only for interaction
     * type 2 with a non-blank title, and the detail text becomes the click target.
     */
    private void updateAdInfo() {
        if (null != adData && adData.getInteraction_Type() == 2) {

            if (!AdUtils.isBlankOrNull(adData.getAd_Title())) {
                bottomLayout.setVisibility(View.VISIBLE);

                titleText.setText(adData.getAd_Title());
                if (!AdUtils.isBlankOrNull(adData.getDescriptions())) {
                    descText.setText(adData.getDescriptions());
                    descText.setVisibility(View.VISIBLE);
                } else {
                    descText.setVisibility(View.GONE);
                }
                if (!AdUtils.isBlankOrNull(adData.getIcon())) {
                    iconView.setVisibility(View.VISIBLE);
                    glideManager.load(adData.getIcon()).into(iconView);
                    logoView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                    logoView.setVisibility(View.GONE);
                }

                bindTouchAndClick(detailText);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the end screen when the countdown triggers: an HTML snippet goes into the WebView;
     * otherwise the whole main layout becomes the click target when there is no end image, or the
     * end image is loaded and made clickable. The bottom panel is hidden in every case.
     */
    private void showEndScreen() {

        this.bottomLayout.setVisibility(View.GONE);
        if (null != adData && !AdUtils.isBlankOrNull(adData.getHtml_Snippet())) {
            configureWebView(this.webView, adData.getHtml_Snippet());
            this.webView.setVisibility(View.VISIBLE);
        } else if (AdUtils.isBlankOrNull(adData.getVideo_End_Url())) {
            bindTouchAndClick(this.mainLayout);
        } else {
            this.glideManager.load(adData.getVideo_End_Url()).into(this.finishView);
            this.finishView.setVisibility(View.VISIBLE);
            bindTouchAndClick(this.finishView);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Only the voice button is handled; taps on the other registered views do nothing here.
        try {
            if (view.getId() == R.id.iv_video_close) {
                // Unmuting restores half volume on both channels, not full volume.
                if (volumeState == 0) {
                    volumeState = 1;
                    mediaPlayer.setVolume(0.5f, 0.5f);
                    this.voiceButton.setImageResource(R.mipmap.voice_play);
                    TrackingUtils.sendTrackingEventWithAgent(activity, adData.getAd_Trackings(), 105, rawTouchPoints, localTouchPoints, videoView.getWidth(), videoView.getHeight());
                } else if (volumeState == 1) {
                    volumeState = 0;
                    mediaPlayer.setVolume(0, 0);
                    this.voiceButton.setImageResource(R.mipmap.voice_close);
                    TrackingUtils.sendTrackingEventWithAgent(activity, adData.getAd_Trackings(), 104, rawTouchPoints, localTouchPoints, videoView.getWidth(), videoView.getHeight());
                } else {
                    if (adListener != null)
                        adListener.onAdClose();
                    this.finish();
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Runs only when the WebView was found; it removes the app's WebView database files and the
     * view's history and form data.
     */
    private void clearWebData() {
        if (webView != null) {
            deleteDatabase("WebView.db");
            deleteDatabase("WebViewCache.db");
            webView.clearHistory();
            webView.clearFormData();
            this.getCacheDir().delete();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops what onCreate and onPrepared started: the countdown, the player held by the video
        // view, and the load timer.
        try {
            videoPrepared = false;
            clearWebData();
            if (this.countDownTimer != null)
                this.countDownTimer.cancel();
            if (this.videoView != null)
                this.videoView.releasePlayer();
            if (timer != null)
                timer.stop();
            super.onDestroy();
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            // The load timeout is stopped while the activity is not visible and restarted by
            // onResume only if the video is still unprepared.
            if (timer != null) {
                timer.stop();
            }
            if (mediaPlayer != null && videoPrepared) {
                // pausedByActivity keeps repeated onPause calls from overwriting the saved
                // position and tells onResume that this activity paused the video.
                if (!finished && mediaPlayer.isPlaying() && !pausedByActivity) {
                    mediaPlayer.pause();
                    pausedByActivity = true; // 记录暂停状态
                    savedPosition = mediaPlayer.getCurrentPosition(); // 保存当前播放位置
                }
            }
            // The countdown is cancelled so it does not run in the background; clearing
            // timerStarted lets onResume restart it.
            if (!finished && countDownTimer != null) {
                countDownTimer.cancel();
                timerStarted = false; // 记录保存状态
            }
        } catch (Exception ignored) {

        }
    }

    private boolean pausedByActivity = false;
    /**
     * Stays false until onResume restarts the countdown after an onPause; the first onResume after
     * onCreate skips the restart because countDownTimer is still null then.
     */
    private boolean timerStarted = false;


    @Override
    protected void onResume() {
        try {
            super.onResume();
            // The load timeout goes on only while the video has not been prepared yet.
            if (timer != null && !videoPrepared) {
                timer.start();
            }
            // Only a prepared player is touched here; before preparation, onPrepared starts
            // playback itself.
            if (mediaPlayer != null && videoPrepared) {
                if (!finished && !mediaPlayer.isPlaying() && pausedByActivity) {
                    // The two-argument seekTo with a seek mode is available from API 26; older
                    // devices use the single-argument form.
                    if (Build.VERSION.SDK_INT >= 26) {
                        mediaPlayer.seekTo(savedPosition, 3); // 从保存的位置继续播放
                    } else {
                        mediaPlayer.seekTo(savedPosition);
                    }
                    mediaPlayer.start();
                    pausedByActivity = false; // 清除暂停状态
                } else if (null != adData && !AdUtils.isBlankOrNull(adData.getVideo_Url())) {
                    videoView.setVideoPath(adData.getVideo_Url());
                    mediaPlayer.seekTo(1);
                }
            }
            // restart returns the timer to use from then on, so the field is replaced;
            // timerStarted blocks a second restart until the next onPause.
            if (!finished && !timerStarted && countDownTimer != null) {
                countDownTimer = countDownTimer.restart();
                timerStarted = true; // 记录恢复状态
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 70 ends the ad: onAdClose is reported and the activity finishes.
            if (requestCode == 70) {
                if (adListener != null)
                    adListener.onAdClose();
                finish();
            }
        } catch (Exception ignored) {

        }
    }
}
