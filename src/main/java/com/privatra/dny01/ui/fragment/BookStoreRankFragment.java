/*
 * Shows a two-pane ranking screen: a left list of rank modules and a right list holding the books
 * of the selected module. initData first tries a JSON snapshot from ACache, keyed by sex, on a
 * background thread and renders it. It asks the presenter for the "ranklists" modules only when no
 * usable snapshot exists. getRListmodulesSuccess then filters the modules and picks the selection
 * on the UI thread. Left clicks and pull-to-refresh work on the same lists, data and data_right,
 * and getError falls back to the cached snapshot or to the error stub.
 */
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
import com.privatra.dny01.thread.GeekThreadManager;
import com.privatra.dny01.thread.ThreadPriority;
import com.privatra.dny01.thread.ThreadType;
import com.privatra.dny01.thread.task.GeekThread;
import com.privatra.dny01.ui.adapter.BookStoreRankFragmentAdapter;
import com.privatra.dny01.ui.adapter.LeftRecyclerAdapter;
import com.privatra.dny01.ui.presenter.ListmodulesPresenter;
import com.privatra.dny01.ui.view.ListmodulesView;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.NetWorkUtils;
import com.privatra.dny01.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BookStoreRankFragment extends BaseLazyFragment<ListmodulesPresenter> implements ListmodulesView.View {


    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView recycler_left;
    private RecyclerView recycler_right;
    private LeftRecyclerAdapter leftRecyclerAdapter;
    /**
     * Modules shown on the left. It holds only modules with non-empty content, so its indices
     * differ from those of the raw response.
     */
    private List<ListmodulesBean.DataBean> data;
    /**
     * Books of the selected module, handed to the right adapter at construction. It is cleared and
     * refilled in place and never reassigned.
     */
    private List<ListmodulesBean.DataBean.ContentBean> data_right;
    private BookStoreRankFragmentAdapter bookStoreRankFragmentAdapter;
    /**
     * Position in data of the selected module. It is reset to 0 on refresh and keeps its value
     * across loads when type matches no module name.
     */
    private int currentIndex = 0;
    /**
     * sex picks the cache key and is passed to both adapters and to the request. type is a
     * substring matched against module names to preselect a module, and pull-to-refresh clears it.
     */
    private String sex, type;
    private ViewStub viewStub;

    @Override
    protected ListmodulesPresenter initPresenter() {
        return new ListmodulesPresenter();
    }

    @Override
    protected void initView() {
        super.initView();

        Bundle arguments = getArguments();
        if (arguments != null) {
            sex = arguments.getString("sex");
            type = arguments.getString("type");
        }
        // A missing or empty sex falls back to "nv", which maps to the cache key suffix "false" in
        // initData and getError.
        if (TextUtils.isEmpty(sex)) {
            sex = "nv";
        }
        if (TextUtils.isEmpty(type)) {
            currentIndex = 0;
        }
        onVisible();
        mSwipeRefresh = getView(R.id.swipe_refresh_layout);
        recycler_left = getView(R.id.recycler_left);
        recycler_right = getView(R.id.recycler_right);
        viewStub = (ViewStub) getView(R.id.base_loading_error_viewstub_a);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_left.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        recycler_right.setLayoutManager(linearLayoutManager2);

        data = new ArrayList<>();
        leftRecyclerAdapter = new LeftRecyclerAdapter(getContext(), data, sex);
        // The listener reads data_right and bookStoreRankFragmentAdapter, which are only assigned
        // further down. This works because a click can only arrive after initView has finished.
        leftRecyclerAdapter.setItemClickListener(new LeftRecyclerAdapter.LeftListener() {
            @Override
            public void onItemClick(final int position) {
                //左侧榜单点击统计
                EventTool.pointCount("rank_left_" + (position + 1) + "_" + sex);
                leftRecyclerAdapter.updateSelectedPosition(position);
                // Any exception in the block below is caught and printed, so a failed lookup
                // leaves the right list empty after this clear.
                data_right.clear();
                try {
                    data_right.addAll(data.get(position).getContent());
                    //红票榜显示刷新时间和底部按钮
                    if (data.get(position).getIs_show_redticket() == 1) {
                        long last = data.get(position).getLast_flushtime();
                        System.out.println("last--->" + last);
                        // A zero refresh time is skipped, leaving the adapter's earlier value
                        // untouched.
                        if (last != 0) {
                            bookStoreRankFragmentAdapter.setLastTime(last + "");
                        }
                        bookStoreRankFragmentAdapter.setBottomButtons(data.get(position).getBottom_button());
                        bookStoreRankFragmentAdapter.setRedTicketType(true);
                    } else {
                        bookStoreRankFragmentAdapter.setRedTicketType(false);
                    }
                    bookStoreRankFragmentAdapter.notifyDataSetChanged();
                    // Jumps back to the top so a newly picked module does not open at the previous
                    // module's scroll offset.
                    recycler_right.scrollToPosition(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        data_right = new ArrayList<>();
        bookStoreRankFragmentAdapter = new BookStoreRankFragmentAdapter(getContext(), data_right, sex);
        // Starts in red-ticket mode; each render resets this from the selected module's
        // is_show_redticket flag.
        bookStoreRankFragmentAdapter.setRedTicketType(true);
        recycler_left.setAdapter(leftRecyclerAdapter);
        recycler_right.setAdapter(bookStoreRankFragmentAdapter);

        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, only the spinner is stopped and the current lists stay as they are.
                if (NetWorkUtils.isNetworkConnected(getContext())) {
                    viewStub.setVisibility(View.GONE);
                    currentIndex = 0;
                    // Clearing type stops getRListmodulesSuccess from moving the selection by
                    // name, so a refresh lands on the first filtered module.
                    type = null;
                    leftRecyclerAdapter.setSelectedPosition(currentIndex);
                    mPresenter.getlistmodulesWithSex("ranklists", sex);
                } else {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.bookstorerank_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // The spinner stays on until a render, the offline fallback or getError stops it.
        mSwipeRefresh.setRefreshing(true);
        try {

            GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                @Override
                public void run() {
                    super.run();
                    // The cache key depends only on whether sex is "nv": "nv" gives
                    // "store_ranklistsfalse", and any other value gives "store_rankliststrue".
                    // Reading and parsing run on the background thread, and results are posted to
                    // the UI thread.
                    String read = ACache.get(MyApplication.getMyApplication()).getAsString("store_ranklists" + ("nv".equals(sex) ? "false" : "true"));
                    if (!TextUtils.isEmpty(read)) {
                        final ListmodulesBean ListmodulesBeannew = new Gson().fromJson(read, ListmodulesBean.class);
                        AppUtils.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                // A usable snapshot is rendered, and this path makes no network
                                // request.
                                if (null != ListmodulesBeannew) {
                                    getRListmodulesSuccess(ListmodulesBeannew);
                                } else {
                                    if (NetWorkUtils.isNetworkConnected(getContext())) {
                                        mPresenter.getlistmodulesWithSex("ranklists", sex);
                                    } else {
                                        showContextView();
                                        mSwipeRefresh.setRefreshing(false);
                                    }
                                }
                            }
                        });
                    } else {
                        AppUtils.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                if (NetWorkUtils.isNetworkConnected(getContext())) {
                                    mPresenter.getlistmodulesWithSex("ranklists", sex);
                                } else {
                                    // With no cache and no network, the error stub is made visible
                                    // before showContextView.
                                    viewStub.setVisibility(View.VISIBLE);
                                    showContextView();
                                    mSwipeRefresh.setRefreshing(false);
                                }
                            }
                        });
                    }

                }
            }, ThreadType.NORMAL_THREAD);


        } catch (Exception e) {
            // Reached only if submitting the task throws. It repeats the network-or-offline choice
            // without the cache.
            e.printStackTrace();
            if (NetWorkUtils.isNetworkConnected(getContext())) {
                mPresenter.getlistmodulesWithSex("ranklists", sex);
            } else {
                showContextView();
                mSwipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void getRListmodulesSuccess(final ListmodulesBean listmodulesBean) {
        // A null response returns before any UI work, so the spinner is not stopped here.
        if (null == listmodulesBean) {
            return;
        }

        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(false);
                viewStub.setVisibility(View.GONE);
                recycler_left.setVisibility(View.VISIBLE);
                recycler_right.setVisibility(View.VISIBLE);

                data.clear();
                data_right.clear();
                // Keeps only modules whose content is non-null and non-empty. Example: raw modules
                // [A with no books, B, C] with type matching C's name give data [B, C] and
                // currentIndex 1. If several names match, the last one wins.
                for (int i = 0; i < listmodulesBean.getData().size(); i++) {
                    if (listmodulesBean.getData().get(i).getContent() != null) {
                        if (listmodulesBean.getData().get(i).getContent().size() > 0) {
                            data.add(listmodulesBean.getData().get(i));
                            if (type != null) {
                                if (listmodulesBean.getData().get(i).getM_name().contains(type)) {
                                    // index into the filtered list, not the raw one
                                    currentIndex = data.size() - 1;
                                }
                            }
                        }
                    }
                }
                // If type matched nothing, currentIndex keeps its earlier value, which may now be
                // past the end of data. The add below then throws and is caught, leaving the right
                // list empty.
                leftRecyclerAdapter.setSelectedPosition(currentIndex);
                try {
                    data_right.addAll(data.get(currentIndex).getContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //红票榜显示刷新时间和底部按钮
                if (currentIndex < data.size() && data.get(currentIndex).getIs_show_redticket() == 1) {
                    long last = data.get(currentIndex).getLast_flushtime();
                    System.out.println("last--->" + last);
                    if (last != 0) {
                        bookStoreRankFragmentAdapter.setLastTime(last + "");
                    }

                    bookStoreRankFragmentAdapter.setRedTicketType(true);
                    bookStoreRankFragmentAdapter.setBottomButtons(data.get(currentIndex).getBottom_button());
                } else {
                    bookStoreRankFragmentAdapter.setRedTicketType(false);
                }
                bookStoreRankFragmentAdapter.notifyDataSetChanged();
                // Both adapters are refreshed, since data and data_right were rebuilt together.
                leftRecyclerAdapter.notifyDataSetChanged();
                showContextView();
            }
        });
    }


    /**
     * These callbacks belong to ListmodulesView.View. This screen only renders rank lists, so they
     * do nothing.
     */
    @Override
    public void getBannerSuccess(BannerBean bannerBean) {

    }

    @Override
    public void getFlowInformationSuccess(FlowBooksEntity flowBooksEntity) {

    }

    @Override
    public void getShopSuccess(ShopDataBean mShopDataBean) {

    }

    @Override
    public void dissmissLoading() {
        // Called when loading ends (after getError on a failed request): back to the content.
        showContextView();
    }

    @Override
    public void showToast(String messages) {
        ToastUtils.showShortToast(MyApplication.getMyApplication(), messages);
    }

    @Override
    public void getError() {
        // The cache is read on the calling thread, with the same sex-based key as initData, and
        // only the UI updates are posted.
        final String read = ACache.get(MyApplication.getMyApplication()).getAsString("store_ranklists" + ("nv".equals(sex) ? "false" : "true"));
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(false);
                if (!TextUtils.isEmpty(read)) {
                    viewStub.setVisibility(View.GONE);
                    recycler_left.setVisibility(View.VISIBLE);
                    recycler_right.setVisibility(View.VISIBLE);
                    try {
                        ListmodulesBean ListmodulesBeannew = new Gson().fromJson(read, ListmodulesBean.class);
                        if (null != ListmodulesBeannew) {
                            // Renders the snapshot through the normal success path, which again
                            // stops the spinner and sets visibility. A malformed snapshot is
                            // caught, and the lists stay visible as they were.
                            getRListmodulesSuccess(ListmodulesBeannew);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a snapshot, the error stub replaces both lists.
                    viewStub.setVisibility(View.VISIBLE);
                    recycler_left.setVisibility(View.GONE);
                    recycler_right.setVisibility(View.GONE);
                }
            }
        });
    }
}
