/* Stand-in (stubs/) for the GDT (Tencent) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers loadData on the caller's thread before it returns, whereas the GDT SDK answers after its
 * network request, so code placed after the call runs after onADLoaded here.
 */
public class NativeUnifiedAD {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;
    /** Tests: the pattern type of the ads served (1 picture, 2 video, 4 three pictures). */
    public static int PATTERN_TYPE = 1;

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    public void loadData(int count) {
        if (NO_FILL) {
            listener.onNoAD(new AdError(5004, "no fill"));
            return;
        }
        List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ads.add(new Ad(posId, PATTERN_TYPE));
        }
        listener.onADLoaded(ads);
    }

    /** A served ad: fixed texts, a picture URL on the stand-in server, clicks on the bound views. */
    static class Ad implements NativeUnifiedADData {
        final String posId;
        final int patternType;
        NativeADEventListener eventListener;
        int status;

        Ad(String posId, int patternType) {
            this.posId = posId;
            this.patternType = patternType;
        }

        public int getAdPatternType() {
            return patternType;
        }

        public String getTitle() {
            return "GDT ad " + posId;
        }

        public String getDesc() {
            return "GDT stand-in ad";
        }

        public String getImgUrl() {
            return "http://cdn.example/ad/gdt.png";
        }

        public List<String> getImgList() {
            List<String> list = new ArrayList<>();
            if (patternType == 3) {
                for (int i = 0; i < 3; i++) {
                    list.add(getImgUrl());
                }
            }
            return list;
        }

        public String getIconUrl() {
            return "http://cdn.example/ad/gdt-icon.png";
        }

        public int getPictureWidth() {
            return 1280;
        }

        public int getPictureHeight() {
            return 720;
        }

        public void onVideoADExposured(View view) {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        }

        public boolean isAppAd() {
            return false;
        }

        public int getAppStatus() {
            return 0;
        }

        public int getProgress() {
            return 0;
        }

        /**
         * Only the click views get listeners here; the container and the layout params go unused.
         */
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
            if (clickViews == null) {
                return;
            }
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
        }

        public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
            if (listener != null) {
                listener.onVideoInit();
                listener.onVideoReady();
            }
        }

        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        /**
         * Starts no playback in this stub, unlike the SDK.
         */
        public void startVideo() {
        }

        public void pauseVideo() {
            status = 1;
        }

        public void resume() {
            status = 0;
        }

        public void destroy() {
            status = 2;
        }
    }
}
