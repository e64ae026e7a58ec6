/*
 * Hosts a BookStoreCategoryFragment in the container and titles the screen for the "sex" intent
 * extra, which is also handed to the fragment in its arguments. An absent or empty extra falls
 * back to "nv". Only "nan" picks the boy category title, and every other value picks the girl one.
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
import com.privatra.dny01.ui.fragment.BookStoreCategoryFragment;

public class CategoryActivity extends BaseActivity {
    private Context mContext;
    private FrameLayout mFrameLayout;
    private FragmentManager mFragmentManager;
    private BookStoreCategoryFragment bookStoreCategoryFragment;
    private String sex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void configViews() {
        mContext = this;
        sex = getIntent().getStringExtra("sex");
        // Fallback applied when no usable extra is given.
        if (TextUtils.isEmpty(sex))
            sex = "nv";

        try {
            // Errors while adjusting the title bar are printed and otherwise ignored, so setup
            // continues.
            ImmersionBar.setTitleBar(this, getView(R.id.line));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFrameLayout = (FrameLayout) findViewById(R.id.container_framelayout);
        mFragmentManager = getSupportFragmentManager();
        bookStoreCategoryFragment = new BookStoreCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sex", sex);
        bookStoreCategoryFragment.setArguments(bundle);
        // The transaction only runs when the container holds no fragment yet, which avoids
        // stacking a second copy over one that was restored; otherwise the freshly created
        // instance stays unused.
        if (mFragmentManager.findFragmentById(R.id.container_framelayout) == null) {
            final FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.add(R.id.container_framelayout, bookStoreCategoryFragment);
            transaction.commit();
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView name = (TextView) findViewById(R.id.top_nav_title);
        // Only the exact string "nan" chooses the boy title.
        if (sex.equals("nan")) {
            name.setText(getResources().getString(R.string.boy_category));

        } else {
            name.setText(getResources().getString(R.string.girl_category));

        }
    }
}
