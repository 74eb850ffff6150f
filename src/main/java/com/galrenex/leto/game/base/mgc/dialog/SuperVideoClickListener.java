package com.galrenex.leto.game.base.mgc.dialog;

import android.view.View;

/**
 * 超级加倍：先看视频，并开始监听安装视频里的应用
 */
final class SuperVideoClickListener implements View.OnClickListener {
    final SuperCoinDialog dialog;

    SuperVideoClickListener(SuperCoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.reportClick(v.getContext());
        dialog.superRewardClick = true;
        // Registers the install listener once per dialog; later clicks reuse it.
        if (!dialog.isRegister) {
            dialog.listenerInstall();
        }
        dialog.showVideo();
    }
}
