package com.just.agentweb;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stand-in for the AgentWeb library's MiddlewareWebChromeBase: a WebChromeClient placed in front
 * of the chrome client given to AgentWeb. A subclass overrides what it wants to see and calls
 * super, which hands the call on to that chrome client (or to the default handling when there is
 * none).
 */
public class MiddlewareWebChromeBase extends WebChromeClient {

    private WebChromeClient mDelegate;

    void setDelegate(WebChromeClient delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Only these three callbacks are passed on here; the library's class passes on every callback.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (mDelegate != null) {
            return mDelegate.onJsAlert(view, url, message, result);
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mDelegate != null) {
            mDelegate.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mDelegate != null) {
            mDelegate.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }
}
