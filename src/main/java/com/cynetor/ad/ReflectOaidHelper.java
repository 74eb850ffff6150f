/*
 * Loads an id provider class by reflection, instantiates it and looks up its getOAID(Context)
 * method, all once in the constructor. getOaid then invokes that method on the instance with the
 * stored context.
 */
package com.cynetor.ad;

import android.content.Context;

import java.lang.reflect.Method;

public final class ReflectOaidHelper {
    private Context context;
    private Method getOaidMethod;
    private Object providerInstance;
    private Class providerClass;

    public ReflectOaidHelper(Context context) {
        this.context = context;
        try {
            Class<?> providerType = Class.forName("com.android.id.impl.IdProviderImpl");
            this.providerClass = providerType;
            this.providerInstance = providerType.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If the class lookup above failed, providerClass is null and this call throws
            // NullPointerException. The catch then leaves getOaidMethod null, so getOaid returns
            // an empty string.
            this.getOaidMethod = this.providerClass.getMethod("getOAID", Context.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty string, when the instance is missing or the invocation throws.
     */
    private String invokeGetOaid(Context context, Method method) {
        Object instance = this.providerInstance;
        if (!(instance == null || method == null)) {
            try {
                return (String) method.invoke(instance, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final String getOaid() {
        if (this.getOaidMethod == null) {
            return "";
        }
        return invokeGetOaid(this.context, this.getOaidMethod);
    }
}
