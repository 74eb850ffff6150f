/*
 * Maps event names to module classes using the names in each class's @LetoApi annotation, and
 * dispatches invoke calls by reflection. Each module is built once per class from the manager's
 * Context and then cached. The event is routed to a public method that takes (event, params,
 * callback). Unknown names, and any failure during lookup or invocation, answer the callback with
 * status 1.
 */
package com.galrenex.leto.game.base.api;

import android.content.Context;

import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 模块注册表：读取模块类上 @LetoApi 的名字，把 (event, json, IApiCallback) 分发到模块的方法。
 * "FileSystemManager_x" 与 "FileSystemManager_xSync" 都对应方法 x；模块在第一次调用时用 Context 构造。
 */
public class ApiManager {
    private static final String TAG = "ApiManager";
    private static final String FS_PREFIX = "FileSystemManager_";
    private static final String SYNC_SUFFIX = "Sync";

    private final Context mContext;
    /**
     * If two classes register the same name, it points to the later one.
     */
    private final Map<String, Class<? extends AbsModule>> mNames = new HashMap<>();
    private final Map<Class<? extends AbsModule>, AbsModule> mModules = new HashMap<>();

    public ApiManager(Context context) {
        mContext = context;
    }

    public void register(Class<? extends AbsModule> moduleClass) {
        LetoApi api = moduleClass.getAnnotation(LetoApi.class);
        if (api == null) {
            throw new IllegalArgumentException(moduleClass.getName() + " has no @LetoApi");
        }
        for (String name : api.names()) {
            mNames.put(name, moduleClass);
        }
    }

    public boolean hasApi(String event) {
        return mNames.containsKey(event);
    }

    /**
     * Strips the file-system prefix and then a trailing Sync: "FileSystemManager_readFileSync" and
     * "FileSystemManager_readFile" both give "readFile". Names without the prefix are left
     * unchanged, even if they end in Sync.
     */
    static String methodName(String event) {
        String name = event;
        if (name.startsWith(FS_PREFIX)) {
            name = name.substring(FS_PREFIX.length());
            if (name.endsWith(SYNC_SUFFIX)) {
                name = name.substring(0, name.length() - SYNC_SUFFIX.length());
            }
        }
        return name;
    }

    /** 调用接口，未注册的名字回复失败 */
    public void invoke(String event, String params, IApiCallback callback) {
        Class<? extends AbsModule> moduleClass = mNames.get(event);
        if (moduleClass == null) {
            LetoTrace.w(TAG, "no api named " + event);
            callback.onResult(AbsModule.packageResultData(event, 1, null));
            return;
        }
        try {
            AbsModule module = mModules.get(moduleClass);
            if (module == null) {
                // A module needs a public constructor that takes a single Context.
                Constructor<? extends AbsModule> constructor = moduleClass.getConstructor(Context.class);
                module = constructor.newInstance(mContext);
                mModules.put(moduleClass, module);
            }
            // getMethod finds only public methods; the full event is passed on, so one method can
            // tell a Sync name from the plain one.
            Method method = moduleClass.getMethod(methodName(event), String.class, String.class, IApiCallback.class);
            method.invoke(module, event, params, callback);
        } catch (Exception e) {
            LetoTrace.e(TAG, "invoke " + event + " failed: " + e);
            callback.onResult(AbsModule.packageResultData(event, 1, null));
        }
    }
}
