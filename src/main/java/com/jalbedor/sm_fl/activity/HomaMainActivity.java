/*
 * Hosts a task-center web page in an AgentWeb view and connects it to native code. initView
 * registers the activity on EventBus and loads ADConstant.APP_TASK_URL, or only shows a toast when
 * that URL is empty, then exposes an AndroidJavaScriptInterface to the page under the name
 * android. Native state flows back to the page through quickCallJs. onPageFinished passes the
 * device id, onResume forwards a reading time received from EventBus as readOver and reacts to
 * HelpUtils' reward-video flag, and request 101 in onActivityResult can trigger installApkOver.
 * The @JavascriptInterface methods track a reading session and an inBaidu flag that is mirrored
 * into SPStaticUtils under ad_start.
 */
package com.jalbedor.sm_fl.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PermissionInterceptor;
import com.jalbedor.baselibrary.activity.BaseActivity;
import com.jalbedor.baselibrary.utils.AppUtils;
import com.jalbedor.baselibrary.utils.ToastUtils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.sm_fl.R;
import com.jalbedor.sm_fl.bean.MessageWrap;
import com.jalbedor.sm_fl.common.AndroidJavaScriptInterface;
import com.jalbedor.sm_fl.dialog.GetCoinDialog;
import com.jalbedor.sm_fl.utils.HelpUtils;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CancelAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing CancelAdapt opts this activity out of AutoSize screen adaptation.
 */
public class HomaMainActivity extends BaseActivity implements View.OnClickListener, CancelAdapt {


    private RelativeLayout webview_main;
    private FrameLayout adLayout;
    private ImageView iv_back;
    private TextView tv_title;
    private boolean isShowReadPacket = false;
    private String TAG = "HomaMainActivity";
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Changed only by setInBaiduTrue and setInInBaiduFalse, which also keep ad_start in
     * SPStaticUtils in step with it.
     */
    private boolean inBaidu;
    private boolean isReading;
    private GetCoinDialog coinDialog;
    private long firstStartTime;
    @Override
    protected int getLayout() {
        return R.layout.activity_homa_nain;
    }

    @Override
    protected void initView() {
        webview_main = findViewById(R.id.webview_main);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        EventBus.getDefault().register(this);
        // EventBus is registered before this early return, so onDestroy's unregister stays
        // balanced. When it returns here, mAgentWeb stays null, which is why onKeyDown, onResume
        // and onActivityResult check it before calling into the page.
        if(TextUtils.isEmpty(ADConstant.APP_TASK_URL)){
            ToastUtils.allShow("任务中心链接未配置");
            return;
        }
        // The chain attaches the web view to webview_main at full width and height (-1 is
        // MATCH_PARENT) and installs mController, mWebViewClient and mPermissionInterceptor, then
        // loads getUrl(). Those fields are initialized at construction, so they already exist when
        // initView runs.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(webview_main, -1, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(-1, 3)//设置进度条颜色与高度
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())//设置 AgentWebSettings。
                .setAgentWebUIController(mController)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page_layout, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .interceptUnkownUrl()
                .setPermissionInterceptor(mPermissionInterceptor)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
                .createAgentWeb()
                .ready()
                .go(getUrl());
        mAndroidJavaScriptInterface = new AndroidJavaScriptInterface(mAgentWeb, HomaMainActivity.this);
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", mAndroidJavaScriptInterface);

    }

    /**
     * Runs on the main thread for each MessageWrap posted on EventBus. The message must parse as a
     * long, for example 35 becomes 35, and it waits in receive until onResume forwards it. A
     * non-numeric message makes Long.valueOf throw NumberFormatException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(MessageWrap wrap) {
        Log.d("timeC1",wrap.message);
        receive = Long.valueOf(wrap.message);
    }

    private String getUrl() {
        return ADConstant.APP_TASK_URL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelpUtils.initRewardVideo(this, mAgentWeb);
        // Keeps the reward-video activity out of AutoSize adaptation as well.
        AutoSizeConfig.getInstance().getExternalAdaptManager().addCancelAdaptOfActivity(TTRewardExpressVideoActivity.class);
    }

    @Override
    protected void initData() {
        getTaskList();
        int permission = 0;
        // On API 23 and above, a missing write-storage grant triggers one runtime request for both
        // write and read storage, with request code 1.
        if (Build.VERSION.SDK_INT >= 23) {
            permission = ContextCompat.checkSelfPermission(HomaMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }

        }

    }

    @Override
    protected void initListener() {
    }

    private void getTaskList() {
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * Removes the ad container from the window's root view; a null adLayout is only logged.
     */
    public void DeleteAd() {
        if (null == adLayout) {
            Log.d("mtta", "layout null");
            return;
        }
        Log.d("mtta", "layout delete");
        ((ViewGroup) getWindow().getDecorView().getRootView()).removeView(adLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's own history. Only when there is none does it
        // call the page's goBack function, and it then still falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mAgentWeb && mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                mAgentWeb.getWebCreator().getWebView().goBack();
                return true;
            }
            if (null != mAgentWeb) {
                mAgentWeb.getJsAccessEntrace().quickCallJs("goBack");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private AgentWebUIControllerImplBase mController = new AgentWebUIControllerImplBase();

    /**
     * Returning false leaves every permission request from the page uninterrupted.
     */
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {

        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            return false;
        }
    };
    /**
     * -1 means no reading time is pending; onResume resets it after sending, so each value reaches
     * the page once.
     */
    private long receive = -1;


    protected WebViewClient mWebViewClient = new WebViewClient() {


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            Log.d("mrs", "=====================error=======");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Routes the request-based callback to the string overload so both paths share one
            // decision. That decision always returns false, letting the web view load the URL
            // itself.
            return shouldOverrideUrlLoading(view, request.getUrl() + "");
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.i(TAG, "mWebViewClient shouldOverrideUrlLoading:" + url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("mrs", "mUrl:" + url + " onPageStarted  target:" + getUrl());
            // Network images are blocked while a page loads and unblocked in onPageFinished, so
            // the page's text can render before its images are fetched.
            mAgentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(true);
            mController.onShowMainFrame();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("timeCountfinish", url);
            mAgentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(false);
            // If automatic image loading had been turned off, it is switched back on here as well.
            if (!mAgentWeb.getAgentWebSettings().getWebSettings().getLoadsImagesAutomatically()) {
                mAgentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(false);
                mAgentWeb.getAgentWebSettings().getWebSettings().setLoadsImagesAutomatically(true);
            }
            // Runs after every finished navigation, not only the first, so each page the view
            // loads receives the device id through its getDeviceid function.
            mAgentWeb.getJsAccessEntrace().quickCallJs("getDeviceid", AppUtils.getDevicedId(HomaMainActivity.this));
        }


        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only an HTTP error on the task-center URL itself hides the back button; errors for
            // subresources or other pages are only logged.
            if (request.getUrl().toString().equals(getUrl())) {
                iv_back.setVisibility(View.GONE);
            }
            Log.d("urlll", request.getUrl() + "");
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            Log.d("mrs", "-------------网页记载失败aa--------------");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("timeCount lll", receive + "");
        // A reading time that arrived while the activity was away from the foreground is sent to
        // the page as readOver once it resumes.
        if(receive != -1 && null != mAgentWeb) {
            mAgentWeb.getJsAccessEntrace().quickCallJs("readOver", String.valueOf(receive));
            receive = -1;
        }
        // HelpUtils.isShowed is consumed here. When it is true and the page exists, the page is
        // told overlookVideo and the flag is cleared so a later resume does not repeat this. A
        // GetCoinDialog then shows HelpUtils.coin together with the stored is_ad_order value.
        if (HelpUtils.isShowed) {
            if (null != mAgentWeb) {
                mAgentWeb.getJsAccessEntrace().quickCallJs("overlookVideo" );
                HelpUtils.isShowed = false;

                coinDialog = new GetCoinDialog(this,String.valueOf(HelpUtils.coin),SPStaticUtils.getInt("is_ad_order"),new GetCoinDialog.OnClick() {
                    @Override
                    public void onClick() {

                    }
                });
                coinDialog.show();



            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The ad container is detached every time the activity stops, doing the same work as
        // DeleteAd.
        ViewGroup view = (ViewGroup) getWindow().getDecorView().getRootView();
        if (null != adLayout) {
            view.removeView(adLayout);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Required even when no URL was configured, because initView registers before it checks
        // the URL.
        EventBus.getDefault().unregister(this);
        if (null != adLayout) {
            adLayout = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 checks for a fixed package name. getApplicationInfo throws when that package
        // is absent, so the catch shows the exception text and the page is not notified.
        if (101 == requestCode) {
            try {
                if (getPackageManager().getApplicationInfo("com.snmitool.freenote", PackageManager.GET_UNINSTALLED_PACKAGES) != null && null != mAgentWeb) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("installApkOver");
                }
            } catch (Exception e) {
                ToastUtils.allShow(e.toString());
            }
            Log.d("resultCodeccc", resultCode + " -1");
        }
    }


    private AgentWeb mAgentWeb;
    private AndroidJavaScriptInterface mAndroidJavaScriptInterface;
    /**
     * Millisecond timestamps for a reading session; ReadNowEnd sets both back to -1 after
     * reporting.
     */
    private long timeCountStart;
    private long timeCountEnd;


    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i(TAG, "onProgress:" + newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Log.d("mrs", "===========onReceivedTitle===========");
            super.onReceivedTitle(view, title);
        }


        // Keeps the callback in uploadFiles; returning true tells the web view the chooser is
        // handled by the app instead of the default.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            uploadFiles = valueCallback;
            openFileChooseProcess();
            return true;
        }

    };

    private void openFileChooseProcess() {
    }

    @JavascriptInterface
    public void setInBaiduTrue() {
        SPStaticUtils.put("ad_start",true);
        inBaidu = true;
    }
    @JavascriptInterface
    public boolean  getInBaidu() {
        return inBaidu;
    }
    @JavascriptInterface
    public void setInInBaiduFalse() {
        SPStaticUtils.put("ad_start",false);
        inBaidu = false;
    }

    /**
     * Records the session start and marks reading as in progress through ReadNowing.
     */
    @JavascriptInterface
    public void ReadNowStart() {
            try {
                timeCountStart = System.currentTimeMillis();
                Log.d("timeCount", String.valueOf(timeCountStart));
                ReadNowing();
            } catch (Exception e){
                Log.d("timeCount", e.toString());
            }
    }
    @JavascriptInterface
    public void ReadNowEnd() {
            timeCountEnd = System.currentTimeMillis();
            Log.d("timeCount", String.valueOf(timeCountEnd));
            // Whole elapsed seconds, truncated: a start at 1000 ms and an end at 36999 ms gives
            // 35999 ms, which becomes 35. Without a matching ReadNowStart, timeCountStart is 0 or
            // -1, so the value is close to the current epoch time in seconds.
            long seconds = (timeCountEnd-timeCountStart)/1000;
            Log.d("timeCount", String.valueOf(seconds) + " s");
            // The seconds go back to the page through readOver, the same function onResume uses
            // for times that come from EventBus.
            mAgentWeb.getJsAccessEntrace().quickCallJs("readOver",String.valueOf(seconds));
            // Clearing both timestamps and isReading ends the session, so getIsReading reports
            // false until the next ReadNowStart.
            timeCountEnd = -1;
            timeCountStart = -1;
            isReading = false;
    }
    @JavascriptInterface
    public boolean getIsReading() {
        return isReading;
    }

    @JavascriptInterface
    public void ReadNowing() {
        isReading = true;
    }
}
