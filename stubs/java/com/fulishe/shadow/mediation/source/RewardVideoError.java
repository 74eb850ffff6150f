/* Stand-in (stubs/) for the fulishe ad SDK (PxNative/PxReward "pj" and the shadow mediation "df"): loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.fulishe.shadow.mediation.source;

public class RewardVideoError extends Exception {
    public final int code;

    public RewardVideoError(int code, String message) {
        super(message);
        this.code = code;
    }
}
