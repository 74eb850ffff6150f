/*
 * Static helpers for an Android app that hosts web pages: screen and density math, intents that
 * open other apps, package checks, and a download that streams a URL into a folder on external
 * storage. The download reports progress and outcome to the page as JavaScript run in the WebView.
 * downloadFile does its network and disk work on the calling thread and posts every WebView call,
 * APK install and media scan to the activity's main looper. It shares the static lastReportedBytes
 * with setLastReportedBytes to space out progress reports.
 */
package com.sylavex.ads;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.sylavex.cooperativestorelib.main.FLSManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AppUtils {
    /**
     * Width in pixels of the default display, read through the WindowManager service.
     */
    public static int getScreenWidth(Context context) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int pxToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest whole number:
        // 301 px at density 2.0 gives 150.5 + 0.5 = 151.
        return (int) (px / density + 0.5f);
    }


    /**
     * Shared by every download in the process: reset to 0 when downloadFile starts and advanced by
     * its posted progress runnable.
     */
    public static long lastReportedBytes = 0;

    /**
     * Keeps everything up to and including the last separator, so /storage/x/cooperative gives
     * /storage/x/. A path that ends in a separator is searched again in a shortened copy, so
     * /a/bc/ gives /a/. Null, empty, no separator past index 0, or an exception all give
     * File.separator.
     */
    public static final String getParentPath(String filePath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                int lastIndex = filePath.lastIndexOf(File.separator);
                if (lastIndex > 0) {
                    if (lastIndex == filePath.length() - 1) {
                        String subString = filePath.substring(0, filePath.length() - 2);
                        lastIndex = subString.lastIndexOf(File.separator);
                        if (lastIndex > 0) {
                            return filePath.substring(0, lastIndex + 1);
                        }
                    }
                    return filePath.substring(0, lastIndex + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return File.separator;
    }

    /**
     * 下载文件到外部存储目录，并通过 JS 回调通知网页下载进度与结果
     */
    public static void downloadFile(Activity activity, String url, String callbackId, WebView webView) {
        if (lastReportedBytes != 0) {
            lastReportedBytes = 0;
        }
        InputStream inputStream = null;
        OutputStream out = null;
        try {
            // The file name is everything after the URL's last slash, query string included, so a
            // URL ending in /files/game.apk is saved as cooperative/game.apk.
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cooperative";
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            // Blocking I/O runs on the calling thread. Any exception from here on ends in the
            // failure callback, including Android's NetworkOnMainThreadException when this is
            // called on the main thread.
            URLConnection connection = new URL(url).openConnection();
            connection.connect();
            inputStream = connection.getInputStream();
            final int lengthOfFile = connection.getContentLength();
            // getContentLength gives -1 when no length is sent. That value and 0 both skip to the
            // exception at the end, so a download of unknown size always fails.
            if (lengthOfFile > 0) {
                if (inputStream != null) {
                    File dir = new File(dirPath);
                    File parent = new File(getParentPath(dirPath));
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File oldFile = new File(dirPath, fileName);
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }
                    out = new FileOutputStream(dirPath + "/" + fileName);
                    byte[] buffer = new byte[1024];
                    int progress = 0;
                    while (true) {
                        int byteCount = inputStream.read(buffer);
                        if (byteCount == -1) {
                            break;
                        }
                        out.write(buffer, 0, byteCount);
                        progress += byteCount;
                        // Reports after roughly every further 1,000,000 bytes, so a 3,500,000-byte
                        // file reports just past 1,000,000, 2,000,000 and 3,000,000 bytes. The
                        // threshold moves only when the posted runnable runs, so reads made before
                        // then compare against the old value.
                        if (progress - lastReportedBytes > 1000000) {
                            // A final copy is needed because the anonymous Runnable can capture
                            // only effectively final locals.
                            final int finalProgress = progress;
                            new Handler(activity.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    setLastReportedBytes(finalProgress);
                                    webView.loadUrl("javascript:if(" + "typeof clientCalldownloadFileProgress != 'undefined'){" +
                                            "clientCalldownloadFileProgress" +
                                            "('" + lengthOfFile + "','" + finalProgress + "','" + escapeJs(callbackId) + "')" +
                                            "}else{}");
                                }
                            });
                        }
                    }
                    inputStream.close();
                    // Any name ending in apk triggers an install after 500 ms. The success
                    // callback below is posted without delay, so the page hears of success first.
                    if (fileName.endsWith("apk")) {
                        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                installApk(webView.getContext(), new File(dirPath + "/" + fileName));
                            }
                        }, 500);
                    }
                    new Handler(activity.getMainLooper())
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    scanMediaFile(new File(dirPath + "/" + fileName), webView.getContext());
                                    webView.loadUrl("javascript:if(" + "typeof clientCallDownloadFileReturn != 'undefined'){" +
                                            "clientCallDownloadFileReturn('1','success','" + escapeJs(callbackId) + "')" +
                                            "}else{}");
                                }
                            });
                    return;
                }
                throw new RuntimeException("stream is null");
            }
            throw new RuntimeException("无法获知文件大小 ");
        } catch (Exception exception) {
            new Handler(activity.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            // Failures send '0' with the escaped exception message, which arrives
                            // as 'null' when the exception has no message.
                            webView.loadUrl("javascript:if(" + "typeof clientCallDownloadFileReturn != 'undefined'){" +
                                    "clientCallDownloadFileReturn('0','" + escapeJs(exception.getMessage()) + "','"
                                    + escapeJs(callbackId) + "')" +
                                    "}else{}");
                        }
                    });
        } finally {
            // both streams are closed whether the download succeeded or failed partway
            try {
                if (out != null) {
                    out.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 转义拼接进 JS 单引号字符串的内容
     */
    private static String escapeJs(String value) {
        // A null value returns the word null, which every caller wraps in quotes, so the page
        // receives 'null'.
        if (value == null) {
            return "null";
        }
        // Backslashes are escaped first so that those added for quotes and line breaks are not
        // doubled again; for example, it's becomes it\'s.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Does nothing when the context or file is null or the file is absent. FLAG_ACTIVITY_NEW_TASK
     * lets a context that is not an Activity start the installer.
     */
    public static void installApk(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        String type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(FLSManager.getInstance().application
                    , FLSManager.getInstance().application.getPackageName() + ".HHFileProvider", file);
            context.grantUriPermission(FLSManager.getInstance().application.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            type = context.getContentResolver().getType(uri);
        } else {
            uri = Uri.fromFile(file);
            type = "application/vnd.android.package-archive";
        }
        intent.setDataAndType(uri, type);
        context.startActivity(intent);
    }

    public static void scanMediaFile(File file, Context context) {
        Intent mediaScanIntent = new Intent();
        mediaScanIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Exceptions from starting the view intent, such as no app handling the URI, are ignored.
     */
    public static void openExternalUrl(String url, Activity activity, WebView webView) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
        }

        String androidamapPrefix = "androidamap://route";
        // For URLs with the route prefix, when the package checked here is installed, the WebView
        // also steps back one page.
        if (url.startsWith(androidamapPrefix) &&
                isPackageInstalled(activity.getApplicationContext(), "com.autonavi.minimap")) {
            webView.goBack();
        }

    }

    /**
     * Stores the progress threshold and returns the stored value.
     */
    public static long setLastReportedBytes(long lastReportedBytes) {
        AppUtils.lastReportedBytes = lastReportedBytes;
        return AppUtils.lastReportedBytes;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        // getPackageInfo throws NameNotFoundException for a package it cannot find; that is logged
        // and leaves info null, giving false.
        final PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }

    /**
     * Starts the launcher activity of the package in WX_PACK_NAME with request code 1000, or only
     * logs when that package is not installed. When it is installed, context must be an Activity
     * or the cast below throws ClassCastException.
     */
    public static final void openWeChat(Context context) {
        String WX_PACK_NAME = "com.tencent.mm";
        boolean installed = checkPackageInstalled(context, WX_PACK_NAME);
        if (!installed) {
            Log.d("Share", "openWeiXinAPP = 未安装微信");
            return;
        }

        Intent intent = new Intent();
        ComponentName cn = new ComponentName(WX_PACK_NAME, "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        int requestCode = 1000;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cn);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Works like isPackageInstalled but also returns false for a null context, and every outcome
     * is logged under the Share tag.
     */
    public static boolean checkPackageInstalled(Context context, String pkg) {
        if (context == null || pkg == null) {
            Log.d("Share", "openWeiXinAPP = 未安装微信");
            return false;
        }
        boolean isWXAppInstalled = false;
        try {
            context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_GIDS);
            isWXAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("Share", "openWeiXinAPP = 未安装微信");
        }
        Log.d("Share", "openWeiXinAPP = 是否安装微信 = " + isWXAppInstalled);
        return isWXAppInstalled;
    }
}
