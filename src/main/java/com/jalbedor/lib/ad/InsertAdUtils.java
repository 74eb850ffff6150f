/*
 * Decides whether to show an in-app insert ad and shows it, through a lazily created singleton.
 * The counting init overloads keep a per-day show counter in SPStaticUtils under a key built from
 * today's date. They call the two-argument init only while that count stays within the daily
 * limit. That init either opens a CSJPlaque for the CSJ type or, for any other type, builds a
 * dialog holding an express ad loaded by HelpUtils, with its own close and back-key handling. The
 * dialog is kept in mAdDialog so closeAd can dismiss it later.
 */
package com.jalbedor.lib.ad;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.RequestManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbedor.baselibrary.activity.BaseActivity;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.lib.R;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.ad.CSJPlaque;
import com.jalbedor.lib.utils.HelpUtils;
import com.jalbedor.login.ui.utils.SharedPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InsertAdUtils {
    private static InsertAdUtils sInstance;
    private Activity mContext;

    private Dialog mAdDialog;
    private ImageView mAdImageView;
    private ImageView mCloseImageView;
    private TTAdNative mTTAdNative;
    private RequestManager mRequestManager;
    private ViewGroup mRootView;
    private int mIsOrder;
    public static int AD_TYPE_GDT = 1;
    public static int AD_TYPE_CSJ = 2;
    boolean mHasShowDownloadActive = false;
    private TTNativeExpressAd mTTAd;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each constructing one.
     */
    public static InsertAdUtils getInstance() {
        if (sInstance == null) {
            synchronized (InsertAdUtils.class) {
                if (sInstance == null) {
                    sInstance = new InsertAdUtils();
                }
            }
        }

        return sInstance;
    }

    /**
     * Formats millis in the device's default time zone. With yyyy/MM/dd the result changes once
     * per calendar day, which is what makes the counter keys below restart daily.
     */
    public static String l2s(long millis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(millis);
        return sdf.format(date);
    }

    /**
     * Example with showCountEveryDay = 3: the first three calls of a day store 1, 2 and 3 and show
     * an ad. The fourth computes 4, which exceeds the limit, so it returns without storing or
     * showing. VIP users never get an ad here, and their counter is reset to 0.
     */
    public void init(Activity activity, int type, int showCountEveryDay) {
        mContext = activity;
        mIsOrder = type;
        long currentTimeMillis = System.currentTimeMillis();
        String time = l2s(currentTimeMillis, "yyyy/MM/dd");
        boolean isVip = SharedPUtils.getIsVip(activity);
        if (!isVip) {
            //记录点击次数
            int showCount = SPStaticUtils.getInt("showCountEveryDay" + time, 0);
            ++showCount;
            if (showCount <= showCountEveryDay) {
                SPStaticUtils.put("showCountEveryDay" + time, showCount);
                init(activity, type);
            } else {
                return;
            }
        } else {
            SPStaticUtils.put("showCountEveryDay" + time, 0);
        }
    }

    /**
     * Does nothing unless the is_open_ad preference is true. An exit call (isExit true) only
     * resets today's counter to 0 and shows nothing. Other calls apply the same daily limit as the
     * three-argument init, but without a VIP check.
     */
    public void init(Activity activity, int type, int showCountEveryDay, boolean isExit) {
        mContext = activity;
        mIsOrder = type;
        boolean isOpen = SPStaticUtils.getBoolean("is_open_ad");
        if (isOpen) {
            long currentTimeMillis = System.currentTimeMillis();
            String time = l2s(currentTimeMillis, "yyyy/MM/dd");
            if (!isExit) {
                //记录点击次数
                int showCount = SPStaticUtils.getInt("showCountEveryDay" + time, 0);
                ++showCount;
                if (showCount <= showCountEveryDay) {
                    SPStaticUtils.put("showCountEveryDay" + time, showCount);
                    init(activity, type);
                } else {
                    return;
                }
            } else {
                SPStaticUtils.put("showCountEveryDay" + time, 0);
            }
        }
    }

    public void init(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        ApiUtils.report("ad_type_insert_init");
        MessageADUtils.getInstance().closeView();
        ExitADUtils.getInstance().onDestroy();
        mContext = activity;
        mIsOrder = type;
        //穿山甲原始插屏
        if (mIsOrder == AD_TYPE_CSJ) {
            if (TextUtils.isEmpty(ADConstant.CSJ_INSERT_CODE_ID)) {
                return;
            }
            // Requires the activity to be a BaseActivity; the cast throws otherwise.
            new CSJPlaque((BaseActivity) activity, ADConstant.CSJ_INSERT_CODE_ID, true, false);
        } else {
            if (TextUtils.isEmpty(ADConstant.CSJ_MESSAGE_CODE_ID)) {
                return;
            }
            mAdDialog = new Dialog(mContext, R.style.ad_native_insert_dialog);
            mAdDialog.setCanceledOnTouchOutside(false);
            mAdDialog.setContentView(R.layout.layout_insert_ad_gdt);
            mRootView = mAdDialog.findViewById(R.id.rl_insert_ad_gdt_root);
            FrameLayout parent = mAdDialog.findViewById(R.id.container);
            mCloseImageView = mAdDialog.findViewById(R.id.iv_insert_close_gdt);
            HelpUtils.loadExpressAd(mContext, ADConstant.CSJ_MESSAGE_CODE_ID, parent, 230, 0);
            mAdDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                // Consumes the back key by showing the MessageADUtils ad, closing this dialog and
                // reporting the back event; other keys return false and pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    MessageADUtils.getInstance().show();
                    mAdDialog.dismiss();
                    ApiUtils.report("ad_type_insert_back");
                    return true;
                }
                return false;
            });
            mCloseImageView.setOnClickListener(view -> {
                mAdDialog.dismiss();
                ApiUtils.report("ad_type_insert_close");
            });
            mAdDialog.show();
        }
    }

    /**
     * Dismisses the most recent dialog created by init; the reference is kept afterwards.
     */
    public void closeAd() {
        if (mAdDialog != null) {
            mAdDialog.dismiss();
        }
    }
}
