/* Stand-in (stubs/) for the CSJ (Pangle, bytedance) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; TTAdSdk.NO_FILL makes loads answer no fill (tests). */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
