/*
 * Read-only reward settings: the coin-to-money ratio, the video reward tiers, and the super
 * reward's trial wait time and cash amount. The list and the nested object are null unless filled
 * in.
 */
package com.galrenex.leto.game.base.mgc.bean;

import java.util.List;

/**
 * 福利配置（服务器下发）：看视频档位、超级加倍奖励
 */
public class BenefitSettings {
    private int coin_rmb_ratio;
    private List<BenefitSettings_video_task> video_task_config;
    private SuperReward super_reward;

    public int getCoin_rmb_ratio() {
        return coin_rmb_ratio;
    }

    public List<BenefitSettings_video_task> getVideo_task_config() {
        return video_task_config;
    }

    public SuperReward getSuperReward() {
        return super_reward;
    }

    public static class SuperReward {
        private int open_app_wait_time;
        private float reward_money;

        public int getOpen_app_wait_time() {
            return open_app_wait_time;
        }

        public float getReward_money() {
            return reward_money;
        }
    }
}
