/*
 * Dialog base that lazily creates one progress dialog and reuses it; showing again only updates
 * the cancelability and message, and dismissing when nothing is shown does nothing.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带加载提示的对话框基类
 */
public class BaseDialog extends Dialog {
    private ProgressDialog _loadingDialog;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public void showLoading(boolean cancelable, String msg) {
        if (_loadingDialog == null) {
            _loadingDialog = new ProgressDialog(getContext());
        }
        _loadingDialog.setCancelable(cancelable);
        _loadingDialog.setMessage(msg);
        // The guard avoids calling show on a dialog that is already visible, while the settings
        // above still apply to it.
        if (!_loadingDialog.isShowing()) {
            _loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (_loadingDialog != null && _loadingDialog.isShowing()) {
            _loadingDialog.dismiss();
        }
    }
}
