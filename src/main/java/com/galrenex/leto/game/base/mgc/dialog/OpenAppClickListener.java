/*
 * Branches are checked in priority order, so hasSuperAward wins even when the app is also
 * installed.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.content.Intent;
import android.view.View;

/**
 * 下方按钮：试玩够时间后领取超级奖励；装了应用但还没玩够时打开应用试玩；没装应用时普通领取
 */
final class OpenAppClickListener implements View.OnClickListener {
    final SuperCoinDialog dialog;

    OpenAppClickListener(SuperCoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.hasSuperAward) {
            // Swaps in the super reward amount, so addCoin reports that amount instead of the
            // normal one.
            dialog._coin = dialog._superRewardCoin;
            dialog.addCoin();
        } else if (dialog.installedApp && dialog.adPackageName != null) {
            Intent intent = dialog._ctx.getPackageManager().getLaunchIntentForPackage(dialog.adPackageName);
            // The start time is recorded even when the app has no launch intent and nothing opens.
            dialog._openTimeStamp = System.currentTimeMillis();
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialog._ctx.startActivity(intent);
            }
        } else {
            dialog.addCoin();
        }
    }
}
