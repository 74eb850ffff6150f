/*
 * Shows a web page in a WebView, taking the url, an optional fixed title and an optional
 * JavaScript bridge class from the intent extras. onCreate runs initView, initData and
 * initListener in that order. The WebView must exist before the bridge is built around it, and the
 * bridge is added before loadUrl so the first page can reach it. Only http, https and file links
 * open in the view. Back steps through page history before closing the screen.
 */
package com.jalbedor.baselibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.jalbedor.baselibrary.R;

import java.lang.reflect.InvocationTargetException;

public class CommonWebViewActivity extends Activity {

    private ImageView iv_back;
    private WebView webview_main;
    /**
     * The title extra, when given, wins over titles reported by pages.
     */
    String url;
    String title;

    private TextView iv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smbase_activity_web_view);

        initView();
        initData();
        initListener();
    }

    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_title = findViewById(R.id.iv_title);
        webview_main = findViewById(R.id.webview_main);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebSettings webSettings = webview_main.getSettings();
        if (webSettings != null) {
            settingWebView(webSettings);
        }
        webview_main.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // A page title is shown only when no title extra was passed.
                if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(CommonWebViewActivity.this.title)) {
                    if (iv_title != null) {
                        iv_title.setText(title);
                    }
                }
            }
        });
        webview_main.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of continuing.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri uri = request.getUrl();
                    LogUtils.w(uri.getScheme(), uri.getHost(), uri.getAuthority());
                    // http, https and file fall through to default loading; any other scheme
                    // returns true, which tells WebView the link is handled, so it is not loaded.
                    switch (uri.getScheme()) {
                        case "https":
                        case "http":
                        case "file":
                            break;
                        default:
                            //其他协议的链接不加载
                            return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    private void settingWebView(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        // Fixed at 100 so the system font-size setting does not rescale pages.
        webSettings.setTextZoom(100);

        webSettings.setDomStorageEnabled(true);
        // Pages from file URLs can't reach other files or other origins by script, while file and
        // content URLs can still be loaded directly.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
    }
    @Override
    public void onBackPressed() {
        if (webview_main == null) {
            super.onBackPressed();
            return;
        }
        if (webview_main.canGoBack()) {
            webview_main.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }
        if (intent.hasExtra("class")) {
            // The class needs a public constructor taking a WebView and is given webview_main; the
            // script name is "sm" unless className is passed. Reflection failures are printed and
            // the page loads without the bridge.
            Class clazz = (Class) intent.getSerializableExtra("class");
            String name = "sm";
            if (intent.hasExtra("className")) {
                name = intent.getStringExtra("className");
            }
            try {
               Object bridge = clazz.getConstructor(WebView.class).newInstance(webview_main);
                webview_main.addJavascriptInterface(bridge, name); //给网页注入可调用的 JS 对象
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

    protected void initListener() {
        // With an empty or missing url nothing is loaded and the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webview_main.loadUrl(url);
        }
        if (!TextUtils.isEmpty(title)) {
            iv_title.setText(title);
        }
    }
}
