/* Stand-in (stubs/) for the fulishe ad SDK (PxNative/PxReward "pj" and the shadow mediation "df"): loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.fulishe.shadow.mediation.source;

import android.app.Activity;

import com.fulishe.shadow.mediation.api.IRewardVideoListener;

public interface IRewardVideoMaterial {
    boolean show(Activity activity, IRewardVideoListener listener);
}
