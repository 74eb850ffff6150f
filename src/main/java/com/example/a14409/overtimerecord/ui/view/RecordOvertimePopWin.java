/*
 * Overtime editor built on BaseRecordPopWin for records of type WORK; it adds the rate kind and a
 * subsidy field. KINDS follows the order of Constents.OverTime, so a button index and an enum
 * ordinal name the same kind.
 */
package com.example.a14409.overtimerecord.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.example.a14409.overtimerecord.R;
import com.example.a14409.overtimerecord.presenter.Constents;
import com.example.a14409.overtimerecord.presenter.Interface.TakePhotoPopWinListener;
import com.example.a14409.overtimerecord.utils.ComputeNumber;

/**
 * The overtime editor of a day: hours, minutes, rate kind (WEEKEND/SUNDAY/FESTIVAL/OTHER with its own
 * rate), subsidy and remark.
 */
public class RecordOvertimePopWin extends BaseRecordPopWin {
    private static final int[] KINDS = {R.id.rb_weekend, R.id.rb_sunday, R.id.rb_festival, R.id.rb_other};
    private final TakePhotoPopWinListener listener;
    private final RadioGroup multiple;
    private final EditText subsidy;

    public RecordOvertimePopWin(Activity activity, String day, TakePhotoPopWinListener listener) {
        super(activity, R.layout.pop_record_overtime, day, Constents.OverTime_Type.WORK.name());
        this.listener = listener;
        multiple = root.findViewById(R.id.rg_multiple);
        subsidy = root.findViewById(R.id.et_subsidy);
        Constents.OverTime kind = Constents.OverTime.getInstance(record.multiple);
        // A new record has an empty multiple, for which getInstance returns null, so the first
        // kind, WEEKEND, is checked.
        multiple.check(KINDS[kind == null ? 0 : kind.ordinal()]);
        if (editing) {
            subsidy.setText(record.priceSubsidy);
        }
    }

    @Override
    void fill() {
        for (int i = 0; i < KINDS.length; i++) {
            if (multiple.getCheckedRadioButtonId() == KINDS[i]) {
                record.multiple = Constents.OverTime.values()[i].name();
            }
        }
        // The subsidy text is passed through ComputeNumber.add, and the plain string of the result
        // is stored.
        record.priceSubsidy = ComputeNumber.add(subsidy.getText().toString()).toPlainString();
    }

    @Override
    void changed(View view) {
        if (listener != null) {
            // Passes on the save or delete button that was pressed.
            listener.onClick(view);
        }
    }
}
