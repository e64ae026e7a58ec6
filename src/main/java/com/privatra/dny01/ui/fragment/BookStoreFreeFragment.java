/*
 * Shows the free-books list for a gender key taken from the arguments, which defaults to "nv".
 * initData first renders any cached JSON stored under "store_freebang_" plus the key. It then
 * always asks BookStoreFreePresenter for fresh data, and pull-to-refresh asks again. Both cached
 * and fresh results pass through resolveFreebangData, which hands response.getData() to the
 * adapter on the UI thread. The adapter's countdown is cancelled when the view is destroyed, and
 * page analytics are bracketed by onResume and onPause.
 */
package com.privatra.dny01.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseLazyFragment;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.ui.adapter.HomeBookFreeAdapter;
import com.privatra.dny01.ui.presenter.BookStoreFreePresenter;
import com.privatra.dny01.ui.view.BookStoreFreeContact;
import com.privatra.dny01.ui.widght.MySwipeRefreshLayout;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class BookStoreFreeFragment extends BaseLazyFragment<BookStoreFreePresenter> implements BookStoreFreeContact.BookStoreFreeView {
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * 适配器
     */
    private HomeBookFreeAdapter adapter;
    private boolean isFirstIn = true;
    private String sex;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_home_book_list;
    }

    @Override
    protected BookStoreFreePresenter initPresenter() {
        return new BookStoreFreePresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        onVisible();
        Bundle arguments = getArguments();
        if (null != arguments) {
            sex = arguments.getString("sex");
        }
        if (TextUtils.isEmpty(sex)) {
            sex = "nv";
        }
        initSwipeLayout();
        recyclerView = (RecyclerView) getView(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HomeBookFreeAdapter(getContext(), sex);
        recyclerView.setAdapter(adapter);

    }

    private void initSwipeLayout() {
        mySwipeRefreshLayout = (MySwipeRefreshLayout) getView(R.id.free_refresh);
        mySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // The spinner stays on until the first call to resolveFreebangData.
        mySwipeRefreshLayout.setRefreshing(true);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike the category screen, a refresh here sends the request without checking
                // connectivity.
                mPresenter.quereyFreeDataWithSex(sex);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown stops with the list that shows it.
        adapter.cancelCountDown();
    }

    @Override
    protected void initData() {
        super.initData();
        //加载缓存数据
        String cache = ACache.get(MyApplication.getMyApplication()).getAsString("store_freebang_" + sex);
        if (!TextUtils.isEmpty(cache)) {
            ListmodulesBean listmodulesBean = new Gson().fromJson(cache, ListmodulesBean.class);
            // The cached list is shown at once, and the network result requested next replaces it
            // when it arrives.
            resolveFreebangData(listmodulesBean);
        }
        mPresenter.quereyFreeDataWithSex(sex);
    }

    @Override
    public void resolveFreebangData(final ListmodulesBean response) {
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                mySwipeRefreshLayout.setRefreshing(false);
                // A null response shows the error view and turns the spinner back on, so it keeps
                // spinning over the error.
                if (null == response) {
                    showloadErrorView();
                    mySwipeRefreshLayout.setRefreshing(true);
                    return;
                }
                // This call is already on the UI thread; the inner post queues showing the list
                // and setting its data after the current message.
                AppUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        showContextView();
                        adapter.setData(response.getData());
                    }
                });
            }
        });

    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("bookStoreFree"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("bookStoreFree"); //统计页面
    }
}
