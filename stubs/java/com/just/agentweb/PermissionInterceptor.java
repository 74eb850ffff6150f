/* Replacement (stubs/) for AgentWeb (com.just.agentweb) on android.webkit.WebView: the members the code calls, doing the work with a plain WebView. */
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
