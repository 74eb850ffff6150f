/* Stand-in (stubs/) for the GDT (Tencent) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; NO_FILL makes loads answer no fill (tests). */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/** A served express ad: a placeholder view; render() reports success and exposure, a tap a click. */
public class NativeExpressADView extends FrameLayout {
    public final Map<String, Object> ext = new HashMap<>();
    private final NativeExpressAD.NativeExpressADListener listener;
    private final AdData boundData;
    private NativeExpressMediaListener mediaListener;

    public interface AdData {
        int getAdPatternType();
    }

    NativeExpressADView(Context context, final int patternType, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        this.boundData = () -> patternType;
        ext.put("clickUrl", "http://cdn.example/ad/gdt-landing");
        TextView text = new TextView(context);
        text.setText("GDT express ad");
        text.setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(187, 222, 251));
        addView(text);
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void render() {
        listener.onRenderSuccess(this);
        listener.onADExposure(this);
        if (mediaListener != null) {
            mediaListener.onVideoInit(this);
            mediaListener.onVideoReady(this, 15000L);
            mediaListener.onVideoStart(this);
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
