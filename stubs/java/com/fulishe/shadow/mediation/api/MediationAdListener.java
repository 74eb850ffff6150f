/* Stand-in (stubs/) for the fulishe ad SDK (PxNative/PxReward "pj" and the shadow mediation "df"): loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.fulishe.shadow.mediation.api;

import com.fulishe.shadow.mediation.source.LoadMaterialError;

public interface MediationAdListener<T> {
    boolean onLoad(T material);

    void onError(LoadMaterialError error);
}
