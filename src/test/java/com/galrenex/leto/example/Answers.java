package com.galrenex.leto.example;

import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.galrenex.leto.game.base.interfaces.IApiCallback;

import org.json.JSONObject;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** Collects the answers a game receives; waits (running the main looper) for network answers. */
public class Answers implements IApiCallback {
    public final List<JSONObject> all = new ArrayList<>();

    @Override
    public void onResult(String result) {
        try {
            all.add(new JSONObject(result));
        } catch (Exception e) {
            // An answer that is not JSON fails the test at once.
            throw new AssertionError(e);
        }
    }

    public JSONObject last() {
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Runs the main looper until n answers arrived (at most 10 s). */
    public JSONObject await(int n) throws InterruptedException {
        // 10 s in nanoseconds, measured on the wall clock, not on the looper's.
        long end = System.nanoTime() + 10_000_000_000L;
        while (all.size() < n && System.nanoTime() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // n counts from 1, so await(1) returns the first answer; with fewer than n answers it
        // fails with "no answer".
        assertNotNull("no answer", all.size() >= n ? all.get(n - 1) : null);
        return all.get(n - 1);
    }
}
