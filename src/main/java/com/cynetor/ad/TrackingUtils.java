/*
 * Opens web pages in AppWebActivity and fires ad tracking requests. The tracking entry points pick
 * Ad_Trackings entries by event type and pass their URL lists to sendNoticeUrlsWithAgent. That
 * method, on a new thread, fills placeholders with touch coordinates, location, timestamps and
 * size, then requests each URL through HttpHelper.checkUrlAvailable. Every network call is
 * fire-and-forget on its own thread, and failures are swallowed or only printed.
 */
package com.cynetor.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cynetor.ad.models.Ad_Trackings;
import com.cynetor.ad.vo.ui.AppWebActivity;

import java.net.URLEncoder;
import java.util.List;

public final class TrackingUtils {
    /**
     * The url extra is always set. key, title and color are added only when non-empty, so the web
     * activity must treat their absence as a default.
     */
    public static void openWebActivity(Activity activity, String url, String key, String title, String color) {
        try {
            Intent intent = new Intent(activity, AppWebActivity.class);
            intent.putExtra("url", url);
            if (!TextUtils.isEmpty(key)) {
                intent.putExtra("key", key);
            }
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            if (!TextUtils.isEmpty(color)) {
                intent.putExtra("color", color);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startWebActivity(Activity activity, String url, String key) {
        try {
            Intent intent = new Intent(activity, AppWebActivity.class);
            intent.putExtra("url", url);
            // Unlike the public variants, key is put even when it is null or empty.
            intent.putExtra("key", key);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as openWebActivityForResult, but the target activity class is supplied. The result
     * comes back to the caller's onActivityResult with request code 70.
     */
    private static void startWebActivityForResult(Activity activity, Class<?> webActivityClass, String url, String key, String title, String color) {
        try {
            Intent intent = new Intent(activity, webActivityClass);
            intent.putExtra("url", url);
            if (!TextUtils.isEmpty(key)) {
                intent.putExtra("key", key);
            }
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            if (!TextUtils.isEmpty(color)) {
                intent.putExtra("color", color);
            }
            activity.startActivityForResult(intent, 70);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openWebActivityForResult(Activity activity, String url, String key, String title, String color) {
        try {
            Intent intent = new Intent(activity, AppWebActivity.class);
            intent.putExtra("url", url);
            if (!TextUtils.isEmpty(key)) {
                intent.putExtra("key", key);
            }
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            if (!TextUtils.isEmpty(color)) {
                intent.putExtra("color", color);
            }
            activity.startActivityForResult(intent, 70);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendTrackingEvent(Context context, List<Ad_Trackings> trackingsList, int eventType, float[] downUpCoords, float[] reDownUpCoords, int width, int height) {
        if (!AdUtils.isListEmpty(trackingsList)) {
            for (Ad_Trackings tracking : trackingsList) {
                // Only the first entry with a matching event type is sent. Later entries of the
                // same type are ignored, and a null or empty list does nothing.
                if (tracking.getTrackingEventType() == eventType) {
                    sendNoticeUrls(tracking.getTrackingUrls(), downUpCoords, reDownUpCoords, context, width, height);
                    return;
                }
            }
        }
    }

    public static void sendTrackingEventWithAgent(Context context, List<Ad_Trackings> trackingsList, int eventType, float[] downUpCoords, float[] reDownUpCoords, int width, int height) {
        if (!AdUtils.isListEmpty(trackingsList)) {
            for (Ad_Trackings tracking : trackingsList) {
                if (tracking.getTrackingEventType() == eventType) {
                    // A blank UA, including the text "null", falls back to the default user agent
                    // through sendNoticeUrls.
                    if (AdUtils.isBlankOrNull(tracking.getUa())) {
                        sendNoticeUrls(tracking.getTrackingUrls(), downUpCoords, reDownUpCoords, context, width, height);
                        return;
                    } else {
                        sendNoticeUrlsWithAgent(tracking.getTrackingUrls(), downUpCoords, reDownUpCoords, context, width, height, tracking.getUa());
                        return;
                    }
                }
            }
        }
    }

    // Durations below 1000 are taken as seconds and converted to milliseconds.
    public static void sendDelayedTrackingEvent(final Context context, final List<Ad_Trackings> trackingsList, final float[] downUpCoords, final float[] reDownUpCoords, final int width, final int height) {
        if (!AdUtils.isListEmpty(trackingsList)) {
            // This thread only walks the list. Unlike the methods above, every entry of type 114
            // is scheduled, each on the main looper, and the sending itself then runs on a further
            // thread inside sendNoticeUrlsWithAgent.
            new Thread(new Runnable() {
                public final void run() {
                    for (final Ad_Trackings tracking : trackingsList) {
                        if (tracking.getTrackingEventType() == 114) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public final void run() {
                                    TrackingUtils.sendNoticeUrls(tracking.getTrackingUrls(), downUpCoords, reDownUpCoords, context, width, height);
                                }
                            }, tracking.getDuration() < 1000 ? tracking.getDuration() * 1000L : tracking.getDuration());
                        }
                    }
                }
            }).start();
        }
    }

    public static void reportSdkEvent(final String reportUrl, final String positionId, final int adId, final int taskId, final int eventType) {
        new Thread(new Runnable() {
            public final void run() {
                try {
                    // The field order is positionId, eventType, adId, taskId, 1, time, so the event
                    // type comes before the ids.
                    // URLEncoder.encode without a charset uses the platform default. Failures are
                    // dropped silently.
                    HttpHelper.checkUrlAvailable(reportUrl + URLEncoder.encode(AesUtils.encrypt(positionId + "$" + eventType + "$" + adId + "$" + taskId + "$" + 1 + "$" + System.currentTimeMillis())), AdRequestConfig.userAgent);
                } catch (Exception e1) {
                }
            }
        }).start();
    }

    /**
     * A null list does nothing. Otherwise one thread requests the URLs in order, and a failing URL
     * is skipped without stopping the rest.
     */
    public static void pingTrackingUrls(final List<String> urls) {
        if (urls != null) {
            new Thread(new Runnable() {
                public final void run() {
                    for (int i = 0; i < urls.size(); i++) {
                        try {
                            HttpHelper.checkUrlAvailable(urls.get(i), AdRequestConfig.userAgent);
                        } catch (Exception e) {
                        }
                    }
                }
            }).start();
        }
    }

    public static void sendNoticeUrls(List<String> urls, float[] downUpCoords, float[] reDownUpCoords, Context context, int width, int height) {
        sendNoticeUrlsWithAgent(urls, downUpCoords, reDownUpCoords, context, width, height, AdRequestConfig.userAgent);
    }

    // Fills the URL placeholders with touch coordinates, location, timestamps and size, then requests each URL.
    private static void sendNoticeUrlsWithAgent(final List<String> urls, final float[] downUpCoords, final float[] reDownUpCoords, final Context context, final int width, final int height, final String ua) {
        if (urls != null) {
            final float[] downUpArr;
            final float[] reDownArr;
            // If either array is null, both are replaced by -999 values, so a present array is
            // discarded along with the missing one. Supplied arrays need at least four elements,
            // or the read below throws and nothing is sent.
            if (downUpCoords == null || reDownUpCoords == null) {
                downUpArr = new float[]{-999.0f, -999.0f, -999.0f, -999.0f};
                reDownArr = new float[]{-999.0f, -999.0f, -999.0f, -999.0f};
            } else {
                downUpArr = downUpCoords;
                reDownArr = reDownUpCoords;
            }
            new Thread(new Runnable() {
                public final void run() {
                    try {
                        String downX = Float.toString(downUpArr[0]);
                        String downY = Float.toString(downUpArr[1]);
                        String upX = Float.toString(downUpArr[2]);
                        String upY = Float.toString(downUpArr[3]);
                        String reDownX = Float.toString(reDownArr[0]);
                        String reDownY = Float.toString(reDownArr[1]);
                        String reUpX = Float.toString(reDownArr[2]);
                        String reUpY = Float.toString(reDownArr[3]);
                        // When a location is obtained, updates are stopped right away. Otherwise
                        // both coordinates stay "-999".
                        Location location = DeviceInfo.requestLocation(context);
                        String lon = "-999";
                        String lat = "-999";
                        if (location != null) {
                            lat = Double.toString(location.getLatitude());
                            lon = Double.toString(location.getLongitude());
                            DeviceInfo.stopLocationUpdates();
                        }
                        for (int i = 0; i < urls.size(); i++) {
                            // replaceAll treats the patterns as regex, hence the escaped brackets.
                            // Each timestamp is read separately, so they can differ by a
                            // millisecond. ts_s is in seconds, for example 12345678 ms gives
                            // 12345.
                            String realUrl = urls.get(i).replaceAll("\\[down_x\\]", downX).replaceAll("\\[down_y\\]", downY).replaceAll("\\[up_x\\]", upX).replaceAll("\\[up_y\\]", upY).replaceAll("\\[re_down_x\\]", reDownX).replaceAll("\\[re_down_y\\]", reDownY).replaceAll("\\[re_up_x\\]", reUpX).replaceAll("\\[re_up_y\\]", reUpY).replaceAll("\\[latitude\\]", lat).replaceAll("\\[longitude\\]", lon).replaceAll("\\[timestamp\\]", System.currentTimeMillis() + "").replaceAll("\\[downtimestamp\\]", System.currentTimeMillis() + "").replaceAll("\\[uptimestamp\\]", System.currentTimeMillis() + "").replaceAll("\\[ts_s\\]", (System.currentTimeMillis() / 1000) + "").replaceAll("\\[width\\]", width + "").replaceAll("\\[height\\]", height + "");
                            // The request outcome and the final URL are passed to
                            // TextTrimmer.truncate under a tag. An exception on any URL leaves the
                            // loop, so the remaining URLs are not requested.
                            TextTrimmer.truncate("loadNoticeUrl...>", HttpHelper.checkUrlAvailable(realUrl, ua) + "__" + realUrl);
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }
}
