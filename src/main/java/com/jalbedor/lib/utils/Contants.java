package com.jalbedor.lib.utils;

/**
 * Ids of the lib's ads that the app sets at start-up: CSJ_VIP_ID is the CSJ rewarded-video slot whose
 * verified reward grants a one-day VIP.
 */
public class Contants {
    /**
     * Not final, because the app assigns the slot id at start-up.
     */
    public static String CSJ_VIP_ID = "";
}
