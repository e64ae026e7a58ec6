package com.privatra.dny01.ui.fragment;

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
import com.privatra.dny01.ui.adapter.BoutiqueAdapter;
import com.privatra.dny01.ui.presenter.ListmodulesPresenter;
import com.privatra.dny01.ui.view.ListmodulesView;
import com.privatra.dny01.ui.widght.MySwipeRefreshLayout;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.NetWorkUtils;
import com.privatra.dny01.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 新书速递: the "newbooks" module page (the store menu's newbooks.do) for the "sex" argument
 * ("nan" or "nv", default "nv"), drawn by BoutiqueAdapter. The copy the presenter cached for that
 * sex is shown when there is one; otherwise the page is fetched. Pull to refresh fetches it again.
 */
public class BoutiqueFragment extends BaseLazyFragment<ListmodulesPresenter> implements ListmodulesView.View {

    /**
     * This is both the request type and part of the cache key, so changing it changes both.
     */
    private static final String PAGECONFIG = "newbooks";

    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private RecyclerView recyclerView;
    private ViewStub viewStub;
    private BoutiqueAdapter adapter;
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
    protected void initView() {
        super.initView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            sex = bundle.getString("sex");
        }
        // A missing or empty argument falls back to "nv".
        if (TextUtils.isEmpty(sex)) {
            sex = "nv";
        }
        recyclerView = getView(R.id.recycler_view);
        viewStub = getView(R.id.base_loading_error_viewstub_a);
        // The NestedScrollView around the list does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BoutiqueAdapter(getContext(), new ArrayList<ListmodulesBean.DataBean>(), sex);
        recyclerView.setAdapter(adapter);

        mySwipeRefreshLayout = getView(R.id.refresh);
        mySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling while offline stops the spinner at once and keeps the current content.
                if (NetWorkUtils.isNetworkConnected(getContext())) {
                    mPresenter.getlistmodulesWithSex(PAGECONFIG, sex);
                } else {
                    mySwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // The spinner shows from the start until a success or error path clears it.
        mySwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // A cached copy is shown without fetching. A new fetch happens only when the user pulls.
        ListmodulesBean cached = readCache();
        if (cached != null) {
            getRListmodulesSuccess(cached);
        } else if (NetWorkUtils.isNetworkConnected(getContext())) {
            mPresenter.getlistmodulesWithSex(PAGECONFIG, sex);
        } else {
            showError();
        }
    }

    /**
     * The entry ListmodulesPresenter.getlistmodulesWithSex writes: "store_newbooks" + "false" for
     * "nv", + "true" otherwise. Null when there is none or it does not parse.
     */
    private ListmodulesBean readCache() {
        // For example, "store_newbooksfalse" for "nv", and "store_newbookstrue" for "nan" or any
        // other value. This must match the key the presenter writes.
        String data = ACache.get(MyApplication.getMyApplication()).getAsString("store_" + PAGECONFIG + ("nv".equals(sex) ? "false" : "true"));
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            ListmodulesBean bean = new Gson().fromJson(data, ListmodulesBean.class);
            // An entry without a data list counts as missing.
            return bean != null && bean.getData() != null ? bean : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showError() {
        // Posted through runOnUI so this may be called from any thread.
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                mySwipeRefreshLayout.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);
                viewStub.setVisibility(View.VISIBLE);
                showContextView();
            }
        });
    }

    @Override
    public void getRListmodulesSuccess(final ListmodulesBean bean) {
        // A null bean leaves the screen as it is, spinner included.
        if (bean == null) {
            return;
        }
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                mySwipeRefreshLayout.setRefreshing(false);
                viewStub.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                showContextView();
                adapter.setData(bean.getData());
            }
        });
    }

    @Override
    public void getError() {
        // A failed request falls back to the cached copy; the error note shows only without one.
        ListmodulesBean cached = readCache();
        if (cached != null) {
            getRListmodulesSuccess(cached);
        } else {
            showError();
        }
    }

    @Override
    public void dissmissLoading() {
        // Only shows the content view; the spinner and list visibility are set in the success and
        // error paths.
        showContextView();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(MyApplication.getMyApplication(), msg);
    }

    @Override
    public void getFlowInformationSuccess(FlowBooksEntity flowBooksEntity) {

    }

    @Override
    public void getShopSuccess(ShopDataBean shopDataBean) {

    }

    @Override
    public void getBannerSuccess(BannerBean bannerBean) {

    }
}
