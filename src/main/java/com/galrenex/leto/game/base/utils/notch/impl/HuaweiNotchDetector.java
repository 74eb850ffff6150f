/*
 * Asks a vendor utility class, loaded by name through the window context's class loader, whether
 * the screen has a notch and what its size is; app support comes from a meta-data boolean. Every
 * reflection failure falls back to no notch or to height 0.
 */
package com.galrenex.leto.game.base.utils.notch.impl;

import android.view.Window;

import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.notch.base.BaseNotchDetector;

import java.lang.reflect.Method;

/**
 * 华为刘海屏检测代码
 */
public class HuaweiNotchDetector extends BaseNotchDetector {
    private static final String TAG = HuaweiNotchDetector.class.getSimpleName();

    @Override
    public final boolean hasNotch(Window window) {

        // 判断手机是否有刘海
        boolean hasNotch = false;
        try {
            // A null window throws here, and the general Exception catch turns that into false.
            ClassLoader cl = window.getContext().getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The target method is static, so invoke ignores the Class object passed as receiver;
            // the boxed result is unboxed into the local.
            hasNotch = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LetoTrace.d(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {

            LetoTrace.d(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {

            LetoTrace.d(TAG, "hasNotchInScreen Exception");
        } finally {
            // Returning from finally makes every catch path return the value held at that point,
            // which is false unless invoke already succeeded.
            return hasNotch;
        }

    }

    @Override
    public final int getNotchHeight(Window window) {
        if (!hasNotch(window)) {
            return 0;
        }

        // 获取华为刘海屏尺寸
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = window.getContext().getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(hwNotchSizeUtil);

        } catch (ClassNotFoundException e) {


        } catch (NoSuchMethodException e) {

        } catch (Exception e) {

        } catch (Throwable e) {
        }
        // Returns the second element of the array from getNotchSize, so {a, b} gives b; with the
        // default {0, 0} the result is 0.
        return ret[1];
    }

    @Override
    public final boolean isNotchSupported(Window window) {
        // 判断是否支持刘海
        return BaseAppUtil.getMetaBooleanValue(window.getContext(), "android.notch_support");
    }
}
