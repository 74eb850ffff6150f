/*
 * Replacement (stubs/) for RxVolley's HttpCallback: the request's outcome, delivered on the main thread.
 */
package com.kymjs.rxvolley.client;

import java.util.Map;

public abstract class HttpCallback {
    public void onPreStart() {
    }

    public void onSuccess(String t) {
    }

    public void onSuccess(Map<String, String> headers, byte[] t) {
        onSuccess(new String(t, java.nio.charset.StandardCharsets.UTF_8));
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
