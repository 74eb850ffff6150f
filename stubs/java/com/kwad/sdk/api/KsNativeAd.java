/* Stand-in (stubs/) for the Kuaishou (kwad) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; KsAdSDK.NO_FILL makes loads answer no fill (tests). */
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface KsNativeAd {
    /** 1 video, 2 one picture, 3 three pictures. */
    int getMaterialType();

    /** 1 download an app, 2 open a page. */
    int getInteractionType();

    String getAdDescription();

    String getAppName();

    String getActionDescription();

    List<KsImage> getImageList();

    View getVideoView(Context context, KsAdVideoPlayConfig config);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    void setDownloadListener(KsAppDownloadListener listener);

    void setVideoPlayListener(VideoPlayListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }

    interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }
}
