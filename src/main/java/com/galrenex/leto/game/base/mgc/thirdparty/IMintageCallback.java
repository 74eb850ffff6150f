package com.galrenex.leto.game.base.mgc.thirdparty;

/**
 * Carries the amount of one grant and receives its outcome.
 */
public interface IMintageCallback {
    /** 要发放的金币数 */
    int getCoin();

    void onMintageSuccess(String outTradeNo);

    void onMintageFailed(String msg);
}
