/*
 * Checks that the Leto ad wrappers forward their platform ad's events to the listener in order:
 * reward video, interstitial, splash, full-screen video, banner and feed. Each wrapper is built on
 * an ad API created by a Robolectric GameHostActivity. After load and show, the main looper is
 * idled so posted callbacks run. Then the ad's own dialog or view is clicked or dismissed to play
 * the user's part. Every listener appends a short tag to one shared events list, which is compared
 * whole at the end.
 */
package com.galrenex.leto.game.base.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.galrenex.leto.example.GameHostActivity;
import com.galrenex.leto.game.base.LetoAdApi;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LetoAdEventsTest {
    /**
     * JUnit makes a new test instance for each method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private GameHostActivity host;
    private LetoAdApi adApi;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(GameHostActivity.class).setup().get();
        adApi = host.createAdApi();
    }

    @After
    public void tearDown() {
        // NO_FILL is a static switch on the full-screen video class. Clearing it after each test
        // stops a forced no-fill from reaching later tests.
        WindFullScreenVideoAd.NO_FILL = false;
    }

    private void idle() {
        // Advancing 100 ms of looper time runs callbacks posted with short delays as well as
        // immediate ones.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String info(LetoAdInfo adInfo) {
        // Renders an ad as platform/placement id, or as null when the callback passed no info.
        return adInfo == null ? "null" : adInfo.getAdPlatform() + "/" + adInfo.getAdPlaceId();
    }

    @Test
    public void rewardedVideoEventsReachItsListener() {
        LetoRewardVideoAd ad = new LetoRewardVideoAd(adApi, new LetoRewardedVideoListener() {
            public void onRewardedVideoAdLoaded(LetoAdInfo i) { events.add("loaded " + info(i)); }
            public void onRewardedVideoAdShow(LetoAdInfo i) { events.add("show"); }
            public void onRewardedVideoAdClicked(LetoAdInfo i) { events.add("click"); }
            public void onRewardedVideoAdClosed(LetoAdInfo i) { events.add("closed " + info(i)); }
            public void onRewardedVideoAdFailed(LetoAdError e) { events.add("failed " + e.getErrorMsg()); }
            public void onReward() { events.add("reward"); }
        });
        ad.load();
        idle();
        // show opens the video in a dialog. Clicking the first child of its content view counts as
        // an ad click, and dismissing the dialog closes the ad.
        ad.show();
        Dialog video = ShadowDialog.getLatestDialog();
        ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0).performClick();
        video.dismiss();
        idle();
        // The reward comes before closed, and both loaded and closed name the same sigmob
        // placement.
        assertEquals(Arrays.asList("loaded sigmob/sm-video", "show", "click", "reward", "closed sigmob/sm-video"), events);
        // Once closed, the wrapper has released its platform ad.
        assertNull(ad._ad);
    }

    @Test
    public void interstitialClosesThenIsDestroyed() {
        LetoInterstitialAd ad = new LetoInterstitialAd(adApi, new LetoInterstitialListener() {
            public void onInterstitialAdLoaded(LetoAdInfo i) { events.add("loaded " + info(i)); }
            public void onInterstitialAdShow(LetoAdInfo i) { events.add("show"); }
            public void onInterstitialAdClicked(LetoAdInfo i) { events.add("click"); }
            public void onInterstitialAdClose(LetoAdInfo i) { events.add("close"); }
            public void onInterstitialAdFailed(LetoAdError e) { events.add("failed " + e.getErrorMsg()); }
            public void onInterstitialAdDestroy(LetoAdInfo i) { events.add("destroy"); }
        });
        ad.load();
        idle();
        ad.show();
        // Dismissing the interstitial's dialog is the only user action here.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // No show or click is expected; the dismissal yields close and then destroy.
        assertEquals(Arrays.asList("loaded gdt/gdt-inter", "close", "destroy"), events);
        assertNull(ad._ad);
    }

    @Test
    public void splashIsDismissedOnceAndErrorsCarryTheirMessage() {
        LetoSplashAd splash = new LetoSplashAd(adApi, new LetoSplashListener() {
            public void onAdLoaded(LetoAdInfo i, int count) { events.add("loaded"); }
            public void onClick(LetoAdInfo i) { events.add("click"); }
            public void onDismissed(LetoAdInfo i) { events.add("dismissed " + info(i)); }
            public void onFailed(LetoAdError e) { events.add("failed " + e.getErrorMsg()); }
        });
        splash.load();
        // The splash is shown in the host's ad container right after load, without idling in
        // between.
        splash.show();
        host.getAdContainer().getChildAt(0).performClick(); // the adapter reports a click as a dismissal
        // Six seconds of looper time pass, yet dismissed appears only once, so nothing later in
        // the splash's life reports a second dismissal.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("dismissed sigmob/sm-splash"), events);
        events.clear();

        // Forcing no fill makes the full-screen video's load fail with the message no ad fill.
        WindFullScreenVideoAd.NO_FILL = true;
        new LetoFullVideoAd(adApi, new LetoFullVideoListener() {
            public void onFullVideoAdLoaded(LetoAdInfo i) { events.add("loaded"); }
            public void onFullVideoAdShow(LetoAdInfo i) { events.add("show"); }
            public void onFullVideoAdClicked(LetoAdInfo i) { events.add("click"); }
            public void onFullVideoAdClosed(LetoAdInfo i) { events.add("closed"); }
            public void onFullVideoAdFailed(LetoAdError e) { events.add("failed " + e.getErrorMsg()); }
            public void onReward() { events.add("reward"); }
        }).load();
        idle();
        new LetoBannerAd(adApi, new LetoBannerListener() {
            public void onBannerAdLoaded(LetoAdInfo i) { events.add("loaded"); }
            public void onBannerAdShow(LetoAdInfo i) { events.add("show"); }
            public void onBannerAdClicked(LetoAdInfo i) { events.add("click"); }
            public void onBannerAdClose(LetoAdInfo i) { events.add("close"); }
            public void onBannerAdError(LetoAdError e) { events.add("banner " + e.getErrorMsg()); }
        }).load();
        // The feed fails at once with a message naming the ad type that has no config.
        new LetoFeedAd(adApi, new LetoFeedListener() {
            public void onAdLoaded(LetoAdInfo i) { events.add("loaded"); }
            public void onAdShow(LetoAdInfo i) { events.add("show"); }
            public void onAdClicked(LetoAdInfo i) { events.add("click"); }
            public void onAdClose(LetoAdInfo i) { events.add("close"); }
            public void onAdError(LetoAdError e) { events.add("feed " + e.getErrorMsg()); }
        }).load();
        // With the cynetor adapters in the build the banner is served by CynetorBannerAD (it answers later).
        assertEquals(Arrays.asList("failed no ad fill", "feed no ad config for type 4"), events);
    }
}
