/*
 * Keeps one host-registered IMintage in a static field; the setter replaces it, and the getter
 * returns null until it is set.
 */
package com.galrenex.leto.game.base;

import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;

/**
 * 宿主注册的扩展
 */
public class LetoEvents {
    private static IMintage thirdpartyMintage;

    public static IMintage getThirdpartyMintage() {
        return thirdpartyMintage;
    }

    public static void setThirdpartyMintage(IMintage mintage) {
        thirdpartyMintage = mintage;
    }
}
