/*
 * Supplies AgentWeb with a page layout whose WebView sits inside a TwinklingRefreshLayout inflated
 * from fragment_twk_web. The constructor builds both views once, and the getters return them on
 * every call.
 */
package com.privatra.dny01.browser;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.privatra.dny01.R;
import com.just.agentweb.IWebLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class WebLayout implements IWebLayout {

    private WebView mWebView = null;
    private Activity mActivity;
    private final TwinklingRefreshLayout mTwinklingRefreshLayout;

    public WebLayout(Activity activity) {
        this.mActivity = activity;
        // The inflated root is itself the refresh layout, and it has no parent attached.
        this.mTwinklingRefreshLayout = (TwinklingRefreshLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_twk_web, null);
        // Pure scroll mode keeps the elastic over-scroll effect but turns off pull-to-refresh and
        // load-more.
        this.mTwinklingRefreshLayout.setPureScrollModeOn();
        this.mWebView = (WebView) mTwinklingRefreshLayout.findViewById(R.id.webView);
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return mTwinklingRefreshLayout;
    }

    @Nullable
    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
