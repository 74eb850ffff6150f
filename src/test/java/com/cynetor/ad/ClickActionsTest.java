/*
 * Robolectric tests for what a banner click does, depending on the slot's ad: slot 206 opens a
 * deep link, and slot 209 downloads and installs an app. showBannerAndClick shows the banner,
 * waits for exposure and clicks the container's first child. Each test then checks the started
 * intent and awaits tracking events on the stub server.
 */
package com.cynetor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import com.cynetor.ad.example.CynetorAdExample;
import com.cynetor.ad.listener.AdBannerListener;
import com.cynetor.ad.service.APPDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ClickActionsTest extends CynetorTestSupport {
    private Activity activity;
    private FrameLayout container;
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private void showBannerAndClick(int slot) throws Exception {
        CynetorAdExample.banner(activity, container, slot, recorder(AdBannerListener.class, calls));
        await(() -> calls.contains("onAdExposure"));
        container.getChildAt(0).performClick();
    }

    @Test
    public void deepLinkOpensTheAdvertisedApp() throws Exception {
        showBannerAndClick(206);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("advertised://open?s=206", open.getDataString());
        await(() -> !requests("/sdk/track", "s=206", "e=10001").isEmpty());
        // Event 10001 is awaited because it arrives asynchronously. Event 10000 must already have
        // been sent by then.
        assertFalse(requests("/sdk/track", "s=206", "e=10000").isEmpty());
    }

    @Test
    public void resolvedLinkDownloadsInstallsAndReportsWithTheClickId() throws Exception {
        APPDownloadService service = Robolectric.buildService(APPDownloadService.class).create().get();
        // Routes bindService for APPDownloadService to the real service built here, so the ad code
        // binds to it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, APPDownloadService.class), service.onBind(null));
        showBannerAndClick(209);
        Intent start = shadowOf(app).getNextStartedService();
        assertTrue(start.getStringExtra("download_url").endsWith("/sdk/app.apk"));
        // The recorded start intent is delivered by hand, since Robolectric only records
        // startService calls and does not run them.
        service.onStartCommand(start, 0, 1);
        // Waits for the finished download and for events 1002, 1000 and 1001. The last two must
        // carry the click id ck-209.
        await(() -> APPDownloadService.getApkPath() != null && !requests("/sdk/track", "s=209", "e=1002").isEmpty()
                && !requests("/sdk/track", "s=209", "e=1000", "c=ck-209").isEmpty()
                && !requests("/sdk/track", "s=209", "e=1001", "c=ck-209").isEmpty());
        // The file must hold all 20000 bytes, and the install intent must carry the
        // package-archive MIME type.
        assertEquals(20000, new File(APPDownloadService.getApkPath()).length());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A package-added broadcast for the advertised package must lead to event 1003.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.advertised.app209")));
        await(() -> !requests("/sdk/track", "s=209", "e=1003").isEmpty());
    }
}
