/*
 * Shows a confirmation dialog that tells the user how many coins are still unclaimed and asks
 * whether to give them up, with an ad loaded beneath the message. The constructor only stores the
 * context, coin text, type and listener. onCreate inflates dialog_ad, colors the coin count, wires
 * both buttons and starts a GDT interstitial load into the container view. show() then sizes the
 * window and reports the exposure. onDestory releases the ad helper and drops the context and
 * listener, and nothing inside the dialog calls it.
 */
package com.jalbedor.sm_fl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.lib.utils.DpiUtils;
import com.jalbedor.sm_fl.R;
import com.jalbedor.sm_fl.banner.CSJBANNERUtils;
import com.jalbedor.sm_fl.banner.GDTBannerUtils;
import com.jalbedor.sm_fl.inlate.CSJInterstitialUtils;
import com.jalbedor.sm_fl.inlate.GDTInterstitialUtils;

public class ADDilaog extends Dialog {
    private Context mContext;
    private OnClick onClick;
    /**
     * Decides the ad helper in onDestory: 2 picks the CSJ helper and anything else the GDT one.
     * onCreate sets it to 3 and onDestory sets it to -1.
     */
    private int type;//type 类型
    private String coinNum;//金币数量
    private int stringType;//类型


    private FrameLayout layout_2;
    private FrameLayout container;


    public ADDilaog(Context context, String coin, int type, OnClick onClick) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        this.onClick = onClick;
        this.type = type;
        this.coinNum = coin;

    }

    /**
     * 取消广告dialog监听
     */
    public interface OnClick {
        /**
         * 左侧按钮点击事件
         */
        void onLeftClick();

        void onRight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_ad, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        //初始化控件
        TextView btnLeft = view.findViewById(R.id.bt_left);
        TextView btnRight = view.findViewById(R.id.bt_right);
        container = view.findViewById(R.id.container);
        LinearLayout llType1 = view.findViewById(R.id.ll_type_1);
        llType1.setVisibility(View.VISIBLE);

        String content = "您还有" + coinNum + "金币待领取，确定要放弃领取吗？";
        SpannableString spannableString = new SpannableString(content);
        // The prefix 您还有 is 3 characters, so the span starts at index 3 and covers exactly the
        // coin text: for coin "50" it colors [3, 5). coinNum must be non-null, because its length
        // is read here.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F86040")), 3, 3 + coinNum.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) view.findViewById(R.id.content)).setText(spannableString);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiUtils.report("未领金币  btn_exit");
                // The listener runs before dismiss(), so it sees the dialog still showing. onClick
                // is non-null only until onDestory clears it.
                onClick.onLeftClick();
                dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiUtils.report("未领金币 btn_stay");
                onClick.onRight();
                dismiss();
            }
        });

        // type is forced to 3 here, so the value passed to the constructor never picks the ad
        // network; the else branch always runs and a GDT ad is always loaded into container.
        type = 3;
        if (type == 2) {
            CSJInterstitialUtils.initBannerAd(mContext, container);
        } else {
            GDTInterstitialUtils.initGDT(mContext, container);
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Only the width is changed, to 325 passed through DpiUtils.dip2px; the height stays as
        // the layout sets it.
        lp.width = DpiUtils.dip2px(getContext(), 325);//设置宽度
        getWindow().setAttributes(lp);
        // Shows the keyboard when the window takes focus, and pans the window rather than resizing
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ApiUtils.report("未领金币 btn_exited_dialog");
        Log.d("mtta",SPStaticUtils.getInt("is_ad_order")+"");
        Log.d("mtta",SPStaticUtils.getInt("is_ad_order")+"");
    }


    public void onDestory() {
        // Once onCreate has run, type is 3, so the GDT banner helper is released. After a first
        // call type is -1, which takes the same else branch again.
        if (type == 2) {
            CSJBANNERUtils.onDestory();
        } else {
            GDTBannerUtils.onDestory();
        }
        layout_2 = null;
        type = -1;
        mContext = null;
        onClick = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    TTAdNative mTTAdNative;
}
