/*
 * Hosts CalendarFragment in a bare activity for Robolectric tests and gives them helpers that
 * build and store overtime records and salary settings. The stub server starts once per class, and
 * every test begins and ends with the route data cleared. Network answers are delivered on the
 * main looper, so launch, settle and waitFor all alternate idling that looper with short real-time
 * sleeps. settle always runs for a fixed span, while waitFor returns as soon as its condition
 * holds.
 */
package com.example.a14409.overtimerecord;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.a14409.overtimerecord.entity.original.Overtime;
import com.example.a14409.overtimerecord.ui.fragment.CalendarFragment;
import com.example.a14409.overtimerecord.utils.DBUtils;
import com.example.a14409.overtimerecord.utils.DateUtils;
import com.example.a14409.overtimerecord.utils.SaveShare;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import stubserver.OvertimeRoutes;
import stubserver.StubServer;

/** Hosts CalendarFragment in a plain activity and makes records. */
public abstract class OvertimeTestBase {
    /**
     * The only content is a frame holding a CalendarFragment, so the fragment runs without the
     * app's own main screen.
     */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // A generated id gives the fragment transaction a container to add into.
            frame.setId(View.generateViewId());
            setContentView(frame);
            // commitNow attaches the fragment synchronously, so its views can be found once the
            // activity's setup returns.
            getSupportFragmentManager().beginTransaction().add(frame.getId(), new CalendarFragment()).commitNow();
        }
    }

    /**
     * Null until launch runs; tearDown checks this before destroying it.
     */
    protected ActivityController<HostActivity> controller;
    protected HostActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the test class, not once for each test.
        StubServer.start();
    }

    @Before
    public void setUp() {
        // What the app's Application sets up before use.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        com.tencent.mmkv.MMKV.initialize(RuntimeEnvironment.getApplication());
        // Empties the stub server's route data so each test adds only the records it needs.
        OvertimeRoutes.clear();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Finishes the activity's lifecycle so the hosted fragment is torn down before the
            // next test.
            controller.pause().stop().destroy();
        }
        OvertimeRoutes.clear();
    }

    protected void launch() {
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        activity = controller.get();
        // Lets the answers to the fragment's first requests reach the screen before the test reads
        // it.
        settle();
    }

    /** Runs the main looper until cond holds (the network answers arrive on it), at most 15 s. */
    protected static void waitFor(BooleanSupplier cond) {
        // The deadline is in wall-clock time because the answers are delivered to the looper only
        // once they actually arrive.
        long until = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so a condition that already holds returns
            // after one pass without sleeping.
            if (cond.getAsBoolean()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("condition not met");
    }

    /** Lets the pending network answers arrive. */
    protected static void settle() {
        // Fifteen rounds of a 30 ms sleep give about 450 ms of real time, with no check of whether
        // anything is still pending.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        // A last idle delivers whatever arrived during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A tap; ButterKnife takes one click per main-looper turn, so the looper runs after it. */
    protected void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(int id) {
        // The view with that id must be a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Day dayOfMonth of the month monthOffset months from now. */
    protected static Calendar day(int monthOffset, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear(Calendar.HOUR_OF_DAY);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Moving to day 1 before adding months keeps the month step from clamping an end-of-month
        // day.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthOffset);
        // The calendar is lenient, so a day past the month's length rolls forward: day(0, 31) in a
        // 30-day month gives day 1 of the next month.
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return c;
    }

    protected static String key(Calendar day) {
        return DateUtils.l2s(day.getTimeInMillis(), "yyyyMMdd");
    }

    /**
     * Builds an unsaved Overtime whose date text and time millis describe the same instant.
     */
    protected static Overtime record(Calendar day, String type, String multiple, int hour, int minute, int hourMoney, String subsidy) {
        Overtime o = new Overtime();
        o.type = type;
        o.multiple = multiple;
        o.hour = hour;
        o.minute = minute;
        o.hourMoney = hourMoney;
        o.priceSubsidy = subsidy;
        o.date = DateUtils.l2s(day.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        o.time = day.getTimeInMillis();
        return o;
    }

    protected static Overtime save(Calendar day, String type, String multiple, int hour, int minute, int hourMoney, String subsidy) {
        Overtime o = record(day, type, multiple, hour, minute, hourMoney, subsidy);
        // Keeps the id that insertOverTime returns, so the test can refer to the stored row.
        o.id = DBUtils.insertOverTime(o);
        return o;
    }

    /**
     * Writes five salary settings as text under their preference keys, so a test can set rates
     * without opening the salary screen.
     */
    protected static void salary(String salary, String weekend, String sunday, String festival, String checking) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        SaveShare.saveValue(c, "salary", salary);
        SaveShare.saveValue(c, "weekend_money", weekend);
        SaveShare.saveValue(c, "sunday_money", sunday);
        SaveShare.saveValue(c, "festival_money", festival);
        SaveShare.saveValue(c, "checking", checking);
    }
}
