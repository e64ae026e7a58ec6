/*
 * Shows a bookstore index page with a sized banner, a list of content modules and an endlessly
 * loaded feed of books, all scrolled by one NestedScrollView under a pull-to-refresh layout.
 * initView wires the views and adapters, then calls initDataFirest, which reads the last module
 * list from ACache on a new thread while the presenter fetches the banner and modules. Cached and
 * network module results both pass through getRListmodulesSuccess, which filters and reorders
 * them, stores them back in the cache and hands them to the module adapter. Scrolling recolors
 * HomeFragment's shared toolbar, tabs, search icon and divider from the fade state kept in alpha,
 * titleBar and titleText, which changeStatus reapplies later. Reaching the bottom asks the
 * presenter for the next feed page, which arrives in getFlowInformationSuccess. View changes made
 * from presenter callbacks are posted through AppUtils.runOnUI.
 */
package com.privatra.dny01.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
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
import com.privatra.dny01.ui.adapter.BookStoreIndexBoyAdapter;
import com.privatra.dny01.ui.adapter.NanFlowInformationAdapter;
import com.privatra.dny01.ui.presenter.NanListmodulesPresenter;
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

/**
 * Acts as the view for the presenter built in initPresenter; that presenter answers the banner,
 * module and feed requests through the callbacks below.
 */
public class BookStoreIndexBoyFragment extends BaseLazyFragment<NanListmodulesPresenter> implements ListmodulesView.View {
    /**
     * Loading placeholder shown before the first module result; getRListmodulesSuccess hides it,
     * and showholdeView plays its slide-out.
     */
    LinearLayout mViewStub_holder;

    /**
     * Only logs how many modules the adapter list holds when the event arrives; registration
     * starts in initView and ends in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadAd(Event.BookStoreLoadAdSuccess adSuccess) {
        Log.e("获取广告成功", list.size() + "共");
    }

    /**
     * Reapplies the stored fade state to HomeFragment's header and selects tab 0; does nothing
     * while HomeFragment.homeFragment is null, and any exception is printed and ignored.
     */
    public void changeStatus() {
        Log.e("indexBoyFragment", "changeStatus" + alpha);
        if (HomeFragment.homeFragment != null) {
            try {
                // While the error page shows, the scroll state is ignored and the header takes the
                // dark, top-of-page look with tab_color highlights and the black search icon.
                if (net_page.getVisibility() == View.VISIBLE) {
                    Log.e("嫦娥家地上", "dadasdsa");
                    titleText = Tools.White2Black(0);
                    HomeFragment.homeFragment.getTabLayout().setTextUnselectColor(titleText);
                    HomeFragment.homeFragment.getTabLayout().setIndicatorColor(getResources().getColor(R.color.tab_color));
                    HomeFragment.homeFragment.getTabLayout().setTextSelectColor(getResources().getColor(R.color.tab_color));
                    HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_black);
                    HomeFragment.homeFragment.getTabLayout().setCurrentTab(0);
                    return;
                }
                // A non-zero alpha means the scroll position is within the toolbar height, so the
                // colors last computed by the scroll listener are reused as they are.
                if (alpha != 0) {
                    HomeFragment.homeFragment.getTabLayout().setTextUnselectColor(titleText);
                    HomeFragment.homeFragment.getTabLayout().setIndicatorColor(titleText);
                    HomeFragment.homeFragment.getTabLayout().setTextSelectColor(titleText);
                    HomeFragment.homeFragment.getToolbar().setBackgroundColor(titleBar);
                }
                // Same threshold as the scroll listener: above 50 the divider is hidden and the
                // white search icon is used; at 50 or below the divider and black icon return.
                if (alpha > 50) {
                    HomeFragment.homeFragment.getLine_home().setVisibility(View.GONE);
                    HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_white);
                } else {
                    HomeFragment.homeFragment.getLine_home().setVisibility(View.VISIBLE);
                    HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_black);
                }
                // The scroll listener leaves alpha at 0 once the page is scrolled past the toolbar
                // height; this branch restores the header that listener sets there.
                if (alpha == 0) {
                    HomeFragment.homeFragment.getTabLayout().setTextUnselectColor(titleText);
                    HomeFragment.homeFragment.getTabLayout().setIndicatorColor(getResources().getColor(R.color.tab_color));
                    HomeFragment.homeFragment.getTabLayout().setTextSelectColor(getResources().getColor(R.color.tab_color));
                    HomeFragment.homeFragment.getToolbar().setBackgroundColor(titleBar);
                    HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_black);
                    HomeFragment.homeFragment.getLine_home().setVisibility(View.VISIBLE);
                }
                HomeFragment.homeFragment.getTabLayout().setCurrentTab(0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown stops with the list that shows it.
        bookStoreIndexboyAdapter.cancelCountDown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShortToast(MyApplication.getMyApplication(), message);
    }

    @Override
    public void dissmissLoading() {
        // Ending the loading state here means hiding the error page and showing the scroll
        // content.
        showContext();
    }
    /**
     * Loaded once by showholdeView and reused on later calls.
     */
    Animation transtoLeftAnim;
    @Override
    public void getRListmodulesSuccess(final ListmodulesBean listmodulesBean) {
        System.out.println("nnnn-->"+new Gson().toJson(listmodulesBean));
        // start is set once in initView, so the logged time covers view setup plus loading, and
        // later refreshes log ever larger values.
        end=System.currentTimeMillis();
        Log.e("花费时间",""+(end-start));
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                // The spinner stays up for 500 ms after a result; the placeholder slide-out plays
                // only while isrefresh is false, that is before the first pull-to-refresh.
                mySwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isrefresh){
                            showholdeView();
                        }
                        mySwipeRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });
        // A null result keeps content already in the adapter on screen; only an empty adapter
        // shows the error page, with the offline message when no network is connected.
        if (listmodulesBean == null) {
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    mViewStub_holder.setVisibility(View.GONE);
                    if (!NetWorkUtils.isNetworkConnected(getContext()) && bookStoreIndexboyAdapter.getList().size() < 1) {
                        showView("暂无网络，检查网络后刷新重试!");
                    } else {
                        Log.e("暑假打算","dsaijdas");
                        if (bookStoreIndexboyAdapter.getList().size() < 1) {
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
                    mViewStub_holder.setVisibility(View.GONE);
                    // dataBeans is a field reused across results, so it is emptied before being
                    // rebuilt.
                    dataBeans.clear();
                    // Modules with m_id 12 move to the front of dataBeans, m_id 0 and modules
                    // without content are dropped, and the rest keep their order. Example: ids
                    // [12, 5 with empty content, 7, 0] leave dataBeans as [12] and data as [7]
                    // after the loop, so the final list is [12, 7].
                    for (int i=0;i<listmodulesBean.getData().size();i++){
                        ListmodulesBean.DataBean dataBean=listmodulesBean.getData().get(i);
                        System.out.println("mid-->"+dataBean.getM_id()+dataBean.getM_name()+","+(dataBean.getContent()==null?0:dataBean.getContent().size()));
                        // after a removal the next module moves to index i, so step back
                        if (dataBean.getM_id()==12){
                                dataBeans.add(dataBean);
                                listmodulesBean.getData().remove(i);
                                i--;
                            }
                        else if (dataBean.getM_id()==0){
                                listmodulesBean.getData().remove(i);
                                i--;
                            }
                        else if (dataBean.getContent()==null||dataBean.getContent().size()==0){
                            listmodulesBean.getData().remove(i);
                            i--;
                        }
                    }
                    Log.e("dataBeans add is :",  dataBeans.toString()   );

                    // The remaining modules follow the m_id 12 ones.
                    dataBeans.addAll(listmodulesBean.getData());
                    Log.e("dataBeans is :",  dataBeans.toString()   );
                    try {
                        // The cached value is the received bean with its data replaced by the
                        // reordered list, stored under store_indexnan for ACache.TIME_DAY;
                        // filtering that list again on the next start yields the same order.
                        ListmodulesBean listmodulesBean_store = new ListmodulesBean();
                        listmodulesBean_store = listmodulesBean;
                        listmodulesBean_store.setData(dataBeans);
                        ACache.get(MyApplication.getMyApplication()).put("store_indexnan", new Gson().toJson(listmodulesBean_store), ACache.TIME_DAY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showContext();
                    bookStoreIndexboyAdapter.setData(dataBeans);
                    dissmissLoading();
                }
            });
        }
    }


    /**
     * Shows the error page with the given text, hides the scroll content and resets the header to
     * its dark look; failures are printed and ignored.
     */
    private void showView(final String message) {
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    net_page.setVisibility(View.VISIBLE);
                    nestedScrollView.setVisibility(View.GONE);
                    ((TextView) getView(R.id.errror_describe)).setText(message);
                    titleText = Tools.White2Black(0);
                    HomeFragment.homeFragment.getTabLayout().setTextUnselectColor(titleText);
                    HomeFragment.homeFragment.getTabLayout().setIndicatorColor(getResources().getColor(R.color.tab_color));
                    HomeFragment.homeFragment.getTabLayout().setTextSelectColor(getResources().getColor(R.color.tab_color));
                    HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_black);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Plays anim_view_out on the loading placeholder and makes the module list visible when it
     * ends; any exception is ignored.
     */
    public void showholdeView() {
        try {
            if (transtoLeftAnim == null) {
                transtoLeftAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_view_out);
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
        } catch (Exception e) {
        }
    }
    /**
     * Hides the error page and shows the scroll content, always on the UI thread so it can be
     * called from any callback.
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

    @Override
    public void getError() {

    }

    private NestedScrollView nestedScrollView;
    /**
     * Header fade value: 255 at the top of the page, falling toward 0 as the scroll nears the
     * toolbar height, and 0 beyond it.
     */
    private int alpha = 255;


    /**
     * Page key sent with every module and feed request.
     */
    private String pageConfig = "informationbook";
    /**
     * Banner width over height: on a 1080 px wide screen the banner is 1080 by 514 px.
     */
    public static final float BANNER_RATIO = 2.1f;
    @Override
    protected int setLayoutId() {
        return R.layout.bookstoreindexboy_fragment;
    }


    @Override
    protected NanListmodulesPresenter initPresenter() {
        return new NanListmodulesPresenter();
    }

    private BookStoreIndexBoyAdapter bookStoreIndexboyAdapter;
    private RecyclerView recycler_view;
    private RecyclerView recycler_bottom;
   /**
    * Backing list of the feed adapter; the click listener indexes it by the clicked position.
    */
   private List<MultipleItem> flowInformationData;
    private NanFlowInformationAdapter flowInformationAdapter;
    /**
     * Backing list given to the module adapter at construction; it is cleared before a cached
     * result is shown.
     */
    private List<ListmodulesBean.DataBean> list;

    /**
     * Toolbar background, fully transparent at first and then set by the scroll listener.
     */
    public int titleBar = 0x00000000;
    /**
     * Tab text color; -1 is opaque white as an ARGB int.
     */
    public int titleText = -1;
    private MyLinearLayoutManager linearLayoutManager;
    private MyLinearLayoutManager linearLayoutManager_bottom;
    private LinearLayout net_page;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private long start=0;
    private long end=0;
    /**
     * Set by pull-to-refresh and not reset in this class, so the placeholder slide-out only
     * follows loads before the first pull.
     */
    private boolean isrefresh=false;


    /**
     * Shows the cached module list, if any, while fresh data loads. The finally block runs right
     * after subscribing rather than after the cache read, so the banner and module requests go out
     * at once and the network result may arrive before or after the cached one.
     */
    private void initDataFirest() {
        Log.e("男频", "初始化数据");
        try {
            Single.create(new SingleOnSubscribe<String>() {
                @Override
                public void subscribe(SingleEmitter<String> emitter) throws Exception {
                    ACache aCache = ACache.get(MyApplication.getMyApplication());
                    String data = aCache.getAsString("store_indexnan");
                    emitter.onSuccess(data);
                }
            }).subscribeOn(Schedulers.newThread()).subscribe(new SingleObserver<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(final String value) {
                    AppUtils.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            // An empty cache or a parse failure shows nothing here; the screen
                            // then waits for the network result.
                            if (!TextUtils.isEmpty(value)) {
                                showContext();
                                Gson gson = new Gson();
                                try {
                                    ListmodulesBean subscribe = gson.fromJson(value, ListmodulesBean.class);
                                        if (subscribe != null) {
                                            listmodulesBean = subscribe;
                                            list.clear();
                                            getRListmodulesSuccess(listmodulesBean);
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
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mPresenter.getBanner();
            mPresenter.bookStorePost("index", "0", Tools.getSelectClassid(MyApplication.getMyApplication()),pageConfig);

        }

    }
    /**
     * Order matters: mySwipeRefreshLayout must exist before setRefreshing, nestedScrollView before
     * setLoadMore attaches its scroll listener, and both adapters before initDataFirest can
     * deliver results.
     */
    @Override
    protected void initView() {
        super.initView();
        mViewStub_holder = (LinearLayout) getView(R.id.loading_holder_viewstub);
        net_page = (LinearLayout) getView(R.id.net_error);
        net_page.setVisibility(View.GONE);
        // Start of the load timing logged in getRListmodulesSuccess.
        start=System.currentTimeMillis();
        EventBus.getDefault().register(this);
        recycler_view = (RecyclerView) getView(R.id.recycler_view);
        recycler_bottom = (RecyclerView) getView(R.id.recycler_bottom);
        initBanner();
        initSwipeLayout();
        ((SimpleItemAnimator) recycler_bottom.getItemAnimator()).setSupportsChangeAnimations(false);
        // With nested scrolling off, both lists move with the outer NestedScrollView, whose scroll
        // listener drives header fading and feed loading.
        recycler_view.setNestedScrollingEnabled(false);
        recycler_bottom.setNestedScrollingEnabled(false);
        linearLayoutManager = new MyLinearLayoutManager(getContext());
        nestedScrollView = (NestedScrollView) getView(R.id.nested);
        linearLayoutManager_bottom = new MyLinearLayoutManager(getContext());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_bottom.setLayoutManager(linearLayoutManager_bottom);
        flowInformationData = new ArrayList();
        flowInformationAdapter = new NanFlowInformationAdapter(flowInformationData);
        flowInformationAdapter.setHasStableIds(true);
        recycler_bottom.setAdapter(flowInformationAdapter);
        // Keeps up to 20 off-screen feed rows ready for reuse.
        recycler_bottom.setItemViewCacheSize(20);
        recycler_bottom.setItemAnimator(null);
        list = new ArrayList<>();
        bookStoreIndexboyAdapter = new BookStoreIndexBoyAdapter(getContext(), list);
        bookStoreIndexboyAdapter.setHasStableIds(true);
        recycler_view.setAdapter(bookStoreIndexboyAdapter);
        setLoadMore();
        // The spinner shows until getRListmodulesSuccess hides it 500 ms after a result.
        mySwipeRefreshLayout.setRefreshing(true);
        initDataFirest();

    }

    /**
     * Pull-to-refresh repeats the banner and module requests with the same arguments as the first
     * load; the feed list below is left as it is.
     */
    private void initSwipeLayout() {
        mySwipeRefreshLayout = (MySwipeRefreshLayout) getView(R.id.refresh);
        mySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isrefresh=true;
                mPresenter.getBanner();
                mPresenter.bookStorePost("index", "0", Tools.getSelectClassid(MyApplication.getMyApplication()),pageConfig);
                if (!NetWorkUtils.isNetworkConnected(getContext())) {
                }
            }
        });
    }

    private Banner banner;
    /**
     * Sizes the banner to the full screen width and a height of width / BANNER_RATIO; its images
     * arrive later in showBannerData. The indicator gravity 17 equals Gravity.CENTER, and pages
     * change every 3000 ms.
     */
    private void initBanner() {
        banner = (Banner) getView(R.id.banner);
        //设置样式，里面有很多种样式可以自己都看看效果
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(17);
        banner.setImageLoader(new BannnerImageLoader());
        banner.setDelayTime(3000);
        banner.setVisibility(View.VISIBLE);
        int screeWidth = getContext().getResources().getDisplayMetrics().widthPixels; // 屏幕宽度（像素）
        final ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.width = screeWidth;
        params.height = (int) (screeWidth / BANNER_RATIO);
        banner.setLayoutParams(params);
    }

    /**
     * Sets the feed footer layouts for the loading, failed and done states and installs the scroll
     * listener that requests further feed pages and, when HomeFragment exists, fades its header.
     */
    private void setLoadMore() {
        flowInformationAdapter.setLoadMoreView(new LoadMoreView() {@Override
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
        // The toolbar's layout height is read once here and used as the fade distance; without
        // HomeFragment only the bottom check is installed.
        if (HomeFragment.homeFragment != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) HomeFragment.homeFragment.getToolbar().getLayoutParams();
            final int height = layoutParams.height;
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // With a 100 px toolbar and scrollY 40, alphaDegree is 0.4 and alpha is 255 -
                    // 102 = 153, above 50, so the divider hides and the white search icon shows;
                    // scrollY 0 gives 255 and scrollY 100 gives 0.
                    alpha = 0;
                    if (scrollY <= height) {
                        float alphaDegree = (float) scrollY / height;
                        alpha = ((int) (255 * alphaDegree));
                        alpha = 255 - alpha;
                        Log.e("al=", "=" + alpha);
                        titleBar = Tools.changeAlpha(getResources().getColor(R.color.white), alphaDegree);
                        titleText = Tools.White2Black(alpha);
                        HomeFragment.homeFragment.getTabLayout().setTextUnselectColor(titleText);
                        HomeFragment.homeFragment.getTabLayout().setIndicatorColor(titleText);
                        HomeFragment.homeFragment.getTabLayout().setTextSelectColor(titleText);
                        HomeFragment.homeFragment.getToolbar().setBackgroundColor(titleBar);
                        if (alpha > 50) {
                            HomeFragment.homeFragment.getLine_home().setVisibility(View.GONE);
                            HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_white);
                        } else {
                            HomeFragment.homeFragment.getLine_home().setVisibility(View.VISIBLE);
                            HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_black);
                        }
                    } else {
                        // alpha was just set to 0, so this branch runs on every scroll event past
                        // the toolbar height, setting the bar from white at ratio 1 and the tabs
                        // to tab_color.
                        if (alpha < 255) {
                            Log.e("执行次数", "=" + 1);
                            alpha = 0;
                            titleBar = Tools.changeAlpha(getResources().getColor(R.color.white), 1);
                            titleText = Tools.White2Black(alpha);
                            HomeFragment.homeFragment.getTabLayout().setTextUnselectColor(titleText);
                            HomeFragment.homeFragment.getTabLayout().setIndicatorColor(getResources().getColor(R.color.tab_color));
                            HomeFragment.homeFragment.getTabLayout().setTextSelectColor(getResources().getColor(R.color.tab_color));
                            HomeFragment.homeFragment.getToolbar().setBackgroundColor(titleBar);
                            HomeFragment.homeFragment.getTopSearch().setImageResource(R.drawable.ic_navigationbar_search_black);
                            HomeFragment.homeFragment.getLine_home().setVisibility(View.VISIBLE);
                        }
                    }
                    // Equality holds only at the exact bottom: content 3000 px tall in an 1800 px
                    // view triggers loadMore at scrollY 1200.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        loadMore();
                    }
                }
            });
        } else {
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        loadMore();
                    }
                }
            });
        }
        // A click on a row with data opens its book detail page and logs which feed page it came
        // from, bucketed by pagesize: with pagesize 10, position 23 counts as Page3Click and 57 as
        // OtherPageClick. While pagesize is still 0 every click counts as OtherPageClick.
        flowInformationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (flowInformationData.get(position).getData() != null) {
                    Tools.openBookDetailActivity(getContext(), "" + flowInformationData.get(position).getData().getBid());
                    if (position < pagesize) {
                        EventTool.pointCount("XinXiLiu_Page1Click");
                    } else if (position >= pagesize && position < pagesize * 2) {
                        EventTool.pointCount("XinXiLiu_Page2Click");
                    } else if (position >= pagesize * 2 && position < pagesize * 3) {
                        EventTool.pointCount("XinXiLiu_Page3Click");
                    } else if (position >= pagesize * 3 && position < pagesize * 4) {
                        EventTool.pointCount("XinXiLiu_Page4Click");
                    } else if (position >= pagesize * 4 && position < pagesize * 5) {
                        EventTool.pointCount("XinXiLiu_Page5Click");
                    } else {
                        EventTool.pointCount("XinXiLiu_OtherPageClick");
                    }
                }

            }
        });
    }

    /**
     * Keeps red, green and blue and scales only the alpha channel: an opaque color at ratio 0.5
     * gets alpha 127.
     */
    private int changeAlpha(int originalColor, float ratio) {
        int r = Color.red(originalColor);
        int g = Color.green(originalColor);
        int b = Color.blue(originalColor);
        // 按比例缩放原有的alpha
        return Color.argb((int) (Color.alpha(originalColor) * ratio), r, g, b);
    }

    /**
     * page starts at 1 and grows by one per feed page received; pagesize is the size of the first
     * page and stays 0 until it arrives.
     */
    private int page = 1;
    private int pagesize = 0;


    /**
     * Online, asks the presenter for more feed books; offline, puts the footer in its failed state
     * and leaves the content visible.
     */
    private synchronized void loadMore() {
        Log.e("加载操作", "加载操作");
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            mPresenter.getFlowInformation(pageConfig, "0", Tools.getSelectClassid(getContext()));
        } else {
            try {
                flowInformationAdapter.loadMoreFail();
                showContext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getShopSuccess(ShopDataBean shopDataBean) {
    }

    @Override
    public void getBannerSuccess(BannerBean bannerbean) {
        showBannerData(bannerbean);
    }
    /**
     * Module list rebuilt by each getRListmodulesSuccess call, then cached and shown.
     */
    private List<ListmodulesBean.DataBean> dataBeans=new ArrayList<>();

    /**
     * Banner image URLs, rebuilt on each banner result.
     */
    List<String> strings = new ArrayList<>();

    /**
     * Loads every image URL into the banner and starts autoplay. A click on the banner logs
     * banner_ with its 1-based position and the suffix nan or nv, chosen by Tools.isCurrentBoy,
     * and opens the clickurl of that entry in the same bannerbean.
     */
    private void showBannerData(final BannerBean bannerbean) {
        Log.e("是代阿斯顿", "adsasd");
        strings.clear();
        for (BannerBean.DataBean dataBean : bannerbean.getData()) {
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
                EventTool.pointCount("banner_" + (position + 1) + "_" + (Tools.isCurrentBoy() ? "nan" : "nv"));
                Tools.openBroActivity(getActivity(), bannerbean.getData().get(position).getClickurl());
            }
        });
    }


    /**
     * Opens url through Tools.openBroActivity; a null url does nothing.
     */
    private void jumpByUrl(String url) {
        if (url==null){
            return;
        }
        Tools.openBroActivity(getContext(), url);
    }

    private ListmodulesBean listmodulesBean;

    /**
     * Appends one page of feed books, posting the header setup and then each row to the UI thread;
     * the first page fixes pagesize for the click statistics.
     */
    @Override
    public void getFlowInformationSuccess(final FlowBooksEntity flowBooks) {
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                showContext();
                addHeadView();
            }
        });
        for (int i = 0; i < flowBooks.getData().getContent().size(); i++) {
            final MultipleItem multipleItem = new MultipleItem(1);
            multipleItem.setData(flowBooks.getData().getContent().get(i));
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    flowInformationAdapter.addData(multipleItem);
                }
            });
        }
        // Only the first page sets pagesize, so later, shorter pages do not change the click
        // buckets.
        if (page == 1) {
            pagesize = flowBooks.getData().getContent().size();
        }
        page++;
        EventTool.pointCount("XinxiLiu_pageCount");
    }

    /**
     * Adds the home_bottom header to the feed only once, since later pages find a header count of
     * 1; its pianhao view opens LikeActivity, and any exception is printed.
     */
    private void addHeadView() {
        try {
            if (flowInformationAdapter.getHeaderLayoutCount() < 1) {
                View view = View.inflate(getContext(), R.layout.home_bottom, null);
                view.findViewById(R.id.pianhao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), LikeActivity.class));
                    }
                });
                flowInformationAdapter.addHeaderView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
