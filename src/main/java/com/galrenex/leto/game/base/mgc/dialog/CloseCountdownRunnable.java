/*
 * Each run reschedules itself on the dialog's handler while seconds remain.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.view.View;

/**
 * 关闭按钮倒计时：每秒减一，到 0 时隐藏数字、显示关闭按钮
 */
final class CloseCountdownRunnable implements Runnable {
    final SuperCoinDialog dialog;

    CloseCountdownRunnable(SuperCoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Decrements first: starting from 3 it shows 2, then 1, and on reaching 0 it swaps in the
        // close button.
        dialog._secondLeft--;
        if (dialog._secondLeft > 0) {
            dialog._closeCountdownLabel.setText(String.valueOf(dialog._secondLeft));
            dialog._handler.postDelayed(this, 1000);
        } else {
            dialog._closeCountdownLabel.setVisibility(View.GONE);
            dialog._btnClose.setVisibility(View.VISIBLE);
        }
    }
}
