/*
 * Adapts the Cynetor splash view to BaseAd. onInit builds the splash and download listeners. load
 * always creates a new SplashView in mContainer and starts it; show creates one only when none
 * exists, then makes the container visible. Splash callbacks are forwarded to IAdListener: skip
 * and dismissal both become onDismissed, timeout and no-fill both become onFailed, and only
 * onError touches a shared flag. Listeners are attached as they are when a view is created, so
 * onInit must run first.
 */
package com.pelnefen.game.ad.cynetor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.cynetor.ad.listener.AdSplashListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.vo.view.AdsView;
import com.cynetor.ad.vo.view.SplashView;

public class CynetorSplashAD extends BaseAd {

	private static final String TAG = CynetorSplashAD.class.getSimpleName();

	/**
	 * Replaced on every load(); show() reuses it when it is already set.
	 */
	SplashView splashAd = null;

	AppDownloadListener downloadListener;

	AdSplashListener listener;

	public CynetorSplashAD(Context context, ViewGroup adContainer, AdConfig adConfig, int adType, IAdListener adListener) {
		super(context, adContainer, adConfig, adType, adListener);
	}

	@Override
	protected void onInit() {
		try {
			listener = new AdSplashListener() {

				// Presentation is reported to the host here; onAdExposure below is only logged.
				@Override
				public void onAdPresent() {
					LetoTrace.d(TAG, "onAdPresent");
					if (mAdListener != null) {
						mAdListener.onPresent(mAdInfo);
					}
				}

				// Countdown ticks are ignored.
				@Override
				public void onAdTick(long millisUntilFinished) {
				}

				@Override
				public void onAdClicked(int interactionType) {
					LetoTrace.d(TAG, "onAdClicked:"+interactionType);
					if (mAdListener != null) {
						mAdListener.onClick(mAdInfo);
					}
				}

				@Override
				public void onAdExposure() {
					LetoTrace.d(TAG, "onAdExposure");
				}

				// Skipping is reported to the host as a dismissal, the same as onAdDismissed.
				@Override
				public void onAdSkip() {
					LetoTrace.d(TAG, "onAdSkip");
					if (mAdListener != null) {
						mAdListener.onDismissed(mAdInfo);
					}
				}

				// The SDK's own timeout, passed on with the reason "timeout"; handlerTimeOut below
				// uses "load time out" instead.
				@Override
				public void onTimeout() {
					LetoTrace.d(TAG, "onTimeout");
					if (mAdListener != null) {
						mAdListener.onFailed(mAdInfo, "timeout");
					}
				}

				@Override
				public void onNoAd() {
					LetoTrace.d(TAG, "onNoAd");
					if (mAdListener != null) {
						mAdListener.onFailed(mAdInfo, "noAd");
					}
				}

				@Override
				public void onAdDismissed() {
					LetoTrace.d(TAG, "onAdDismissed");
					if (mAdListener != null) {
						mAdListener.onDismissed(mAdInfo);
					}
				}

				// The only callback that changes a shared flag: it sets mFailed but leaves loaded
				// and loading alone.
				@Override
				public void onError(String errormsg, int errorcode) {
					LetoTrace.e(TAG, "errorMsg:" + errormsg + ",errorCode:" + errorcode);
					mFailed = true;
					if (mAdListener != null)
						mAdListener.onFailed(mAdInfo, errormsg);
				}
			};
			
			// Download events are only logged; they raise no host callbacks.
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
	 * Reports the fixed reason "load time out" to the host.
	 */
	@Override
	protected void handlerTimeOut() {
		if (mAdListener != null)
			mAdListener.onFailed(mAdInfo, "load time out");
	}

	/**
	 * If load() already ran, this only makes the container visible; otherwise it creates and
	 * starts the splash itself, so calling show() alone is enough.
	 */
	@Override
	public void show() {
		LetoTrace.e(TAG, "show...");
		try {
			if (mContainer != null) {
				if(splashAd==null) {
					if(mContext instanceof Activity) {
						// An empty position id is read as "0", e.g. "" gives 0; a non-numeric id
						// throws, and the catch below prints it.
						String posId = mPosId.equals("")?"0":mPosId;
						splashAd = AdsView.initSplash((Activity)mContext,mContainer,Integer.parseInt(posId));  
						splashAd.setAdListener(listener);
						splashAd.setDownloadListener(downloadListener);
						splashAd.showAd();
					}else {
						if(mAdListener!=null)
							mAdListener.onFailed(mAdInfo,"context need activity");
						return;
					}
				}
				if (splashAd != null) {
					LetoTrace.e(TAG, "cynetor splashAd show");
					mContainer.setVisibility(View.VISIBLE);
				}
			} else {
				LetoTrace.e(TAG, "cynetor slashad showfail : because mContainer is null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Always builds and starts a new SplashView with showAd(), even when one already exists, and
	 * overwrites the earlier reference.
	 */
	@Override
	public void load() {
		LetoTrace.e(TAG, "load...");
		if(mContext instanceof Activity) {
			if (mContainer != null) {
				LetoTrace.d(TAG, "cynetor ad createSplashAdSuccess");				
				// An empty position id becomes "0" before parsing, e.g. "" gives 0 and "2048"
				// gives 2048.
				String posId = mPosId.equals("")?"0":mPosId;
				splashAd = AdsView.initSplash((Activity)mContext,mContainer,Integer.parseInt(posId));  
				splashAd.setAdListener(listener);
				splashAd.setDownloadListener(downloadListener);
				splashAd.showAd();
			} else {
				// A missing container is only logged; the host listener is not told.
				LetoTrace.e(TAG, "cynetor ad createSplashAdFail : because mContainer is null");
			}
		}else {
			if(mAdListener!=null)
				mAdListener.onFailed(mAdInfo,"context need activity");
			LetoTrace.e(TAG, "cynetor ad createSplashAdFail : because context need activity");
			return;
		}
	}

	/**
	 * Releases only the current SplashView; a view replaced earlier by load() is no longer
	 * referenced here.
	 */
	@Override
	public void destroy() {
		try {
			if (splashAd != null) {
				splashAd.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
