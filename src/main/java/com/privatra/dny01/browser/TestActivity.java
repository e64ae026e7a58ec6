/*
 * Shows a URL from the launching Intent in a plain WebView with JavaScript enabled, without going
 * through AgentWeb.
 */
package com.privatra.dny01.browser;

import android.webkit.WebView;

import com.privatra.dny01.R;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.utils.HttpUtils;

public class TestActivity extends BaseActivity {
    @Override
    protected void configViews() {
        WebView webView=(WebView) getView(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        String  url = getIntent().getStringExtra(BrowserActivity.GO_URL);
       // Addresses that already contain the API base URL load unchanged; any other address is
       // first rewritten by HttpUtils.buildP30.
       if ( !url.contains(Constant.API_BASE_URL)){
          url= HttpUtils.buildP30( url );
        }
        webView.loadUrl(url);

    }

    @Override
    protected int getLayoutId() {
        // Reuses the layout that SmartRefreshWebLayout inflates, which provides the webView id
        // read in configViews.
        return R.layout.refresh_web;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }
}
