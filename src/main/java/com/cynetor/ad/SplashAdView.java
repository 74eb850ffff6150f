/*
 * Shows a splash ad from a Meta_Group response inside a container the caller gives. The
 * constructor builds a RelativeLayout with a skip button and a logo and wires its touch and click
 * handlers. show fetches the first image on a worker thread, then on the UI thread attaches the
 * layout, pings the win notices and starts the skip countdown. Touches store press and release
 * coordinates in two shared arrays that every tracking call reads. A click sends trackers and
 * then, by interaction type, opens a web page, downloads an app through a bound
 * APPDownloadService, tries a deeplink, or first resolves a download link. With no ad data or no
 * images, show hands off to the change-ad listener instead.
 */
package com.cynetor.ad;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cynetor.ad.listener.AdSplashListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;
import com.cynetor.ad.listener.TriggerCallBack;
import com.cynetor.ad.managers.AdManager;
import com.cynetor.ad.models.Ad_Trackings;
import com.cynetor.ad.models.Meta_Group;
import com.cynetor.ad.service.APPDownloadService;
import com.cynetor.ad.service.PackagesBroadcastReceiver;

import java.util.List;

/**
 * The setters only store values that are read later: show reads duration, and the click handlers
 * read the listeners, userId and channelId, so each setter must run before the event that uses its
 * value.
 */
public final class SplashAdView implements OwnSplashAd {
    /**
     * A null value makes show fall back to the change-ad listener instead of displaying anything.
     */
    Meta_Group adData;
    Button skipButton;
    /**
     * Created only after the image has been shown; release cancels it only if it exists.
     */
    SkipCountDownTimer countdownTimer;
    Activity activity;
    ImageView logoView;
    ViewGroup container;
    RequestManager glideManager;
    /**
     * Supplied by setChangeAdListener and kept by reference. show adds to it without a null check,
     * so it must be a non-null, mutable list whenever a change-ad listener is set.
     */
    private List<Object> adTypes;
    private ChangeAdListener changeAdListener;
    /**
     * Stays 0 until setChangeAdListener sets it to 1; show passes it unchanged to changeAd.
     */
    private int changeAdMode;
    private String adId;
    AppDownloadListener downloadListener;
    /**
     * Null until onServiceConnected delivers it. startDownload binds the service while it is null
     * and otherwise reuses it.
     */
    APPDownloadService downloadService;
    /**
     * Created on the first download and reused for every later bind. Its callbacks therefore keep
     * the adData that was passed on that first call.
     */
    ServiceConnection serviceConnection;
    RelativeLayout rootLayout;
    /**
     * Holds the result of bindService. The progress listener unbinds only while this is true and
     * then clears it, so each bind is undone at most once.
     */
    boolean serviceBound;
    /**
     * Registered in the constructor against the ad context and unregistered in release.
     */
    PackagesBroadcastReceiver packageReceiver;
    AdSplashListener splashListener;

    /**
     * Passed as is to SkipCountDownTimer together with a 1000 ms interval. It is 0 unless
     * setDuration runs before show.
     */
    int duration;

    /**
     * Screen coordinates of the last touch: index 0 and 1 hold the press x and y, and index 2 and
     * 3 hold the release x and y.
     */
    float[] rawPositions = new float[4];
    /**
     * Same layout as rawPositions, but the coordinates are relative to rootLayout, the view that
     * receives the touch.
     */
    float[] localPositions = new float[4];

    AppInstallListener installListener;
    String channelId;
    String userId;

    /**
     * Builds the whole view tree at once, but nothing is added to the container until show
     * succeeds. Any exception is reported as error 29941 if splashListener is set by then.
     */
    public SplashAdView(Activity activity, ViewGroup container, String adId, final Meta_Group adData) {
        try {
            this.serviceBound = false;
            this.activity = activity;
            this.container = container;
            this.adId = adId;
            this.adData = adData;
            // Glide request manager tied to the activity, used later to load the logo URL.
            this.glideManager = Glide.with(this.activity);
            this.packageReceiver = new PackagesBroadcastReceiver();
            this.packageReceiver.register(AdManager.getAdContext(activity));
            this.rootLayout = new RelativeLayout(this.activity);
            // Full width, with height following content. show later sets the ad image as this
            // layout's background.
            this.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // The skip button is 50 by 26 dp, pinned to the top right with 12 dp margins; dp2px
            // converts each size for the screen density.
            RelativeLayout.LayoutParams skipParams =
                    new RelativeLayout.LayoutParams(
                            DensityUtils.dp2px(this.activity, 50), DensityUtils.dp2px(this.activity, 26));
            skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            skipParams.topMargin = DensityUtils.dp2px(this.activity, 12);
            skipParams.rightMargin = DensityUtils.dp2px(this.activity, 12);
            this.skipButton = new Button(this.activity);
            this.skipButton.setTextSize(10);
            this.skipButton.setPadding(0, 0, 0, 0);
            this.skipButton.setTextColor(Color.WHITE);
            this.skipButton.setGravity(Gravity.CENTER);

            // Grey pill background with alpha 180 out of 255. A corner radius of 80 px rounds both
            // ends of a 26 dp button.
            GradientDrawable btnDrawable = new GradientDrawable();
            btnDrawable.setAlpha(180);
            btnDrawable.setGradientType(GradientDrawable.RECTANGLE);
            btnDrawable.setCornerRadius(80.0f);
            btnDrawable.setColor(Color.parseColor("#696969"));
            this.skipButton.setBackground(btnDrawable);
            this.rootLayout.addView(this.skipButton, skipParams);

            // A skip tells the listener first and then calls release, so the listener runs before
            // the container is emptied.
            this.skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (SplashAdView.this.splashListener != null) {
                        SplashAdView.this.splashListener.onAdSkip();
                    }
                    SplashAdView.this.release();
                }
            });


            // A 12 dp logo at the bottom left, 6 dp from the edges. show fills it from mob_adlogo
            // or from a bundled image.
            this.logoView = new ImageView(this.activity);
            RelativeLayout.LayoutParams logoParams =
                    new RelativeLayout.LayoutParams(
                            DensityUtils.dp2px(this.activity, 12), DensityUtils.dp2px(this.activity, 12));
            logoParams.leftMargin = DensityUtils.dp2px(this.activity, 6);
            logoParams.bottomMargin = DensityUtils.dp2px(this.activity, 6);
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.rootLayout.addView(this.logoView, logoParams);

            // records press and release coordinates for click tracking
            this.rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    // A press fills both the press and the release slots, so a tap with no
                    // ACTION_UP still gives a complete pair of points.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        SplashAdView.this.rawPositions[0] = SplashAdView.this.rawPositions[2] = motionEvent.getRawX();
                        SplashAdView.this.rawPositions[1] = SplashAdView.this.rawPositions[3] = motionEvent.getRawY();
                        SplashAdView.this.localPositions[0] = SplashAdView.this.localPositions[2] = motionEvent.getX();
                        SplashAdView.this.localPositions[1] = SplashAdView.this.localPositions[3] = motionEvent.getY();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        SplashAdView.this.rawPositions[2] = motionEvent.getRawX();
                        SplashAdView.this.rawPositions[3] = motionEvent.getRawY();
                        SplashAdView.this.localPositions[2] = motionEvent.getX();
                        SplashAdView.this.localPositions[3] = motionEvent.getY();
                    }
                    // Returning false leaves the event unconsumed, so the click listener below
                    // still gets the tap.
                    return false;
                }
            });

            // Runs on every tap of the ad: it tells the listener, sends the click trackers with
            // the recorded coordinates and the container size, gives the package receiver the
            // trackers, coordinates and request id, then branches on the interaction type. Any
            // exception goes to the listener as error 29942.
            this.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    try {
                        if (SplashAdView.this.splashListener != null) {
                            // Here adData is the constructor parameter captured by this handler,
                            // which is the same object as the field unless setAdData-like code
                            // replaces the field later.
                            SplashAdView.this.splashListener.onAdClicked(adData.getInteraction_Type());
                        }
                        TrackingUtils.sendNoticeUrls(adData.getClick_Track(), SplashAdView.this.rawPositions, SplashAdView.this.localPositions, SplashAdView.this.activity,
                                SplashAdView.this.container.getWidth(), SplashAdView.this.container.getHeight());
                        if (SplashAdView.this.packageReceiver != null) {
                            SplashAdView.this.packageReceiver.setTrackingData(adData.getAd_Trackings(), SplashAdView.this.rawPositions, SplashAdView.this.localPositions, adData.getRequest_Id());
                        }
                        switch (adData.getInteraction_Type()) {
                            // Type 1 opens the click URL in the SDK web page, tagged "splash" and
                            // carrying the user and channel ids.
                            case 1:
                                TrackingUtils.openWebActivity(SplashAdView.this.activity, adData.getClick_Url(), "splash", SplashAdView.this.userId, SplashAdView.this.channelId);
                                return;
                            // Type 2 downloads straight from the click URL.
                            case 2:
                                SplashAdView.this.startDownload(adData.getClick_Url(), adData);
                                return;
                            // Type 6 reports event 10000 and then tries the deeplink. If it opens,
                            // event 10001 is reported. If it fails to open or is blank, event
                            // 10002 is reported and the click URL opens in the web page instead.
                            case 6:
                                TrackingUtils.sendTrackingEventWithAgent(SplashAdView.this.activity, adData.getAd_Trackings(), 10000, SplashAdView.this.rawPositions, SplashAdView.this.localPositions,
                                        SplashAdView.this.container.getWidth(), SplashAdView.this.container.getHeight());
                                if (!AdUtils.isBlankOrNull(adData.getDeeplink())) {
                                    if (AdUtils.openUrlInBrowser(SplashAdView.this.activity, adData.getDeeplink())) {
                                        TrackingUtils.sendTrackingEventWithAgent(SplashAdView.this.activity, adData.getAd_Trackings(), 10001, SplashAdView.this.rawPositions, SplashAdView.this.localPositions,
                                                SplashAdView.this.container.getWidth(), SplashAdView.this.container.getHeight());
                                        return;
                                    } else {
                                        TrackingUtils.sendTrackingEventWithAgent(SplashAdView.this.activity, adData.getAd_Trackings(), 10002, SplashAdView.this.rawPositions, SplashAdView.this.localPositions,
                                                SplashAdView.this.container.getWidth(), SplashAdView.this.container.getHeight());
                                        TrackingUtils.openWebActivity(SplashAdView.this.activity, adData.getClick_Url(), "splash", SplashAdView.this.userId, SplashAdView.this.channelId);
                                        return;
                                    }
                                }
                                TrackingUtils.sendTrackingEventWithAgent(SplashAdView.this.activity, adData.getAd_Trackings(), 10002, SplashAdView.this.rawPositions, SplashAdView.this.localPositions,
                                        SplashAdView.this.container.getWidth(), SplashAdView.this.container.getHeight());
                                TrackingUtils.openWebActivity(SplashAdView.this.activity, adData.getClick_Url(), "splash", SplashAdView.this.userId, SplashAdView.this.channelId);
                                return;
                            case 99:
                                // resolves the download link and the click id, then fills the click id into the tracking urls
                                String[] dst = AdRequestClient.getInstance().resolveDstLink(adData.getClick_Url());
                                // A null result ends the click with no download and no page
                                // opened.
                                if (dst != null) {
                                    String downloadUrl = dst[0];
                                    // Index 0 is the download URL and index 1 is the click id, so
                                    // the array must hold at least two entries.
                                    String clickId = dst[1];

                                    // Replaces the placeholder in place in the lists adData
                                    // returns, so every later reader of these trackers sees the
                                    // real id. For example, with click id "abc", a tracker
                                    // "t?c=__CLICK_ID__" becomes "t?c=abc".
                                    for (int j = 0; j < adData.getAd_Trackings().size(); j++) {
                                        Ad_Trackings trackings = adData.getAd_Trackings().get(j);
                                        List<String> trackingUrls = trackings.getTrackingUrls();
                                        for (int i = 0; i < trackingUrls.size(); i++) {
                                            String newUrl = trackingUrls.get(i).replace("__CLICK_ID__", clickId);
                                            trackingUrls.set(i, newUrl);
                                        }
                                        adData.getAd_Trackings().set(j, trackings);
                                    }
                                    SplashAdView.this.startDownload(downloadUrl, adData);
                                    return;
                                }
                                return;
                            // Any other interaction type gets only the click tracking done above.
                            default:
                                return;
                        }
                    } catch (Exception e) {
                        if (SplashAdView.this.splashListener != null) {
                            SplashAdView.this.splashListener.onError(e.getMessage(), 29942);
                        }
                    }
                }
            });
            return;
        } catch (Exception e) {
            if (this.splashListener != null) {
                this.splashListener.onError(e.getMessage(), 29941);
            }
        }
    }

    /**
     * On first use it binds and starts APPDownloadService, passing the URL and package name as
     * intent extras. Once the service is connected, later calls start no new download; if
     * getApkPath returns a non-empty path, they call reportInstallResult instead.
     */
    private void startDownload(String downloadUrl, final Meta_Group adData) {
        // downloadService stays null until onServiceConnected runs, so a second tap before then
        // binds and starts the service again with the new URL.
        if (this.downloadService == null) {
            if (this.serviceConnection == null) {
                this.serviceConnection = new ServiceConnection() {
                    @Override
                    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                        // The binder is cast to APPDownloadService.ServiceBinder, which only works
                        // when the service runs in this process.
                        SplashAdView.this.downloadService = ((APPDownloadService.ServiceBinder) iBinder).getService();
                        // Listeners and tracking data are copied to the service at connect time.
                        // Setting downloadListener afterwards does not reach a service that is
                        // already connected.
                        SplashAdView.this.downloadService.downloadListener = SplashAdView.this.downloadListener;
                        SplashAdView.this.downloadService.setTrackingData(adData.getAd_Trackings(), SplashAdView.this.rawPositions, SplashAdView.this.localPositions);
                        // The progress listener is registered through a static method of
                        // APPDownloadService, not on the instance.
                        APPDownloadService.setOnProgressListener(new APPDownloadService.ProgressListener() {
                            @Override
                            public final void onStarted() {
                                // Download start reports event 1000 and gives the download
                                // listener the package name.
                                TrackingUtils.sendTrackingEventWithAgent(SplashAdView.this.activity, adData.getAd_Trackings(), 1000, SplashAdView.this.rawPositions, SplashAdView.this.localPositions, SplashAdView.this.container.getWidth(),
                                        SplashAdView.this.container.getHeight());
                                if (SplashAdView.this.downloadListener != null) {
                                    SplashAdView.this.downloadListener.onDownloadActive(adData.getApp_Package());
                                }
                            }

                            @Override
                            public final void onProgress(float progress) {
                                // A progress of 1.0 counts as finished. The connection is unbound
                                // and serviceBound is cleared, so a later 1.0 does not unbind a
                                // second time.
                                if (progress == 1.0f && SplashAdView.this.serviceBound) {
                                    AdManager.getAdContext(SplashAdView.this.activity).unbindService(SplashAdView.this.serviceConnection);
                                    SplashAdView.this.serviceBound = false;
                                }
                            }
                        });
                        SplashAdView.this.downloadService.setInstallListener(SplashAdView.this.packageReceiver, SplashAdView.this.installListener);
                        // The request id serves as the service's trackingKey.
                        SplashAdView.this.downloadService.trackingKey = adData.getRequest_Id();
                    }

                    @Override
                    public final void onServiceDisconnected(ComponentName componentName) {
                    }
                };
            }
            // The intent is built on the context from AdManager.getAdContext. Binding delivers the
            // service object, and starting it keeps it running after the unbind.
            Intent intent = new Intent(AdManager.getAdContext(this.activity), APPDownloadService.class);
            intent.putExtra("download_url", downloadUrl);
            // The app_name extra carries the package name.
            intent.putExtra("app_name", adData.getApp_Package());
            // The bind result is recorded so that the progress listener unbinds only a connection
            // that was actually made.
            this.serviceBound = AdManager.getAdContext(this.activity).bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            AdManager.getAdContext(this.activity).startService(intent);
            return;
        }
        if (!TextUtils.isEmpty(APPDownloadService.getApkPath())) {
            this.downloadService.reportInstallResult(AdManager.getAdContext(this.activity));
        }
    }

    /**
     * Repeats the constructor's setup of the receiver, layout, skip button, logo and handlers,
     * without the constructor's error reporting. Inside its click handler, adData refers to the
     * field, not to a captured parameter.
     */
    private void initView() {
        this.packageReceiver = new PackagesBroadcastReceiver();
        this.packageReceiver.register(AdManager.getAdContext(this.activity));
        this.rootLayout = new RelativeLayout(this.activity);
        this.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams skipParams =
                new RelativeLayout.LayoutParams(
                        DensityUtils.dp2px(this.activity, 50), DensityUtils.dp2px(this.activity, 26));
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipParams.topMargin = DensityUtils.dp2px(this.activity, 12);
        skipParams.rightMargin = DensityUtils.dp2px(this.activity, 12);
        this.skipButton = new Button(this.activity);
        this.skipButton.setTextSize(10);
        this.skipButton.setPadding(0, 0, 0, 0);
        this.skipButton.setTextColor(Color.WHITE);
        this.skipButton.setGravity(Gravity.CENTER);

        // Same pill styling as in the constructor; the int radius 80 widens to the same 80.0f.
        GradientDrawable btnDrawable = new GradientDrawable();

        btnDrawable.setAlpha(180);

        btnDrawable.setGradientType(GradientDrawable.RECTANGLE);
        btnDrawable.setCornerRadius(80);
        btnDrawable.setColor(Color.parseColor("#696969"));
        this.skipButton.setBackground(btnDrawable);

        this.rootLayout.addView(this.skipButton, skipParams);

        this.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (SplashAdView.this.splashListener != null) {
                    SplashAdView.this.splashListener.onAdSkip();
                }
                SplashAdView.this.release();
            }
        });

        this.logoView = new ImageView(this.activity);
        RelativeLayout.LayoutParams logoParams =
                new RelativeLayout.LayoutParams(
                        DensityUtils.dp2px(this.activity, 12), DensityUtils.dp2px(this.activity, 12));
        logoParams.leftMargin = DensityUtils.dp2px(this.activity, 6);
        logoParams.bottomMargin = DensityUtils.dp2px(this.activity, 6);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.rootLayout.addView(this.logoView, logoParams);

        // records press and release coordinates for click tracking
        this.rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    SplashAdView.this.rawPositions[0] = SplashAdView.this.rawPositions[2] = motionEvent.getRawX();
                    SplashAdView.this.rawPositions[1] = SplashAdView.this.rawPositions[3] = motionEvent.getRawY();
                    SplashAdView.this.localPositions[0] = SplashAdView.this.localPositions[2] = motionEvent.getX();
                    SplashAdView.this.localPositions[1] = SplashAdView.this.localPositions[3] = motionEvent.getY();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    SplashAdView.this.rawPositions[2] = motionEvent.getRawX();
                    SplashAdView.this.rawPositions[3] = motionEvent.getRawY();
                    SplashAdView.this.localPositions[2] = motionEvent.getX();
                    SplashAdView.this.localPositions[3] = motionEvent.getY();
                }
                return false;
            }
        });

        this.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    if (SplashAdView.this.splashListener != null) {
                        SplashAdView.this.splashListener.onAdClicked(adData.getInteraction_Type());
                    }
                    TrackingUtils.sendNoticeUrls(adData.getClick_Track(), SplashAdView.this.rawPositions, SplashAdView.this.localPositions, SplashAdView.this.activity,
                            SplashAdView.this.container.getWidth(), SplashAdView.this.container.getHeight());
                    if (SplashAdView.this.packageReceiver != null) {
                        SplashAdView.this.packageReceiver.setTrackingData(adData.getAd_Trackings(), SplashAdView.this.rawPositions, SplashAdView.this.localPositions, adData.getRequest_Id());
                    }
                    // Same interaction branches as in the constructor, reading the adData field at
                    // click time.
                    switch(adData.getInteraction_Type()) {
                        case 1:
                            TrackingUtils.openWebActivity(SplashAdView.this.activity, adData.getClick_Url(), "splash", SplashAdView.this.userId, SplashAdView.this.channelId);
                            return;
                        case 2:
                            SplashAdView.this.startDownload(adData.getClick_Url(), adData);
                            return;
                        case 6:
                            TrackingUtils.sendTrackingEventWithAgent(SplashAdView.this.activity, adData.getAd_Trackings(), 10000, SplashAdView.this.rawPositions, SplashAdView.this.localPositions,
                                    SplashAdView.this.container.getWidth(), SplashAdView.this.container.getHeight());
                            if (!AdUtils.isBlankOrNull(adData.getDeeplink())) {
                                if (AdUtils.openUrlInBrowser(SplashAdView.this.activity, adData.getDeeplink())) {
                                    TrackingUtils.sendTrackingEventWithAgent(SplashAdView.this.activity, adData.getAd_Trackings(), 10001, SplashAdView.this.rawPositions, SplashAdView.this.localPositions,
                                            SplashAdView.this.container.getWidth(), SplashAdView.this.container.getHeight());
                                    return;
                                }
                                TrackingUtils.sendTrackingEventWithAgent(SplashAdView.this.activity, adData.getAd_Trackings(), 10002, SplashAdView.this.rawPositions, SplashAdView.this.localPositions,
                                        SplashAdView.this.container.getWidth(), SplashAdView.this.container.getHeight());
                                TrackingUtils.openWebActivity(SplashAdView.this.activity, adData.getClick_Url(), "splash", SplashAdView.this.userId, SplashAdView.this.channelId);
                                return;
                            }
                            TrackingUtils.sendTrackingEventWithAgent(SplashAdView.this.activity, adData.getAd_Trackings(), 10002, SplashAdView.this.rawPositions, SplashAdView.this.localPositions,
                                    SplashAdView.this.container.getWidth(), SplashAdView.this.container.getHeight());
                            TrackingUtils.openWebActivity(SplashAdView.this.activity, adData.getClick_Url(), "splash", SplashAdView.this.userId, SplashAdView.this.channelId);
                            return;
                        case 99:
                            // resolves the download link and the click id, then fills the click id into the tracking urls
                            String[] dst = AdRequestClient.getInstance().resolveDstLink(adData.getClick_Url());
                            if (dst != null) {
                                String downloadUrl = dst[0];
                                String clickId = dst[1];

                                // Rewrites the tracker lists in place, as in the constructor, so
                                // later readers see the click id.
                                for (int j = 0; j < adData.getAd_Trackings().size(); j++) {
                                    Ad_Trackings trackings = adData.getAd_Trackings().get(j);
                                    List<String> trackingUrls = trackings.getTrackingUrls();
                                    for (int i = 0; i < trackingUrls.size(); i++) {
                                        String newUrl = trackingUrls.get(i).replace("__CLICK_ID__", clickId);
                                        trackingUrls.set(i, newUrl);
                                    }
                                    adData.getAd_Trackings().set(j, trackings);
                                }
                                SplashAdView.this.startDownload(downloadUrl, adData);
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                } catch (Exception e) {
                    if (SplashAdView.this.splashListener != null) {
                        SplashAdView.this.splashListener.onError(e.getMessage(), 29942);
                    }
                }
            }
        });
    }

    /**
     * Also sets changeAdMode to 1, which show passes to changeAd. The list is kept by reference,
     * so the "SplashZh" entry that show adds is visible to the caller.
     */
    @Override
    public final void setChangeAdListener(final ChangeAdListener changeAdListener, List<Object> adTypes) {
        this.changeAdListener = changeAdListener;
        this.adTypes = adTypes;
        this.changeAdMode = 1;
    }

    @Override
    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public final void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public final void setSplashListener(AdSplashListener adSplashListener) {
        this.splashListener = adSplashListener;
    }

    @Override
    public final void setDownloadListener(AppDownloadListener appDownloadListener) {
        this.downloadListener = appDownloadListener;
    }

    /**
     * Also forwards the listener to the package receiver built in the constructor. The download
     * service receives this listener later, in onServiceConnected.
     */
    @Override
    public final void setInstallListener(AppInstallListener appInstallListener) {
        this.installListener = appInstallListener;
        this.packageReceiver.installListener = this.installListener;
    }

    @Override
    public final void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Tears down in order: passes adTypes to clearList, cancels the countdown if there is one,
     * unregisters the receiver, then empties and hides rootLayout. Failures go to the listener as
     * error 29943.
     */
    @Override
    public final void release() {
        try {
            AdUtils.clearList(this.adTypes);
            if (this.countdownTimer != null) {
                this.countdownTimer.cancel();
            }
            if (this.packageReceiver != null) {
                this.packageReceiver.unregister();
            }
            if (this.rootLayout != null) {
                this.rootLayout.removeAllViews();
                this.rootLayout.setVisibility(View.GONE);
                // Removes every child of the container, including views this ad did not add; the
                // child count check skips an empty container.
                if (this.container != null && this.container.getChildCount() > 0) {
                    this.container.removeAllViews();
                }
            }
        } catch (Exception e) {
            if (this.splashListener != null) {
                this.splashListener.onError(e.getMessage(), 29943);
            }
        }
    }

    /**
     * Has three outcomes. With no adData, or with no image URLs, it hands off to the change-ad
     * listener with "SplashZh" added once. Otherwise it fetches the first image off the main
     * thread and displays the ad from the UI thread. With no adData and no change-ad listener,
     * nothing happens, and exceptions are swallowed without a callback.
     */
    @Override
    public final void show() {
        try {
            if (this.adData == null) {
                if (this.changeAdListener != null) {
                    // The containment check stops the tag being added twice when show runs again
                    // on the same list: ["X"] becomes ["X", "SplashZh"] and stays that way.
                    if (!AdUtils.listContainsString(this.adTypes, "SplashZh")) {
                        this.adTypes.add("SplashZh");
                    }

                    this.changeAdListener.changeAd(this.adTypes, this.changeAdMode);
                    return;
                }
            } else if (!AdUtils.isListEmpty(this.adData.getImage_Srcs())) {
                // Uses a plain new thread because network access must stay off the main thread;
                // only the first entry of Image_Srcs is used.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        // The download sends AdRequestConfig.userAgent as the user agent.
                        final Bitmap bitmap = HttpHelper.downloadBitmap(SplashAdView.this.adData.getImage_Srcs().get(0), AdRequestConfig.userAgent);
                        // Views may only be changed on the UI thread, so all display work is
                        // posted back through runOnUiThread.
                        SplashAdView.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    // Without its image the ad cannot show: no ad, and no win notice or exposure.
                                    if (bitmap == null) {
                                        if (SplashAdView.this.splashListener != null) {
                                            SplashAdView.this.splashListener.onNoAd();
                                        }
                                        return;
                                    }
                                    // onAdPresent fires before the layout is attached, and
                                    // onAdExposure fires after the win notices are sent.
                                    if (SplashAdView.this.splashListener != null) {
                                        SplashAdView.this.splashListener.onAdPresent();
                                    }
                                    if (bitmap != null) {
                                        SplashAdView.this.rootLayout.setBackground(new BitmapDrawable(SplashAdView.this.rootLayout.getResources(), bitmap));
                                        // A blank mob_adlogo falls back to the bundled zh_logo
                                        // mipmap; otherwise Glide loads the logo URL
                                        // asynchronously.
                                        if (AdUtils.isBlankOrNull(SplashAdView.this.adData.getMob_adlogo())) {
                                            SplashAdView.this.logoView.setImageResource(R.mipmap.zh_logo);
                                        } else {
                                            SplashAdView.this.glideManager.load(SplashAdView.this.adData.getMob_adlogo()).into(SplashAdView.this.logoView);
                                        }
                                        // The layout is attached here, not in the constructor, so
                                        // nothing appears until the image is ready.
                                        SplashAdView.this.container.addView(SplashAdView.this.rootLayout);
                                    }
                                    // The win notice URLs are pinged once per successful show.
                                    TrackingUtils.pingTrackingUrls(SplashAdView.this.adData.getWin_Notice_Urls());
                                    if (SplashAdView.this.splashListener != null) {
                                        SplashAdView.this.splashListener.onAdExposure();
                                    }
                                    // The timer gets duration, a 1000 ms interval, the skip button
                                    // and AdServerConfig.skipEnabled. Its trigger only reports
                                    // onAdDismissed and does not call release, so the view stays
                                    // until someone releases it.
                                    SplashAdView.this.countdownTimer = new SkipCountDownTimer(SplashAdView.this.duration, 1000L, SplashAdView.this.skipButton, AdServerConfig.skipEnabled, new TriggerCallBack() {
                                        @Override
                                        public final void onTrigger(Object first, Object second, Object third) {
                                            if (SplashAdView.this.splashListener != null) {
                                                SplashAdView.this.splashListener.onAdDismissed();
                                            }
                                        }
                                    });
                                    SplashAdView.this.countdownTimer.start();
                                } catch (Exception ignore) {
                                }
                            }
                        });
                    }
                }).start();
                return;
            } else if (this.changeAdListener != null) {
                if (!AdUtils.listContainsString(this.adTypes, "SplashZh")) {
                    this.adTypes.add("SplashZh");
                }
                this.changeAdListener.changeAd(this.adTypes, this.changeAdMode);
                return;
            }
        } catch (Exception ignore) {
        }
    }
}
