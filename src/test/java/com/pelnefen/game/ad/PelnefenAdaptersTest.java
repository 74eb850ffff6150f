/*
 * Checks the Sigmob and GDT legacy interstitial adapters under Robolectric. Each adapter reports
 * to a single IVideoAdListener that appends one entry per callback to events, and every test
 * compares that list in order. playAndClose loads, idles, shows, taps the ad in the shown dialog,
 * dismisses it and idles past the load timeout. Other cases cover show before load, no fill
 * through the static NO_FILL switches, and construction with an application context. tearDown
 * clears the three NO_FILL switches so one test's no-fill case does not carry into the next.
 */
package com.pelnefen.game.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.pelnefen.game.ad.gdt.GDTInterstitialADLegacy;
import com.pelnefen.game.ad.sigmob.SigmobFullVideoAD;
import com.pelnefen.game.ad.sigmob.SigmobSplashAD;
import com.pelnefen.game.ad.sigmob.SigmobVideoAD;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PelnefenAdaptersTest {
    /**
     * Filled by listener in callback order; each dismissed entry records whether the video played
     * to its end.
     */
    private final List<String> events = new ArrayList<>();
    private final IVideoAdListener listener = new IVideoAdListener() {
        public void onAdLoaded(AdConfig c, int count) { events.add("loaded"); }
        public void onPresent(AdConfig c) { events.add("present"); }
        public void onClick(AdConfig c) { events.add("click"); }
        public void onDismissed(AdConfig c) { events.add("dismissed end=" + c.isVideoPlayEnd()); }
        public void onFailed(AdConfig c, String msg) { events.add("failed " + msg); }
        public void onVideoStart(AdConfig c) { events.add("start"); }
        public void onVideoComplete(AdConfig c) { events.add("complete"); }
    };
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // Each test gets a fresh started activity and an unattached container; the splash test
        // reads the container's children directly.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
    }

    @After
    public void tearDown() {
        WindRewardedVideoAd.NO_FILL = false;
        WindSplashAD.NO_FILL = false;
        InterstitialAD.NO_FILL = false;
    }

    /**
     * Moves the paused main looper's clock forward by d and runs everything due within that span.
     */
    private static void idle(Duration d) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private void playAndClose(BaseAd ad) {
        ad.load();
        idle(Duration.ofMillis(100));
        // show puts the ad in a dialog, and the first child of its content view is the ad view
        // that takes the tap.
        ad.show();
        Dialog video = ShadowDialog.getLatestDialog();
        ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0).performClick();
        video.dismiss();
        idle(Duration.ofSeconds(11)); // past the load timeout, which a load answer cancels
    }

    @Test
    public void sigmobVideosLoadPlayAndClose() {
        // The video starts and completes during show, so the click entry comes after complete, and
        // dismissal reports end=true.
        playAndClose(new SigmobVideoAD(activity, null, new AdConfig("sigmob", "a", "v1", AdManager.TYPE_VIDEO), 0, listener));
        assertEquals(Arrays.asList("loaded", "present", "start", "complete", "click", "dismissed end=true"), events);
        events.clear();
        // AdManager.createAd builds the full-screen variant from TYPE_FULL_VIDEO, and it yields
        // the same sequence.
        playAndClose(AdManager.createAd(activity, null, new AdConfig("sigmob", "a", "f1", AdManager.TYPE_FULL_VIDEO), listener));
        assertEquals(Arrays.asList("loaded", "present", "start", "complete", "click", "dismissed end=true"), events);
        events.clear();

        // show before any load: not ready
        new SigmobVideoAD(activity, null, new AdConfig("sigmob", "a", "v3", AdManager.TYPE_VIDEO), 0, listener).show();
        new SigmobFullVideoAD(activity, null, new AdConfig("sigmob", "a", "f3", AdManager.TYPE_FULL_VIDEO), 0, listener).show();
        assertEquals(Arrays.asList("failed ad is not ready", "failed ad is not ready"), events);
        events.clear();

        // With no fill the reward video fails once; idling 11 seconds shows that the load timeout
        // adds no second failure.
        WindRewardedVideoAd.NO_FILL = true;
        new SigmobVideoAD(activity, null, new AdConfig("sigmob", "a", "v2", AdManager.TYPE_VIDEO), 0, listener).load();
        idle(Duration.ofSeconds(11));
        // An application context is refused before any load, with the message context need
        // activity.
        new SigmobFullVideoAD(RuntimeEnvironment.getApplication(), null, new AdConfig("sigmob", "a", "f2", AdManager.TYPE_FULL_VIDEO), 0, listener).load();
        assertEquals(Arrays.asList("failed no ad fill", "failed context need activity"), events);
    }

    @Test
    public void sigmobSplashShowsInTheContainer() {
        SigmobSplashAD splash = new SigmobSplashAD(activity, container, new AdConfig("sigmob", "a", "s1", AdManager.TYPE_SPLASH), AdManager.TYPE_SPLASH, listener);
        // The splash goes into the container at once. After six seconds it dismisses itself with
        // end=false, and destroy then empties the container.
        splash.load();
        splash.show();
        assertEquals(1, container.getChildCount());
        idle(Duration.ofSeconds(6));
        splash.destroy();
        assertEquals(0, container.getChildCount());
        WindSplashAD.NO_FILL = true;
        // With NO_FILL set, showing the splash again reports onNoAdError.
        splash.show();
        assertEquals(Arrays.asList("present", "dismissed end=false", "failed onNoAdError"), events);
    }

    @Test
    public void gdtLegacyInterstitialShowsWhenAsked() {
        GDTInterstitialADLegacy ad = new GDTInterstitialADLegacy(activity, null, new AdConfig("gdt", "a", "i1", AdManager.TYPE_INTERSTITIAL), 0, listener);
        // load alone reports loaded but shows nothing; only show opens the dialog.
        ad.load();
        assertEquals(null, ShadowDialog.getLatestDialog());
        ad.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shown.dismiss();
        // Idling for zero time runs already-posted callbacks, such as the dismiss report, without
        // moving the clock.
        idle(Duration.ZERO);
        InterstitialAD.NO_FILL = true;
        // A no-fill load fails with no fill. The application-context adapter then yields two
        // failures: an init error, followed by no init Ad on load.
        ad.load();
        new GDTInterstitialADLegacy(RuntimeEnvironment.getApplication(), null, new AdConfig("gdt", "a", "i2", AdManager.TYPE_INTERSTITIAL), 0, listener).load();
        assertEquals(Arrays.asList("loaded", "click", "dismissed end=false", "failed no fill",
                "failed init interstitial ad  error", "failed no init Ad"), events);
    }
}
