/*
 * Shows the customer-service number in an AlertDialog whose "复制" button copies it to the clipboard
 * and confirms with a toast. showDialog builds and shows a new dialog each time, and closeDialog
 * dismisses the one built last.
 */
package com.jalbedor.login.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * Customer service: shows the service number (QQ / WeChat / phone) and copies it on request.
 */
public class AdvisoryKfDialog {
    private final String kfNumber;
    /**
     * Set by showDialog; stays null until then, so closeDialog does nothing before the first show.
     */
    private AlertDialog dialog;

    public AdvisoryKfDialog(Context context, String kfNumber) {
        this(kfNumber);
    }

    public AdvisoryKfDialog(String kfNumber) {
        this.kfNumber = kfNumber;
    }

    /**
     * Every call builds a fresh dialog and replaces the field, so closeDialog reaches only the
     * latest one.
     */
    public void showDialog(final Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("联系客服")
                .setMessage("客服号：" + (kfNumber == null ? "" : kfNumber))
                .setPositiveButton("复制", (d, which) -> {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copy button sets the clipboard's primary clip to the number under the
                    // label "kf".
                    clipboard.setPrimaryClip(ClipData.newPlainText("kf", kfNumber));
                    Toast.makeText(activity, "已复制客服号", Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton("关闭", null)
                .create();
        dialog.show();
    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
