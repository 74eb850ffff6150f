/*
 * Shows a single-image interstitial ad in a dialog that does not close on outside touches, reports
 * its clicks and routes them by interaction type. The constructor builds the view tree and
 * registers a package install/uninstall receiver. show() loads the first image with Glide, shows
 * the dialog, pings the win notice URLs and reports exposure; with no ad data or no images it
 * hands the slot list to the change-ad listener instead. Touch coordinates recorded on press and
 * release are shared with click tracking, the package receiver and the download service. Type 2
 * and type 99 clicks bind and start a download service, and release() unregisters the receiver and
 * tears down the views.
 */
package com.cynetor.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cynetor.ad.listener.AdInteractionListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;
import com.cynetor.ad.managers.AdManager;
import com.cynetor.ad.models.Ad_Trackings;
import com.cynetor.ad.models.Meta_Group;
import com.cynetor.ad.service.APPDownloadService;
import com.cynetor.ad.service.PackagesBroadcastReceiver;

import java.util.List;

/**
 * 插屏广告控件
 */
public final class InterstitialAdView implements InteractionAd {

	/**
	 * Screen (raw) coordinates of the last touch on the ad image: indices 0 and 1 hold the down x
	 * and y, indices 2 and 3 hold the up x and y.
	 */
	float[] touchCoords = new float[4];
	/**
	 * Same layout as touchCoords, but measured relative to the ad image view instead of the
	 * screen.
	 */
	float[] touchLocalCoords = new float[4];
	Activity activity;

	private String slotId;
	Meta_Group adData;
	private Dialog dialog;
	RelativeLayout rootLayout;
	private ImageView closeButton, adImage, logoImage;
	String channelId, userId;

	AdInteractionListener interactionListener;

	// 下载
	APPDownloadService downloadService;
	/**
	 * Created on the first download click and reused by later binds; it is also the connection
	 * that is unbound once progress reaches 1.0.
	 */
	ServiceConnection downloadConnection;
	/**
	 * Holds the result of the latest bindService call and is cleared after unbinding, so
	 * unbindService runs at most once per successful bind.
	 */
	boolean serviceBound = false;

	AppDownloadListener downloadListener;
	AppInstallListener installListener;

	private RequestManager glideManager;

	private ChangeAdListener changeAdListener;
	/**
	 * List owned by the caller and handed to the change-ad listener. show() appends the
	 * interstitial tag at most once, and release() clears the list.
	 */
	private List<Object> adTypes;
	/**
	 * Set to 1 by setChangeAdListener and stays 0 until then.
	 */
	private int changeAdMode;

	PackagesBroadcastReceiver packagesReceiver;

	/**
	 * Builds the dialog and all views straight away, so show() only has to load images into them.
	 * Exceptions during setup are caught and reported with code 2000 when an interaction listener
	 * is present.
	 */
	public InterstitialAdView(Activity activity, String slotId, Meta_Group adData) {
		try {
			this.activity = activity;
			this.slotId = slotId;
			this.adData = adData;
			glideManager = Glide.with(activity);

			buildAdView();
		} catch (Exception e) {
			if (interactionListener != null) {
				this.interactionListener.onError(e.getMessage(), 2000);
			}
		}
	}

	/**
	 * Registers a fresh package receiver, then rebuilds the root layout and the dialog from
	 * scratch, dismissing any earlier dialog first.
	 */
	private void buildAdView() {
		packagesReceiver = new PackagesBroadcastReceiver();
		// 动态注册安装及卸载广播
		packagesReceiver.register(AdManager.getAdContext(activity));
		if (rootLayout != null) {
			rootLayout.removeAllViews();
		}
		rootLayout = new RelativeLayout(activity);

		if (dialog != null) {
			dismissDialog();
			dialog = null;
		}
		dialog = new Dialog(activity);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(rootLayout);
		adImage = new ImageView(activity);
		// Id 1 is the anchor that the close button's ALIGN_RIGHT and ALIGN_TOP rules and the
		// logo's ALIGN_BOTTOM rule refer to.
		adImage.setId(1);
		RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT); // 宽*高
		if (adData != null) {
			// With ad data present, the width is fixed to the material width in pixels and the
			// height wraps. adjustViewBounds then lets the height follow the image's aspect ratio.
			imageLayout.width = adData.getMaterial_Width();
			imageLayout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			adImage.setAdjustViewBounds(true);
		}
		imageLayout.addRule(RelativeLayout.CENTER_IN_PARENT); //图片居中
		rootLayout.addView(adImage, imageLayout);

		// 关闭按钮
		closeButton = new ImageView(activity);
		// The close button is 16dp square, converted to pixels for the current screen density.
		RelativeLayout.LayoutParams closeLayout = new RelativeLayout.LayoutParams(DensityUtils.dp2px(activity, 16), DensityUtils.dp2px(activity, 16));
		closeLayout.rightMargin = DensityUtils.dp2px(activity, 5);
		closeLayout.topMargin = DensityUtils.dp2px(activity, 5);
		closeLayout.addRule(RelativeLayout.ALIGN_RIGHT, 1); // 右齐平
		closeLayout.addRule(RelativeLayout.ALIGN_TOP, 1); // 上齐平
		rootLayout.addView(closeButton, closeLayout);

		// 广告标识
		logoImage = new ImageView(activity);
		RelativeLayout.LayoutParams logoLayout = new RelativeLayout.LayoutParams(DensityUtils.dp2px(activity, 12), DensityUtils.dp2px(activity, 12));
		logoLayout.leftMargin = DensityUtils.dp2px(activity, 4);
		logoLayout.bottomMargin = DensityUtils.dp2px(activity, 4);
		// The logo has only a vertical rule, so horizontally it sits at the layout's left edge
		// plus the 4dp margin.
		logoLayout.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		rootLayout.addView(logoImage, logoLayout);

		// 广告关闭
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (interactionListener != null) {
					interactionListener.onAdClosed();
				}
				dismissDialog();
			}
		});

		// 获取点击坐标
		adImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					//手按下时，设置按下的坐标
					touchCoords[0] = touchCoords[2] = event.getRawX();
					touchCoords[1] = touchCoords[3] = event.getRawY();
					touchLocalCoords[0] = touchLocalCoords[2] = event.getX();
					touchLocalCoords[1] = touchLocalCoords[3] = event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					touchCoords[2] = event.getRawX();
					touchCoords[3] = event.getRawY();
					touchLocalCoords[2] = event.getX();
					touchLocalCoords[3] = event.getY();
				}
				// Returning false leaves the event unconsumed, so the click listener still fires
				// after the coordinates are recorded.
				return false;
			}
		});

		// 广告点击
		adImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (interactionListener != null) {
					interactionListener.onAdClicked(adData.getInteraction_Type());
				}

				// The click tracking URLs receive both coordinate arrays and the root layout's
				// current width and height.
				TrackingUtils.sendNoticeUrls(adData.getClick_Track(), touchCoords, touchLocalCoords,
						activity, rootLayout.getWidth(), rootLayout.getHeight());

				// 更新安装广播的上报参数
				if (packagesReceiver != null) {
					// Gives the receiver this click's tracking data and position, so install
					// events reported later carry the same context.
					packagesReceiver.setTrackingData(adData.getAd_Trackings(),
							touchCoords, touchLocalCoords,
							adData.getRequest_Id());
				}

				// Any other interaction type only gets the shared reporting above, and then the
				// dialog closes.
				switch (adData.getInteraction_Type()) {
					case 1: // 浏览器打开
						TrackingUtils.openWebActivity(activity, adData.getClick_Url(), "interstitial", userId, channelId);
						break;
					case 2: // 下载
						startDownloadService(adData.getClick_Url(), adData);
						break;
					// The click event is always reported first. An empty deeplink, or one that
					// fails to open, then reports the failure event and falls back to the web
					// page; a deeplink that opens reports the success event.
					case 6: // deeplink
						// 上报click
						TrackingUtils.sendTrackingEventWithAgent(activity, adData.getAd_Trackings(), 10000,
								touchCoords, touchLocalCoords, rootLayout.getWidth(), rootLayout.getHeight());
						// deeplink为空
						if (AdUtils.isBlankOrNull(adData.getDeeplink())) {
							TrackingUtils.sendTrackingEventWithAgent(activity, adData.getAd_Trackings(), 10002,
									touchCoords, touchLocalCoords, rootLayout.getWidth(), rootLayout.getHeight());
							TrackingUtils.openWebActivity(activity, adData.getClick_Url(), "interstitial", userId, channelId);
						} else {
							if (AdUtils.openUrlInBrowser(activity, adData.getDeeplink())) { // deeplink可用
								// 上报deeplink成功
								TrackingUtils.sendTrackingEventWithAgent(activity, adData.getAd_Trackings(), 10001,
										touchCoords, touchLocalCoords, rootLayout.getWidth(), rootLayout.getHeight());
							} else {
								// 上报deeplink失败
								TrackingUtils.sendTrackingEventWithAgent(activity, adData.getAd_Trackings(), 10002,
										touchCoords, touchLocalCoords, rootLayout.getWidth(), rootLayout.getHeight());
								// 跳转浏览器
								TrackingUtils.openWebActivity(activity, adData.getClick_Url(), "interstitial", userId, channelId);
							}
						}
						break;
					case 99: // 解析点击链接后下载
						// Element 0 of the resolved result becomes the download URL, and element 1
						// replaces the __CLICK_ID__ placeholder in every tracking URL. A null
						// result skips both the rewrite and the download.
						String[] parameters = AdRequestClient.getInstance().resolveDstLink(adData.getClick_Url());
						if (parameters != null) {
							for (int i = 0;  i < adData.getAd_Trackings().size(); i++) {
								Ad_Trackings trackings = adData.getAd_Trackings().get(i);
								List<String> urls = trackings.getTrackingUrls();
								for (int j = 0; j < urls.size(); j++) {
									String beforeClickId = urls.get(j);
									String afterClickId = beforeClickId.replace("__CLICK_ID__", parameters[1]);
									// Each tracking URL list is rewritten in place. For example, a
									// URL ending in cid=__CLICK_ID__ becomes cid= followed by
									// parameters[1]. The set call on the outer list then stores
									// the same object back.
									urls.set(j, afterClickId);
								}
								adData.getAd_Trackings().set(i, trackings);
							}

							startDownloadService(parameters[0], adData);
						}
						break;
				}

				// The dialog closes after every click, whatever the interaction type.
				dismissDialog();
			}
		});
	}


	/**
	 * Needs the views built by the constructor. The receive callback fires before the image is
	 * requested, and exposure is reported after the win notices are pinged. A finishing activity
	 * skips dialog.show(), but the rest of the sequence still runs.
	 */
	@Override
	public void show() {
		if (adData != null) {
			if (!AdUtils.isListEmpty(adData.getImage_Srcs())) {
				if (interactionListener != null) {
					interactionListener.onAdReceiv();
				}

				glideManager.load(adData.getImage_Srcs().get(0)).into(adImage);
				if (!activity.isFinishing() && dialog != null) {
					dialog.show();
				}

				closeButton.setImageResource(R.mipmap.yc);

				if (AdUtils.isBlankOrNull(adData.getMob_adlogo())) {
					logoImage.setImageResource(R.mipmap.zh_logo);
				} else {
					glideManager.load(adData.getMob_adlogo()).into(logoImage);
				}

				TrackingUtils.pingTrackingUrls(adData.getWin_Notice_Urls());

				if (interactionListener != null) {
					interactionListener.onAdExposure();
				}
			} else {
				if (changeAdListener != null) {
					// The tag is added only once, so repeated failed shows don't duplicate it in
					// the caller's list.
					if (!AdUtils.listContainsString(adTypes, "InterstitialZh")) {
						adTypes.add("InterstitialZh");
					}
					changeAdListener.changeAd(adTypes, changeAdMode);
				}
			}
		} else {
			if (changeAdListener != null) {
				if (!AdUtils.listContainsString(adTypes, "InterstitialZh")) {
					adTypes.add("InterstitialZh");
				}
				changeAdListener.changeAd(adTypes, changeAdMode);
			}
		}
	}

	/**
	 * Dismisses only a dialog that is currently showing, so repeated calls do nothing.
	 */
	void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}


	@Override
	public void setInteractionListener(AdInteractionListener adListener) {
		this.interactionListener = adListener;
	}

	/**
	 * 设置下载监听
	 */
	@Override
	public void setDownloadListener(AppDownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	@Override
	public void setInstallListener(AppInstallListener installListener) {
		this.installListener = installListener;
		// Forwards the listener to the receiver created in the constructor, so install events
		// reach it.
		this.packagesReceiver.installListener = installListener;
	}

	@Override
	public void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> adTypes) {
		this.changeAdListener = changeAdListener;
		this.adTypes = adTypes;
		this.changeAdMode = 1;
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/**
	 * Clears the caller's adTypes list, closes the dialog, unregisters the receiver and removes
	 * all views. Any failure is reported with code 29914.
	 */
	@Override
	public void release() {
		try {
			AdUtils.clearList(adTypes);
			dismissDialog();
			if (packagesReceiver != null) {
				packagesReceiver.unregister();
			}
			if (rootLayout != null) {
				rootLayout.removeAllViews();
			}
		} catch (Exception e) {
			if (interactionListener != null) {
				this.interactionListener.onError(e.getMessage(), 29914);
			}
		}
	}


	/**
	 * On first use, binds and starts the download service, passing the URL and package name as
	 * extras. Once the service reference exists, later calls start no new download; they only ask
	 * the service to report the install result when its APK path is non-empty.
	 */
	private void startDownloadService(String downloadUrl, final Meta_Group adData) {
		if (downloadService == null) {
			if (downloadConnection == null) {
				// The adData captured here is the one from the first call, because the connection
				// is created once and then reused.
				downloadConnection = new ServiceConnection() {
					@Override
					public void onServiceConnected(ComponentName name, IBinder service) {
						downloadService = ((APPDownloadService.ServiceBinder) service).getService();
						downloadService.downloadListener = downloadListener;
						downloadService.setTrackingData(adData.getAd_Trackings(), touchCoords, touchLocalCoords);

						APPDownloadService.setOnProgressListener(new APPDownloadService.ProgressListener() {
							@Override
							public void onStarted() {
								//这里设置监听时等待绑定成功（onServiceConnected()方法被调用后）进行状态回调
								// 1000-下载开始
								TrackingUtils.sendTrackingEventWithAgent(activity, adData.getAd_Trackings(), 1000,
										touchCoords, touchLocalCoords, rootLayout.getWidth(), rootLayout.getHeight());

								if (downloadListener != null) {
									downloadListener.onDownloadActive(adData.getApp_Package());
								}
							}

							@Override
							public void onProgress(float progress) {
								// Only an exact progress of 1.0 unbinds. Because the service was
								// also started with startService, it keeps running after the
								// unbind.
								if (progress == 1.0f) {
									if (serviceBound) {
										AdManager.getAdContext(activity).unbindService(downloadConnection);
										serviceBound = false;
									}
								}
							}
						});

						downloadService.setInstallListener(packagesReceiver, installListener);
						downloadService.trackingKey = adData.getRequest_Id();
					}

					@Override
					public void onServiceDisconnected(ComponentName name) {
					}
				};
			}
			Intent downloadIntent = new Intent(AdManager.getAdContext(activity), APPDownloadService.class);
			downloadIntent.putExtra("download_url", downloadUrl);
			downloadIntent.putExtra("app_name", adData.getApp_Package());

			serviceBound = AdManager.getAdContext(activity).bindService(downloadIntent, downloadConnection, Context.BIND_AUTO_CREATE);
			//启动Service，保证Service在后台长期运行（即使Activity和绑定此Service的Call退出了也不会被关闭）
			AdManager.getAdContext(activity).startService(downloadIntent);
		} else {
			if (!TextUtils.isEmpty(APPDownloadService.getApkPath())) {
				downloadService.reportInstallResult(AdManager.getAdContext(activity));
			}
		}
	}

}
