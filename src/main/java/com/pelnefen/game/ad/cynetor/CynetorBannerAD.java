/*
 * Adapts the Cynetor banner view to the host's BaseAd lifecycle. onInit builds one banner listener
 * and one download listener. load creates a BannerView inside mContainer on its first call and
 * reuses it on later calls. The banner callbacks turn SDK events into updates of the shared
 * loaded/loading/mFailed flags and calls on the host IAdListener. onInit must run before load,
 * because load hands the listener fields to the view as they are at that moment.
 */
package com.pelnefen.game.ad.cynetor;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.cynetor.ad.listener.AdBannerListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.vo.view.AdsView;
import com.cynetor.ad.vo.view.BannerView;

public class CynetorBannerAD extends BaseAd {
	private static final String TAG = CynetorBannerAD.class.getSimpleName();

	/**
	 * Created by the first load() that finds both a container and an Activity context; while it is
	 * null, show() does nothing and destroy() has nothing to release.
	 */
	BannerView bannerAd = null;
	AdBannerListener bannerListener;
	AppDownloadListener downloadListener;

	public CynetorBannerAD(Context context, ViewGroup adContainer, AdConfig adConfig, int adType, IAdListener adListener)
	{
		super(context, adContainer, adConfig, adType, adListener);
	}

	@Override
	protected void onInit() {
		try {
			bannerListener = new AdBannerListener() {
				
				// Success path: clears the failure flag, marks the ad loaded and reports exactly
				// one ad (count 1) to the host.
				@Override
				public void onAdReceiv() {
					LetoTrace.d(TAG, "onAdReceiv");
					mFailed = false;
					loaded = true;
					loading = false;
					if (mAdListener != null) {
						mAdListener.onAdLoaded(mAdInfo, 1);
					}
				}
				
				// A no-fill is treated as a failure, so the flags end as loaded=false,
				// mFailed=true, and the host gets the fixed reason "noAd".
				@Override
				public void onNoAd() {
					LetoTrace.d(TAG, "onNoAd");
					loaded = false;
					loading = false;
					mFailed = true;
					if (mAdListener != null) {
						mAdListener.onFailed(mAdInfo, "noAd");
					}
				}
				
				@Override
				public void onAdExposure() {
					LetoTrace.d(TAG, "onAdExposure");
					if (mAdListener != null) {
						mAdListener.onPresent(mAdInfo);
					}
				}
				
				@Override
				public void onAdClicked(int interactionType) {
					LetoTrace.d(TAG, "onAdClicked:"+interactionType);
					if (mAdListener != null) {
						mAdListener.onClick(mAdInfo);
					}
				}
				
				// Marks playback as ended and resets all three flags so a later load starts from a
				// clean state, then reports the dismissal; onAdDismiss below does exactly the
				// same.
				@Override
				public void onAdClosed() {
					LetoTrace.d(TAG, "onAdClose");
					if (mAdInfo != null) {
						mAdInfo.setVideoPlayEnd(true);
					}
				    loaded = false;
					loading = false;
					mFailed = false;
				    if (mAdListener != null) {
				    	mAdListener.onDismissed(mAdInfo);
				    }
				}
				
				// Only the SDK message reaches the host; the error code is written to the log and
				// nowhere else.
				@Override
				public void onError(String errormsg, int errorcode) {
					LetoTrace.e(TAG, "errorMsg:" + errormsg + ",errorCode:" + errorcode);
				    loaded = false;
					loading = false;
					mFailed = true;
					if (mAdListener != null)
						mAdListener.onFailed(mAdInfo, errormsg);
				}

				@Override
				public void onAdDismiss() {
					LetoTrace.d(TAG, "onAdClose");
					if (mAdInfo != null) {
						mAdInfo.setVideoPlayEnd(true);
					}
				    loaded = false;
					loading = false;
					mFailed = false;
				    if (mAdListener != null) {
				    	mAdListener.onDismissed(mAdInfo);
				    }
				}
			};
			
			// Download events are only logged; they change no flags and raise no host callbacks.
			downloadListener = new AppDownloadListener() {

				@Override
				public void onDownloadActive(String appName) {
					LetoTrace.d(TAG, "onDownloadActive -- appName:" + appName);
				}

				@Override
				public void onDownloadPaused(String appName) {
					LetoTrace.d(TAG, "onDownloadPaused -- appName:" + appName);
					
				}

				@Override
				public void onDownloadFinished(String appName) {
					LetoTrace.d(TAG, "onDownloadFinished -- appName:" + appName);
					
				}

				@Override
				public void onInstalled(String appName, String appPackage) {
					LetoTrace.d(TAG, "onInstalled -- appName:" + appName + ",pkgName:" + appPackage);
					
				}

				@Override
				public void onDownloadFailed(String appName) {
					LetoTrace.d(TAG, "onDownloadFailed -- appName:" + appName);
					
				}

				@Override
				public void onProgress(float progress) {
					LetoTrace.d(TAG, "onProgress -- value:" + progress);
				}

				@Override
				public void onOpenApped() {
					LetoTrace.d(TAG, "onOpenApped");
				}
			};
		} catch (Throwable e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Reports the fixed reason "load time out" and leaves the loading flags untouched.
	 */
	@Override
	protected void handlerTimeOut() {
		if (mAdListener != null)
			mAdListener.onFailed(mAdInfo, "load time out");
	}

	@Override
	public void show() {
		try {
			if (bannerAd != null ) {
				LetoTrace.d(TAG, "cynetor bannerad show");
				bannerAd.showAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Both branches end in showAd(), so one call loads and displays together; the outcome arrives
	 * later through bannerListener rather than as a return value.
	 */
	@Override
	public void load() {
				try {
					if(mContainer != null) {
						if(bannerAd == null) {
							if(mContext instanceof Activity) {
								// An empty position id is read as "0" before parsing, e.g. ""
								// gives 0 and "1024" gives 1024; a non-numeric id makes parseInt
								// throw, and the catch below prints it.
								String posId = mPosId.equals("")?"0":mPosId;
								bannerAd = AdsView.initBanner((Activity)mContext,mContainer,Integer.parseInt(posId),true);
								bannerAd.setAdListener(bannerListener);
								bannerAd.setRefresh(0);
								bannerAd.setDownloadListener(downloadListener);

								bannerAd.showAd();
							}else {
								if(mAdListener!=null) {
									mAdListener.onFailed(mAdInfo,"context need activity");
								}
								return;
							}
						}
						else {
							// The reuse path attaches the same listeners and settings again before
							// showing.
							bannerAd.setAdListener(bannerListener);
							bannerAd.setRefresh(0);
							bannerAd.setDownloadListener(downloadListener);

							bannerAd.showAd();
						}
						if(bannerAd!=null) {
							LetoTrace.d(TAG, "cynetor bannerad load");
						}
					}else {
						// A missing container is only logged; the host listener is not told.
						LetoTrace.e(TAG, "cynetor bannerad loadfail : because mContainer is null");
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
	}

	/**
	 * Clears loading and loaded before releasing the view; mFailed keeps its last value and the
	 * bannerAd reference is kept.
	 */
	@Override
	public void destroy() {
		try {
			loading = false;
			loaded = false;
			if (bannerAd != null) {
				bannerAd.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
