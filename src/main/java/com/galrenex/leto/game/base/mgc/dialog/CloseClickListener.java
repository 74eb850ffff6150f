/*
 * Close button handler that ends the super coin dialog through exit, the same as the finish
 * button.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final SuperCoinDialog dialog;

    CloseClickListener(SuperCoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.exit();
    }
}
