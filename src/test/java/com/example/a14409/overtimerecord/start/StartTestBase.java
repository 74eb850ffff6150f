package com.example.a14409.overtimerecord.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.SplashAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.a14409.overtimerecord.ui.activity.StartActivity;
import com.jalbedor.JalbedorTestBase;
import com.jalbedor.sdk.SplashFullScreenAD;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.ads.splash.SplashAD;
import com.tencent.klevin.KleinManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import stubserver.StartRoutes;

/** Launches the app's launcher with the stand-in server and ad stand-ins; each test starts from the defaults. */
public abstract class StartTestBase extends JalbedorTestBase {
    /**
     * Set by launch(); tests pause and resume it to drive the activity's lifecycle.
     */
    protected ActivityController<StartActivity> splash;

    @Before
    public void resetStandIns() {
        // blankj keeps the first test's preferences object: start each test from none.
        com.blankj.utilcode.util.SPStaticUtils.clear();
        StartRoutes.reset();
        // Every ad SDK's no-fill switch is static, so without this reset a value set by one test
        // would carry into the next.
        SplashFullScreenAD.NO_FILL = false;
        SplashAD.NO_FILL = false;
        TTAdSdk.NO_FILL = false;
        KleinManager.NO_FILL = false;
        SplashAd.NO_FILL = false;
        KsAdSDK.NO_FILL = false;
        // ButterKnife's click debounce is let go by a main-looper post that an ended test's looper drops.
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The receiver is null because the field is static.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A renamed field fails every test here at once instead of letting clicks go
            // unanswered later.
            throw new AssertionError(e);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void resetSwitches() {
        // Resetting after a test as well as before it leaves none of this test's switches for
        // whatever runs next.
        resetStandIns();
    }

    protected StartActivity launch() {
        splash = Robolectric.buildActivity(StartActivity.class).setup();
        // Drains the work that setup() posted before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return splash.get();
    }

    /** Launches and agrees to the privacy dialog. */
    protected StartActivity launchAndAgree() throws InterruptedException {
        StartActivity activity = launch();
        waitUntil("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.jalbedor.baselibrary.R.id.bt_right).performClick();
        return activity;
    }

    /** Runs the main looper, its clock going on 10 ms a turn (the framework's deliveries are timed), until the condition holds. */
    protected static void waitUntil(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 1000 turns, which is 10 s of looper time plus about 10 s of wall time through
        // the sleeps.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            advance(10);
            // The real sleep gives work on other threads time to land.
            Thread.sleep(10);
        }
        // Checks once more, so a condition that became true on the last turn still passes.
        org.junit.Assert.assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of the ad placeholder in the splash's ad area, or "" when none. */
    protected static String adText(StartActivity activity) {
        ViewGroup ads = activity.findViewById(com.jalbedor.lib.R.id.adsRl);
        for (int i = 0; i < ads.getChildCount(); i++) {
            View child = ads.getChildAt(i);
            // Only a TextView without an id counts, which skips the layout's own views.
            if (child instanceof TextView && child.getId() == View.NO_ID) {
                return ((TextView) child).getText().toString();
            }
        }
        return "";
    }

    /** Whether the tracker got this (sdktype, adtype, reporttype). */
    protected static boolean tracked(int sdk, int ad, int report) {
        // Tracker fields arrive as strings, so the ints are compared as their decimal text.
        for (Map<String, String> t : StartRoutes.TRACKS) {
            if (String.valueOf(sdk).equals(t.get("sdktype")) && String.valueOf(ad).equals(t.get("adtype"))
                    && String.valueOf(report).equals(t.get("reporttype"))) {
                return true;
            }
        }
        return false;
    }
}
