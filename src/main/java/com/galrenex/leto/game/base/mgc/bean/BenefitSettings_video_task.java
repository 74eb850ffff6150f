/*
 * Only the end flag has a setter, so it can be marked after loading while every other value stays
 * as delivered.
 */
package com.galrenex.leto.game.base.mgc.bean;

import java.util.List;

/**
 * 看视频得金币的档位：按用户活跃天数，每档给出看视频次数区间 [min, max) 和每次金币
 */
public class BenefitSettings_video_task {
    private int live_day;
    private List<VideoReward> video_reward_list;

    public int getLive_day() {
        return live_day;
    }

    public List<VideoReward> getVideo_reward_list() {
        return video_reward_list;
    }

    public static class VideoReward {
        /**
         * Example: min 3, max 6 and reward 20 mean that video counts 3, 4 and 5 each pay 20 coins,
         * and count 6 belongs to the next range.
         */
        private int video_num_min;
        private int video_num_max;
        private int reward_coins;
        private boolean end;

        public int getVideo_num_min() {
            return video_num_min;
        }

        public int getVideo_num_max() {
            return video_num_max;
        }

        public int getReward_coins() {
            return reward_coins;
        }

        public boolean isEnd() {
            return end;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }
    }
}
