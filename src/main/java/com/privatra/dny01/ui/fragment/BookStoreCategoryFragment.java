/*
 * Shows a list of book-store category modules for a gender key taken from the fragment arguments,
 * which defaults to "nv". When the device is online, initData reads a cached JSON copy on a worker
 * thread and renders it. If no usable copy exists, it asks ListmodulesPresenter for fresh data.
 * When offline, it parses a JSON file bundled in assets. Presenter results come back through
 * getRListmodulesSuccess, which refills the shared data list on the UI thread. getError falls back
 * to the same cache or shows the inflated error stub. The UI-thread callbacks rely on the views,
 * list and adapter that initView creates.
 */
package com.privatra.dny01.ui.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.google.gson.Gson;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseLazyFragment;
import com.privatra.dny01.entity.BannerBean;
import com.privatra.dny01.entity.FlowBooksEntity;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.entity.ShopDataBean;
import com.privatra.dny01.thread.GeekThreadManager;
import com.privatra.dny01.thread.ThreadPriority;
import com.privatra.dny01.thread.ThreadType;
import com.privatra.dny01.thread.task.GeekThread;
import com.privatra.dny01.ui.adapter.BookStoreCategoryFragmentAdapter;
import com.privatra.dny01.ui.presenter.ListmodulesPresenter;
import com.privatra.dny01.ui.view.ListmodulesView;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.NetWorkUtils;
import com.privatra.dny01.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * desc:书城分类
 */

public class BookStoreCategoryFragment extends BaseLazyFragment<ListmodulesPresenter> implements ListmodulesView.View {

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView recycler_view;
    /**
     * Backing list given to the adapter in initView; getRListmodulesSuccess clears and refills
     * this same object, so the adapter never needs a new list.
     */
    private List<ListmodulesBean.DataBean.ContentBean> data;
    private BookStoreCategoryFragmentAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private ViewStub viewStub;
    /**
     * Gender key: "nv" selects category.json and the cache suffix "false"; any other non-empty
     * value selects categoryboy.json and the suffix "true".
     */
    private String sex;

    @Override
    protected int setLayoutId() {
        return R.layout.bookstorecategory_fragment;
    }

    @Override
    protected ListmodulesPresenter initPresenter() {
        return new ListmodulesPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle arguments = getArguments();
        if (null != arguments) {
            sex = arguments.getString("sex");
        }
        // A missing bundle, a missing key and an empty string all fall back to "nv".
        if (TextUtils.isEmpty(sex)) {
            sex = "nv";
        }
        onVisible();

        mSwipeRefresh = (SwipeRefreshLayout) getView(R.id.swipe_refresh_layout);
        recycler_view = (RecyclerView) getView(R.id.recycler_view);

        viewStub = (ViewStub) getView(R.id.base_loading_error_viewstub_a);
        // The stub is inflated up front; later setVisibility calls on the stub then apply to the
        // inflated error layout.
        viewStub.inflate();
        data = new ArrayList<>();
        adapter = new BookStoreCategoryFragmentAdapter(getContext(), data, sex);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(adapter);

        // The spinner shows from the start and is stopped by the result or error callbacks.
        mSwipeRefresh.setRefreshing(true);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, no request is sent; the spinner is just stopped after the delay in
                // setSwipeRefreshState.
                if (NetWorkUtils.isNetworkConnected(getContext())) {
                    mPresenter.getlistmodulesWithNewWithSex("category", sex);
                } else {
                    setSwipeRefreshState(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        showLoadView(1);
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            try {
                GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                    @Override
                    public void run() {
                        super.run();
                        // The cache key is built from the gender, for example sex "nv" gives
                        // "store_categoryfalse".
                        String cache = ACache.get(MyApplication.getMyApplication()).getAsString("store_category" + ("nv".equals(sex) ? "false" : "true"));
                        if (!TextUtils.isEmpty(cache)) {
                            // A non-empty string that Gson still maps to null falls through to a
                            // network request instead of rendering.
                            final ListmodulesBean listmodulesBean = new Gson().fromJson(cache, ListmodulesBean.class);
                            // The parsed result is posted back because the adapter and views must
                            // be touched on the UI thread.
                            AppUtils.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != listmodulesBean) {
                                        getRListmodulesSuccess(listmodulesBean);
                                    } else {
                                        mPresenter.getlistmodulesWithNewWithSex("category", sex);
                                    }
                                }
                            });
                        } else {
                            AppUtils.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.getlistmodulesWithNewWithSex("category", sex);
                                }
                            });
                        }
                    }
                }, ThreadType.NORMAL_THREAD);
            } catch (Exception e) {
                e.printStackTrace();
                // If submitting the task fails, the request goes straight to the presenter on the
                // calling thread.
                mPresenter.getlistmodulesWithNewWithSex("category", sex);
            }
        } else {
            // The offline path does not consult the cache; it only uses the bundled assets.
            String result = "";
            if (!"nv".equals(sex)) {
                result = getJson(getContext(), "categoryboy.json");
            } else {
                result = getJson(getContext(), "category.json");
            }
            // getJson returns an empty string when the asset cannot be read, so that case shows
            // the error view.
            if (TextUtils.isEmpty(result)) {
                showloadErrorView();
                return;
            }
            getRListmodulesSuccess(new Gson().fromJson(result, ListmodulesBean.class));
        }
    }

    /**
     * 设置下拉刷新组件的状态
     *
     * @param b true:表示正在刷新 false:表示结束刷新
     */
    private void setSwipeRefreshState(final boolean b) {
        // The change runs after 500 ms and only while the spinner is still on. Passing false stops
        // a running spinner, and passing true never restarts a stopped one.
        mSwipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(b);
                }
            }
        }, 500);
    }

    @Override
    public void getShopSuccess(ShopDataBean data) {
        //书城数据
    }

    @Override
    public void getError() {
        // The cache is read on the calling thread before the view updates are posted.
        final String cache = ACache.get(MyApplication.getMyApplication()).getAsString("store_category" + ("nv".equals(sex) ? "false" : "true"));
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(false);
                // With a cached copy, the list is shown again and the cache is rendered. A parse
                // failure is only logged and leaves the current items. With no cache, the error
                // stub replaces the list.
                if (!TextUtils.isEmpty(cache)) {
                    viewStub.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                    try {
                        ListmodulesBean listmodulesBean = new Gson().fromJson(cache, ListmodulesBean.class);
                        if (null != listmodulesBean && null != listmodulesBean.getData()) {
                            getRListmodulesSuccess(listmodulesBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    viewStub.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 书城分类数据
     *
     * @param data
     */
    @Override
    public void getRListmodulesSuccess(final ListmodulesBean data) {
        // A null result changes nothing, including the spinner state.
        if (null == data) {
            return;
        }
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(false);
                viewStub.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                BookStoreCategoryFragment.this.data.clear();
                try {
                    // Only the content of the first data element is shown. An empty or null data
                    // list throws here, is logged, and leaves the list empty after the clear.
                    BookStoreCategoryFragment.this.data.addAll(data.getData().get(0).getContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is a second, delayed stop on top of the immediate one above.
                setSwipeRefreshState(false);
                adapter.notifyDataSetChanged();
                showContextView();
            }
        });
    }

    @Override
    public void getBannerSuccess(BannerBean data) {
        //书城轮播图数据
    }

    @Override
    public void getFlowInformationSuccess(FlowBooksEntity data) {
        //小编推荐图数据
    }

    @Override
    public void dissmissLoading() {
        showContextView();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(MyApplication.getMyApplication(), msg);
    }

    /**
     * 解析书城分类数据获取json
     *
     * @param fileName
     * @return
     */
    public static String getJson(Context context, String fileName) {
        // The method reads the asset line by line and joins the lines with no separators, then
        // trims the result. For example, the lines "{\"a\":1," and "\"b\":2}" become
        // "{\"a\":1,\"b\":2}". On an IOException the partial text is discarded, so callers get "".
        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try {
            BufferedReader bufferedReader =
                    new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.delete(0, stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }
}
