package com.galrenex.leto.game.base.mgc.model;

import android.content.Context;

import com.galrenex.leto.game.base.mgc.bean.BenefitSettings;

/**
 * 福利数据（由 MGCApiUtil.loadBenefitSettings 从服务器取得）
 */
public class MGCSharedModel {
    public static BenefitSettings benefitSettings;
    public static int userLiveDay;
    /**
     * Default coins per yuan until settings bring a positive value.
     */
    public static int coinRmbRatio = 10000;
    public static int todayCoin;
    public static boolean thirdpartyCoin;

    public static boolean isBenefitSettingsInited() {
        return benefitSettings != null;
    }

    public static boolean shouldShowCoinFloat(Context context) {
        // context is unused; the float shows once settings have loaded.
        return isBenefitSettingsInited();
    }
}
