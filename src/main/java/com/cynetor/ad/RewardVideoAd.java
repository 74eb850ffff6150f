/*
 * Loads a reward video ad and launches it in one of two full-screen activities, picking the
 * portrait or the landscape one from the slot's configured size. Listeners, the user id and the
 * channel id are pushed into static setters on both activity classes, and the constructor gives
 * them a shared package install receiver. Ad data comes in through setAdData, or through a fresh
 * request in showOn when the data is missing or close to its reload time. checkAndLoad then
 * reports a load, starts the activity, or hands the slot list to the change-ad listener, and
 * release() clears that list and unregisters the receiver.
 */
package com.cynetor.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cynetor.ad.listener.AdRewardVideoListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;
import com.cynetor.ad.listener.TriggerCallBack;
import com.cynetor.ad.managers.AdManager;
import com.cynetor.ad.models.Meta_Group;
import com.cynetor.ad.models.SdkAdInfo;
import com.cynetor.ad.service.PackagesBroadcastReceiver;
import com.cynetor.ad.tsdk.cynetor.ui.ZHRewardVideo2Activity;
import com.cynetor.ad.tsdk.cynetor.ui.ZHRewardVideoActivity;

import java.util.List;

/**
 * 激励视频广告
 */
public final class RewardVideoAd implements OwnRewardVideoAd {

	Meta_Group adData;
	/**
	 * Slot configuration stored under key 99 in the slot's map; here it only decides the
	 * orientation.
	 */
	private SdkAdInfo adInfo;
	String adRequestId;
	// 是否竖屏
	private boolean isPortrait = true;
	private int adSlot;
	ChangeAdListener changeAdListener;
	private String userId, channelId;
	private Activity activity;
	private Context context;

	AdRewardVideoListener rewardVideoListener;
	private AppDownloadListener downloadListener;
	private AppInstallListener installListener;

	private PackagesBroadcastReceiver packagesReceiver;

	/**
	 * List owned by the caller. The reward video tag is added at most once before each change-ad
	 * callback, and release() clears the list.
	 */
	List<Object> adTypes;
	int changeAdMode;

	public RewardVideoAd(Context context, int adSlot, String adRequestId) {
		try {
			this.context = context;

			this.adRequestId = adRequestId;
			this.adSlot = adSlot;
			// If the slot has no entry in the map, this line throws. That skips receiver
			// registration and lands in the outer catch.
			this.adInfo = AdServerConfig.sdkAdInfoMap.get(this.adSlot).get(99);

			// 注册广播
			try {
				packagesReceiver = new PackagesBroadcastReceiver();
				// 1. 动态注册安装及卸载广播
				packagesReceiver.register(AdManager.getAdContext(context));
				packagesReceiver.installListener = installListener;
				// 设置监听
				ZHRewardVideoActivity.setPackagesBroadcastReceiver(packagesReceiver);
				ZHRewardVideo2Activity.setPackagesReceiver(packagesReceiver);

				if (adInfo != null) {
					// Without slot configuration, the orientation stays at its default of
					// portrait.
					isPortrait = AdUtils.isPortrait(adInfo.getWidth(), adInfo.getHeight());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			if (rewardVideoListener != null) {
				this.rewardVideoListener.onError(e.getMessage(), 29961);
			}
		}
	}


	@Override
	public void show() {
		try {
			// Launches from the stored context with whatever data is held; no new request is made,
			// even if the data is stale.
			startRewardVideoActivity(null);
		} catch (Exception e) {
			if (rewardVideoListener != null) {
				this.rewardVideoListener.onError(e.getMessage(), 29964);
			}
		}
	}

	@Override
	public void showOn(final Activity activity) {
		try {
			// A request is made when there is no data, or when elapsedRealtime is within one
			// second of the reload time. For example, a reload time of 60000 ms with the clock at
			// 59500 ms triggers a request. A reload time of 0 or less never triggers one.
			if (adData == null || (adData.getReloadTime() > 0 &&
					SystemClock.elapsedRealtime() >= adData.getReloadTime() - 1000)) {
				// The callback replaces adRequestId and keeps the first returned group, or null if
				// none came back. It then checks the data and shows it on the given activity,
				// without firing the load callback.
				AdRequestClient.getInstance().requestAdAtEndpoint(AdRequestConfig.rewardVideoUrl, context, this.adSlot, 6, 0, new TriggerCallBack() {
					@Override
					public void onTrigger(Object info1, Object info2, Object info3) {
						adRequestId = (String) info1;
						if (info2 != null && ((List) info2).size() > 0) {
							adData = ((List<Meta_Group>) info2).get(0);
						} else {
							adData = null;
						}

						checkAndLoad(true, activity, false);
					}
				});
			} else {
				startRewardVideoActivity(activity);
			}
		} catch (Exception e) {
			if (rewardVideoListener != null) {
				this.rewardVideoListener.onError(e.getMessage(), 29967);
			}
		}
	}

	@Override
	public void setRewardVideoListener(AdRewardVideoListener listener) {
		this.rewardVideoListener = listener;

		// Pushed into both activity classes through their static setters; the other setters below
		// follow the same pattern.
		ZHRewardVideoActivity.setAdRewardVideoListener(this.rewardVideoListener);
		ZHRewardVideo2Activity.setRewardListener(this.rewardVideoListener);
	}

	/**
	 * 设置下载监听
	 */
	@Override
	public void setDownloadListener(AppDownloadListener downloadListener) {
		this.downloadListener = downloadListener;
		ZHRewardVideoActivity.setAppDownloadListener(downloadListener);
		ZHRewardVideo2Activity.setDownloadListener(downloadListener);
	}

	@Override
	public void setInstallListener(AppInstallListener installListener) {
		this.installListener = installListener;
		ZHRewardVideoActivity.setAppInstallListener(installListener);
		ZHRewardVideo2Activity.setInstallListener(installListener);
	}

	@Override
	public void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> adTypes) {
		this.changeAdListener = changeAdListener;
		this.adTypes = adTypes;
		this.changeAdMode = 1;
	}

	@Override
	public void setAdData(Meta_Group adData) {
		try {
			this.adData = adData;
			// Checks the data without showing it, and reports onAdLoad when a video URL is
			// present.
			checkAndLoad(false, null, true);
		} catch (Exception e) {
			if (rewardVideoListener != null) {
				this.rewardVideoListener.onError(e.getMessage(), 29964);
			}
		}
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
		ZHRewardVideoActivity.setAppId(this.userId);
		ZHRewardVideo2Activity.setWebTitle(this.userId);
	}

	@Override
	public void setChannelId(String channelId) {
		this.channelId = channelId;
		ZHRewardVideoActivity.setAppKey(this.channelId);
		ZHRewardVideo2Activity.setWebColor(this.channelId);
	}

	@Override
	public void release() {
		try {
			AdUtils.clearList(adTypes);
			if (packagesReceiver != null) {
				packagesReceiver.unregister();
			}
		} catch (Exception e) {
			if (rewardVideoListener != null) {
				this.rewardVideoListener.onError(e.getMessage(), 29966);
			}
		}
	}

	/**
	 * 检查加载
	 */
	void checkAndLoad(final boolean isShow, final Activity activity, final boolean refresh) {
		// The check runs on the main thread. adData with an empty video URL is treated like
		// missing data and passed to the change listener.
		ThreadPoolHelper.postToMainThread(new ThreadPoolHelper.Callback() {

			@Override
			public void onComplete() {
				// When no change-ad listener is set, both the missing-data case and the blank-URL
				// case end without any callback.
				if (adData == null) {
					if (changeAdListener != null) {
						if (!AdUtils.listContainsString(adTypes, "RewardVideoZh")) {
							adTypes.add("RewardVideoZh");
						}
						changeAdListener.changeAd(adTypes, changeAdMode);
					}
					return;
				}

				if (!AdUtils.isBlankOrNull(adData.getVideo_Url())) {
					// refresh is true only when called from setAdData, and isShow only from
					// showOn's request callback.
					if (refresh) {
						if (rewardVideoListener != null) {
							rewardVideoListener.onAdLoad();
						}
					}

					if (isShow) {
						startRewardVideoActivity(activity);
					}
				} else {
					if (changeAdListener != null) {
						if (!AdUtils.listContainsString(adTypes, "RewardVideoZh")) {
							adTypes.add("RewardVideoZh");
						}
						changeAdListener.changeAd(adTypes, changeAdMode);
					}
				}

			}

		});
	}



	/**
	 * Reports onNoAd when no data is held. Otherwise it starts the portrait or landscape activity,
	 * passing the ad data and the orientation as extras.
	 */
	void startRewardVideoActivity(Activity act) {
		try {
			if (adData == null) {
				if (rewardVideoListener != null) {
					rewardVideoListener.onNoAd();
				}
				return;
			}

			// 启动
			if (act == null) {
				// Without an activity, the context starts the activity; a non-activity context
				// needs FLAG_ACTIVITY_NEW_TASK. Failures here are only printed.
				int newTask = context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK;
				if (isPortrait) {
					context.startActivity(new Intent(
							context, ZHRewardVideoActivity.class)
							.putExtra("adData", adData).putExtra("isPortrait", isPortrait).addFlags(newTask));
				} else {
					context.startActivity(new Intent(
							context, ZHRewardVideo2Activity.class)
							.putExtra("adData", adData).putExtra("isPortrait", isPortrait).addFlags(newTask));
				}
			} else {
				this.activity = act;

				if (isPortrait) {
					act.startActivity(new Intent(act, ZHRewardVideoActivity.class)
							.putExtra("adData", adData).putExtra("isPortrait", isPortrait));
				} else {
					act.startActivity(new Intent(act, ZHRewardVideo2Activity.class)
							.putExtra("adData", adData).putExtra("isPortrait", isPortrait));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
