package com.cynetor.ad.listener;

/**
 * Told when a downloaded app has been installed.
 */
public interface AppInstallListener {
    /**
     * Only the package is passed here. AppDownloadListener.onInstalled also carries the app name.
     */
    void onInstalled(String appPackage);
}
