/*
 * Shows a vertical list of featured books for one reader sex, taken from the "jingpin" module list
 * that ListmodulesPresenter fetches. configViews reads the sex extra, sets the title and builds
 * the RecyclerView, starts the refresh spinner and sends the first request. Pull-to-refresh
 * repeats the same request. The answer arrives in getRListmodulesSuccess, which stops the spinner
 * and either fills the adapter or shows the error stub. The other view callbacks do nothing here.
 */
package com.privatra.dny01.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.entity.BannerBean;
import com.privatra.dny01.entity.FlowBooksEntity;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.entity.ShopDataBean;
import com.privatra.dny01.ui.adapter.JingPinAdapter;
import com.privatra.dny01.ui.presenter.ListmodulesPresenter;
import com.privatra.dny01.ui.view.ListmodulesView;
import com.privatra.dny01.ui.widght.MySwipeRefreshLayout;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

public class JingPinActivity extends BaseActivity<ListmodulesPresenter> implements ListmodulesView.View {
    private RecyclerView recycler_view;
    private LinearLayoutManager linearLayoutManager;
    private List<ListmodulesBean.DataBean> list;
    private JingPinAdapter jingPinAdapter;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Error layout; it is shown when the response is null or its content cannot be read, and
     * hidden on a successful load or on refresh while online.
     */
    private ViewStub viewStub;
    /**
     * Either "nan" or anything else (read as "nv"); the same value goes to the adapter, the title
     * choice and every request.
     */
    private String sex;
    private NestedScrollView nestedScrollView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jingpin;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void configViews() {
        sex = getIntent().getStringExtra("sex");
        // A missing or empty extra falls back to "nv", so sex is never null after this point.
        if(TextUtils.isEmpty(sex)) {
            sex = "nv";
        }
        // Title-bar padding is cosmetic, so a failure here is only logged and the screen still
        // opens.
        try {
            ImmersionBar.setTitleBar(this, getView(R.id.line));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("sex",sex);
        RelativeLayout topView = (RelativeLayout) findViewById(R.id.top_nav_back_image);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView top_nav_title = (TextView) findViewById(R.id.top_nav_title);
        // Only the exact string "nan" picks the boy title; any other value, including the "nv"
        // default, gets the girl title.
        if(sex.equals("nan")) {
            top_nav_title.setText(getResources().getString(R.string.boy_jingpin_book));
        }else {
            top_nav_title.setText(getResources().getString(R.string.girl_jingpin_book));
        }

        recycler_view = (RecyclerView) getView(R.id.recycler_view);
        viewStub = (ViewStub) getView(R.id.base_loading_error_viewstub_a);
        initSwipeLayout();
        // The list sits inside a NestedScrollView, so its own nested scrolling is turned off and
        // the outer view does the scrolling.
        recycler_view.setNestedScrollingEnabled(false);
        linearLayoutManager=new LinearLayoutManager(this);
        nestedScrollView = (NestedScrollView) getView(R.id.nested);
        recycler_view.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        jingPinAdapter = new JingPinAdapter(this,recycler_view,sex);
        recycler_view.setAdapter(jingPinAdapter);
        // The spinner is turned on by hand for the first load; getRListmodulesSuccess is what
        // turns it off.
        mySwipeRefreshLayout.setRefreshing(true);
        mPresenter.getlistmodulesWithNewWithSex("jingpin",sex);
    }
    private void initSwipeLayout() {
        mySwipeRefreshLayout = (MySwipeRefreshLayout) getView(R.id.refresh);
        mySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//回调涵数
                // When offline the spinner is stopped at once, but the request is still sent. When
                // online the error stub is hidden before the new data comes in.
                final boolean connected = NetWorkUtils.isNetworkConnected(JingPinActivity.this);
                if (!connected) {//网络无连接
                    mySwipeRefreshLayout.setRefreshing(false);
                } else {
                    viewStub.setVisibility(View.GONE);
                }
                mPresenter.getlistmodulesWithNewWithSex("jingpin",sex);

            }
        });

    }


    @Override
    public void getShopSuccess(ShopDataBean data) {

    }

    @Override
    public void getBannerSuccess(BannerBean bannerBean) {

    }

    @Override
    public void getFlowInformationSuccess(FlowBooksEntity data) {

    }

    @Override
    public void getError() {

    }

    @Override
    public void getRListmodulesSuccess(final ListmodulesBean data) {
        // This stops the spinner after 500 ms whatever the outcome, including the null case that
        // returns below.
        AppUtils.runOnUIDelayed(new Runnable() {
            @Override
            public void run() {
                mySwipeRefreshLayout.setRefreshing(false);
            }
        },500);
        // A null response keeps the list hidden and shows the error stub instead.
        if (data == null) {
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    viewStub.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                }
            });
            return;
        }
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                viewStub.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                mySwipeRefreshLayout.setRefreshing(false);
                // The spinner is cleared now and again 500 ms later. This covers the case where a
                // refresh gesture turned it back on after the first clear.
                mySwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }, 500);
                showContextView();
                try {
                    // Only the first DataBean's content is shown. A null or empty data list throws
                    // here, and the catch shows the error stub while the list stays visible.
                    jingPinAdapter.setData(data.getData().get(0).getContent());
                }catch (Exception e){
                    e.printStackTrace();
                    viewStub.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void dissmissLoading() {

    }

    @Override
    protected ListmodulesPresenter initPresenter() {
        return new ListmodulesPresenter();
    }

    @Override
    public void showToast(String msg) {

    }
}
