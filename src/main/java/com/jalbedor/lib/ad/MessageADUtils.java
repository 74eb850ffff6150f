/*
 * Builds a non-cancelable dialog around one native express ad from the bytedance ad SDK, with a
 * title and two buttons whose default actions are a VIP or video path and sending the task to the
 * back. init checks the configured code id, the context and the stored is_open_ad flag, builds the
 * dialog and starts loadExpressAd. The SDK callbacks then render the ad and put its view into the
 * dialog's container, showing the dialog at once when autoShow was requested; otherwise show()
 * shows it later. The dialog, container, current ad and mAutoShow are shared across these
 * callbacks, and each outcome is passed to report with a result code.
 */
package com.jalbedor.lib.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.baselibrary.utils.SmReport;
import com.jalbedor.lib.R;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;
import com.jalbedor.lib.utils.HelpUtils;

import java.util.List;

/**
 * Holds one message-style ad dialog per process through a lazily created singleton. mAdDialog
 * doubles as the "already initialised" flag: init returns early while it is non-null, and disView
 * (also on a failed load of a dialog not shown yet) clears it.
 */
public class MessageADUtils {

    /**
     * Current dialog; set only by the eight-argument init and cleared only by disView.
     */
    private Dialog mAdDialog;
    private Activity mContext;
    /**
     * The loaded ad; each new load destroys the previous one before replacing it, and onDestroy
     * destroys it too.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Static, so the autoShow of the last init call applies to whichever dialog renders next; the
     * two- and three-argument init overloads set it to false.
     */
    private static boolean mAutoShow = true;
    /**
     * Time of the last successful load, used only to log how long rendering took.
     */
    private long startTime = 0;
    /**
     * Never set back to false, so the download-active log line appears at most once for the
     * singleton.
     */
    private boolean mHasShowDownloadActive = false;
    private FrameLayout mExpressContainer;
    private TTAdNative mTTAdNative;
    private static MessageADUtils sInstance;
    /**
     * Picks the left button's default action when no OnClick is given: the VIP click if true,
     * otherwise the ad video.
     */
    public static boolean isOpenVip = true;

    /**
     * Creates the shared instance lazily under the class lock; later calls return the same object.
     */
    public static MessageADUtils getInstance() {
        if (sInstance == null) {
            synchronized (MessageADUtils.class) {
                if (sInstance == null) {
                    sInstance = new MessageADUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Lets the caller replace the default left and right button actions.
     */
    public interface OnClick {
        void onLeftClick();

        void onRight();

        void onBack();
    }

    public void init(Activity context, OnClick onClick, String title, String left, String right, boolean autoShow) {
        init(context, null, onClick, title, left, right, autoShow);
    }

    /**
     * Defaults: no callback, the layout's own texts, and autoShow false, so the dialog waits for
     * show().
     */
    public void init(Activity context, Dialog dialog) {
        init(context, dialog, null, "", "", "", false);
    }

    public void init(Activity context, Dialog dialog, OnClick onClick) {
        init(context, dialog, onClick, "", "", "", false);
    }

    /**
     * Checks run in order (code id, context, stored flag, existing dialog), and any failure
     * returns without building a dialog.
     */
    public void init(Activity context, Dialog dialog, OnClick onClick, String title, String left, String right, boolean autoShow) {
        if(TextUtils.isEmpty(ADConstant.CSJ_MESSAGE_CODE_ID)){
            Log.d("csjad", "load onNativeExpressAdLoad : CSJ_MESSAGE_CODE_ID empty");
            return;
        }
        if (context == null) {
            return;
        }
        // getBoolean yields false for a key never stored, so nothing is built until the flag is
        // saved as true.
        boolean isOpenAd = SPStaticUtils.getBoolean("is_open_ad");
        if (!isOpenAd){
            return;
        }

        if (mAdDialog != null) {
            return;
        }

        ApiUtils.report("ad_type_message_init");

        // Calls closeAd on InsertAdUtils and onDestroy on ExitADUtils before this dialog is built.
        InsertAdUtils.getInstance().closeAd();
        ExitADUtils.getInstance().onDestroy();

        mContext = context;
        mAutoShow = autoShow;
        mAdDialog = new Dialog(mContext, R.style.ad_message_dialog);
        mAdDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAdDialog.setCancelable(false);
        mAdDialog.setCanceledOnTouchOutside(false);
        mAdDialog.setContentView(R.layout.layout_message_ad_exit_dialog);
        // loadExpressAd stores the container into the field itself.
        FrameLayout container = mAdDialog.findViewById(R.id.container);
        // Passing 0, 0 makes loadExpressAd fall back to a 250 by 250 dp request.
        loadExpressAd(mContext, ADConstant.CSJ_MESSAGE_CODE_ID, container, 0, 0);
        // If the load's onError has already run disView, mAdDialog is null here, so the texts and
        // buttons are not set up.
        if (mAdDialog == null) {
            return;
        }

        TextView btTitle = mAdDialog.findViewById(R.id.tv_message_ad_content);
        // Empty or null texts keep the layout's own strings.
        if (!TextUtils.isEmpty(title)) {
            btTitle.setText(title);
        }

        TextView btLeft = mAdDialog.findViewById(R.id.bt_left);
        if (!TextUtils.isEmpty(left)) {
            btLeft.setText(left);
        }

        TextView btRight = mAdDialog.findViewById(R.id.bt_right);
        if (!TextUtils.isEmpty(right)) {
            btRight.setText(right);
        }


        // Dismisses first, then runs the caller's or the default action, then disView clears
        // mAdDialog so the next init can build a fresh dialog.
        mAdDialog.findViewById(R.id.bt_left).setOnClickListener(v -> {
            ApiUtils.report("ad_type_message_video");
            mAdDialog.dismiss();
            if (onClick == null) {
                if (isOpenVip) {
                    HelpUtils.onVipClick(context);
                }else {
                    HelpUtils.csjAdVideo();
                }
            } else {
                onClick.onLeftClick();
            }
            disView();

        });
        // Unlike the left button, the action runs before the dismiss; with no callback the task is
        // moved to the back and a quit report is sent.
        mAdDialog.findViewById(R.id.bt_right).setOnClickListener(v -> {
            ApiUtils.report("ad_type_message_quit");
            if (onClick == null) {
                // 退出app行为
                mContext.moveTaskToBack(true);
                new SmReport().report(SmReport.REPORT_TYPE_QUIT_BACK, SmReport.REPORT_TYPE_QUIT, "主页弹窗退出");
            } else {
                onClick.onRight();
            }
            mAdDialog.dismiss();
            disView();
        });

    }


    /**
     * Replaces mTTAdNative and mExpressContainer, clears the container and requests one ad. Sizes
     * of zero or less fall back to 250 dp: (0, 0) becomes 250x250 and (320, 0) becomes 320x250.
     */
    public void loadExpressAd(Context context, String codeId, FrameLayout parent, int dialogWidth, int dialogHeight) {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        mExpressContainer = parent;
        mExpressContainer.removeAllViews();
        //创建广告请求参数AdSlot,具体参数含义参考文档
        float acceptedWidth = dialogWidth > 0 ? dialogWidth : 250;
        float acceptedHeight = dialogHeight > 0 ? dialogHeight : 250;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setAdCount(1) //请求广告数量为1条
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代表广告渲染后的大小,该期望使用,dp为单位;宽高同时设置为-1时为Banner样式
                .setExpressViewAcceptedSize(acceptedWidth, acceptedHeight)
                .build();

        //请求广告，adSlot,请求结果回调
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("csjad", "load error : " + code + ", " + message);
                mExpressContainer.removeAllViews();
                // A dialog not on screen yet is dropped, so the next init loads a new ad.
                if (mAdDialog != null && !mAdDialog.isShowing()) {
                    disView();
                }
                // Result 2 is reported for every load error, whether or not the dialog was
                // dropped.
                report(2);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the dialog and any earlier ad untouched and reports
                // nothing.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.d("csjad", "load onNativeExpressAdLoad : ");
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // The posted task rechecks mTTAd when it runs, so it renders whichever ad is
                // current at that moment.
                ThreadUtils.runOnUiThread(() -> {
                    if (mTTAd != null) {
                        mTTAd.render();
                    }
                });
                // Result 1 is reported as soon as the ad loads, before rendering finishes.
                report(1);
            }
        });
    }


    /**
     * Attaches the show, click and render callbacks, and adds download logging only for
     * download-type ads.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("csjad", "onAdClicked");
                // A click closes and clears the dialog; the ad object itself is not destroyed
                // here.
                if (mAdDialog != null) {

                    Log.d("csjad", "dismiss");
                    mAdDialog.dismiss();
                }
                disView();
                report(9);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("csjad", "onAdShow");
                report(5);
                // init returns at once while mAdDialog is set, so this only preloads a new dialog
                // with autoShow false after the current one has been cleared.
                init(ActivityUtils.getTopActivity(), null);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Logs the milliseconds since the load callback.
                Log.d("csjad", "render fail:" + (System.currentTimeMillis() - startTime) + "   " + msg + " code:" + code);
                report(6);
            }
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                report(31);
                Log.d("csjad", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp

                try {
                    // The rendered view replaces whatever the container held; with mAutoShow false
                    // the dialog stays hidden until show().
                    mExpressContainer.removeAllViews();
                    mExpressContainer.addView(view);
                    if (mAutoShow && mAdDialog != null) {
                        mAdDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 仅下载类广告需要下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d("csjad", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // 为了防止多次回调
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.d("csjad", "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("csjad", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("csjad", "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d("csjad", "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d("csjad", "点击安装");
            }
        });
    }

    /**
     * Dismisses and nulls the dialog so the next init can build a new one; the loaded ad is left
     * alone.
     */
    private void disView() {
        if (mAdDialog != null) {
            Log.d("csjad", "dismiss");
            mAdDialog.dismiss();
        }
        mAdDialog = null;
    }

    /**
     * Choosing a dislike reason removes the ad view and drops the dialog; show and cancel do
     * nothing.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        ad.setDislikeCallback(mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                mExpressContainer.removeAllViews();
                disView();
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * 主动展示
     */
    public void show() {
        // Returns after a successful show; otherwise, including when init bailed out or threw, it
        // falls through and reports result 4.
        try {
            //对话框为空时使用栈顶的activity初始化
            if (mAdDialog == null) {
                // This init sets mAutoShow to false, so a later render success will not call show
                // again.
                this.init(ActivityUtils.getTopActivity(), null);
            }
            if (mAdDialog != null) {
                // The dialog may appear before the ad has rendered; the view is added to the
                // container when rendering succeeds.
                mAdDialog.show();
                report(0);
                return;
            }

        } catch (Exception e) {
            Log.d("csjad", e.toString());
        }
        report(4);
    }

    public void closeView() {
        disView();
    }


    /**
     * When autoShow was off, the dialog is rebuilt at once from the top activity so a later show()
     * has one ready.
     */
    public void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        disView();
        //非自动展示时重新初始化
        if (!mAutoShow) {
            this.init(ActivityUtils.getTopActivity(), null);
        }

    }

    /**
     * Every result code is sent with the same first two arguments, 3 and 5.
     */
    private void report(int result) {
        AdHttpHolderUtils.report(3, 5, result);

    }

}
