/*
 * Sends analytics messages to a report endpoint with Retrofit and keeps failed ones in an MMKV
 * store so they can be sent again. report(msg) posts one message with device and app details. On
 * any server answer it sets networkOk, clears netWorkRun and resends the cached messages. On
 * failure it caches the message and, for network-type errors, marks the network down and runs
 * netWorkRun once. showNetWorkErr reads that static state to show a throttled toast, while the
 * three-argument report posts a timestamped event and neither caches nor retries.
 */
package com.jalbedor.baselibrary.utils;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.jalbedor.baselibrary.api.APIService;
import com.jalbedor.baselibrary.bean.ApiResult;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xui.widget.toast.XToast;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SmReport {

    private final static String URL_API_REPORT = "https://report.example/te/tk/";

    public static String REPORT_TYPE_CLICK = "点击";
    public static String REPORT_TYPE_SHOW = "显示";
    public static String REPORT_TYPE_QUIT = "退出";
    public static String REPORT_TYPE_QUIT_BACK = "返回键";
    public static String REPORT_TYPE_QUIT_HOME = "Home键退后台";
    public static String REPORT_TYPE_QUIT_RECENT = "Recent键退后台";

    /**
     * Shared by all instances. A network-type failure sets it false and any response sets it true;
     * showNetWorkErr shows nothing while it is true.
     */
    private static boolean networkOk = true;
    /**
     * True from the moment a toast is scheduled until ten seconds later, which limits
     * showNetWorkErr to one toast per window.
     */
    private static boolean showNetErr;

    /**
     * One-shot hook: it is run and cleared on the first network-type failure, and cleared without
     * running when a response arrives.
     */
    public static Runnable netWorkRun = null;

    /**
     * Every instance opens the same MMKV store by ID. Entries are keyed by the time in
     * milliseconds at which a message was cached.
     */
    private MMKV logCache = MMKV.mmkvWithID("logCache");

    private void saveReportCache(String msg) {
        String key = String.valueOf(System.currentTimeMillis());
        // A message without the text api_timeout"= gets "=" plus a JSON object holding the current
        // time in yyyy_MM_dd_HH_mm_ss form appended. For example, abc is stored as
        // abc={"api_timeout":"<time>"}.
        if (!msg.contains("api_timeout\"=")) {
            Map<String, String> map = new HashMap<>();
            map.put("api_timeout", TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy_MM_dd_HH_mm_ss")));
            msg += "=" + GsonUtils.toJson(map);
        }

        logCache.encode(key, msg);
    }

    /**
     * Resends every cached message. Each key is removed before sending and the resend passes
     * isCache false. A failed resend is cached again under a new key by onFailure, and a
     * successful one does not start another retry pass.
     */
    private void reportRetry() {
        String[] allKeys = logCache.allKeys();
        if (allKeys == null) {
            return;
        }

        for (String key : allKeys) {

            String msg = logCache.getString(key, null);

            logCache.remove(key);

            if (!TextUtils.isEmpty(msg)) {
                report(msg, false);
                Log.d("report_cache", msg);
            }
        }

    }

    /**
     * A new Retrofit client is built on each call. The catch only covers building and enqueueing,
     * because the outcome arrives in the callback.
     */
    public void report(String msg, boolean isCache) {
        try {

            new Retrofit.Builder()
                    .baseUrl(URL_API_REPORT)
                    .addConverterFactory(new Factory()).build()
                    .create(APIService.class)
                    .report(
                            DeviceUtils.getAndroidID(),
                            AppUtils.getAppVersionName(),
                            AppUtils.getAppPackageName(),
                            DeviceUtils.getManufacturer(),
                            DeviceUtils.getModel(),
                            msg)
                    .enqueue(new Callback<ApiResult<Object>>() {
                        @Override
                        public void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {

                            // Any HTTP response lands here, whatever its status code, and counts
                            // as the network working.
                            if (isCache) {
                                reportRetry();
                            }

                            networkOk = true;

                            netWorkRun = null;
                        }

                        @Override
                        public void onFailure(Call<ApiResult<Object>> call, Throwable t) {
                            // Every failure is cached, not only the network-type ones checked
                            // below.
                            saveReportCache(msg);

                            if (t instanceof ConnectException
                                    || t instanceof TimeoutException
                                    || t instanceof NetworkErrorException
                                    || t instanceof UnknownHostException) {

                                networkOk = false;

                                if (netWorkRun != null){
                                    netWorkRun.run();
                                    netWorkRun = null;
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //自定义上报接口
    public void snmiReport(String eventName, String eventValue) {
        // Sends the event with an empty extra value.
        report(eventName, eventValue, "");
    }

    //自定义上报接口
    public void report(String eventName, String eventValue, String eventValueExtra) {
        try {
            // The timestamp is sent as a decimal string of milliseconds, and failures are dropped
            // without caching.
            new Retrofit.Builder()
                    .baseUrl(URL_API_REPORT)
                    .addConverterFactory(new Factory()).build()
                    .create(APIService.class)
                    .snmiReport(
                            DeviceUtils.getAndroidID(),
                            AppUtils.getAppVersionName(),
                            AppUtils.getAppPackageName(),
                            System.currentTimeMillis()+"",
                            eventName,eventValue, eventValueExtra
                            )
                    .enqueue(new Callback<ApiResult<Object>>() {
                        @Override
                        public void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {
                            Log.i("snmiReport",eventName+"    "+eventValue);
                        }

                        @Override
                        public void onFailure(Call<ApiResult<Object>> call, Throwable t) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void report(String msg) {
        // true: once the server answers, the reports cached while it was unreachable are sent again
        report(msg, true);
    }


    /**
     * Turns every response body into an empty string, so the body is never parsed and only whether
     * a response arrived matters.
     */
    private class Factory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            return new NullStringConverter();
        }

        public class NullStringConverter implements Converter<ResponseBody, String> {

            @Override
            public String convert(ResponseBody value) {
                return "";
            }
        }
    }

    /**
     * Returns at once when the network is fine or a toast was scheduled within the last ten
     * seconds; otherwise it posts one centred error toast to the UI thread. For example, with
     * networkOk false, calls at 0 s and 4 s give one toast, and a call at 11 s gives another.
     */
    public static void showNetWorkErr() {

        if (networkOk) {
            return;
        }

        if (showNetErr) {
            return;
        }
        showNetErr = true;

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because a response may have set networkOk between scheduling and
                // running.
                if (networkOk) {
                    return;
                }
                Toast toast = XToast.error(Utils.getApp(), "网络连接异常，避免数据丢失请检查网络设置");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showNetErr = false;
            }
        }, 10000L);
    }
}
