package com.jalbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity;
import com.tencent.mmkv.MMKV;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stand-in server, does the set-up the app's Application does for these parts, and waits on answers.
 * Conscrypt off: the JDK's own TLS serves the stand-in server's https hosts.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class JalbedorTestBase {
    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // The code under test uses blankj Utils and MMKV, both of which need the application set
        // first.
        Utils.init(app);
        MMKV.initialize(app);
    }

    /** The latest toast's text, a plain Toast's or blankj ToastUtils' (which shows its own view). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A plain Toast's text is held by the shadow. ToastUtils shows its own view with no such
        // text, so its android.R.id.message view is read.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) throws InterruptedException {
        waitFor("the toast " + text, () -> text.equals(toast()));
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms give about five seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the condition holds runs callbacks posted in that same round.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Waits until no okhttp-utils request is running, then runs their answers on the main looper. */
    protected static void waitForAnswers() throws InterruptedException {
        // Zero running calls means every request has answered. The last idle in waitFor then runs
        // their callbacks on the main looper.
        waitFor("the answers", () -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** The CSJ reward video that the caller started covers it until the user closes the video's page. */
    public static void watchRewardVideo(ActivityController<? extends Activity> caller) {
        // The next activity the caller started must be the CSJ reward video page.
        Intent intent = shadowOf(caller.get()).getNextStartedActivity();
        assertEquals(TTRewardExpressVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The caller is paused and stopped while the video covers it, and restarted and resumed
        // after, so its lifecycle callbacks run in device order.
        caller.pause().stop();
        ActivityController<TTRewardExpressVideoActivity> video =
                Robolectric.buildActivity(TTRewardExpressVideoActivity.class, intent).setup();
        video.get().findViewById(android.R.id.closeButton).performClick();
        assertTrue(video.get().isFinishing());
        video.pause().stop().destroy();
        caller.restart().resume();
    }
}
