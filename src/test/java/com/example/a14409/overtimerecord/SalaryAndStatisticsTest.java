/*
 * Checks salary settings, period statistics, hourly-work summaries and a rewarded-video VIP grant
 * against the calendar screen, the stub server and the local database. The statistics tests put
 * records into the stub server's route lists and call OvertimeSql with a collecting callback. They
 * then idle the main looper until the expected number of answers arrives. Each of them then sets
 * OvertimeRoutes.down and compares the server answer with what the local database alone gives.
 */
package com.example.a14409.overtimerecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.a14409.overtimerecord.entity.DB;
import com.example.a14409.overtimerecord.entity.original.HourlyWorkBean;
import com.example.a14409.overtimerecord.ui.activity.SalaryActivity;
import com.example.a14409.overtimerecord.utils.DateUtils;
import com.example.a14409.overtimerecord.utils.HelpUtils;
import com.example.a14409.overtimerecord.utils.OvertimeSql;
import com.example.a14409.overtimerecord.utils.SalaryUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalbedor.JalbedorTestBase;
import com.jalbedor.lib.utils.Contants;
import com.jalbedor.login.ui.utils.SharedPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.OvertimeRoutes;

@RunWith(RobolectricTestRunner.class)
public class SalaryAndStatisticsTest extends OvertimeTestBase {

    @Test
    public void salarySettingsAreStoredAndChangeTheTotals() {
        // One local weekend record of 2 h; until rates are set the screen shows 0.00 for it.
        save(day(0, 1), "WORK", "WEEKEND", 2, 0, 0, "0");
        launch();
        assertEquals("设置底薪", text(R.id.base_salary));
        assertEquals("0.00", text(R.id.overtimes_money));

        // A separate SalaryActivity, built while the calendar activity stays alive; the calendar
        // is checked again only after the settings are saved.
        ActivityController<SalaryActivity> settings = Robolectric.buildActivity(SalaryActivity.class).setup();
        SalaryActivity page = settings.get();
        ((EditText) page.findViewById(R.id.et_salary)).setText("6000");
        ((EditText) page.findViewById(R.id.et_weekend)).setText("20");
        ((EditText) page.findViewById(R.id.et_sunday)).setText("30");
        ((EditText) page.findViewById(R.id.et_festival)).setText("45");
        ((EditText) page.findViewById(R.id.et_checking)).setText("31");
        page.findViewById(R.id.btn_save).performClick();
        // 31 is rejected as a checking day: the toast asks for 1 to 28 and the page stays open.
        assertEquals("考勤日请填1-28", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        ((EditText) page.findViewById(R.id.et_checking)).setText("1");
        page.findViewById(R.id.btn_save).performClick();
        assertTrue(page.isFinishing());
        // compareTo is used instead of equals because BigDecimal equals also compares scale, so
        // 6000 and 6000.00 would differ.
        assertEquals(0, new BigDecimal("6000").compareTo(SalaryUtils.getSalary()));
        settings.pause().stop().destroy();

        settle();
        // The 2 h weekend record at the weekend rate of 20 gives 2 × 20 = 40.00.
        assertEquals("40.00", text(R.id.overtimes_money));
        // The labels below are checked only after the calendar is paused and resumed; month income
        // is 6000 + 40 = 6040.00.
        controller.pause().resume();
        settle();
        assertEquals("薪资设置", text(R.id.base_salary));
        assertEquals("6040.00", text(R.id.income_month));
        assertEquals("每月1日", text(R.id.checking_time));
    }

    private static JsonObject json(Object bean) {
        // Turns a bean into the JSON object form that the stub server's route lists hold.
        return new Gson().toJsonTree(bean).getAsJsonObject();
    }

    @Test
    public void periodStatisticsComeFromTheServerElseFromTheDatabase() {
        // Base salary 0, a rate of 10 for weekend, Sunday and festival, and checking day 1.
        salary("0", "10", "10", "10", "1");
        // The local row is 1 h on day 2, while the server holds two different records, on days 1
        // and 3.
        save(day(0, 2), "WORK", "WEEKEND", 1, 0, 0, "0");
        OvertimeRoutes.OVERTIMES.add(json(record(day(0, 1), "WORK", "OTHER", 2, 0, 2500, "5")));
        OvertimeRoutes.OVERTIMES.add(json(record(day(0, 3), "LEAVE", "", 4, 0, 2000, "0")));
        List<Double[]> answers = new ArrayList<>();
        OvertimeSql.getOvertimeSql().OvertimeData(day(0, 5).getTime(), answers::add);
        // Two answers per call are expected: the first carries the local row's 1.0 in its first
        // slot, and the second reflects only the two server records.
        waitFor(() -> answers.size() == 2);
        assertArrayEquals(new Double[]{1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0}, answers.get(0));
        assertArrayEquals(new Double[]{0.0, 0.0, 0.0, 55.0, 4.0, -80.0, 2.0}, answers.get(1));

        // With the server down, the second answer matches the first, local 1.0 included.
        OvertimeRoutes.down = true;
        answers.clear();
        OvertimeSql.getOvertimeSql().OvertimeData(day(0, 5).getTime(), answers::add);
        waitFor(() -> answers.size() == 2);
        assertArrayEquals(answers.get(0), answers.get(1));
        assertEquals(1.0, answers.get(1)[0], 0);
    }

    @Test
    public void hourlyWorkSummaryCachesServerItemsForOfflineUse() {
        Application app = RuntimeEnvironment.getApplication();
        // The yyyyMM key that the price types are filed under and that DB.priceTypeDao().select
        // looks up.
        String month = DateUtils.l2s(day(0, 1).getTimeInMillis(), "yyyyMM");
        OvertimeRoutes.HOURLY.add(new Gson().fromJson("{\"time\":" + day(0, 3).getTimeInMillis() + ",\"workTime\":4,\"price\":25}", JsonObject.class));
        // Two price types for this month: 30 under category "0" and 10 under category "1".
        OvertimeRoutes.PRICE_TYPES.add(new Gson().fromJson("{\"id\":7,\"name\":\"餐补\",\"category\":\"0\",\"price\":\"30\",\"month\":\"" + month + "\"}", JsonObject.class));
        OvertimeRoutes.PRICE_TYPES.add(new Gson().fromJson("{\"id\":8,\"name\":\"迟到\",\"category\":\"1\",\"price\":\"10\",\"month\":\"" + month + "\"}", JsonObject.class));
        List<String[]> answers = new ArrayList<>();
        OvertimeSql.getOvertimeSql().getHourData(app, day(0, 10).getTimeInMillis(), (data, work, types, subsidys, leaves) -> answers.add(data));
        waitFor(() -> answers.size() == 1);
        // 4 h at 25 gives 100.00, and 100 + 30 − 10 gives the 120.00 total; the fourth and fifth
        // entries show the 30.00 and 10.00 on their own.
        assertArrayEquals(new String[]{"120.00元", "4.00小时", "100.00元", "30.00元", "10.00元"}, answers.get(0));
        // Both server price types were stored locally, which the offline pass below relies on.
        assertEquals(2, DB.priceTypeDao().select(month).size());

        HourlyWorkBean local = new HourlyWorkBean();
        local.time = day(0, 3).getTimeInMillis();
        local.workTime = 2;
        local.price = 20d;
        // A local row for the same day, 2 h at 20.
        DB.workDao().insert(local);
        OvertimeRoutes.down = true;
        answers.clear();
        OvertimeSql.getOvertimeSql().getHourData(app, day(0, 10).getTimeInMillis(), (data, work, types, subsidys, leaves) -> answers.add(data));
        waitFor(() -> answers.size() == 1);
        // Offline: 2 × 20 = 40.00 and 40 + 30 − 10 = 60.00, with the price types coming from the
        // local store.
        assertArrayEquals(new String[]{"60.00元", "2.00小时", "40.00元", "30.00元", "10.00元"}, answers.get(0));

        // an empty list from the server: the local rows count too
        OvertimeRoutes.down = false;
        OvertimeRoutes.HOURLY.clear();
        answers.clear();
        OvertimeSql.getOvertimeSql().getHourData(app, day(0, 10).getTimeInMillis(), (data, work, types, subsidys, leaves) -> answers.add(data));
        waitFor(() -> answers.size() == 1);
        // This matches the offline answer, so only the local 2 h row counts and the 4 h server
        // item from the first pass does not.
        assertArrayEquals(new String[]{"60.00元", "2.00小时", "40.00元", "30.00元", "10.00元"}, answers.get(0));
    }

    @Test
    public void rewardedVideoGrantsOneDayVip() {
        launch();
        // The VIP id is a static field, so it is set for this test and cleared again at its end.
        Contants.CSJ_VIP_ID = "vip";
        // With no ad to fill, the video call must not grant VIP.
        TTAdSdk.NO_FILL = true;
        HelpUtils.csjAdVideo();
        assertFalse(SharedPUtils.getIsVip(activity));
        TTAdSdk.NO_FILL = false;
        HelpUtils.csjAdVideo();
        JalbedorTestBase.watchRewardVideo(controller);
        assertTrue(SharedPUtils.getIsVip(activity));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The grant lasts one day: the expiry text starts with tomorrow's date in yyyy/MM/dd form.
        assertTrue(SharedPUtils.getVipExpire(activity).startsWith(DateUtils.l2s(tomorrow.getTimeInMillis(), "yyyy/MM/dd")));
        Contants.CSJ_VIP_ID = "";
    }
}
