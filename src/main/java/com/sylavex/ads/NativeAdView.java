/*
 * Wraps a GDT unified native ad in an inflated layout. The constructor finds the title,
 * description, image, media and container views. bindAd fills them from one ad and registers the
 * clicks. The pause, resume and destroy calls forward to the last bound ad and do nothing until
 * bindAd has run, because nativeAd starts null.
 */
package com.sylavex.ads;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.FLSManager;

import java.util.ArrayList;
import java.util.List;

/**
 * GDT native ad in a dialog, the counterpart of KsNativeAdView: title, description and either the
 * picture or the video; the container is the click area.
 */
public class NativeAdView extends LinearLayout {
    public TextView titleView;
    public TextView descView;
    public ImageView imageView;
    public MediaView mediaView;
    public NativeAdContainer adContainer;

    public NativeUnifiedADData nativeAd;

    public NativeAdView(Activity activity) {
        super(activity);
        // Inflating with this as the root attaches the layout's views to this LinearLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.gdt_material_view, this);
        titleView = findViewById(R.id.text_title);
        descView = findViewById(R.id.tv_desc);
        imageView = findViewById(R.id.img_poster);
        mediaView = findViewById(R.id.media_view);
        adContainer = findViewById(R.id.native_ad_container);
    }

    public void bindAd(NativeUnifiedADData ad) {
        this.nativeAd = ad;
        // An ad with an empty title shows its description in both views: title "" and description
        // "Save 10%" give "Save 10%" twice.
        titleView.setText(TextUtils.isEmpty(ad.getTitle()) ? ad.getDesc() : ad.getTitle());
        descView.setText(ad.getDesc());
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adContainer);
        clickViews.add(imageView);
        // Registers the container and the poster with the SDK as the views that take clicks.
        ad.bindAdToView(getContext(), adContainer, null, clickViews);
        // Video ads hide the poster and play muted in the media view. Any other pattern hides the
        // media view and loads the image URL instead.
        if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            imageView.setVisibility(GONE);
            mediaView.setVisibility(VISIBLE);
            ad.bindMediaView(mediaView, new VideoOption.Builder().setAutoPlayMuted(true).build(), null);
        } else {
            mediaView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            // Without an initialized FLSManager or image loader, the poster stays empty rather
            // than throwing.
            if (FLSManager.getInstance() != null && FLSManager.getInstance().getImageLoader() != null) {
                FLSManager.getInstance().getImageLoader().loadImage(getContext(), imageView, ad.getImgUrl());
            }
        }
    }

    public void resetTitleColor() {
        titleView.setTextColor(Color.parseColor("#333333"));
    }

    public void pauseAd() {
        if (nativeAd != null) {
            nativeAd.pauseVideo();
        }
    }

    public void resumeAd() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
