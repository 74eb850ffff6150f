/*
 * A centered, dimmed dialog that shows a spinning progress image and an optional message. The
 * constructor stores the message and activity before it calls initView, which sets the layout and
 * window style and starts the spin. showError swaps in an error drawable, stops the spin and
 * dismisses half a second later. show and dismiss do nothing while the activity is null or
 * finishing.
 */
package com.sylavex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavex.cooperativestorelib.R;

public class FLSProgressDialog extends Dialog {
    public ImageView progressImage;
    public TextView messageText;
    public Activity activity;

    public String message;

    public FLSProgressDialog(Activity activity, String message) {
        super(activity);
        // message is assigned before initView runs because initView reads it to fill the text
        // view.
        this.message = message;
        this.activity = activity;
        initView(activity);
    }

    public void showError() {
        progressImage.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_video_error));
        progressImage.clearAnimation();
        // The dismiss is delayed 500 ms on the main looper so the error image stays visible
        // briefly, and it still goes through the overridden activity check.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    public final void initView(Context context) {
        // Looks up the platform title divider by name and hides it, along with the title view,
        // only when they exist.
        int dividerId = getContext().getResources().getIdentifier
                ("android:id/titleDivider", null, null);
        View divider = findViewById(dividerId);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
        View titleView = findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        setContentView(R.layout.hh_dialog_progress);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);

        window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // 0.7 sets how strongly the content behind is dimmed; it applies together with the
        // FLAG_DIM_BEHIND flag added below.
        window.getAttributes().dimAmount = 0.7f;
        setCanceledOnTouchOutside(false);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim_progress);
        animation.setInterpolator(new LinearInterpolator());
        progressImage = findViewById(R.id.iv_hh_progress);
        messageText = findViewById(R.id.tv_fls_desc);
        // A null or empty message keeps the layout's own text.
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
        progressImage.startAnimation(animation);
    }

    @Override
    public void dismiss() {
        // A dismiss that arrives after the activity is gone or finishing, such as the delayed one
        // in showError, is ignored.
        if(activity == null|| activity.isFinishing()){
            return;
        }
        super.dismiss();
    }

    @Override
    public void show() {
        if(activity == null|| activity.isFinishing()){
            return;
        }
        super.show();
    }
}
