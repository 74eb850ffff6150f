/*
 * A started service that copies the APK at a URL to local storage on its own thread and posts
 * every listener callback back to the main thread. When the copy finishes it stores the path in a
 * static field, sends tracking events and opens the system installer. A bound caller can reach the
 * instance through ServiceBinder to set listeners and tracking data. Call setTrackingData before
 * the download ends and before setInstallListener, because the events and the receiver both read
 * the fields as they are at that moment.
 */
package com.cynetor.ad.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cynetor.ad.AdRequestConfig;
import com.cynetor.ad.TrackingUtils;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.models.Ad_Trackings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads an advertised app's APK (extras "download_url", "app_name") into the app's files,
 * reporting progress to the bound view and its download listener, then starts the installer.
 * Tracking events: 1001 download finished, 1002 install started (1000, download started, is sent
 * by the view in ProgressListener.onStarted).
 */
public class APPDownloadService extends Service {
    public interface ProgressListener {
        void onStarted();

        void onProgress(float progress);
    }

    public class ServiceBinder extends Binder {
        public APPDownloadService getService() {
            return APPDownloadService.this;
        }
    }

    /**
     * Static, so it is shared by every instance and survives between bindings. It is only called
     * inside handler posts, so it always runs on the main thread.
     */
    private static ProgressListener progressListener;
    /**
     * Written only after a complete copy and never cleared, so it keeps the last finished APK's
     * path.
     */
    private static String apkPath;

    public AppDownloadListener downloadListener;
    /** The request id of the ad whose app is downloaded. */
    public String trackingKey;
    private List<Ad_Trackings> trackings;
    private float[] rawPoints;
    private float[] localPoints;
    private String appName;
    /**
     * Bound to the main looper, so callbacks from the download thread run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ServiceBinder binder = new ServiceBinder();

    /** The finished APK's path, or null while none has finished. */
    public static String getApkPath() {
        return apkPath;
    }

    public static void setOnProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setTrackingData(List<Ad_Trackings> trackings, float[] rawPoints, float[] localPoints) {
        this.trackings = trackings;
        this.rawPoints = rawPoints;
        this.localPoints = localPoints;
    }

    /** Hands the tracking data and the install listener to the receiver that sees the install. */
    public void setInstallListener(PackagesBroadcastReceiver receiver, AppInstallListener listener) {
        // Copies the current tracking fields. If setTrackingData has not run yet, the receiver
        // gets nulls and skips its 1003 event.
        if (receiver != null) {
            receiver.installListener = listener;
            receiver.setTrackingData(trackings, rawPoints, localPoints, trackingKey);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without the URL extra does nothing.
        if (intent != null && intent.hasExtra("download_url")) {
            final String url = intent.getStringExtra("download_url");
            appName = intent.getStringExtra("app_name");
            // Network and file I/O run off the main thread. appName is an instance field, so it
            // holds the name from the latest start.
            new Thread(() -> download(url)).start();
        }
        // The system does not recreate the service after killing it, so an interrupted download is
        // not resumed.
        return START_NOT_STICKY;
    }

    private void download(String url) {
        handler.post(() -> {
            if (progressListener != null) {
                progressListener.onStarted();
            }
        });
        // For example, app_name "Foo" gives files/apk/Foo.apk, and no name gives apk/app.apk. A
        // later download with the same name overwrites the earlier file.
        File file = new File(getFilesDir(), "apk/" + (appName == null ? "app" : appName) + ".apk");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (AdRequestConfig.userAgent != null) {
                conn.setRequestProperty("User-Agent", AdRequestConfig.userAgent);
            }
            // This is -1 when the server sends no length, and then no intermediate progress is
            // reported.
            long total = conn.getContentLength();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Excluding done == total keeps 1.0 for the success path alone. With total
                    // 16384, the first 8192-byte read reports 0.5 and the last read reports
                    // nothing.
                    if (total > 0 && done < total) {
                        progress(done / (float) total);
                    }
                }
            } finally {
                conn.disconnect();
            }
            // Set only after the stream is fully copied, so reportInstallResult stays a no-op
            // until then.
            apkPath = file.getAbsolutePath();
            TrackingUtils.sendTrackingEventWithAgent(this, trackings, 1001, rawPoints, localPoints, 0, 0);
            handler.post(() -> {
                if (downloadListener != null) {
                    downloadListener.onDownloadFinished(appName);
                }
                if (progressListener != null) {
                    progressListener.onProgress(1.0f);
                }
                // The installer opens as soon as the download finishes, using the service as the
                // context.
                reportInstallResult(this);
            });
        } catch (Exception e) {
            handler.post(() -> {
                if (downloadListener != null) {
                    downloadListener.onDownloadFailed(appName);
                }
            });
        }
    }

    private void progress(final float value) {
        handler.post(() -> {
            if (progressListener != null) {
                progressListener.onProgress(value);
            }
            if (downloadListener != null) {
                downloadListener.onProgress(value);
            }
        });
    }

    /** Opens the system installer on the downloaded APK. */
    public void reportInstallResult(Context context) {
        if (apkPath == null) {
            return;
        }
        try {
            TrackingUtils.sendTrackingEventWithAgent(context, trackings, 1002, rawPoints, localPoints, 0, 0);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            // NEW_TASK is required because the context can be the service and not an activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
