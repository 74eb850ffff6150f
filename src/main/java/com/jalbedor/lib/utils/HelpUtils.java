/*
 * Shows the app's ad-backed dialogs and a rewarded video, and turns a finished rewarded video into
 * a 24-hour VIP flag. The public entry points check the "is_open_ad" preference, the VIP flag and
 * per-day counters keyed by the date, then build a Dialog whose container is filled by
 * loadExpressAd. loadExpressAd and bindAdListener share static state: the last container, the last
 * loaded express ad and the render start time, so each new load changes where the next rendered ad
 * is placed. Every dialog shown is added to mCacheDialog until dissAllDialog dismisses them. The
 * protect-eyes reminder shares isShow, isCheck and the mDisposable timer across calls, and ad
 * events are sent through report and ApiUtils.report.
 */
package com.jalbedor.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.lib.R;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;
import com.jalbedor.login.ui.MemberVipActivity;
import com.jalbedor.login.ui.utils.SharedPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HelpUtils {
    /**
     * Holds each dialog this class shows so dissAllDialog can close them together; entries leave
     * the list only through dissAllDialog's clear.
     */
    private static final ArrayList<Dialog> mCacheDialog = new ArrayList<>();
    /**
     * Set just before render so the render callbacks can log the elapsed milliseconds.
     */
    private static long startTime = 0;
    /**
     * Set only by showTaskGuideWithAdOnly and never cleared; the express-ad error, render-fail and
     * click callbacks dismiss it, whichever caller started that load.
     */
    private static Dialog mAdDialog;
    /**
     * Last container passed to loadExpressAd; a later load replaces it before an earlier ad
     * renders, so that earlier ad is placed in the newer container.
     */
    private static FrameLayout mExpressContainer;
    /**
     * Never reset, so the download-active log is written once per process.
     */
    private static boolean mHasShowDownloadActive = false;
    private static TTAdNative mTTAdNative;
    private static TTNativeExpressAd mTTAd;

    /**
     * Raised in onVideoComplete and consumed in onAdClose, which then opens the VIP screen with
     * the finish tip.
     */
    public static boolean isGoToVIP;


    /**
     * Loads a rewarded video for the VIP code id and plays it once cached on whatever activity is
     * on top; it returns early when the code id is empty or no activity is on top.
     */
    public static void csjAdVideo() {
        String csjRewardCodeId = ADConstant.CSJ_REWARD_VIP_CODE_ID;
        if (TextUtils.isEmpty(csjRewardCodeId)) {
            return;
        }
        Activity context = ActivityUtils.getTopActivity();
        if (context == null) {
            return;
        }
        // A local loader, not the static field, so a rewarded load never replaces the express-ad
        // loader.
        final TTAdNative adNative;
        // The manager holder is initialised first; the loader itself is then created from
        // TTAdSdk's manager.
        TTAdManagerHolder.init(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(csjRewardCodeId) //广告位id
                .setUserID("vip_exit")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Filled by onRewardVideoAdLoad and read by onRewardVideoCached, so playing depends on
            // the load callback arriving before the cached one.
            TTRewardVideoAd mttRewardVideoAd;

            @Override
            public void onError(int code, String message) {
                LogUtils.d(code, message);
                report(2);
            }

            @Override
            public void onRewardVideoCached() {
                report(4);
                // With no activity on top the ad stays in the field and is not played.
                Activity activity = ActivityUtils.getTopActivity();
                if (activity == null) {
                    return;
                }
                if (mttRewardVideoAd != null) {
                    //在获取到广告后展示
                    mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    // Clearing the field after showing keeps a repeated cached callback from
                    // playing the same ad twice; if cached arrives before load, the toast is shown
                    // instead.
                    mttRewardVideoAd = null;
                } else {
                    ToastUtils.showShort("请先加载广告");

                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                this.mttRewardVideoAd = ad;
                this.mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        report(5);

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                        if (isGoToVIP) {
                            // The flag is lowered before opening the screen, so a second close
                            // callback cannot open the VIP screen again.
                            isGoToVIP = false;
                            Activity activity = ActivityUtils.getTopActivity();
                            if (activity != null) {
                                goToVIP(activity, true);
                            }
                        }

                    }

                    @Override
                    public void onVideoComplete() {
                        // Expiry is now plus 86,400,000 ms, which is 24 hours, formatted as
                        // yyyy/MM/dd HH:mm:ss. For example, a finish at 2020/01/01 10:00:00 stores
                        // 2020/01/02 10:00:00. It is set only for a user who is not VIP yet, so a
                        // paid expiry is kept.
                        // isGoToVIP is raised only on the change from non-VIP to VIP, so a user
                        // who is already VIP is not sent to the VIP screen.
                        if (!SharedPUtils.getIsVip(Utils.getApp())) {
                            SharedPUtils.setVipExpire(Utils.getApp(), TimeUtils.getStringByNow(1, TimeUtils.getSafeDateFormat("yyyy/MM/dd HH:mm:ss"), 24 * 60 * 60 * 1000));
                            SharedPUtils.setIsVip(Utils.getApp(), true);
                            isGoToVIP = true;
                        }
                    }

                    @Override
                    public void onVideoError() {
                        report(6);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        report(7);
                    }
                });
            }
        });

    }


    /**
     * Opens MemberVipActivity from the given context without FLAG_ACTIVITY_NEW_TASK; with
     * isShowFinishTips it shows the finish-video dialog one second later on whatever activity is
     * then on top, or shows nothing if none is.
     */
    protected static void goToVIP(Context mContext, boolean isShowFinishTips) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, MemberVipActivity.class);
        // Both VIP entry points pass the same four extras to MemberVipActivity.
        intent.putExtra("user_WxAppid", ADConstant.WE_CHAT_ID);
        intent.putExtra("AuthSDKInfoStr", ADConstant.ONE_LOGIN);
        intent.putExtra("kfNumber", ADConstant.KF_NUMBER);
        intent.putExtra("clsName", SlVideoSDKCallBack.class.getName());
        mContext.startActivity(intent);
        if (isShowFinishTips) {
            ThreadUtils.runOnUiThreadDelayed(() -> {
                Activity activity = ActivityUtils.getTopActivity();
                if (activity == null) {
                    return;
                }
                Dialog dialog = new Dialog(activity, R.style.ad_message_dialog);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                dialog.getWindow().setLayout(-1, -2);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.layout_finish_video_task_dialog);
                View bt_ok = dialog.findViewById(R.id.bt_ok);
                bt_ok.setOnClickListener(view -> dialog.dismiss());
                dialog.show();
                mCacheDialog.add(dialog);
            }, 1000);
        }
    }

    /**
     * Same extras as goToVIP but adds FLAG_ACTIVITY_NEW_TASK and shows no finish tip; the activity
     * is used without a null check.
     */
    public static void onVipClick(Activity mContext) {
        Intent intent = new Intent(mContext, MemberVipActivity.class);
        intent.putExtra("user_WxAppid", ADConstant.WE_CHAT_ID);
        intent.putExtra("AuthSDKInfoStr", ADConstant.ONE_LOGIN);
        intent.putExtra("kfNumber", ADConstant.KF_NUMBER);
        intent.putExtra("clsName", SlVideoSDKCallBack.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Shows the free-day video guide at most once per calendar day, only for a non-VIP user with
     * ads switched on.
     */
    public static void showStimulateVideoGuide(Activity mContext) {
        if (SharedPUtils.getIsVip(mContext)) {
            return;
        }
        // Formats in the device's default time zone, so the day key changes at local midnight.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        if (SPStaticUtils.getBoolean("is_open_ad") && !SharedPUtils.getIsVip(mContext)) {
            String key = "showStimulateVideoGuide" + date;
            // On 2020/01/01 the key is "showStimulateVideoGuide2020/01/01". The stored count
            // starts at 0, so value is 1 on the first call and the dialog shows; 1 is written, and
            // every later call that day gets 2 and is skipped.
            int value = SPStaticUtils.getInt(key, 0) + 1;
            if (mContext != null && value <= 1) {
                SPStaticUtils.put(key, value);
                showStimulateVideoGuideOnly(mContext);
            }
        }
    }

    /**
     * Builds the guide without the daily or is_open_ad check, so a direct call shows it to any
     * non-VIP user; loadExpressAd still leaves the ad area empty when ads are off.
     */
    public static void showStimulateVideoGuideOnly(Activity mContext) {
        if (SharedPUtils.getIsVip(mContext)) {
            return;
        }

        Dialog dialog = new Dialog(mContext, R.style.custom_dialog_sdk);
        dialog.setContentView(R.layout.dialog_video_guide);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        View bt_task_guide = dialog.findViewById(R.id.start_video_btn);
        bt_task_guide.setOnClickListener(view -> {
            // The dialog closes before the rewarded video loads, so the video plays over the
            // activity underneath.
            dialog.dismiss();
            csjAdVideo();
            ApiUtils.report("start_tab_video");
        });
        String newBannerCodeId = ADConstant.CSJ_NEWMESSAGE_CODE_ID;
        // Falls back to CSJ_MESSAGE_CODE_ID when the newer code id is empty; width 0 becomes 250
        // dp in loadExpressAd, giving a 250 by 230 dp slot.
        loadExpressAd(mContext, TextUtils.isEmpty(newBannerCodeId) ? ADConstant.CSJ_MESSAGE_CODE_ID : newBannerCodeId, dialog.findViewById(R.id.container), 0, 230);
        dialog.findViewById(R.id.iv_task_guide_top_close).setOnClickListener(view -> {
            dialog.dismiss();
            ApiUtils.report("start_tab_close");
        });
        dialog.findViewById(R.id.tv_banner_go_vip).setOnClickListener(view -> {
            dialog.dismiss();
            onVipClick(mContext);
            ApiUtils.report("start_vip_enter");
        });
        TextView title_text = dialog.findViewById(R.id.title_text);
        title_text.setText(Html.fromHtml("恭喜您获得 <font color='#FF9300' size='17'>1</font>天免广告特权,快来体验一下吧。"));
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // -1 in both directions makes the window fill the screen.
            dialogWindow.setLayout(-1, -1);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        dialog.show();
        ApiUtils.report("start_tab_num");
        mCacheDialog.add(dialog);
    }


    /**
     * Same once-per-day check as showStimulateVideoGuide, but the key "showTaskGuide" plus the
     * date is shared with showTaskGuideWithAd, so whichever runs first that day uses up the single
     * show for both.
     */
    public static void showTaskGuide(Activity mContext, OnClick click) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        if (SPStaticUtils.getBoolean("is_open_ad") && !SharedPUtils.getIsVip(mContext)) {
            String key = "showTaskGuide" + date;
            int value = SPStaticUtils.getInt(key, 0) + 1;
            if (mContext != null && value <= 1) {
                SPStaticUtils.put(key, value);
                showTaskGuideOnly(mContext, click);
            }
        }
    }

    /**
     * Shows the task guide with no gate; four controls close it, and only bt_task_guide runs the
     * caller's OnClick.
     */
    public static void showTaskGuideOnly(Activity mContext, OnClick click) {
        ApiUtils.report("showTaskGuide");
        Dialog dialog = new Dialog(mContext, R.style.custom_dialog_sdk);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_guide, null);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        ImageView iv_top_close = dialog.findViewById(R.id.iv_task_guide_top_close);
        iv_top_close.setOnClickListener(view -> {
            dialog.dismiss();
            ApiUtils.report("showTaskGuide_close");
        });
        TextView tv_banner_go_vip = dialog.findViewById(R.id.tv_banner_go_vip);
        tv_banner_go_vip.setOnClickListener(view -> {
            dialog.dismiss();
            onVipClick(mContext);
            ApiUtils.report("showTaskGuide_govip");
        });
        Button bt_task_guide = dialog.findViewById(R.id.bt_task_guide);
        bt_task_guide.setOnClickListener(view -> {
            // The callback runs before dismiss, so if it throws the dialog stays open.
            click.onClick();
            dialog.dismiss();
            ApiUtils.report("showTaskGuide_gotask");
        });
        TextView tv_task_guide_close = dialog.findViewById(R.id.tv_task_guide_close);
        tv_task_guide_close.setOnClickListener(view -> {
            dialog.dismiss();
            ApiUtils.report("showTaskGuide_close_bottom");
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(-1, -1);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        dialog.show();
        mCacheDialog.add(dialog);
    }


    /**
     * Delegates with an empty title, which keeps the layout's own title text.
     */
    public static void showTaskGuideWithAd(Activity mContext, OnClick click) {
        showTaskGuideWithAd(mContext, click, "");
    }

    public static void showTaskGuideWithAd(Activity mContext, OnClick click, String title) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        if (SPStaticUtils.getBoolean("is_open_ad") && !SharedPUtils.getIsVip(mContext)) {
            String key = "showTaskGuide" + date;
            int value = SPStaticUtils.getInt(key, 0) + 1;
            if (mContext != null && value <= 1) {
                SPStaticUtils.put(key, value);
                showTaskGuideWithAdOnly(mContext, click, title);
            }
        }
    }

    /**
     * Stores the dialog in mAdDialog so the express-ad callbacks can close it when the ad fails to
     * load, fails to render or is clicked; a second call replaces the field, and the older dialog
     * then closes only through its own buttons or dissAllDialog.
     */
    public static void showTaskGuideWithAdOnly(Activity mContext, OnClick myOnClick, String title) {
        ApiUtils.report("showTaskGuide");
        mAdDialog = new Dialog(mContext, R.style.custom_dialog_sdk);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_guide_with_ad, null);
        mAdDialog.setContentView(inflate);
        mAdDialog.setCanceledOnTouchOutside(false);
        mAdDialog.setCancelable(true);
        FrameLayout container = mAdDialog.findViewById(R.id.container);
        // Width 0 and height 0 fall back in loadExpressAd to 250 dp wide and 0 high.
        loadExpressAd(mContext, ADConstant.CSJ_MESSAGE_CODE_ID, container, 0, 0);
        ImageView iv_top_close = mAdDialog.findViewById(R.id.iv_task_guide_top_close);
        iv_top_close.setOnClickListener(view -> {
            mAdDialog.dismiss();
            ApiUtils.report("showTaskGuide_close");
        });
        TextView xTitle = mAdDialog.findViewById(R.id.x_title_text);
        // A null or empty title leaves the layout's text in place.
        if (!TextUtils.isEmpty(title)) {
            xTitle.setText(title);
        }
        View tv_banner_go_vip = mAdDialog.findViewById(R.id.tv_banner_go_vip);
        tv_banner_go_vip.setOnClickListener(view -> {
            mAdDialog.dismiss();
            onVipClick(mContext);
            ApiUtils.report("showTaskGuide_govip");
        });
        View bt_task_guide = mAdDialog.findViewById(R.id.bt_task_guide);
        bt_task_guide.setOnClickListener(view -> {
            myOnClick.onClick();
            mAdDialog.dismiss();
            ApiUtils.report("showTaskGuide_gotask");
        });
        View bt_task_guide_close = mAdDialog.findViewById(R.id.bt_task_guide_close);
        bt_task_guide_close.setOnClickListener(view -> {
            mAdDialog.dismiss();
            ApiUtils.report("showTaskGuide_close_bottom");
        });
        Window dialogWindow = mAdDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(-1, -1);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        mAdDialog.show();
        mCacheDialog.add(mAdDialog);
    }

    /**
     * Shows the reminder at once inside the night window, otherwise starts the two-minute timer
     * that waits for that window.
     */
    public static void showProtectEyes(final Activity mContext) {
        if (mContext == null) {
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String now = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String[] split = now.split(":");
        // The window is 22:30 through 06:00 inclusive in local time: 23:15 passes on hour above
        // 22, 22:29 fails, 06:00 passes by its own clause and 06:01 fails. HH gives hours 0 to 23.
        if ((Integer.parseInt(split[0]) == 22 && Integer.parseInt(split[1]) >= 30) || Integer.parseInt(split[0]) > 22 || (Integer.parseInt(split[0]) == 6 && Integer.parseInt(split[1]) == 0) || Integer.parseInt(split[0]) < 6) {
            showProtectEyesDialog(mContext);
            Log.d("test1111", "showProtectEyes--4-" + split[0] + split[1]);
        } else {
            showProtectEyesByTime(mContext);
        }
    }

    /**
     * Disposes any running timer first, so only one reminder timer is held in mDisposable.
     */
    public static void showProtectEyesByTime(final Activity mContext) {
        Log.d("test1111", "showProtectEyes--5-");
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        // Ticks are 0, 1, 2 and so on, two minutes apart, the first after two minutes. At tick 4
        // the timer is disposed but that call carries on, so at most five checks run, at 2, 4, 6,
        // 8 and 10 minutes.
        mDisposable = Observable.interval(2, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
            if (tick > 3) {
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
            }
            // A user who has become VIP stops the timer.
            if (SharedPUtils.getIsVip(mContext)) {
                mDisposable.dispose();
                return;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            String now = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            String[] split = now.split(":");
            // Same night window as in showProtectEyes, checked again on each tick.
            if ((Integer.parseInt(split[0]) == 22 && Integer.parseInt(split[1]) >= 30) || Integer.parseInt(split[0]) > 22 || (Integer.parseInt(split[0]) == 6 && Integer.parseInt(split[1]) == 0) || Integer.parseInt(split[0]) < 6) {
                Log.d("test1111", "showProtectEyes--6-");
                showProtectEyesDialog(mContext);
            }
        });
    }

    /**
     * Same five-tick timer, but with no time window and no VIP check in the tick;
     * showProtectEyesDialog still returns for VIP users and disposes this timer once the day's
     * limit is passed.
     */
    public static void showProtectEyesByTimeAllDay(final Activity mContext) {
        Log.d("test1111", "showProtectEyes--5-");
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        mDisposable = Observable.interval(2, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
            if (tick > 3) {
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
            }
            Log.d("test1111", "showProtectEyes--6-");
            showProtectEyesDialog(mContext);
        });
    }

    /**
     * Mirrors the dialog's checkbox; reset to false each time the dialog opens and read by
     * neverRemend.
     */
    public static boolean isCheck = false;

    /**
     * Guard so only one protect-eyes dialog is open at a time. neverRemend clears it (only the
     * three buttons call neverRemend), and so does dissAllDialog.
     */
    public static boolean isShow = false;
    /**
     * Shared by both timer methods and disposed by showProtectEyesDialog and neverRemend when
     * reminders stop for the day.
     */
    public static Disposable mDisposable = null;

    /**
     * Shows the reminder unless the user is VIP, ads are off, the day's count is above 3 or one is
     * already open; in the last three cases it also stops the timer.
     */
    public static void showProtectEyesDialog(final Activity mContext) {
        if (mContext == null) {
            return;
        }
        if (SharedPUtils.getIsVip(mContext)) {
            return;
        }
        isCheck = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String key = "showProtectEyes" + date;
        // neverRemend adds 1 on each button close, so counts 0 to 3 pass and the dialog can be
        // closed four times a day before 4 blocks it; a checked box writes 1000, which blocks the
        // rest of the day.
        int value = SPStaticUtils.getInt(key, 0);
        if (!SPStaticUtils.getBoolean("is_open_ad") || value > 3 || isShow) {
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            return;
        }
        Log.d("test1111", "showProtectEyes--2-" + value);
        // A separate per-day show counter, reported with its number: the third show on a day sends
        // "huyan_tab_num3".
        int tabNum = SPStaticUtils.getInt("huyan_tab_num" + date, 0) + 1;
        SPStaticUtils.put("huyan_tab_num" + date, tabNum);
        ApiUtils.report("huyan_tab_num" + tabNum);
        // Set before the dialog is built, so a timer tick arriving while it is open returns early.
        isShow = true;
        Dialog dialog = new Dialog(mContext, R.style.custom_dialog_sdk);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_protect_eyes, null);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(false);
        // With back and outside touch both disabled, the reminder closes only through its buttons
        // or dissAllDialog.
        dialog.setCancelable(false);
        // This WRAP_CONTENT height is replaced below by the full-screen layout.
        dialog.getWindow().setLayout(-1, -2);
        FrameLayout container = dialog.findViewById(R.id.container);
        // Requests a 220 by 220 dp ad.
        loadExpressAd(mContext, ADConstant.CSJ_MESSAGE_CODE_ID, container, 220, 220);
        ImageView iv_top_close = dialog.findViewById(R.id.iv_top_close);

        iv_top_close.setOnClickListener(view -> {
            dialog.dismiss();
            ApiUtils.report("huyan_close_top");
            neverRemend();
        });

        TextView tv_banner_go_vip = dialog.findViewById(R.id.tv_banner_go_vip);
        tv_banner_go_vip.setOnClickListener(view -> {
            dialog.dismiss();
            onVipClick(mContext);
            ApiUtils.report("huyan_vip_enter");
            neverRemend();
        });

        Button bt_ok = dialog.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(view -> {
            dialog.dismiss();
            ApiUtils.report("huyan_close_center");
            neverRemend();
        });

        CheckBox checkbox = dialog.findViewById(R.id.checkbox);
        // Every change updates isCheck, including changes driven by ll_check.
        checkbox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                ApiUtils.report("huyan_checked");
            } else {
                ApiUtils.report("huyan_no_checked");
            }
            isCheck = isChecked;
        });
        LinearLayout ll_check = dialog.findViewById(R.id.ll_check);
        ll_check.setOnClickListener(view -> {
            if (checkbox != null) {
                Log.d("test1111", "showProtectEyes--checked11-" + isCheck);
                // Flips isCheck first, then setChecked fires the listener above, which reports and
                // writes the same value back: false becomes true and "huyan_checked" is sent.
                checkbox.setChecked(isCheck = !isCheck);
                Log.d("test1111", "showProtectEyes--checked11-" + isCheck);
            }
        });

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(-1, -1);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        dialog.show();
        mCacheDialog.add(dialog);
        ApiUtils.report("huyan_tab_num");

    }


    /**
     * Records a closed reminder: a checked box stops the timer and writes 1000 to the day's key;
     * otherwise the count rises by one, for example from 2 to 3. Clearing isShow lets the next
     * tick show again.
     */
    private static void neverRemend() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String key = "showProtectEyes" + date;
        if (isCheck) {
            Log.d("test1111", "showProtectEyes--checked-");
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            SPStaticUtils.put(key, 1000);
        } else {
            SPStaticUtils.put(key, SPStaticUtils.getInt(key, 0) + 1);
        }
        isShow = false;
    }


    /**
     * Runs runnable at once when msg is null, no activity is on top, ads are off or the user is
     * VIP; otherwise shows the ad dialog and runs it only from bt_ok. Close, VIP and cancel
     * dismiss without running it, and runnable must be non-null.
     */
    public static void showMsgDialog(String msg, Runnable runnable) {
        if (msg == null) {
            runnable.run();
            return;
        }
        Activity mContext = ActivityUtils.getTopActivity();
        if (mContext == null) {
            runnable.run();
            return;
        }
        if (SPStaticUtils.getBoolean("is_open_ad") && !SharedPUtils.getIsVip(mContext)) {
            Dialog dialog = new Dialog(mContext, R.style.custom_dialog_sdk);
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_ad_msg, null);
            dialog.setContentView(inflate);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            FrameLayout container = dialog.findViewById(R.id.container);
            // Requests a 220 by 200 dp ad.
            loadExpressAd(mContext, ADConstant.CSJ_MESSAGE_CODE_ID, container, 220, 200);
            TextView msgText = dialog.findViewById(R.id.msg);
            msgText.setText(msg);
            View iv_top_close = dialog.findViewById(R.id.iv_top_close);
            iv_top_close.setOnClickListener(view -> {
                dialog.dismiss();
            });
            View tv_banner_go_vip = dialog.findViewById(R.id.tv_banner_go_vip);
            tv_banner_go_vip.setOnClickListener(view -> {
                dialog.dismiss();
                onVipClick(mContext);
                ApiUtils.report("exit_vip_enter");
            });
            View bt_ok = dialog.findViewById(R.id.bt_ok);
            bt_ok.setOnClickListener(view -> {
                dialog.dismiss();
                runnable.run();
                ApiUtils.report("exit_tab_ok");
            });
            View bt_cancel = dialog.findViewById(R.id.bt_cls);
            bt_cancel.setOnClickListener(view -> {
                dialog.dismiss();
                ApiUtils.report("exit_tab_close");
            });
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setLayout(-1, -1);
                dialogWindow.setGravity(Gravity.CENTER);
            }
            dialog.show();
            mCacheDialog.add(dialog);
            ApiUtils.report("exit_tab_num");
        } else {
            runnable.run();
        }

    }


    /**
     * Delegates with an empty stat, which onAdShow later passes to ApiUtils.report.
     */
    public static void loadExpressAd(Context mContext, String codeId, FrameLayout container, int width, int height) {
        loadExpressAd(mContext, codeId, container, width, height, "");
    }

    /**
     * Loads one express ad into the container and renders it; the rendered view is added in
     * onRenderSuccess, bound by bindAdListener.
     */
    public static void loadExpressAd(Context mContext, String codeId, FrameLayout container, int width, int height, String stat) {
        if (mContext == null) {
            return;
        }
        mExpressContainer = container;
        // The container is stored and cleared before the ad checks, so with ads off or for a VIP
        // user it is left empty; a null container throws here.
        mExpressContainer.removeAllViews();
        if (!SPStaticUtils.getBoolean("is_open_ad")) {
            return;
        }
        if (SharedPUtils.getIsVip(mContext)) {
            return;
        }
        // Sizes of zero or below fall back, width to 250 dp and height to 0; 220 and 200 stay 220
        // by 200.
        float expressViewWidth = width > 0 ? width : 250f;
        float expressViewHeight = height > 0 ? height : 0f;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .build();
        // The static loader is replaced on each call.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("csjad", "load error : " + code + ", " + message);
                // Clears whichever container the latest call set, which may not be this load's.
                mExpressContainer.removeAllViews();
                if (mAdDialog != null) {
                    mAdDialog.dismiss();
                }
                report(2);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result reports 4 and leaves the container empty.
                if (ads == null || ads.size() == 0) {
                    report(4);
                    return;
                }
                Log.d("csjad", "load onNativeExpressAdLoad : ");
                // Only the first ad is used, matching setAdCount(1); mTTAd is replaced on each
                // load.
                mTTAd = ads.get(0);
                // The listener is bound before render so the render callbacks are in place.
                bindAdListener(mTTAd, stat);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Wires show, click and render callbacks for one ad and reports stat when it is shown; a
     * download listener is added only for download-type ads.
     */
    private static void bindAdListener(TTNativeExpressAd ad, String stat) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("csjad", "onAdClicked");
                // A click on any express ad closes the task-guide dialog if mAdDialog still holds
                // one.
                if (mAdDialog != null) {
                    Log.d("csjad", "dismiss");
                    mAdDialog.dismiss();
                }
                report(9);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("csjad", "onAdShow");
                report(5);
                ApiUtils.report(stat);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d("csjad", "render fail:" + (System.currentTimeMillis() - startTime) + "   " + msg + " code:" + code);
                if (mAdDialog != null) {
                    mAdDialog.dismiss();
                }
                report(6);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d("csjad", "render suc:" + (System.currentTimeMillis() - startTime));
                try {
                    // The view goes into the container set by the most recent loadExpressAd call;
                    // an exception here is printed and report(1) still runs.
                    mExpressContainer.removeAllViews();
                    //返回view的宽高 单位 dp
                    mExpressContainer.addView(view);
                    mExpressContainer.setVisibility(View.VISIBLE);//控制广告view的显示与隐藏
                } catch (Exception e) {
                    e.printStackTrace();
                }
                report(1);
            }
        });

        //可选，下载监听设置
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Ads of any other interaction type return here without a download listener.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d("csjad", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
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
     * Dismisses each cached dialog, catching per dialog so one failure does not stop the rest,
     * then empties the list.
     */
    public static void dissAllDialog() {
        for (Dialog dialog : mCacheDialog) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCacheDialog.clear();
        // A protect-eyes dialog closed here no longer blocks the next reminder.
        isShow = false;
    }

    /**
     * Every ad event in this class passes through here, with 3 and 2 fixed and the event code as
     * the third argument.
     */
    private static void report(int type) {
        AdHttpHolderUtils.report(3, 2, type);
    }
    /**
     * Callback for the task button of the task-guide dialogs.
     */
    public interface OnClick {
        void onClick();
    }
}
