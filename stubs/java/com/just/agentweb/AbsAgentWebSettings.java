/* Replacement (stubs/) for AgentWeb (com.just.agentweb) on android.webkit.WebView: the members the code calls, doing the work with a plain WebView. */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** The WebView's settings, JavaScript on. */
public class AbsAgentWebSettings {
    private WebSettings webSettings;

    public static AbsAgentWebSettings getInstance() {
        return new AbsAgentWebSettings();
    }

    void bind(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }
}
