/*
 * Base for every ad adapter: keeps the context, container, config and listener, and owns a
 * main-thread timer that a subclass arms while loading. The state flags are never set in this
 * class; subclasses maintain them and the getters only report them.
 */
package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.bean.AdConfig;

/**
 * 广告平台适配器基类：构造时取出应用 id / 广告位 id 并调用 onInit；load 后可用 startTimeout 计时，
 * 超时未 clearTimeout 则调用 handlerTimeOut
 */
public abstract class BaseAd {
    public static final long LOAD_TIMEOUT_MS = 10000;

    protected Context mContext;
    protected ViewGroup mContainer;
    protected AdConfig mAdInfo;
    protected String mAppId;
    protected String mPosId;
    protected int mAdType;
    protected IAdListener mAdListener;

    protected boolean mFailed;
    protected boolean loaded;
    protected boolean loading;

    /**
     * Both the handler and the runnable are field initializers, so they already exist when the
     * constructor calls onInit.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            handlerTimeOut();
        }
    };

    public BaseAd(Context context, ViewGroup container, AdConfig adConfig, int adType, IAdListener adListener) {
        mContext = context;
        mContainer = container;
        mAdInfo = adConfig;
        mAdType = adType;
        mAdListener = adListener;
        // With a null config the ids stay null, but onInit still runs.
        if (adConfig != null) {
            mAppId = adConfig.getApp_id();
            mPosId = adConfig.getPos_id();
        }
        // Runs before subclass field initializers, so subclass fields read here still hold
        // defaults, and values assigned here can be overwritten by those initializers.
        onInit();
    }

    protected abstract void onInit();

    protected abstract void handlerTimeOut();

    public abstract void load();

    public abstract void show();

    public abstract void destroy();

    protected void startTimeout() {
        // Removing first makes a repeated call restart the full 10000 ms instead of queuing a
        // second timeout.
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable, LOAD_TIMEOUT_MS);
    }

    protected void clearTimeout() {
        mHandler.removeCallbacks(mTimeoutRunnable);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isFailed() {
        return mFailed;
    }

    public AdConfig getAdConfig() {
        return mAdInfo;
    }
}
