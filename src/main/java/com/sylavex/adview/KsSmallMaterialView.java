/*
 * Shows one KsNativeAd as a small card. setAdAndShow stores the ad and decides whether an image is
 * loaded. bindAd registers the container as the click area and fills the title and description.
 * For interaction type 1, a download listener keeps the action label in step with the download
 * state. Clicks the SDK reports go to the inherited itemClickListener when one is set.
 */
package com.sylavex.adview;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.FLSManager;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;

public class KsSmallMaterialView extends AdItemView {

    public KsNativeAd ksAd;

    public LinearLayout container;
    public TextView titleView;
    public TextView descView;
    public TextView actionView;
    public ImageView imageView;

    public KsSmallMaterialView(Context context) {
        super(context);
        // findViews depends on the inflated layout, so it runs only after the inflate.
        LayoutInflater.from(getContext()).inflate(R.layout.adv_ks_material_view_small, this);
        findViews();
    }

    public void findViews() {
        titleView = findViewById(R.id.adv_title_view);
        descView = findViewById(R.id.adv_desc_view);
        imageView = findViewById(R.id.ks_ad_image);
        container = findViewById(R.id.container);
        actionView = findViewById(R.id.tv_adv_action_view);
    }

    /**
     * For material type 1 (video) the card shows no image but still gets its texts and its click
     * registration through bindAd.
     */
    public void setAdAndShow(KsNativeAd ksAd) {
        this.ksAd = ksAd;
        // 素材类型 1 时不展示图片
        if (ksAd.getMaterialType() != 1) {
            imageView.setVisibility(View.VISIBLE);
            // bindImage calls bindAd itself, so both branches bind texts and clicks exactly once.
            bindImage(this.ksAd);
        } else {
            bindAd(this.ksAd);
        }
    }

    /**
     * bindAd runs first, so texts and click handling are in place even when no image loads. Only
     * the first image is used. It loads only if the list is non-empty, the entry is non-null and
     * valid, and FLSManager with its image loader exists; otherwise the image view keeps whatever
     * it showed before.
     */
    public void bindImage(KsNativeAd ksAd) {
        bindAd(ksAd);
        if (ksAd.getImageList() != null && !ksAd.getImageList().isEmpty()) {
            KsImage image = ksAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                if ((FLSManager.getInstance() != null) && (FLSManager.getInstance().getImageLoader() != null)) {
                    FLSManager.getInstance().getImageLoader().loadImage(getContext(), imageView, image.getImageUrl());
                }
            }
        }
    }

    /**
     * The container is both the registered ad view and the only clickable view, so a tap anywhere
     * on it counts. The title falls back to the ad description when the app name is null or empty.
     */
    public final void bindAd(KsNativeAd ksAd) {
        // bind ad
        List<View> clickViews = new ArrayList<>();
        clickViews.add(container);
        ksAd.registerViewForInteraction(container, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(null, null, 0);
                }
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {

            }

            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }
        });

        // bind data
        titleView.setText(TextUtils.isEmpty(ksAd.getAppName()) ? ksAd.getAdDescription() : ksAd.getAppName());
        // Type 1 sets the description and adds the download listener that drives the action label.
        // Type 2 sets a fixed action label and the description. Any other type sets only the
        // title, leaving the description and action label as they were.
        switch (ksAd.getInteractionType()) {
            case 1:
                descView.setText(ksAd.getAdDescription());
                bindDownloadListener(ksAd);
                break;
            case 2:
                actionView.setText("查看详情");
                descView.setText(ksAd.getAdDescription());
                break;
        }
    }

    /**
     * Each callback overwrites the action label. The idle and failed states show the ad's own
     * action description, and progress shows for example 45/100 for a progress of 45. The other
     * states show fixed labels.
     */
    public final void bindDownloadListener(KsNativeAd ksAd) {
        ksAd.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                actionView.setText(ksAd.getActionDescription());
            }

            @Override
            public void onDownloadStarted() {
                actionView.setText("立即下载");
            }

            @Override
            public void onProgressUpdate(int progress) {
                actionView.setText(String.format("%s/100", progress));
            }

            @Override
            public void onDownloadFinished() {
                actionView.setText("立即安装");
            }

            @Override
            public void onDownloadFailed() {
                actionView.setText(ksAd.getActionDescription());
            }

            @Override
            public void onInstalled() {
                actionView.setText("立即打开");
            }
        });
    }
}
