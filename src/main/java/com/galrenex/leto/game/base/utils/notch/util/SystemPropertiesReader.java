/*
 * Reads Android system properties by calling the static get(String) method of
 * android.os.SystemProperties through reflection. The singleton's constructor resolves that method
 * into a static field, and getProperty only works after that has happened. Any failure along the
 * way is logged or swallowed and ends in an empty string.
 */
package com.galrenex.leto.game.base.utils.notch.util;

import com.galrenex.leto.game.base.trace.LetoTrace;

import java.lang.reflect.Method;

public class SystemPropertiesReader {
    private static final String TAG = SystemPropertiesReader.class.getSimpleName();
    private static SystemPropertiesReader instance = null;
    private static Method getPropertyMethod;

    public static SystemPropertiesReader getInstance() {
        if (instance == null) {
            synchronized (SystemPropertiesReader.class) {
                if (instance == null) {
                    instance = new SystemPropertiesReader();
                }
            }
        }

        return instance;
    }

    private SystemPropertiesReader() {
        // A null class from loadClassByName makes findGetMethod return null, and getProperty then
        // always yields "".
        Class clSystemProperties = loadClassByName("android.os.SystemProperties");
        getPropertyMethod = findGetMethod(clSystemProperties);
    }

    private static Class loadClassByName(String name) {
        Class c = null;
        try {
            // If Class.forName cannot find the class, the system class loader is tried once more
            // before giving up with null.
            c = Class.forName(name);
        } catch (ClassNotFoundException e) {
            LetoTrace.e(TAG, e.getMessage());
            try {
                c = ClassLoader.getSystemClassLoader().loadClass(name);
            } catch (ClassNotFoundException e1) {
                LetoTrace.e(TAG, e1.getMessage());
            }
        }
        return c;
    }

    private static Method findGetMethod(Class cl) {
        Method m = null;
        if (cl != null) {
            try {
                m = cl.getMethod("get", String.class);
            } catch (Exception e) {
                LetoTrace.e(TAG, e.getMessage());
            }

        }
        return m;
    }

    /**
     * Static, yet it depends on the constructor having set getPropertyMethod, so it should be
     * reached through getInstance.
     */
    public static String getProperty(String key) {
        if (key == null) {
            return "";
        }
        try {
            Object value = null;
            if (getPropertyMethod != null) {
                // The receiver is null because get is a static method.
                value = getPropertyMethod.invoke(null, key);
            }

            String strValue = (String) value;
            // Values are trimmed, so " 1 " comes back as "1", and a null result becomes "".
            return strValue != null ? strValue.trim() : "";

        } catch (Exception e) {
            //do nothing
        }

        return "";
    }
}
