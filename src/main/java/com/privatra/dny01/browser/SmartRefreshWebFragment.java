package com.privatra.dny01.browser;

import android.os.Bundle;

import com.just.agentweb.IWebLayout;

/**
 * The browser page with the web view inside the SmartRefreshLayout of refresh_web.
 */
public class SmartRefreshWebFragment extends AgentWebFragment {

    /**
     * Its own factory, so getInstance returns this subclass rather than AgentWebFragment.
     */
    public static SmartRefreshWebFragment getInstance(Bundle bundle) {
        SmartRefreshWebFragment fragment = new SmartRefreshWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected IWebLayout getWebLayout() {
        // Used by AgentWebFragment when it builds the web view.
        return new SmartRefreshWebLayout(getActivity());
    }
}
