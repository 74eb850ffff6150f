/*
 * Switches the dialog to the open-app step when a package install arrives during a super reward
 * claim.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 视频里的应用装好后，记下包名并换成“打开应用”按钮
 */
final class InstallReceiver extends BroadcastReceiver {
    final SuperCoinDialog dialog;

    InstallReceiver(SuperCoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null || !dialog.superRewardClick) {
            return;
        }
        dialog.installedApp = true;
        // For a package URI such as "package:a.b", this yields "a.b".
        dialog.adPackageName = intent.getData().getSchemeSpecificPart();
        dialog._videoLayout.setVisibility(View.GONE);
        dialog._openAppLayout.setVisibility(View.VISIBLE);
        // %d needs an integer _waitSeconds and %.1f a floating-point _superRewardMoney; for
        // example, 30 and 0.5 are printed as "30" and "0.5".
        dialog._descLabel.setText(String.format("打开APP，试玩%d秒钟，提现%.1f元，可立即到账", dialog._waitSeconds, dialog._superRewardMoney));
    }
}
