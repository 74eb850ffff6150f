/*
 * Recolors a state-list selector in place: the pressed and focused children get the color
 * ColorUtil.getHighlightColor returns for the base color, and the normal child gets the base color
 * itself.
 */
package com.galrenex.leto.game.base.api.adext.tint;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.galrenex.leto.game.base.utils.ColorUtil;

/**
 * 选择器着色
 */
public final class SelectorTint {

    public static void tintSelectorColors(StateListDrawable drawable, int normalColor) {
        // Requires at least three children, each a GradientDrawable, ordered pressed, focused,
        // normal; otherwise the casts or the array indexing throw.
        DrawableContainer.DrawableContainerState containerDrawable = (DrawableContainer.DrawableContainerState) drawable.getConstantState();
        Drawable[] children = containerDrawable.getChildren();
        GradientDrawable pressedDrawable = (GradientDrawable) children[0];
        GradientDrawable focusedDrawable = (GradientDrawable) children[1];
        GradientDrawable normalDrawable = (GradientDrawable) children[2];
        int pressColor = ColorUtil.getHighlightColor(normalColor);
        pressedDrawable.setColor(pressColor);
        focusedDrawable.setColor(pressColor);
        normalDrawable.setColor(normalColor);
    }
}
