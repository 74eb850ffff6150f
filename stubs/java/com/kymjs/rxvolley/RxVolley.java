/*
 * Replacement (stubs/) for the RxVolley HTTP client: the called members only, doing the request on a
 * background thread with HttpURLConnection and answering the HttpCallback on the main thread.
 * As in RxVolley, the default method is GET with the parameters in the query; POST sends them as a form,
 * or the JSON body when one is set.
 */
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RxVolley {
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static class Builder {
        private String url;
        private int method = Method.GET;
        private HttpParams params;
        private HttpCallback callback;
        private boolean shouldCache;
        private Object tag;
        private int timeout = 15000;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder httpMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder params(HttpParams params) {
            this.params = params;
            return this;
        }

        public Builder callback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder shouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public void doTask() {
            if (callback != null) {
                callback.onPreStart();
            }
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    perform();
                }
            });
        }

        private void perform() {
            HttpURLConnection conn = null;
            try {
                String target = url;
                String form = params == null ? "" : params.getUrlParams();
                if (method == Method.GET && !form.isEmpty()) {
                    target += (target.contains("?") ? "&" : "?") + form;
                }
                conn = (HttpURLConnection) new URL(target).openConnection();
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                // shouldCache only switches HttpURLConnection's useCaches, so this stub keeps no
                // response cache of its own, unlike RxVolley, which caches responses itself.
                conn.setUseCaches(shouldCache);
                if (params != null) {
                    for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
                if (method == Method.POST) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    byte[] body;
                    if (params != null && params.getJsonParams() != null) {
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        body = params.getJsonParams().getBytes(StandardCharsets.UTF_8);
                    } else {
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                        body = form.getBytes(StandardCharsets.UTF_8);
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                }
                final int code = conn.getResponseCode();
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                final byte[] data = in == null ? new byte[0] : readAll(in);
                final Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, java.util.List<String>> e : conn.getHeaderFields().entrySet()) {
                    if (e.getKey() != null && !e.getValue().isEmpty()) {
                        headers.put(e.getKey(), e.getValue().get(0));
                    }
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (code >= 200 && code < 300) {
                            callback.onSuccess(headers, data);
                        } else {
                            callback.onFailure(code, new String(data, StandardCharsets.UTF_8));
                        }
                        callback.onFinish();
                    }
                });
            } catch (final Exception e) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(-1, String.valueOf(e.getMessage()));
                        callback.onFinish();
                    }
                });
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void deliver(Runnable runnable) {
            if (callback != null) {
                MAIN.post(runnable);
            }
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
