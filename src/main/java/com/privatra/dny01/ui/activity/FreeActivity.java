/*
 * Hosts one BookStoreFreeFragment and passes it the "sex" value from the launching intent,
 * defaulting to "nv". The title shows the boy or girl free label to match that value, and the back
 * icon closes the screen.
 */
package com.privatra.dny01.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.ui.fragment.BookStoreFreeFragment;

public class FreeActivity extends BaseActivity {

    private Context mContext;
    private FragmentManager mFragmentManager;
    private BookStoreFreeFragment bookStoreFreeFragment;
    private FrameLayout mFrameLayout;
    private String sex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free;
    }

    protected void initData() {

    }

    /**
     * No presenter is used, and this screen calls none.
     */
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void configViews() {
        mContext = this;
        sex = getIntent().getStringExtra("sex");
        // A missing or empty extra falls back to "nv", so the fragment and the title always get a
        // value.
        if (TextUtils.isEmpty(sex)) {
            sex = "nv";//默认选女生
        }
        try {
            ImmersionBar.setTitleBar(this, getView(R.id.line));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFrameLayout = (FrameLayout) findViewById(R.id.container_framelayout);
        mFragmentManager = getSupportFragmentManager();
        bookStoreFreeFragment = new BookStoreFreeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sex", sex);
        bookStoreFreeFragment.setArguments(bundle);
        // The fragment is added only when the container is empty. After a recreation the
        // FragmentManager has already restored the earlier fragment, and adding another would
        // stack two copies.
        if (mFragmentManager.findFragmentById(R.id.container_framelayout) == null) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_framelayout, bookStoreFreeFragment);
            fragmentTransaction.commit();
        }
        getView(R.id.iv_back).setOnClickListener(view -> finish());
        TextView top_nave_title = (TextView) findViewById(R.id.top_nav_title);
        // Only the exact value "nan" picks the boy title. Any other value, the default "nv"
        // included, shows the girl title.
        if (sex.equals("nan")) {
            top_nave_title.setText(R.string.boy_free);
        } else {
            top_nave_title.setText(R.string.girl_free);
        }
    }
}
