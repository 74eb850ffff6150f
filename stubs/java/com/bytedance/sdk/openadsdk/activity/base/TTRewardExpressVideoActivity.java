/* Stand-in (stubs/) for the CSJ (Pangle, bytedance) ad SDK: loads at once, placeholder views, callbacks as a user would cause them; TTAdSdk.NO_FILL makes loads answer no fill (tests). */
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/** The SDK's reward video page: a full-screen placeholder with the slot's name; its close button ends the video watched through. */
public class TTRewardExpressVideoActivity extends Activity {
    /** The listener of the video being shown, handed on by TTRewardVideoAd.showRewardVideoAd. */
    public static TTRewardVideoAd.RewardAdInteractionListener showing;

    private TTRewardVideoAd.RewardAdInteractionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = showing;
        showing = null;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        TextView title = new TextView(this);
        title.setText("CSJ reward video " + getIntent().getStringExtra("slot"));
        title.setTextColor(Color.WHITE);
        page.addView(title);
        Button close = new Button(this);
        close.setId(android.R.id.closeButton);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward", 0, "");
                listener.onAdClose();
            }
            finish();
        });
        page.addView(close);
        setContentView(page);
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
