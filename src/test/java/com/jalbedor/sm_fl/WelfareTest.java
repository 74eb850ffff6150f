/*
 * Exercises the welfare task centre launched from MainActivity. openFromMainScreen clicks the
 * welfare icon, reads the started intent and builds HomaMainActivity from it, keeping the
 * controller in taskCentre so tests can pause and resume it. The page is driven through its
 * registered "android" JavaScript interface, whose answers are read back as the last evaluated
 * script. Other tests cover the news WebView screen and its banner timer, the coin and ad dialogs,
 * the interstitial and banner helpers, and a rewarded video whose next load gets no fill.
 * ADConstant.APP_TASK_URL is restored in a finally block after being cleared.
 */
package com.jalbedor.sm_fl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.a14409.overtimerecord.start.StartTestBase;
import com.example.a14409.overtimerecord.ui.activity.MainActivity;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.sm_fl.activity.HomaMainActivity;
import com.jalbedor.sm_fl.activity.MyWebViewActivity;
import com.jalbedor.sm_fl.banner.GDTBannerUtils;
import com.jalbedor.sm_fl.common.AndroidJavaScriptInterface;
import com.jalbedor.sm_fl.dialog.ADDilaog;
import com.jalbedor.sm_fl.dialog.GetCoinDialog;
import com.jalbedor.sm_fl.inlate.GDTInterstitialUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The welfare task centre from the main screen's welfare button, driven as its page would. */
public class WelfareTest extends StartTestBase {
    /**
     * Controller of the task centre opened by the latest openFromMainScreen call; the news test
     * pauses and resumes it to drive the page's read-time callback.
     */
    private ActivityController<HomaMainActivity> taskCentre;

    private HomaMainActivity openFromMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.example.a14409.overtimerecord.R.id.iv_fuli).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HomaMainActivity.class.getName(), intent.getComponent().getClassName());
        taskCentre = Robolectric.buildActivity(HomaMainActivity.class, intent).setup();
        // Advances 100 ms so work the activity posted during setup has run before callers inspect
        // the page.
        advance(100);
        return taskCentre.get();
    }

    /**
     * In the task centre webview_main is a container whose first child is the WebView, whereas on
     * the news screen the same id names the WebView itself.
     */
    private static WebView page(HomaMainActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.webview_main)).getChildAt(0);
    }

    /**
     * The bridge answers the page through evaluateJavascript, so the last evaluated script is its
     * most recent reply.
     */
    private static String lastJs(WebView page) {
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    @Test
    public void theWelfareButtonOpensTheTaskPageWithItsBridge() {
        WebView page = page(openFromMainScreen());
        assertEquals(ADConstant.APP_TASK_URL, shadowOf(page).getLastLoadedUrl());
        // Pins the configured task URL, whose channel parameter is the app's own package.
        assertEquals("https://campaign.mission-portal.example/mission/?channel=com.example.a14409.overtimerecord",
                ADConstant.APP_TASK_URL);
        assertTrue(shadowOf(page).getJavascriptInterface("android") instanceof AndroidJavaScriptInterface);

        // An empty task URL makes the task centre toast that it is not configured instead of
        // loading a page. The back key is then sent to that bare screen.
        ADConstant.APP_TASK_URL = "";
        try {
            HomaMainActivity bare = Robolectric.buildActivity(HomaMainActivity.class).setup().get();
            assertEquals("任务中心链接未配置", ShadowToast.getTextOfLatestToast());
            bare.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } finally {
            // Restores the URL from Contants so later tests load the configured task page again.
            ADConstant.APP_TASK_URL = com.jalbedor.sm_fl.utils.Contants.getAppUrl(app);
        }
    }

    @Test
    public void theBridgeAnswersThePageAndDownloadsToTheDownloadFolder() {
        HomaMainActivity activity = openFromMainScreen();
        WebView page = page(activity);
        AndroidJavaScriptInterface bridge = (AndroidJavaScriptInterface) shadowOf(page).getJavascriptInterface("android");
        // getPkg answers with a getPackageName call carrying the app package.
        bridge.getPkg();
        assertEquals("getPackageName('com.example.a14409.overtimerecord')", lastJs(page));
        // The two sign calls give 10 and 20, and total() reports their sum, 30, as a quoted
        // string.
        bridge.sign(1, 10);
        bridge.sign(2, 20);
        bridge.total();
        assertEquals("total('30')", lastJs(page));

        // GoToWeb opens the news screen, MyWebViewActivity.
        bridge.GoToWeb();
        assertEquals(MyWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // A URL off the task centre's host queues no download request at all.
        bridge.download("https://cdn.example/app.apk");
        assertEquals("not the task centre's", 0, shadowOf(manager).getRequestCount());
        // A task-centre URL is queued with DownloadManager under the id DownLoadUtils keeps, and
        // saved as app.apk in the Download folder.
        bridge.download("https://campaign.mission-portal.example/app.apk");
        DownloadManager.Request request = shadowOf(manager).getRequest(com.jalbedor.sm_fl.utils.DownLoadUtils.getDownloadId());
        String destination = String.valueOf(shadowOf(request).getDestination());
        assertTrue(destination, destination.endsWith("/Download/app.apk"));

        List<String> shares = new ArrayList<>();
        // A dynamic proxy implements the share listener and notes each call as its method name
        // followed by its arguments.
        bridge.setOnShareListener((AndroidJavaScriptInterface.OnShareListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AndroidJavaScriptInterface.OnShareListener.class}, (p, m, a) -> shares.add(m.getName() + Arrays.toString(a))));
        bridge.callAndroid("shareQQ", "https://s.example/a", "title", "text", 1);
        bridge.callAndroid("shareQzone", "https://s.example/b", "title", "text", 2);
        // Advancing 10 ms lets share callbacks posted to the main thread run before the list is
        // checked.
        advance(10);
        // The expected string shows callAndroid inserting an empty fourth argument, and routing
        // shareQzone to a method named shareQQQzone.
        assertEquals("[shareQQ[https://s.example/a, title, text, , 1], shareQQQzone[https://s.example/b, title, text, , 2]]", shares.toString());
    }

    @Test
    public void theNewsPageShowsItsBannerEveryTenSecondsAndReportsTheReadTime() throws Exception {
        HomaMainActivity home = openFromMainScreen();
        // Pausing the task centre while the news page opens mirrors leaving it. Resuming it later
        // is what makes it send readOver.
        taskCentre.pause();
        ActivityController<MyWebViewActivity> news = Robolectric.buildActivity(MyWebViewActivity.class).setup();
        WebView page = news.get().findViewById(R.id.webview_main);
        assertEquals(ADConstant.BAIDU_URL, shadowOf(page).getLastLoadedUrl());
        FrameLayout ad = news.get().findViewById(R.id.fr_ad);
        assertEquals(0, ad.getChildCount());
        // Ten seconds of clock time reach the first banner refresh; waitUntil then polls until the
        // ad view has been added.
        advance(10000);
        waitUntil("the banner", () -> ad.getChildCount() > 0);
        // A direct ShowAD call must not stack a second banner on top of the first.
        news.get().ShowAD();
        advance(100);
        assertEquals("each refresh replaces the banner", 1, ad.getChildCount());
        // The proxy request answers false to isForMainFrame and null to everything else, so the
        // error reads as a subresource failure that must leave right_page showing.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("isForMainFrame") ? false : null);
        shadowOf(page).getWebViewClient().onReceivedError(page, image, null);
        assertTrue("a failed image keeps the page", news.get().findViewById(R.id.right_page).isShown());

        // With no page history, back finishes the news screen. The test then runs the rest of its
        // lifecycle by hand.
        news.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(news.get().isFinishing());
        news.pause().stop().destroy();
        // Resuming the task centre sends readOver with the read time as its argument.
        taskCentre.resume();
        assertTrue(lastJs(page(home)), lastJs(page(home)).startsWith("readOver('"));
        // a page left before its first banner
        Robolectric.buildActivity(MyWebViewActivity.class).setup().pause().stop().destroy();
        // Advancing past the would-be first banner tick checks that the destroyed screen's timer
        // raises nothing.
        advance(10000);
    }

    @Test
    public void theCoinAndAdDialogsAndTheBannerHelpersFillTheirPlaceFromTheStandIns() {
        HomaMainActivity activity = openFromMainScreen();
        StringBuilder taps = new StringBuilder();
        // The dialog gets the amount "100", 3 and a callback. After 100 ms its container holds a
        // native ad view whose text names the ad slot it asked for.
        GetCoinDialog coin = new GetCoinDialog(activity, "100", 3, () -> taps.append("get "));
        coin.show();
        advance(100);
        assertEquals("GDT native YOUR_GDT_TASK_FINISH_ID",
                ((TextView) ((ViewGroup) coin.findViewById(R.id.container)).getChildAt(0)).getText().toString());
        // The get button runs the callback and closes the dialog.
        coin.findViewById(R.id.tv_get).performClick();
        assertFalse(coin.isShowing());

        // ADDilaog's right button calls onRight. The final taps string shows the coin callback ran
        // first and onLeftClick never ran.
        ADDilaog stay = new ADDilaog(activity, "100", 3, new ADDilaog.OnClick() {
            @Override
            public void onLeftClick() {
                taps.append("leave ");
            }

            @Override
            public void onRight() {
                taps.append("stay ");
            }
        });
        stay.show();
        advance(100);
        assertEquals(1, ((ViewGroup) stay.findViewById(R.id.container)).getChildCount());
        stay.findViewById(R.id.bt_right).performClick();
        assertEquals("get stay ", taps.toString());

        FrameLayout banner = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner, new FrameLayout.LayoutParams(-1, 150));
        // initGDT, onDestory and a second initGDT check that the helper can fill the banner again
        // after teardown, ending with exactly one ad view.
        GDTInterstitialUtils.initGDT(activity, banner);
        GDTInterstitialUtils.onDestory();
        advance(100);
        GDTInterstitialUtils.initGDT(activity, banner);
        advance(100);
        assertEquals("an ad again after a page's end", 1, banner.getChildCount());

        // After the coin dialog's ad is released, a banner refresh fills the container with a view
        // whose inner text names the bottom banner slot.
        coin.onDestory();
        GDTBannerUtils.doRefreshBanner(activity, banner);
        advance(100);
        assertEquals("GDT banner YOUR_GDT_BANNER_BOTTOM_ID",
                ((TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void watchingTheVideoGivesTheCoinDialogAndNoFillShowsNoMore() {
        HomaMainActivity activity = openFromMainScreen();
        AndroidJavaScriptInterface bridge = (AndroidJavaScriptInterface) shadowOf(page(activity)).getJavascriptInterface("android");
        // watchAd starts a rewarded video; the 100 ms advance lets it load before watchRewardVideo
        // plays it to its close.
        bridge.watchAd(100);
        advance(100);
        // the next video, loaded when this one closes, gets no fill
        com.bytedance.sdk.openadsdk.TTAdSdk.NO_FILL = true;
        watchRewardVideo(taskCentre);
        // Closing the video tells the page overlookVideo() and brings up the coin dialog.
        assertEquals("overlookVideo()", lastJs(page(activity)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GetCoinDialog);

        // A second watchAd, now with no fill, starts no activity.
        bridge.watchAd(100);
        advance(100);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
