/*
 * Renders one NativeUnifiedADData ad in an inflated big-card layout. bindAd shows the native ad
 * container, fills poster, title and description through renderContent according to the ad pattern
 * type, and registers the click views with the SDK through bindAdToView; for video ads it also
 * binds and starts playback in mediaView. The action label follows the ad's app status through
 * setButtonText, once at bind time and again on each SDK status change, and taps on it are
 * forwarded to clickView. Poster images load through the FLSManager singleton's image loader, and
 * loading is skipped when either is missing.
 */
package com.sylavex.adview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.FLSManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtMaterialView extends AdItemView {

    public MediaView mediaView;
    /**
     * First view registered with the SDK as clickable; actionView forwards its taps here.
     */
    public TextView clickView;
    public NativeAdContainer adContainer;
    /**
     * Its text is set only through setButtonText.
     */
    public TextView actionView;
    public ImageView posterView;

    public GdtMaterialView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.adv_material_view_big, this);
        initViews();
    }

    /**
     * Non-app ads always get the details label. App ads map status 0, 1, 2, 8 and 16 to fixed
     * labels, and status 4 to the download progress, e.g. progress 37 shows "37%"; any other
     * status gets the details label. It is static so the status listener in bindAd can reuse it.
     */
    public static void setButtonText(TextView btn, NativeUnifiedADData ad) {
        if (!ad.isAppAd()) {
            btn.setText("查看详情");
        } else {
            String buttonStr;
            switch (ad.getAppStatus()) {
                case 0:
                    buttonStr = "立即下载";
                    break;
                case 1:
                    buttonStr = "打开应用";
                    break;
                case 2:
                    buttonStr = "立即更新";
                    break;
                case 4:
                    buttonStr = ad.getProgress() + "%";
                    break;
                case 8:
                    buttonStr = "立即安装";
                    break;
                case 16:
                    buttonStr = "下载失败，重新下载";
                    break;
                default:
                    buttonStr = "查看详情";
            }
            btn.setText(buttonStr);
        }
    }

    /**
     * Builds the settings bindAd passes to bindMediaView. The video autoplays under the ALWAYS
     * policy and is muted in the card but not on the detail page. Cover image, progress bar and
     * detail page are enabled, and user controls are off.
     */
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        builder.setEnableUserControl(false);
        return builder.build();
    }

    /**
     * Must run after the layout is inflated, because each lookup searches the inflated children.
     */
    public void initViews() {
        mediaView = findViewById(R.id.media_view);
        posterView = findViewById(R.id.img_poster);
        actionView = findViewById(R.id.tv_adv_action_view);
        adContainer = findViewById(R.id.native_ad_container);
        clickView = findViewById(R.id.tv_click);
    }

    /**
     * Only the two image patterns and the video pattern fill content; any other pattern leaves the
     * views untouched. The two-image and video patterns write title and description into separate
     * views, while the one-image pattern writes only a title, into text_title.
     */
    public final void renderContent(NativeUnifiedADData ad) {
        switch (ad.getAdPatternType()) {

            case AdPatternType.NATIVE_2IMAGE_2TEXT:
            case AdPatternType.NATIVE_VIDEO:
                posterView.setVisibility(VISIBLE);
                if (FLSManager.getInstance() != null && FLSManager.getInstance().getImageLoader() != null) {
                    FLSManager.getInstance().getImageLoader().loadImage(getContext(), findViewById(R.id.img_poster), ad.getImgUrl());
                }
                ((TextView) findViewById(R.id.adv_title_view)).setText(ad.getTitle());
                ((TextView) findViewById(R.id.adv_desc_view)).setText(ad.getDesc());
                break;
            case AdPatternType.NATIVE_1IMAGE_2TEXT:
                posterView.setVisibility(VISIBLE);
                if (FLSManager.getInstance() != null && FLSManager.getInstance().getImageLoader() != null) {
                    FLSManager.getInstance().getImageLoader().loadImage(getContext(), findViewById(R.id.img_poster), ad.getImgUrl());
                }
                ((TextView) findViewById(R.id.text_title)).setText(ad.getTitle());
                break;
            default:
                break;
        }
    }

    public void bindAd(NativeUnifiedADData ad) {
        // Each bind first hides adv_media_view_container and shows the native ad container,
        // whatever the pattern type.
        findViewById(R.id.adv_media_view_container).setVisibility(View.GONE);
        findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
        renderContent(ad);

        findViewById(R.id.tv_adv_action_view).setVisibility(VISIBLE);

        // Only the views in clkViews when bindAdToView runs are handed to the SDK, so the
        // registered targets are clickView plus, for the two image patterns, posterView.
        List<View> clkViews = new ArrayList<>();
        List<View> logoViews = new ArrayList<>();
        clkViews.add(clickView);
        // A tap on the action label runs clickView's click handling instead of being handled by
        // the label itself.
        actionView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                clickView.performClick();
            }
        });
        if (ad.getAdPatternType() == AdPatternType.NATIVE_2IMAGE_2TEXT ||
                ad.getAdPatternType() == AdPatternType.NATIVE_1IMAGE_2TEXT) {

            clkViews.add(posterView);
            posterView.setVisibility(View.VISIBLE);
        }

        ad.bindAdToView(getContext(), adContainer, null, clkViews);

        if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            // For video the poster is hidden even though the video pattern made it visible in
            // renderContent.
            posterView.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
            VideoOption videoOption = getVideoOption();
            // The media listener only logs each playback event under the ContentValues tag.
            ad.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    Log.d("ContentValues", "onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    Log.d("ContentValues", "onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    Log.d("ContentValues", "onVideoReady");
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    Log.d("ContentValues", "onVideoLoaded: ");
                }

                @Override
                public void onVideoStart() {
                    Log.d("ContentValues", "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    Log.d("ContentValues", "onVideoPause: ");
                }

                @Override
                public void onVideoResume() {
                    Log.d("ContentValues", "onVideoResume: ");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d("ContentValues", "onVideoCompleted: ");
                }

                @Override
                public void onVideoError(AdError adError) {
                    Log.d("ContentValues", "onVideoError: ");
                }

                @Override
                public void onVideoClicked() {
                    Log.d("ContentValues", "onVideoClicked");
                }

                @Override
                public void onVideoStop() {
                    Log.d("ContentValues", "onVideoStop");
                }
            });
            ad.startVideo();
        } else if (ad.getAdPatternType() == AdPatternType.NATIVE_2IMAGE_2TEXT ||
                ad.getAdPatternType() == AdPatternType.NATIVE_1IMAGE_2TEXT) {
            clkViews.add(posterView);
        }

        // SDK-reported clicks reach itemClickListener with two null arguments and 0. Each status
        // change re-runs setButtonText, e.g. status 8 switches the label to the install text.
        ad.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADClicked() {
                itemClickListener.onItemClicked(null, null, 0);
                // ext is a static map read through the class, so the logged clickUrl is not taken
                // from this ad instance.
                Log.d("ContentValues",
                        "onADClicked:  clickUrl: "
                                + NativeUnifiedADData.ext.get("clickUrl"));
            }

            @Override
            public void onADError(AdError error) {
                Log.d("ContentValues", "onADError error code :" + error.getErrorCode()
                        + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADExposed() {
                // 广告曝光后回调
                Log.d("ContentValues", "onADExposed: ");
            }

            @Override
            public void onADStatusChanged() {
                Log.d("ContentValues", "onADStatusChanged: ");
                setButtonText(actionView, ad);
            }

        });
        // Sets the first label at bind time, before the SDK reports any status change.
        setButtonText(actionView, ad);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A null event returns false, reported as unhandled, instead of reaching the LinearLayout
        // dispatch.
        if (ev == null) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
