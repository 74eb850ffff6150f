/* Stand-in (stubs/) for the GDT (Tencent) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** Loads on the main thread's next turn, as the SDK answers after its request. */
public class NativeExpressAD2 {
    /** Tests: loads answer no fill. */
    public static boolean NO_FILL;

    private final Context context;
    private final String posId;
    private final AdLoadListener listener;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Ignored here; the SDK lays the ad out at this size.
     */
    public void setAdSize(int widthDp, int heightDp) {
    }

    public void setVideoOption2(VideoOption2 option) {
    }

    public void loadAd(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (NO_FILL) {
                listener.onNoAD(new AdError(5004, "no fill"));
                return;
            }
            List<NativeExpressADData2> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeExpressADData2(context, posId));
            }
            listener.onLoadSuccess(ads);
        });
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> ads);

        void onNoAD(AdError error);
    }
}
