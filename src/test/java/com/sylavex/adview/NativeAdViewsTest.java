/*
 * Tests the native ad views that render an ad from the ks, gdt or pj SDK into the library's
 * layouts, both the dialog views and the list cards. The helpers load one ad through each SDK's
 * own loader and return the first one. Images go through the loader that StoreTestSupport.reset
 * installs, which records each URL it is asked for. Static SDK switches such as MATERIAL_TYPE,
 * INTERACTION_TYPE and PATTERN_TYPE pick the variant an ad reports, so a test sets them before the
 * view that needs that variant binds.
 */
package com.sylavex.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fulishe.ad.client.PxError;
import com.fulishe.ad.client.PxLoadListener;
import com.fulishe.ad.client.PxNativeInfo;
import com.fulishe.ad.client.PxNativeLoader;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.sylavex.StoreTestSupport;
import com.sylavex.ads.KsNativeAdView;
import com.sylavex.ads.NativeAdView;
import com.sylavex.ads.PxNativeAdView;
import com.sylavex.cooperativestorelib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {

    /**
     * Returned by reset; its urls list is what the image assertions read.
     */
    private StoreTestSupport.NotingLoader loader;
    private Activity activity;
    /**
     * Each list card's click listener appends its own number here, so the order of clicks across
     * cards can be checked at the end.
     */
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        loader = StoreTestSupport.reset();
        activity = StoreTestSupport.host();
    }

    /**
     * Relies on the load callback having run before loadNativeAd returns; if it has not, or an
     * error is reported instead, out is empty and get(0) throws.
     */
    private static KsNativeAd ks() {
        List<KsNativeAd> out = new ArrayList<>();
        KsAdSDK.getLoadManager().loadNativeAd(new KsScene.Builder(9001).build(), new KsLoadManager.NativeAdListener() {
            public void onError(int code, String msg) {
            }

            public void onNativeAdLoad(List<KsNativeAd> list) {
                out.addAll(list);
            }
        });
        return out.get(0);
    }

    /**
     * Same pattern for gdt: one ad is requested with loadData(1) for the id g-flow, and the title
     * checked later carries that id.
     */
    private NativeUnifiedADData gdt() {
        List<NativeUnifiedADData> out = new ArrayList<>();
        new NativeUnifiedAD(activity, "g-flow", new NativeADUnifiedListener() {
            public void onADLoaded(List<NativeUnifiedADData> list) {
                out.addAll(list);
            }

            public void onNoAD(AdError error) {
            }
        }).loadData(1);
        return out.get(0);
    }

    /**
     * pj ads load through PxNativeLoader for p-flow, and the title checked later carries that id.
     */
    private PxNativeInfo pj() {
        List<PxNativeInfo> out = new ArrayList<>();
        new PxNativeLoader(activity).load("p-flow", new PxLoadListener() {
            public void adLoaded(List<PxNativeInfo> list) {
                out.addAll(list);
            }

            public void loadFailed(PxError error) {
            }
        });
        return out.get(0);
    }

    /**
     * Reads a TextView under root by id; the cast fails if that id is some other kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogAdViewsShowTheAdWithImagesThroughTheHostLoader() {
        KsNativeAdView ksView = new KsNativeAdView(activity);
        ksView.bind(ks());
        assertEquals("KS stand-in ad 9001", text(ksView, R.id.text_title));
        // With MATERIAL_TYPE at its reset value, the ks ad is not a video, so the video container
        // stays gone.
        assertEquals(View.GONE, ksView.videoContainer.getVisibility());

        // MATERIAL_TYPE 1 makes the next ks ad a video, which the view puts in as videoContainer's
        // single child.
        KsAdSDK.MATERIAL_TYPE = 1;
        KsNativeAdView ksVideo = new KsNativeAdView(activity);
        ksVideo.bind(ks());
        assertEquals(1, ksVideo.videoContainer.getChildCount());

        PxNativeAdView pxView = new PxNativeAdView(activity);
        pxView.bindNativeInfo(pj());
        assertEquals("PJ ad p-flow", text(pxView, R.id.text_title));
        assertEquals(1, pxView.adContainer.getChildCount());
        // Binding a second time must replace the ad's content rather than add to it, so the child
        // count stays at one.
        pxView.bindNativeInfo(pj()); // the view reused for another ad
        assertEquals(1, pxView.adContainer.getChildCount());

        NativeAdView gdtView = new NativeAdView(activity);
        gdtView.bindAd(gdt());
        assertEquals("GDT ad g-flow", text(gdtView, R.id.text_title));
        // All four image URLs, including the pj mark, must have passed through the recording
        // loader.
        assertTrue(loader.urls.containsAll(java.util.Arrays.asList("http://cdn.example/ad/ks.png",
                "http://cdn.example/ad/pj.png", "http://cdn.example/ad/pj-mark.png", "http://cdn.example/ad/gdt.png")));
    }

    @Test
    public void listCardsBindAndReportClicks() {
        // INTERACTION_TYPE 1 changes the kind of ks ad, so its action text starts with one label
        // and switches to another after a click.
        KsAdSDK.INTERACTION_TYPE = 1;
        KsMaterialView ksCard = new KsMaterialView(activity);
        ksCard.setItemClickListener((holder, item, position) -> clicks.add(1));
        ksCard.bindAd(ks());
        assertEquals("下载应用", ksCard.actionView.getText().toString());
        // Clicking the container both drives the ad's click and reports 1 to the item listener.
        ksCard.clickContainer.performClick();
        assertEquals("立即安装", ksCard.actionView.getText().toString());

        GdtMaterialView gdtCard = new GdtMaterialView(activity);
        gdtCard.setItemClickListener((holder, item, position) -> clicks.add(2));
        gdtCard.bindAd(gdt());
        assertEquals("查看详情", gdtCard.actionView.getText().toString());
        assertEquals("GDT ad g-flow", text(gdtCard, R.id.adv_title_view));
        // The action button on the gdt card reports 2.
        gdtCard.actionView.performClick();

        // PATTERN_TYPE 4 sets the gdt variant the small card binds. Both its container and its
        // image report clicks, so 3 is recorded twice.
        NativeUnifiedAD.PATTERN_TYPE = 4;
        GdtSmallMaterialView gdtSmall = new GdtSmallMaterialView(activity);
        gdtSmall.setItemClickListener((holder, item, position) -> clicks.add(3));
        gdtSmall.bindAd(gdt());
        assertEquals("GDT ad g-flow", text(gdtSmall, R.id.text_title));
        gdtSmall.findViewById(R.id.lv_hh_container).performClick();
        gdtSmall.adImage.performClick();

        KsAdSDK.MATERIAL_TYPE = 1;
        KsSmallMaterialView ksSmall = new KsSmallMaterialView(activity);
        ksSmall.setItemClickListener((holder, item, position) -> clicks.add(4));
        // This card binds with setAdAndShow rather than bindAd, and its title comes from a
        // different ad field than the titles checked above.
        ksSmall.setAdAndShow(ks());
        assertEquals("KS app", ksSmall.titleView.getText().toString());
        ksSmall.container.performClick();

        // No click listener is set on this card, so the pj card adds nothing to clicks.
        PxMaterialView pxCard = new PxMaterialView(activity);
        pxCard.bindAd(pj());
        assertEquals("立即下载", pxCard.actionView.getText().toString());
        assertEquals(1, pxCard.customContainer.getChildCount());
        pxCard.bindAd(pj()); // a list reuses the card
        assertEquals(1, pxCard.customContainer.getChildCount());

        // One entry per reported click, in card order: ks once, gdt once, the small gdt card
        // twice, the small ks card once.
        assertEquals(java.util.Arrays.asList(1, 2, 3, 3, 4), clicks);
    }
}
