/*
 * Supplies AgentWeb with a page layout whose WebView sits inside a SmartRefreshLayout, both taken
 * from the refresh_web layout. The constructor inflates them once, and the getters return those
 * same views on every call.
 */
package com.privatra.dny01.browser;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.privatra.dny01.R;
import com.just.agentweb.IWebLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SmartRefreshWebLayout implements IWebLayout{
    private final SmartRefreshLayout mSmartRefreshLayout;
    private final WebView mWebView;

    public SmartRefreshWebLayout(Activity activity) {
        // Inflated with no parent, so whoever takes getLayout must attach it to a container.
        View view = activity.getLayoutInflater().inflate(R.layout.refresh_web, null);
        this.mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smarkLayout);
        this.mWebView = (WebView) mSmartRefreshLayout.findViewById(R.id.webView);
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return mSmartRefreshLayout;
    }

    @Nullable
    @Override
    public WebView getWebView() {
        return mWebView;
    }

    /**
     * 点击回调接口
     */
    public interface errorClick {
        void click();

    }


    }
