/*
 * Checks which notch detector NotchManager's singleton picks, based on the ROM's system
 * properties. Each test clears the cached instance first, so getInstance chooses a detector from
 * that test's overridden properties.
 */
package com.galrenex.leto.game.base.utils.notch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Window;

import com.galrenex.leto.game.base.utils.notch.impl.DefaultNotchDetector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NotchManagerTest {
    private Window window;

    @Before
    public void setUp() throws Exception {
        window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        // The singleton is kept in a private static field named instance. Clearing it through
        // reflection forces getInstance to choose again.
        Field instance = NotchManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void plainRomUsesCutoutDetectorWithoutConfiguredCutout() {
        NotchManager manager = NotchManager.getInstance();
        // On a plain ROM notches count as supported, but with no cutout configured there is no
        // notch and its height is 0.
        assertTrue(manager.isNotchSupported(window));
        assertFalse(manager.hasNotch(window));
        assertEquals(0, manager.getNotchHeight(window));

        // DefaultNotchDetector on its own reports neither support nor a notch, so the manager
        // above must be using a different detector.
        DefaultNotchDetector fallback = new DefaultNotchDetector();
        assertFalse(fallback.isNotchSupported(window));
        assertFalse(fallback.hasNotch(window));
    }

    @Test
    public void miuiRomReadsItsNotchProperty() {
        // These overrides must come before getInstance, because the detector is chosen when the
        // instance is created.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V125");
        ShadowSystemProperties.override("ro.miui.notch", "1");
        NotchManager manager = NotchManager.getInstance();
        assertTrue(manager.hasNotch(window));
        assertTrue(manager.getNotchHeight(window) > 0);
        // The MIUI path reports a notch and a positive height while isNotchSupported is false.
        assertFalse(manager.isNotchSupported(window));
    }
}
