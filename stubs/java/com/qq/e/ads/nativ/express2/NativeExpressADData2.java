/* Stand-in (stubs/) for the GDT (Tencent) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/** A served picture ad: render() makes its placeholder view; a tap clicks it. */
public class NativeExpressADData2 {
    private final TextView view;
    private AdEventListener listener;
    private boolean destroyed;

    NativeExpressADData2(Context context, String posId) {
        view = new TextView(context);
        view.setText("GDT native " + posId);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(200, 230, 201));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here, so no video events arrive; the SDK reports them for video ads.
     */
    public void setMediaListener(MediaEventListener listener) {
    }

    public void render() {
        if (listener != null && !destroyed) {
            listener.onRenderSuccess();
            listener.onExposed();
        }
    }

    public View getAdView() {
        return destroyed ? null : view;
    }

    public int getECPMLevel() {
        return 0;
    }

    public int getVideoDuration() {
        return 0;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }
}
