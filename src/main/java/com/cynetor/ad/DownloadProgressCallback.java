/*
 * Receives download progress from APPDownloadService for one BannerAdView, which it reaches
 * through the DownloadServiceConnection that created it.
 */
package com.cynetor.ad;

import com.cynetor.ad.managers.AdManager;
import com.cynetor.ad.service.APPDownloadService;

final class DownloadProgressCallback implements APPDownloadService.ProgressListener {
    DownloadProgressCallback(DownloadServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onProgress(float progress) {
        // Unbind once the download has finished
        if (progress == 1.0F && this.connection.bannerAdView.serviceBound) {
            AdManager.getAdContext(this.connection.bannerAdView.activity).unbindService(this.connection.bannerAdView.serviceConnection);
            this.connection.bannerAdView.serviceBound = false;
        }

    }

    @Override
    public final void onStarted() {
        // Event 1000 carries the group's trackings and the tap stored on the banner, sized by the
        // container at start time. The download listener then gets the package name.
        TrackingUtils.sendTrackingEventWithAgent(this.connection.bannerAdView.activity, this.connection.group.getAd_Trackings(), 1000, this.connection.bannerAdView.rawTouchPoints, this.connection.bannerAdView.localTouchPoints, this.connection.bannerAdView.container.getWidth(), this.connection.bannerAdView.container.getHeight());
        if (this.connection.bannerAdView.downloadListener != null) {
            this.connection.bannerAdView.downloadListener.onDownloadActive(this.connection.group.getApp_Package());
        }

    }

    final DownloadServiceConnection connection;
}
