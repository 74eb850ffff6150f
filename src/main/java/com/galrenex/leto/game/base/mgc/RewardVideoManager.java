/*
 * Tracks how many reward videos the user has watched today and the user's live day, caching both
 * in static fields and persisting them to the sp_user_video shared preferences. Each lookup reads
 * the tiers from MGCSharedModel.benefitSettings. It takes the video task config whose live day
 * matches, or else the last one, and then the reward band the watched count falls in, or else the
 * last band. From that band it works out the coin award, the current reward, or how many videos
 * remain, and getRewardedVideoCoin sends the award through MGCApiUtil.addCoin.
 */
package com.galrenex.leto.game.base.mgc;

import android.content.Context;

import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.mgc.bean.BenefitSettings_video_task;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.SharePreferencesUtil;

import java.util.List;

/**
 * 视频任务管理
 */
public class RewardVideoManager {
    private static long currentSystemTimeStamp = System.currentTimeMillis();
    private static final String SPName = "sp_user_video";

    private static final String USER_LIVE_DAY = "user_live_day";
    private static final String USER_VIDEO_NUMBER = "user_video_number";

    // 保存设备启动天数
    private static long userLiveDay = 0l;

    // 当天观看视频次数
    private static long todayViewVideoNumber = 0l;

    public static void setUserLiveDay(Context context, int userLiveDay) {
        RewardVideoManager.userLiveDay = userLiveDay;
        SharePreferencesUtil.saveLong(context, SPName, USER_LIVE_DAY, RewardVideoManager.userLiveDay);
        LetoTrace.d("set user live day =" + RewardVideoManager.userLiveDay);
    }

    /**
     * Refreshes the cached live day from preferences, falling back to the cached value when
     * nothing is stored.
     */
    public static long getUserLiveDay(Context context) {
        userLiveDay = SharePreferencesUtil.loadLong(context, SPName, USER_LIVE_DAY, userLiveDay);
        return userLiveDay;
    }

    public static void setRewardVideoNumber(Context context, int viewNumber) {
        todayViewVideoNumber = viewNumber;
        SharePreferencesUtil.saveLong(context, SPName, USER_VIDEO_NUMBER, todayViewVideoNumber);
        LetoTrace.d("set reward video number =" + todayViewVideoNumber);
    }

    /**
     * Increments the in-memory count, so the stored count is only built upon if
     * getRewardedVideoNumber or a lookup has loaded it earlier in the process.
     */
    public static void addRewardVideoNumber(Context context) {
        todayViewVideoNumber = todayViewVideoNumber + 1;
        SharePreferencesUtil.saveLong(context, SPName, USER_VIDEO_NUMBER, todayViewVideoNumber);
        LetoTrace.d("reward video number =" + todayViewVideoNumber);
    }

    /**
     * Reloads the cached watched count from preferences, keeping the cached value as the default;
     * every reward lookup calls this before choosing a band.
     */
    public static long getRewardedVideoNumber(Context context) {
        todayViewVideoNumber = SharePreferencesUtil.loadLong(context, SPName, USER_VIDEO_NUMBER, todayViewVideoNumber);
        return todayViewVideoNumber;
    }

    /**
     * 获取看视频获取的金币
     */
    public static void getRewardedVideoCoin(Context context, HttpCallbackDecode callback) {
        // Returns without calling the callback when benefit settings are not ready, so the caller
        // gets no reply in that case.
        if (!MGCSharedModel.isBenefitSettingsInited() || MGCSharedModel.benefitSettings == null) {
            return;
        } else {
            // The long coin amount is narrowed to int for the request.
            MGCApiUtil.addCoin(context, "", (int) getRewardedVideoCoinNumber(context), "", 51, callback);
        }
    }

    /**
     * 获取观看视频奖励的金币数
     */
    public static long getRewardedVideoCoinNumber(Context context) {
        if (MGCSharedModel.benefitSettings == null) {
            return 0;
        }
        List<BenefitSettings_video_task> videoTaskConfig = MGCSharedModel.benefitSettings.getVideo_task_config();
        if ((videoTaskConfig == null || videoTaskConfig.isEmpty())) {
            return 0;
        }

        BenefitSettings_video_task videoTaskConfigLiveDay = null;
        for (BenefitSettings_video_task config : videoTaskConfig) {
            // Matching here uses MGCSharedModel.userLiveDay, not the userLiveDay field kept in
            // this class.
            if (MGCSharedModel.userLiveDay == config.getLive_day()) {
                videoTaskConfigLiveDay = config;
                break;
            }
        }
        if (videoTaskConfigLiveDay == null) {
            videoTaskConfigLiveDay = videoTaskConfig.get(videoTaskConfig.size() - 1);
        }
        todayViewVideoNumber = getRewardedVideoNumber(context);

        List<BenefitSettings_video_task.VideoReward> videoRewardList = videoTaskConfigLiveDay.getVideo_reward_list();
        if (videoRewardList == null || videoRewardList.isEmpty()) {
            return 0;
        }
        BenefitSettings_video_task.VideoReward reward = null;
        for (BenefitSettings_video_task.VideoReward videoReward : videoRewardList) {
            // Bands here exclude the minimum and include the maximum: with bands 0..5 and 5..10, a
            // count of 5 falls in the first band, and a count of 0 matches none and takes the last
            // band.
            if (todayViewVideoNumber > videoReward.getVideo_num_min() && todayViewVideoNumber <= videoReward.getVideo_num_max()) {
                reward = videoReward;
                break;
            }
        }

        if (reward == null) {
            reward = videoRewardList.get(videoRewardList.size() - 1);
        }

        int rewardCoins = reward.getReward_coins();
        // On live day 0 at exactly five videos, the award is raised to bring todayCoin up to 0.3
        // times coinRmbRatio: with a ratio of 10000, todayCoin 2800 and a band award of 100, 3000
        // minus 2800 gives 200, which is larger than 100 and replaces it.
        if (MGCSharedModel.userLiveDay == 0 && todayViewVideoNumber == 5) {
            if (0.3 * MGCSharedModel.coinRmbRatio - MGCSharedModel.todayCoin > reward.getReward_coins()) {
                rewardCoins = (int) (0.3 * MGCSharedModel.coinRmbRatio) - MGCSharedModel.todayCoin;
            }
            LetoTrace.d(String.format("view video number 5,  add coin number = %d", rewardCoins));
        }

        return rewardCoins;


    }

    /**
     * 获取当天日活对应的奖励
     */
    public static BenefitSettings_video_task.VideoReward getLiveDayVideoReward(Context context) {
        // Reads benefitSettings directly, so the settings must be loaded before this is called.
        List<BenefitSettings_video_task> videoTaskConfig = MGCSharedModel.benefitSettings.getVideo_task_config();
        if ((videoTaskConfig == null || videoTaskConfig.isEmpty())) {
            return null;
        }
        // Here the live day comes from preferences through getUserLiveDay, whereas the coin and
        // remaining-count lookups use MGCSharedModel.userLiveDay.
        userLiveDay = getUserLiveDay(context);

        BenefitSettings_video_task videoTaskConfigLiveDay = null;
        for (BenefitSettings_video_task config : videoTaskConfig) {
            if (userLiveDay == config.getLive_day()) {
                videoTaskConfigLiveDay = config;
                break;
            }
        }
        if (videoTaskConfigLiveDay == null) {
            videoTaskConfigLiveDay = videoTaskConfig.get(videoTaskConfig.size() - 1);
        }
        todayViewVideoNumber = getRewardedVideoNumber(context);

        List<BenefitSettings_video_task.VideoReward> videoRewardList = videoTaskConfigLiveDay.getVideo_reward_list();
        if (videoRewardList == null || videoRewardList.isEmpty()) {
            return null;
        }

        BenefitSettings_video_task.VideoReward reward = null;
        int size = videoRewardList.size();
        for (int i = 0; i < size; i++) {
            BenefitSettings_video_task.VideoReward videoReward = videoRewardList.get(i);
            // Bands here include the minimum and exclude the maximum: with bands 0..5 and 5..10, a
            // count of 5 selects the second band. A match in the final band is marked as the end.
            if (todayViewVideoNumber >= videoReward.getVideo_num_min() && todayViewVideoNumber < videoReward.getVideo_num_max()) {
                if (i == size - 1) {
                    videoReward.setEnd(true);
                }
                reward = videoReward;
                break;
            }
        }

        // A count beyond every band falls back to the last band, which is also marked as the end.
        if (reward == null) {
            reward = videoRewardList.get(videoRewardList.size() - 1);
            reward.setEnd(true);
        }

        LetoTrace.d(String.format("live day = %d, view video number = %d, reward coin = %d", MGCSharedModel.userLiveDay, todayViewVideoNumber, reward.getReward_coins()));

        return reward;
    }


    public static long getLeftVideoNumber(Context context) {
        todayViewVideoNumber = getRewardedVideoNumber(context);
        if (MGCSharedModel.benefitSettings == null) {
            return 0;
        }
        List<BenefitSettings_video_task> videoTaskConfig = MGCSharedModel.benefitSettings.getVideo_task_config();
        if ((videoTaskConfig == null || videoTaskConfig.isEmpty())) {
            return 0;
        }

        BenefitSettings_video_task videoTaskConfigLiveDay = null;
        for (BenefitSettings_video_task config : videoTaskConfig) {
            if (MGCSharedModel.userLiveDay == config.getLive_day()) {
                videoTaskConfigLiveDay = config;
                break;
            }
        }
        if (videoTaskConfigLiveDay == null) {
            videoTaskConfigLiveDay = videoTaskConfig.get(videoTaskConfig.size() - 1);
        }
        todayViewVideoNumber = getRewardedVideoNumber(context);

        List<BenefitSettings_video_task.VideoReward> videoRewardList = videoTaskConfigLiveDay.getVideo_reward_list();
        if (videoRewardList == null || videoRewardList.isEmpty()) {
            return 0;
        }
        BenefitSettings_video_task.VideoReward reward = null;
        int size = videoRewardList.size();
        for (int i = 0; i < size; i++) {
            BenefitSettings_video_task.VideoReward videoReward = videoRewardList.get(i);
            if (todayViewVideoNumber >= videoReward.getVideo_num_min() && todayViewVideoNumber < videoReward.getVideo_num_max()) {
                if (i == size - 1) {
                    videoReward.setEnd(true);
                }
                reward = videoReward;
                break;
            }
        }

        LetoTrace.d(String.format("live day = %d, view video number = %d", MGCSharedModel.userLiveDay, todayViewVideoNumber));

        long leftNumber = 0;
        // In the end band, videos run in cycles of 30 counted from that band's minimum; before it,
        // the remaining count is the distance to the current band's maximum.
        long maxTotal = 30;
        long circulationTimes = 0;
        if (reward == null) {
            reward = videoRewardList.get(videoRewardList.size() - 1);
            // Example with bands 0..10 and 10..20: a count of 25 matches no band, so (25 - 10) %
            // 30 = 15 and 15 videos remain.
            circulationTimes = (todayViewVideoNumber - reward.getVideo_num_min()) % maxTotal;
            leftNumber = maxTotal - circulationTimes;
        } else {
            if (reward.isEnd()) {
                // A count of 15 lands in the final band 10..20, which is marked as the end, so (15
                // - 10) % 30 = 5 and 25 remain.
                circulationTimes = (todayViewVideoNumber - reward.getVideo_num_min()) % maxTotal;
                leftNumber = maxTotal - circulationTimes;
            } else {
                // A count of 5 in band 0..10 gives 10 - 5 = 5 remaining.
                maxTotal = reward.getVideo_num_max();
                leftNumber = maxTotal - todayViewVideoNumber;
            }

        }



        return leftNumber;
    }


    public static void initUserVideoInfo() {

    }
}
