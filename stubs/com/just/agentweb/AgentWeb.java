package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the AgentWeb library's AgentWeb: builds a real WebView (alone, or inside the
 * layout of an IWebLayout) into the given parent, with JavaScript on, and drives it:
 * <pre>
 * AgentWeb.with(activityOrFragment)
 *         .setAgentWebParent(parent, layoutParams)
 *         [.useDefaultIndicator()] [.setWebLayout(..)] [.setWebViewClient(..)]
 *         [.setWebChromeClient(..)] [.useMiddlewareWebChrome(..)]
 *         .createAgentWeb().ready().go(url);
 * </pre>
 * No progress indicator is drawn. Without a WebViewClient, pages open inside the WebView.
 */
public final class AgentWeb {

    private final WebView mWebView;
    private final View mLayout;
    private final WebCreator mWebCreator;
    private final JsInterfaceHolder mJsInterfaceHolder;
    private final IUrlLoader mUrlLoader;
    private final WebLifeCycle mWebLifeCycle;

    private AgentWeb(WebView webView, View layout) {
        this.mWebView = webView;
        this.mLayout = layout;
        this.mWebCreator = new WebCreator();
        this.mJsInterfaceHolder = new JsInterfaceHolder();
        this.mUrlLoader = new IUrlLoader();
        this.mWebLifeCycle = new WebLifeCycle();
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return mJsInterfaceHolder;
    }

    public IUrlLoader getUrlLoader() {
        return mUrlLoader;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    /**
     * Goes one page back in the WebView's history; false when there is no page to go back to.
     */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Handles the back key as back(); other keys are not handled.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public AgentWeb clearWebCache() {
        mWebView.clearCache(true);
        return this;
    }

    public final class WebCreator {

        public WebView getWebView() {
            return mWebView;
        }
    }

    public final class JsInterfaceHolder {

        /**
         * Makes the object reachable from the page's JavaScript as window.name.
         */
        @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
        public JsInterfaceHolder addJavaObject(String name, Object o) {
            mWebView.addJavascriptInterface(o, name);
            return this;
        }
    }

    public final class IUrlLoader {

        public void loadUrl(String url) {
            mWebView.loadUrl(url);
        }

        public void reload() {
            mWebView.reload();
        }
    }

    public final class WebLifeCycle {

        public void onResume() {
            // The library's lifecycle also calls resumeTimers here; this stub does not.
            mWebView.onResume();
        }

        public void onPause() {
            // The library's lifecycle also calls pauseTimers here; this stub does not.
            mWebView.onPause();
        }

        /**
         * Takes the web view out of its parent and destroys it; the AgentWeb is unusable after.
         */
        public void onDestroy() {
            if (mLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mLayout.getParent()).removeView(mLayout);
            }
            mWebView.destroy();
        }
    }

    public static final class AgentBuilder {

        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private IWebLayout mWebLayout;
        private WebViewClient mWebViewClient;
        private WebChromeClient mWebChromeClient;
        private MiddlewareWebChromeBase mMiddlewareWebChrome;

        private AgentBuilder(Activity activity) {
            this.mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.mParent = parent;
            this.mLayoutParams = layoutParams;
            return this;
        }

        /**
         * Accepted for the call chain; no progress indicator is drawn.
         */
        public AgentBuilder useDefaultIndicator() {
            return this;
        }

        public AgentBuilder setWebLayout(IWebLayout webLayout) {
            this.mWebLayout = webLayout;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.mWebViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.mWebChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middlewareWebChrome) {
            this.mMiddlewareWebChrome = middlewareWebChrome;
            return this;
        }

        /**
         * Builds the WebView and adds it (or the web layout holding it) to the parent.
         */
        @SuppressLint("SetJavaScriptEnabled")
        public PreAgentWeb createAgentWeb() {
            WebView webView;
            View layout;
            if (mWebLayout != null) {
                ViewGroup webLayout = mWebLayout.getLayout();
                webView = mWebLayout.getWebView();
                if (webView == null) {
                    webView = new WebView(mActivity);
                    webLayout.addView(webView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                layout = webLayout;
            } else {
                webView = new WebView(mActivity);
                layout = webView;
            }
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(mWebViewClient != null ? mWebViewClient : new WebViewClient());
            WebChromeClient chromeClient = mWebChromeClient != null ? mWebChromeClient : new WebChromeClient();
            if (mMiddlewareWebChrome != null) {
                mMiddlewareWebChrome.setDelegate(chromeClient);
                chromeClient = mMiddlewareWebChrome;
            }
            webView.setWebChromeClient(chromeClient);
            if (mLayoutParams != null) {
                mParent.addView(layout, mLayoutParams);
            } else {
                mParent.addView(layout);
            }
            return new PreAgentWeb(new AgentWeb(webView, layout));
        }
    }

    public static final class PreAgentWeb {

        private final AgentWeb mAgentWeb;

        private PreAgentWeb(AgentWeb agentWeb) {
            this.mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        /**
         * Loads the URL (nothing when it is null) and hands over the AgentWeb.
         */
        public AgentWeb go(String url) {
            if (url != null) {
                mAgentWeb.mWebView.loadUrl(url);
            }
            return mAgentWeb;
        }
    }
}
