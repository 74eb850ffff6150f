/*
 * Base screen that styles the status and navigation bars and applies the UI theme before
 * super.onCreate, then inflates getLayout() and runs initView, initData and initListener in that
 * order. Lifecycle events are passed on to an optional callback set through setBaseLife. Resume
 * and pause flip a shared visibility flag and notify analytics. getResources applies or cancels
 * screen-width density adaptation. Only a subclass whose getName returns "main" hands key presses
 * to the shared key handler.
 */
package com.jalbedor.baselibrary.activity;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.jalbedor.baselibrary.R;
import com.umeng.analytics.MobclickAgent;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.utils.StatusBarUtils;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CancelAdapt;

public abstract class BaseActivity extends AppCompatActivity implements SmBaseActivity {





    /**
     * Read by getResources on every main-thread call; setAutoSizeEnable changes it, and a
     * CancelAdapt subclass skips adaptation even when it is true.
     */
    protected boolean isAutoSizeEnable = true; //是否适配屏幕宽度
    /**
     * Null until setBaseLife; it receives only created, started, resumed, paused and destroyed,
     * since stop and state saving are not forwarded.
     */
    private Application.ActivityLifecycleCallbacks mLifeCallback = null;

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Returning 0 skips setContentView and all three init hooks.
     */
    protected abstract int getLayout();


    /**
     * True gives a bar tinted from colorPrimaryDark; false makes the status bar transparent over
     * the content.
     */
    protected boolean isShowBar() {
        return true;
    }

    /**
     * From API 22 up, lays content under a transparent status bar, adding the light-status-bar
     * flag for dark icons when isDarkContent is true; the support action bar is hidden only when
     * withActionBar is false.
     */
    public static void transparentStatusBar(Activity activity, boolean withActionBar, boolean isDarkContent) {
        //直接设置状态栏颜色为透明色即可。
        int systemVersion = Build.VERSION.SDK_INT;
        if (systemVersion > 21) {
            //设置状态栏字体颜色
            final View decorView = activity.getWindow().getDecorView();
            if (isDarkContent) {
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
            } else {
                //设置全屏显示状态栏
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
            }

            //设置透明色
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (!withActionBar && activity instanceof AppCompatActivity) {
            //隐藏ActionBar
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除当前activity的默认标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        if (isShowBar()) {
            // Dark status-bar mode is used when colorPrimaryDark is a dark color, light mode
            // otherwise.
            if (com.xuexiang.xui.utils.ColorUtils.isColorDark(ColorUtils.getColor(R.color.colorPrimaryDark))) {
                StatusBarUtils.setStatusBarDarkMode(this);
            } else {
                StatusBarUtils.setStatusBarLightMode(this);
            }
            StatusBarUtils.setNavigationBarColor(this, R.color.colorPrimaryDark);
        } else {
            // Passing true keeps the action bar while the status bar turns transparent.
            transparentStatusBar(this, true, false);
        }
        XUI.initTheme(this);//xui 主题
        super.onCreate(savedInstanceState);

        int layout = getLayout();
        if (layout != 0) {
            setContentView(layout);

            initView();
            initData();
            initListener();
        }
        // Runs after the init hooks, or straight away when getLayout() returned 0.
        if (mLifeCallback != null) {
            mLifeCallback.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mLifeCallback != null) {
            mLifeCallback.onActivityStarted(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Static flag shared by every screen; on a switch the outgoing pause and incoming resume
        // both write it.
        SmBaseActivityBean.isShow = true;
        MobclickAgent.onResume(this);
        if (mLifeCallback != null) {
            mLifeCallback.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmBaseActivityBean.isShow = false;
        MobclickAgent.onPause(this);
        if (mLifeCallback != null) {
            mLifeCallback.onActivityPaused(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLifeCallback != null) {
            mLifeCallback.onActivityDestroyed(this);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 仅主页面把按键交给外部处理
        if ("main".equals(getName()) &&
                SmBaseActivityBean.keyDown != null) {
            Boolean ret = SmBaseActivityBean.keyDown.smOnKeyDown(keyCode, event);
            if (ret != null) {
                return ret;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public boolean isOpenAd() {
        return false;
    }

    @Override
    public Resources getResources() {
        final Resources resources = super.getResources();


        //只在主线程中处理屏幕适配
        if (ThreadUtils.isMainThread()) {
            if (isAutoSizeEnable) {
                if (this instanceof CancelAdapt) {
                    return resources;
                }
                AutoSize.checkAndInit(Utils.getApp());
                AutoSizeCompat.autoConvertDensityOfGlobal(resources);
            } else {
                AutoSize.checkAndInit(Utils.getApp());
                AutoSizeCompat.cancelAdapt(resources);
            }
        }

        return resources;
    }

    /**
     * A callback set after onCreate misses the created event.
     */
    public void setBaseLife(Application.ActivityLifecycleCallbacks callBackLife){
        mLifeCallback = callBackLife;
    }

    @Override
    public void setAutoSizeEnable(boolean enable) {
        isAutoSizeEnable = enable;
    }
}
