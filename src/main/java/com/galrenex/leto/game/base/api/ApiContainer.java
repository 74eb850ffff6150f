/*
 * Gives native screens a rewarded video and feed ads, taking ad slots from its AppConfig and
 * creating the ads through AdManager. It implements ILetoContainer itself so it can stand in for a
 * game container. At most one video is held in mVideoAd. Each loaded feed ad is kept in mFeedAds
 * under a numeric id, which callers later pass to getFeedAd and destroyFeedAd. Results go to an
 * IApiResultListener tagged with an ApiName, and destroy releases the video and every feed ad.
 */
package com.galrenex.leto.game.base.api;

import android.content.Context;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.api.adext.FeedAd;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.BaseFeedAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 给原生界面（如金币弹窗）用的广告接口：激励视频和信息流广告，按 AppConfig 的广告位经 AdManager 创建。
 * 没有游戏容器时它自己充当容器。
 */
public class ApiContainer implements ILetoContainer {

    public enum ApiName {
        SHOW_VIDEO,
        LOAD_FEED_AD,
        DESTROY_FEED_AD
    }

    public interface IApiResultListener {
        void onApiSuccess(ApiName name, Object result);

        /** needShowTip：视频没看完，需要提示用户 */
        void onApiFailed(ApiName name, Object data, boolean needShowTip);
    }

    private Context mContext;
    private AppConfig mAppConfig;
    private ViewGroup mAdContainer;
    /**
     * Only stored and returned here; nothing in this class reads it when creating ads.
     */
    private int mVideoScene;
    private BaseAd mVideoAd;
    /**
     * Holds only feed ads whose load succeeded, keyed by the id reported to the listener.
     */
    private final Map<Integer, FeedAd> mFeedAds = new HashMap<>();
    /**
     * Shared across instances, so feed ad ids start at 1 and keep increasing within the process.
     */
    private static int sNextFeedAdId = 1;

    public ApiContainer(Context context, AppConfig appConfig, ViewGroup adContainer) {
        mContext = context;
        mAppConfig = appConfig;
        mAdContainer = adContainer;
    }

    /**
     * The default AppConfig comes from the channel id and user id, and there is no ad container
     * until setAdContainer is called.
     */
    public ApiContainer(Context context) {
        this(context, new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context)), null);
    }

    public void setVideoScene(int videoScene) {
        mVideoScene = videoScene;
    }

    public int getVideoScene() {
        return mVideoScene;
    }

    public void setAdContainer(ViewGroup adContainer) {
        mAdContainer = adContainer;
    }

    /** 加载并播放激励视频；看完并关闭为成功，没看完关闭为需要提示的失败 */
    public void showVideo(final IApiResultListener listener) {
        AdConfig adConfig = mAppConfig == null ? null : mAppConfig.getAdConfig(AdManager.TYPE_VIDEO);
        if (adConfig == null) {
            listener.onApiFailed(ApiName.SHOW_VIDEO, "no video ad", false);
            return;
        }
        // Cleared before loading so the dismissal check reads only this playback's end flag.
        adConfig.setVideoPlayEnd(false);
        // Any earlier video is destroyed first, so at most one exists at a time.
        destroyVideo();
        mVideoAd = AdManager.createAd(mContext, mAdContainer, adConfig, new IVideoAdListener() {
            @Override
            public void onAdLoaded(AdConfig config, int count) {
                // The video is shown as soon as loading finishes; the null check skips a video
                // that was destroyed in between.
                if (mVideoAd != null) {
                    mVideoAd.show();
                }
            }

            @Override
            public void onPresent(AdConfig config) {
            }

            @Override
            public void onClick(AdConfig config) {
            }

            @Override
            public void onVideoStart(AdConfig config) {
            }

            @Override
            public void onVideoComplete(AdConfig config) {
            }

            @Override
            public void onDismissed(AdConfig config) {
                // Released before the listener runs, so the listener can start another video
                // straight away.
                destroyVideo();
                // Closing after the full video counts as success; closing early is a failure with
                // needShowTip true, so the caller can tell the user.
                if (config != null && config.isVideoPlayEnd()) {
                    listener.onApiSuccess(ApiName.SHOW_VIDEO, null);
                } else {
                    listener.onApiFailed(ApiName.SHOW_VIDEO, null, true);
                }
            }

            @Override
            public void onFailed(AdConfig config, String msg) {
                destroyVideo();
                listener.onApiFailed(ApiName.SHOW_VIDEO, msg, false);
            }
        });
        // A null result from AdManager means no ad could be created for this config.
        if (mVideoAd == null) {
            listener.onApiFailed(ApiName.SHOW_VIDEO, "no video ad", false);
            return;
        }
        mVideoAd.load();
    }

    private void destroyVideo() {
        if (mVideoAd != null) {
            mVideoAd.destroy();
            mVideoAd = null;
        }
    }

    /** 加载信息流广告，成功时结果为广告 id（Integer） */
    public void loadFeedAd(final IApiResultListener listener) {
        AdConfig adConfig = mAppConfig == null ? null : mAppConfig.getAdConfig(AdManager.TYPE_FEED);
        if (adConfig == null) {
            listener.onApiFailed(ApiName.LOAD_FEED_AD, "no feed ad", false);
            return;
        }
        // The id is taken before loading, so a failed load still uses up an id.
        final int adId = sNextFeedAdId++;
        // A one-element array lets the listener reach the ad that createAd returns, because a
        // local variable assigned from that call cannot be used inside its own argument.
        final BaseAd[] holder = new BaseAd[1];
        holder[0] = AdManager.createAd(mContext, null, adConfig, new IVideoAdListener() {
            @Override
            public void onAdLoaded(AdConfig config, int count) {
                // The ad enters mFeedAds only here, on a successful load, and the listener
                // receives the id as an Integer.
                mFeedAds.put(adId, new FeedAd(adId, (BaseFeedAd) holder[0]));
                listener.onApiSuccess(ApiName.LOAD_FEED_AD, adId);
            }

            @Override
            public void onPresent(AdConfig config) {
            }

            @Override
            public void onClick(AdConfig config) {
            }

            @Override
            public void onDismissed(AdConfig config) {
            }

            @Override
            public void onFailed(AdConfig config, String msg) {
                listener.onApiFailed(ApiName.LOAD_FEED_AD, msg, false);
            }

            @Override
            public void onVideoStart(AdConfig config) {
            }

            @Override
            public void onVideoComplete(AdConfig config) {
            }
        });
        // Covers both a null result and an ad that is not a feed ad; such an ad is never loaded or
        // stored.
        if (!(holder[0] instanceof BaseFeedAd)) {
            listener.onApiFailed(ApiName.LOAD_FEED_AD, "no feed ad", false);
            return;
        }
        holder[0].load();
    }

    public FeedAd getFeedAd(int adId) {
        return mFeedAds.get(adId);
    }

    public void destroyFeedAd(IApiResultListener listener, int adId) {
        // Removing the entry first means a repeat call with the same id, or an unknown id, does
        // nothing.
        FeedAd feedAd = mFeedAds.remove(adId);
        if (feedAd != null) {
            feedAd.destroy();
        }
    }

    public void destroy() {
        destroyVideo();
        // Every stored feed ad is destroyed, and then the map is emptied.
        for (FeedAd feedAd : mFeedAds.values()) {
            feedAd.destroy();
        }
        mFeedAds.clear();
    }

    @Override
    public AppConfig getAppConfig() {
        return mAppConfig;
    }

    @Override
    public Context getLetoContext() {
        return mContext;
    }

    @Override
    public ViewGroup getAdContainer() {
        return mAdContainer;
    }

    /**
     * Pausing and resuming have nothing to act on here.
     */
    @Override
    public void pauseContainer() {
    }

    @Override
    public void resumeContainer() {
    }

    /** 独立使用时没有界面可申请权限：直接回复失败 */
    @Override
    public void onPermissionRequested(String[] permissions, PendingApiInvocation pending) {
        // The call is answered with status 1 and empty data under its own event name, without
        // asking for any permission.
        if (pending != null && pending.callback != null) {
            pending.callback.onResult(AbsModule.packageResultData(pending.event, 1, null));
        }
    }
}
