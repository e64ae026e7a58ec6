package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Stand-in for the AgentWeb library's IWebLayout: a layout that AgentWeb puts into its parent in
 * place of a bare WebView, and the WebView inside it that AgentWeb drives (null lets AgentWeb
 * add one of its own).
 */
public interface IWebLayout {

    ViewGroup getLayout();

    WebView getWebView();
}
