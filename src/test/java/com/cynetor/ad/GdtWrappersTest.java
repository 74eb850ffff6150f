/*
 * Runs the GDT-backed wrappers (interstitial, reward video, splash, single feed, native render
 * feed and list feed) under Robolectric. Recorder proxies from CynetorTestSupport write each
 * listener callback's name into calls, and change-ad listeners copy the failed source names they
 * receive into passedOn. Tests force the no-fill path by setting the static NO_FILL flags on the
 * GDT ad classes, and reporting is checked through the requests the stub server recorded.
 */
package com.cynetor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cynetor.ad.listener.AdFeedNativeListener;
import com.cynetor.ad.listener.AdFeedRenderListener;
import com.cynetor.ad.listener.AdInteractionListener;
import com.cynetor.ad.listener.AdRewardVideoListener;
import com.cynetor.ad.listener.AdSplashListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTADManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class GdtWrappersTest extends CynetorTestSupport {
    /**
     * A CopyOnWriteArrayList because the SDK can add callbacks from other threads while the test
     * thread iterates the list in contains and equals checks.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Gathers the source names handed to change-ad listeners when an ad has no fill, such as
     * "InterstitialGdt".
     */
    private final List<Object> passedOn = new ArrayList<>();

    @After
    public void fill() {
        // The flags are static, so without this reset a no-fill set by one test would carry over
        // into every later test in the same JVM.
        UnifiedInterstitialAD.NO_FILL = false;
        RewardVideoAD.NO_FILL = false;
        SplashAD.NO_FILL = false;
        NativeExpressAD.NO_FILL = false;
        NativeUnifiedAD.NO_FILL = false;
    }

    @Test
    public void gdtAdsShowWithTheConfiguredIdsAndNoFillPassesOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdtInterstitialAd interstitial = new GdtInterstitialAd(activity, 101, "pos-101");
        interstitial.setInteractionListener(recorder(AdInteractionListener.class, calls));
        // The listener gets the list of failed sources and a count; copying the list into passedOn
        // shows which wrapper handed the request on.
        interstitial.setChangeAdListener((failed, times) -> passedOn.addAll(failed), new ArrayList<>());
        interstitial.load();
        // Loading initialises the GDT manager with the GDT app id the server configured for slot
        // 101, so the app id comes from config and not from the position id.
        assertEquals("gdt-app-1", GDTADManager.getInstance().getAppId());
        // Only the first entry is compared, because exposure and other callbacks follow it.
        assertEquals(Collections.singletonList("onAdReceiv"), calls.subList(0, 1));
        assertTrue(calls.contains("onAdExposure"));
        // The report is sent off the test thread, so await pumps the main looper until the stub
        // server has logged it.
        await(() -> !requests("/sdk/report").isEmpty());
        // The report's "d" parameter begins with the position id and a "$" separator.
        assertTrue(requests("/sdk/report").get(0).params.get("d").startsWith("pos-101$"));
        // With no fill and a change-ad listener set, the interstitial hands on its source name
        // instead of reporting the failure to its own listener.
        UnifiedInterstitialAD.NO_FILL = true;
        interstitial.load();
        assertEquals(Collections.singletonList("InterstitialGdt"), passedOn);

        calls.clear();
        GdtRewardVideoAd reward = new GdtRewardVideoAd(activity, 101, "pos-101");
        reward.setRewardVideoListener(recorder(AdRewardVideoListener.class, calls));
        reward.setChangeAdListener((failed, times) -> passedOn.addAll(failed), new ArrayList<>());
        reward.loadAd();
        assertTrue(calls.contains("onAdLoad"));
        // Showing the loaded video runs it through to both the reward and the close callback.
        reward.showAd(activity);
        assertTrue(calls.contains("onReward"));
        assertTrue(calls.contains("onAdClose"));
        RewardVideoAD.NO_FILL = true;
        reward.loadAd();
        // Checks the last entry because passedOn still holds the interstitial's name from above.
        assertEquals("RewardVideoGdt", passedOn.get(passedOn.size() - 1));
    }

    @Test
    public void noFillReachesTheAdsOwnListenerWhenNoOtherSourceTakesOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAD.NO_FILL = UnifiedInterstitialAD.NO_FILL = RewardVideoAD.NO_FILL = true;
        NativeExpressAD.NO_FILL = NativeUnifiedAD.NO_FILL = true;
        GdtSplashAd splash = new GdtSplashAd(activity, new FrameLayout(activity), 101, "pos-101");
        splash.setSplashListener(recorder(AdSplashListener.class, calls));
        splash.load();
        GdtInterstitialAd interstitial = new GdtInterstitialAd(activity, 101, "pos-101");
        interstitial.setInteractionListener(recorder(AdInteractionListener.class, calls));
        interstitial.load();
        SingleFeedAd feed = new SingleFeedAd(activity, new FrameLayout(activity), 101, "FeedsNativeGdt");
        feed.setFeedNativeListener(recorder(AdFeedNativeListener.class, calls));
        feed.load();
        GdtNativeFeedAd render = new GdtNativeFeedAd(activity, 101, "pos-101");
        render.setFeedRenderListener(recorder(AdFeedRenderListener.class, calls));
        render.load();
        // No await is used, so all four failures arrive during the load calls; the list order pins
        // which callback each format uses: splash and single feed get onNoAd, interstitial and
        // render feed get onError.
        assertEquals(Arrays.asList("onNoAd", "onError", "onNoAd", "onError"), calls);

        calls.clear();
        GdtRewardVideoAd reward = new GdtRewardVideoAd(activity, 101, "pos-101");
        reward.setRewardVideoListener(recorder(AdRewardVideoListener.class, calls));
        // Showing before any load yields just onError.
        reward.showAd(activity);
        assertEquals(Collections.singletonList("onError"), calls);
        RewardVideoAD.NO_FILL = false;
        // After a fill the load reports onAdLoad but not onAdShow, so loading never shows the
        // video by itself.
        reward.loadAd();
        assertTrue(calls.contains("onAdLoad"));
        assertFalse(calls.contains("onAdShow"));
    }

    @Test
    public void listFeedPutsGdtAdsIntoTheListEveryInterval() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Eight content items; with the settings below the feed grows this list in place.
        List<Object> items = new ArrayList<>(Collections.nCopies(8, "item"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return items.size();
            }
        };
        ListFeedAd feed = new ListFeedAd(activity, 101, "FeedsNativeListGdt", items, adapter);
        feed.setAdListener(recorder(AdFeedNativeListener.class, calls));
        // Start index 1 and interval 5 put ads at positions 1 and 6 of the grown list.
        feed.setStartIndexAndInterval(1, 5);
        // Asking for two ads inserts them at indexes 1 and 6, so the list goes from 8 to 10 items.
        feed.loadAd(2);
        assertEquals(10, items.size());
        assertTrue(items.get(1) instanceof NativeExpressADView);
        assertTrue(items.get(6) instanceof NativeExpressADView);
        assertTrue(calls.contains("onAdLoad"));
        FrameLayout holder = new FrameLayout(activity);
        // Rendering position 6 adds that ad view to the holder as its first child.
        feed.renderAd(holder, 6);
        assertEquals(items.get(6), holder.getChildAt(0));
        assertTrue(calls.contains("onRenderSuccess"));

        Object closed = items.get(6);
        // After the close callback and a new load the list is back at ten items and the closed
        // view is gone, so a reload does not stack two more ads on top.
        feed.onADClosed((NativeExpressADView) closed);
        feed.loadAd(2);
        assertEquals(10, items.size());
        assertFalse(items.contains(closed));
        NativeExpressAD.NO_FILL = true;
        // A no-fill on the list feed reaches its own listener as onNoAd.
        feed.loadAd(2);
        assertTrue(calls.contains("onNoAd"));
    }
}
