/*
 * Robolectric tests of the lib's ad and nag helpers, run on a MainActivity set up with is_open_ad
 * true. Each test drives a helper, moves the clock with advance, and reads the outcome through
 * ShadowDialog, the main screen's queue of started activities, or SharedPUtils. The tests set
 * TTAdSdk.NO_FILL to true around calls that are meant to get no ad, and read
 * TTRewardExpressVideoActivity.showing to reach the listener of the video on screen. adIn and
 * textOf return the text of the first TextView in a dialog, which the tests compare with the
 * expected ad label.
 */
package com.jalbedor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.example.a14409.overtimerecord.start.StartTestBase;
import com.example.a14409.overtimerecord.ui.activity.MainActivity;
import com.jalbedor.ad.AdVideoFactory;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity;
import com.jalbedor.lib.ad.InsertAdUtils;
import com.jalbedor.lib.ad.InteractionExpressUtils;
import com.jalbedor.lib.ad.MessageADUtils;
import com.jalbedor.lib.ui.splash.DialogActivity;
import com.jalbedor.lib.utils.HelpUtils;
import com.jalbedor.login.ui.MemberVipActivity;
import com.jalbedor.login.ui.utils.SharedPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The lib's ad helpers on the main screen, ads on (as the config leaves them), through the ad stand-ins. */
public class LibAdTest extends StartTestBase {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void mainScreen() {
        // The flag is set before the activity is built, so the helpers see ads enabled from the
        // start.
        SPStaticUtils.put("is_open_ad", true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Lets delayed work from startup run before each test begins.
        advance(100);
    }

    /**
     * Returns an empty string while the container holds no view yet, so assertEquals reports a
     * readable mismatch instead of failing on a null child.
     */
    private static String adIn(Dialog dialog) {
        ViewGroup container = dialog.findViewById(R.id.container);
        return container.getChildCount() == 0 ? "" : ((TextView) container.getChildAt(0)).getText().toString();
    }

    @Test
    public void theInsertAdShowsUpToItsDailyCap() {
        List<Dialog> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The shadow is cleared each round so getLatestDialog reports only a dialog that this
            // round's init produced; otherwise a leftover from the previous round would be counted
            // again.
            ShadowDialog.reset();
            // There are three tries, each with 2 as the last argument, and the test expects the
            // first two to show a dialog and the third to show nothing.
            InsertAdUtils.getInstance().init(main, InsertAdUtils.AD_TYPE_GDT, 2);
            advance(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                shown.add(dialog);
                assertEquals("CSJ ad YOUR_CSJ_MESSAGE_ID", adIn(dialog));
                // Each dialog is closed through its own close button, so the next round starts
                // with nothing showing.
                dialog.findViewById(R.id.iv_insert_close_gdt).performClick();
            }
        }
        assertEquals(2, shown.size());
    }

    @Test
    public void theRewardedVideoGrantsADayOfVipOnceAndKeepsAPaidExpiry() {
        // After the first video, the test expects VIP to be switched on with a non-empty expiry
        // and the VIP page to be opened.
        HelpUtils.csjAdVideo();
        watchRewardVideo(controller);
        advance(100);
        assertTrue(SharedPUtils.getIsVip(app));
        String trial = SharedPUtils.getVipExpire(app);
        assertFalse(trial.isEmpty());
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(MemberVipActivity.class.getName(), vip.getComponent().getClassName());

        // An expiry set far ahead before the second video is expected to survive it unchanged.
        SharedPUtils.setVipExpire(app, "2099/01/01 00:00:00");
        HelpUtils.csjAdVideo();
        watchRewardVideo(controller);
        advance(100);
        assertEquals("2099/01/01 00:00:00", SharedPUtils.getVipExpire(app));
        assertNull("already VIP: no VIP page again", shadowOf(main).getNextStartedActivity());
        // the first video's "task done" dialog comes a second later, with no screen left to show it on
        controller.pause().stop().destroy();
        // Advancing past that second runs the delayed work now, inside this test, after the
        // activity is gone, so it cannot fire during a later test.
        advance(1000);
    }

    @Test
    public void theVideoFactoryPlaysAndTheInterstitialHostClosesWithItsAd() {
        List<String> events = new ArrayList<>();
        AdVideoFactory video = AdVideoFactory.init("YOUR_CSJ_REWARD_ID", "test");
        // Each callback appends its own name, so a full play yields show, complete, reward in that
        // order.
        video.mVideoShow = () -> events.add("show");
        video.mVideoComplete = () -> events.add("complete");
        video.mRewardVerify = () -> events.add("reward");
        video.play();
        advance(100);
        // The first video's listener is kept so it can be called again later and compared with the
        // listener of the next ad shown.
        TTRewardVideoAd.RewardAdInteractionListener first = TTRewardExpressVideoActivity.showing;
        TTAdSdk.NO_FILL = true;
        watchRewardVideo(controller);
        assertEquals("[show, complete, reward]", events.toString());
        // A late reward callback whose verify flag is false must add nothing to events.
        first.onRewardVerify(false, 0, "", 1, "rejected");
        assertEquals("a rejected reward grants nothing", "[show, complete, reward]", events.toString());
        TTAdSdk.NO_FILL = false;
        video.play();
        advance(100);
        assertNotNull(TTRewardExpressVideoActivity.showing);
        assertNotSame("the used ad is not shown again", first, TTRewardExpressVideoActivity.showing);
        // Drains the queue of started activities so whatever the video opened does not show up in
        // later checks.
        shadowOf(main).getNextStartedActivity();

        // DialogActivity is expected to show an ad dialog by itself and to finish once that dialog
        // is dismissed.
        ActivityController<DialogActivity> host = Robolectric.buildActivity(DialogActivity.class).setup();
        advance(100);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        advance(100);
        assertTrue(host.get().isFinishing());
    }

    @Test
    public void aMessageAdThatGotNoFillLoadsAgainAndAClosedEyeReminderLetsTheNextOneShow() {
        // Closing first makes init start with no message view open.
        MessageADUtils.getInstance().closeView();
        // init runs with NO_FILL on, so its load gets no ad; show runs after NO_FILL is off and is
        // expected to load again and display the CSJ message ad.
        TTAdSdk.NO_FILL = true;
        MessageADUtils.getInstance().init(main, null);
        TTAdSdk.NO_FILL = false;
        MessageADUtils.getInstance().show();
        assertEquals("CSJ ad YOUR_CSJ_MESSAGE_ID", adIn(ShadowDialog.getLatestDialog()));
        MessageADUtils.getInstance().closeView();

        HelpUtils.showProtectEyesDialog(main);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // dissAllDialog closes the reminder, and after the shadow is reset a second reminder must
        // appear, so a closed reminder does not block the next one.
        HelpUtils.dissAllDialog();
        ShadowDialog.reset();
        HelpUtils.showProtectEyesDialog(main);
        assertNotNull("the next reminder", ShadowDialog.getLatestDialog());
        HelpUtils.dissAllDialog();
    }

    @Test
    public void theNagDialogsShowOnceADayAndRunTheirAction() {
        List<String> done = new ArrayList<>();
        // The message dialog shows its text at once, but its ad is filled only after advance,
        // which is why adIn is read afterwards.
        HelpUtils.showMsgDialog("确定删除吗？", () -> done.add("ok"));
        Dialog msg = ShadowDialog.getLatestDialog();
        assertEquals("确定删除吗？", ((TextView) msg.findViewById(R.id.msg)).getText().toString());
        advance(100);
        assertEquals("CSJ ad YOUR_CSJ_MESSAGE_ID", adIn(msg));
        msg.findViewById(R.id.bt_ok).performClick();
        assertEquals("[ok]", done.toString());

        ShadowDialog.reset();
        // The guide shows once and runs its action on the button; a second call on the same day
        // shows no dialog, and "task again" never reaches done.
        HelpUtils.showTaskGuide(main, () -> done.add("task"));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull(guide);
        guide.findViewById(R.id.bt_task_guide).performClick();
        ShadowDialog.reset();
        HelpUtils.showTaskGuide(main, () -> done.add("task again"));
        assertNull("once a day", ShadowDialog.getLatestDialog());

        // With VIP set, showMsgDialog runs its action straight away, which is why done ends as
        // [ok, task, vip ok].
        SharedPUtils.setIsVip(app, true);
        HelpUtils.showMsgDialog("确定删除吗？", () -> done.add("vip ok"));
        assertEquals("a VIP user gets no dialog", "[ok, task, vip ok]", done.toString());
    }

    @Test
    public void theInteractionAdShowsOnceADayAndFallsBackToGdt() {
        // The first call shows the CSJ interaction ad, and a second call on the same day shows no
        // dialog.
        InteractionExpressUtils.showExpressAd(main);
        advance(100);
        Dialog csj = ShadowDialog.getLatestDialog();
        assertEquals("CSJ ad YOUR_CSJ_INTERACTION_ID", textOf(csj));
        csj.dismiss();
        advance(100);
        ShadowDialog.reset();
        InteractionExpressUtils.showExpressAd(main);
        advance(100);
        assertNull("once a day", ShadowDialog.getLatestDialog());

        // With isShowInExpress back to false and NO_FILL on, the helper is expected to show again
        // and fall back to the GDT interstitial.
        SPStaticUtils.put("isShowInExpress", false);
        TTAdSdk.NO_FILL = true;
        InteractionExpressUtils.showExpressAd(main);
        advance(100);
        assertEquals("GDT interstitial", textOf(ShadowDialog.getLatestDialog()));
    }

    /**
     * Reads the first child of the dialog's content frame, which the interaction dialogs are
     * expected to fill with one TextView; any other layout fails the cast.
     */
    private static String textOf(Dialog dialog) {
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) content).getText().toString();
    }
}
