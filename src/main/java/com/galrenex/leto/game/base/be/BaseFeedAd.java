/*
 * Feed adapters must hand out their rendered view; the action type and the material model default
 * to unknown and null unless a subclass overrides them, so callers must handle a null model.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.bean.AdConfig;

/**
 * 信息流广告适配器基类：平台渲染好的视图由 getNativeView 给出
 */
public abstract class BaseFeedAd extends BaseAd {
    public static final int ACTION_TYPE_UNKNOWN = 0;

    public BaseFeedAd(Context context, ViewGroup container, AdConfig adConfig, int adType, IAdListener adListener) {
        super(context, container, adConfig, adType, adListener);
    }

    public int getActionType() {
        return ACTION_TYPE_UNKNOWN;
    }

    public FeedAdModel getGenericModel() {
        return null;
    }

    public abstract View getNativeView();
}
