/*
 * Hosts a single BookStoreRankFragment for the audience picked by the "sex" intent extra, and
 * forwards the "type" extra to it. The title switches between the boy and girl rank strings on
 * that same value, and the back button closes the screen.
 */
package com.privatra.dny01.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.ui.fragment.BookStoreRankFragment;
import com.privatra.dny01.ui.presenter.RankPresenter;

/**
 * <p>描述：排行主页</p>
 */
public class RankActivity extends BaseActivity {
    private Context mContext;
    private FrameLayout mFrameLayout;
    private FragmentManager mFragmentManager;
    private BookStoreRankFragment bookStoreRankFragment;
    private String sex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void configViews() {
        mContext = this;
        Intent intent = getIntent();
        sex = intent.getStringExtra("sex");
        // A missing or empty extra falls back to "nv", so the girl title is shown unless the extra
        // is exactly "nan".
        if (TextUtils.isEmpty(sex)) sex = "nv";
        try {
            ImmersionBar.setTitleBar(this, getView(R.id.line));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mFrameLayout = (FrameLayout) findViewById(R.id.container_framelayout);
        mFragmentManager = getSupportFragmentManager();
        // A new fragment with arguments is built on every call, but it is attached only when the
        // container is empty.
        bookStoreRankFragment = new BookStoreRankFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the same sex value under the key "sex", and the store's "type"
        // (the name of the list to open first) under "type", through its arguments.
        bundle.putString("sex", sex);
        bundle.putString("type", intent.getStringExtra("type"));
        bookStoreRankFragment.setArguments(bundle);
        if (mFragmentManager.findFragmentById(R.id.container_framelayout) == null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // The fragment is added only when the container does not already hold a restored instance.
            transaction.add(R.id.container_framelayout, bookStoreRankFragment);
            transaction.commit();
        }
        RelativeLayout imageViewback = (RelativeLayout) findViewById(R.id.top_nav_back_image);
        // The back control closes the screen without setting a result.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankActivity.this.finish();
            }
        });
        TextView pagename = (TextView) findViewById(R.id.top_nav_title);
        if (sex.equals("nan")) {
            pagename.setText(getResources().getString(R.string.boy_rank));
        } else {
            pagename.setText(getResources().getString(R.string.girl_rank));
        }
    }

    /**
     * No presenter is created; this screen sends no requests of its own and initData is empty.
     */
    @Override
    protected RankPresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }
}
