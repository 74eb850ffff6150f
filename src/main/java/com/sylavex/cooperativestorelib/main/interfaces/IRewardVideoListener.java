package com.sylavex.cooperativestorelib.main.interfaces;

import androidx.annotation.NonNull;

/**
 * Callbacks for a reward video ad. onComplete delivers a result whose isVerified tells a verified
 * view from an interrupted one.
 */
public interface IRewardVideoListener {

    /**
     * 视频广告展示
     */
    void onAdShow();

    /**
     * 用户点击视频广告
     */
    void onAdClick();

    /**
     * 视频播放完成
     *
     * @param result 验证结果
     */
    void onComplete(@NonNull RewardVideoResult result);

    /**
     * 发生错误
     *
     * @param error 错误
     */
    void onError(@NonNull RewardVideoError error);

}
