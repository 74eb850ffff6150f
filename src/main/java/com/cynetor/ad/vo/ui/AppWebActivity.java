/*
 * Builds its layout in code: a coloured bar with a close label and the title, above a WebView that
 * takes the remaining height. Back first walks the page history and closes only when none is left.
 * Every close goes through finish, so the result is always set.
 */
package com.cynetor.ad.vo.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The in-app browser for an ad's landing page (extras "url", "key" the ad format, "title",
 * "color" of the title bar). Closing it answers RESULT_OK, which the reward video takes as the
 * end of the ad.
 */
public class AppWebActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        String color = getIntent().getStringExtra("color");
        try {
            // A missing or empty colour uses the default blue. A string parseColor rejects, such
            // as "blue1", throws and also falls back to the blue.
            bar.setBackgroundColor(TextUtils.isEmpty(color) ? Color.rgb(33, 150, 243) : Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            bar.setBackgroundColor(Color.rgb(33, 150, 243));
        }
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        // Goes through the overridden finish, so RESULT_OK is set.
        close.setOnClickListener(v -> finish());
        bar.addView(close);
        TextView title = new TextView(this);
        String text = getIntent().getStringExtra("title");
        title.setText(text == null ? "" : text);
        title.setTextColor(Color.WHITE);
        bar.addView(title);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, links would open outside the app instead of in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // Height 0 with weight 1 makes the page fill all the space below the bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String url = getIntent().getStringExtra("url");
        // A missing URL leaves a blank page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Back, the close label and system calls to finish all answer RESULT_OK; no other result
        // is ever set.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity, which frees its resources.
        webView.destroy();
        super.onDestroy();
    }
}
