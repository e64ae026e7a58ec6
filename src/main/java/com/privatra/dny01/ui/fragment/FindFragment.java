/*
 * Drives a discovery screen with an auto-playing image banner, a two-column grid of hot tags and a
 * paged list of books, inside a collapsing app bar and a pull-to-refresh container. initView wires
 * the views. initData then asks the presenter for the banner, the tags and the first list page,
 * and the success callbacks of the view contract fill the adapters. The fields page and pagesize
 * are shared by loading and click tracking: each non-null list response advances page, and the
 * first one fixes pagesize. Refresh, a channel switch event and a preference change event all
 * clear the list and set page back to 1 before reloading.
 */
package com.privatra.dny01.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseLazyFragment;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.entity.BannerBean;
import com.privatra.dny01.entity.FlowBooksEntity;
import com.privatra.dny01.entity.HotTag;
import com.privatra.dny01.entity.MultipleItem;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.flowlayout.SpaceItemDecoration;
import com.privatra.dny01.imageloader.BannnerImageLoader;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.LikeActivity;
import com.privatra.dny01.ui.activity.SearchActivity;
import com.privatra.dny01.ui.adapter.FlowInformationAdapter;
import com.privatra.dny01.ui.adapter.HotSearchAdapter;
import com.privatra.dny01.ui.presenter.FindFragmentPresenter;
import com.privatra.dny01.ui.view.FindfragmentView;
import com.privatra.dny01.ui.widght.MySwipeRefreshLayout;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.NetWorkUtils;
import com.privatra.dny01.utils.RxBus;
import com.privatra.dny01.utils.ToastUtils;
import com.privatra.dny01.utils.Utils;
import com.tendcloud.tenddata.TCAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view contract so results can be pushed back into this screen; mPresenter comes
 * from initPresenter through the lazy base class.
 */
public class FindFragment extends BaseLazyFragment<FindFragmentPresenter> implements FindfragmentView.View {

    /**
     * Banner width divided by height; on a screen 1080 px wide the banner gets 1080 / 2.1 = 514 px
     * tall.
     */
    public static final float BANNER_RATIO = 2.1f;
    Banner banner;
    private RecyclerView recycler_bottom;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private RecyclerView flow_recyclerview;
    private HotSearchAdapter adapter;
    private View view_line;


    private LinearLayoutManager linearLayoutManager_bottom;
    private Toolbar toolbar;
    private NestedScrollView nestedScrollView;
    private FlowInformationAdapter flowInformationAdapter;
    /**
     * Backing list of the book adapter, which is built over this same list, so clearing it and
     * calling notifyDataSetChanged empties the shown list.
     */
    private List<MultipleItem> flowInformationData;
    private AppBarLayout appBarLayout;

    /**
     * Holds the last entity parsed from the cache in getCacheData.
     */
    private FlowBooksEntity mFlowBooksEntity;
    //分页标识
    private String pageconfig = "informationbook";
    //透明度
    private int alpha = 255;
    /**
     * Next page number, starting at 1; refresh and both RxBus events set it back to 1, and each
     * non-null list response increments it.
     */
    private int page = 1;


    /**
     * Item count of the first page, used to bucket clicks by page; it stays 0 until the first page
     * arrives.
     */
    private int pagesize = 0;
    /**
     * Handed to HotSearchAdapter as its data, so getHotTagSuccess replaces the contents in place
     * rather than swapping the list.
     */
    private List<HotTag.DataBean> hotdata = new ArrayList<>();
    //0：列表，1：错误页
    SparseArray<View> sparseArray = new SparseArray<>();
    /**
     * Collects the RxBus subscriptions made in initView so onDestroy can drop them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int setLayoutId() {
        return R.layout.find_fragment;
    }

    @Override
    protected FindFragmentPresenter initPresenter() {
        return new FindFragmentPresenter();
    }

    @Override
    protected void initView() {
        // Runs before super.initView while banner is still null, so its autoplay guard does
        // nothing here.
        onVisible();
        super.initView();
        // initAppBarLayout must run before initBottom, because setLoadMore reads the toolbar
        // height and would fail on a null toolbar.
        initAppBarLayout();
        initBanner();
        initSwipeLayout();
        initHotTag();
        initBottom();
        // A channel switch reloads everything: it shows the loading view, refetches banner and
        // tags, empties both adapters, requests the first list page, resets page to 1 and stops
        // the refresh spinner.
        disposables.add(RxBus.getInstance().toObservable(Event.Switch.class)
                .subscribe(new Consumer<Event.Switch>() {
                    @Override
                    public void accept(Event.Switch aSwitch) throws Exception {
                        Log.e("男女频切换", FindFragment.class.getSimpleName());
                        showLoadView(1);
                        mPresenter.getBanner();
                        mPresenter.getHotTagNew("4");
                        adapter.clearData();
                        flowInformationData.clear();
                        flowInformationAdapter.notifyDataSetChanged();
                        mPresenter.getFlowInformation(pageconfig, "0", Tools.getSelectClassid(getContext()));
                        page = 1;
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }));
        // A preference change reloads only the book list from page 1; banner and tags stay as they
        // are.
        disposables.add(RxBus.getInstance().toObservable(Event.LikeChange.class)
                .subscribe(new Consumer<Event.LikeChange>() {
                    @Override
                    public void accept(Event.LikeChange likeChange) throws Exception {
                        page = 1;
                        flowInformationData.clear();
                        flowInformationAdapter.notifyDataSetChanged();
                        mPresenter.getFlowInformation(pageconfig, "0", Tools.getSelectClassid(getContext()));
                    }
                }));
        view_line = getView(R.id.line_find);
        // Inflating the stub adds the error layout to the tree; it is stored under key 1 and the
        // list under key 0, and switching between them is done by toggling their visibility.
        View viewError = ((ViewStub) mRootView.findViewById(R.id.base_loading_error_viewstub_a)).inflate();
        // recycler_bottom is assigned in initBottom above, so this put must stay after that call.
        sparseArray.put(0, recycler_bottom);
        sparseArray.put(1, viewError);
        sparseArray.get(1).setVisibility(View.GONE);
        System.out.println("页面统计显示2" + getClass().getSimpleName());
        // Starts page-time tracking for this screen under its simple class name.
        TCAgent.onPageStart(getContext(), getClass().getSimpleName());
    }

    private void initBottom() {
        recycler_bottom = getView(R.id.recycler_bottom);
        // Nested scrolling is off so the outer NestedScrollView does the scrolling; more pages are
        // loaded from that scroll listener instead of the list itself.
        recycler_bottom.setNestedScrollingEnabled(false);
        nestedScrollView = getView(R.id.myMainScrollView);
        linearLayoutManager_bottom = new LinearLayoutManager(getContext());
        recycler_bottom.setLayoutManager(linearLayoutManager_bottom);
        flowInformationData = new ArrayList<>();
        flowInformationAdapter = new FlowInformationAdapter(flowInformationData);
        recycler_bottom.setAdapter(flowInformationAdapter);
        // Both the go and the gosearch views open the search screen.
        getView(R.id.go).setOnClickListener(view -> startActivity(new Intent(getActivity(), SearchActivity.class)));
        getView(R.id.gosearch).setOnClickListener(view -> startActivity(new Intent(getActivity(), SearchActivity.class)));
        setLoadMore();

    }

    private void setLoadMore() {
        // Custom footer layout whose three child ids the adapter toggles for the loading, end and
        // failure states.
        flowInformationAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.loading_progress;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.loadding_done;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.loadding_fail;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.loadding;
            }
        });
        flowInformationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        });
        // Toolbar height in pixels from its layout params; it is the scroll distance over which
        // the separator line fades in.
        int height = ((CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams())
                .height;
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // alpha is recomputed from zero on every scroll event. With height 100, scrollY 40
                // gives scale 0.4, 255 * 0.4 = 102 and alpha 153, which is over 48, so the line is
                // hidden; scrollY 90 gives alpha 26 and the line shows.
                alpha = 0;
                if (scrollY <= height) {
                    float scale = (float) scrollY / height;
                    alpha = (int) (255 * scale);
                    alpha = 255 - alpha;
                    Log.e("al=", "=" + alpha);
                    if (alpha > 48) {
                        view_line.setVisibility(View.INVISIBLE);
                    } else {
                        view_line.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Past the toolbar height alpha was just set to 0, so this test holds and the
                    // separator line is shown.
                    if (alpha < 255) {
                        Log.e("执行次数", "=" + 1);
                        alpha = 0;
                        view_line.setVisibility(View.VISIBLE);
                    }
                }

                // True only when the view sits exactly at its end, where scrollY equals content
                // height minus viewport height; that fires the next page request.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    //加载更多
                    loadMore();
                }
            }
        });
        flowInformationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items without data neither open a book nor count a click.
                if (flowInformationData.get(position).getData() != null) {
                    Tools.openBookDetailActivity(getContext(), "" + flowInformationData.get(position).getData().getBid());
                    // Clicks are counted against the page they came from, using pagesize as the
                    // page length. With pagesize 10, position 23 falls in 20 to 29 and counts as
                    // page 3, and position 57 counts as other. While pagesize is 0 every range is
                    // empty, so all clicks count as other.
                    if (position < pagesize) {
                        EventTool.pointCount("find_XinXiLiu_Page1Click");
                    } else if (position >= pagesize && position < pagesize * 2) {
                        EventTool.pointCount("find_XinXiLiu_Page2Click");
                    } else if (position >= pagesize * 2 && position < pagesize * 3) {
                        EventTool.pointCount("find_XinXiLiu_Page3Click");
                    } else if (position >= pagesize * 3 && position < pagesize * 4) {
                        EventTool.pointCount("find_XinXiLiu_Page4Click");
                    } else if (position >= pagesize * 4 && position < pagesize * 5) {
                        EventTool.pointCount("find_XinXiLiu_Page5Click");
                    } else {
                        EventTool.pointCount("find_XinXiLiu_OtherPageClick");
                    }
                }
            }
        });

    }


    /**
     * Synchronized on the fragment instance. Requests the next list page when online, with the
     * same request that initData and refresh use.
     */
    private synchronized void loadMore() {
        // Only the first page shows the full loading view; later pages rely on the adapter footer.
        if (page == 1) {
            showLoadView(0);
        }
        Log.e("加载操作", "加载操作");
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            mPresenter.getFlowInformation(pageconfig, "0", Tools.getSelectClassid(getContext()));
        } else {
            // Offline: the footer is marked as failed and the content view is shown; any exception
            // here is printed and swallowed.
            try {
                flowInformationAdapter.loadMoreFail();
                showContextView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void initHotTag() {
        flow_recyclerview = getView(R.id.flow_recyclerview);
        flow_recyclerview.setNestedScrollingEnabled(false);
        // Two columns, spaced 3 dp apart after conversion to pixels.
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(getContext(), 2);
        flow_recyclerview.setLayoutManager(staggeredGridLayoutManager);
        flow_recyclerview.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getContext(), 3)));
        adapter = new HotSearchAdapter(3, getContext(), hotdata, new HotSearchAdapter.OnItemClick() {
            @Override
            public void clickListener(HotTag.DataBean dataBean) {
                // A tag without an id is a plain keyword, and its name replaces the {#keyword}
                // placeholder in the search URL. Tags with an id open the host followed by their
                // related page path.
                if (TextUtils.isEmpty(dataBean.getId())) {
                    Tools.openBroActivity(getContext(), Constant.Search.replace("{#keyword}", dataBean.getName()));
                } else {
                    if (dataBean.getIs_cartoon().equals("1")) {
                        Tools.openBroActivity(getContext(), Constant.HOST + dataBean.getRelated_page());
                    } else {
                        Log.e("open", dataBean.getRelated_page());
                        Tools.openBroActivity(getContext(), Constant.HOST + dataBean.getRelated_page());
                    }
                }
            }
        });

        flow_recyclerview.setAdapter(adapter);
    }

    private void initBanner() {
        banner = getView(R.id.banner);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(17);
        banner.setImageLoader(new BannnerImageLoader());
        // Slides advance every 3000 ms.
        banner.setDelayTime(3000);
        banner.setVisibility(View.VISIBLE);
        // Width is set to the full screen width, and height is derived from it through
        // BANNER_RATIO.
        int width_screen = getContext().getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layParams = banner.getLayoutParams();
        layParams.width = width_screen;
        layParams.height = (int) (width_screen / BANNER_RATIO);
        banner.setLayoutParams(layParams);
    }

    private void initSwipeLayout() {
        mySwipeRefreshLayout = getView(R.id.swipe_refresh_layout);
        // The spinner shows from the start; getFlowInformationSuccess turns it off 500 ms after a
        // list response.
        mySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mySwipeRefreshLayout.setRefreshing(true);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Online, a refresh shows the list, hides the error view, refetches all three
                // sources and resets page to 1. Offline, it only stops the spinner and leaves the
                // current content.
                if (NetWorkUtils.isNetworkConnected(MyApplication.getMyApplication())) {
                    sparseArray.get(0).setVisibility(View.VISIBLE);
                    sparseArray.get(1).setVisibility(View.GONE);
                    mPresenter.getBanner();
                    mPresenter.getHotTagNew("4");
                    flowInformationData.clear();
                    flowInformationAdapter.notifyDataSetChanged();
                    mPresenter.getFlowInformation(pageconfig, "0", Tools.getSelectClassid(getContext()));
                    page = 1;
                } else {
                    mySwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    private void initAppBarLayout() {
        // Assigned first and outside the try, so setLoadMore can read the toolbar height even if
        // the app bar setup throws.
        toolbar = getView(R.id.toolbar);
        try {
            appBarLayout = getView(R.id.appbar_layout);
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // verticalOffset is 0 when the app bar is fully expanded and negative as it
                    // collapses. Pull-to-refresh is enabled only when fully expanded, and its
                    // state is left alone while a refresh is running.
                    if (verticalOffset >= 0) {//滑动到完全展示出bannner的时候 就恢复下拉刷新控件的使用
                        if (!mySwipeRefreshLayout.isRefreshing()) {
                            mySwipeRefreshLayout.setEnabled(true);
                        }
                    } else {
                        if (!mySwipeRefreshLayout.isRefreshing()) {
                            mySwipeRefreshLayout.setEnabled(false);
                        }
                    }
                    // Toolbar opacity grows with the collapse. With offset -150 and a total scroll
                    // range of 300 the fraction is 0.5, and opaque white becomes alpha 127. Errors
                    // here are ignored.
                    try {
                        toolbar.setBackgroundColor(changeAlpha(getResources()
                                .getColor(R.color.white), Math.abs(verticalOffset * 1.0f)
                                / appBarLayout.getTotalScrollRange()));
                    } catch (Exception e) {
                    }
                }
            });
            try {
                // Lets ImmersionBar adjust the toolbar for the status bar; failures are only
                // printed.
                ImmersionBar.setTitleBar(getActivity(), getView(R.id.toolbar));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // First load shows the loading view and starts three requests: banner, tags with argument
        // "4", and the first list page.
        showLoadView(0);
        Log.e("访问网络", "访问网络");
        mPresenter.getBanner();
        mPresenter.getHotTagNew("4");
        mPresenter.getFlowInformation(pageconfig, "0", Tools.getSelectClassid(getContext()));
    }

    /**
     * Reads a cached list for the current channel off the main thread and shows it on the UI
     * thread. The key is "store_" plus pageconfig plus "nan" or "nv", for example
     * store_informationbooknan.
     */
    private void getCacheData() {
        try {
            Single.create(new SingleOnSubscribe<String>() {
                @Override
                public void subscribe(SingleEmitter<String> emitter) throws Exception {
                    String sex;
                    if (Tools.isCurrentBoy()) {
                        sex = "nan";
                    } else {
                        sex = "nv";

                    }
                    String strings = ACache.get(MyApplication.getMyApplication()).getAsString("store_" + pageconfig + sex);
                    emitter.onSuccess(strings);
                }
            }).subscribeOn(Schedulers.newThread()).subscribe(new SingleObserver<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(String value) {
                    AppUtils.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            // A non-empty cache is parsed with Gson, and each book is wrapped as
                            // item type 1 and appended; parse errors are swallowed. An empty cache
                            // swaps in the error view with the no-network message.
                            if (!TextUtils.isEmpty(value)) {
                                Gson gson = new Gson();
                                try {
                                    FlowBooksEntity flowBooksEntity = gson.fromJson(value, FlowBooksEntity.class);
                                    if (flowBooksEntity != null) {
                                        mFlowBooksEntity = flowBooksEntity;
                                        mySwipeRefreshLayout.setRefreshing(false);
                                        for (int i = 0; i < mFlowBooksEntity.getData().getContent().size(); i++) {
                                            MultipleItem multipleItem = new MultipleItem(1);
                                            multipleItem.setData(mFlowBooksEntity.getData().getContent().get(i));
                                            AppUtils.runOnUI(new Runnable() {
                                                @Override
                                                public void run() {
                                                    flowInformationAdapter.addData(multipleItem);
                                                }
                                            });
                                        }
                                        flowInformationAdapter.notifyDataSetChanged();
                                        dissmissLoading();
                                    }
                                } catch (Exception e) {

                                }
                            } else {
                                sparseArray.get(1).setVisibility(View.VISIBLE);
                                sparseArray.get(0).setVisibility(View.GONE);
                                TextView textView = sparseArray.get(1).findViewById(R.id.errror_describe);
                                textView.setText("暂无网络，请检查网络后刷新重试！");
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs as soon as the Single is subscribed, while the cache read may still be in
            // progress; offline, it stops the spinner right away.
            if (!NetWorkUtils.isNetworkConnected(MyApplication.getMyApplication())) {
                mySwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Image URLs for the banner, reused across responses.
     */
    List<String> strings = new ArrayList<>();

    @Override
    public void getBannerSuccess(BannerBean bannerBean) {
        Log.e("是代阿斯顿", "adsasd");
        // Cleared first so repeated banner responses do not stack old URLs.
        strings.clear();
        for (BannerBean.DataBean dataBean : bannerBean.getData()) {
            strings.add(dataBean.getImgurl());
        }
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        banner.setImages(strings);
        banner.start();
        banner.startAutoPlay();
        // This listener replaces the one set above. Position is zero-based, so the first slide is
        // tracked as find_banner_1_nan or find_banner_1_nv, and then that slide's click URL opens.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (Tools.isCurrentBoy()) {
                    EventTool.pointCount("find_banner_" + (position + 1) + "_nan");
                } else {
                    EventTool.pointCount("find_banner_" + (position + 1) + "_nv");
                }
                Tools.openBroActivity(getActivity(), bannerBean.getData().get(position).getClickurl());
            }
        });
    }

    @Override
    public void getFlowInformationSuccess(FlowBooksEntity flowBooksEntity) {
        // Content view and list header are set up on the UI thread for every response, a null one
        // included.
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                showContextView();
                addHeadView();
            }
        });
        // Stops the spinner 500 ms later, through the swipe layout's own message queue.
        mySwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mySwipeRefreshLayout.setRefreshing(false);

            }
        }, 500);


        // A null first page leaves nothing to show, so the error view replaces the list, with a
        // message that depends on whether the device is online.
        if (flowBooksEntity == null && page == 1) {
            if (NetWorkUtils.isNetworkConnected(getActivity())) {
                sparseArray.get(1).setVisibility(View.VISIBLE);
                sparseArray.get(0).setVisibility(View.GONE);
                TextView textView = sparseArray.get(1).findViewById(R.id.errror_describe);
                textView.setText("网络错误，刷新重试！");
            } else {
                sparseArray.get(1).setVisibility(View.VISIBLE);
                sparseArray.get(0).setVisibility(View.GONE);
                TextView textView = sparseArray.get(1).findViewById(R.id.errror_describe);
                textView.setText("暂无网络，请检查网络后刷新重试！");
            }
            return;
        }
        // A null later page is ignored, and page is not advanced.
        if (flowBooksEntity == null) {
            return;
        }
        // Each book becomes item type 1, and each add is posted to the UI thread so the adapter is
        // changed only there.
        for (int i = 0; i < flowBooksEntity.getData().getContent().size(); i++) {
            MultipleItem multipleItem = new MultipleItem(1);
            multipleItem.setData(flowBooksEntity.getData().getContent().get(i));
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    flowInformationAdapter.addData(multipleItem);
                }
            });
        }
        // pagesize is taken from the first page only, so the click buckets assume every page has
        // that length.
        if (page == 1) {
            pagesize = flowBooksEntity.getData().getContent().size();
        }
        // Advances after any non-null response, an empty one included.
        page++;
        EventTool.pointCount("find_XinxiLiu_pageCount");

    }

    private void addHeadView() {
        try {
            // The header count check keeps repeated responses from adding a second header.
            if (flowInformationAdapter.getHeaderLayoutCount() < 1) {

                View header = View.inflate(getContext(), R.layout.home_bottom_head, null);
                header.findViewById(R.id.pianhao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header's pianhao view opens the preference screen.
                        startActivity(new Intent(getActivity(), LikeActivity.class));
                    }
                });

                flowInformationAdapter.addHeaderView(header);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onVisible() {
        // Autoplay runs only while the fragment is visible; the null check covers calls made
        // before initBanner.
        super.onVisible();
        if (banner != null) {
            banner.startAutoPlay();
        }

    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (banner != null) {
            banner.stopAutoPlay();
        }

    }

    @Override
    public void onDestroy() {
        // Drops the RxBus subscriptions so events no longer reach this fragment after it is
        // destroyed.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void dissmissLoading() {
        // Dismissing the loading state is the same as showing the content view.
        showContextView();
    }

    @Override
    public void showToast(String msg) {
        // Uses the application context, so the toast does not depend on this fragment's activity.
        ToastUtils.showShortToast(MyApplication.getMyApplication(), msg);
    }

    @Override
    public void getHotTagSuccess(HotTag hotTag) {
        // Only a status of 1 with at least one tag replaces the list; otherwise the previous tags
        // stay shown.
        if (hotTag.getStatus() == 1) {
            if (hotTag.getData().size() > 0) {
                hotdata.clear();
                hotdata.addAll(hotTag.getData());
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 修改当前颜色的透明度
     *
     * @param fraction 透明度,取值0~1,0为完全透明,1为完全不透明
     */
    public int changeAlpha(int color, float fraction) {
        // Keeps the RGB channels and scales only the color's own alpha, truncating the result.
        // Opaque white at 0.5 gives 127, a fraction of 0 gives fully transparent, and 1 leaves
        // alpha at 255.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int newAlpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(newAlpha, red, green, blue);
    }


}
