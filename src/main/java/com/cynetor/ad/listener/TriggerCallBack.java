package com.cynetor.ad.listener;

/**
 * A callback with up to three results (an ad response: request id, ads, ad type; a timer: none).
 */
public interface TriggerCallBack {
    /**
     * The results are untyped, so each receiver casts them to what its caller sends.
     */
    void onTrigger(Object first, Object second, Object third);
}
