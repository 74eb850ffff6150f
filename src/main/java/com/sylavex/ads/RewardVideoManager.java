/*
 * Loads and shows a rewarded video by trying ad networks one after another, in the order of the
 * config's sort list. showAndLoad sets the static isLoading guard, shows a progress dialog and,
 * 400 ms later, walks a copy of that list. loadNextChannel removes the first channel it recognises
 * and starts that network with a listener from createChannelListener, which on error resumes the
 * walk on the same shrinking list. The walk ends when a video completes or no recognised channel
 * remains; each end clears isLoading, updates the dialog and tells the caller's listener.
 */
package com.sylavex.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fulishe.shadow.mediation.MediationManager;
import com.fulishe.shadow.mediation.api.MediationAdListener;
import com.fulishe.shadow.mediation.source.IRewardVideoMaterial;
import com.fulishe.shadow.mediation.source.LoadMaterialError;
import com.fulishe.shadow.mediation.source.SceneInfo;
import com.sylavex.adview.NewsDoneDialog;
import com.sylavex.cooperativestorelib.main.AdConfig;
import com.sylavex.cooperativestorelib.main.CallbackEntity;
import com.sylavex.cooperativestorelib.main.interfaces.IRewardVideoListener;
import com.sylavex.cooperativestorelib.main.interfaces.RewardVideoError;
import com.sylavex.cooperativestorelib.main.interfaces.RewardVideoResult;
import com.sylavex.dialog.FLSProgressDialog;
import com.sylavex.report.AdReporter;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 激励视频广告加载
 */
public class RewardVideoManager {

    /**
     * Set only by showAndLoad and cleared only when a video completes, the last channel fails, or
     * the list runs out; until then every further showAndLoad call just shows the toast. Direct
     * calls to loadWithChannels or the per-network loaders do not check it.
     */
    public static boolean isLoading = false;

    /**
     * The csj channel: builds a RewardVideoLoader for this request and starts it; the loader is
     * not kept.
     */
    public static void loadAd(Activity activity, AdConfig config, IRewardVideoListener callback) {
        RewardVideoLoader rewardVideoLoader = new RewardVideoLoader(activity, config, callback);
        rewardVideoLoader.loadAd();
    }

    /**
     * 按照广告渠道顺序加载广告，如果加载失败则继续加载
     */
    public static void loadWithChannels(Activity activity, AdConfig config, FLSProgressDialog progressDialog,
                                        NewsDoneDialog newsDialog, IRewardVideoListener listener, List<String> sortList) {
        loadNextChannel(activity, config, progressDialog, newsDialog, listener, sortList);
    }

    /**
     * 显示加载框后按渠道顺序加载激励视频，加载中重复调用会被忽略
     */
    public static void showAndLoad(Activity activity, CallbackEntity callbackEntity, IRewardVideoListener listener
            , NewsDoneDialog newsDialog) {
        if (activity == null) {
            return;
        }
        // Rejects a repeat tap while a walk is in progress. The guard is set before the delayed
        // post, so taps during the 400 ms wait are rejected too.
        if (isLoading) {
            Toast.makeText(activity, "正在加载激励视频，请不要重复点击", Toast.LENGTH_LONG).show();
            return;
        }
        isLoading = true;
        FLSProgressDialog progressDialog = new FLSProgressDialog(activity, "");
        progressDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // callbackEntity, its adConfig and adConfig.sort must be non-null when this runs.
                AdConfig adConfig = callbackEntity.adConfig;
                // a copy: the walk removes the channels it tries, and the config is used again
                List<String> sortList = new ArrayList<>(adConfig.sort);
                loadWithChannels(activity, adConfig, progressDialog, newsDialog, listener, sortList);
            }
        }, 400);
    }

    /**
     * Wraps the caller's listener for one channel attempt. remainingChannels is the same list
     * object loadNextChannel just removed this channel from, so a later error resumes where the
     * walk stopped. Each retry wraps the original delegate again rather than this wrapper, so
     * wrappers never nest.
     */
    public static IRewardVideoListener createChannelListener(Activity activity, AdConfig config, FLSProgressDialog progressDialog,
                                                             NewsDoneDialog newsDialog, IRewardVideoListener delegate,
                                                             List<String> remainingChannels) {

        return new IRewardVideoListener() {
            @Override
            public void onAdShow() {
                Log.d("RewardVideo", "onAdShow");
                if (delegate != null) {
                    delegate.onAdShow();
                }

                // Once a video is showing, the news dialog's content is hidden and the progress
                // dialog closed, both on the main looper. isLoading stays set until onComplete or
                // a final error.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (newsDialog != null && newsDialog.isShowing()) {
                            newsDialog.hideContent();
                        }
                        progressDialog.dismiss();
                    }
                });

            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onError(RewardVideoError error) {
                // With channels left, an error starts the next channel and nothing reaches the
                // delegate. The delegate sees an error only once the list is used up, after
                // isLoading has been cleared.
                if (remainingChannels.size() <= 0) {
                    isLoading = false;
                    if (delegate != null) {
                        delegate.onError(error);
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                    Log.d("RewardVideo", "onError = 1" + error.getMessage());
                } else {
                    Log.d("RewardVideo", "onError = 0" + error.getMessage());
                    loadWithChannels(activity, config, progressDialog, newsDialog, delegate, remainingChannels);
                }
            }

            @Override
            public void onComplete(RewardVideoResult result) {
                Log.d("RewardVideo", "onComplete = " + result.isVerified());
                // A finished video, verified or not, ends the walk, and later channels are not
                // tried.
                isLoading = false;
                if (delegate != null) {
                    delegate.onComplete(result);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }
        };
    }

    public static void loadNextChannel(Activity activity, AdConfig config, FLSProgressDialog progressDialog,
                                       NewsDoneDialog newsDialog, IRewardVideoListener listener, List<String> sortList) {
        // Takes the first channel it recognises in list order, removes it and starts that network.
        // Returning straight after the remove stops the for-each before the changed list throws
        // ConcurrentModificationException. Example: sort [x, gdt, csj] skips x and removes gdt,
        // leaving [x, csj]; a gdt error then removes csj, leaving [x]; a csj error finds only x,
        // clears the list and ends in the empty branch with error -1.
        if (sortList != null && sortList.size() > 0) {
            for (String channel : sortList) {
                if ("ks".equals(channel)) {
                    sortList.remove(channel);
                    loadKsAd(activity, config, createChannelListener(activity, config, progressDialog, newsDialog, listener,
                            sortList));
                    return;
                } else if ("gdt".equals(channel)) {
                    sortList.remove(channel);
                    loadGdtAd(activity, config, createChannelListener(activity, config, progressDialog, newsDialog, listener,
                            sortList));
                    return;
                } else if ("csj".equals(channel)) {
                    sortList.remove(channel);
                    loadAd(activity, config, createChannelListener(activity, config, progressDialog, newsDialog, listener,
                            sortList));
                    return;
                } else if ("df".equals(channel)) {
                    sortList.remove(channel);
                    loadDfAd(activity, config, createChannelListener(activity, config, progressDialog, newsDialog, listener,
                            sortList));
                    return;
                } else if ("pj".equals(channel)) {
                    sortList.remove(channel);
                    loadPjAd(activity, config, createChannelListener(activity, config, progressDialog, newsDialog, listener,
                            sortList));
                    return;
                } else if ("smb".equals(channel)) {
                    sortList.remove(channel);
                    loadSmbAd(activity, config, createChannelListener(activity, config, progressDialog, newsDialog, listener,
                            sortList));
                    return;
                }

            }
            // only channels this manager does not load are left: end as with an empty list
            sortList.clear();
            loadNextChannel(activity, config, progressDialog, newsDialog, listener, sortList);
        } else {
            // The empty-list end clears the guard, switches the dialog to its error state rather
            // than dismissing it, and reports error -1. progressDialog must be non-null here.
            isLoading = false;
            progressDialog.showError();
            if (listener != null) {
                listener.onError(new RewardVideoError(-1, "没有广告填充了"));
            }
        }

    }

    /**
     * The ks channel: reports the config to AdReporter, then creates a KsRewardVideoLoader for the
     * request; the instance is not kept here.
     */
    public static void loadKsAd(Activity activity, AdConfig config, IRewardVideoListener listener) {
        AdReporter.report(config);
        new KsRewardVideoLoader(activity, config, listener);
    }

    public static void loadGdtAd(Activity activity, AdConfig config, IRewardVideoListener listener) {
        new GdtRewardVideoAd().loadAd(activity, config, listener);
    }

    /**
     * The df channel fails at once with error -6 when the config, its df section, the video config
     * or advertIdentify is missing. The channel listener treats that like any load failure and
     * moves on to the next channel.
     */
    public static void loadDfAd(Activity activity, AdConfig config, IRewardVideoListener callback) {
        if (config == null || config.df == null || config.df.configVideo == null
                || TextUtils.isEmpty(config.df.configVideo.advertIdentify)) {
            if (callback != null) {
                callback.onError(new RewardVideoError(-6, "上海广告未配置"));
            }
            return;
        }
        SceneInfo reqInfo = new SceneInfo();
        reqInfo.setAdvSlotType(2);
        reqInfo.setPgtype(config.df.configVideo.advertIdentify);
        reqInfo.setOrientation(1);
        // The material is shown as soon as it loads, and onLoad returns whatever show returns.
        // Show, click and error events are forwarded as they are. Completion becomes
        // RESULT_VERIFIED when the SDK verified it and 0 otherwise, and a load failure becomes a
        // RewardVideoError with the SDK's code and message.
        MediationManager.getInstance().loadRewardVideoMaterial(config.df.configVideo.advertIdentify, false, reqInfo, new MediationAdListener<IRewardVideoMaterial>() {
            @Override
            public boolean onLoad(IRewardVideoMaterial material) {
                return material.show(activity, new com.fulishe.shadow.mediation.api.IRewardVideoListener() {
                    @Override
                    public void onAdShow() {
                        if (callback != null) {
                            callback.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if (callback != null) {
                            callback.onAdClick();
                        }
                    }

                    @Override
                    public void onError(com.fulishe.shadow.mediation.source.RewardVideoError error) {
                        if (callback != null) {
                            callback.onError(new RewardVideoError(error.code, error.getMessage()));
                        }
                    }

                    @Override
                    public void onComplete(com.fulishe.shadow.mediation.source.RewardVideoResult result) {
                        if (callback != null) {
                            callback.onComplete(new RewardVideoResult(result.isVerified() ? RewardVideoResult.RESULT_VERIFIED : 0));
                        }
                    }
                });
            }

            @Override
            public void onError(LoadMaterialError error) {
                if (callback != null) {
                    callback.onError(new RewardVideoError(error.getCode(), error.getLocalizedMessage()));
                }
            }
        });
    }

    /**
     * The pj channel: creates a PxRewardVideoAdapter for the request; the instance is not kept
     * here.
     */
    public static void loadPjAd(Activity activity, AdConfig config, IRewardVideoListener listener) {
        new PxRewardVideoAdapter(activity, config, listener);
    }

    /**
     * The smb channel fails at once with error -7 when the placement id is missing or empty.
     */
    public static void loadSmbAd(Activity activity, AdConfig config, IRewardVideoListener callback) {
        if (config == null || config.smb == null || config.smb.configVideo == null
                || TextUtils.isEmpty(config.smb.configVideo.advertId)) {
            if (callback != null) {
                callback.onError(new RewardVideoError(-7, "sigmob广告位未配置"));
            }
            return;
        }
        final WindRewardAdRequest request = new WindRewardAdRequest(config.smb.configVideo.advertId, "", new HashMap<>());
        // The listener is set on the shared ad object before the loadAd call at the end, so the
        // events of this load reach it.
        final WindRewardedVideoAd ad = WindRewardedVideoAd.sharedInstance();
        ad.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String s) {
                try {
                    // Shows the ad only when the placement reports ready. If it is not ready, or
                    // isReady throws IllegalArgumentException, nothing more reaches callback from
                    // this path.
                    boolean ready = ad.isReady(request.getPlacementId());
                    if (ready) {
                        ad.show(activity, request);
                    }
                } catch (IllegalArgumentException exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onVideoAdPreLoadSuccess(String s) {

            }

            @Override
            public void onVideoAdPreLoadFail(String s) {

            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String s) {
                if (callback != null) {
                    callback.onError(new RewardVideoError(windAdError.getErrorCode(), windAdError.getMessage()));
                }
            }

            @Override
            public void onVideoAdPlayStart(String s) {
                if (callback != null) {
                    callback.onAdShow();
                }
            }

            @Override
            public void onVideoAdPlayEnd(String s) {

            }

            // A playback error also reaches callback.onError, so under the channel listener it
            // starts the next channel even though the load itself succeeded.
            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String s) {
                if (callback != null) {
                    callback.onError(new RewardVideoError(windAdError.getErrorCode(), windAdError.getMessage()));
                }
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
                // Closing the ad ends the request. A completed view maps to RESULT_VERIFIED and
                // anything else to 0, and either result is delivered through onComplete.
                if (callback != null) {
                    callback.onComplete(new RewardVideoResult(windRewardInfo.isComplete() ? RewardVideoResult.RESULT_VERIFIED : 0));
                }
            }

            @Override
            public void onVideoAdClicked(String s) {
                if (callback != null) {
                    callback.onAdClick();
                }
            }
        });
        ad.loadAd(activity, request);
    }

}
