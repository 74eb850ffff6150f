/*
 * Drives the launcher activity through its start flow under Robolectric. Each test sets the
 * server's provider order or ads switch, an ad SDK's no-fill flag or the VIP flag, then launches
 * through the base class, agreeing to the privacy dialog or not. It runs the main looper until a
 * condition holds, then checks which activity starts next, what the splash ad area shows, which
 * config and tracker requests reached the server, and the stored is_open_ad preference. The base
 * class resets these switches around every test, so each test sets only what differs from the
 * defaults.
 */
package com.example.a14409.overtimerecord.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.blankj.utilcode.util.SPStaticUtils;
import com.example.a14409.overtimerecord.ui.activity.MainActivity;
import com.example.a14409.overtimerecord.ui.activity.StartActivity;
import com.jalbedor.login.ui.MemberVipActivity;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.qq.e.ads.splash.SplashAD;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.StartRoutes;
import stubserver.StubServer;

public class StartTest extends StartTestBase {
    @Test
    public void agreeAsksTheConfigAndWalksTheServersOrderToTheMainScreen() throws Exception {
        // Provider ids in the order the config returns them; the splash tries them in turn, so
        // when the first (2) has no fill the next (3) is expected to show.
        StartRoutes.ORDER = Arrays.asList(2, 3, 5);
        // Only this SDK is told to answer with no fill; the others keep their default of filling.
        SplashAD.NO_FILL = true;
        StartActivity activity = launchAndAgree();
        waitUntil("the CSJ splash after GDT's no fill", () -> adText(activity).startsWith("CSJ splash"));
        assertEquals("com.example.a14409.overtimerecord", StartRoutes.CONFIG_REQUESTS.get(0).get("PackageName"));
        // allMatch is true on an empty stream, so this check alone does not prove a config request
        // was made.
        assertTrue("the config over TLS", StubServer.REQUESTS.stream()
                .filter(r -> r.path.endsWith("getNewAppSwtichConfig")).allMatch(r -> r.https));
        // The config's ads switch is on by default, and the start screen has stored it as
        // is_open_ad.
        assertTrue(SPStaticUtils.getBoolean("is_open_ad"));
        // The tracker must have received both (2,1,2) and (3,1,1), the reports the wait label
        // names.
        waitUntil("the tracker's GDT no-ad and CSJ loaded", () -> tracked(2, 1, 2) && tracked(3, 1, 1));

        // Five seconds of looper time after the ad appears are enough for the splash to move on.
        advance(5000);
        // getNextStartedActivity consumes the recorded intent, unlike the peek used in the waits.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingThePrivacyDialogClosesTheApp() throws Exception {
        StartActivity activity = launch();
        waitUntil("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(com.jalbedor.baselibrary.R.id.bt_left).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // The config is only requested after agreement, so refusing leaves the server untouched.
        assertTrue(StartRoutes.CONFIG_REQUESTS.isEmpty());
    }

    @Test
    public void adsOffInTheConfigGoStraightToTheMainScreen() throws Exception {
        StartRoutes.ADS_ON = false;
        StartActivity activity = launchAndAgree();
        waitUntil("the main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The default passed here is true, so false means the key was stored as false, not merely
        // absent.
        assertFalse(SPStaticUtils.getBoolean("is_open_ad", true));
        // An empty string means no untitled TextView, the ad placeholder, was put into the ad
        // area.
        assertEquals("", adText(activity));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    }

    @Test
    public void aVipUserSeesNoSplashAd() throws Exception {
        // Set before launch, so the start screen reads the VIP flag from the first frame.
        SharedPUtils.setIsVip(app, true);
        StartActivity activity = launchAndAgree();
        waitUntil("the VIP user's main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // VIP status does not change the config's ads switch; only the ad is skipped.
        assertTrue(SPStaticUtils.getBoolean("is_open_ad"));
        assertEquals("", adText(activity));
        // No report of (1,1,0) reached the tracker, since no ad was requested for the VIP.
        assertFalse(tracked(1, 1, 0));
    }

    @Test
    public void aShownBaiduAdEndsInTheMainScreenNotInTheNextProvider() throws Exception {
        StartRoutes.ORDER = Arrays.asList(5, 3);
        StartActivity activity = launchAndAgree();
        waitUntil("the Baidu splash", () -> adText(activity).startsWith("Baidu splash"));
        waitUntil("the main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // Once an ad has shown, the splash must go to the main screen and not try provider 3.
        assertFalse(adText(activity).startsWith("CSJ splash"));
        assertFalse(tracked(3, 1, 0));
    }

    @Test
    public void theVipButtonOpensTheVipPageAndTheSplashGoesOnAfterIt() throws Exception {
        StartRoutes.ORDER = Arrays.asList(1);
        StartActivity activity = launchAndAgree();
        waitUntil("the own SDK's splash", () -> activity.findViewById(com.jalbedor.lib.R.id.vipButton_sdk).isShown());
        activity.findViewById(com.jalbedor.lib.R.id.vipButton_sdk).performClick();
        // Consumes the VIP page's intent, so the later peek sees only what starts after it.
        assertEquals(MemberVipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // While the activity is paused, six seconds pass without the splash moving on; resuming it
        // is what starts MainActivity.
        splash.pause();
        advance(6000);
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        splash.resume();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
