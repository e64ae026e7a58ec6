/*
 * Shows a sectioned book page whose modules are loaded for the "wanben" page config and a sex
 * value taken from the fragment arguments. On first data load it reads cached JSON on a background
 * thread, parses it with Gson and posts the result to the UI thread. Valid cache is shown
 * directly. Otherwise the presenter is asked for fresh modules when the network is up, or the
 * error stub is shown when offline. The presenter callbacks update the adapter, the error stub and
 * the spinner. getError falls back to the same cache entry.
 */
package com.privatra.dny01.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.google.gson.Gson;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseLazyFragment;
import com.privatra.dny01.entity.BannerBean;
import com.privatra.dny01.entity.FlowBooksEntity;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.entity.MultipleItem;
import com.privatra.dny01.entity.ShopDataBean;
import com.privatra.dny01.thread.GeekThreadManager;
import com.privatra.dny01.thread.ThreadPriority;
import com.privatra.dny01.thread.ThreadType;
import com.privatra.dny01.thread.task.GeekThread;
import com.privatra.dny01.ui.adapter.WanbenAdapter;
import com.privatra.dny01.ui.presenter.ListmodulesPresenter;
import com.privatra.dny01.ui.view.ListmodulesView;
import com.privatra.dny01.ui.widght.MySwipeRefreshLayout;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.NetWorkUtils;
import com.privatra.dny01.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WanjieFragment extends BaseLazyFragment<ListmodulesPresenter> implements ListmodulesView.View {
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private NestedScrollView nestedScrollView;
    private ViewGroup container;
    private ViewStub viewStub;
    /**
     * Passed to the presenter as the page config and also forms part of the cache key.
     */
    private String pageconfig = "wanben";// api 接口

    private List<MultipleItem> flowInformationData;
    private List<ListmodulesBean.DataBean> list;
    private ListmodulesBean listmodulesBean;
    private RecyclerView recycler_view;
    private LinearLayoutManager linearLayoutManager;
    WanbenAdapter mBoutiqueAdapter;
    private int page = 1;
    private int pagesize = 0;

    private LinearLayoutManager linearLayoutManager_bottom;
    private List<ListmodulesBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * "nv" selects cache key suffix "false"; any other value selects "true".
     */
    private String sex;

    @Override
    protected int setLayoutId() {
        return R.layout.boutique_fragment;
    }



    @Override
    protected ListmodulesPresenter initPresenter() {
        return new ListmodulesPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle bundle = getArguments();
        if (bundle != null){
            // With no arguments or an empty value, the page falls back to "nv".
            sex = bundle.getString("sex");
        }
        if (TextUtils.isEmpty(sex)){
            sex = "nv";
        }
        onVisible();
        recycler_view = (RecyclerView) getView(R.id.recycler_view);
        // Layer shown when there is neither cached nor fresh data, and hidden whenever data is
        // displayed.
        viewStub = (ViewStub) mRootView.findViewById(R.id.base_loading_error_viewstub_a);
        initSwipeLayout();
        // Scrolling is handed to the surrounding NestedScrollView so the list scrolls with the
        // rest of the page.
        recycler_view.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getContext());
        nestedScrollView = getView(R.id.nested);
        linearLayoutManager_bottom = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(linearLayoutManager);
        flowInformationData = new ArrayList<>();
        list = new ArrayList<>();
        mBoutiqueAdapter = new WanbenAdapter(getContext(), list, sex);
        // Set before setAdapter because stable ids cannot be changed once the adapter has
        // registered observers.
        mBoutiqueAdapter.setHasStableIds(true);
        recycler_view.setAdapter(mBoutiqueAdapter);
        // Must follow the assignment of nestedScrollView, which it attaches a listener to.
        setLoadMore();

        // The spinner stays on until a success or error path turns it off.
        mySwipeRefreshLayout.setRefreshing(true);
    }



    @Override
    protected void initData() {
        super.initData();
        try{

            // The cache read and JSON parse run off the main thread; every view or presenter
            // action is posted back through runOnUI.
            GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL){
                @Override
                public void run() {
                    super.run();

                    // Key example: sex "nv" reads "store_wanbenfalse", any other sex reads
                    // "store_wanbentrue".
                    String data = ACache.get(MyApplication.getMyApplication()).getAsString("store_" + pageconfig + ("nv".equals(sex) ? "false" : "true"));
                    if (!TextUtils.isEmpty(data)){
                        Gson gson = new Gson();
                        try {

                            // Malformed JSON falls into the catch block, which also calls the
                            // presenter and shows views through runOnUI.
                            final ListmodulesBean bean = gson.fromJson(data, ListmodulesBean.class);
                            AppUtils.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    // A null parse result is treated like a cache miss.
                                    if(bean !=null) {
                                        getRListmodulesSuccess(bean);
                                    }else{
                                        // A network request is made only when connected; offline
                                        // it just leaves the loading state.
                                        if(NetWorkUtils.isNetworkConnected(getContext())) {
                                            mPresenter.getlistmodulesWithSex(pageconfig, sex);
                                        }else {
                                            showContextView();
                                        }
                                    }
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                            AppUtils.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    if(NetWorkUtils.isNetworkConnected(getContext())) {
                                        mPresenter.getlistmodulesWithSex(pageconfig, sex);
                                    }else {
                                        showContextView();
                                    }
                                }
                            });
                        }
                    }else {
                        // No cache and no network shows the error stub and stops the spinner.
                        AppUtils.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                if(NetWorkUtils.isNetworkConnected(getContext())) {
                                    mPresenter.getlistmodulesWithSex(pageconfig, sex);
                                }else {
                                    showContextView();
                                    viewStub.setVisibility(android.view.View.VISIBLE);
                                    mySwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        });
                    }

                }
            }, ThreadType.NORMAL_THREAD);
        }catch (Exception e){
            e.printStackTrace();
            // If scheduling the background task throws, the same network-or-content fallback runs
            // on the calling thread.
            if(NetWorkUtils.isNetworkConnected(getContext())) {
                mPresenter.getlistmodulesWithSex(pageconfig,sex);
            }else {
                showContextView();
            }
        }
    }

    private void initSwipeLayout() {
        mySwipeRefreshLayout = (MySwipeRefreshLayout) getView(R.id.refresh);
        mySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Online hides the error stub; offline stops the spinner at once, but the request
                // below is still sent.
                if(NetWorkUtils.isNetworkConnected(getContext())) {
                    viewStub.setVisibility(android.view.View.GONE);
                }else {
                    mySwipeRefreshLayout.setRefreshing(false);
                }
                mPresenter.getlistmodulesWithSex(pageconfig,sex);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    private void setLoadMore() {

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                android.view.View contentView = v.getChildAt(0);
                int contentHeight = contentView.getMeasuredHeight();
                int nestedViewHeight = v.getMeasuredHeight();
                int b = contentHeight - nestedViewHeight;



            }
        });

    }




    @Override
    public void getError() {
        // Same key as in initData, read before posting so the UI block only parses it.
        final String data = ACache.get(MyApplication.getMyApplication()).getAsString("store_" + pageconfig + ("nv".equals(sex) ? "false" : "true"));
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                mySwipeRefreshLayout.setRefreshing(false);
                // Cached data is shown in place of the failed response; a parse failure leaves the
                // list visible but unchanged.
                if (!TextUtils.isEmpty(data)) {
                    //缓存
                    viewStub.setVisibility(android.view.View.GONE);
                    recycler_view.setVisibility(android.view.View.VISIBLE);
                    Gson gson = new Gson();
                    try {
                        ListmodulesBean bean = gson.fromJson(data, ListmodulesBean.class);
                        // Unlike the initData path, this one also requires a non-null data list
                        // before displaying.
                        if (bean != null && bean.getData() != null) {
                            getRListmodulesSuccess(bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    viewStub.setVisibility(android.view.View.VISIBLE);
                    recycler_view.setVisibility(android.view.View.GONE);
                }
            }
        });
    }

    @Override
    public void getRListmodulesSuccess(final ListmodulesBean bean) {
        // A null result is ignored and the refresh spinner is left as it is.
        if (bean == null) {
            return;
        }

        // The view updates are posted, so the showContextView call after this block runs before
        // them.
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {

                viewStub.setVisibility(android.view.View.GONE);
                recycler_view.setVisibility(android.view.View.VISIBLE);
                mySwipeRefreshLayout.setRefreshing(false);
                // Clears the spinner again after 500 ms, so a refresh state set within that window
                // is also turned off.
                mySwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }, 500);
                showContextView();
                mBoutiqueAdapter.setData(bean.getData());
                dissmissLoading();
            }
        });

        showContextView();
    }

    @Override
    public void dissmissLoading() {
        showContextView();
    }
    @Override
    public void getBannerSuccess(BannerBean bean) {

    }

    @Override
    public void getFlowInformationSuccess(FlowBooksEntity bean) {

    }

    @Override
    public void getShopSuccess(ShopDataBean bean) {

    }


    @Override
    public void showToast(String s) {
        ToastUtils.showShortToast(MyApplication.getMyApplication(), s);
    }


}
