/*
 * loadAd asks the server for a feed ad and gives the answer to FeedRenderAdImpl as a list of zero
 * or one ad. The render listener then draws the first ad into the container, binds it and forwards
 * clicks, exposure and errors to the host's listener. If the impl signals a change of ad, a
 * SingleFeedAd loads into the same container with the same listener. destroy frees whichever of
 * the two exists.
 */
package com.cynetor.ad.vo.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynetor.ad.FeedRenderAdImpl;
import com.cynetor.ad.SingleFeedAd;
import com.cynetor.ad.listener.AdFeedNativeListener;
import com.cynetor.ad.listener.AdFeedRenderListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.models.Meta_Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A feed ad for a slot rendered into the container: the server's ad drawn as image and title
 * (FeedRenderAdImpl reports its exposure and handles its click), else GDT's express ad (SingleFeedAd).
 */
public final class FeedNativeView {
    private final Activity activity;
    private final ViewGroup container;
    private final int posId;
    private AdFeedNativeListener listener;
    private AppDownloadListener downloadListener;
    private FeedRenderAdImpl feedAd;
    private SingleFeedAd gdtAd;

    FeedNativeView(Activity activity, ViewGroup container, int posId) {
        this.activity = activity;
        this.container = container;
        this.posId = posId;
    }

    public void setAdListener(AdFeedNativeListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(AppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void loadAd() {
        AdsView.request(activity, posId, AdsView.TYPE_FEED, group -> {
            // No fill becomes an empty list instead of null.
            List<Meta_Group> groups = group == null ? new ArrayList<>() : Collections.singletonList(group);
            feedAd = new FeedRenderAdImpl(activity, String.valueOf(posId), groups);
            feedAd.setDownloadListener(downloadListener);
            feedAd.setFeedRenderListener(new AdFeedRenderListener() {
                @Override
                public void onADLoades(List<Meta_Group> loaded) {
                    // An empty load draws nothing and sends no callbacks.
                    if (loaded == null || loaded.isEmpty()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onAdLoad();
                    }
                    // Clearing first leaves only this ad in the container. onAdLoad comes before
                    // the view is added, and onRenderSuccess only after it is bound.
                    container.removeAllViews();
                    container.addView(render(loaded.get(0)));
                    // Binding happens after the view is in the container, so the impl works on the
                    // view that is shown.
                    feedAd.bindView(container);
                    if (listener != null) {
                        listener.onRenderSuccess();
                    }
                }

                @Override
                public void onAdClicked(int interactionType, Meta_Group clicked) {
                    if (listener != null) {
                        listener.onAdClicked(interactionType);
                    }
                }

                @Override
                public void onAdExposure() {
                    if (listener != null) {
                        listener.onAdExposure();
                    }
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    if (listener != null) {
                        listener.onError(errorMsg, errorCode);
                    }
                }
            });
            feedAd.setChangeAdListener((failed, times) -> {
                // The fallback reuses the container and the host's listener, so the host hears
                // this ad's events through the same callbacks.
                gdtAd = new SingleFeedAd(activity, container, posId, "FeedsNativeGdt");
                gdtAd.setFeedNativeListener(listener);
                gdtAd.load();
            }, new ArrayList<>());
            feedAd.show();
        });
    }

    private LinearLayout render(Meta_Group group) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(activity);
        // Together with the wrap_content height, this makes the image keep its aspect ratio at
        // full width.
        image.setAdjustViewBounds(true);
        // With no image source, the ImageView stays empty and only the title shows.
        if (group.getImage_Srcs() != null && !group.getImage_Srcs().isEmpty()) {
            Glide.with(activity).load(group.getImage_Srcs().get(0)).into(image);
        }
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(activity);
        title.setText(group.getAd_Title());
        title.setTextColor(Color.BLACK);
        layout.addView(title);
        return layout;
    }

    public void destroy() {
        if (feedAd != null) {
            // Both ads are freed, because either may have been created.
            feedAd.recycle();
        }
        if (gdtAd != null) {
            gdtAd.destroy();
        }
    }
}
