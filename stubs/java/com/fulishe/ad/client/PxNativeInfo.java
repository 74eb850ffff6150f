/* Stand-in (stubs/) for the fulishe ad SDK (PxNative/PxReward "pj" and the shadow mediation "df"): loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.fulishe.ad.client;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class PxNativeInfo {
    /** Tests: the poster type of the ads served (7 and 8 are video). */
    public static int POSTER_TYPE = 1;

    private final String advertId;
    private final int posterType = POSTER_TYPE;
    private PxActionListener actionListener;
    private View mediaView;

    PxNativeInfo(String advertId) {
        this.advertId = advertId;
    }

    public String getTitle() {
        return "PJ ad " + advertId;
    }

    public String getDesc() {
        return "PJ stand-in ad";
    }

    public String getMainCover() {
        return "http://cdn.example/ad/pj.png";
    }

    public String getMark() {
        return "http://cdn.example/ad/pj-mark.png";
    }

    public int getPosterType() {
        return posterType;
    }

    public int getPosterWidth() {
        return 690;
    }

    public int getPosterHeight() {
        return 388;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getDlProgress() {
        return 0;
    }

    public int getInfoType() {
        return 1;
    }

    public void setNativeActionListener(PxActionListener listener) {
        actionListener = listener;
    }

    public void setMediaListener(PxMediaListener listener) {
    }

    public View getMediaView(Context context) {
        if (mediaView == null) {
            mediaView = new FrameLayout(context);
        }
        return mediaView;
    }

    /** Wraps the ad's view; a tap on a click view clicks the ad. Reports the exposure. */
    public View bindAdView(ViewGroup adView, List<View> clickViews, FrameLayout.LayoutParams params) {
        FrameLayout wrapper = new FrameLayout(adView.getContext());
        wrapper.addView(adView);
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onClick();
                }
            });
        }
        if (actionListener != null) {
            actionListener.onExposure();
        }
        return wrapper;
    }
}
