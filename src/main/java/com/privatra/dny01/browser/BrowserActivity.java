/*
 * Hosts one web fragment that shows the page named by the launching Intent, and passes key presses
 * and activity results on to that fragment. configViews builds the fragment from Intent extras and
 * subscribes to WebFinish events on RxBus. Any such event finishes the activity, and onDestroy
 * disposes of that subscription.
 */
package com.privatra.dny01.browser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.privatra.dny01.R;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.utils.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BrowserActivity extends BaseActivity {
    /**
     * Intent extra key for the page address; configViews reads the same key as a literal string,
     * while TestActivity reads it through this constant.
     */
    public static final String GO_URL="go_url";
    private AgentWebFragment mAgentWebFragment;
    private FragmentManager mFragmentManager;
    private FrameLayout mFrameLayout;
    /**
     * Kept so onDestroy can dispose of the RxBus subscription, which would otherwise keep calling
     * finish after the activity is destroyed.
     */
    private Disposable mWebFinishDisposable;
    @Override
    protected void configViews() {
        mFrameLayout=(FrameLayout) findViewById(R.id.container_framelayout);
      mFragmentManager=  getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction=mFragmentManager.beginTransaction();
        String go_url=getIntent().getStringExtra("go_url");
        Bundle mBundle=new Bundle();
        mAgentWebFragment=SmartRefreshWebFragment.getInstance(mBundle);
        mFragmentTransaction.add(R.id.container_framelayout,
                mAgentWebFragment,
                SmartRefreshWebFragment.class.getName());
        // The extras are written into the same Bundle object passed to getInstance above, after
        // the fragment is created and added but before commit; collection and isFinished default
        // to false when absent.
        mBundle.putBoolean("collection",getIntent().getBooleanExtra("collection",false));
        mBundle.putString("bid",getIntent().getStringExtra("bid"));
        mBundle.putBoolean("isFinished",getIntent().getBooleanExtra("isFinished",false));
        mBundle.putString("url_key",go_url);
        mFragmentTransaction.commit();
        // The subscription has no filter, so a WebFinish from any sender closes this activity.
        mWebFinishDisposable = RxBus.getInstance()
                .toObservable(Event.WebFinish.class)
                .subscribe(new Consumer<Event.WebFinish>() {
                    @Override
                    public void accept(Event.WebFinish webFinish) throws Exception {
                        finish();
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAgentWebFragment==null){
           return super.onKeyDown(keyCode, event);
        }
        // The fragment gets the first chance at every key; only keys it does not consume reach the
        // default handling, such as Back closing the activity.
        if ( mAgentWebFragment.onFragmentKeyDown(keyCode, event)){
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered to this activity are also passed to the fragment whenever it exists.
        if (mAgentWebFragment!=null){
            mAgentWebFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebFinishDisposable != null && !mWebFinishDisposable.isDisposed()) {
            mWebFinishDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }
}
