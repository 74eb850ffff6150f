/*
 * Renders a com.fulishe native ad (PxNativeInfo) inside an AdItemView. bindNativeInfo sets the
 * title and description, attaches listeners that only log, and inflates a new ad layout and loads
 * its cover and mark images. It then lets the SDK bind that layout through bindAdView and places
 * the returned view in a reusable container. For poster types 7 and 8 it also mounts the SDK media
 * view in the layout's video container. The container is created once in initViews and added to
 * adContainer on the first bind only, so rebinding a recycled view swaps its content instead of
 * stacking containers.
 */
package com.sylavex.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fulishe.ad.client.PxActionListener;
import com.fulishe.ad.client.PxError;
import com.fulishe.ad.client.PxMediaListener;
import com.fulishe.ad.client.PxNativeInfo;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.FLSManager;
import com.sylavex.adview.AdItemView;

import java.util.ArrayList;
import java.util.List;

public class PxNativeAdView extends AdItemView {
    public LinearLayout adContainer;
    public TextView descView;
    public RelativeLayout container;

    public PxNativeAdView(Context context) {
        super(context);

        // Inflates into this view, so initViews must follow for findViewById to find the children.
        LayoutInflater.from(getContext()).inflate(R.layout.px_material_view_common, this);
        initViews();
    }

    public void initViews() {
        // Created here and reused: the first bindNativeInfo call adds it to adContainer, later
        // calls refill it in place.
        container = new RelativeLayout(getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adContainer = findViewById(R.id.lv_ad_container);
        descView = findViewById(R.id.tv_desc);
    }

    public void bindNativeInfo(PxNativeInfo nativeInfo) {
        TextView title = findViewById(R.id.text_title);
        // Falls back to the description when the title is null or empty.
        title.setText(TextUtils.isEmpty(nativeInfo.getTitle()) ? nativeInfo.getDesc() : nativeInfo.getTitle());
        descView.setText(nativeInfo.getDesc());
        // This listener and the media listener below only write log lines; no click, exposure or
        // video event reaches the caller.
        nativeInfo.setNativeActionListener(new PxActionListener() {
            public void onClick() {
                Log.d("NativeAd", "onClick");
            }

            public void onExposure() {
                Log.d("NativeAd", "onExposure");
            }

            public void onError(PxError error) {
                Log.d("NativeAd", "onError");
            }
        });

        nativeInfo.setMediaListener(new PxMediaListener() {
            public void onVideoStart() {
                Log.d("NativeAd", "onVideoStart");
            }

            public void onVideoPause() {
                Log.d("NativeAd", "onVideoPause");
            }

            public void onVideoResume() {
                Log.d("NativeAd", "onVideoResume");
            }

            public void onVideoComplete() {
                Log.d("NativeAd", "onVideoComplete");
            }

            public void onVideoError(PxError error) {
                Log.d("NativeAd", "onVideoError");
            }
        });

        // A new layout is inflated on every bind, with no parent, so it is unattached until its
        // bound view is placed in container.
        final RelativeLayout adView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.px_ad_container, null);
        ImageView imageView = adView.findViewById(R.id.ad_preview);
        final ViewGroup videoContainer = adView.findViewById(R.id.video_container);
        ImageView markView = adView.findViewById(R.id.ad_tag);
        Log.d("宽高 = ", "    weith = " + nativeInfo.getPosterWidth() + "height = " + nativeInfo.getPosterHeight());
        // The preview image, the whole layout and the video container are all passed to the SDK as
        // click targets.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(imageView);
        clickViews.add(adView);
        clickViews.add(videoContainer);
        // Without an FLSManager or image loader, the cover and mark images stay empty but binding
        // continues.
        if (FLSManager.getInstance() != null && FLSManager.getInstance().getImageLoader() != null) {
            FLSManager.getInstance().getImageLoader().loadImage(getContext(), imageView, nativeInfo.getMainCover());
            FLSManager.getInstance().getImageLoader().loadImage(getContext(), markView, nativeInfo.getMark());
        }
        Log.d("PjLog", "pjmark = " + nativeInfo.getMark());
        container.requestLayout();
        // The view returned by bindAdView, not adView itself, is what goes into the container.
        View packageView = nativeInfo.bindAdView(adView, clickViews, null);
        // If the view is already in container nothing changes. Otherwise container is cleared and
        // the view is detached first, because addView throws for a view that still has a parent.
        // Note that the old parent is emptied of all its children, not just this one.
        if (packageView.getParent() != container) {
            container.removeAllViews();
            if (packageView.getParent() != null) {
                ((ViewGroup) packageView.getParent()).removeAllViews();
            }
            container.addView(packageView);
        }
        // poster types 7 and 8 carry a video media view
        if (nativeInfo.getPosterType() == 7 || nativeInfo.getPosterType() == 8) {
            // Uses the same detach-then-add steps as packageView, this time for the media view
            // inside videoContainer.
            View mediaView = nativeInfo.getMediaView(getContext());
            if (mediaView.getParent() != videoContainer) {
                videoContainer.removeAllViews();
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeAllViews();
                }
                videoContainer.addView(mediaView);
            }
            if (videoContainer.getVisibility() == GONE) {
                videoContainer.setVisibility(VISIBLE);
            }
        } else {
            // Other poster types hide the video container. A media view left from an earlier video
            // bind stays inside it but is not shown.
            videoContainer.setVisibility(GONE);
        }
        container.setVisibility(VISIBLE);
        // Added only once: a second bind (a reused view) finds it already in adContainer.
        if (container.getParent() == null) {
            adContainer.addView(container);
        }
    }

}
