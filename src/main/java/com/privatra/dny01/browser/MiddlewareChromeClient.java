/*
 * A middleware in AgentWeb's chrome-client chain that logs JavaScript alerts and progress changes,
 * then defers to the base class for the actual handling and its return value.
 */
package com.privatra.dny01.browser;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.just.agentweb.MiddlewareWebChromeBase;

public class MiddlewareChromeClient extends MiddlewareWebChromeBase {
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("Info","onJsAlert:"+url);
         return super.onJsAlert(view, url, message, result);

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Log.i("Info","onProgressChanged:");
    }
}
