/*
 * Adapts the Cynetor native feed view to BaseFeedAd. The first load with an Activity context
 * creates a LinearLayout together with a FeedNativeView that renders into it; later loads only ask
 * that view to load again. SDK events reach the host through the listener built in onInit, which
 * also sets the shared loaded/loading/mFailed flags. getNativeView returns the same layout that
 * show attaches, and it is null until a view has been created. getGenericModel always returns one
 * fixed model with no ad content.
 */
package com.pelnefen.game.ad.cynetor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrenex.leto.game.base.be.BaseFeedAd;
import com.galrenex.leto.game.base.be.FeedAdModel;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.cynetor.ad.listener.AdFeedNativeListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.vo.view.AdsView;
import com.cynetor.ad.vo.view.FeedNativeView;

/**
 * Feed adapter: the SDK renders into feedContainer, which show() attaches to the host
 * container.
 */
public class CynetorFeedAD extends BaseFeedAd {

	private static final String TAG = CynetorFeedAD.class.getSimpleName();

	/**
	 * Stays null until load() creates it; once set, load() takes the reload path and show() is
	 * allowed to attach the layout.
	 */
	FeedNativeView feedAd = null;

	AdFeedNativeListener listener;
	/**
	 * Assigned just before feedAd, so whenever feedAd is non-null this layout exists too; show()
	 * depends on that when it reads its parent.
	 */
	LinearLayout feedContainer;
	
    /**
     * Fixed model returned on every call: interaction type -1, null image, video, texts and logo,
     * and zero score, comment count and size; nothing from a loaded ad is copied into it.
     */
    private FeedAdModel genericModel = new FeedAdModel() {
        @Override
        public int getInteractionType() {
            return -1;
        }

        @Override
        public String getImageUrl() {
            return null;
        }

        @Override
        public String getVideoUrl() {
            return null;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public int getAppScore() {
            return 0;
        }

        @Override
        public int getAppCommentNum() {
            return 0;
        }

        @Override
        public int getAppSize() {
            return 0;
        }

        @Override
        public String getButtonText() {
            return null;
        }

        @Override
        public Bitmap getAdLogo() {
            return null;
        }
    };
    
	public CynetorFeedAD(Context context, ViewGroup adContainer, AdConfig adConfig, int adType, IAdListener adListener) {
		super(context, adContainer, adConfig, adType, adListener);
	}

	@Override
	public int getActionType() {
		return super.getActionType();
	}

	@Override
	public FeedAdModel getGenericModel() {
		return genericModel;
	}

	@Override
	protected void onInit() {
		try {
			listener = new AdFeedNativeListener() {

				// Clears the failure flag, marks the ad loaded and reports one ad (count 1) to the
				// host.
				@Override
				public void onAdLoad() {
					LetoTrace.d(TAG, "onAdLoad");
					mFailed = false;
					loaded = true;
					loading = false;
					if (mAdListener != null) {
						mAdListener.onAdLoaded(mAdInfo, 1);
					}
				}

				@Override
				public void onAdExposure() {
					LetoTrace.d(TAG, "onAdExposure");
					if (mAdListener != null) {
						mAdListener.onPresent(mAdInfo);
					}
				}

				// A render failure is handled the same way as onError: the flags become failed and
				// the SDK message is passed on.
				@Override
				public void onRenderFail(String errormsg, int errorcode) {
					LetoTrace.e(TAG, "errorMsg:" + errormsg + ",errorCode:" + errorcode);
					loaded = false;
					loading = false;
					mFailed = true;
					if (mAdListener != null)
						mAdListener.onFailed(mAdInfo, errormsg);
				}

				// Only logged; the host learns of a successful load through onAdLoad, not here.
				@Override
				public void onRenderSuccess() {
					LetoTrace.d(TAG, "onRenderSuccess");
				}

				// No fill sets the failed flags and reports the fixed reason "noAd".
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
				public void onAdClicked(int interactionType) {
					LetoTrace.d(TAG, "onAdClicked:"+interactionType);
					if (mAdListener != null) {
						mAdListener.onClick(mAdInfo);
					}
				}

				// Marks playback as ended, resets all three flags so the next load starts fresh,
				// and reports the dismissal.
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

				@Override
				public void onError(String errormsg, int errorcode) {
					LetoTrace.e(TAG, "errorMsg:" + errormsg + ",errorCode:" + errorcode);
					loaded = false;
					loading = false;
					mFailed = true;
					if (mAdListener != null)
						mAdListener.onFailed(mAdInfo, errormsg);
				}
			};
		} catch (Throwable e) {
			e.printStackTrace();
		}		
	}

	@Override
	public View getNativeView() {
		return feedContainer;
	}

	/**
	 * Does nothing until load() has created feedAd; it makes the host container visible before
	 * adding the layout to it.
	 */
	@Override
	public void show() {
		if (feedAd != null && mContainer != null) {
			LetoTrace.e(TAG, "cynetor feedAd show");
			mContainer.setVisibility(View.VISIBLE);
			// Fills the container's width, takes the height the feed content needs, and is
			// centred.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			// A view has one parent, so a second show() first takes feedContainer from where
			// it is.
			if (feedContainer.getParent() != null)
				((ViewGroup) feedContainer.getParent()).removeView(feedContainer);
			mContainer.addView(feedContainer,params);
		}
	}

	/**
	 * The reload branch returns before any context check, so the context type matters only for the
	 * first creation.
	 */
	@Override
	public void load() {
		try {
			if(feedAd!=null) {
				LetoTrace.d(TAG, "cynetor feedad load");
				feedAd.loadAd();
				return;
			}
			if(mContext instanceof Activity) {
				LetoTrace.d(TAG, "cynetor ad createFeedAdSuccess");
				feedContainer = new LinearLayout(mContext);
				
				// An empty position id becomes "0", e.g. "" gives 0; a non-numeric id throws
				// NumberFormatException, which the catch below prints, leaving feedAd null so the
				// next load tries again.
				feedAd = AdsView.initFeedNative((Activity)mContext, feedContainer, Integer.parseInt(mPosId.equals("")?"0":mPosId));
				feedAd.setAdListener(listener);
				// A new download listener is made for each creation; it only logs and changes no
				// flags.
				feedAd.setDownloadListener(new AppDownloadListener() {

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
				});
				// The load result arrives later through the listener built in onInit.
				feedAd.loadAd();
			}else {
				if(feedAd!=null)
					return;
				if(mAdListener!=null) {
					mAdListener.onFailed(mAdInfo,"context need activity");
				}
				LetoTrace.e(TAG, "cynetor ad createFeedAdFail : because context need activity");
				return;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Releases only the SDK view; the flags, the feedAd reference and feedContainer are left as
	 * they are.
	 */
	@Override
	public void destroy() {
		try {
			if (feedAd != null) {
				feedAd.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A timeout does nothing here: no flag changes and no host callback.
	 */
	@Override
	protected void handlerTimeOut() {
	}
}
