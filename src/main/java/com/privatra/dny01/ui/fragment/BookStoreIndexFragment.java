/*
 * Builds one tab of a home screen. It shows a banner carousel, a list of modules and an endlessly
 * loading feed, all inside one NestedScrollView. Module data is first read from an ACache entry on
 * a background thread and then requested from the presenter. Each successful module response is
 * reordered, shown and written back to that cache. Scrolling fades the toolbar owned by
 * HomeFragment.homeFragment and stores the result in alpha, titleBar and titleText, which
 * changeStatus later reapplies. Reaching the bottom of the scroll view requests the next feed
 * page. initView must run before initData, because the callbacks use the views, lists and adapters
 * it creates.
 */
package com.privatra.dny01.ui.fragment;

import android.content.Intent;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.google.gson.Gson;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseLazyFragment;
import com.privatra.dny01.entity.BannerBean;
import com.privatra.dny01.entity.FlowBooksEntity;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.entity.MultipleItem;
import com.privatra.dny01.entity.ShopDataBean;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.imageloader.BannnerImageLoader;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.LikeActivity;
import com.privatra.dny01.ui.adapter.BookStoreIndexAdapter;
import com.privatra.dny01.ui.adapter.FlowInformationAdapter;
import com.privatra.dny01.ui.presenter.NvListmodulesPresenter;
import com.privatra.dny01.ui.view.ListmodulesView;
import com.privatra.dny01.ui.widght.MyLinearLayoutManager;
import com.privatra.dny01.ui.widght.MySwipeRefreshLayout;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.NetWorkUtils;
import com.privatra.dny01.utils.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookStoreIndexFragment extends BaseLazyFragment<NvListmodulesPresenter> implements ListmodulesView.View {
    /**
     * Adapter of recycler_view for the module list; it is created in initView and is assumed to
     * exist in onDestroyView.
     */
    private BookStoreIndexAdapter bookStoreIndexAdapter;
    private RecyclerView recycler_view, recycler_bottom;
    /**
     * Given to the adapter's constructor and cleared before cached data is applied; the loadAd
     * handler only logs its size.
     */
    private List<ListmodulesBean.DataBean> list;
    /**
     * Banner width divided by height; for example a 1080 px wide screen gives (int)(1080 / 2.1) =
     * 514 px of banner height.
     */
    public static final float BANNER_RATIO = 2.1f;
    private Banner banner;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private LinearLayout net_page;
    private ViewGroup container;
    /**
     * Header opacity derived from scrolling: 255 at the top of the scroll view, falling toward 0
     * as scrollY approaches the toolbar height, and 0 past it. changeStatus branches on it.
     */
    private int alpha = 255;
    /**
     * titleBar and titleText hold the last toolbar background and text colors computed by the
     * scroll listener or showView, so changeStatus can restore them.
     */
    public int titleBar = 0;
    public int titleText = -1;
    /**
     * Sent as the page configuration to both bookStorePost and getFlowInformation.
     */
    private String pageconfig = "informationbook";
    /**
     * Set by pull-to-refresh; once true, getRListmodulesSuccess no longer plays the holder
     * animation, and no line here sets it back to false.
     */
    private boolean isrefresh = false;
    /**
     * Counts feed pages received; its only use is to capture pagesize when the first page arrives.
     */
    private int page = 1;
    //第一页的数量、用来分不同页的标志、每页之间更新block
    private int pagesize = 0;
    /**
     * Image URLs for the banner, rebuilt from each banner response.
     */
    List<String> strings = new ArrayList<>();
    private FlowInformationAdapter flowInformationAdapter;
    /**
     * Backing list of flowInformationAdapter; the click handler indexes it directly with the
     * clicked position.
     */
    private List<MultipleItem> flowInformationData;
    private MyLinearLayoutManager linearLayoutManager, linearLayoutManager_bottom;
    private NestedScrollView nestedScrollView;
    private ListmodulesBean listmodulesBean;
    /**
     * Reused on every module response: it is cleared, then filled with the reordered modules that
     * go to the adapter and the cache.
     */
    private List<ListmodulesBean.DataBean> dataBeans = new ArrayList<>();
    @Override
    protected int setLayoutId() {
        return R.layout.bookstoreindex_fragment;
    }

    @Override
    protected NvListmodulesPresenter initPresenter() {
        return new NvListmodulesPresenter();
    }


    /**
     * Runs on the main thread for each BookStoreLoadAdSuccess event, and only logs the module list
     * size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadAd(Event.BookStoreLoadAdSuccess loadAdSuccess) {
        Log.e("获取广告成功", list.size() + "共");
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown stops with the list that shows it.
        bookStoreIndexAdapter.cancelCountDown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events keep arriving after the view is
        // destroyed until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reapplies this tab's toolbar look from the saved alpha, titleText and titleBar. If the error
     * page is visible, it uses the tab color and the black search icon and returns early. Every
     * path that does not throw ends by selecting tab 1. Any exception is printed and swallowed.
     */
    public void changeStatus()
    {
        Log.e("BookStoreIndexFragment","changeStatus" +alpha);

        try {
            if(net_page.getVisibility()==View.VISIBLE)
            {
                Log.e("嫦娥家地上","dasasfwqqw121221");
                titleText = Tools.White2Black(0);
                HomeFragment.homeFragment.getTabLayout().setTextUnselectColor(titleText);
                HomeFragment.homeFragment.getTabLayout().setIndicatorColor(getResources().getColor(R.color.tab_color));
                HomeFragment.homeFragment.getTabLayout().setTextSelectColor(getResources().getColor(R.color.tab_color));
                HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_black);
                HomeFragment.homeFragment.getTabLayout().setCurrentTab(1);
                return;
            }
            // Only a partly or fully transparent header reuses titleText for the indicator and
            // selected text; at alpha 0 the branch below uses the tab color instead.
            if (alpha != 0) {
                HomeFragment.homeFragment.getTabLayout().setTextUnselectColor(titleText);
                HomeFragment.homeFragment.getTabLayout().setIndicatorColor(titleText);
                HomeFragment.homeFragment.getTabLayout().setTextSelectColor(titleText);
                HomeFragment.homeFragment.getToolbar().setBackgroundColor(titleBar);
            }
            // Same threshold of 50 as the scroll listener: above it the white search icon is used
            // and the divider line is hidden.
            if(alpha>50)
            {
                HomeFragment.homeFragment.getLine_home().setVisibility(View.GONE);
                HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_white);
            }else
            {
                HomeFragment.homeFragment.getLine_home().setVisibility(View.VISIBLE);
                HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_black);
            }

            if (alpha == 0) {
                Log.e("女频","傻逼");
                HomeFragment.homeFragment.getTabLayout().setCurrentTab(1);
                HomeFragment.homeFragment.getTabLayout().setTextUnselectColor(titleText);
                HomeFragment.homeFragment.getTabLayout().setIndicatorColor(getResources().getColor(R.color.tab_color));
                HomeFragment.homeFragment.getTabLayout().setTextSelectColor(getResources().getColor(R.color.tab_color));
                HomeFragment.homeFragment.getToolbar().setBackgroundColor(titleBar);
                HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_black);
                HomeFragment.homeFragment.getLine_home().setVisibility(View.VISIBLE);
            }
            HomeFragment.homeFragment.getTabLayout().setCurrentTab(1);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    @Override
    protected void onVisible() {
        super.onVisible();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    Animation transtoLeftAnim;
     LinearLayout   mViewStub_holder;
    @Override
    protected void initView() {
        super.initView();
         mViewStub_holder=getView(R.id.loading_holder_viewstub);
        net_page=getView(R.id.net_error);
        net_page.setVisibility(View.GONE);
        // Registered here rather than in onCreate, and unregistered only in onDestroy.
        EventBus.getDefault().register(this);
        recycler_view = getView(R.id.recycler_view);
        recycler_bottom = getView(R.id.recycler_bottom);
        initBanner();
        initSwipeLayout();
        ((SimpleItemAnimator) recycler_bottom.getItemAnimator()).setSupportsChangeAnimations(false);
        // Both lists give up nested scrolling, so the outer NestedScrollView does all scrolling;
        // its listener is what triggers loading more feed items.
        recycler_view.setNestedScrollingEnabled(false);
        recycler_bottom.setNestedScrollingEnabled(false);

        linearLayoutManager = new MyLinearLayoutManager(getContext());
        nestedScrollView=(NestedScrollView)getView(R.id.nested);

        linearLayoutManager_bottom= new MyLinearLayoutManager(getContext());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_bottom.setLayoutManager(linearLayoutManager_bottom);

        flowInformationData=new ArrayList<>();
        flowInformationAdapter=new FlowInformationAdapter(flowInformationData);
        flowInformationAdapter.setHasStableIds(true);
        recycler_bottom.setAdapter(flowInformationAdapter);
        // Keeps up to 20 off-screen feed rows bound, so scrolling back does not rebind them.
        recycler_bottom.setItemViewCacheSize(20);
        recycler_bottom.setItemAnimator(null);

        list = new ArrayList<>();
        bookStoreIndexAdapter = new BookStoreIndexAdapter(getContext(), list);

        bookStoreIndexAdapter.setHasStableIds(true);
        recycler_view.setAdapter(bookStoreIndexAdapter);

        // Must come after nestedScrollView and flowInformationAdapter are assigned, because it
        // attaches listeners to both.
        setLoadMore();
        // The spinner stays on until getRListmodulesSuccess turns it off on the UI thread.
        mySwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected void initData() {
        super.initData();

        // getBanner is also called in the finally block below, so each initData sends two banner
        // requests.
        mPresenter.getBanner();
        Log.e("女频","加载数据");
        try {
            // 先用缓存的书城数据填充页面
            Single.create(new SingleOnSubscribe<String>() {
                @Override
                public void subscribe(SingleEmitter<String> e) throws Exception {
                    // Reads the module JSON written by getRListmodulesSuccess under the same key
                    // with a one-day lifetime; a missing or expired entry yields null.
                    e.onSuccess(ACache.get(MyApplication.getMyApplication()).getAsString("store_indexnv"));
                }
            }).subscribeOn(Schedulers.newThread())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                        @Override
                        public void onSuccess(final String value) {
                            AppUtils.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    // Null or empty cache content is ignored, and JSON that fails
                                    // to parse is silently dropped, leaving the page to the
                                    // network response.
                                    if (!TextUtils.isEmpty(value)) {
                                        showContext();
                                        Gson gson = new Gson();
                                        try {
                                            ListmodulesBean data = gson.fromJson(value, ListmodulesBean.class);
                                            if (data != null) {
                                                listmodulesBean = data;
                                                list.clear();

                                                // Reuses the network path, so cached modules are
                                                // filtered again, shown, and written back to the
                                                // cache with a fresh one-day lifetime.
                                                getRListmodulesSuccess(data);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            });
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            mPresenter.getBanner();
            mPresenter.bookStorePost("index", "0", Tools.getSelectClassid(MyApplication.getMyApplication()), pageconfig);
        }



    }

    /**
     * Without a network connection the spinner is stopped at once, but both requests are still
     * sent.
     */
    private void initSwipeLayout() {
        mySwipeRefreshLayout = getView(R.id.refresh);
        mySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mySwipeRefreshLayout.setOnRefreshListener(() -> {
            isrefresh=true;
            if(!NetWorkUtils.isNetworkConnected(getContext()))
            {
                mySwipeRefreshLayout.setRefreshing(false);
            }
            mPresenter.getBanner();
            mPresenter.bookStorePost("index", "0", Tools.getSelectClassid(MyApplication.getMyApplication()), pageconfig);
        });
    }

    /**
     * The banner spans the full screen width, and its height is derived from BANNER_RATIO.
     */
    private void initBanner() {
        banner = getView(R.id.banner);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(Gravity.CENTER);
        banner.setImageLoader(new BannnerImageLoader());
        // Five seconds between slides.
        banner.setDelayTime(5000);
        banner.setVisibility(View.VISIBLE);
        int maxW = getContext().getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.width = maxW;
        layoutParams.height = (int) (maxW / BANNER_RATIO);
        banner.setLayoutParams(layoutParams);
    }


    /**
     * 点击查看更多或重新刷新加载更多
     */
    private void setLoadMore() {
        flowInformationAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.loading_progress;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.loadding;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.loadding_fail;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.loadding_done;
            }
        });
        flowInformationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        });
        // When HomeFragment.homeFragment exists, the scroll listener also fades its toolbar; the
        // toolbar height is read once, here.
        if(HomeFragment.homeFragment!=null){
            final int height=((CoordinatorLayout.LayoutParams)HomeFragment.homeFragment.getToolbar().getLayoutParams()).height;
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Reset on every scroll event, so the alpha < 255 check in the else branch
                    // below always passes.
                    alpha=0;
                    if (scrollY <= height) {
                        //把变量改为一个没有可变范围的,即可以遍布0~255的一个值
                        float scay =(float) scrollY / height;
                        alpha = (int) (scay * 255);
                        alpha=255-alpha;
                        Log.e("al=", "=" + alpha);
                        titleBar =Tools.changeAlpha(getResources().getColor(R.color.white), scay);
                        titleText = Tools.White2Black(alpha);
                        HomeFragment.homeFragment.getTabLayout().setTextUnselectColor(titleText);
                        HomeFragment.homeFragment.getTabLayout().setIndicatorColor(titleText);
                        HomeFragment.homeFragment.getTabLayout().setTextSelectColor(titleText);
                        HomeFragment.homeFragment.getToolbar().setBackgroundColor(titleBar);
                        if(alpha>50)
                        {
                            HomeFragment.homeFragment.getLine_home().setVisibility(View.GONE);
                            HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_white);
                        }else{

                            HomeFragment.homeFragment.getLine_home().setVisibility(View.VISIBLE);
                            HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_black);
                        }
                    }else{
                        // Past the toolbar height the bar is set to fully opaque white, alpha
                        // becomes 0 and the tab color is used for the indicator and selected text.
                        if(alpha<255) {
                            int anInt=1;
                            Log.e("执行次数",""+"="+anInt);
                            alpha = 0;
                            titleBar =Tools.changeAlpha(getResources().getColor(R.color.white),1);
                            titleText = Tools.White2Black(alpha);
                            HomeFragment.homeFragment.getTabLayout().setTextUnselectColor(titleText);
                            HomeFragment.homeFragment.getTabLayout().setIndicatorColor(getResources().getColor(R.color.tab_color));
                            HomeFragment.homeFragment.getTabLayout().setTextSelectColor(getResources().getColor(R.color.tab_color));
                            HomeFragment.homeFragment.getToolbar().setBackgroundColor(titleBar);
                            HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_black);
                            HomeFragment.homeFragment.getLine_home().setVisibility(View.VISIBLE);
                        }
                    }

                    // Bottom is reached when scrollY equals the content height minus the viewport
                    // height; for example, content of 3000 px in an 1800 px view triggers at
                    // scrollY 1200.
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        loadMore();
                    }
                }
            });
        }else {
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Same bottom test as above, for when HomeFragment.homeFragment is null and no
                    // toolbar fading is done.
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        loadMore();
                    }
                }
            });
        }

        flowInformationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows without book data are ignored, so neither navigation nor a click event
                // happens for them.
                if(flowInformationData.get(position).getData()!=null){
                        Tools.openBookDetailActivity(getContext(), flowInformationData.get(position).getData().getBid() + "");
                        //分为第一页、第二页、第三页  、第四页、第五页
                         if(position<pagesize){
                     EventTool.pointCount("XinXiLiu_Page1Click");

                 }else if(position>=pagesize && position <pagesize*2){
                     EventTool.pointCount("XinXiLiu_Page2Click");

                 }else if(position>=pagesize*2 && position <pagesize*3){
                     EventTool.pointCount("XinXiLiu_Page3Click");

                 }else if(position>=pagesize*3 && position <pagesize*4){
                     EventTool.pointCount("XinXiLiu_Page4Click");

                 }else if(position>=pagesize*4 && position <pagesize*5){
                     EventTool.pointCount("XinXiLiu_Page5Click");
                 }else{
                     EventTool.pointCount("XinXiLiu_OtherPageClick");
                 }


                }
            }
        });
    }


    /**
     * Synchronized so that overlapping scroll callbacks issue calls one at a time. No page number
     * is passed to the presenter. Offline, it marks the load as failed and keeps the content
     * visible instead of showing the error page.
     */
    private synchronized void loadMore(){
        if(NetWorkUtils.isNetworkConnected(getContext())) {
            mPresenter.getFlowInformation(pageconfig, "0", Tools.getSelectClassid(getContext()));
        }else{
            try {
                flowInformationAdapter.loadMoreFail();
                showContext();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取信息流图书成功
     */
    @Override
    public void getFlowInformationSuccess(FlowBooksEntity flowBooksEntity) {

        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                showContext();
                addHeadView();
            }
        });
        for(int i=0;i<flowBooksEntity.getData().getContent().size();i++){
            final MultipleItem multipleItem=new MultipleItem(1);
            multipleItem.setData(flowBooksEntity.getData().getContent().get(i));
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    flowInformationAdapter.addData(multipleItem);

                }
            });

        }
        // Only the first page fixes pagesize, so later pages of a different length shift the click
        // buckets.
        if(page ==1){
            pagesize=flowBooksEntity.getData().getContent().size();
        }
        page++;
        EventTool.pointCount("XinxiLiu_pageCount");
    }

    /**
     * 添加信息流的HeadView
     */
    private void addHeadView() {
        // The header row is added once, guarded by the header count; its pianhao view opens
        // LikeActivity.
        try {
            if(flowInformationAdapter.getHeaderLayoutCount()<1){
                View  view = View.inflate(getContext(), R.layout.home_bottom,null);
                view.findViewById(R.id.pianhao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        startActivity(new Intent(getActivity(), LikeActivity.class));
                    }
                });
                flowInformationAdapter.addHeaderView(view);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * 轮播图
     */
    @Override
    public void getBannerSuccess(BannerBean bannerBean) {
        // Replaces the banner images and click behaviour with this response.
        showBannerData(bannerBean);

    }

    @Override
    public void getError() {
        // The null check covers an error reported before initView has created the adapter; only
        // the feed's load-more state changes.
        if(flowInformationAdapter!=null){
            flowInformationAdapter.loadMoreFail();
        }
    }

    /**
     * Rebuilds the URL list, restarts the carousel, then installs the real click handler,
     * replacing the empty one set first. A click at position 0 for a boy reader logs
     * "find_banner_1_nan" and opens that item's clickurl.
     */
    private void showBannerData(BannerBean bannerBean) {
        Log.e("是代阿斯顿","adsasd");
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

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                String sex = Tools.isCurrentBoy() ? "nan" : "nv";
                EventTool.pointCount("find_banner_" + (position + 1) + "_" + sex);
                Tools.openBroActivity(getActivity(), bannerBean.getData().get(position).getClickurl());
            }
        });
    }

    private void jumpByUrl(String url) {
        // A null URL is ignored instead of being passed to openBroActivity.
        if (null == url) {
            return;
        }
        Tools.openBroActivity(getContext(),url);
    }


    /**
     * The animation is loaded once and cached; recycler_view is made visible when it ends. Any
     * exception, including one from a missing context, is swallowed and leaves recycler_view's
     * visibility unchanged.
     */
    public void showholdeView()
    {
        try {
            if(transtoLeftAnim==null && getContext()!=null)
            {
                transtoLeftAnim= AnimationUtils.loadAnimation(getContext(), R.anim.anim_view_out);
            }
            mViewStub_holder.startAnimation(transtoLeftAnim);
            transtoLeftAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    recycler_view.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }catch (Exception e)
        {

        }

    }

        /**
         * 加载商城数据成功
         */
        @Override
        public void getRListmodulesSuccess(ListmodulesBean listmodules) {
            // Handles both cached and network module data. First the refresh spinner is stopped,
            // and the holder animation runs only until the first pull-to-refresh.
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    mySwipeRefreshLayout.setRefreshing(false);
                    if(!isrefresh)
                    {
                        showholdeView();
                    }

                }
            });
            // A null response hides the holder. The error page appears only if the module list is
            // still empty, with an offline message when there is no network and a generic one
            // otherwise.
            if (listmodules == null) {
                   AppUtils.runOnUI(new Runnable() {
                       @Override
                       public void run() {
                           mViewStub_holder.setVisibility(View.GONE);
                           if(!NetWorkUtils.isNetworkConnected(getContext()) && bookStoreIndexAdapter.getList().size()<1)
                           {
                               showView("暂无网络，检查网络后刷新重试!");
                           }else{
                               Log.e("暑假打算","dsaijdas");
                               if( bookStoreIndexAdapter.getList().size()<1)
                               {
                                   Log.e("暑假打算","dsaijdas");
                                   showView("网络错误，刷新重试!");
                               }
                           }
                       }
                   });

            } else {
                AppUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        showContext();
                        mViewStub_holder.setVisibility(View.GONE);
                        dataBeans.clear();

                        // m_id为12的模块放到最前，0、11和无内容的模块去掉
                        for(int i=0;i<listmodules.getData().size();i++)
                        {
                            ListmodulesBean.DataBean dataBean=listmodules.getData().get(i);
                            boolean remove=false;
                            // Modules with m_id 12 are moved to the front even when their content
                            // is empty, because they are collected before the content check.
                            if(dataBean.getM_id()==12)
                            {
                                dataBeans.add(dataBean);
                                remove=true;
                            }
                            if(dataBean.getM_id()==0)
                            {
                                remove=true;
                            }
                            if(dataBean.getM_id()==11)
                            {
                                remove=true;
                            }
                            if(dataBean.getContent()==null || dataBean.getContent().size()==0){
                                remove=true;
                            }
                            if(remove)
                            {
                                // Removing in place and stepping i back keeps the next module from
                                // being skipped. For example, [A(12), B(0), C] gives dataBeans
                                // [A], leaves getData as [C], and ends as [A, C].
                                listmodules.getData().remove(i);
                                i--;
                            }
                        }
                        Log.e("加载操作dataBeans add is :",dataBeans.toString());
                        dataBeans.addAll(listmodules.getData());
                        Log.e("加载操作dataBeans is :",dataBeans.toString());
                        bookStoreIndexAdapter.setData(dataBeans);
                        try {
                            // setData replaces the module list of the caller's bean with the
                            // reordered list before it is serialized into the cache.
                            listmodules.setData(dataBeans);
                            // Cached for one day under the key that initData reads back.
                            ACache.get(MyApplication.getMyApplication()).put("store_indexnv", new Gson().toJson(listmodules), ACache.TIME_DAY);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        dissmissLoading();
                    }
                });

                // showContext posts its own work to the UI thread, so calling it here, outside the
                // runnable, is allowed.
                showContext();
            }
        }

        @Override
        public void getShopSuccess(ShopDataBean shopDataBean) {
        }

        /**
         * Loading end is shown simply as the content view.
         */
        @Override
        public void dissmissLoading() {
            showContext();
        }

        @Override
        public void showToast(final String message) {
            ToastUtils.showShortToast(MyApplication.getMyApplication(), message);
        }


        /**
         * Posts to the UI thread: it hides the error page and shows the scroll view; showView does
         * the reverse.
         */
        public void showContext() {
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {

                    net_page.setVisibility(View.GONE);
                    nestedScrollView.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Shows the error page with the given text and sets the toolbar to the same state as
         * changeStatus's error branch; exceptions are printed and swallowed.
         */
        private void showView(final String text) {
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        net_page.setVisibility(View.VISIBLE);
                        nestedScrollView.setVisibility(View.GONE);
                        ((TextView) getView(R.id.errror_describe)).setText(text);
                        titleText = Tools.White2Black(0);
                        HomeFragment.homeFragment.getTabLayout().setTextUnselectColor(titleText);
                        HomeFragment.homeFragment.getTabLayout().setIndicatorColor(getResources().getColor(R.color.tab_color));
                        HomeFragment.homeFragment.getTabLayout().setTextSelectColor(getResources().getColor(R.color.tab_color));
                        HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_black);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                }
            });

        }

}
