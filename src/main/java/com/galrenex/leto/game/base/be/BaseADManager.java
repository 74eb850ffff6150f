/*
 * Base for platform SDK initializers; onInit runs inside the constructor after both fields are
 * set, but before any subclass field initializers run.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;

import com.galrenex.leto.game.base.be.bean.AdConfig;

/**
 * 广告平台 SDK 初始化基类：构造时调用 onInit
 */
public abstract class BaseADManager {
    protected Context mContext;
    protected AdConfig mAdConfig;

    public BaseADManager(Context context, AdConfig adConfig) {
        mContext = context;
        mAdConfig = adConfig;
        onInit();
    }

    protected abstract void onInit();
}
