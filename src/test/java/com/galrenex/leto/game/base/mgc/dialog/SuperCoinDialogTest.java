/*
 * Drives the super-coin dialog that GameHostActivity shows. Benefit settings are loaded and the
 * video count is set to 3 on day 0, so a normal claim pays 100 coins and the super claim pays
 * 3000. The looper is advanced by hand for the close countdown and for video playback. Grants go
 * through StubServer and come back through the listener passed to showSuperCoinDialog, which
 * writes into granted. Trying the advertised app is simulated by pausing and resuming the activity
 * and moving the dialog's open timestamp back.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrenex.leto.example.GameHostActivity;
import com.galrenex.leto.game.base.mgc.RewardVideoManager;
import com.galrenex.leto.game.base.utils.MResource;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SuperCoinDialogTest {
    private ActivityController<GameHostActivity> controller;
    private GameHostActivity host;
    /**
     * Holds -1 until the listener fires, then the granted coins, or 0 when nothing was added.
     * Still reading -1 therefore proves no grant happened.
     */
    private final AtomicInteger granted = new AtomicInteger(-1);
    private SuperCoinDialog dialog;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Settings must be loaded before the dialog is shown, since the dialog's coin amounts come
        // from them.
        com.galrenex.leto.game.base.mgc.RewardVideoManagerTest.loadSettings();
        controller = Robolectric.buildActivity(GameHostActivity.class).setup();
        host = controller.get();
        RewardVideoManager.setUserLiveDay(host, 0);
        RewardVideoManager.setRewardVideoNumber(host, 3);
        // The listener stores coin only when added is true, and 0 otherwise.
        dialog = host.showSuperCoinDialog(10, (added, coin) -> granted.set(added ? coin : 0));
        idle(Duration.ZERO);
    }

    private static void idle(Duration duration) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private View view(String id) {
        return dialog.findViewById(MResource.getIdByName(host, "R.id." + id));
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Plays the stand-in video: it loads, plays to the end, and the user closes it. */
    private void watchVideo(String button) {
        // Keeping the previous latest dialog lets the check below tell that the click opened a new
        // dialog for the video.
        Dialog before = ShadowDialog.getLatestDialog();
        view(button).performClick();
        idle(Duration.ofMillis(100));
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video != before && video.isShowing());
        video.dismiss();
        idle(Duration.ofMillis(100));
    }

    private void awaitCoins() throws InterruptedException {
        // Unlike RewardVideoManagerTest.waitFor, this loop does not fail on timeout; the
        // assertions on granted that follow report a missing grant.
        for (int i = 0; i < 500 && granted.get() < 0; i++) {
            idle(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void closeButtonAppearsAfterTheCountdown() {
        // Showing the dialog pauses the host game, and closing the dialog must resume it.
        assertTrue(host.paused);
        assertEquals("超级加倍 领取3000金币", text("leto_title"));
        assertEquals(View.INVISIBLE, view("leto_close").getVisibility());
        idle(Duration.ofSeconds(2));
        // After two seconds one is left on the countdown and the close button stays hidden; the
        // third second reveals it.
        assertEquals("1", text("leto_close_countdown"));
        assertEquals(View.INVISIBLE, view("leto_close").getVisibility());
        idle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, view("leto_close").getVisibility());
        view("leto_close").performClick();
        idle(Duration.ZERO);
        assertFalse(dialog.isShowing());
        assertFalse(host.paused);
        // Closing without watching anything grants nothing, so granted is still -1.
        assertEquals(-1, granted.get());
    }

    @Test
    public void normalClaimGrantsTheVideoCoins() throws Exception {
        watchVideo("leto_normal_claim");
        awaitCoins();
        // The normal claim pays the 100 coins that a count of 3 earns.
        assertEquals(100, granted.get());
        assertEquals("恭喜您获得100金币", text("leto_title"));
        view("leto_open_app").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void superClaimNeedsTheAppInstalledAndTried() throws Exception {
        watchVideo("leto_video");
        // Watching the super-claim video alone grants nothing yet; the advertised app must also be
        // installed and tried.
        assertEquals(-1, granted.get());
        // A package-added broadcast for com.ad.app makes the dialog swap the video controls for
        // the open-app button.
        host.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ad.app")));
        idle(Duration.ZERO);
        assertEquals(View.VISIBLE, view("leto_open_app").getVisibility());
        assertEquals(View.GONE, view("leto_video_operate").getVisibility());

        view("leto_open_app").performClick(); // opens the app to try it
        controller.pause();
        dialog._openTimeStamp -= 2000; // two seconds in the app (the wall clock does not follow the looper)
        controller.resume();
        // Two seconds is under the five-second minimum, so the button asks the user to keep
        // playing.
        assertEquals("试玩时间不足5秒，打开继续体验", text("leto_open_app_tv"));

        view("leto_open_app").performClick();
        controller.pause();
        // Moving the stamp back 6000 ms makes this visit longer than five seconds, enough to
        // unlock the 3000-coin claim.
        dialog._openTimeStamp -= 6000;
        controller.resume();
        assertEquals("领取3000金币提现0.3元", text("leto_open_app_tv"));
        view("leto_open_app").performClick();
        awaitCoins();
        // The final click grants 3000 coins, and the server request carries that coin count with
        // scene 51, the same scene the plain video grant uses.
        assertEquals(3000, granted.get());
        assertTrue(StubServer.REQUESTS.stream().anyMatch(r -> r.path.equals("/leto/api/coin/add")
                && r.params.get("data").contains("\"coin\":3000") && r.params.get("data").contains("\"scene\":51")));
    }
}
