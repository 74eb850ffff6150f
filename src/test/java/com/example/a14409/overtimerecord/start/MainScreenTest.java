/*
 * Drives MainActivity under Robolectric after the launcher flow. The tests check three things: the
 * back key's exit ad within the daily count, that two main screens leave only one foreground poll
 * thread, and that a return from the background starts the splash again with an ad flag. toMain
 * reaches the main screen through StartActivity and keeps its controller in a field, so closeMain
 * ends it after each test.
 */
package com.example.a14409.overtimerecord.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.example.a14409.overtimerecord.ui.activity.MainActivity;
import com.example.a14409.overtimerecord.ui.activity.StartActivity;
import com.jalbedor.lib.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.StartRoutes;

/** The main screen that the framework watches: the exit ad on the back key, the splash after the background. */
public class MainScreenTest extends StartTestBase {
    /**
     * Holds the latest main screen; closeMain destroys only this one.
     */
    private ActivityController<MainActivity> main;

    /** Starts from the launcher to the main screen, as the user would. */
    private ActivityController<MainActivity> toMain() throws Exception {
        StartActivity start = launchAndAgree();
        // Waits until the launcher asks to start the next activity, then builds the main screen
        // from that same intent.
        waitUntil("the main screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        Intent intent = shadowOf(start).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return main;
    }

    /** The main screen's end also ends the framework's foreground poll. */
    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private static boolean exitAdShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The exit ad is recognised by its content view inside the latest dialog that is showing.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_message_ad_content) != null;
    }

    @Test
    public void theBackKeyShowsTheExitAdWithinTodaysCountThenMovesTheAppToTheBack() throws Exception {
        // Allows one exit ad today.
        StartRoutes.AD_NUMBER = 1;
        MainActivity main = toMain().get();
        // onKeyDown is expected to consume the back key by returning true.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        advance(600);
        assertTrue("exit ad", exitAdShown());
        // The first press shows the ad and keeps the app in front.
        assertFalse(shadowOf(main).isTaskMovedToBack());
        ShadowDialog.getLatestDialog().dismiss();

        Thread.sleep(1100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        advance(600);
        assertFalse("today's one exit ad was used", exitAdShown());
        // With today's one ad used, the second press moves the task to the back with no ad.
        assertTrue(shadowOf(main).isTaskMovedToBack());
        waitUntil("the no-ad exit report", () -> tracked(3, 5, 500));
    }

    @Test
    public void aSecondMainScreenLeavesOneForegroundPoll() throws Exception {
        ActivityController<MainActivity> first = toMain();
        // A second screen built from the same intent; the field now holds it, so the test destroys
        // the first one itself.
        main = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup();
        // Real time lets a poll thread started by the second screen begin running before the
        // threads are counted.
        Thread.sleep(300);
        // Counts live threads whose stack has a frame of a class ending in $AppStatus, while both
        // screens are still alive.
        long polls = Thread.getAllStackTraces().values().stream().filter(stack -> java.util.Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().endsWith("$AppStatus"))).count();
        first.pause().stop().destroy();
        assertEquals(1, polls);
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheSplashAgain() throws Exception {
        ActivityController<MainActivity> main = toMain();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        // Reports the process as cached, not in front, while the screen is stopped.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        main.pause().stop();
        // Real time, so the foreground poll thread can see the cached state.
        Thread.sleep(2500);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        main.restart().resume();
        // The return starts a fresh StartActivity with isAd set to true.
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("isAd", false));
    }
}
