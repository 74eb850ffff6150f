/*
 * Downloads a file through the system DownloadManager and opens the installer when it is done. A
 * Builder collects the URL, file name, folder and notification text, and createDownload() queues
 * the request. The queued id and file are stored in static fields, so the static
 * getDownloadPercent and checkStatus can reach the most recent download without an instance.
 * getDownloadPercent posts progress to a Handler, and checkStatus starts the installer once the
 * download has succeeded.
 */
package com.jalbedor.sm_fl.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;

/**
 * The task centre's APK download through the system DownloadManager: Builder makes one, createDownload()
 * queues it (its id kept for getDownloadPercent), checkStatus() opens the installer once it has finished.
 */
public class DownLoadUtils {
    /**
     * Stays -1 until the first enqueue; each later createDownload overwrites it, so only the most
     * recent download is tracked.
     */
    private static long sDownloadId = -1;
    /**
     * The destination of the most recent download, shared by all instances.
     */
    private static File sFile;

    private final Context context;
    private final Builder builder;

    private DownLoadUtils(Context context, Builder builder) {
        // Holds the application context, so the object does not keep an Activity alive.
        this.context = context.getApplicationContext();
        this.builder = builder;
    }

    public static long getDownloadId() {
        return sDownloadId;
    }

    /** Without a save path the file goes to the public Download folder. */
    public void createDownload() {
        File dir = TextUtils.isEmpty(builder.saveFilePath) ? null : new File(builder.saveFilePath);
        if (dir == null) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        // fileName defaults to "download.apk" unless the builder set another.
        sFile = new File(dir, builder.fileName);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(builder.fileUrl));
        // Roaming is refused unless the builder allowed it, because the builder field defaults to
        // false.
        request.setAllowedOverRoaming(builder.allowedOverRoaming);
        request.setTitle(builder.notificationTitle);
        request.setDescription(builder.notificationShowText);
        // The notification shows during the download and remains after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(sFile));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the id that getDownloadPercent and checkStatus later query by.
        sDownloadId = manager.enqueue(request);
    }

    /** Sends the handler a message (what 2) with arg1 = percent done of the download. */
    public static void getDownloadPercent(Context context, Handler handler, long downloadId) {
        int percent = 0;
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The try-with-resources closes the cursor; an unknown id leaves percent at 0.
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            if (cursor != null && cursor.moveToFirst()) {
                long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                // A successful status counts as 100. Otherwise bytes done × 100 / total is worked
                // out in long before the cast: 3,000,000 of 12,000,000 gives 25. An unknown total
                // (0 or below) gives 0.
                percent = status == DownloadManager.STATUS_SUCCESSFUL ? 100 : total > 0 ? (int) (done * 100 / total) : 0;
            }
        }
        // The message uses what 2 and carries the percent in arg1.
        Message message = handler.obtainMessage(2);
        message.arg1 = percent;
        // An unfinished download's report is delayed one second; 100 percent is sent at once.
        handler.sendMessageDelayed(message, percent == 100 ? 0 : 1000);
    }

    /** Opens the installer for the finished download. */
    public static void checkStatus(Context context) {
        // Does nothing before any download has been queued.
        if (sDownloadId == -1) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(sDownloadId))) {
            if (cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                // The data is the URI DownloadManager gives for the finished file, typed as an APK
                // so the package installer handles it.
                install.setDataAndType(manager.getUriForDownloadedFile(sDownloadId), "application/vnd.android.package-archive");
                // NEW_TASK is needed because the context may not be an Activity, and the read
                // grant lets the installer open the URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            }
        }
    }

    /**
     * Collects the download settings; unset strings keep their defaults, and fileUrl has none.
     */
    public static class Builder {
        boolean allowedOverRoaming;
        String saveFilePath;
        String fileName = "download.apk";
        String fileUrl;
        String notificationTitle = "";
        String notificationShowText = "";

        public Builder setAllowedOverRoaming(boolean allowed) {
            allowedOverRoaming = allowed;
            return this;
        }

        public Builder setSaveFilePath(String path) {
            saveFilePath = path;
            return this;
        }

        public Builder setFileName(String name) {
            fileName = name;
            return this;
        }

        public Builder setFileUrl(String url) {
            fileUrl = url;
            return this;
        }

        public Builder setNotificationTitle(String title) {
            notificationTitle = title;
            return this;
        }

        public Builder setNotificationShowText(String text) {
            notificationShowText = text;
            return this;
        }

        /**
         * The builder itself is kept, so setters called after create still affect a later
         * createDownload.
         */
        public DownLoadUtils create(Context context) {
            return new DownLoadUtils(context, this);
        }
    }
}
