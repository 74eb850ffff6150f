/*
 * Shows one banner ad from a Meta_Group inside a host ViewGroup and holds the state its helper
 * listeners share. The constructor builds the layout and registers a package receiver. show()
 * fills the images, attaches the layout, pings the win notices and starts rotation when there are
 * several images. release() stops the timer, drops the views and tags and unregisters the
 * receiver. The package-private fields (touch points, listeners, download service, bound flag) are
 * read and written by AdClickListener, TouchPointListener, DownloadServiceConnection and
 * DownloadProgressCallback. setDuration has to run before show(), since the period is fixed when
 * the timer task is scheduled.
 */
package com.cynetor.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cynetor.ad.listener.AdBannerListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;
import com.cynetor.ad.managers.AdManager;
import com.cynetor.ad.models.Meta_Group;
import com.cynetor.ad.service.APPDownloadService;
import com.cynetor.ad.service.PackagesBroadcastReceiver;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class BannerAdView implements BannerAd {

    String userId;

    String channelId;

    Activity activity;

    ViewGroup container;

    Meta_Group adGroup;

    ImageView mainImage;

    RelativeLayout rootLayout;

    private String adId;

    private ImageView logoImage;

    private ImageView closeImage;

    private List<Object> changeAdTags;

    AppDownloadListener downloadListener;

    APPDownloadService downloadService;

    private int changeAdMode;

    PackagesBroadcastReceiver packageReceiver;

    /**
     * Seconds between image changes; multiplied by 1000 when the timer is scheduled, so the
     * default gives a 10000 ms period.
     */
    private int rotateIntervalSeconds = 10;

    private boolean showCloseButton;

    AdBannerListener bannerListener;

    ServiceConnection serviceConnection;

    AppInstallListener installListener;

    private ChangeAdListener changeAdListener;

    /**
     * Screen coordinates of the last tap: [0],[1] where the finger went down and [2],[3] where it
     * came up, filled by TouchPointListener.
     */
    float[] rawTouchPoints = new float[4];

    /**
     * Same layout as rawTouchPoints, but in coordinates relative to the touched view.
     */
    float[] localTouchPoints = new float[4];

    RequestManager imageLoader;

    private Timer rotateTimer;

    /**
     * Index of the next image to load during rotation, not of the one on screen.
     */
    int imageIndex = 0;

    /**
     * Result of bindService, checked before unbinding so unbindService is only called while bound.
     */
    boolean serviceBound = false;

    int rotateMessageWhat = 1;

    // Shows the next banner image on every timer tick; wraps back to the first one.
    Handler rotateHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);

            // The no-argument Handler is tied to the Looper of the thread that creates this view,
            // so ticks from the Timer thread are moved there before the ImageView is touched. With
            // three images the ticks load 0, 1, 2, then one tick only resets the index, so the
            // third image stays up for two intervals.
            if (message.what == rotateMessageWhat && adGroup != null && adGroup.getImage_Srcs().size() > 0) {
                if (imageIndex < adGroup.getImage_Srcs().size()) {
                    imageLoader.load(adGroup.getImage_Srcs().get(imageIndex)).into(mainImage);
                    ++imageIndex;
                } else {
                    imageIndex = 0;
                }
            }
        }
    };

    /**
     * Builds the same view tree as initLayout: the main image fills the width, the 12 dp logo is
     * pinned to its bottom-left, and the 15 dp close button, if requested, to its top-right. Touch
     * and click listeners both sit on the root, so the touch points are stored before the click
     * handler reads them.
     */
    public BannerAdView(Activity activity, ViewGroup container, String adId, boolean showCloseButton, Meta_Group adGroup) {
        try {
            this.activity = activity;
            this.adId = adId;
            this.container = container;
            this.showCloseButton = showCloseButton;
            this.adGroup = adGroup;
            this.imageLoader = Glide.with(this.activity);
            this.packageReceiver = new PackagesBroadcastReceiver();
            // The receiver is registered on the context from AdManager, and release() is where it
            // is unregistered.
            this.packageReceiver.register(AdManager.getAdContext(this.activity));
            if (this.rootLayout != null) {
                this.rootLayout.removeAllViews();
            }

            this.rootLayout = new RelativeLayout(this.activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.rootLayout.setLayoutParams(layoutParams);
            this.mainImage = new ImageView(this.activity);
            // Id 1 is the anchor that the ALIGN_BOTTOM, ALIGN_RIGHT and ALIGN_TOP rules below
            // refer to, so it must match the value passed to addRule.
            this.mainImage.setId(1);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.mainImage.setAdjustViewBounds(true);
            this.rootLayout.addView(this.mainImage, imageParams);
            this.logoImage = new ImageView(this.activity);
            RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(DensityUtils
                    .dp2px(this.activity, 12), DensityUtils.dp2px(this.activity, 12));
            logoParams.leftMargin = DensityUtils.dp2px(this.activity, 5);
            logoParams.bottomMargin = DensityUtils.dp2px(this.activity, 5);
            logoParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
            this.rootLayout.addView(this.logoImage, logoParams);
            if (this.showCloseButton) {
                this.closeImage = new ImageView(this.activity);
                RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DensityUtils
                        .dp2px(this.activity, 15), DensityUtils.dp2px(this.activity, 15));
                closeParams.rightMargin = DensityUtils.dp2px(this.activity, 4);
                closeParams.topMargin = DensityUtils.dp2px(this.activity, 4);
                closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 1);
                closeParams.addRule(RelativeLayout.ALIGN_TOP, 1);
                this.closeImage.setLayoutParams(closeParams);
                this.rootLayout.addView(this.closeImage);
                this.closeImage.setOnClickListener(new CloseClickListener(this));
            }

            this.rootLayout.setOnTouchListener(new TouchPointListener(this));
            this.rootLayout.setOnClickListener(new AdClickListener(this));
        } catch (Exception e) {
            if (this.bannerListener != null) {
                this.bannerListener.onError(e.getMessage(), 29911);
            }
        }

    }

    // Builds the banner layout: main image, ad logo and optional close button.
    private void initLayout() {
        this.packageReceiver = new PackagesBroadcastReceiver();
        this.packageReceiver.register(AdManager.getAdContext(this.activity));
        if (this.rootLayout != null) {
            this.rootLayout.removeAllViews();
        }

        this.rootLayout = new RelativeLayout(this.activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.rootLayout.setLayoutParams(layoutParams);
        this.mainImage = new ImageView(this.activity);
        this.mainImage.setId(1);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.mainImage.setAdjustViewBounds(true);
        this.rootLayout.addView(this.mainImage, imageParams);
        this.logoImage = new ImageView(this.activity);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(DensityUtils
                .dp2px(this.activity, 12), DensityUtils.dp2px(this.activity, 12));
        logoParams.leftMargin = DensityUtils.dp2px(this.activity, 5);
        logoParams.bottomMargin = DensityUtils.dp2px(this.activity, 5);
        logoParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
        this.rootLayout.addView(this.logoImage, logoParams);
        if (this.showCloseButton) {
            this.closeImage = new ImageView(this.activity);
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DensityUtils
                    .dp2px(this.activity, 15), DensityUtils.dp2px(this.activity, 15));
            closeParams.rightMargin = DensityUtils.dp2px(this.activity, 4);
            closeParams.topMargin = DensityUtils.dp2px(this.activity, 4);
            closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 1);
            closeParams.addRule(RelativeLayout.ALIGN_TOP, 1);
            this.closeImage.setLayoutParams(closeParams);
            this.rootLayout.addView(this.closeImage);
            this.closeImage.setOnClickListener(new CloseClickListener(this));
        }

        this.rootLayout.setOnTouchListener(new TouchPointListener(this));
        this.rootLayout.setOnClickListener(new AdClickListener(this));
    }

    @Override
    public final void show() {
        try {
            // With no ad group, the banner asks the change-ad listener for another ad, adding the
            // "BannerZh" tag only once so repeated calls don't grow the list.
            if (this.adGroup == null) {
                if (this.changeAdListener != null) {
                    if (!AdUtils.listContainsString(this.changeAdTags, "BannerZh")) {
                        this.changeAdTags.add("BannerZh");
                    }

                    this.changeAdListener.changeAd(this.changeAdTags, this.changeAdMode);
                }
            } else {
                if (this.bannerListener != null) {
                    this.bannerListener.onAdReceiv();
                }

                // More than one image starts rotation, with the first tick after 100 ms and then
                // one per interval. Exactly one image is loaded once. An empty list sends the
                // change-ad request instead.
                if (this.adGroup.getImage_Srcs().size() > 1) {
                    if (this.rotateTimer == null) {
                        this.rotateTimer = new Timer();
                    }

                    this.rotateTimer.schedule(new TimerTask() {
                        public final void run() {
                            rotateHandler.sendEmptyMessage(rotateMessageWhat);
                        }
                    }, 100L, (long) (this.rotateIntervalSeconds * 1000));
                } else if (AdUtils.isListEmpty(this.adGroup.getImage_Srcs())) {
                    if (!AdUtils.listContainsString(this.changeAdTags, "BannerZh")) {
                        this.changeAdTags.add("BannerZh");
                    }

                    this.changeAdListener.changeAd(this.changeAdTags, this.changeAdMode);
                } else {
                    this.imageLoader.load(this.adGroup.getImage_Srcs().get(0)).into(this.mainImage);
                }

                // A blank logo URL falls back to the bundled logo resource.
                if (AdUtils.isBlankOrNull(this.adGroup.getMob_adlogo())) {
                    this.logoImage.setImageResource(R.mipmap.zh_logo);
                } else {
                    this.imageLoader.load(this.adGroup.getMob_adlogo()).into(this.logoImage);
                }

                if (this.showCloseButton) {
                    this.closeImage.setImageResource(R.mipmap.yc);
                }

                // The container is emptied first, so the banner layout ends up as its only child.
                if (this.container.getChildCount() > 0) {
                    this.container.removeAllViews();
                }

                this.container.addView(this.rootLayout);
                // Win notices are pinged and exposure reported only after the layout is attached.
                TrackingUtils.pingTrackingUrls(this.adGroup.getWin_Notice_Urls());
                if (this.bannerListener != null) {
                    this.bannerListener.onAdExposure();
                }
            }
        } catch (Exception e) {
            if (this.bannerListener != null) {
                this.bannerListener.onError(e.getMessage(), 29913);
            }
        }

    }

    @Override
    public final void setDuration(int duration) {
        // Read only when show() schedules the timer, so a change after show() does not alter a
        // running rotation.
        this.rotateIntervalSeconds = duration;
    }

    @Override
    public final void setBannerListener(AdBannerListener listener) {
        this.bannerListener = listener;
    }

    @Override
    public final void setDownloadListener(AppDownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public final void setInstallListener(AppInstallListener listener) {
        this.installListener = listener;
        // Also set on the package receiver built in the constructor, so the receiver calls the
        // same listener.
        this.packageReceiver.installListener = listener;
    }

    @Override
    public final void setChangeAdListener(ChangeAdListener listener, List<Object> tags) {
        this.changeAdListener = listener;
        this.changeAdTags = tags;
        // Mode 1 is passed unchanged to every changeAd call.
        this.changeAdMode = 1;
    }

    @Override
    public final void setUserId(String value) {
        this.userId = value;
    }

    @Override
    public final void release() {
        try {
            // Cancelling the timer first stops new ticks before the handler's queue is emptied;
            // the null token removes every pending message.
            if (this.rotateTimer != null) {
                this.rotateTimer.cancel();
            }

            if (this.rotateHandler != null) {
                this.rotateHandler.removeCallbacksAndMessages(null);
            }

            if (this.container != null && this.container.getChildCount() > 0) {
                this.container.removeAllViews();
            }

            // The tag list is the caller's own object from setChangeAdListener, not a copy.
            AdUtils.clearList(this.changeAdTags);
            if (this.packageReceiver != null) {
                this.packageReceiver.unregister();
            }
        } catch (Exception e) {
            if (this.bannerListener != null) {
                this.bannerListener.onError(e.getMessage(), 29914);
            }
        }

    }

    @Override
    public final void setChannelId(String value) {
        this.channelId = value;
    }

    /**
     * Until the service connects, each call binds and starts APPDownloadService with the URL and
     * package name as extras. Once onServiceConnected has stored the service, calls skip the
     * download and ask for an install report if an APK path exists. The connection is created once
     * and keeps the group from the first call. BIND_AUTO_CREATE creates the service for the
     * binding, and startService keeps it running after the unbind in DownloadProgressCallback.
     */
    void startDownload(String url, Meta_Group group) {
        if (this.downloadService == null) {
            if (this.serviceConnection == null) {
                this.serviceConnection = new DownloadServiceConnection(this, group);
            }

            Intent intent = new Intent(AdManager.getAdContext(this.activity), APPDownloadService.class);
            intent.putExtra("download_url", url);
            intent.putExtra("app_name", group.getApp_Package());
            this.serviceBound = AdManager.getAdContext(this.activity).bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            AdManager.getAdContext(this.activity).startService(intent);
        } else if (!TextUtils.isEmpty(APPDownloadService.getApkPath())) {
            this.downloadService.reportInstallResult(AdManager.getAdContext(this.activity));
        }

    }
}
