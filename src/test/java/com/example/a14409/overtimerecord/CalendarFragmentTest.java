package com.example.a14409.overtimerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.a14409.overtimerecord.entity.original.Overtime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest extends OvertimeTestBase {

    private String cell(Calendar day) {
        return ((TextView) activity.findViewById(R.id.calendarView).findViewWithTag(key(day))).getText().toString();
    }

    @Test
    public void marksEachRecordedDayAndMovesBetweenMonths() {
        Calendar first = day(0, 1), second = day(0, 2);
        save(first, "WORK", "WEEKEND", 2, 30, 0, "0");
        save(second, "LEAVE", "", 1, 15, 2000, "0");
        launch();
        assertEquals("1\n加 2.5h", cell(first));
        assertEquals("2\n假 1h15m", cell(second));

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        activity.findViewById(R.id.calendar_right).performClick();
        assertEquals(day(1, 1).get(Calendar.MONTH) + 1 + "月1日", text(R.id.tv_month_day));
        for (int i = 0; i < 12; i++) {
            activity.findViewById(R.id.calendar_right).performClick();
        }
        assertEquals(String.valueOf(year + 1), text(R.id.tv_year));
        activity.findViewById(R.id.fl_current).performClick();
        assertEquals((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日", text(R.id.tv_month_day));
        assertEquals(String.valueOf(year), text(R.id.tv_year));
        assertTrue(cell(first).contains("加"));
    }
}
