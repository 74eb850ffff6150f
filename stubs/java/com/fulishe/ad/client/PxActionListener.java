/* Stand-in (stubs/) for the fulishe ad SDK (PxNative/PxReward "pj" and the shadow mediation "df"): loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.fulishe.ad.client;

public interface PxActionListener {
    void onClick();

    void onExposure();

    void onError(PxError error);
}
