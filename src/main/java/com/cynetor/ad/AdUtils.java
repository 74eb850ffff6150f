/*
 * Static helpers for the ad code. They cover text and collection checks (most callers use
 * isBlankOrNull), MD5 hex, gzip, URI-to-path lookup, package and running-task queries through
 * PackageManager and ActivityManager, intents for the browser and dialer, and a time-based
 * throttle. The throttle is the only shared state: the static lastCallTime field read and written
 * by isRateLimited. Most methods catch exceptions and return a default such as false, "", null or
 * true rather than throwing, so callers must treat those defaults as "unknown" as well as "no".
 */
package com.cynetor.ad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;

public final class AdUtils {
    /**
     * Time in milliseconds of the last call that isRateLimited let through. It starts at 0, so the
     * first call is never limited.
     */
    private static long lastCallTime;

    // Reads the first non-paused activity from ActivityThread's internal activity records.
    private static Activity getTopActivity() {
        try {
            // Reaches the hidden framework classes by reflection; if any field or method is
            // absent, the catch blocks below print the error and the method returns null.
            Class cls = Class.forName("android.app.ActivityThread");
            Object activityThreadObj = cls.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = cls.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThreadObj);
            // Each map value is an activity record. The first one whose paused flag is false wins,
            // so if several are unpaused the map's iteration order decides.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.getTargetException().printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getTopPackageName(Context context) {
        try {
            // Only the single top task is asked for. An empty list, a null topActivity or any
            // other failure gives "".
            return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null for a null uri and for any scheme other than none, file or content. A
     * scheme-less or file uri gives its path directly. A content uri gives the _data column of the
     * first row, or null when the cursor is null or empty or has no such column.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        String scheme = uri.getScheme();
        if (scheme == null) {
            return uri.getPath();
        }
        if ("file".equals(scheme)) {
            return uri.getPath();
        }
        if ("content".equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_data");
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                // The cursor is closed only after the read, whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }

    public static String md5Hex(String text) {
        if (isBlankOrNull(text)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so text with non-ASCII characters
            // hashes from whatever bytes that charset produces.
            md.update(text.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                // b & 255 turns the signed byte into 0..255, and single digits are padded. For
                // example, byte 0x0A gives "a" and then "0a", so the result is always 32 hex
                // characters. Blank input, including the text "null", gives "".
                String add = Integer.toHexString(b & 255);
                if (add.length() == 1) {
                    add = "0" + add;
                }
                hex.append(add);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static List<String> jsonArrayToList(JSONArray jsonArray) {
        List<String> list = new ArrayList();
        if (jsonArray == null) {
            // A null array gives null. If reading an element throws, the elements read so far are
            // returned.
            return null;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
        }
        return list;
    }

    public static boolean isWithinRange(int limit, int maxAllowed) {
        // A non-positive value on either side means "no limit". Examples: (5, 0) gives true, (3,
        // 5) gives true, (5, 3) gives false.
        return limit <= 0 || maxAllowed <= 0 || limit <= maxAllowed;
    }

    private static boolean isActivityForeground(Activity activity) {
        // Compares this activity's class name with the top activity of the single top task.
        return isActivityRunning(activity, activity.getClass().getName());
    }

    public static boolean openUrlInBrowser(Activity context, String url) {
        try {
            if (isBlankOrNull(url)) {
                return false;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // NEW_TASK lets the browser start in its own task. Returns false for a blank URL, and
            // also when startActivity throws, for example when no app handles the URL.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isServiceRunningForUid(Context context, int uid) {
        // Looks at up to 200 running services and is true if any of them runs under the given uid.
        List<RunningServiceInfo> serviceList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(200);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (RunningServiceInfo service : serviceList) {
            if (uid == service.uid) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    // Linear scan of all installed packages. A null pkgName throws here when the
                    // list is non-empty, and the catch turns that into false.
                    if (pkgName.equals(pinfo.get(i).packageName)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    // A slot is portrait unless it is wider than high; an unset size (0 x 0) counts as portrait.
    public static boolean isPortrait(int width, int height) {
        return width <= height;
    }

    public static boolean isListEmpty(List list) {
        try {
            if (list == null) {
                return true;
            }
            if (list.size() <= 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // Any exception while checking also counts as empty.
            return true;
        }
    }

    public static boolean listContainsString(List<Object> list, String str) {
        try {
            // contains matches with equals. A null list throws, and the catch returns false.
            if (list.contains(str)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Null counts as empty, and so does any exception.
     */
    public static boolean isMapEmpty(Map map) {
        try {
            if (map == null) {
                return true;
            }
            if (!map.isEmpty()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    // Joins the decoded first part, a digit-substituted middle part and the decoded last part.
    public static byte[] buildPayloadBytes(String keyBody, String prefix) {
        try {
            // One '=' is appended to keyBody before decoding. Flag 2 is Base64.NO_WRAP.
            String keyStr = new String(Base64.decode(keyBody + "=", 2));
            String tmKey = new String(Base64.decode("ZDktTU0p", 2), "utf-8");
            if (!isBlankOrNull(tmKey)) {
                // The chained replaces run in order, so later steps also see characters written by
                // earlier ones. For example, "90" becomes "@0" after 9→@ and then "@9" after 0→9,
                // so an original 9 and an original 0 end up different.
                tmKey = tmKey.replace("2", ")").replace("8", "!").replace("9", "@").replace("1", "-").replace("0", "9").replace("5", "1").replace("7", "^").replace("4", "2").replace("6", "*").replace("3", "(");
            }
            // Every ')' (produced from '2' above) is turned into '3'. Any decoding or charset
            // failure makes the whole method return null.
            String keyStr2 = tmKey.replace(")", "3");
            return (keyStr + keyStr2 + new String(Base64.decode(prefix, 2))).getBytes("utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] gzipCompress(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(bos);
            // For null data, null is returned, but the finally block still closes the stream
            // first. An empty array gives a valid gzip of no data.
            if (data == null || data.length < 0) {
                return null;
            }
            gzip.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // After an IOException, the bytes written to bos so far are returned.
        return bos.toByteArray();
    }

    // Non-zero when the app is debuggable; 1 if the own package cannot be found.
    private static int getDebuggableFlag(Context context) {
        try {
            // The mask keeps only the FLAG_DEBUGGABLE bit, so the result is 0 or that bit's value.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).flags & ApplicationInfo.FLAG_DEBUGGABLE;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    public static String getPackageNameFromApk(Context context, String apkUrl) {
        // The APK is read from a local file path. null means the archive could not be parsed.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkUrl, PackageManager.GET_ACTIVITIES);
        return info != null ? info.packageName : null;
    }

    public static void dialPhoneNumber(Activity activity, String phoneNumber) {
        Intent callIntent = new Intent();
        // With a blank number only the call button action is sent. Otherwise DIAL with a tel: URI
        // shows the dialer without placing a call. A failing startActivity throws to the caller.
        if (isBlankOrNull(phoneNumber)) {
            callIntent.setAction("android.intent.action.CALL_BUTTON");
        } else {
            callIntent.setAction("android.intent.action.DIAL");
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
        }
        activity.startActivity(callIntent);
    }

    public static void clearList(List list) {
        // Skips null and already empty lists, so a null list is accepted without error.
        if (!isListEmpty(list)) {
            list.clear();
        }
    }

    // True when called again within 600 ms of the last accepted call.
    private static synchronized boolean isRateLimited() {
        boolean isLimited = false;
        synchronized (AdUtils.class) {
            long currentTime = System.currentTimeMillis();
            // Example: with lastCallTime at 10000, a call at 10400 gives 400 < 600, so it is
            // limited and the time is left unchanged. A call at 10700 is accepted and stores
            // 10700. Calls every 500 ms alternate between accepted and limited.
            if (currentTime - lastCallTime < 600) {
                isLimited = true;
            } else {
                lastCallTime = currentTime;
            }
        }
        return isLimited;
    }

    public static boolean isBlankOrNull(String str) {
        try {
            // The text "null" in any case, with surrounding spaces, counts as blank: " NULL "
            // gives true. Whitespace alone does not: "  " trims to "" and gives false.
            if (TextUtils.isEmpty(str) || str.trim().toLowerCase().equals("null")) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    public static String getLastPathSegment(String path) {
        if (isBlankOrNull(path)) {
            return path;
        }
        // split drops trailing empty strings, so "a/b/" gives "b".
        String[] segments = path.split("/");
        return segments[segments.length - 1];
    }

    private static boolean isActivityRunning(Context context, String activityClassName) {
        boolean isRunning = false;
        try {
            if (context == null) {
                return false;
            }
            if (isBlankOrNull(activityClassName)) {
                return false;
            }
            // Checks only the single top task. The result is true only when its top activity's
            // class name equals activityClassName exactly.
            List<RunningTaskInfo> runningTaskInfos = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            if (runningTaskInfos == null || runningTaskInfos.size() <= 0) {
                return false;
            }
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            if (componentName != null && componentName.getClassName().equals(activityClassName)) {
                isRunning = true;
            }
            return isRunning;
        } catch (Exception e) {
            return false;
        }
    }

    private static String substituteDigits(String keyBody) {
        if (isBlankOrNull(keyBody)) {
            return keyBody;
        }
        // Applies the same ordered replace chain as buildPayloadBytes. Blank input comes back
        // unchanged.
        return keyBody.replace("2", ")").replace("8", "!").replace("9", "@").replace("1", "-").replace("0", "9").replace("5", "1").replace("7", "^").replace("4", "2").replace("6", "*").replace("3", "(");
    }

    private static boolean isAppInForeground(Context context, String packageName) {
        // Looks at up to 100 tasks and compares each task's base (root) activity package. The
        // result is true if any listed task was rooted in the package, not only the front one.
        List<RunningTaskInfo> taskList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(100);
        if (taskList.size() <= 0) {
            return false;
        }
        for (RunningTaskInfo task : taskList) {
            if (task.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private static int getPackageUid(Context context, String packageName) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return applicationInfo.uid;
            }
        } catch (Exception e) {
        }
        // -1 means the package was not found or the lookup failed.
        return -1;
    }

    private static ApplicationInfo getApkApplicationInfo(Context context, String apkUrl) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkUrl, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            // Returns the application info parsed from the archive file, or null when the file
            // can't be parsed.
            return info.applicationInfo;
        }
        return null;
    }

    private static void launchApp(Context context, String packageName) {
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
    }
}
