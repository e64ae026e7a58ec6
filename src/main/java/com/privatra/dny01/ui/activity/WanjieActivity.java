/*
 * Hosts one WanjieFragment in a frame container and titles the screen by the "sex" intent extra.
 * configViews reads the extra, defaulting to "nv", and passes it to a newly created fragment as
 * its "sex" argument. If a fragment restored by the fragment manager is already in the container,
 * it is reused. The same value then picks the title string.
 */
package com.privatra.dny01.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.ui.fragment.WanjieFragment;

public class WanjieActivity extends BaseActivity {


    private Context mContext;
    private FragmentManager mFragmentManager;
    private FrameLayout mFrameLayout;
    /**
     * Either the fragment already in the container or one created and added in configViews.
     */
    private WanjieFragment bookStoreCategoryFragment;

    private String sex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boutique;
    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void configViews() {
        mContext=this;

        sex = getIntent().getStringExtra("sex");
        // A missing or empty extra falls back to "nv", so the equals call further down never runs
        // on null.
        if (TextUtils.isEmpty(sex)) {
             sex="nv";
        }



        // A failure here is only printed, so the rest of the view setup still runs.
        try {
            ImmersionBar.setTitleBar(this, getView(R.id.line));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFrameLayout = (FrameLayout) findViewById(R.id.container_framelayout);
        mFragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment with its
        // original arguments, so reusing it avoids stacking a second fragment in the container.
        if (mFragmentManager.findFragmentById(R.id.container_framelayout) instanceof WanjieFragment) {
            bookStoreCategoryFragment = (WanjieFragment) mFragmentManager.findFragmentById(R.id.container_framelayout);
        } else {
            bookStoreCategoryFragment = new WanjieFragment();

            Bundle bundle = new Bundle();
            bundle.putString("sex",sex);
            bookStoreCategoryFragment.setArguments(bundle);

            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.add(R.id.container_framelayout, bookStoreCategoryFragment);
            transaction.commit();
        }


        getView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        TextView  topNavTitle = (TextView) findViewById(R.id.top_nav_title);

        // Only the exact value "nan" selects the boy title; "nv" and any other value get the girl
        // title.
        if (sex.equals("nan")) {
          topNavTitle.setText(getResources().getString(R.string.boy_wanjie_book));
        } else {
            topNavTitle.setText(getResources().getString(R.string.girl_wanjie_book));
        }
    }
}
