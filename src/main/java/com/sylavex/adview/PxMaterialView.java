/*
 * Renders one PxNativeInfo ad. bindAd writes title, description and action label, and attaches
 * action and media listeners that only log. It then inflates a fresh px_ad_container layout with
 * preview image, ad mark and video area, and lets the SDK bind it with three click views. The view
 * the SDK returns is moved into adContainer, a FrameLayout built in code, which is added to
 * customContainer from the inflated card layout. Poster types 7 and 8 also get the SDK's media
 * view in the video area; other types hide that area.
 */
package com.sylavex.adview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fulishe.ad.client.PxActionListener;
import com.fulishe.ad.client.PxError;
import com.fulishe.ad.client.PxMediaListener;
import com.fulishe.ad.client.PxNativeInfo;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.FLSManager;

import java.util.ArrayList;
import java.util.List;

public class PxMaterialView extends AdItemView {

    /**
     * Host from the inflated layout that receives adContainer on the first bind.
     */
    public FrameLayout customContainer;
    /**
     * Created in code in initViews rather than inflated, with full width and wrap-content height;
     * it holds the SDK-bound ad view.
     */
    public FrameLayout adContainer;
    public TextView descView;
    public TextView titleView;
    public TextView actionView;

    public PxMaterialView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.adv_pj_material_view_big, this);
        initViews();
    }

    public void initViews() {
        adContainer = new FrameLayout(getContext());
        adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = findViewById(R.id.adv_title_view);
        descView = findViewById(R.id.adv_desc_view);
        actionView = findViewById(R.id.tv_adv_action_view);
        customContainer = findViewById(R.id.custom_container);
    }

    public void bindAd(PxNativeInfo ad) {
        // Falls back to the description when the title is null or empty, so the title view is not
        // blank when only a description exists.
        titleView.setText(TextUtils.isEmpty(ad.getTitle()) ? ad.getDesc() : ad.getTitle());
        descView.setText(ad.getDesc());
        updateActionText(ad);
        ad.setNativeActionListener(new PxActionListener() {

            @Override
            public void onClick() {
                Log.d("NativeAd", "onClick");
            }

            @Override
            public void onError(PxError pxError) {
                Log.d("NativeAd", "onError");
            }

            @Override
            public void onExposure() {
                Log.d("NativeAd", "onExposure");
            }
        });

        ad.setMediaListener(new PxMediaListener() {
            @Override
            public void onVideoStart() {
                Log.d("NativeAd", "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.d("NativeAd", "onVideoPause");
            }

            @Override
            public void onVideoResume() {
                Log.d("NativeAd", "onVideoResume");
            }

            @Override
            public void onVideoComplete() {
                Log.d("NativeAd", "onVideoComplete");
            }

            @Override
            public void onVideoError(PxError pxError) {
                Log.d("NativeAd", "onVideoError");
            }
        });

        // Inflated fresh with no parent on every bind, so each call builds a new ad layout instead
        // of reusing the previous one.
        ViewGroup yourAdContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.px_ad_container, null);
        ImageView imageView = yourAdContainer.findViewById(R.id.ad_preview);
        ViewGroup videoContainer = yourAdContainer.findViewById(R.id.video_container);
        ImageView adMarkImageView = yourAdContainer.findViewById(R.id.ad_tag);
        Log.d("宽高 = ", "    weith = " + ad.getPosterWidth() + "height = " + ad.getPosterHeight());
        // The preview image, the whole inflated container and the video area are all passed to the
        // SDK as click views.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(imageView);
        clickViews.add(yourAdContainer);
        clickViews.add(videoContainer);
        if (FLSManager.getInstance() != null && FLSManager.getInstance().getImageLoader() != null){
            FLSManager.getInstance().getImageLoader().loadImage(getContext(), imageView, ad.getMainCover());
            FLSManager.getInstance().getImageLoader().loadImage(getContext(), adMarkImageView, ad.getMark());
        }
        adContainer.requestLayout();
        // The returned view, not yourAdContainer, is what gets attached below.
        View adView = ad.bindAdView(yourAdContainer, clickViews, null);
        // A View that still has a parent cannot be added again, so the returned view's other
        // parent is cleared first. If the view is already in adContainer, nothing changes.
        if (adView.getParent() != adContainer) {
            adContainer.removeAllViews();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeAllViews();
            }
            adContainer.addView(adView);

        }

        if (ad.getPosterType() == 7 || ad.getPosterType() == 8) {
            // 此类型为视频广告，渲染视频播放View到videoContainer
            View videoPlayView = ad.getMediaView(getContext());
            // Applies the same reparenting rule to the media view: it is cleared from a foreign
            // parent and then added, or left alone if already in videoContainer.
            if (videoPlayView.getParent() != videoContainer) {
                videoContainer.removeAllViews();
                if (videoPlayView.getParent() != null) {
                    ((ViewGroup) videoPlayView.getParent()).removeAllViews();
                }
                videoContainer.addView(videoPlayView);
            }
            if (videoContainer.getVisibility() == View.GONE) {
                videoContainer.setVisibility(View.VISIBLE);
            }
        } else {
            videoContainer.setVisibility(View.GONE);
            // 这里不渲染视频区域，只展示image区域
        }
        adContainer.setVisibility(View.VISIBLE);
        // adContainer is added to customContainer once; a second bindAd on the same view (a reused
        // card) finds it already there.
        if (adContainer.getParent() == null) {
            customContainer.addView(adContainer);
        }
    }

    /**
     * Status 4 writes the download percent and returns early, e.g. progress 60 shows "60%".
     * Statuses 0, 1, 2, 8 and 16 get fixed labels, and any other value gets the details label.
     */
    public final void updateActionText(PxNativeInfo nativeResponse) {
        Log.d("派金广告", "应用status = " + nativeResponse.getAppStatus() + "   name = " + nativeResponse.getInfoType());
        String buttonName;
        switch (nativeResponse.getAppStatus()) {
            case 0:
                buttonName = "立即下载";
                break;
            case 1:
                buttonName = "打开应用";
                break;
            case 2:
                buttonName = "立即更新";
                break;
            case 4:
                actionView.setText(nativeResponse.getDlProgress() + "%");
                return;
            case 8:
                buttonName = "立即安装";
                break;
            case 16:
                buttonName = "下载失败，重新下载";
                break;
            default:
                buttonName = "查看详情";
                break;
        }
        actionView.setText(buttonName);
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
