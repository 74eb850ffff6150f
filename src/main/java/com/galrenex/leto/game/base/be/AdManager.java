/*
 * Maps an AdConfig to an ad adapter class name or a platform initializer class name, then builds
 * that class by reflection, so an adapter absent from the build only makes creation return null.
 * Two static tables are filled once in the static block. Initializers are looked up by platform
 * alone, and ad adapters by platform plus type. initPlatform and createAd are independent, and
 * neither caches what it builds.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 按 AdConfig 的平台和类型找到广告平台适配器类（com.pelnefen.game.ad.*），用类名反射创建，
 * 这样没有打包的平台只是创建失败
 */
public class AdManager {
    private static final String TAG = "AdManager";

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int TYPE_SPLASH = 3;
    public static final int TYPE_FEED = 4;
    public static final int TYPE_VIDEO = 5;
    public static final int TYPE_FULL_VIDEO = 6;

    private static final String PKG = "com.pelnefen.game.ad.";
    /**
     * Keys are platform + "_" + a TYPE_ value, so TYPE_FEED gives "<platform>_4"; any lookup must
     * build the key the same way.
     */
    private static final Map<String, String> AD_CLASSES = new HashMap<>();
    private static final Map<String, String> MANAGER_CLASSES = new HashMap<>();

    static {
        AD_CLASSES.put("gdt_" + TYPE_INTERSTITIAL, PKG + "gdt.GDTInterstitialADLegacy");
        AD_CLASSES.put("sigmob_" + TYPE_VIDEO, PKG + "sigmob.SigmobVideoAD");
        AD_CLASSES.put("sigmob_" + TYPE_FULL_VIDEO, PKG + "sigmob.SigmobFullVideoAD");
        AD_CLASSES.put("sigmob_" + TYPE_SPLASH, PKG + "sigmob.SigmobSplashAD");
        AD_CLASSES.put("cynetor_" + TYPE_BANNER, PKG + "cynetor.CynetorBannerAD");
        AD_CLASSES.put("cynetor_" + TYPE_FEED, PKG + "cynetor.CynetorFeedAD");
        AD_CLASSES.put("cynetor_" + TYPE_SPLASH, PKG + "cynetor.CynetorSplashAD");
        MANAGER_CLASSES.put("cynetor", PKG + "cynetor.CynetorADManager");
    }

    /** 初始化平台 SDK（平台没有初始化类时什么也不做） */
    public static BaseADManager initPlatform(Context context, AdConfig adConfig) {
        String className = MANAGER_CLASSES.get(adConfig.getPlatform());
        if (className == null) {
            return null;
        }
        try {
            // Any failure, from a missing class to an onInit that throws, is logged and turned
            // into null.
            return (BaseADManager) Class.forName(className)
                    .getConstructor(Context.class, AdConfig.class).newInstance(context, adConfig);
        } catch (Throwable e) {
            LetoTrace.e(TAG, "init " + adConfig.getPlatform() + " failed: " + e);
            return null;
        }
    }

    /** 创建广告；没有对应适配器时返回 null */
    public static BaseAd createAd(Context context, ViewGroup container, AdConfig adConfig, IAdListener listener) {
        // adConfig must be non-null: it is read before the try, so a null config throws instead of
        // returning null.
        String className = AD_CLASSES.get(adConfig.getPlatform() + "_" + adConfig.getType());
        if (className == null) {
            LetoTrace.w(TAG, "no adapter for " + adConfig.getPlatform() + " type " + adConfig.getType());
            return null;
        }
        try {
            for (Constructor<?> constructor : Class.forName(className).getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                // The first public five-argument constructor whose last parameter accepts the
                // listener wins. An adapter that expects IVideoAdListener is therefore skipped for
                // a plain IAdListener, and a null listener matches nothing.
                if (types.length == 5 && types[4].isInstance(listener)) {
                    return (BaseAd) constructor.newInstance(context, container, adConfig, adConfig.getType(), listener);
                }
            }
        } catch (Throwable e) {
            LetoTrace.e(TAG, "create " + className + " failed: " + e);
        }
        return null;
    }
}
