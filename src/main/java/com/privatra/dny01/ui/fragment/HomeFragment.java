/*
 * Builds the home screen: a toolbar with a search button, and a ViewPager with sliding tabs
 * holding two book-store pages, the boy page at index 0 and the other at index 1. The starting
 * page comes from the stored sex flag, and each Event.Switch from RxBus moves the pager to the
 * page that Tools.isCurrentBoy picks. initView wires the views, the status-bar styling and the
 * pager before subscribing. initData then requests banners and may show a guide unless its
 * preference is set. onDestroy releases both the subscription and the ImmersionBar state, and
 * banner autoplay follows onVisible and onInvisible.
 */
package com.privatra.dny01.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseLazyFragment;
import com.privatra.dny01.entity.BannerBean;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.guide.BaseGuide;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.SearchActivity;
import com.privatra.dny01.ui.adapter.HomeBookViewPagerAdapter;
import com.privatra.dny01.ui.presenter.HomeFragmentPresenter;
import com.privatra.dny01.ui.view.HomeFragmentView;
import com.privatra.dny01.ui.view.xbanner.XBanner;
import com.privatra.dny01.ui.widght.MySwipeRefreshLayout;
import com.privatra.dny01.ui.widght.SlidingTabLayout;
import com.privatra.dny01.utils.RxBus;
import com.privatra.dny01.utils.SharedPreferencesUtil;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseLazyFragment<HomeFragmentPresenter> implements HomeFragmentView.View {

    /**
     * Width-to-height ratio for the banner; on a 1080 px wide screen the height is (int)(1080 /
     * 1.78) = 606 px.
     */
    public final static float BANNER_RATIO = 1.78f;
    private XBanner banner;
    private SlidingTabLayout tabLayout;
    private View line_home;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private BookStoreIndexFragment bookStoreIndexFragment;
    private BookStoreIndexBoyFragment bookStoreIndexBoyFragment;
    private RelativeLayout navBar;
    private RelativeLayout toolbar;
    private RelativeLayout titlebar;
    private HomeBookViewPagerAdapter adapter;
    private AppBarLayout appBarLayout;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private ViewGroup container;

    private  ImageView topSearch;

    private Disposable switchDisposable;

    /**
     * toolbar, topSearch and tabLayout are assigned in initView, so these getters return null
     * until it has run.
     */
    public RelativeLayout getToolbar() {
        return toolbar;
    }

    public ImageView getTopSearch() {
        return topSearch;
    }

    public SlidingTabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Static handle to the most recently initialized instance, set in initView; onDestroy does not
     * clear it.
     */
    public static HomeFragment homeFragment;

    @Override
    protected HomeFragmentPresenter initPresenter() {
        return new HomeFragmentPresenter();
    }
    public View getLine_home() {
        return line_home;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {

        // onVisible checks banner for null, so this call, made before any banner is looked up,
        // only runs the base-class part.
        onVisible();
        line_home = getView(R.id.line_home);
        tabLayout = (SlidingTabLayout) getView(R.id.tablayout);
        homeFragment = this;
        viewPager = (ViewPager)getView(R.id.viewpager);
        toolbar = (RelativeLayout)getView(R.id.toolbar);
        topSearch = (ImageView)getView(R.id.top_search);
        initAppBarLayout();
        initViewpager();
        System.out.println("页面统计显示2"+getClass().getSimpleName());
        TCAgent.onPageStart(getContext(), getClass().getSimpleName());
        getView(R.id.top_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),SearchActivity.class);
                startActivity(intent);
            }
        });


        // Disposing any earlier subscription first leaves a single listener if initView runs again
        // on this instance, so each switch event moves the pager once.
        if (switchDisposable != null) {
            switchDisposable.dispose();
        }
        switchDisposable = RxBus.getInstance().toObservable(Event.Switch.class).subscribe(new Consumer<Event.Switch>() {
            @Override
            public void accept(Event.Switch switchF) throws Exception {
                // Index 0 is the boy page and index 1 the other, matching the order in which
                // initViewpager adds them.
                if(Tools.isCurrentBoy()){
                    viewPager.setCurrentItem(0);
                }else{
                    viewPager.setCurrentItem(1);
                }
            }
        });

    }
    private void initAppBarLayout() {
        tabLayout.setTextBold(false);

        // Both branches set the same keyboard, dark-font and navigation-bar options; only the gray
        // status-bar color differs.
        if (ImmersionBar.isSupportStatusBarDarkFont()){
            ImmersionBar.with(this)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .navigationBarEnable(false)
                    .init();
        }else{
            //不支持状态栏深色字体时，另外指定状态栏颜色
            ImmersionBar.with(this)
                    .statusBarColor(R.color.gray)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .navigationBarEnable(false)
                    .init();
        }

        //让toolbar延伸到状态栏下方
        try{
            // Any exception from fitting the toolbar under the status bar is printed and ignored,
            // so view setup continues.
            ImmersionBar.setTitleBar(getActivity(), getView(R.id.toolbar));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showGuide(final View view){

        // Returns early once the "home_store_guide" preference is set; this method itself never
        // sets it.
        if(SharedPreferencesUtil.getGuide("home_store_guide",getContext())){
            return;
        }

        final BaseGuide baseGuide = new BaseGuide(getActivity(), R.layout.guide_showcontent_four);
        // Posting defers the lookup of line1 and the popup until after the current UI pass, so the
        // anchor view has been laid out.
        view.post(new Runnable() {
            @Override
            public void run() {
                View level2View = view.findViewById(R.id.line1);
                baseGuide.showAsDropDown(level2View);
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposed after super.onDestroy; initView also replaces an old subscription rather than
        // stacking a second one.
        if (switchDisposable != null) {
            switchDisposable.dispose();
            switchDisposable = null;
        }
        ImmersionBar.with(this).destroy();
    }

    /**
     * Scales only the alpha channel by fraction and keeps RGB unchanged; for example, an opaque
     * color (alpha 255) with fraction 0.5 gets alpha (int)127.5 = 127.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 初始化轮播图属性
     */
    private void initBanner(){

        banner = (XBanner) getView(R.id.banner);
        // The banner spans the full screen width, and its height is derived from BANNER_RATIO.
        int mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        lp.width = mScreenWidth;
        lp.height = (int) (mScreenWidth / BANNER_RATIO);
        banner.setLayoutParams(lp);
    }

    private void initViewpager(){

        // A limit of 2 keeps both pages alive while the other one is shown, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        fragments=new ArrayList<>();
        bookStoreIndexFragment = new BookStoreIndexFragment();
         bookStoreIndexBoyFragment = new BookStoreIndexBoyFragment();

        // The add order fixes the indices used elsewhere (boy page 0, other page 1), and the
        // titles from R.array.home_tabs are matched to them by position.
        fragments.add(bookStoreIndexBoyFragment);
        fragments.add(bookStoreIndexFragment);
        adapter=new HomeBookViewPagerAdapter(getChildFragmentManager());

        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // Any sex flag other than "nan" opens page 1.
        if(MyApplication.getMyApplication().getSexFlag(getContext()).equals("nan")){
            viewPager.setCurrentItem(0);
        }else{
            viewPager.setCurrentItem(1);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("第"+position+"个","onPageSelected");
                try {
                    // The newly selected page gets changeStatus; exceptions from it are printed
                    // and do not reach the pager.
                    if(position == 0 && bookStoreIndexBoyFragment!=null){
                        bookStoreIndexBoyFragment.changeStatus();
                    }
                    if(position == 1 && bookStoreIndexFragment!=null){
                        bookStoreIndexFragment.changeStatus();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //标题数量需与Fragment数量一致
      String[] titles =getContext().getResources().getStringArray(R.array.home_tabs);
        tabLayout.setViewPager(viewPager, titles);
    }


    List<String> strings = new ArrayList<>();
    private String TAG = "BookDeatilActivity";
    @Override
    protected void initData() {
        // The presenter's banner reply arrives in getBannerSuccess, which does nothing with it;
        // the guide is anchored inside mRootView.
        mPresenter.getBanner();
        showGuide(mRootView);
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // Autoplay runs only while the fragment is visible, and only once a banner has been looked
        // up.
        if(banner != null){
            banner.startAutoPlay();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if(banner != null){
            banner.stopAutoPlay();
        }
    }


    @Override
    public void getBannerSuccess(final BannerBean model) {
    }

    private void jumpByUrl(String url) {
        // A null url does nothing; otherwise the url goes to Tools.openBroActivity with this
        // fragment's context.
        if (url == null) {
            return;
        }

        Tools.openBroActivity(getContext(), url);

    }
}
