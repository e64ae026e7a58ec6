/*
 * Hosts a RecentReadFragment in the container, reusing one that the fragment manager restored if
 * present. A back button finishes the screen, and a clear-all button calls deleteall on the hosted
 * fragment. The title text is passed through Tools.convertToCurrentLanguage before display.
 */
package com.privatra.dny01.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.fragment.RecentReadFragment;
import com.privatra.dny01.ui.view.xbanner.OnDoubleClickListener;

/**
 * <p>描述：最近阅读</p>
 */
public class RecentReadActivity extends BaseActivity {
    private Context mContext;
    private FrameLayout mFrameLayout;
    private FragmentManager mFragmentManager;
    private RecentReadFragment mRecentReadFragment;
    private TextView tv_clear_all;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recent_read;
    }

    @Override
    protected void configViews() {
        mContext = this;
        try {
            ImmersionBar.setTitleBar(this, getView(R.id.line));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mFrameLayout = (FrameLayout) findViewById(R.id.container_framelayout);

        mFragmentManager = getSupportFragmentManager();
        // Looks up the restored fragment first, so after recreation clear-all acts on the fragment
        // actually on screen. A new one is added only when the container is empty.
        mRecentReadFragment = (RecentReadFragment) mFragmentManager.findFragmentById(R.id.container_framelayout);
        if (mRecentReadFragment == null) {
            mRecentReadFragment = new RecentReadFragment();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.add(R.id.container_framelayout, mRecentReadFragment);
            transaction.commit();
        }
        RelativeLayout imageViewback = (RelativeLayout) findViewById(R.id.top_nav_back_image);
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecentReadActivity.this.finish();
            }
        });
        TextView pagename = (TextView) findViewById(R.id.top_nav_title);
        pagename.setText(Tools.convertToCurrentLanguage("最近阅读"));

        tv_clear_all = (TextView) findViewById(R.id.tv_clear_all);
        // The clear-all tap goes through onNoDoubleClick and calls deleteall on whichever fragment
        // mRecentReadFragment holds.
        tv_clear_all.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mRecentReadFragment.deleteall();
            }
        });
    }

    /**
     * No presenter is created, and initData is empty, so this activity sends no requests of its
     * own.
     */
    @Override
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }


}
