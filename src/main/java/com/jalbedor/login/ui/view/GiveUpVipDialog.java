/*
 * Wraps a ChoiceDialog listing the privileges the user would give up. Each privilege's
 * detailDescription is a JSON string, and only the name parsed from it becomes a line. The host
 * attaches buy and leave listeners, shows it, and must call closeDialog itself.
 */
package com.jalbedor.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.jalbedor.login.ui.bean.PrerogativeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown when a payment was given up: the privileges the user would miss, "继续开通" (buy) and "残忍离开" (leave).
 */
public class GiveUpVipDialog {
    private final ChoiceDialog dialog;

    /**
     * A null list, entries with an empty description, and descriptions that parse to null all add
     * no line, so the dialog may show only its title and buttons.
     */
    public GiveUpVipDialog(Context context, List<PrerogativeBean.Prerogative> prerogatives) {
        List<String> lines = new ArrayList<>();
        if (prerogatives != null) {
            for (PrerogativeBean.Prerogative prerogative : prerogatives) {
                if (!TextUtils.isEmpty(prerogative.getDetailDescription())) {
                    // detailDescription holds JSON text, which is parsed into a DetailDescription
                    // before its name is taken.
                    PrerogativeBean.DetailDescription description = GsonUtils.fromJson(prerogative.getDetailDescription(),
                            PrerogativeBean.DetailDescription.class);
                    if (description != null) {
                        lines.add(description.getName());
                    }
                }
            }
        }
        // The lines are fixed here; later changes to the list do not reach the dialog.
        dialog = new ChoiceDialog(context, "确定放弃开通会员吗？", lines, "继续开通", "残忍离开");
    }

    public void showDialog(Activity activity) {
        dialog.show(activity);
    }

    /**
     * The listener replaces any earlier one and does not close the dialog; call closeDialog from
     * it.
     */
    public void setBuyButton(View.OnClickListener listener) {
        ChoiceDialog.set(dialog.positive, listener);
    }

    public void setLeaveButton(View.OnClickListener listener) {
        ChoiceDialog.set(dialog.negative, listener);
    }

    public void closeDialog() {
        dialog.dismiss();
    }
}
