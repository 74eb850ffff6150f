/*
 * Drives the SMS code button's countdown. Each tick disables the TextView and shows the seconds
 * left, and the finish restores the text and makes it tappable again. The host builds it with the
 * total time and tick interval, then calls start(). The Activity passed in is checked on every
 * tick so the timer stops once that screen is closing.
 */
package com.jalbedor.login.ui.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The SMS code button's countdown: disabled and showing the seconds left, then "重新获取" again.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView textView;
    private final Activity activity;

    /**
     * millisInFuture and countDownInterval go straight to CountDownTimer; the Activity is held
     * only to test isFinishing on each tick.
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Once the screen is finishing the timer cancels itself, so onFinish never runs and the
        // TextView is not updated again.
        if (activity.isFinishing()) {
            cancel();
            return;
        }
        textView.setClickable(false);
        // Adding 999 before dividing rounds the seconds up: 59400 ms gives 60399 / 1000 = 60, and
        // 1 ms left still shows 1.
        textView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
    }
}
