/*
 * An Application lifecycle listener attaches to the SmBaseActivity whose name is "main". When that
 * activity is created, it fetches the switch config (asking for permissions first if needed),
 * takes over back-key handling and may start a one-second background poll. The poll arms
 * isStartSplash while the app is not in the foreground. The next SmBaseActivity resume then
 * relaunches the app's launch intent with isAd set, to show a splash again. The back key closes
 * open ads; a second press within a second sends the task back, while a single press either shows
 * a daily-capped exit ad or sends the task back after 500 ms. Destroying the main activity stops
 * the poll and unregisters the listener.
 */
package com.jalbedor.lib.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.jalbedor.baselibrary.activity.BaseActivity;
import com.jalbedor.baselibrary.activity.SmBaseActivity;
import com.jalbedor.baselibrary.activity.SmBaseActivityBean;
import com.jalbedor.baselibrary.utils.SmReport;
import com.jalbedor.lib.ad.ExitADUtils;
import com.jalbedor.lib.ad.InsertAdUtils;
import com.jalbedor.lib.ad.MessageADUtils;
import com.jalbedor.lib.dialog.ADExitDilaog;
import com.jalbedor.login.ui.utils.SharedPUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SplashActivityLifecycleCallBack implements Application.ActivityLifecycleCallbacks, SmBaseActivity.OnKeyDown, ADExitDilaog.OnClick {
    /**
     * Held weakly, so register reuses the instance only while something else, such as the
     * Application's listener list, still references it.
     */
    private static WeakReference<SplashActivityLifecycleCallBack> callback;
        private boolean isOpenAd=false;
    private static boolean runMain;
    private long mExitTime;
    private ADExitDilaog adDilaog;
    SmBaseActivity mainActivity;
    /**
     * When false and the permissions are missing, the switch config is not fetched at all.
     */
    private static boolean applyPermission = true;
    /**
     * Read by the poll; pauseLoop clears it, and the next SmBaseActivity resume sets it back to
     * true.
     */
    public static boolean isBackgroundLoop=true;
    public static boolean useForegroundBackground=true;
    /**
     * showSplash sets this back to true, and nothing in this class sets it false.
     */
    public static boolean showAd=true;

    public static void register(Application app) {
        if (app == null) return;
        if (callback == null || callback.get() == null) {
            callback = new WeakReference<>(new SplashActivityLifecycleCallBack());
        }
        // Unregistering first keeps repeated register calls from adding the same listener twice.
        app.unregisterActivityLifecycleCallbacks(callback.get());
        app.registerActivityLifecycleCallbacks(callback.get());
    }

    public static boolean isIsBackgroundLoop() {
        return isBackgroundLoop;
    }

    public static void setIsBackgroundLoop(boolean isBackgroundLoop) {
        SplashActivityLifecycleCallBack.isBackgroundLoop = isBackgroundLoop;
    }

    /**
     * Disarms a pending splash and stops the poll from arming one, but only until the next resume
     * resets isBackgroundLoop to true.
     */
    public static void pauseLoop() {
        isBackgroundLoop = false;
        if (callback == null) return;
        SplashActivityLifecycleCallBack back = callback.get();
        if (back != null) {
            back.isStartSplash = false;
        }
    }

    public static boolean isRunMain() {
        return runMain;
    }

    public static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;

        List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
        if (info == null || info.size() == 0) return false;
        for (ActivityManager.RunningAppProcessInfo aInfo : info) {
            if (aInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // The match is by prefix, so a foreground secondary process such as "pkg:remote"
                // also counts as the app.
                if (aInfo.processName.startsWith(Utils.getApp().getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void NoPermission() {
        applyPermission = false;
    }

    public static void ApplyPermission() {
        applyPermission = true;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (!(activity instanceof SmBaseActivity)) return;
        // Only the activity named "main" is tracked, and every other activity leaves the state
        // unchanged.
        if (!"main".equals(((SmBaseActivity) activity).getName())) return;
        mainActivity = (SmBaseActivity) activity;
        // Stops any earlier poll before a new one may be started below.
        stop=true;
        isOpenAd = false;
        isOpen = SPStaticUtils.getBoolean("Close_App_isOpen_ad", false);
        SmBaseActivityBean.keyDown = this;
        getAppSwitchConfig(activity);

        if (useForegroundBackground) {
            // The background poll runs only when the "is_open_ad" preference is true.
            if (SPStaticUtils.getBoolean("is_open_ad", false)) startLoop();
        }

        MessageADUtils.getInstance().init(activity,null);
        runMain=true;

    }

    private void getAppSwitchConfig(Activity activity) {
        // Once the permission step ends, the config is fetched whether the request is granted or
        // denied; the request only delays the fetch.
        if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)) {
            SplashActivity.getAppSwitchConfig(activity);
        } else {
            if (applyPermission) {
                PermissionUtils.permission("STORAGE", "PHONE")
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                SplashActivity.getAppSwitchConfig(activity);
                            }

                            @Override
                            public void onDenied() {
                                SplashActivity.getAppSwitchConfig(activity);
                            }
                        })
                        .request();
            }
        }
    }

    private boolean isStartSplash;

    private void startLoop() {
        // loop is assigned before start() runs, so the new thread's own loop check passes, while
        // the older thread's check fails and that thread exits.
        stop = false;
        (loop = new Thread(new AppStatus())).start();
    }

    /**
     * Polls once a second until stop is set or a newer poll starts. While the app is in the
     * background and isBackgroundLoop is true, it arms isStartSplash for the next resume.
     */
    public class AppStatus implements Runnable {
        @Override
        public void run() {
            // Only the latest poll runs: an older one ends once startLoop has replaced it.
            while (!stop && loop == Thread.currentThread()) {
                try {
                    if (!isAppForeground()) {
                        if (isBackgroundLoop) isStartSplash = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SystemClock.sleep(1000);
            }
        }
    }

    /**
     * Both fields are volatile because the poll thread reads what the UI thread writes.
     */
    private volatile boolean stop;
    private volatile Thread loop;

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }
    private boolean isOpen;

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        SmReport.showNetWorkErr();
        if (activity==null){
            return;
        }
        try {
            String topActivityClassName = activity.getComponentName().getShortClassName();
            if ("com.daemon.onepixel.OnePixelActivity".equals(topActivityClassName)) return;
            // If a resume arrives before the main activity was tracked, the resume is treated as a
            // create, which does nothing unless this is the main activity.
            if (mainActivity == null)
                onActivityCreated(activity, null);

            Intent intent = activity.getIntent();
            // An "open_ad" extra set to false suppresses the splash for this resume and disarms
            // any pending splash.
            if (intent != null && !intent.getBooleanExtra("open_ad", true)) {
                Log.d("topName1", topActivityClassName + "_no_ad");
                isStartSplash = false;
                isBackgroundLoop = true;
                return;
            }

            Log.d("topName1", topActivityClassName);

            if (activity instanceof SmBaseActivity) {
                // Only SmBaseActivity resumes use up the armed flag, so other screens keep it set
                // for later.
                if (isStartSplash && showAd) {
                    showSplash();
                }
                isStartSplash = false;
                isBackgroundLoop = true;
            }
            //关闭插屏和自定义BANNER
            InsertAdUtils.getInstance().closeAd();
            MessageADUtils.getInstance().closeView();
            ExitADUtils.getInstance().onDestroy();
            if (adDilaog!=null){
                adDilaog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    private void showSplash() {
        Activity topActivity = ActivityUtils.getTopActivity();
        // Skips the relaunch when SplashActivity is already on top, so splash screens do not
        // stack.
        if (topActivity != null && topActivity instanceof SplashActivity) {
            return;
        }
        PackageManager pm = Utils.getApp().getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(AppUtils.getAppPackageName());
        if (launchIntent == null) return;
        launchIntent.putExtra("isAd", true);
        Utils.getApp().startActivity(launchIntent);
        showAd = true;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the tracked main activity triggers cleanup.
        if (mainActivity == activity) {
            // The foreground poll ends with the main screen it watched.
            stop = true;
            SplashActivity.clean(activity.getApplication());
            // After this the listener is detached, and register must be called again to track a
            // new main activity.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            SmBaseActivityBean.isShow = false;
            mainActivity = null;
            runMain=false;
        }
    }

    @Override
    public Boolean smOnKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while a main activity is tracked, and returns null rather
        // than false for every other case.
        if (keyCode == KeyEvent.KEYCODE_BACK && mainActivity != null) {
            doubleClickQuitBrowser();
            return true;
        }
        return null;
    }

    public void doubleClickQuitBrowser() {
        if (mainActivity==null){
            return;
        }

        //关闭插屏和自定义BANNER
        InsertAdUtils.getInstance().closeAd();
        MessageADUtils.getInstance().closeView();
        ExitADUtils.getInstance().onDestroy();
        if (adDilaog!=null){
            adDilaog.dismiss();
        }

        //当第一次按下没过1.0秒再按一下执行退出
        if (System.currentTimeMillis() - mExitTime < 1000) {
            if (mainActivity instanceof BaseActivity) {
                ((BaseActivity)mainActivity).moveTaskToBack(true);
                new SmReport().report(SmReport.REPORT_TYPE_QUIT_BACK, SmReport.REPORT_TYPE_QUIT, "主页");
            }
            isOpen = SPStaticUtils.getBoolean("Close_App_isOpen_ad", false);
        } else {
            mExitTime = System.currentTimeMillis();
            //判断是否vip,
            ThreadUtils.runOnUiThreadDelayed(()-> {
                try {
                    // The key includes today's date, so each day has its own count. A missing key
                    // yields -2, so no ad is shown. A stored 3 shows the ad and leaves 2, and at 0
                    // the task goes to the background instead.
                    int times = SPStaticUtils.getInt("Close_App_isOpen_ad_Num"+ DateUtil.getCurrentDateStr(DateUtil.FORMAT_TYPE_DATE2), -2);
                    Log.d("timesss",times+""+!SharedPUtils.getIsVip((Activity) mainActivity)+isOpen);
                    if ( !SharedPUtils.getIsVip((Activity) mainActivity)  && isOpen && times >0)//times为今天的次数
                    {
                        Log.d("timesss",times+"---1111");
                        MessageADUtils.getInstance().show();
                        // Each exit ad shown uses one of today's count, so the count is a daily cap.
                        SPStaticUtils.put("Close_App_isOpen_ad_Num"+ DateUtil.getCurrentDateStr(DateUtil.FORMAT_TYPE_DATE2), times - 1);
                        if (mainActivity!=null&&((Activity) mainActivity).getPackageName().equals("com.example.user0001.countdownday")) {
                            EventBus.getDefault().post("checkNewCountDownGuide");
                        }
                    } else
                    {
                        // Sends tracker event 500 with sdktype 3 and adtype 5, reusing the current
                        // pvid.
                        report(500);
                        if (mainActivity instanceof BaseActivity) {
                            if (mainActivity!=null) {
                                ((BaseActivity) mainActivity).moveTaskToBack(true);
                                new SmReport().report(SmReport.REPORT_TYPE_QUIT_BACK, SmReport.REPORT_TYPE_QUIT, "主页无广告退出");
                            }
                        }
                    }}catch (Exception e){
                        // If the branch above throws, the current top activity is sent to the
                        // background instead.
                        try {
                            Activity topActivity = ActivityUtils.getTopActivity();
                            if (topActivity!=null){
                                topActivity.moveTaskToBack(true);
                            }
                        }catch (Exception e1){
                            e1.printStackTrace();
                        }
                }
            },500);

        }

    }
    /**
     * The fixed codes 3 and 5 are sent for every event; any reportType other than 0 keeps the
     * existing pvid.
     */
    private void report(int reportType ) {
        AdHttpHolderUtils.report(3,5,reportType);

    }

    /**
     * Both exit-dialog buttons are accepted but do nothing.
     */
    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRight() {

    }
}
