/* Stand-in (stubs/) for the fulishe ad SDK (PxNative/PxReward "pj" and the shadow mediation "df"): loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.fulishe.shadow.mediation;

import com.fulishe.shadow.mediation.api.MediationAdListener;
import com.fulishe.shadow.mediation.source.IRewardVideoMaterial;
import com.fulishe.shadow.mediation.source.LoadMaterialError;
import com.fulishe.shadow.mediation.source.RewardVideoResult;
import com.fulishe.shadow.mediation.source.SceneInfo;

public class MediationManager {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;

    private static final MediationManager INSTANCE = new MediationManager();

    public static MediationManager getInstance() {
        return INSTANCE;
    }

    /** The material plays through for a user who watches it to the end. */
    public void loadRewardVideoMaterial(String pgtype, boolean preload, SceneInfo sceneInfo,
                                        MediationAdListener<IRewardVideoMaterial> listener) {
        if (NO_FILL) {
            listener.onError(new LoadMaterialError(7, "no fill"));
            return;
        }
        listener.onLoad((activity, videoListener) -> {
            videoListener.onAdShow();
            videoListener.onComplete(new RewardVideoResult(true));
            return true;
        });
    }
}
