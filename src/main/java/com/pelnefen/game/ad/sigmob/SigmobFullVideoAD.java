/*
 * Adapts the Sigmob full-screen video ad to BaseVideoAd. onInit builds one request for mPosId.
 * load() obtains the SDK instance, binds it to the listener field, and starts the fetch and a
 * timeout. show() plays only when that instance reports the request's placement ready. The
 * anonymous listener keeps the inherited loaded, loading and mFailed flags in step with SDK events
 * and forwards each event to mVideoAdListener. Closing or a play error clears loaded, so each show
 * needs a fresh load().
 */
package com.pelnefen.game.ad.sigmob;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.BaseVideoAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;

public class SigmobFullVideoAD extends BaseVideoAd {
    private static final String TAG = SigmobFullVideoAD.class.getSimpleName();
    WindFullScreenVideoAd windFullScreenVideoAd;
    WindFullScreenAdRequest request;

    /**
     * Kept in a field so the same listener object is handed to the SDK on every load() call.
     */
    WindFullScreenVideoAdListener _fullScreenVideoAdListener = new WindFullScreenVideoAdListener() {
        @Override
        public void onFullScreenVideoAdPreLoadSuccess(String placementId) {
            // Preload outcomes are only logged; readiness is signalled by the load-success
            // callback below.
            LetoTrace.d(TAG, "onFullScreenVideoAdPreLoadSuccess");
        }

        @Override
        public void onFullScreenVideoAdPreLoadFail(String placementId) {
            LetoTrace.d(TAG, "onFullScreenVideoAdPreLoadFail");
        }

        @Override
        public void onFullScreenVideoAdLoadSuccess(String placementId) {
            LetoTrace.d(TAG, "onFullScreenVideoAdLoadSuccess");
            mFailed = false;
            loaded = true;
            loading = false;
            // Stops the timeout armed by startTimeout() in load(), now that the fetch has
            // finished.
            clearTimeout();
            if (mVideoAdListener != null) {
                mVideoAdListener.onAdLoaded(mAdInfo, 1);
            }
        }

        @Override
        public void onFullScreenVideoAdPlayStart(String placementId) {
            LetoTrace.d(TAG, "onFullScreenVideoAdPlayStart");
            // Restores the loaded state, then emits onPresent followed by onVideoStart, in that
            // order.
            mFailed = false;
            loaded = true;
            loading = false;
            if (mVideoAdListener != null) {
                mVideoAdListener.onPresent(mAdInfo);
            }
            if (mVideoAdListener != null) {
                mVideoAdListener.onVideoStart(mAdInfo);
            }
        }

        @Override
        public void onFullScreenVideoAdPlayEnd(String placementId) {
            LetoTrace.d(TAG, "onFullScreenVideoAdPlayEnd");
            if (mAdInfo != null) {
                // mAdInfo is marked as played to the end before the listener is notified, so the
                // flag is already set when onVideoComplete runs.
                mAdInfo.setVideoPlayEnd(true);
            }
            if (mVideoAdListener != null) {
                mVideoAdListener.onVideoComplete(mAdInfo);
            }
        }

        @Override
        public void onFullScreenVideoAdClicked(String placementId) {
            LetoTrace.d(TAG, "onFullScreenVideoAdClicked");
            if (mVideoAdListener != null) {
                mVideoAdListener.onClick(mAdInfo);
            }
        }

        @Override
        public void onFullScreenVideoAdClosed(String placementId) {
            LetoTrace.d(TAG, "onFullScreenVideoAdClosed");

            // All three flags go back to false because the shown ad is used up; the next show()
            // must follow a new load().
            loaded = false;
            loading = false;
            mFailed = false;

            if (mVideoAdListener != null) {
                mVideoAdListener.onDismissed(mAdInfo);
            }
        }

        @Override
        public void onFullScreenVideoAdLoadError(WindAdError windAdError, String placementId) {
            LetoTrace.d(TAG, "onFullScreenVideoAdLoadError:errorMessage = " + windAdError.getMessage());
            // A load error arriving after loaded is already true is ignored, so a delivered ad is
            // not turned into a failure. For example, a success followed by a late error leaves
            // loaded true and sends no onFailed.
            if (!loaded) {
                loaded = false;
                loading = false;
                mFailed = true;
                clearTimeout();
                if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mAdInfo, windAdError.getMessage());
                }
            }
        }

        @Override
        public void onFullScreenVideoAdPlayError(WindAdError windAdError, String placementId) {
            LetoTrace.d(TAG, "onFullScreenVideoAdPlayError:errorMessage = " + windAdError.getMessage());
            // Unlike a load error, a play error always clears loaded and reports the SDK message,
            // whatever the earlier state.
            loaded = false;
            loading = false;
            mFailed = true;
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mAdInfo, windAdError.getMessage());
            }
        }
    };


    public SigmobFullVideoAD(Context context, ViewGroup container, AdConfig adInfo, int adType, IVideoAdListener adListener) {
        super(context, container, adInfo, adType, adListener);
    }

    @Override
    protected void onInit() {
        LetoTrace.d(TAG, "onInit...");
        try {
            request = new WindFullScreenAdRequest(mPosId, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handlerTimeOut() {
        loaded = false;
        loading = false;
        if (mVideoAdListener != null) {
            mVideoAdListener.onFailed(mAdInfo, "load time out");
        }
    }

    @Override
    public void show() {
        LetoTrace.d(TAG, "show...");
        try {
            // Both show() and load() need an Activity. Any other context is reported as "context
            // need activity" without touching the SDK.
            if (mContext instanceof Activity) {
                // windFullScreenVideoAd is only assigned in load(); before it, the ad is not ready.
                if (windFullScreenVideoAd != null && windFullScreenVideoAd.isReady(request.getPlacementId())) {
                    windFullScreenVideoAd.show((Activity) mContext, request);
                } else if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mAdInfo, "ad is not ready");
                }
            } else if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mAdInfo, "context need activity");
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load() {
        LetoTrace.d(TAG, "load...");
        try {
            if (mContext instanceof Activity) {
                // The instance is fetched once and reused by later load() calls until destroy()
                // drops the reference.
                if (windFullScreenVideoAd == null) {
                    windFullScreenVideoAd = WindFullScreenVideoAd.sharedInstance();
                }
                if (windFullScreenVideoAd != null) {
                    windFullScreenVideoAd.setWindFullScreenVideoAdListener(_fullScreenVideoAdListener);
                    windFullScreenVideoAd.loadAd((Activity) mContext, request);
                }
                // loading is set and the timeout armed only after loadAd returns; a non-Activity
                // context skips both.
                loading = true;
                startTimeout();
            } else if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mAdInfo, "context need activity");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // Resets the fetch flags and drops the SDK reference, so the next load() fetches the
        // instance again.
        LetoTrace.d(TAG, "destroy...");
        try {
            loading = false;
            loaded = false;
            if (windFullScreenVideoAd != null) {
                windFullScreenVideoAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
