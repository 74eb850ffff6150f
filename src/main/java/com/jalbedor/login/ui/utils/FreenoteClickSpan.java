/*
 * A ClickableSpan for link text that is drawn in a set colour with no underline and forwards taps
 * to a listener. The host builds it, sets the colour and the listener, then places it on a
 * Spannable. Drawing and tapping are independent: updateDrawState uses only the colour, and
 * onClick uses only the listener.
 */
package com.jalbedor.login.ui.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link span in its own colour, without underline, that calls its listener when tapped.
 */
public class FreenoteClickSpan extends ClickableSpan {
    private final Context context;
    private final String text;
    /**
     * Stays 0, which is fully transparent, until setSpanTextColor is called, so set it before the
     * span is drawn.
     */
    private int spanTextColor;
    private SpanClickListener spanClickListener;

    public FreenoteClickSpan(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public void setSpanTextColor(int color) {
        spanTextColor = color;
    }

    public void setSpanClickListener(SpanClickListener listener) {
        spanClickListener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Turning the underline off overrides the default link style that ClickableSpan would
        // otherwise draw.
        ds.setColor(spanTextColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a tap does nothing.
        if (spanClickListener != null) {
            spanClickListener.onSpanClick();
        }
    }

    public interface SpanClickListener {
        void onSpanClick();
    }
}
