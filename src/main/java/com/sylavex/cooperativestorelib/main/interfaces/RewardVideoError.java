package com.sylavex.cooperativestorelib.main.interfaces;

/**
 * Reward video failure with the channel's code (negative codes are the library's own: -1 no channel
 * left, -2 KS, -3 GDT, -4 CSJ, -6 DF, -7 Sigmob, -9 PJ).
 */
public class RewardVideoError extends Exception {

    /**
     * Only the negative codes listed above are the library's own. Any other code comes from a
     * channel SDK.
     */
    public final int code;

    public RewardVideoError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
