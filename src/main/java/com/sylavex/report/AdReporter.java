package com.sylavex.report;

import android.util.Log;

import com.sylavex.cooperativestorelib.main.AdConfig;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Notes each Kuaishou ad request (reward video or native) before it is sent; the three names are
 * the callers' and do the same.
 */
public class AdReporter {

    public static final AtomicInteger KS_REQUESTS = new AtomicInteger();

    public static void report(AdConfig config) {
        // incrementAndGet gives concurrent callers distinct numbers. The first request logs #1.
        int count = KS_REQUESTS.incrementAndGet();
        Log.d("AdReporter", "ks request #" + count);
    }

    /**
     * Same as report. Both names exist for their callers.
     */
    public static void prepareKsAd(AdConfig config) {
        report(config);
    }

    public static void onKsRequest(AdConfig config) {
        report(config);
    }
}
