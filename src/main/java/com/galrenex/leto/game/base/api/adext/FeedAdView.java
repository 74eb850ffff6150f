/*
 * Wraps a platform-rendered feed ad view in a container that can later detach itself from whatever
 * parent holds it.
 */
package com.galrenex.leto.game.base.api.adext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 信息流广告的视图外壳，装着平台渲染的视图
 */
public class FeedAdView extends ExtendedAdView {
    public FeedAdView(Context context, View nativeView) {
        super(context);
        if (nativeView != null) {
            // Android refuses to add a view that already has a parent, so the view is detached
            // first; a null view leaves the shell empty.
            if (nativeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) nativeView.getParent()).removeView(nativeView);
            }
            addView(nativeView);
        }
    }

    public void removeFromSuperview() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
