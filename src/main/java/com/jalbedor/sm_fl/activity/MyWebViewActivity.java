/*
 * Shows a web page in a WebView with a progress bar, an error page and a banner area, and measures
 * how long the user stayed. onResume loads mUrl and records the start time, and leaving by the
 * back icon or the back key posts the elapsed seconds over EventBus before finishing. Banners come
 * from ShowAD, which runs at each page start and, from ten seconds after initView, every ten
 * seconds on a Timer that the Handler starts. A load error in the main frame swaps the content for
 * the error page, and a tap on that page reloads mUrl.
 */
package com.jalbedor.sm_fl.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalbedor.baselibrary.activity.BaseActivity;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.sm_fl.R;
import com.jalbedor.sm_fl.banner.CSJBANNERUtils;
import com.jalbedor.sm_fl.bean.MessageWrap;
import com.jalbedor.sm_fl.inlate.CSJInterstitialUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWebViewActivity extends BaseActivity {
    private WebView webview_main;
    private ImageView iv_back;
    private String mUrl;
    private ProgressBar progressBar;
    private LinearLayout llright, llerror;
    /**
     * Wall-clock times in milliseconds. timeStart is reset on every onResume, so the posted
     * duration counts only from the last resume.
     */
    private long timeStart, timeEnd;
    private FrameLayout adlayout;
    /**
     * Handles the single delayed message sent in initView by starting a Timer that runs timerTask
     * at once and then every 10,000 ms. The first timed banner therefore comes about 10 s after
     * initView, the next at 20 s, and so on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Timer timer = new Timer();
            timer.schedule(timerTask, 0, 10000);
        }
    };
    /**
     * Runs on the Timer's own background thread, so it hands ShowAD to the UI thread, where the
     * banner's views are changed.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowAD();
                }
            });


        }
    };
    //    webview监听事件
    private WebViewClient webViewClient = new WebViewClient() {
        //    shouldOverrideUrlLoading  加载页面的服务器出现了重定向，如果 return false 不拦截，交给WebView进行处理；
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("webviewurl=", url);
            iv_back.setVisibility(View.VISIBLE);
            // Loads the link in this same WebView and returns true to say the app has handled it.
            // The content view is shown again in case the error page was up.
            view.loadUrl(url);
            llright.setVisibility(View.VISIBLE);
            llerror.setVisibility(View.GONE);
            return true;

        }

        @Override
        public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError error) {
            // 默认处理方式：取消访问
            super.onReceivedSslError(webview, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The WebView calls this WebResourceRequest overload from API 23 on. A failed page (not
            // one of its images or scripts) swaps the content for the error page, and tapping
            // that page reloads mUrl.
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                llright.setVisibility(View.GONE);
                llerror.setVisibility(View.VISIBLE);
            }
        }

        //        加载页面开始加载时触发
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page hides any earlier error page and requests a fresh banner.
            llright.setVisibility(View.VISIBLE);
            llerror.setVisibility(View.GONE);
            ShowAD();
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        iv_back = findViewById(R.id.iv_back);
        progressBar = findViewById(R.id.progressBar);
        webview_main = findViewById(R.id.webview_main);
        adlayout = findViewById(R.id.fr_ad);
        llright = findViewById(R.id.right_page);
        llerror = findViewById(R.id.error_page);
        llerror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mUrl is set in onResume, which has run by the time the user can tap this page.
                webview_main.loadUrl(mUrl);
            }
        });
        webview_main.setWebViewClient(webViewClient);
        webview_main.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webview_main.getSettings();
        webSettings.setJavaScriptEnabled(true); //设置js可用
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //设置缓存模式为不用缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        webSettings.setSupportMultipleWindows(true); //支持多窗口
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // TEXT_AUTOSIZING exists only from API 19 (KITKAT), so older versions use NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postEvent();
                finish();
            }
        });
        // Sends the one message that starts the banner timer, 10 s from now.
        mHandler.sendEmptyMessageDelayed(0, 10000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume loads the page anew from mUrl and restarts the stay timing.
        mUrl = ADConstant.BAIDU_URL;
        webview_main.loadUrl(mUrl);
        timeStart = System.currentTimeMillis();
    }

    /**
     * Delivered on the main thread. While this activity is still registered, it also receives the
     * duration it posts itself in postEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageWrap messageEvent) {
        Log.d("timeC", messageEvent.message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts the duration and finishes here, and the key is still passed on to super
        // afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            postEvent();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void postEvent() {
        timeEnd = System.currentTimeMillis();
        // The millisecond difference is cast to int before the division, so partial seconds are
        // dropped: 12,345 ms gives 12.
        int timeCount = ((int) (timeEnd - timeStart)) / 1000;
        Log.e("timeCount=", timeCount + "");
        EventBus.getDefault().post(new MessageWrap(String.valueOf(timeCount)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 10 s banner timer with the page, and its start if it is still pending.
        mHandler.removeMessages(0);
        timerTask.cancel();
        CSJInterstitialUtils.onDestory();
        // Pairs with the register call in initView, so this instance stops receiving MessageWrap
        // events.
        EventBus.getDefault().unregister(this);
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the page is loaded, so the bar is hidden and network images are no longer
            // blocked. Below 100 the bar shows the percentage.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                webview_main.getSettings().setBlockNetworkImage(false);
            } else {
                progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                progressBar.setProgress(newProgress);//设置进度值
            }
        }
    };

    /**
     * Each call asks CSJBANNERUtils for a new banner in adlayout, and on render that banner
     * replaces the one shown there.
     */
    public void ShowAD() {
        CSJBANNERUtils.initCSJInteractionExpressAd(this, adlayout);
    }
}
