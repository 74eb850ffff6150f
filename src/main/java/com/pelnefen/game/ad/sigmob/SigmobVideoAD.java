/*
 * Adapts the Sigmob rewarded video ad to BaseVideoAd. onInit builds a WindRewardAdRequest for
 * mPosId. load() binds the SDK instance to the listener field and starts a fetch plus a timeout.
 * show() plays only when the placement is ready. The listener keeps the inherited loaded, loading
 * and mFailed flags in step with SDK events and forwards each event to mVideoAdListener. The
 * reward result arrives with the close event, where a completed view marks mAdInfo as played to
 * the end.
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
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

public class SigmobVideoAD extends BaseVideoAd {
    private static final String TAG = SigmobVideoAD.class.getSimpleName();

    WindRewardedVideoAd windRewardedVideoAd;
    WindRewardAdRequest request;

    /**
     * Held in a field so load() can register the same listener object each time and destroy() can
     * unhook it.
     */
    WindRewardedVideoAdListener _rewardedVideoAdListener = new WindRewardedVideoAdListener() {
        @Override
        public void onVideoAdPreLoadSuccess(String placementId) {
            // Preload outcomes are only logged; readiness comes from onVideoAdLoadSuccess.
            LetoTrace.d(TAG, "onVideoAdPreLoadSuccess");

        }

        @Override
        public void onVideoAdPreLoadFail(String placementId) {
            LetoTrace.d(TAG, "onVideoAdPreLoadFail");

        }

        @Override
        public void onVideoAdLoadSuccess(String placementId) {
            LetoTrace.d(TAG, "onVideoAdLoadSuccess");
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
        public void onVideoAdPlayStart(String placementId) {
            LetoTrace.d(TAG, "onVideoAdPlayStart");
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
        public void onVideoAdPlayEnd(String placementId) {
            LetoTrace.d(TAG, "onVideoAdPlayEnd");
            // Sets the play-end flag on mAdInfo before onVideoComplete, so the listener already
            // sees it.
            if (mAdInfo != null) {
                mAdInfo.setVideoPlayEnd(true);
            }

            if (mVideoAdListener != null) {
                mVideoAdListener.onVideoComplete(mAdInfo);
            }
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            LetoTrace.d(TAG, "onVideoAdClicked");
            if (mVideoAdListener != null) {
                mVideoAdListener.onClick(mAdInfo);
            }
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
            LetoTrace.d(TAG, "onVideoAdClosed:isComplete = " + windRewardInfo.isComplete());
            // The play-end flag can also be set here, from the SDK's reward result. An incomplete
            // view leaves any earlier value untouched rather than clearing it.
            if (windRewardInfo.isComplete() && mAdInfo != null) {
                mAdInfo.setVideoPlayEnd(true);
            }
            // Closing uses up the ad, so all flags are cleared and another load() is needed before
            // the next show().
            loaded = false;
            loading = false;
            mFailed = false;

            if (mVideoAdListener != null) {
                mVideoAdListener.onDismissed(mAdInfo);
            }
        }

        @Override
        public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
            LetoTrace.d(TAG, "onVideoAdLoadError:errorMessage = " + windAdError.getMessage());
            // For example, after onVideoAdLoadSuccess sets loaded to true, a later load error only
            // takes the else branch and is logged. Before a success, the error clears the flags,
            // stops the timeout and reports the SDK message.
            if (!loaded) {
                loaded = false;
                loading = false;
                mFailed = true;
                clearTimeout();
                if (mVideoAdListener != null) {
                    mVideoAdListener.onFailed(mAdInfo, windAdError.getMessage());
                }
            } else {
                LetoTrace.d(TAG, "ad loaded: skip the onVideoAdLoadError:errorMessage = " + windAdError.getMessage());
            }
        }

        @Override
        public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
            LetoTrace.d(TAG, "onVideoAdPlayError:errorMessage = " + windAdError.getMessage());
            // A play error always clears loaded and reports, regardless of the earlier load state.
            loaded = false;
            loading = false;
            mFailed = true;
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mAdInfo, windAdError.getMessage());
            }
        }

    };

    public SigmobVideoAD(Context context, ViewGroup container, AdConfig adInfo, int adType, IVideoAdListener adListener) {
        super(context, container, adInfo, adType, adListener);
    }

    @Override
    protected void onInit() {
        try {
            request = new WindRewardAdRequest(mPosId, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handlerTimeOut() {
        // Clears the fetch flags but leaves mFailed as it was, then reports "load time out".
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
            // A non-Activity context is reported as "context need activity" without touching the
            // SDK.
            if (mContext instanceof Activity) {
                // Requires load() first; otherwise windRewardedVideoAd is null and the ad is not ready.
                if (windRewardedVideoAd != null && windRewardedVideoAd.isReady(request.getPlacementId())) {
                    windRewardedVideoAd.show((Activity) mContext, request);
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
                // The instance is obtained once and reused until destroy() clears the reference.
                if (windRewardedVideoAd == null) {
                    windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
                }
                if (windRewardedVideoAd != null) {
                    windRewardedVideoAd.setWindRewardedVideoAdListener(_rewardedVideoAdListener);
                }
                windRewardedVideoAd.loadAd((Activity) mContext, request);
                // loading and the timeout are set only after loadAd returns, so a throw from
                // loadAd leaves neither set.
                loading = true;
                startTimeout();
            } else if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mAdInfo, "context need activity");
            }
        } catch (Exception e) {
            // A thrown exception is reported to the listener with its localized message appended
            // to "load exception ".
            e.printStackTrace();
            if (mVideoAdListener != null) {
                mVideoAdListener.onFailed(mAdInfo, "load exception " + e.getLocalizedMessage());
            }
        }

    }

    @Override
    public void destroy() {
        try {
            // Flags are reset first. The listener is then detached from the SDK instance before
            // the reference is dropped, so the next load() fetches and binds the instance again.
            loading = false;
            loaded = false;
            if (windRewardedVideoAd != null) {
                windRewardedVideoAd.setWindRewardedVideoAdListener(null);
                windRewardedVideoAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
