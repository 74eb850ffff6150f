/*
 * Tests the library's dialogs as the example host opens them. NewsDoneDialog shows money text,
 * images, a native ad and a delayed close button. StayAdDialog offers leave and continue actions,
 * and FLSProgressDialog has an error state. The native ad area follows the channel order, moving
 * to the next channel on no fill and hiding once none is left, even when that last failure arrives
 * from a non-main thread. StoreTestSupport.idle advances looper time to reach the delayed steps.
 */
package com.sylavex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.sylavex.StoreTestSupport;
import com.sylavex.ads.KsNativeAdView;
import com.sylavex.adview.NewsDoneDialog;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.example.StoreHostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private StoreTestSupport.NotingLoader loader;
    private StoreHostActivity host;
    /**
     * Button listeners append a label here, so the test can check which buttons fired and in what
     * order.
     */
    private final List<String> taps = new ArrayList<>();

    @Before
    public void setUp() {
        loader = StoreTestSupport.reset();
        host = StoreTestSupport.host();
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newsDoneShowsMoneyImagesAdThenCloseAfterDelay() {
        NewsDoneDialog dialog = host.showNewsDone(v -> taps.add("button"));
        // The money text comes from the entity built from CONFIG, which holds 0.30.
        assertEquals("0.30", text(dialog, R.id.tv_hh_money));
        assertEquals("+", text(dialog, R.id.tv_add));
        assertEquals("元", text(dialog, R.id.tv_hh_money_unit));
        assertEquals("已存入钱包", text(dialog, R.id.tv_hh_money_tip));
        // The dialog's four images are requested through the recording loader.
        assertTrue(loader.urls.containsAll(Arrays.asList("http://cdn.example/fls/top.png",
                "http://cdn.example/fls/left.png", "http://cdn.example/fls/right.png", "http://cdn.example/fls/button.png")));
        FrameLayout ad = (FrameLayout) dialog.findViewById(R.id.fv_ad);
        // ks is first in the order and fills, so its view becomes the ad area's first child.
        assertTrue(ad.getChildAt(0) instanceof KsNativeAdView);

        View close = dialog.findViewById(R.id.hh_iv_close);
        // After 2000 ms the close button is still invisible, and after 3500 ms it shows. This
        // matches CONFIG's twoCloseTime of 3000.
        StoreTestSupport.idle(2000);
        assertEquals(View.INVISIBLE, close.getVisibility());
        StoreTestSupport.idle(1500);
        assertEquals(View.VISIBLE, close.getVisibility());

        // The button click reaches the host's listener and also dismisses the dialog.
        dialog.findViewById(R.id.iv_button).performClick();
        assertEquals(Arrays.asList("button"), taps);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newsDoneGdtAdPausesResumesAndIsDestroyedByName() {
        KsAdSDK.NO_FILL = true;
        NewsDoneDialog dialog = host.showNewsDone(v -> { });
        // With ks reporting no fill, the next channel, gdt, fills the ad once the load has run.
        StoreTestSupport.idle(10);
        assertTrue(dialog.adView.nativeAd.getTitle().startsWith("GDT ad"));
        List<String> calls = new ArrayList<>();
        // Swaps in a dynamic proxy that records each method name called on it and returns null.
        // This checks that pause, resume and destroy call pauseVideo, resume and destroy in that
        // order.
        dialog.adView.nativeAd = (NativeUnifiedADData) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NativeUnifiedADData.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        dialog.pauseAd();
        dialog.resumeAd();
        dialog.destroyAd();
        assertEquals(Arrays.asList("pauseVideo", "resume", "destroy"), calls);
    }

    @Test
    public void newsDoneWithoutAnyFillHidesTheAdAreaAndStillOffersClose() {
        KsAdSDK.NO_FILL = true;
        NativeUnifiedAD.NO_FILL = true;
        com.bytedance.sdk.openadsdk.TTAdSdk.NO_FILL = true;
        com.fulishe.ad.client.PxNativeLoader.NO_FILL = true;
        NewsDoneDialog dialog = host.showNewsDone(v -> { });
        // With these loaders switched off no channel fills. Idling past CONFIG's 3000 ms close
        // delay makes the close button usable and lets the area be hidden.
        StoreTestSupport.idle(3100);
        assertEquals(View.GONE, dialog.findViewById(R.id.fv_ad).getVisibility());
        dialog.findViewById(R.id.hh_iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stayDialogLeavesOrContinuesWithItsAd() {
        // The stay config has its own order holding only csj, read from the cjs field. Middle
        // lines one and two are joined with a newline into the warm text.
        StayAdDialog dialog = host.showStay("{\"detainTaskMsgMiddleOne\":\"再看1篇\",\"detainTaskMsgMiddleTwo\":\"就能领奖\","
                        + "\"detainTaskMsgMiddleThree\":\"残忍离开\",\"detainTaskImgTopTu\":\"http://cdn.example/fls/stay.png\","
                        + "\"advertConfigAll\":{\"sort\":[\"csj\"],\"cjs\":{\"configFlow\":{\"advertId\":\"c-flow\"}}}}",
                v -> taps.add("leave"), v -> taps.add("continue"));
        assertEquals("再看1篇\n就能领奖", text(dialog, R.id.tv_warm_content));
        assertEquals("残忍离开", text(dialog, R.id.tv_leave));
        // The csj ad fills, so the ad area has one child.
        assertEquals(1, ((FrameLayout) dialog.findViewById(R.id.fv_ad)).getChildCount());
        assertTrue(loader.urls.contains("http://cdn.example/fls/stay.png"));
        // leave is clicked, then continue, and each reaches its own host listener.
        dialog.findViewById(R.id.tv_leave).performClick();
        dialog.findViewById(R.id.iv_button).performClick();
        assertEquals(Arrays.asList("leave", "continue"), taps);
    }

    /** Runs as an SDK's callback thread would; returns what it threw. */
    private static Throwable offMain(Runnable run) throws InterruptedException {
        // A one-element array lets the lambda hand back what it caught, since a captured local
        // must be effectively final.
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                run.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        thread.start();
        // join waits for the call to end and makes the write to thrown visible to this thread.
        thread.join();
        return thrown[0];
    }

    @Test
    public void theLastSourceFailingOffTheMainThreadHidesTheAdArea() throws Exception {
        StayAdDialog stay = host.showStay("{\"advertConfigAll\":{\"sort\":[\"csj\"],\"cjs\":{\"configFlow\":"
                + "{\"advertId\":\"c-flow\"}}}}", v -> { }, v -> { });
        NewsDoneDialog done = host.showNewsDone(v -> { });
        ((FrameLayout) done.findViewById(R.id.fv_ad)).removeAllViews();
        StoreTestSupport.idle(10);
        // Each dialog's loader is called from a plain thread with a fresh empty list and must not
        // throw there. The hide is seen only after idling, so it is checked after the idle below.
        assertNull(offMain(() -> stay.loadFromSources(stay.config.adConfig, null, new ArrayList<>())));
        assertNull(offMain(() -> done.loadNextChannel(done.adConfig, null, new ArrayList<>())));
        StoreTestSupport.idle(10);
        assertEquals(View.GONE, stay.findViewById(R.id.fv_ad).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.fv_ad).getVisibility());

        // An order holding only a channel the dialog does not load also ends with the area hidden.
        StayAdDialog unknown = host.showStay("{\"advertConfigAll\":{\"sort\":[\"tt\"]}}", v -> { }, v -> { });
        StoreTestSupport.idle(10);
        assertEquals(View.GONE, unknown.findViewById(R.id.fv_ad).getVisibility());
    }

    @Test
    public void progressErrorShowsItsIconThenCloses() {
        FLSProgressDialog dialog = new FLSProgressDialog(host, "加载中");
        dialog.show();
        assertEquals("加载中", text(dialog, R.id.tv_fls_desc));
        // showError stops the image's animation but keeps the dialog up; after the 600 ms idle the
        // dialog is gone.
        dialog.showError();
        assertTrue(dialog.isShowing());
        assertEquals(null, dialog.progressImage.getAnimation());
        StoreTestSupport.idle(600);
        assertFalse(dialog.isShowing());
    }
}
