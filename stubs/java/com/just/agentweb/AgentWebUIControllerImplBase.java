/* Replacement (stubs/) for AgentWeb (com.just.agentweb) on android.webkit.WebView: the members the code calls, doing the work with a plain WebView. */
package com.just.agentweb;

/** The page's UI controller: the main frame is always the page (no error frame of its own here). */
public class AgentWebUIControllerImplBase {
    public void onShowMainFrame() {
    }
}
