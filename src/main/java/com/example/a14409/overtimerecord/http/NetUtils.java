/*
 * Fetches overtime records, hourly work and a month's subsidy/deduction items with GET requests.
 * Each public call builds a query path with the encoded token and passes it to get together with a
 * parser. get runs the request on a shared pool, checks the HTTP status and then the body's own
 * code, and turns the body's data element into the result. The outcome is posted to the main
 * thread as onSucces or onError.
 */
package com.example.a14409.overtimerecord.http;

import android.os.Handler;
import android.os.Looper;

import com.example.a14409.overtimerecord.bean.HourlyWorkResult;
import com.example.a14409.overtimerecord.bean.PriceTypeBean;
import com.example.a14409.overtimerecord.entity.original.Overtime;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The overtime backend: the records, hourly work and subsidy/deduction items of a time span. Each call runs
 * off the main thread and answers on it; an answer whose code is not 200, a failed request or a bad body
 * is an error. The first argument of each call is the user's token ("" for an anonymous user).
 */
public class NetUtils {
    public static final String BASE_URL = "http://api.example/overtime/";
    private static final int TIMEOUT = 10000;
    /**
     * An unbounded pool: a request that finds no idle thread gets a new one.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    public interface ResponseCallBack {
        void onSucces(Object o);

        void onError(String msg);
    }

    private interface Parser {
        Object parse(JsonElement data);
    }

    public static void getOverTimeList(String token, long start, long end, ResponseCallBack callBack) {
        // The anonymous TypeToken subclass keeps the generic element type, which List.class alone
        // would lose to erasure.
        final Type type = new TypeToken<List<Overtime>>() {
        }.getType();
        get("list?token=" + encode(token) + "&start=" + start + "&end=" + end, callBack,
                data -> GSON.fromJson(data, type));
    }

    /**
     * Here the data element is an object holding total and rows, not a bare list.
     */
    public static void getHourlyWork(String token, long start, long end, ResponseCallBack callBack) {
        get("hourly?token=" + encode(token) + "&start=" + start + "&end=" + end, callBack,
                data -> GSON.fromJson(data, HourlyWorkResult.Data.class));
    }

    public static void getPriceTypeList(String token, String month, ResponseCallBack callBack) {
        final Type type = new TypeToken<List<PriceTypeBean>>() {
        }.getType();
        get("pricetype?token=" + encode(token) + "&month=" + encode(month), callBack,
                data -> GSON.fromJson(data, type));
    }

    private static void get(final String path, final ResponseCallBack callBack, final Parser parser) {
        EXECUTOR.execute(() -> {
            Object result;
            String error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                // Sends the request. Any status other than 200 lands in the catch, and its message
                // becomes the error text, e.g. "HTTP 404".
                int code = connection.getResponseCode();
                if (code != 200) {
                    throw new IllegalStateException("HTTP " + code);
                }
                JsonObject body;
                // The stream is closed and the connection released before the body's code is
                // checked.
                try (InputStream in = connection.getInputStream()) {
                    body = new JsonParser().parse(read(in)).getAsJsonObject();
                } finally {
                    connection.disconnect();
                }
                // A 200 response can still carry a failure code. Its msg, or the word "code" when
                // msg is absent, becomes the error.
                if (!body.has("code") || body.get("code").getAsInt() != 200) {
                    throw new IllegalStateException(body.has("msg") ? body.get("msg").getAsString() : "code");
                }
                result = parser.parse(body.get("data"));
            } catch (Exception e) {
                result = null;
                // String.valueOf keeps failure non-null even when the exception has no message (it
                // becomes "null"), so the posted branch still picks onError.
                error = String.valueOf(e.getMessage());
            }
            final Object answer = result;
            final String failure = error;
            MAIN.post(() -> {
                if (failure != null) {
                    callBack.onError(failure);
                } else {
                    callBack.onSucces(answer);
                }
            });
        });
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Collects all bytes before decoding, so UTF-8 characters split across two buffer reads
        // stay intact.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String encode(String value) {
        try {
            // A null token is sent as an empty value; the encoder's checked exception also yields
            // an empty value.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
