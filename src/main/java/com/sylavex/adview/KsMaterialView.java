/*
 * Renders one KsNativeAd in an inflated big-card layout. bindAd stores the ad and picks the image
 * or video path by material type. Both paths first run bindInteraction, which registers
 * clickContainer as the click area and fills title, description and action label by interaction
 * type. For download ads it also attaches a listener that keeps the action label in step with
 * download state. The image path loads the first valid image through FLSManager's image loader,
 * and the video path places the SDK's video view into videoContainer.
 */
package com.sylavex.adview;

import android.content.Context;
import android.content.DialogInterface;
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
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;

public class KsMaterialView extends AdItemView {

    /**
     * The last ad given to bindAd, set before either bind path runs.
     */
    public KsNativeAd ksAd;
    public FrameLayout videoContainer;
    public TextView descView;
    public TextView titleView;
    public ImageView coverView;
    public LinearLayout clickContainer;
    public TextView actionView;

    public KsMaterialView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.adv_ks_material_view_big, this);
        initViews();
    }

    public void initViews() {
        videoContainer = findViewById(R.id.ks_view);
        titleView = findViewById(R.id.adv_title_view);
        descView = findViewById(R.id.adv_desc_view);
        coverView = findViewById(R.id.ks_ad_image);
        clickContainer = findViewById(R.id.container);
        actionView = findViewById(R.id.tv_adv_action_view);
    }

    /**
     * The title view shows the ad description, and the action label is first set from the ad and
     * then overwritten by interaction type. Type 2 gets the details label. Type 1 keeps the ad's
     * action text and gains a download listener. Other types keep the first values and leave
     * descView unchanged.
     */
    public final void bindInteraction(KsNativeAd ad) {
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(clickContainer);
        ad.registerViewForInteraction(clickContainer, clickViewList, new KsNativeAd.AdInteractionListener() {

            public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
                return false;
            }

            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                // A click with no listener set is ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(null, null, 0);
                }
            }

            @Override
            public void onAdShow(KsNativeAd ad) {

            }

        });
        titleView.setText(ad.getAdDescription());
        actionView.setText(ad.getActionDescription());

        // interaction type 1 is an app download, 2 opens a page
        switch (ad.getInteractionType()) {
            case 2:
                actionView.setText("查看详情");
                // Falls back to the ad description when the app name is null or empty.
                descView.setText(TextUtils.isEmpty(ad.getAppName()) ? ad.getAdDescription() : ad.getAppName());
                break;

            case 1:
                actionView.setText(ad.getActionDescription());
                descView.setText(TextUtils.isEmpty(ad.getAppName()) ? ad.getAdDescription() : ad.getAppName());
                bindDownloadListener(ad);
                break;
            default:
                break;
        }
    }

    /**
     * Each callback overwrites the action label. Idle and failed restore the ad's own action text,
     * and progress shows as a fraction of 100, e.g. progress 42 gives "42/100".
     */
    public final void bindDownloadListener(KsNativeAd ad) {
        ad.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                actionView.setText(ad.getActionDescription());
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
                actionView.setText(ad.getActionDescription());
            }

            @Override
            public void onInstalled() {
                actionView.setText("立即打开");
            }

        });

    }


    /**
     * Loads only the first image, and only when the list is non-empty, the image is non-null and
     * valid, and FLSManager has an image loader; otherwise coverView is not touched.
     */
    public void bindImageAd(KsNativeAd ad) {
        bindInteraction(ad);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            KsImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                if (FLSManager.getInstance() != null && FLSManager.getInstance().getImageLoader() != null){
                    FLSManager.getInstance().getImageLoader().loadImage(getContext(), coverView, image.getImageUrl());
                }
            }
        }
    }

    public void bindVideoAd(KsNativeAd ad) {
        bindInteraction(ad);
        ad.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onVideoPlayComplete() {
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
            }
        });

        // Sound is enabled and dataFlowAutoStart is off for the video view.
        KsAdVideoPlayConfig config =
                new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(true)
                        .dataFlowAutoStart(false)
                        .build();
        View videoView = ad.getVideoView(getContext(), config);
        // The video view is added only when it has no parent; if the SDK returns a view already
        // attached elsewhere, videoContainer keeps its previous content.
        if (videoView != null) {
            // 请将播放视图添加到需要展示的位置
            if (videoView.getParent() == null) {
                videoContainer.removeAllViews();
                videoContainer.addView(videoView);
            }
        }
    }

    /**
     * Makes exactly one of videoContainer and coverView visible before binding the matching path.
     */
    public void bindAd(KsNativeAd ksNativeAd){
        this.ksAd = ksNativeAd;
        // material type 1 is a video
        if (ksAd.getMaterialType() != 1) {
            videoContainer.setVisibility(View.GONE);
            coverView.setVisibility(View.VISIBLE);
            bindImageAd(ksAd);
        } else {
            videoContainer.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.GONE);
            bindVideoAd(ksAd);
        }
    }

}
