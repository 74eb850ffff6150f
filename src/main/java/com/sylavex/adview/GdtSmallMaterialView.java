/*
 * Renders one NativeUnifiedADData ad as a small card. The constructor inflates the layout and
 * caches the image, action label and ad container views. bindAd then fills the title, description
 * and image by the ad's pattern type, registers the clickable views with the SDK and attaches an
 * event listener. setActionText derives the action label from the ad's app status, once at bind
 * time and again on every status change the SDK reports. Clicks are forwarded to the inherited
 * itemClickListener when one is set.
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
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtSmallMaterialView extends AdItemView {
    public ImageView adImage;
    public TextView actionView;
    public NativeAdContainer adContainer;

    public GdtSmallMaterialView(Context context) {
        super(context);
        // findViews must run after the inflate, because its lookups search the children this call
        // has just added to the view.
        LayoutInflater.from(getContext()).inflate(R.layout.adv_material_view_small, this);
        findViews();
    }

    public void findViews() {
        adImage = findViewById(R.id.ks_ad_image);
        actionView = findViewById(R.id.tv_adv_action_view);
        // native_ad_container in adv_material_view_small must be a NativeAdContainer; bindAdToView
        // needs that container type.
        adContainer = findViewById(R.id.native_ad_container);
    }

    /**
     * Builds the video settings: autoplay always and muted in the card, sound on in the detail
     * page, a cover image and progress bar shown, the detail page enabled and user playback
     * controls turned off.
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
     * Two-image and video ads set the image and the adv_title_view and adv_desc_view texts.
     * Single-image ads set only text_title, and any other pattern leaves the card untouched. The
     * image is fetched only when FLSManager and its image loader both exist; otherwise the image
     * view is made visible but no new image is loaded into it.
     */
    public final void bindContent(NativeUnifiedADData nativeUnifiedADData) {

        switch (nativeUnifiedADData.getAdPatternType()) {
            case AdPatternType.NATIVE_2IMAGE_2TEXT:
            case AdPatternType.NATIVE_VIDEO:
                adImage.setVisibility(View.VISIBLE);
                if ((FLSManager.getInstance() != null) && (FLSManager.getInstance().getImageLoader() != null)) {
                    FLSManager.getInstance().getImageLoader().loadImage(getContext(), findViewById(R.id.ks_ad_image), nativeUnifiedADData.getImgUrl());
                }
                ((TextView) findViewById(R.id.adv_title_view)).setText(nativeUnifiedADData.getTitle());
                ((TextView) findViewById(R.id.adv_desc_view)).setText(nativeUnifiedADData.getDesc());
                break;
            case AdPatternType.NATIVE_1IMAGE_2TEXT:
                adImage.setVisibility(View.VISIBLE);
                if ((FLSManager.getInstance() != null) && (FLSManager.getInstance().getImageLoader() != null)) {
                    FLSManager.getInstance().getImageLoader().loadImage(getContext(), findViewById(R.id.ks_ad_image), nativeUnifiedADData.getImgUrl());
                }
                ((TextView) findViewById(R.id.text_title)).setText(nativeUnifiedADData.getTitle());
                break;
            default:
                break;
        }
    }

    /**
     * 绑定广告数据源更新
     *
     * @param data
     */
    public void bindAd(final NativeUnifiedADData data) {
        findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);

        // 绑定数据
        bindContent(data);

        //自定义动作区域
        findViewById(R.id.tv_adv_action_view).setVisibility(View.VISIBLE);
        // Only the two image-text patterns add clickable views, the lv_hh_container area and the
        // image. For video or any other pattern the list stays empty when it reaches bindAdToView.
        List<View> clickViews = new ArrayList<>();
        if ((data.getAdPatternType() == AdPatternType.NATIVE_2IMAGE_2TEXT) || (data.getAdPatternType() == AdPatternType.NATIVE_1IMAGE_2TEXT)) {
            clickViews.add(findViewById(R.id.lv_hh_container));
            adImage.setVisibility(View.VISIBLE);
        }
        if ((data.getAdPatternType() == AdPatternType.NATIVE_2IMAGE_2TEXT) || (data.getAdPatternType() == AdPatternType.NATIVE_1IMAGE_2TEXT)) {
            clickViews.add(adImage);
        }
        // The click list is handed to the SDK once it is complete, so the image taps count too.
        data.bindAdToView(getContext(), adContainer, null, clickViews);
        // The listener captures data, so a status change redraws the label for this same ad.
        // onADError only logs.
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d("ContentValues", "onADExposed: ");
            }

            @Override
            public void onADStatusChanged() {
                Log.d("ContentValues", "onADStatusChanged: ");
                // 安装包下载状态更新，此时开发者可通过 data.getAppStatus() 获取到当前状态
                setActionText(actionView, data);
            }

            @Override
            public void onADError(AdError error) {
                Log.d("ContentValues", "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADClicked() {
                // The click is passed on with null arguments and position 0, so nothing about the
                // ad itself reaches the listener.
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(null, null, 0);
                }
                Log.d("ContentValues", "onADClicked:  clickUrl: " + NativeUnifiedADData.ext.get("clickUrl"));
            }
        });

        // Sets the initial label; later changes arrive through onADStatusChanged.
        setActionText(actionView, data);
    }

    /**
     * Non-app ads map to -1 and fall to the default label, as does any status not listed. Status 4
     * shows the download progress: a progress of 37 gives the text 37%.
     */
    public static void setActionText(TextView actionBtn, NativeUnifiedADData data) {
        String btnText;
        switch (data.isAppAd() ? data.getAppStatus() : -1) {
            case 0:
                btnText = "立即下载";
                break;
            case 1:
                btnText = "打开应用";
                break;
            case 2:
                btnText = "立即更新";
                break;
            case 4:
                btnText = data.getProgress() + "%";
                break;
            case 8:
                btnText = "立即安装";
                break;
            case 16:
                btnText = "下载失败，重新下载";
                break;
            default:
                btnText = "查看详情";
        }
        actionBtn.setText(btnText);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A null event is refused with false instead of being passed to the parent dispatch.
        if (ev == null) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }
}
