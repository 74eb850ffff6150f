/*
 * Wires a freshly bound APPDownloadService to the BannerAdView that started it, copying over
 * listeners, touch data and the group's request id.
 */
package com.cynetor.ad;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cynetor.ad.models.Meta_Group;
import com.cynetor.ad.service.APPDownloadService;

final class DownloadServiceConnection implements ServiceConnection {
    DownloadServiceConnection(BannerAdView bannerAdView, Meta_Group group) {
        this.bannerAdView = bannerAdView;
        this.group = group;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast works only for a binder returned in the same process as the service.
        APPDownloadService.ServiceBinder serviceBinder = (APPDownloadService.ServiceBinder) binder;
        // Storing the service here makes later BannerAdView.startDownload calls skip binding.
        this.bannerAdView.downloadService = serviceBinder.getService();
        this.bannerAdView.downloadService.downloadListener = this.bannerAdView.downloadListener;
        this.bannerAdView.downloadService.setTrackingData(this.group.getAd_Trackings(), this.bannerAdView.rawTouchPoints, this.bannerAdView.localTouchPoints);
        // The progress listener is set through a static method, so it is not tied to this service
        // instance.
        APPDownloadService.setOnProgressListener(new DownloadProgressCallback(this));
        this.bannerAdView.downloadService.setInstallListener(this.bannerAdView.packageReceiver, this.bannerAdView.installListener);
        this.bannerAdView.downloadService.trackingKey = this.group.getRequest_Id();
    }

    /**
     * Nothing is reset here, so downloadService keeps its last value.
     */
    public final void onServiceDisconnected(ComponentName name) {
    }

    final BannerAdView bannerAdView;

    final Meta_Group group;
}
