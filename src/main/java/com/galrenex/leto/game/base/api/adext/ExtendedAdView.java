/*
 * A FrameLayout subclass that adds nothing beyond its Context constructor.
 */
package com.galrenex.leto.game.base.api.adext;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 游戏界面上额外摆放的广告视图
 */
public class ExtendedAdView extends FrameLayout {
    public ExtendedAdView(Context context) {
        super(context);
    }
}
