/*
 * Robolectric tests that drive banner, splash, interstitial and feed ads end to end through the
 * example entry points against the stub server. Each test builds a fresh Activity with a
 * FrameLayout as its content and passes a recorder listener that appends callback names to calls.
 * It waits with await for the expected callbacks or tracking requests. It then checks views,
 * started intents and the requests the server saw. Slot 901 is the slot that gets no fill.
 */
package com.cynetor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cynetor.ad.example.CynetorAdExample;
import com.cynetor.ad.listener.AdBannerListener;
import com.cynetor.ad.listener.AdFeedNativeListener;
import com.cynetor.ad.listener.AdInteractionListener;
import com.cynetor.ad.listener.AdSplashListener;
import com.cynetor.ad.models.Meta_Group;
import com.cynetor.ad.service.PackagesBroadcastReceiver;
import com.cynetor.ad.vo.ui.AppWebActivity;
import com.cynetor.ad.vo.view.BannerView;
import com.cynetor.ad.vo.view.FeedNativeView;
import com.cynetor.ad.vo.view.SplashView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CynetorRoutes;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest extends CynetorTestSupport {
    private Activity activity;
    private FrameLayout container;
    /**
     * A copy-on-write list, since callbacks may append from other threads while the test thread
     * reads it.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void bannerShowsTheServersAdAndItsClickOpensTheLandingPage() throws Exception {
        CynetorAdExample.banner(activity, container, 201, recorder(AdBannerListener.class, calls));
        await(() -> calls.contains("onAdExposure"));
        // Checks that onAdReceiv was recorded before anything else, exposure included.
        assertEquals("onAdReceiv", calls.get(0));
        // The win tracking request for slot 201 is sent asynchronously, so the test waits for it
        // rather than checking once.
        await(() -> !requests("/sdk/track", "s=201", "e=win").isEmpty());
        ViewGroup banner = (ViewGroup) container.getChildAt(0);
        banner.performClick();
        assertTrue(calls.contains("onAdClicked"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppWebActivity.class.getName(), web.getComponent().getClassName());
        // The click must open AppWebActivity with the slot's landing URL. The click tracking
        // request follows and is awaited too.
        assertTrue(web.getStringExtra("url").endsWith("/sdk/landing?s=201"));
        await(() -> !requests("/sdk/track", "s=201", "e=click").isEmpty());
    }

    @Test
    public void splashCountsDownToDismissAndCanBeSkipped() throws Exception {
        CynetorAdExample.splash(activity, container, 301, recorder(AdSplashListener.class, calls));
        await(() -> calls.contains("onAdExposure"));
        assertEquals("onAdPresent", calls.get(0));
        assertEquals(1, container.getChildCount());
        // Advancing the main looper by six seconds runs the splash's posted steps, and dismissal
        // must have been reported by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(calls.contains("onAdDismissed"));

        calls.clear();
        CynetorAdExample.splash(activity, container, 302, recorder(AdSplashListener.class, calls));
        await(() -> calls.contains("onAdExposure"));
        // The second splash is the container's last child. Its skip button is found by type among
        // the root's direct children.
        ViewGroup root = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        Button skip = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button) {
                skip = (Button) root.getChildAt(i);
            }
        }
        // Checks the suffix of the skip label before clicking it.
        assertTrue(skip.getText().toString().endsWith("s 跳过"));
        skip.performClick();
        assertTrue(calls.contains("onAdSkip"));
        // Skipping must report onAdSkip and remove the splash view. Because the first splash had
        // already left, the container ends up empty.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialShowsTheServersAdAsADialog() throws Exception {
        CynetorAdExample.interstitial(activity, 401, recorder(AdInteractionListener.class, calls));
        await(() -> calls.contains("onAdExposure"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("onAdReceiv", calls.get(0));
    }

    @Test
    public void feedRendersTheServersAdAndFallsBackToGdtOnNoFill() throws Exception {
        CynetorAdExample.feed(activity, container, 501, recorder(AdFeedNativeListener.class, calls));
        await(() -> calls.contains("onRenderSuccess"));
        assertEquals("onAdLoad", calls.get(0));
        assertEquals(1, container.getChildCount());
        await(() -> !requests("/sdk/track", "s=501", "e=win").isEmpty());

        calls.clear();
        FrameLayout other = new FrameLayout(activity);
        CynetorAdExample.feed(activity, other, 901, recorder(AdFeedNativeListener.class, calls));
        await(() -> calls.contains("onRenderSuccess"));
        // Slot 901 gets no fill, so the view shown must be GDT's express ad, and the fallback must
        // report no error.
        assertTrue(other.getChildAt(0) instanceof com.qq.e.ads.nativ.NativeExpressADView);
        assertFalse(calls.contains("onError"));
    }

    /**
     * Counts the registered receivers that are PackagesBroadcastReceiver instances, one per live
     * ad view in the test below.
     */
    private long installReceivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.broadcastReceiver instanceof PackagesBroadcastReceiver).count();
    }

    @Test
    public void releasedAdsNoLongerWatchInstalls() throws Exception {
        BannerView banner = CynetorAdExample.banner(activity, container, 201, recorder(AdBannerListener.class, calls));
        FeedNativeView feed = CynetorAdExample.feed(activity, new FrameLayout(activity), 501, recorder(AdFeedNativeListener.class, calls));
        SplashView splash = CynetorAdExample.splash(activity, new FrameLayout(activity), 301, recorder(AdSplashListener.class, calls));
        // Each of the three ad views registers one receiver once it is shown.
        await(() -> installReceivers() == 3);
        banner.destroy();
        feed.destroy();
        splash.destroy();
        // Destroying the splash a second time must not fail, and afterwards none of the receivers
        // remain.
        splash.destroy();
        assertEquals(0, installReceivers());
        assertFalse(calls.contains("onError"));
    }

    @Test
    public void splashWhoseImageCannotBeLoadedHasNoAdAndReportsNothing() throws Exception {
        Meta_Group group = new Meta_Group();
        group.setImage_Srcs(Collections.singletonList(CynetorRoutes.BASE + "/sdk/missing.png"));
        // Builds the splash directly from a group whose only image URL points at a missing file on
        // the stub server.
        SplashAdView splash = new SplashAdView(activity, container, "399", group);
        splash.setSplashListener(recorder(AdSplashListener.class, calls));
        splash.setDuration(3000);
        splash.show();
        await(() -> !calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Even after the 3000 ms duration has passed, onNoAd must be the only recorded callback.
        assertEquals(Collections.singletonList("onNoAd"), calls);
    }
}
