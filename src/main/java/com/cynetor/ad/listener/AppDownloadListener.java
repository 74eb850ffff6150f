package com.cynetor.ad.listener;

/**
 * Progress of the download of an advertised app.
 */
public interface AppDownloadListener {
    void onDownloadActive(String appName);

    void onDownloadPaused(String appName);

    void onDownloadFinished(String appName);

    /**
     * Only this callback carries the package name; the others carry just the app name.
     */
    void onInstalled(String appName, String appPackage);

    void onDownloadFailed(String appName);

    void onProgress(float progress);

    void onOpenApped();
}
