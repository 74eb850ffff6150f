/*
 * Plays a rewarded video ad full screen, counts down to the reward, then swaps in an end card and
 * sends tracking events along the way. Callers set the listeners and the web page title and colour
 * through static setters before launch, and the ad arrives as the serializable "adData" intent
 * extra. onCreate wires the views, starts an 8-second load timeout and registers player callbacks.
 * When the player is prepared it stops the timeout, reports exposure and starts a
 * SkipCountDownTimer whose trigger grants the reward and shows the end card. Clicks are routed by
 * interaction type to a web page, a bound download service, a deeplink or a resolved download
 * link, each carrying touch coordinates captured by touch listeners.
 */
package com.cynetor.ad.tsdk.cynetor.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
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

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cynetor.ad.AdUtils;
import com.cynetor.ad.AdRequestClient;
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
import com.cynetor.ad.vo.ui.AppWeb2Activity;

import java.util.List;

public class ZHRewardVideo2Activity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Static, so the caller sets these before the activity starts and whichever instance is
     * running reads them; rewardListener is null-checked before each use.
     */
    static AdRewardVideoListener rewardListener;
    static AppDownloadListener downloadListener;
    public static AppInstallListener installListener;
    static PackagesBroadcastReceiver packagesReceiver;
    /**
     * Only added to the web page intent when non-empty, both here and through
     * TrackingUtils.openWebActivityForResult.
     */
    private static String webTitle;
    private static String webColor;
    private ProgressBar loadProgress;
    /**
     * Countdown length in seconds, set in onPrepared; it stays 0 when the video is shorter than
     * one second, giving a zero-length countdown.
     */
    int rewardSeconds;
    SkipCountDownTimer countDownTimer;
    MediaPlayer mediaPlayer;
    /**
     * Drives the sound button: 0 means playing muted, 1 means playing with sound, 2 means the
     * reward has been reached and the button closes the activity.
     */
    int playState;
    Meta_Group adData;
    ImageView finishImage;
    RelativeLayout mainLayout;
    NewVideoView videoView;
    TextView timesText;
    RelativeLayout bottomLayout;
    TextView titleText,descText;
    ProgressBar bottomProgress;
    TextView detailText;
    CountdownTimer timeoutTimer;
    /**
     * Four slots each: down x, down y, up x, up y. touchRawXY holds screen coordinates and
     * touchLocalXY holds view-relative ones. ACTION_DOWN fills all four, so a tap with no up
     * recorded still reports up equal to down.
     */
    float[] touchRawXY=new float[4],touchLocalXY=new float[4];
    WebView webView;
    APPDownloadService downloadService;
    /**
     * Set to true once the player is prepared and to false on destroy. It gates the timeout
     * (finish only if not yet prepared, restart on resume only then) and the pause and resume
     * handling of the player.
     */
    private boolean activityAlive;
    /**
     * Set by the countdown trigger or by natural playback completion; after that, pause and resume
     * leave the player and countdown alone, and onPrepared returns early.
     */
    boolean rewarded;
    public static void setRewardListener(AdRewardVideoListener rewardListener) {
        ZHRewardVideo2Activity.rewardListener = rewardListener;
    }
    public static void setDownloadListener(AppDownloadListener downloadListener) {
        ZHRewardVideo2Activity.downloadListener = downloadListener;
    }
    public static void setInstallListener(AppInstallListener installListener) {
        ZHRewardVideo2Activity.installListener = installListener;
    }
    public static void setPackagesReceiver(PackagesBroadcastReceiver packagesReceiver) {
        ZHRewardVideo2Activity.packagesReceiver = packagesReceiver;
    }
    public static void setWebTitle(String webTitle) {
        ZHRewardVideo2Activity.webTitle = webTitle;
    }
    public static void setWebColor(String webColor) {
        ZHRewardVideo2Activity.webColor = webColor;
    }
    /**
     * Created lazily on the first download and reused afterwards; serviceBound holds the result of
     * bindService and is cleared after unbinding at full progress.
     */
    ServiceConnection serviceConnection;
    boolean serviceBound=false;
    Activity hostActivity;
    ImageView iconImage;
    ImageView logoImage;
    ImageView soundButton;
    RequestManager imageLoader;
    boolean portrait=true;
    /**
     * Cleared when onPause cancels the countdown, so onResume restarts it once and then sets it
     * again.
     */
    private boolean countDownRunning=false;
    /**
     * Attaches a touch listener that records coordinates and a click handler that dispatches on
     * interaction type. Used for the detail text, the end image or the main layout.
     * setOnClickListener replaces any listener already on the view, including the activity's own
     * listener from onCreate.
     */
    private void bindClickListeners(View clickTarget) {
        clickTarget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRawXY[0] = touchRawXY[2] = motionEvent.getRawX();
                    touchRawXY[1] = touchRawXY[3] = motionEvent.getRawY();
                    touchLocalXY[0] = touchLocalXY[2] = motionEvent.getX();
                    touchLocalXY[1] = touchLocalXY[3] = motionEvent.getY();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    touchRawXY[2] = motionEvent.getRawX();
                    touchRawXY[3] = motionEvent.getRawY();
                    touchLocalXY[2] = motionEvent.getX();
                    touchLocalXY[3] = motionEvent.getY();
                }
                // Returning false leaves the event unconsumed, so the view still produces the
                // click that onClick handles below.
                return false;
            }
        });
        clickTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                if(rewardListener!=null)
                    rewardListener.onAdClick(adData.getInteraction_Type());
                    // Sits outside the listener null check, so the click tracking is sent whether
                    // or not a reward listener is set.
                    TrackingUtils.sendNoticeUrls(adData.getClick_Track(), touchRawXY, touchLocalXY, hostActivity, videoView.getWidth(), videoView.getHeight());
                if (packagesReceiver != null) {
                    // Hands the trackings, this touch and the request id to the package receiver
                    // so later install events can be reported with the same click data.
                    packagesReceiver.setTrackingData(adData.getAd_Trackings(), touchRawXY, touchLocalXY, adData.getRequest_Id());
                }
                // Type 1 opens the click URL in a web page, 2 downloads it, 6 tries the deeplink
                // with a web fallback, 99 resolves the link and then downloads it; any other value
                // does nothing.
                switch (adData.getInteraction_Type()){
                    case 1: {
                        Activity activity = hostActivity;
                        String clickUrl = adData.getClick_Url();
                        String title = webTitle;
                        String color = webColor;
                        try {
                            Intent intent = new Intent(activity, AppWeb2Activity.class);
                            intent.putExtra("url", clickUrl);
                            intent.putExtra("key", "rewardvideo");
                            if (!TextUtils.isEmpty(title)) {
                                intent.putExtra("title", title);
                            }
                            if (!TextUtils.isEmpty(color)) {
                                intent.putExtra("color", color);
                            }
                            // Request code 70 is matched in onActivityResult, which closes this
                            // activity when the web page returns.
                            activity.startActivityForResult(intent, 70);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 2:
                        startDownloadService(adData.getClick_Url(), adData);
                        break;
                    case 6:
                        // Event 10000 is sent before any attempt. 10001 follows if the deeplink
                        // opened, and 10002 follows if it failed or is blank; in both of those
                        // cases the click URL then opens in the web page.
                        TrackingUtils.sendTrackingEventWithAgent(hostActivity, adData.getAd_Trackings(), 10000, touchRawXY, touchLocalXY, videoView.getWidth(), videoView.getHeight());
                        if (!AdUtils.isBlankOrNull(adData.getDeeplink())) {
                            if (AdUtils.openUrlInBrowser(hostActivity, adData.getDeeplink())) {
                                TrackingUtils.sendTrackingEventWithAgent(hostActivity, adData.getAd_Trackings(), 10001, touchRawXY, touchLocalXY, videoView.getWidth(), videoView.getHeight());
                            } else {
                                TrackingUtils.sendTrackingEventWithAgent(hostActivity, adData.getAd_Trackings(), 10002, touchRawXY, touchLocalXY, videoView.getWidth(), videoView.getHeight());
                                TrackingUtils.openWebActivityForResult(hostActivity, adData.getClick_Url(), "rewardvideo", webTitle, webColor);
                            }
                        } else {
                            TrackingUtils.sendTrackingEventWithAgent(hostActivity, adData.getAd_Trackings(), 10002, touchRawXY, touchLocalXY, videoView.getWidth(), videoView.getHeight());
                            TrackingUtils.openWebActivityForResult(hostActivity, adData.getClick_Url(), "rewardvideo", webTitle, webColor);
                        }
                        break;
                    case 99: {
                        AdRequestClient.getInstance();
                        // Going by its use here, index 0 is the download URL and index 1 the click
                        // id; a null result makes the click do nothing.
                        String[] parsed = AdRequestClient.resolveDstLink(adData.getClick_Url());
                        if (parsed != null) {
                            // put the resolved click id into every tracking url, then download from the resolved url
                            for (int i = 0; i < adData.getAd_Trackings().size(); i++) {
                                Ad_Trackings trackings = (Ad_Trackings) adData.getAd_Trackings().get(i);
                                List<String> trackingUrls = trackings.getTrackingUrls();
                                for (int j = 0; j < trackingUrls.size(); j++) {
                                    // Each occurrence in each URL is replaced in place in the
                                    // list, for example "c=__CLICK_ID__" with parsed[1] "abc"
                                    // becomes "c=abc"; the set below writes back the same object.
                                    trackingUrls.set(j, trackingUrls.get(j).replace("__CLICK_ID__", parsed[1]));
                                }
                                adData.getAd_Trackings().set(i, trackings);
                            }
                            startDownloadService(parsed[0], adData);
                        }
                        break;
                    }
                    default:
                        break;
                }
                }catch (Exception e){
                    // Any exception from the dispatch above is reported as error code 29965
                    // instead of propagating.
                    if(rewardListener!=null)
                        rewardListener.onError(e.getMessage(), 29965);
                }
            }
        });
    }
    /**
     * Sets up the end-card WebView with JavaScript on and caching off, loads the ad HTML with a
     * null base URL, and records touches the same way bindClickListeners does so WebView clicks
     * carry coordinates.
     */
    private void initWebView(WebView webView, String html){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Forwards the request-based callback to the string overload so both callback
                // paths share one handler.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // For download ads, any link navigation in the end card counts as a click:
                    // notify, track, and download that URL. The default result of false is still
                    // returned, so the WebView also loads the link; on an exception it returns
                    // false directly.
                    if (adData != null && adData.getInteraction_Type() == 2) {
                        if (rewardListener != null)
                            rewardListener.onAdClick(adData.getInteraction_Type());
                        TrackingUtils.sendNoticeUrls(adData.getClick_Track(), touchRawXY, touchLocalXY, hostActivity, videoView.getWidth(), videoView.getHeight());
                        if (packagesReceiver != null) {
                            packagesReceiver.setTrackingData(adData.getAd_Trackings(), touchRawXY, touchLocalXY, adData.getRequest_Id());
                        }
                        startDownloadService(url, adData);
                    }
                }catch (Exception e){
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRawXY[0] = touchRawXY[2] = motionEvent.getRawX();
                    touchRawXY[1] = touchRawXY[3] = motionEvent.getRawY();
                    touchLocalXY[0] = touchLocalXY[2] = motionEvent.getX();
                    touchLocalXY[1] = touchLocalXY[3] = motionEvent.getY();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    touchRawXY[2] = motionEvent.getRawX();
                    touchRawXY[3] = motionEvent.getRawY();
                    touchLocalXY[2] = motionEvent.getX();
                    touchLocalXY[3] = motionEvent.getY();
                }
                return false;
            }
        });
    }
    /**
     * The first call creates the connection, then binds and starts APPDownloadService with the URL
     * and package name as extras; the service is configured in onServiceConnected. Once connected,
     * later calls skip downloading and only ask the service to report the install when an APK path
     * exists. downloadService is set only after the connection callback, so a second click before
     * that binds again with the same connection.
     */
    private void startDownloadService(String url, final Meta_Group group) {
        if (downloadService == null) {
            if (serviceConnection == null) {
                serviceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                        APPDownloadService.ServiceBinder binder = (APPDownloadService.ServiceBinder) iBinder;
                        downloadService = binder.getService();
                        // Gives the service the ad's trackings and the current touch coordinates
                        // for its own events.
                        downloadService.setTrackingData(group.getAd_Trackings(),touchRawXY,touchLocalXY);
                        downloadService.downloadListener = downloadListener;
                        // Registered through a static setter on APPDownloadService rather than on
                        // this service instance.
                        APPDownloadService.setOnProgressListener(new APPDownloadService.ProgressListener() {
                            @Override
                            public void onStarted(){
                                TrackingUtils.sendTrackingEventWithAgent(hostActivity,group.getAd_Trackings(),1000,touchRawXY,touchLocalXY,videoView.getWidth(), videoView.getHeight());
                                if(downloadListener!=null)
                                    downloadListener.onDownloadActive(group.getApp_Package());
                            }
                            @Override
                            public void onProgress(float progress) {
                                // The fraction is capped at 1 and scaled to percent, for example
                                // 0.376 becomes 37 and 1.2 becomes 100. At exactly 1.0 while
                                // bound, it unbinds and sets the label; clearing serviceBound
                                // makes this run once.
                                int xx=(int)((progress>1.0f?1.0f:progress)*100); if(progress==1.0f) {
                                    if (serviceBound) {
                                        xx=100;
                                        AdManager.getAdContext(hostActivity).unbindService(serviceConnection);
                                        serviceBound = false;
                                        detailText.setText("立即安装");
                                    }
                                }
                                bottomProgress.setProgress(xx);
                                bottomProgress.setVisibility(View.VISIBLE);
                            }
                        });
                        downloadService.setInstallListener(packagesReceiver, installListener);
                        downloadService.trackingKey = group.getRequest_Id();
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName componentName) {
                    }
                };
            }
            Intent intent = new Intent(AdManager.getAdContext(hostActivity), APPDownloadService.class);
            intent.putExtra("download_url", url);
            String appName=group.getApp_Package();
            intent.putExtra("app_name", appName);
            // BIND_AUTO_CREATE creates the service if needed. The extra startService keeps it
            // running as a started service after the unbind at full progress.
            serviceBound = AdManager.getAdContext(hostActivity).bindService(intent, serviceConnection, BIND_AUTO_CREATE);
            AdManager.getAdContext(hostActivity).startService(intent);
        } else {
            // A non-empty path means a downloaded APK exists, so the install result is reported
            // instead of downloading again.
            if (!TextUtils.isEmpty(APPDownloadService.getApkPath())) {
                downloadService.reportInstallResult(AdManager.getAdContext(hostActivity));
            }
        }
    }
    /**
     * Shows the bottom bar only for download ads (type 2) with a non-blank title, and hides it
     * otherwise. The icon and logo are shown or hidden together. The detail text then gets the ad
     * click handler in place of the activity's listener.
     */
    private void showBottomInfo(){
        if(adData!=null&&adData.getInteraction_Type()==2){
            if(!AdUtils.isBlankOrNull(adData.getAd_Title())) {
                bottomLayout.setVisibility(View.VISIBLE);
                titleText.setText(adData.getAd_Title());
                if(!AdUtils.isBlankOrNull(adData.getDescriptions())){
                    descText.setText(adData.getDescriptions());
                    descText.setVisibility(View.VISIBLE);
                }
                else
                    descText.setVisibility(View.GONE);
                if(!AdUtils.isBlankOrNull(adData.getIcon())){
                    iconImage.setVisibility(View.VISIBLE);
                    imageLoader.load(adData.getIcon()).into(iconImage);
                    logoImage.setVisibility(View.VISIBLE);
                }
                else {
                    iconImage.setVisibility(View.GONE);
                    logoImage.setVisibility(View.GONE);
                }
                bindClickListeners(detailText);
            }
            else
                bottomLayout.setVisibility(View.GONE);
        }else bottomLayout.setVisibility(View.GONE);
    }
    /**
     * Chooses the end card: the HTML snippet first, else the end image made clickable, else the
     * whole main layout made clickable. In the HTML case, clicks come only from link navigation
     * handled by the WebViewClient.
     */
    private void showEndCard(){
        bottomLayout.setVisibility(View.GONE);
        if(!AdUtils.isBlankOrNull(adData.getHtml_Snippet())){
            initWebView(webView,adData.getHtml_Snippet());
            webView.setVisibility(View.VISIBLE);
        }
        else if(!AdUtils.isBlankOrNull(adData.getVideo_End_Url())){
            imageLoader.load(adData.getVideo_End_Url()).into(finishImage);
            finishImage.setVisibility(View.VISIBLE);
            bindClickListeners(finishImage);
        } else bindClickListeners(mainLayout);
    }

    /**
     * Registers the prepared and completion callbacks on the player taken from videoView in
     * onCreate. Errors while registering are reported as code 29962.
     */
    private void setupMediaPlayer(){
        try {
            showBottomInfo();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    try {
                        // Marking the activity alive here is what onPause, onResume and the
                        // timeout check to know the video has loaded.
                        activityAlive = true;
                        if (timeoutTimer != null)
                            timeoutTimer.stop();
                        // a reload after the reward (onResume) reports nothing again
                        if(rewarded) return;
                        // Win notices, event 100 and the delayed tracking run only on the first
                        // prepare, since a reload after the reward returns above.
                        TrackingUtils.pingTrackingUrls(adData.getWin_Notice_Urls());
                        TrackingUtils.sendTrackingEventWithAgent(hostActivity,adData.getAd_Trackings(),100,touchRawXY,touchLocalXY,videoView.getWidth(),videoView.getHeight());
                        TrackingUtils.sendDelayedTrackingEvent(hostActivity,adData.getAd_Trackings(),touchRawXY,touchLocalXY,videoView.getWidth(),videoView.getHeight());
                        playState = 1;
                        if (!player.isPlaying()) {
                            player.start();
                        }
                        timesText.setVisibility(View.VISIBLE);
                        soundButton.setImageResource(R.mipmap.voice_play);
                        soundButton.setVisibility(View.VISIBLE);
                        // Whole seconds of the video, for example 30500 ms gives 30; below one
                        // second rewardSeconds keeps its previous value.
                        if (mediaPlayer.getDuration() / 1000 > 0) {
                            rewardSeconds = adData.getVideo_Duration() > 0 && adData.getVideo_Duration() <= mediaPlayer.getDuration() / 1000 ? adData.getVideo_Duration() : mediaPlayer.getDuration() / 1000;
                            // The keep duration is used when it falls in 1..video seconds,
                            // otherwise the full length is used: with 30 s of video, keep 15 gives
                            // 15, keep 45 gives 30, keep 0 gives 30.
                            rewardSeconds = adData.getVideo_Keep_Duration() > 0 && adData.getVideo_Keep_Duration() <= mediaPlayer.getDuration() / 1000 ? adData.getVideo_Keep_Duration() : mediaPlayer.getDuration() / 1000;
                        }
                        if(rewardListener!=null)
                            rewardListener.onAdExpose();
                        // Total in milliseconds with 1-second ticks, shown in timesText; when it
                        // triggers, the activity moves to the rewarded state.
                        countDownTimer=new SkipCountDownTimer(rewardSeconds * 1000, 1000L, timesText, 0, new TriggerCallBack() {
                            @Override
                            public void onTrigger(Object data, Object data2, Object data3) {
                                if(rewardListener!=null)
                                    rewardListener.onReward();
                                // playState 2 turns the sound button into the close button, and
                                // its icon changes to match.
                                playState = 2;
                                timesText.setVisibility(View.GONE);
                                soundButton.setImageResource(R.mipmap.w_close);
                                showEndCard();
                                if(rewardListener!=null)
                                    rewardListener.onVideoComplete();
                                if(mediaPlayer!=null&&mediaPlayer.isPlaying())
                                videoView.stopVideo();
                                rewarded=true;
                                // Event 102 is sent after the end card is shown and playback is
                                // stopped.
                                TrackingUtils.sendTrackingEventWithAgent(hostActivity,adData.getAd_Trackings(),102,touchRawXY,touchLocalXY,videoView.getWidth(),videoView.getHeight());
                            }
                        });
                        countDownTimer.start();
                    }catch(Exception ignored){}
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // A natural end of playback sets rewarded without calling onReward or showing
                    // the end card.
                    rewarded=true;
                }
            });
        }catch (Exception e){
            if(rewardListener!=null)
                rewardListener.onError(e.getMessage(), 29962);
        }
    }
    /**
     * When the web page opened with request code 70 returns, the ad counts as closed and this
     * activity finishes; exceptions are swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==70) {
            if(rewardListener!=null)
                rewardListener.onAdClose();
            finish();
        }}catch(Exception e){}
    }
    /**
     * The back key does nothing. The activity leaves through the close button once playState is 2,
     * through the web page result, or through the load timeout before prepare.
     */
    @Override
    public void onBackPressed(){
    }
    /**
     * Only the sound button is acted on; clicks on the other views registered in onCreate fail the
     * id check. Unmuting sets half volume and sends event 105, muting sends 104, and state 2
     * closes the ad.
     */
    @Override
    public void onClick(View view) {
	    try {
            if (view.getId() == R.id.iv_video_close) {
                if (playState == 0) {
                    playState = 1;
                    mediaPlayer.setVolume(0.5f, 0.5f);
                    soundButton.setImageResource(R.mipmap.voice_play);
                    TrackingUtils.sendTrackingEventWithAgent(hostActivity,adData.getAd_Trackings(),105,touchRawXY,touchLocalXY,videoView.getWidth(),videoView.getHeight());
                } else if (playState == 1) {
                    playState = 0;
                    mediaPlayer.setVolume(0, 0);
                    soundButton.setImageResource(R.mipmap.voice_close);
                    TrackingUtils.sendTrackingEventWithAgent(hostActivity, adData.getAd_Trackings(), 104, touchRawXY, touchLocalXY, videoView.getWidth(), videoView.getHeight());
                } else {
                    if (rewardListener != null)
                        rewardListener.onAdClose();
                    finish();
                }
            }
        }catch (Exception ignored){}
    }
    /**
     * requestWindowFeature must come before setContentView. The player has to be taken from
     * videoView before setupMediaPlayer registers callbacks on it. adData stays null when the
     * extra is missing, and then no video path is set.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        try{
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.reward_video);
        hostActivity = this;
        imageLoader = Glide.with(hostActivity);
        mainLayout = findViewById(R.id.rl_video_mains);
        timesText = findViewById(R.id.tv_video_times);
        soundButton = findViewById(R.id.iv_video_close);
        videoView = findViewById(R.id.fullVideo);
        bottomLayout = findViewById(R.id.rl_video_bottom);
        titleText = findViewById(R.id.tv_video_title);
        descText = findViewById(R.id.tv_video_des);
        iconImage = findViewById(R.id.iv_video_icon);
        finishImage = findViewById(R.id.iv_video_finish);
        logoImage = findViewById(R.id.iv_video_logo);
        detailText = findViewById(R.id.tv_video_detail);
        webView = findViewById(R.id.wb_video);
        bottomProgress=findViewById(R.id.pb_video_bottom);
        loadProgress=findViewById(R.id.pb_load);
        mainLayout.setOnClickListener(this);
        timesText.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        detailText.setOnClickListener(this);
	    mediaPlayer=videoView.getPlayer();
        if (getIntent().hasExtra("adData"))
            adData = (Meta_Group) getIntent().getSerializableExtra("adData");
        if (getIntent().hasExtra("isPortrait")) {
            portrait = getIntent().getBooleanExtra("isPortrait", true);
        }
        if(adData!=null) {
            if (!TextUtils.isEmpty(adData.getVideo_Url())) {
                videoView.setVideoPath(adData.getVideo_Url());
                // The views have not been laid out yet in onCreate, so the width and height sent
                // here are 0.
                TrackingUtils.sendTrackingEventWithAgent(hostActivity, adData.getAd_Trackings(), 108, touchRawXY, touchLocalXY, videoView.getWidth(), videoView.getHeight());
            }
        }
        if(rewardListener!=null)
            rewardListener.onAdShow();
        // give the video 8 seconds to load
        timeoutTimer=CountdownTimer.getInstance();
        timeoutTimer.remainingSeconds=8;
        // On expiry, error 29964 is always reported, but the activity only finishes if the video
        // never prepared; onPrepared normally stops the timer first.
        timeoutTimer.setOnTimerTaskListener(new CountdownTimer.TimerListener() {
            @Override
            public void onFinish() {
                if(rewardListener!=null)
                    rewardListener.onError("video load timeout!", 29964);
                if(!activityAlive)
                    finish();
            }
        });
        timeoutTimer.start();
            setupMediaPlayer();
    }catch (Exception e){}
    }
    /**
     * After super, it clears the WebView databases, history and form data, then cancels the
     * countdown, releases the player and stops the timeout.
     */
    @Override
    protected void onDestroy() {
        try{
            super.onDestroy();
            activityAlive=false;
            if(webView!=null) {
                deleteDatabase("WebView.db");
                deleteDatabase("WebViewCache.db");
                webView.clearHistory();
                webView.clearFormData();
                getCacheDir().delete();
            }
            if(countDownTimer!=null){
                countDownTimer.cancel();
            }
            if(videoView!=null)
                videoView.releasePlayer();
            if(timeoutTimer!=null)
                timeoutTimer.stop();
        }catch (Exception e){}
    }

    /**
     * Before the reward, it pauses a playing video once and records its position in milliseconds
     * for onResume. It also cancels the countdown so the reward time does not pass in the
     * background.
     */
    @Override
    protected void onPause() {
        try{
            super.onPause();
            if(timeoutTimer!=null)
                timeoutTimer.stop();
            if(mediaPlayer!=null && activityAlive) {
                // pausedByApp keeps a second onPause from overwriting the saved position.
                if (!rewarded && mediaPlayer.isPlaying() && !pausedByApp) {
                    mediaPlayer.pause();
                    pausedByApp = true;
                    savedPosition = mediaPlayer.getCurrentPosition();
                }
            }
            if(!rewarded&&countDownTimer!=null){
                countDownTimer.cancel();
                countDownRunning=false;
            }
        }catch (Exception e){}
    }

    @Override
    protected void onResume() {
        try{
            super.onResume();
            // the load timeout goes on only while the video is not prepared yet
            if(timeoutTimer!=null && !activityAlive)
                timeoutTimer.start();
            // A video paused by onPause resumes from its saved spot; otherwise, for example after
            // the reward, the path is set again and the player seeks to 1 ms, which prepares it
            // again and hits the early return in onPrepared.
            if(mediaPlayer!=null && activityAlive) {
                if (!rewarded && !mediaPlayer.isPlaying() && pausedByApp) {
                    // SEEK_CLOSEST exists from API 26 and seeks to the exact frame; the older
                    // overload seeks to a nearby sync frame.
                    if (android.os.Build.VERSION.SDK_INT >= 26) {
                        mediaPlayer.seekTo(savedPosition, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mediaPlayer.seekTo(savedPosition);
                    }
                    mediaPlayer.start();
                    pausedByApp = false;
                } else if (adData != null) {
                    if (!AdUtils.isBlankOrNull(adData.getVideo_Url())) {
                        videoView.setVideoPath(adData.getVideo_Url());
                        mediaPlayer.seekTo(1);
                    }
                }
            }
            if(!rewarded&&!countDownRunning&&countDownTimer!=null){
                // The timer is replaced by whatever restart returns, so later cancel calls act on
                // the new one.
                countDownTimer=countDownTimer.restart();
                countDownRunning=true;
            }
        }catch (Exception e){}
    }

    /**
     * Written by onPause and read by onResume; savedPosition is in milliseconds.
     */
    private boolean pausedByApp=false;
    private int savedPosition=0;
}
