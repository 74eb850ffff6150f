/*
 * Shows the dialog_select_overtime_type layout and reports which button was tapped through
 * OnClick: btn_left calls onLeft, btn_right calls onRight.
 */
package com.example.a14409.overtimerecord.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.example.a14409.overtimerecord.R;

/**
 * Asks what to record on an empty day: overtime (left) or leave (right).
 */
public class SelectOvertimeTypeDialog extends Dialog {
    private final OnClick onClick;

    public interface OnClick {
        void onLeft();

        void onRight();
    }

    public SelectOvertimeTypeDialog(Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_overtime_type);
        // The dialog is dismissed before the callback runs, so whatever the callback opens appears
        // without this dialog still over it.
        findViewById(R.id.btn_left).setOnClickListener(v -> {
            dismiss();
            onClick.onLeft();
        });
        findViewById(R.id.btn_right).setOnClickListener(v -> {
            dismiss();
            onClick.onRight();
        });
    }
}
