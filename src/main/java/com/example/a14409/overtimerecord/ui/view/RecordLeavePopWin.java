/*
 * Leave editor built on BaseRecordPopWin for records of type LEAVE; it adds a radio group for the
 * kind of leave. KINDS lists the buttons in the same order as the OverTime_Vacation constants, so
 * one index maps a button to its enum value and back.
 */
package com.example.a14409.overtimerecord.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.example.a14409.overtimerecord.R;
import com.example.a14409.overtimerecord.presenter.Constents;

/**
 * The leave editor of a day: hours, minutes, kind of leave, deduction rate and remark.
 */
public class RecordLeavePopWin extends BaseRecordPopWin {
    private static final int[] KINDS = {R.id.rb_personal, R.id.rb_sick, R.id.rb_adjust, R.id.rb_annual, R.id.rb_other_leave};
    private final CallBack callBack;
    private final RadioGroup vacation;

    public interface CallBack {
        void callBack();
    }

    public RecordLeavePopWin(Activity activity, String day, CallBack callBack) {
        super(activity, R.layout.pop_record_leave, day, Constents.OverTime_Type.LEAVE.name());
        this.callBack = callBack;
        vacation = root.findViewById(R.id.rg_vacation);
        // A new record starts on the first kind. A stored unknown kind reads as OTHER, which is
        // the last button.
        vacation.check(KINDS[editing ? Constents.OverTime_Vacation.getInstance(record.vacation).ordinal() : 0]);
    }

    @Override
    void fill() {
        for (int i = 0; i < KINDS.length; i++) {
            if (vacation.getCheckedRadioButtonId() == KINDS[i]) {
                // Stores the enum name found at the checked button's index.
                record.vacation = Constents.OverTime_Vacation.values()[i].name();
            }
        }
    }

    @Override
    void changed(View view) {
        if (callBack != null) {
            callBack.callBack();
        }
    }
}
