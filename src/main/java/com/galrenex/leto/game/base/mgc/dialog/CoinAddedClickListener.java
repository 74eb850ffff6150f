/*
 * Finish button that closes the dialog through exit, just like the close button.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.view.View;

/**
 * 领取完成后的“完成”按钮
 */
final class CoinAddedClickListener implements View.OnClickListener {
    final SuperCoinDialog dialog;

    CoinAddedClickListener(SuperCoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.exit();
    }
}
