/*
 * Renders a com.kwad native ad inside an inflated layout. bind picks image or video mode from the
 * ad's material type and toggles the video container and image view to match. Both paths run
 * bindCommon first, which fills the title and description and registers the ad container with the
 * SDK as the clickable area. Image mode loads the first valid image through the image loader held
 * by FLSManager. Video mode attaches the SDK's video view to the video container. The view can be
 * rebound: each bind replaces the stored ad and registers interaction again.
 */
package com.sylavex.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.FLSManager;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;

public class KsNativeAdView extends LinearLayout {
    public TextView titleView;
    public FrameLayout videoContainer;
    public ImageView imageView;
    public FrameLayout adContainer;
    public TextView descView;

    public KsNativeAd nativeAd;

    public KsNativeAdView(Context context) {
        super(context);
        // Inflates the layout into this view itself, so initViews must run after it for the child
        // lookups to succeed.
        LayoutInflater.from(getContext()).inflate(R.layout.ks_material_view, this);
        initViews();
    }

    public void initViews() {
        videoContainer = findViewById(R.id.ks_view);
        titleView = findViewById(R.id.text_title);
        imageView = findViewById(R.id.ks_ad_image);
        adContainer = findViewById(R.id.container);
        descView = findViewById(R.id.tv_desc);
    }

    /**
     * Shared first step of bindImage and bindVideo. The interaction callbacks it registers do
     * nothing.
     */
    public final void bindCommon(KsNativeAd nativeAd) {
        descView.setText(nativeAd.getAdDescription());
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adContainer);
        nativeAd.registerViewForInteraction(adContainer, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd adData) {

            }

            @Override
            public void onAdShow(KsNativeAd adData) {

            }

            public boolean handleDownloadDialog(DialogInterface.OnClickListener clickListener) {
                return false;
            }
        });

        String title = nativeAd.getAppName();
        String desc = nativeAd.getAdDescription();
        // When the app name is null or empty the description is used as the title, so both text
        // views can show the same text.
        titleView.setText(TextUtils.isEmpty(title) ? desc : title);
    }

    public void setTitleColor() {
        titleView.setTextColor(Color.parseColor("#333333"));
    }

    public void bindImage(KsNativeAd nativeAd) {
        bindCommon(nativeAd);

        List<KsImage> imageList = nativeAd.getImageList();
        // Only the first image is used. A null or empty list, an invalid image, or a missing
        // FLSManager or image loader leaves the image view unchanged.
        if (imageList != null && !imageList.isEmpty()) {
            KsImage image = imageList.get(0);
            if (image != null && image.isValid()) {
                if (FLSManager.getInstance() != null && FLSManager.getInstance().getImageLoader() != null) {
                    FLSManager.getInstance().getImageLoader()
                            .loadImage(getContext(), imageView, image.getImageUrl());
                }
            }
        }
    }

    public void bindVideo(KsNativeAd nativeAd) {
        bindCommon(nativeAd);

        nativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayError(int errorCode, int extra) {

            }

            @Override
            public void onVideoPlayComplete() {

            }
        });
        // Video plays with sound enabled, and dataFlowAutoStart is set to false.
        KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(true)
                .dataFlowAutoStart(false)
                .build();
        View view = nativeAd.getVideoView(getContext(), config);
        // The view is added only when it has no parent. If the SDK returns a view that is already
        // attached, including one already in this container, the container keeps its current
        // children.
        if (view != null && view.getParent() == null) {
            videoContainer.removeAllViews();
            videoContainer.addView(view);
        }
    }

    public void bind(KsNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // material type 1 is a video ad
        if (nativeAd.getMaterialType() != 1) {
            // Every type other than 1 takes the image path, including types without images, in
            // which case bindImage leaves the image view as it was.
            videoContainer.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            bindImage(this.nativeAd);
        } else {
            videoContainer.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
            bindVideo(this.nativeAd);
        }
    }
}
