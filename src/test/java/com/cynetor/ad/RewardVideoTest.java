/*
 * Plays reward-video ads from request to close. CynetorAdExample.rewardVideo asks the stub server
 * for a slot's ad, the SDK starts a player activity, and the test builds that activity from the
 * captured intent and moves the main looper's clock forward to run the video. Slot 106 opens
 * ZHRewardVideoActivity and slot 107 opens ZHRewardVideo2Activity. Reports are checked as
 * /sdk/track requests whose "s" parameter is the slot and whose "e" parameter is the event.
 */
package com.cynetor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cynetor.ad.example.CynetorAdExample;
import com.cynetor.ad.listener.AdRewardVideoListener;
import com.cynetor.ad.models.Meta_Group;
import com.cynetor.ad.tsdk.cynetor.ui.ZHRewardVideo2Activity;
import com.cynetor.ad.tsdk.cynetor.ui.ZHRewardVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.CynetorRoutes;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest extends CynetorTestSupport {
    /**
     * Copy-on-write so callbacks added from SDK threads do not break the contains checks on the
     * test thread.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Set by playToReward so comeBack can pause and resume the same player afterwards.
     */
    private ActivityController<? extends Activity> controller;

    /**
     * Requests the slot's video ad, opens the activity it starts and plays the video to its reward
     * (leaving the player and coming back a second in, if asked).
     */
    private Activity playToReward(int slot, Class<? extends Activity> expected, boolean leave) throws Exception {
        // Registers a 15000 ms clip at the ad's video URL with zero preparation delay; without it
        // ShadowMediaPlayer cannot prepare the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CynetorRoutes.BASE + "/sdk/clip.mp4"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CynetorAdExample.rewardVideo(host, slot, recorder(AdRewardVideoListener.class, calls));
        // The ad request completes on a worker thread, so the test waits until the host has
        // started an activity.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The "Ad <slot>" title comes from the server's answer, showing the intent carries that
        // slot's ad under "adData".
        assertEquals("Ad " + slot, ((Meta_Group) intent.getSerializableExtra("adData")).getAd_Title());
        controller = Robolectric.buildActivity(expected, intent).setup();
        Activity player = controller.get();
        if (leave) {
            // One second into playback the player is paused and resumed, as when the user leaves
            // and returns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            controller.pause().resume();
        }
        // Six seconds of looper time; the test expects reward, completion and the end card's
        // finish view after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(calls.contains("onReward"));
        assertTrue(calls.contains("onVideoComplete"));
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_video_finish).getVisibility());
        // The e=102 report is sent off the main thread, so it is awaited; e=100 must already be
        // present by then.
        await(() -> !requests("/sdk/track", "s=" + slot, "e=102").isEmpty());
        assertFalse(requests("/sdk/track", "s=" + slot, "e=100").isEmpty());
        return player;
    }

    @Test
    public void portraitVideoPlaysRewardsShowsTheEndCardAndCloses() throws Exception {
        Activity player = playToReward(106, ZHRewardVideoActivity.class, false);
        // Clicking close on the end card fires onAdClose and finishes the player.
        player.findViewById(R.id.iv_video_close).performClick();
        assertTrue(calls.contains("onAdClose"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void landscapeVideoStaysOpenOnItsEndCardPastTheLoadTimeout() throws Exception {
        Activity player = playToReward(107, ZHRewardVideo2Activity.class, false);
        // Five more seconds on the end card must bring no onError and must not close the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(calls.contains("onError"));
        assertFalse(player.isFinishing());
        player.findViewById(R.id.iv_video_close).performClick();
        assertTrue(calls.contains("onAdClose"));
        assertTrue(player.isFinishing());
    }

    /** Plays with a leave and return while playing, then leaves the end card and comes back. */
    private void comeBack(int slot, Class<? extends Activity> expected) throws Exception {
        playToReward(slot, expected, true);
        // Four seconds on the end card after the return during playback, with no onError expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(calls.contains("onError"));
        // Snapshot of e=100 reports before leaving and returning on the end card.
        int impressions = requests("/sdk/track", "s=" + slot, "e=100").size();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A real sleep gives worker threads time to send any report before the recount; an
        // unchanged count means the return sent no second e=100.
        Thread.sleep(1000);
        assertEquals(impressions, requests("/sdk/track", "s=" + slot, "e=100").size());
    }

    @Test
    public void comingBackToThePlayerNeitherTimesOutNorReportsTheVideoAgain() throws Exception {
        comeBack(106, ZHRewardVideoActivity.class);
        // Both players run in one test, so the onError checks in the second run also cover
        // callbacks left from the first.
        comeBack(107, ZHRewardVideo2Activity.class);
    }

    @Test
    public void anAdMadeOnTheApplicationStillOpensItsPlayer() {
        // Built on the Application instead of an Activity; show must still start the player, which
        // shadowOf(app) records.
        RewardVideoAd ad = new RewardVideoAd(app, 106, null);
        Meta_Group group = new Meta_Group();
        group.setVideo_Url(CynetorRoutes.BASE + "/sdk/clip.mp4");
        // Supplying the ad data directly means show needs no server request.
        ad.setAdData(group);
        ad.show();
        assertEquals(ZHRewardVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
