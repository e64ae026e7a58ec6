package com.privatra.dny01.browser;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.IWebLayout;
import com.privatra.dny01.R;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.utils.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Shows the page of "url_key" under a title bar, in the web layout AgentWeb builds, with JSHandler
 * attached as the page's JS interface: the page calls window.android.do_command(json).
 */
public class AgentWebFragment extends Fragment implements FragmentKeyDown {

    public static final String URL_KEY = "url_key";

    /**
     * Name of the JS interface object on the page's window.
     */
    public static final String JS_NAME = "android";

    protected AgentWeb mAgentWeb;
    private TextView mTitleTextView;
    private Disposable mRefreshDisposable;

    public static AgentWebFragment getInstance(Bundle bundle) {
        AgentWebFragment fragment = new AgentWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agentweb, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTextView = view.findViewById(R.id.web_title);
        view.findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back returns false when the page has no history; the back button then closes the
                // activity.
                if (!mAgentWeb.back()) {
                    getActivity().finish();
                }
            }
        });
        // go(null) builds the web view without loading, so the URL is loaded only after the JS
        // interface exists.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((LinearLayout) view.findViewById(R.id.web_container),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebLayout(getWebLayout())
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView webView, String title) {
                        mTitleTextView.setText(title);
                    }
                })
                .useMiddlewareWebChrome(new MiddlewareChromeClient())
                .createAgentWeb()
                .ready()
                .go(null);
        // The interface is added before the first load, so the first page already has it.
        mAgentWeb.getJsInterfaceHolder().addJavaObject(JS_NAME, new JSHandler(getActivity(), mAgentWeb));
        // BrowserActivity may pass a null URL when its caller sent none.
        String url = getArguments().getString(URL_KEY);
        if (url != null) {
            mAgentWeb.getUrlLoader().loadUrl(url);
        }
        // A child page closed by close_child_webview asks the pages below it to reload.
        mRefreshDisposable = RxBus.getInstance()
                .toObservable(Event.WebRefesh.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(webRefesh -> mAgentWeb.getUrlLoader().reload());
    }

    /**
     * Overridden by SmartRefreshWebFragment to put the web view in a refresh layout.
     */
    protected IWebLayout getWebLayout() {
        return new WebLayout(getActivity());
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // After onDestroyView mAgentWeb is null, and the key is left unhandled.
        return mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAgentWeb.getWebLifeCycle().onResume();
    }

    @Override
    public void onPause() {
        // The web view pauses before the fragment's own onPause.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Disposed first, because a refresh event arriving after mAgentWeb becomes null would
        // throw in the subscriber.
        mRefreshDisposable.dispose();
        mAgentWeb.getWebLifeCycle().onDestroy();
        mAgentWeb = null;
        super.onDestroyView();
    }
}
