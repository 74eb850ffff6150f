/*
 * Shows a web page in an in-app WebView under a toolbar. The page address comes from the "url"
 * extra and the title from "titleName". The back button in the toolbar closes the screen, while
 * the system back key first steps back through the page history.
 */
package com.jalbedor.login.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbedor.login.R;

/**
 * The login and VIP screens' agreement pages: extras "url" and "titleName".
 */
public class CommonWebViewSDKActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_sdk);
        ImageView back = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.toolbar_title);
        webView = findViewById(R.id.webview);
        back.setOnClickListener(v -> finish());
        // A missing "titleName" extra leaves the title empty.
        title.setText(getIntent().getStringExtra("titleName"));
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are both turned on for the loaded pages.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a plain WebViewClient set, links open inside this WebView rather than handing off
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // With no url extra, or an empty one, nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first; only with no earlier page does it close the
        // screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
