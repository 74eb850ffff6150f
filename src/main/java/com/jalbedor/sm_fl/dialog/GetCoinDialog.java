/*
 * Shows a reward dialog announcing the coins just earned, with an ad loaded beneath the message.
 * onCreate inflates dialog_get_coin_ad, colors the coin amount inside the text, wires the single
 * get button and starts a GDT interstitial load into the container. show() then sizes the window
 * and reports the exposure. The get button calls the listener, reports the tap and dismisses.
 * onDestory releases the banner helper chosen by type and drops the container, context and
 * listener.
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
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.lib.utils.DpiUtils;
import com.jalbedor.sm_fl.R;
import com.jalbedor.sm_fl.banner.CSJBANNERUtils;
import com.jalbedor.sm_fl.banner.GDTBannerUtils;
import com.jalbedor.sm_fl.inlate.CSJInterstitialUtils;
import com.jalbedor.sm_fl.inlate.GDTInterstitialUtils;

public class GetCoinDialog extends Dialog {
    private Context mContext;
    private OnClick onClick;
    private int type;//type 类型
    private String coinNum;//金币数量

    private FrameLayout container;


    public GetCoinDialog(Context context, String coin, int type, OnClick onClick) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        this.onClick = onClick;
        this.type = type;
        this.coinNum = coin;
    }

    /**
     * 领取金币点击监听
     */
    public interface OnClick {
        void onClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_get_coin_ad, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        //初始化控件
        container = view.findViewById(R.id.container);
        view.findViewById(R.id.tv_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike ADDilaog, the listener runs before the report call, and both run before
                // dismiss().
                onClick.onClick();
                ApiUtils.report("领取金币 btn_getcoin_dialog");
                dismiss();
            }
        });
        String content = "恭喜您，已获得" + coinNum + "金币，马上就可以提现噢";
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F86040"));
        Log.d("spann",content.length()+" "+coinNum.length());

        // The prefix 恭喜您，已获得 is 7 characters, including the full-width comma. For coin "100" the
        // span is [7, 10) and colors only the number. A null coinNum fails at length().
        spannableString.setSpan(foregroundColorSpan, 7, 7 + coinNum.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) view.findViewById(R.id.content)).setText(spannableString);
        // Overwrites the constructor's type, so the CSJ branch below is never taken and the GDT
        // interstitial helper loads into container.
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
        lp.width = DpiUtils.dip2px(getContext(), 325);//设置宽度
        getWindow().setAttributes(lp);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ApiUtils.report("领取金币 btn_exited_dialog");
        Log.d("mtta",SPStaticUtils.getInt("is_ad_order")+"");
        Log.d("mtta",SPStaticUtils.getInt("is_ad_order")+"");
    }


    public void onDestory() {
        // Once onCreate has run, type is 3, so the GDT banner helper's onDestory runs. Setting
        // type to -1 keeps a repeated call on the same branch.
        if (type == 2) {
            CSJBANNERUtils.onDestory();
        } else {
            GDTBannerUtils.onDestory();
        }
        container = null;
        type = -1;
        mContext = null;
        onClick = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
