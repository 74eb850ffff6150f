/*
 * Base class for API modules. The constructor resolves a container from the Context: either the
 * Context itself, or what a provider Context returns. It keeps the container weakly and takes its
 * AppConfig, falling back to one built from the channel id and user id. Subclasses answer callers
 * through handlerCallBackResult, which packages the event, status and data as JSON text and
 * delivers it on the main thread.
 */
package com.galrenex.leto.game.base.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 接口模块基类：模块由 ApiManager 用 Context 构造，Context 是容器（或容器提供者）时取容器的 AppConfig
 */
public abstract class AbsModule {
    /**
     * Bound to the main looper once and shared by every module for posting work to the UI thread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public AppConfig _appConfig;
    protected WeakReference<ILetoContainer> mWeakReferenceLetoContainer;
    private Context mContext;

    public AbsModule(Context context) {
        mContext = context;
        ILetoContainer container = null;
        if (context instanceof ILetoContainer) {
            container = (ILetoContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            container = ((ILetoContainerProvider) context).getLetoContainer();
        }
        // Held weakly so a module does not keep its container alive; getLetoContainer returns null
        // once the container is collected, or when none was found.
        mWeakReferenceLetoContainer = new WeakReference<>(container);
        if (container != null) {
            _appConfig = container.getAppConfig();
        }
        // Covers both a missing container and a container that returns a null AppConfig.
        if (_appConfig == null) {
            _appConfig = new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context));
        }
    }

    public Context getContext() {
        return mContext;
    }

    public ILetoContainer getLetoContainer() {
        return mWeakReferenceLetoContainer == null ? null : mWeakReferenceLetoContainer.get();
    }

    /** 打包结果：{"event":..., "status":0 成功/1 失败, "data":{...}} */
    public static String packageResultData(String event, int status, JSONObject data) {
        // A null event leaves its key out and null data becomes an empty object, so
        // packageResultData("x", 1, null) gives {"event":"x","status":1,"data":{}}.
        JSONObject result = new JSONObject();
        try {
            if (event != null) {
                result.put("event", event);
            }
            result.put("status", status);
            result.put("data", data == null ? new JSONObject() : data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public String packageResultData(int status, JSONObject data) {
        return packageResultData(null, status, data);
    }

    /**
     * A Context that is not an activity counts as valid; an activity is invalid once it is
     * finishing or destroyed.
     */
    public boolean IsNotValidateContext() {
        if (mContext == null) {
            return true;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns; from any other
        // thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    /** 在 UI 线程回复调用方 */
    public void handlerCallBackResult(final IApiCallback callback, final String event, final int status, final JSONObject data) {
        // Without a callback there is nothing to reply to, so nothing is scheduled.
        if (callback == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(packageResultData(event, status, data));
            }
        });
    }
}
