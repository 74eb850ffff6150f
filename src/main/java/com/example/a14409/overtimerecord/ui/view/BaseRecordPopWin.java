/*
 * Shared base of the two day editors, a focusable popup built from a subclass's layout. The
 * constructor loads the day's stored records and takes the first one whose type matches. If none
 * matches, it makes a new record at midnight of that day; when editing, it fills the common
 * fields. Saving checks and normalises the duration, converts the rate to cents, lets the subclass
 * add its own fields through fill, then updates or inserts through DBUtils. Saving and deleting
 * both end in done, which closes the popup, posts "update" and calls changed.
 */
package com.example.a14409.overtimerecord.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a14409.overtimerecord.R;
import com.example.a14409.overtimerecord.entity.DB;
import com.example.a14409.overtimerecord.entity.original.Overtime;
import com.example.a14409.overtimerecord.utils.DBUtils;
import com.example.a14409.overtimerecord.utils.DateUtils;
import com.example.a14409.overtimerecord.utils.EventUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * The bottom editor of one day's record of one type (WORK or LEAVE): it opens on the day's record of that
 * type if there is one (then it can also delete it), refuses a duration of zero, stores through DBUtils,
 * posts "update" on the bus and tells its caller.
 */
abstract class BaseRecordPopWin extends PopupWindow {
    /**
     * Record dates are stored in this pattern, so day must be "yyyy-MM-dd" for the appended
     * midnight to parse.
     */
    static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    final Activity activity;
    final View root;
    final Overtime record;
    /**
     * True when a stored record was found; it decides update versus insert and whether delete is
     * shown.
     */
    final boolean editing;
    final EditText hour;
    final EditText minute;
    final EditText hourMoney;
    final EditText remake;

    BaseRecordPopWin(Activity activity, int layout, String day, String type) {
        super(LayoutInflater.from(activity).inflate(layout, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        root = getContentView();
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        String date = day + " 00:00:00";
        long time = DateUtils.getLongDate(date, DATE_PATTERN);
        Overtime found = null;
        // The span runs from midnight to one millisecond before the next midnight, because BETWEEN
        // includes both ends; this keeps the next day's midnight record out.
        List<Overtime> list = DB.overtimeDao().selectTimeSpace(time, time + 86400000L - 1);
        for (Overtime overtime : list) {
            if (type.equals(overtime.type)) {
                found = overtime;
                break;
            }
        }
        editing = found != null;
        if (found == null) {
            found = new Overtime();
            found.type = type;
            found.date = date;
            found.time = time;
        }
        record = found;
        ((TextView) root.findViewById(R.id.pop_date)).setText(day);
        hour = root.findViewById(R.id.et_hour);
        minute = root.findViewById(R.id.et_minute);
        hourMoney = root.findViewById(R.id.et_hour_money);
        remake = root.findViewById(R.id.et_remake);
        View delete = root.findViewById(R.id.btn_delete);
        if (editing) {
            hour.setText(String.valueOf(record.hour));
            minute.setText(String.valueOf(record.minute));
            // A stored 0 leaves the field empty. Otherwise cents go back to yuan: 1250 becomes
            // 12.50, shown as "12.5".
            if (record.hourMoney != 0) {
                hourMoney.setText(BigDecimal.valueOf(record.hourMoney, 2).stripTrailingZeros().toPlainString());
            }
            remake.setText(record.remake);
            delete.setVisibility(View.VISIBLE);
        }
        root.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.btn_save).setOnClickListener(this::save);
        delete.setOnClickListener(v -> {
            DBUtils.delOverTime(record);
            done(v);
        });
    }

    /** Copies the type's own fields into record. */
    abstract void fill();

    /** Told after the record was saved or deleted. */
    abstract void changed(View view);

    private void save(View view) {
        int hours = number(hour);
        int minutes = number(minute);
        // Negative parts, or a total of zero minutes, are refused with a toast.
        if (hours < 0 || minutes < 0 || hours * 60 + minutes <= 0) {
            Toast.makeText(activity, "请填写时长", Toast.LENGTH_SHORT).show();
            return;
        }
        // Moves whole hours out of the minutes: 1 h 90 min is stored as 2 h 30 min.
        record.hour = hours + minutes / 60;
        record.minute = minutes % 60;
        record.hourMoney = cents(hourMoney);
        record.remake = remake.getText().toString().trim();
        // fill runs after the common fields, so the subclass's own fields are set before the
        // record is stored.
        fill();
        if (editing) {
            DBUtils.updateOverTime(record);
        } else {
            // Keeps the new row id on the record object.
            record.id = DBUtils.insertOverTime(record);
        }
        done(view);
    }

    private void done(View view) {
        dismiss();
        EventUtils.eventBus.post("update");
        changed(view);
    }

    /**
     * Empty or non-integer text reads as 0.
     */
    static int number(EditText text) {
        try {
            return Integer.parseInt(text.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A yuan amount typed as text, in cents; empty text is 0. */
    static int cents(EditText text) {
        String value = text.getText().toString().trim();
        if (value.isEmpty()) {
            return 0;
        }
        try {
            // Rounds half up at the cent: "12.345" becomes 1234.5, then 1235. Text that is not a
            // number gives 0.
            return new BigDecimal(value).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
