/*
 * Checks how RewardVideoManager turns the count of watched reward videos into coins, using benefit
 * settings loaded from StubServer. The settings must be loaded first, because the coin tiers and
 * the coin-to-yuan ratio come from them. The live day and video count are then written directly,
 * and the coin, tier and remaining-count queries read them back. waitFor and loadSettings are
 * public and static so other tests can reuse them.
 */
package com.galrenex.leto.game.base.mgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.BenefitSettings_video_task;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Idles the main looper and sleeps 20 ms per round, for at most 500 rounds (about ten seconds
     * of sleep). HTTP replies arrive on other threads, and their callbacks run only once the
     * looper is idled. The method fails if the flag is still unset at the end.
     */
    public static void waitFor(AtomicBoolean done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.get(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer", done.get());
    }

    /**
     * Fetches the benefit settings and blocks until the load callback runs. The assertion guards
     * every later query that reads MGCSharedModel.
     */
    public static void loadSettings() throws InterruptedException {
        final AtomicBoolean loaded = new AtomicBoolean();
        MGCApiUtil.loadBenefitSettings(RuntimeEnvironment.getApplication(), () -> loaded.set(true));
        waitFor(loaded);
        assertTrue(MGCSharedModel.isBenefitSettingsInited());
    }

    @Test
    public void coinsPerVideoFollowTheTiers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        loadSettings();
        // The ratio is 10000 coins per yuan, so the 3000 coins below equal 0.3 yuan.
        assertEquals(10000, MGCSharedModel.coinRmbRatio);
        RewardVideoManager.setUserLiveDay(context, 0);
        assertEquals(0, RewardVideoManager.getUserLiveDay(context));

        RewardVideoManager.setRewardVideoNumber(context, 3);
        // Three videos on day 0 fall in a tier that pays 100 coins per video.
        assertEquals(100, RewardVideoManager.getRewardedVideoCoinNumber(context));
        // the fifth video of the first day tops the day up to 0.3 yuan
        RewardVideoManager.setRewardVideoNumber(context, 5);
        assertEquals(3000, RewardVideoManager.getRewardedVideoCoinNumber(context));
        RewardVideoManager.setRewardVideoNumber(context, 40);
        // At 40 videos the count is past every tier, yet each video still pays 20 coins.
        assertEquals(20, RewardVideoManager.getRewardedVideoCoinNumber(context));

        RewardVideoManager.setRewardVideoNumber(context, 6);
        RewardVideoManager.addRewardVideoNumber(context);
        assertEquals(7, RewardVideoManager.getRewardedVideoNumber(context));
        // 6 plus one gives 7, which sits in a 50-coin tier with 3 videos left in it.
        assertEquals(50, RewardVideoManager.getRewardedVideoCoinNumber(context));
        BenefitSettings_video_task.VideoReward tier = RewardVideoManager.getLiveDayVideoReward(context);
        assertEquals(50, tier.getReward_coins());
        assertFalse(tier.isEnd());
        assertEquals(3, RewardVideoManager.getLeftVideoNumber(context));
        // past the last tier the count runs in cycles of 30
        RewardVideoManager.setRewardVideoNumber(context, 12);
        // 12 plus the 28 left gives 40, so the current cycle of 30 ends at count 40.
        assertEquals(28, RewardVideoManager.getLeftVideoNumber(context));
        assertTrue(RewardVideoManager.getLiveDayVideoReward(context).isEnd());
    }

    @Test
    public void grantsTheVideoCoinsThroughTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        loadSettings();
        // At count 8 the grant should use the same 50-coin tier as count 7.
        RewardVideoManager.setRewardVideoNumber(context, 8);
        final AtomicBoolean done = new AtomicBoolean();
        final AtomicReference<JsonObject> answer = new AtomicReference<>();
        // Only the decoded success data is captured. done is set after answer, so waitFor sees the
        // stored answer.
        RewardVideoManager.getRewardedVideoCoin(context, new HttpCallbackDecode<JsonObject>(context, null) {
            @Override
            public void onDataSuccess(JsonObject data) {
                answer.set(data);
                done.set(true);
            }
        });
        waitFor(done);
        assertEquals(50, answer.get().get("add_coin").getAsInt());
        // StubServer records each request, and the grant must have reached the coin-add path with
        // scene 51 in its data parameter.
        assertTrue(StubServer.REQUESTS.stream().anyMatch(r -> r.path.equals("/leto/api/coin/add")
                && r.params.get("data").contains("\"scene\":51")));
    }
}
