/*
 * Checks the Cynetor adapters through AdManager. initPlatform with a banner config sets the SDK
 * app id, and then banner, splash and feed ads are created into containers. Their IAdListener
 * calls are recorded by method name into calls. await polls for a recorded call, and calls is a
 * CopyOnWriteArrayList so it can be read while callbacks append to it.
 */
package com.pelnefen.game.ad.cynetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.cynetor.ad.AdServerConfig;
import com.cynetor.ad.CynetorTestSupport;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.BaseFeedAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CynetorAdaptersTest extends CynetorTestSupport {
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Test
    public void hostInitsTheSdkThenBannerSplashAndFeedComeThroughTheAdapters() throws Exception {
        assertNotNull(AdManager.initPlatform(app, new AdConfig("cynetor", "host-app", "", AdManager.TYPE_BANNER)));
        assertEquals("host-app", AdServerConfig.appId);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // recorder builds a listener that notes each invoked method's name in calls, which the
        // awaits and assertions below look up.
        IAdListener listener = recorder(IAdListener.class, calls);

        BaseAd banner = AdManager.createAd(activity, container, new AdConfig("cynetor", "host-app", "201", AdManager.TYPE_BANNER), listener);
        banner.load();
        await(() -> calls.contains("onPresent"));
        // onAdLoaded comes first, and the banner adds exactly one view to its container.
        assertEquals("onAdLoaded", calls.get(0));
        assertEquals(1, container.getChildCount());
        banner.destroy();

        calls.clear();
        FrameLayout splashContainer = new FrameLayout(activity);
        BaseAd splash = AdManager.createAd(activity, splashContainer, new AdConfig("cynetor", "host-app", "301", AdManager.TYPE_SPLASH), listener);
        splash.load();
        await(() -> calls.contains("onPresent"));
        // Six seconds of main-looper time let the splash run out and report onDismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(calls.contains("onDismissed"));

        calls.clear();
        FrameLayout feedContainer = new FrameLayout(activity);
        BaseFeedAd feed = (BaseFeedAd) AdManager.createAd(activity, feedContainer, new AdConfig("cynetor", "host-app", "501", AdManager.TYPE_FEED), listener);
        feed.load();
        await(() -> calls.contains("onAdLoaded"));
        // Showing the feed twice still leaves a single child, the ad's native view, so a repeat
        // show does not add it again.
        feed.show();
        feed.show();
        assertEquals(feed.getNativeView(), feedContainer.getChildAt(0));
        assertEquals(1, feedContainer.getChildCount());
    }
}
