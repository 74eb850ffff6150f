/*
 * Wraps platform ads for a game container and turns their callbacks into JSON events. The
 * constructor reads the Context, AppConfig and ad container from the container once. createAd
 * makes an Ad, and its load looks up the AdConfig for its type in that AppConfig and builds the
 * platform ad through AdManager with a PlatformListener. Each Ad sends events to the one callback
 * registered for that event name. The expected order of calls is load, then show after the load
 * event, then destroy. Calling show without a loaded platform ad sends an error event instead.
 */
package com.galrenex.leto.game.base;

import android.content.Context;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告接口：每个广告对象按 AppConfig 中该类型的广告位经 AdManager 创建平台广告，
 * 把平台事件转成 JSON 事件（load / show / click / close / error / destroy）交给注册的回调。
 * 事件 JSON：{"adId":n, "adInfo":{...}}，close 带 "isEnded"（视频是否看完），error 带 "errMsg"。
 */
public class LetoAdApi {

    public interface ILetoAdApiCallback {
        void onApiEvent(JSONObject res);
    }

    public static final String EVENT_LOAD = "load";
    public static final String EVENT_SHOW = "show";
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_CLOSE = "close";
    public static final String EVENT_ERROR = "error";
    public static final String EVENT_DESTROY = "destroy";

    /**
     * Shared by every LetoAdApi in the process, so ad ids do not repeat across containers: the
     * first Ad gets 1, the next gets 2, and so on.
     */
    private static int sNextAdId = 1;

    private final Context mContext;
    private final AppConfig mAppConfig;
    private final ViewGroup mAdContainer;

    public LetoAdApi(ILetoContainer container) {
        mContext = container.getLetoContext();
        mAppConfig = container.getAppConfig();
        mAdContainer = container.getAdContainer();
    }

    public Ad createAd(int adType) {
        return new Ad(adType);
    }

    /** 一个广告对象 */
    public class Ad {
        /**
         * Taken when the Ad is constructed; it stays the same across repeated load calls.
         */
        private final int adId = sNextAdId++;
        private final int adType;
        /**
         * Holds one callback per event name; registering again for the same event replaces the
         * earlier callback.
         */
        private final Map<String, ILetoAdApiCallback> callbacks = new HashMap<>();
        private BaseAd platformAd;
        private AdConfig adConfig;
        private boolean destroyed;

        Ad(int adType) {
            this.adType = adType;
        }

        public int getAdId() {
            return adId;
        }

        public void on(String event, ILetoAdApiCallback callback) {
            callbacks.put(event, callback);
        }

        public void onLoad(ILetoAdApiCallback callback) {
            on(EVENT_LOAD, callback);
        }

        public void onShow(ILetoAdApiCallback callback) {
            on(EVENT_SHOW, callback);
        }

        public void onClick(ILetoAdApiCallback callback) {
            on(EVENT_CLICK, callback);
        }

        public void onClose(ILetoAdApiCallback callback) {
            on(EVENT_CLOSE, callback);
        }

        public void onError(ILetoAdApiCallback callback) {
            on(EVENT_ERROR, callback);
        }

        public void onDestroy(ILetoAdApiCallback callback) {
            on(EVENT_DESTROY, callback);
        }

        /** 把一个事件交给注册的回调；销毁后的事件不再分发 */
        public void notifyEvent(String event, JSONObject res) {
            ILetoAdApiCallback callback = callbacks.get(event);
            // After destroy, only the destroy event still reaches its callback; an event with no
            // registered callback is dropped.
            if (callback != null && (!destroyed || EVENT_DESTROY.equals(event))) {
                callback.onApiEvent(res);
            }
        }

        public void load() {
            // The config is looked up again on every load.
            adConfig = mAppConfig == null ? null : mAppConfig.getAdConfig(adType);
            if (adConfig == null) {
                notifyEvent(EVENT_ERROR, event(null, "no ad config for type " + adType));
                return;
            }
            // Cleared so that the isEnded value of a later close event reflects only this load's
            // playback.
            adConfig.setVideoPlayEnd(false);
            // Reloading replaces the previous platform ad, which is destroyed first.
            if (platformAd != null) {
                platformAd.destroy();
            }
            platformAd = AdManager.createAd(mContext, mAdContainer, adConfig, new PlatformListener());
            // A null result from AdManager is reported as an error event, and nothing is loaded.
            if (platformAd == null) {
                notifyEvent(EVENT_ERROR, event(null, "no adapter for " + adConfig.getPlatform()));
                return;
            }
            platformAd.load();
        }

        public void show() {
            if (platformAd == null) {
                notifyEvent(EVENT_ERROR, event(null, "ad not loaded"));
                return;
            }
            platformAd.show();
        }

        public void destroy() {
            // A second destroy call sends nothing.
            if (destroyed) {
                return;
            }
            // Set before the destroy event is sent; notifyEvent still lets that one event through.
            destroyed = true;
            if (platformAd != null) {
                platformAd.destroy();
                platformAd = null;
            }
            notifyEvent(EVENT_DESTROY, event(null, null));
        }

        /**
         * A null key stores the value under errMsg, and a null value adds nothing. Example: ad 3
         * with no config yet gives {"adId":3,"errMsg":"ad not loaded"} for event(null, "ad not
         * loaded").
         */
        private JSONObject event(String key, Object value) {
            JSONObject res = new JSONObject();
            try {
                res.put("adId", adId);
                // adInfo is included only after a load has found a config for this type.
                if (adConfig != null) {
                    JSONObject adInfo = new JSONObject();
                    adInfo.put("adPlatform", adConfig.getPlatform());
                    adInfo.put("adAppId", adConfig.getApp_id());
                    adInfo.put("adPlaceId", adConfig.getPos_id());
                    adInfo.put("adType", adType);
                    res.put("adInfo", adInfo);
                }
                if (value != null) {
                    res.put(key == null ? "errMsg" : key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        private class PlatformListener implements IVideoAdListener {
            @Override
            public void onAdLoaded(AdConfig config, int count) {
                notifyEvent(EVENT_LOAD, event(null, null));
            }

            @Override
            public void onPresent(AdConfig config) {
                notifyEvent(EVENT_SHOW, event(null, null));
            }

            @Override
            public void onClick(AdConfig config) {
                notifyEvent(EVENT_CLICK, event(null, null));
            }

            @Override
            public void onDismissed(AdConfig config) {
                // isEnded is false when the platform passes no config.
                notifyEvent(EVENT_CLOSE, event("isEnded", config != null && config.isVideoPlayEnd()));
            }

            @Override
            public void onFailed(AdConfig config, String msg) {
                // A null message is sent as an empty string, so errMsg is always present on these
                // errors.
                notifyEvent(EVENT_ERROR, event(null, msg == null ? "" : msg));
            }

            /**
             * Video start and video completion raise no JSON event.
             */
            @Override
            public void onVideoStart(AdConfig config) {
            }

            @Override
            public void onVideoComplete(AdConfig config) {
            }
        }
    }
}
