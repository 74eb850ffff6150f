/*
 * Wraps a reward video's outcome status. isVerified is true only for RESULT_VERIFIED, so
 * RESULT_INTERRUPT or any other value counts as unverified.
 */
package com.sylavex.cooperativestorelib.main.interfaces;

public class RewardVideoResult {

    /**
     * 验证成功态
     */
    public static final int RESULT_VERIFIED = 1;

    /**
     * 中断态
     */
    public static final int RESULT_INTERRUPT = 2;

    public int status;

    public RewardVideoResult(int status) {
        this.status = status;
    }

    /**
     * 验证成功
     */
    public final boolean isVerified() {
        return status == RESULT_VERIFIED;
    }

}
