/*
 * Handles the normal claim button.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.view.View;

/**
 * 普通领取：看完视频后加 _coin 金币（见 SuperCoinDialog.onApiSuccess）
 */
final class NormalVideoClickListener implements View.OnClickListener {
    final SuperCoinDialog dialog;

    NormalVideoClickListener(SuperCoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Cleared before the video starts, so InstallReceiver ignores any install broadcast that
        // arrives during it.
        dialog.superRewardClick = false;
        dialog.showVideo();
    }
}
