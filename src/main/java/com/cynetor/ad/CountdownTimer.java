package com.cynetor.ad;

import android.os.Handler;
import android.os.Looper;

/**
 * A whole-second countdown on the main thread (the reward video's load timeout): after
 * remainingSeconds it tells its listener, unless stopped first. start() after stop() goes on
 * from where it stopped.
 */
public final class CountdownTimer {
    public interface TimerListener {
        void onFinish();
    }

    public int remainingSeconds;
    private TimerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The count drops once per second. With remainingSeconds at 3, onFinish fires three
            // seconds after start. A value of 0 or below finishes on the first tick, one second
            // in.
            remainingSeconds--;
            if (remainingSeconds > 0) {
                handler.postDelayed(this, 1000L);
            } else if (listener != null) {
                listener.onFinish();
            }
        }
    };

    /** A new timer for each caller. */
    public static CountdownTimer getInstance() {
        return new CountdownTimer();
    }

    public void setOnTimerTaskListener(TimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Removing first keeps repeated start() calls from running two tick chains at once.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000L);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
