/*
 * Sends two kinds of HTTP request on new background threads, so the caller never waits.
 * getOderList POSTs a form-encoded description of the app and device to a config endpoint and
 * passes the reply body to an OnApiResult callback. report sends a GET with ad-event fields in the
 * query string and only logs the reply. The two methods share PVID: report with reporttype 0
 * stores a fresh random UUID there, and every later report reuses it until the next 0.
 */
package com.jalbedor.lib.ui.splash;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.jalbedor.oaid.DevicesUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class AdHttpHolderUtils {

    /**
     * HTTPS base address for the switch-config request.
     */
    private static final String API_URL = "https://config.example";
    /**
     * Starts empty, so a report sent before any reporttype 0 event carries no generated pvid;
     * report writes it from its worker threads.
     */
    public static String PVID="";

    /**
     * Runs on a new thread, so onApiResult is always called off the main thread, exactly once per
     * call. pvid, channel and androidId must be non-null, because URLEncoder.encode throws on null
     * and the call then ends in onFailure.
     */
    public static void getOderList(String pvid, long ts, String deviceId, String androidId, String channel, final OnApiResult onApiResult) {
        new Thread(()-> {
            // deviceId may be null or empty, and then the Android ID is sent in its place.
            String finalDeviceId = TextUtils.isEmpty(deviceId) ? DeviceUtils.getAndroidID() : deviceId;

            try {
                StringBuilder requestData = new StringBuilder();
                requestData.append("Pvid=" + URLEncoder.encode(pvid, "UTF-8"));
                requestData.append("&TsTime=" + URLEncoder.encode(String.valueOf(ts), "UTF-8"));
                requestData.append("&DeviceId=" + URLEncoder.encode(finalDeviceId, "UTF-8"));
                requestData.append("&Channel=" + URLEncoder.encode(channel, "UTF-8"));
                requestData.append("&AppVersion=" + URLEncoder.encode(AppUtils.getAppVersionName(), "UTF-8"));
                // The version code is an int, so it needs no URL encoding.
                requestData.append("&AppVersionCode=" + AppUtils.getAppVersionCode());
                requestData.append("&PackageName=" + URLEncoder.encode(AppUtils.getAppPackageName(), "UTF-8"));
                requestData.append("&AppName=" + URLEncoder.encode(AppUtils.getAppName(), "UTF-8"));
                requestData.append("&androidid=" + URLEncoder.encode(androidId, "UTF-8"));
                // An enum constant name contains only letters, digits and underscores, so it is
                // sent unencoded.
                requestData.append("&nt=" + NetworkUtils.getNetworkType().name());
                Log.d("mrs", "getOderList:req:" + requestData.toString());

                URL url = new URL(API_URL + "/api/wifiTask/getNewAppSwtichConfig");

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5 * 1000);
                connection.setReadTimeout(5 * 1000);

                // Output must be enabled before connect(), because the form body is written to the
                // connection's output stream.
                connection.setDoOutput(true);//使用 URL 连接进行输出
                connection.setDoInput(true);//使用 URL 连接进行输入
                connection.setRequestMethod("POST");
                connection.setUseCaches(false);//忽略缓存
                connection.setInstanceFollowRedirects(true);

                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.connect();

                // writeBytes keeps only the low byte of each char, which is enough here because
                // URL-encoded text and the unencoded fields are all ASCII.
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes(requestData.toString());
                dataOutputStream.flush();
                dataOutputStream.close();

                // For an HTTP error status, getInputStream throws, so 4xx and 5xx replies go to
                // the catch block rather than to the else branch below.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                String line;
                StringBuilder result = new StringBuilder();
                // readLine drops line breaks, so a multi-line body reaches the callback joined
                // into a single line.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                Log.d("mrs", "getOderList:resp:" + result.toString());

                // A status other than 200 that still returns a body (for example 204) is read in
                // full and then reported as a failure.
                if (connection.getResponseCode() == 200) {
                    onApiResult.onResponse(result.toString());
                } else {
                    onApiResult.onFailure("请求失败");
                }

                reader.close();
                connection.disconnect();
            } catch (Exception e) {
                Log.d("mrs", "getOderList:err:" + e.getMessage());

                onApiResult.onFailure("请求失败");
                e.printStackTrace();
            }


        }).start();
    }

//上报广告事件
public static void report(final int sdktype,final int adtype,final int reporttype) {
    // Builds the whole tracker URL as a query string and reads the reply only to log it, with no
    // callback to the caller.
    new Thread(new Runnable() {
        // These are fields of the Runnable, not locals, so the finally block can close whatever
        // was opened before a failure.
        private HttpURLConnection connection;
        private BufferedReader reader;

        @Override
        public void run() {
            // Event type 0 starts a new pvid, and the same pvid is reused by every later event
            // type.
            if(reporttype==0){
                PVID=UUID.randomUUID().toString();
            }
            StringBuilder requestData = new StringBuilder();
            requestData.append("https://tracker.example/sdk/tracker");
            requestData.append("?");
            requestData.append("pvid=" + EncodeUtils.urlEncode(PVID));
            requestData.append("&ts=" + System.currentTimeMillis());
            // deviceid is taken from the OAID helper, while androidid below carries the Android
            // ID, so both identifiers are sent.
            requestData.append("&deviceid=" + EncodeUtils.urlEncode(DevicesUtil.getOaid()));
            requestData.append("&channel=" + EncodeUtils.urlEncode(MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")));
            requestData.append("&appversion=" + AppUtils.getAppVersionCode());
            requestData.append("&apppkg=" + EncodeUtils.urlEncode(AppUtils.getAppPackageName()));
            requestData.append("&appname=" + EncodeUtils.urlEncode(AppUtils.getAppName()));
            requestData.append("&brand=" + EncodeUtils.urlEncode(DeviceUtils.getManufacturer()));
            requestData.append("&model=" + EncodeUtils.urlEncode(DeviceUtils.getModel()));
            // The three ints are appended as plain digits, so they need no URL encoding.
            requestData.append("&sdktype=" + sdktype);
            requestData.append("&adtype=" + adtype);
            requestData.append("&reporttype=" + reporttype);
            requestData.append("&androidid=" + EncodeUtils.urlEncode(DeviceUtils.getAndroidID()));
            Log.d("ad_report","req:"+requestData.toString());
            try {
                URL url = new URL(requestData.toString());

                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5*1000);
                connection.setReadTimeout(5*1000);
                connection.setRequestMethod("GET");

                connection.setDoInput(true);//使用 URL 连接进行输入
                connection.setUseCaches(false);//忽略缓存
                connection.connect();
                connection.setConnectTimeout(3 * 1000);
                connection.setReadTimeout(3 * 1000);
                InputStream in = connection.getInputStream();
                // 下面对获取到的输入流进行读取
                reader = new BufferedReader(new InputStreamReader(in));
                String line = null;
                StringBuilder result = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                Log.d("ad_report","resp:"+result.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }).start();
}


    /**
     * getOderList always passes the same fixed message to onFailure rather than the cause, so the
     * cause is only in the log.
     */
    public interface OnApiResult {
        void onResponse(String response);
        void onFailure(String e);
    }
}
