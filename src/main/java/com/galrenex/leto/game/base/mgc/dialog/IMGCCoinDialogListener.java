/*
 * Receives the super coin dialog's single outcome when it closes.
 */
package com.galrenex.leto.game.base.mgc.dialog;

public interface IMGCCoinDialogListener {
    /** 弹窗结束：是否加了金币、加了多少 */
    void onExit(boolean coinAdded, int coin);
}
