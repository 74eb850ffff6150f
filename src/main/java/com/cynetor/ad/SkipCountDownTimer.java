/*
 * Counts down on a TextView, showing whole seconds left with an optional skip label, and fires the
 * callback when the time runs out. CountDownTimer cannot resume after cancel. remainingMillis,
 * updated on each tick, lets restart build and start a fresh timer for the time left.
 */
package com.cynetor.ad;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.cynetor.ad.listener.TriggerCallBack;

public final class SkipCountDownTimer extends CountDownTimer {

    private TextView textView;
    /**
     * Any positive value adds the skip label to the text.
     */
    private int skipEnabled;
    private TriggerCallBack callBack;
    private long remainingMillis = 0;
    private long intervalMillis = 0;

    public SkipCountDownTimer(long total, long intervalMs, TextView textView,
                              int skipEnabled, TriggerCallBack callBack) {
        super(total, intervalMs);
        this.textView = textView;
        this.skipEnabled = skipEnabled;
        this.callBack = callBack;
        this.intervalMillis = intervalMs;
        this.remainingMillis = total;
    }

    private void cancelTimer() {
        cancel();
    }

    private void startTimer() {
        start();
    }

    /**
     * Returns the new timer, which callers must keep in place of this one; restart does not cancel
     * this timer. The time left is as of the last tick, so up to one interval may be counted
     * again.
     */
    public SkipCountDownTimer restart() {
        SkipCountDownTimer timer =
                new SkipCountDownTimer(remainingMillis, intervalMillis, textView, skipEnabled, callBack);
        timer.start();
        return timer;
    }

    @Override
    public void onFinish() {
        if (callBack != null) {
            // The callback fires with three null arguments before the text is set to zero.
            callBack.onTrigger(null, null, null);
        }
        if (skipEnabled > 0) {
            textView.setText("0s 跳过");
        } else {
            textView.setText("0s");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        remainingMillis = millisUntilFinished;
        if (skipEnabled > 0) {
            // Integer division floors, so 2999 ms left shows as 2s.
            textView.setText((millisUntilFinished / 1000) + "s 跳过");
        } else {
            textView.setText((millisUntilFinished / 1000) + "s");
        }
    }
}
