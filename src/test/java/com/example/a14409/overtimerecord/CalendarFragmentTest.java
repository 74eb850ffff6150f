/*
 * Tests the overtime recorder's calendar screen: pay-period totals, the per-day detail and editor
 * popup, saving, editing and deleting records, and moving between months. Each test seeds salary
 * settings and Overtime rows through OvertimeTestBase helpers, launches the activity and reads
 * views by id or calendar cells by the tag key(day). Popups come from Robolectric's latest
 * PopupWindow and dialogs from ShadowDialog, and each tap is followed by settle() before anything
 * is read.
 */
package com.example.a14409.overtimerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.a14409.overtimerecord.entity.DB;
import com.example.a14409.overtimerecord.presenter.Constents;
import com.example.a14409.overtimerecord.ui.activity.SalaryActivity;
import com.example.a14409.overtimerecord.ui.view.SelectOvertimeTypeDialog;
import com.example.a14409.overtimerecord.utils.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.example.a14409.overtimerecord.entity.original.Overtime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest extends OvertimeTestBase {

    /**
     * A cell's text is the day number, then a newline and a mark such as "加 3h" for overtime or "假
     * 8h" for leave.
     */
    private String cell(Calendar day) {
        return ((TextView) activity.findViewById(R.id.calendarView).findViewWithTag(key(day))).getText().toString();
    }

    private void tap(Calendar day) {
        activity.findViewById(R.id.calendarView).findViewWithTag(key(day)).performClick();
        settle();
    }

    /**
     * The most recent popup shown anywhere in the application, which is the editor after a tap or
     * a dialog button.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void fill(PopupWindow popup, int id, String value) {
        ((EditText) popup.getContentView().findViewById(id)).setText(value);
    }

    private static void press(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /**
     * Same format as the ends of the attendance range.
     */
    private static String mmdd(Calendar day) {
        return com.example.a14409.overtimerecord.utils.DateUtils.l2s(day.getTimeInMillis(), "MM月dd日");
    }

    @Test
    public void totalsOfTheSelectedDaysPayPeriod() {
        salary("5000", "30", "40", "60", "1");
        save(day(0, 1), "WORK", "WEEKEND", 2, 30, 0, "10");
        save(day(0, 2), "WORK", "SUNDAY", 1, 0, 0, "0");
        save(day(0, 3), "LEAVE", "", 4, 0, 2000, "0");
        save(day(-1, 15), "WORK", "FESTIVAL", 5, 0, 0, "0");
        launch();
        assertEquals("125.00", text(R.id.overtimes_money));
        assertEquals("3.5小时", text(R.id.overtimes_hour));
        assertEquals("2天", text(R.id.overtimes_days));
        assertEquals("1天", text(R.id.leave_days));
        assertEquals("5125.00", text(R.id.income_month));
        Calendar last = day(1, 1);
        last.add(Calendar.DATE, -1);
        assertEquals(mmdd(day(0, 1)) + "-" + mmdd(last), text(R.id.attendence));
        assertEquals("每月1日", text(R.id.checking_time));
        assertEquals("薪资设置", text(R.id.base_salary));
    }

    @Test
    public void dayBeforeTheCheckingDayBelongsToThePeriodBegunTheMonthBefore() {
        salary("0", "10", "10", "10", "15");
        save(day(0, 20), "WORK", "WEEKEND", 2, 0, 0, "0");
        save(day(1, 10), "LEAVE", "", 1, 0, 0, "0");
        save(day(1, 20), "WORK", "WEEKEND", 7, 0, 0, "0");
        save(day(0, 10), "WORK", "WEEKEND", 9, 0, 0, "0");
        launch();
        click(R.id.calendar_right);
        settle();
        assertEquals(mmdd(day(0, 15)) + "-" + mmdd(day(1, 14)), text(R.id.attendence));
        assertEquals("1天", text(R.id.overtimes_days));
        assertEquals("1天", text(R.id.leave_days));
        assertEquals("2小时", text(R.id.overtimes_hour));
        assertEquals("20.00", text(R.id.overtimes_money));
    }

    @Test
    public void tappingADayShowsItsRecordAndOpensItsEditor() {
        salary("0", "30", "40", "60", "1");
        save(day(0, 1), "WORK", "WEEKEND", 2, 30, 0, "10");
        Overtime leave = record(day(0, 2), "LEAVE", "", 4, 0, 2000, "0");
        leave.vacation = "SICK";
        com.example.a14409.overtimerecord.utils.DBUtils.insertOverTime(leave);
        launch();

        tap(day(0, 1));
        waitFor(() -> activity.findViewById(R.id.overtime_text_rel).getVisibility() == View.VISIBLE);
        // Weekend rate 30, 2h30m shown as 2.5 hours, and 2.5 × 30 + 10 subsidy = 85.00.
        assertEquals("30元/小时", text(R.id.redouble));
        assertEquals("2.5小时", text(R.id.hour));
        assertEquals("+85.00元", text(R.id.money));
        assertTrue(popup().isShowing());
        // The editor opens too, prefilled with the record's hours.
        assertEquals("2", ((EditText) popup().getContentView().findViewById(R.id.et_hour)).getText().toString());
        popup().dismiss();

        // The leave record hides the overtime panel; 4 hours at 20.00 gives -80.00, and "SICK"
        // shows as 病假.
        tap(day(0, 2));
        waitFor(() -> activity.findViewById(R.id.leave_overtime).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.overtime_text_rel).getVisibility());
        assertEquals("病假", text(R.id.leave_overtime_text));
        assertEquals("4小时", text(R.id.leave_hour));
        assertEquals("20.00元/小时", text(R.id.leave_redouble));
        assertEquals("-80.00元", text(R.id.leave_money));
        popup().dismiss();

        // An empty day opens the type dialog; after it is dismissed, the overtime button opens the
        // editor dated the tapped day.
        tap(day(0, 3));
        waitFor(() -> activity.findViewById(R.id.ll_overtime_opt).getVisibility() == View.VISIBLE);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectOvertimeTypeDialog);
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.tv_overtime);
        assertEquals(Utils.getShowDate(day(0, 3).getTime()),
                ((TextView) popup().getContentView().findViewById(R.id.pop_date)).getText().toString());
    }

    @Test
    public void recordEditAndDeleteOvertimeAndRecordLeave() {
        launch();
        tap(day(0, 5));
        // The left dialog button opens the overtime editor.
        press(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.btn_left);
        PopupWindow editor = popup();
        // Zero hours is refused with a toast, the editor stays open and nothing is saved.
        fill(editor, R.id.et_hour, "0");
        press(editor.getContentView(), R.id.btn_save);
        assertEquals("请填写时长", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isShowing());
        assertTrue(DB.overtimeDao().selectTimeSpace(0, Long.MAX_VALUE).isEmpty());

        // Three festival hours with subsidy 5 are saved as one row and marked on the cell.
        fill(editor, R.id.et_hour, "3");
        fill(editor, R.id.et_subsidy, "5");
        ((RadioGroup) editor.getContentView().findViewById(R.id.rg_multiple)).check(R.id.rb_festival);
        press(editor.getContentView(), R.id.btn_save);
        assertFalse(editor.isShowing());
        List<Overtime> rows = DB.overtimeDao().selectTimeSpace(0, Long.MAX_VALUE);
        assertEquals(1, rows.size());
        assertEquals("FESTIVAL", rows.get(0).multiple);
        assertEquals("5", rows.get(0).priceSubsidy);
        assertEquals("5\n加 3h", cell(day(0, 5)));

        // A recorded day opens its editor straight away; saving updates the row rather than adding
        // one, and 1h30m shows as 1.5h.
        tap(day(0, 5));
        editor = popup();
        fill(editor, R.id.et_hour, "1");
        fill(editor, R.id.et_minute, "30");
        press(editor.getContentView(), R.id.btn_save);
        rows = DB.overtimeDao().selectTimeSpace(0, Long.MAX_VALUE);
        assertEquals(1, rows.size());
        assertEquals(30, rows.get(0).minute);
        assertEquals("5\n加 1.5h", cell(day(0, 5)));

        tap(day(0, 5));
        // Delete removes the row and the cell goes back to just the day number.
        press(popup().getContentView(), R.id.btn_delete);
        assertTrue(DB.overtimeDao().selectTimeSpace(0, Long.MAX_VALUE).isEmpty());
        assertEquals("5", cell(day(0, 5)));

        tap(day(0, 6));
        // The right dialog button opens the leave editor, and the saved row is LEAVE with vacation
        // SICK.
        press(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.btn_right);
        editor = popup();
        fill(editor, R.id.et_hour, "8");
        ((RadioGroup) editor.getContentView().findViewById(R.id.rg_vacation)).check(R.id.rb_sick);
        press(editor.getContentView(), R.id.btn_save);
        rows = DB.overtimeDao().selectTimeSpace(0, Long.MAX_VALUE);
        assertEquals("LEAVE", rows.get(0).type);
        assertEquals("SICK", rows.get(0).vacation);
        assertEquals("6\n假 8h", cell(day(0, 6)));
    }

    @Test
    public void welfareAndSalaryButtonsOpenTheirPages() {
        launch();
        // The welfare button starts an activity outside this app's packages, checked by class
        // name.
        click(R.id.iv_fuli);
        assertEquals("com.jalbedor.sm_fl.activity.HomaMainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Both the salary label and the settings button open SalaryActivity.
        click(R.id.base_salary);
        assertEquals(SalaryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.setting);
        assertEquals(SalaryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Constents.noOperate);
    }

    @Test
    public void marksEachRecordedDayAndMovesBetweenMonths() {
        Calendar first = day(0, 1), second = day(0, 2);
        save(first, "WORK", "WEEKEND", 2, 30, 0, "0");
        save(second, "LEAVE", "", 1, 15, 2000, "0");
        launch();
        assertEquals("1\n加 2.5h", cell(first));
        // Overtime prints decimal hours ("2.5h") while leave prints hours and minutes ("1h15m").
        assertEquals("2\n假 1h15m", cell(second));

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        click(R.id.calendar_right);
        // One step right shows the 1st of next month.
        assertEquals(day(1, 1).get(Calendar.MONTH) + 1 + "月1日", text(R.id.tv_month_day));
        // Eleven more steps make twelve in all, so the year label reads next year.
        for (int i = 0; i < 11; i++) {
            click(R.id.calendar_right);
        }
        assertEquals(String.valueOf(year + 1), text(R.id.tv_year));
        // The current-day button returns to today's month, day and year, and the recorded day is
        // marked again.
        click(R.id.fl_current);
        assertEquals((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日", text(R.id.tv_month_day));
        assertEquals(String.valueOf(year), text(R.id.tv_year));
        assertTrue(cell(first).contains("加"));
    }
}
