/*
 * Tests the reward video waterfall that RewardVideoManager walks through the entity's
 * adConfig.sort order, one channel at a time, until a channel fills. Each ad SDK class exposes a
 * static NO_FILL flag that the tests set to make that channel report no ad. StoreTestSupport.reset
 * clears these flags and the rest of the shared state before each test. The checks cover which
 * channel plays, the single error when no channel is left, the static isLoading flag being cleared
 * afterwards, and the entity's own sort list surviving a walk.
 */
package com.sylavex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fulishe.ad.client.PxReward;
import com.fulishe.shadow.mediation.MediationManager;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sylavex.StoreTestSupport;
import com.sylavex.cooperativestorelib.main.interfaces.IRewardVideoListener;
import com.sylavex.cooperativestorelib.main.interfaces.RewardVideoError;
import com.sylavex.cooperativestorelib.main.interfaces.RewardVideoResult;
import com.sylavex.dialog.FLSProgressDialog;
import com.sylavex.example.StoreHostActivity;
import com.sylavex.report.AdReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoWaterfallTest {

    /**
     * Listener that records what the manager reports: how many shows and errors, plus the last
     * result and error, so a test can assert exactly one of each.
     */
    static class Outcome implements IRewardVideoListener {
        int shown;
        RewardVideoResult result;
        RewardVideoError error;
        int errors;

        public void onAdShow() {
            shown++;
        }

        public void onAdClick() {
        }

        public void onComplete(RewardVideoResult result) {
            this.result = result;
        }

        public void onError(RewardVideoError error) {
            this.error = error;
            errors++;
        }
    }

    private StoreHostActivity host;

    @Before
    public void setUp() {
        StoreTestSupport.reset();
        host = StoreTestSupport.host();
    }

    /**
     * Starts the video through the host, which also passes its newsDoneDialog. It then idles 500
     * ms so the loads and callbacks finish before the outcome is read.
     */
    private Outcome play() {
        Outcome outcome = new Outcome();
        host.playRewardVideo(outcome);
        StoreTestSupport.idle(500);
        return outcome;
    }

    @Test
    public void firstChannelWithFillPlaysAndIsVerified() {
        // KS_REQUESTS counts across the whole run, so the check is relative: ks, first in the
        // order, is asked exactly once.
        int ksBefore = AdReporter.KS_REQUESTS.get();
        Outcome outcome = play();
        assertEquals(1, outcome.shown);
        assertTrue(outcome.result.isVerified());
        assertEquals(ksBefore + 1, AdReporter.KS_REQUESTS.get());
        // isLoading is static, so a flag left true would block later plays; it must be false once
        // an ad has shown.
        assertFalse(RewardVideoManager.isLoading);
        // The loading dialog is an FLSProgressDialog and has already been dismissed by the time
        // the video has shown.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof FLSProgressDialog);
        assertFalse(progress.isShowing());
    }

    @Test
    public void noFillPassesDownTheOrderToSigmob() {
        // Every channel before smb is told to return no fill, so only smb, last in the order, can
        // play.
        KsAdSDK.NO_FILL = true;
        RewardVideoAD.NO_FILL = true;
        TTAdSdk.NO_FILL = true;
        MediationManager.NO_FILL = true;
        PxReward.NO_FILL = true;
        Outcome outcome = play();
        assertNull(outcome.error);
        assertEquals(1, outcome.shown);
        ShadowDialog.getLatestDialog().dismiss(); // the user closes the video
        // Idling after the dismiss lets the close step deliver the verified result before it is
        // read.
        StoreTestSupport.idle(10);
        assertTrue(outcome.result.isVerified());
        // the entity's own order is still whole for the next play
        assertEquals(Arrays.asList("ks", "gdt", "csj", "df", "pj", "smb"), host.entity.adConfig.sort);
    }

    @Test
    public void noChannelLeftGivesOneErrorAndTheNextPlayWalksAgain() {
        // Now smb also has no fill, so all six channels fail and the listener must hear one error,
        // not one per channel.
        com.sigmob.windad.rewardedVideo.WindRewardedVideoAd.NO_FILL = true;
        KsAdSDK.NO_FILL = true;
        RewardVideoAD.NO_FILL = true;
        TTAdSdk.NO_FILL = true;
        MediationManager.NO_FILL = true;
        PxReward.NO_FILL = true;
        Outcome outcome = play();
        assertEquals(1, outcome.errors);
        assertNull(outcome.result);
        assertFalse(RewardVideoManager.isLoading);

        // An empty order fails at once with code -1 and the fixed no-fill message.
        host.entity.adConfig.sort.clear();
        Outcome none = play();
        assertEquals(-1, none.error.code);
        assertEquals("没有广告填充了", none.error.getMessage());
        host.entity.adConfig.sort.add("tt"); // only a channel it does not load
        Outcome unknown = play();
        // A channel name the manager does not load ends the same way as an empty order: code -1,
        // with isLoading cleared.
        assertEquals(-1, unknown.error.code);
        assertFalse(RewardVideoManager.isLoading);

        // Resetting clears every NO_FILL flag. With the order pj then ks, the walk starts again
        // from its first entry and delivers a verified result.
        StoreTestSupport.reset();
        host.entity.adConfig.sort.addAll(Arrays.asList("pj", "ks"));
        Outcome again = play();
        assertNotNull(again.result);
        assertTrue(again.result.isVerified());
    }

    @Test
    public void afterTheNewsDoneDialogTheVideoStillHasItsChannels() {
        // Showing the news-done dialog loads its own native ad from the same entity, yet it must
        // leave all six entries in sort for the video.
        host.showNewsDone(v -> { });
        assertEquals(6, host.entity.adConfig.sort.size());
        Outcome outcome = play();
        assertNull(outcome.error);
        assertTrue(outcome.result.isVerified());
        // Handing this dialog to the manager leaves its content hidden after the video has played.
        assertTrue(host.newsDoneDialog.isContentHidden());
    }
}
