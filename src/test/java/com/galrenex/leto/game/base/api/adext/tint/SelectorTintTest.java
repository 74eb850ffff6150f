/*
 * Checks that SelectorTint.tintSelectorColors recolours the GradientDrawable children of a
 * StateListDrawable. The state-less default child takes the given colour exactly. The pressed and
 * focused children share one derived highlight, which must be darker than a bright base colour
 * while keeping its hue.
 */
package com.galrenex.leto.game.base.api.adext.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectorTintTest {

    @Test
    public void recoloursPressedFocusedAndNormalStates() {
        GradientDrawable pressed = new GradientDrawable();
        GradientDrawable focused = new GradientDrawable();
        GradientDrawable normal = new GradientDrawable();
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{android.R.attr.state_focused}, focused);
        // The empty state set matches any state, so it goes in last: a StateListDrawable uses the
        // first entry that matches, and if this one came earlier it would hide the pressed and
        // focused entries.
        selector.addState(new int[]{}, normal);

        int orange = Color.parseColor("#FF9500");
        SelectorTint.tintSelectorColors(selector, orange);

        assertEquals(orange, normal.getColor().getDefaultColor());
        int highlight = pressed.getColor().getDefaultColor();
        assertEquals(highlight, focused.getColor().getDefaultColor());
        float[] hsvNormal = new float[3];
        float[] hsvPressed = new float[3];
        Color.colorToHSV(orange, hsvNormal);
        Color.colorToHSV(highlight, hsvPressed);
        assertTrue("a bright colour is pressed darker", hsvPressed[2] < hsvNormal[2]);
        // Hue is compared with a one-degree tolerance, so the highlight may change brightness but
        // not the colour's hue.
        assertEquals(hsvNormal[0], hsvPressed[0], 1f);
    }
}
