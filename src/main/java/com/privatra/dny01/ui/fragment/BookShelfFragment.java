/*
 * Shows the user's bookshelf as a three-column grid, with a full-width header at position 0, a
 * last cell that opens HomeActivity, and an ad banner above the grid. The grid is fed by
 * ShelfPresenter callbacks and a separate banner request. initView wires the views, asks the
 * presenter for the shelf list and the recommendation, and subscribes to RxBus and EventBus;
 * onDestroyView undoes both subscriptions. A pull-to-refresh sets isRefresh so the update-check
 * callbacks know whether to toast and stop the spinner. Edit mode is state shared by editModel,
 * selectList, the adapter and a bottom menu window: it is entered from the pop menu, a long press
 * or the action sheet, and left by cancel, delete, back press or a ShelfDissmiss event, each of
 * which re-enables refresh, clears the selection and dismisses the window.
 */
package com.privatra.dny01.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseLazyFragment;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.dialog.CommonActionSheetDialog;
import com.privatra.dny01.dialog.ShelfBottomMenuWindow;
import com.privatra.dny01.dialog.ShelfPop;
import com.privatra.dny01.entity.BannerBeanWithStatus;
import com.privatra.dny01.entity.BookShelfBean;
import com.privatra.dny01.entity.PressBackMessage;
import com.privatra.dny01.entity.ShelfData;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.guide.BaseGuide;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.DownloadList;
import com.privatra.dny01.ui.activity.HomeActivity;
import com.privatra.dny01.ui.activity.ReadActivity;
import com.privatra.dny01.ui.activity.RecentReadActivity;
import com.privatra.dny01.ui.activity.SearchActivity;
import com.privatra.dny01.ui.adapter.ShelfRecyclerViewAdapter;
import com.privatra.dny01.ui.presenter.ShelfPresenter;
import com.privatra.dny01.ui.view.ShelfView;
import com.privatra.dny01.ui.widght.MySwipeRefreshLayout;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.FileUtils;
import com.privatra.dny01.utils.LogUtils;
import com.privatra.dny01.utils.NetWorkUtils;
import com.privatra.dny01.utils.ReadSettingManager;
import com.privatra.dny01.utils.RxBus;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.SharedPreferencesUtil;
import com.privatra.dny01.utils.StringUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookShelfFragment extends BaseLazyFragment<ShelfPresenter> implements ShelfView.View, ShelfPop.ClickListener {
    // 刷新控件
    private MySwipeRefreshLayout mMySwipeRefreshLayout;
    private RecyclerView shelfRecyclerView;
    // 适配器
    private ShelfRecyclerViewAdapter adapter;
    private ShelfBottomMenuWindow shelfBottomMenuWindow;
    private CommonActionSheetDialog bookMenuDialog;
    //是否为编辑模式
    public static boolean editModel;
    /**
     * Created lazily in the same step that builds shelfBottomMenuWindow, so the exit paths that
     * first check that window can clear this list without a null check.
     */
    private List<BookShelfBean> selectList;
    // 封装后的书架实体集合
    private List<BookShelfBean> shelfEntityList;
    private Banner banner;
    private ShelfPop shelfPop;
    private LinearLayout titlebar;

    /**
     * Banner height as a fraction of screen width: a 1080 px wide screen gives (int) (1080 * 0.23)
     * = 248 px.
     */
    private float RES = (float) 0.23;

    // 判断是否为用户下拉刷新
    private boolean isRefresh = false;
    /**
     * Holds the RxBus subscriptions made in initView. onDestroyView clears it, which disposes them
     * and leaves the container usable if initView runs again for a new view.
     */
    private final CompositeDisposable mBusDisposables = new CompositeDisposable();

    /**
     * 初始化广告栏
     */
    private void initBannaer() {
        banner = (Banner) getView(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(17);
        //设置图片加载器
        banner.setImageLoader(new BannnerImageLoader());
        //设置轮播时间
        banner.setDelayTime(3000);
        // The full display width is used rather than the banner's own width, which is not yet
        // measured at this point.
        int width = getContext().getResources().getDisplayMetrics().widthPixels;

        //设置宽高
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.height = (int) (width * RES);
        banner.setLayoutParams(layoutParams);
        // The banner is sized before its images are requested, so the loaded images fill the final
        // height.
        getBanner();

    }

    @Override
    public void click(int what) {
        // The pop is dismissed first for every choice; values outside 0 to 4 fall through the
        // switch and do nothing else.
        shelfPop.dismiss();
        switch (what) {
            case 0:
                // A repeat edit choice while already editing is ignored, so a second bottom menu
                // window is never stacked on the first.
                if (!editModel) {
                    editModel = true;
                    if (selectList == null) {
                        selectList = new ArrayList<>();
                    }
                    // Pull-to-refresh stays off for the whole of edit mode; every exit path turns
                    // it back on.
                    mMySwipeRefreshLayout.setEnabled(false);
                    adapter.updateData(true, selectList);
                    adapter.notifyDataSetChanged();
                    shelfBottomMenuWindow = new ShelfBottomMenuWindow(getContext(), new ShelfViewOnclick());
                    shelfBottomMenuWindow.showShelfBottomMenuWindow(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            case 1:
                startActivity(new Intent(getContext(), DownloadList.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), RecentReadActivity.class));
                break;
            case 3:
                Tools.openBroActivity(getContext(), Constant.FEEDBACK);
                break;
            case 4:
                Tools.openBroActivity(getContext(), Constant.USER_SHELF);
                break;

        }
    }

    /**
     * Requests the banners for the "shujia" slot and passes the result to resolveBannerData. An
     * error is only printed, so the banner keeps whatever it showed last.
     */
    public void getBanner() {
        RetrofitWithGsonHelper.getService()
                .clientbanner("shujia")
                .doOnSuccess(new Consumer<BannerBeanWithStatus>() {
                    @Override
                    public void accept(BannerBeanWithStatus bannerBeanWithStatus) throws Exception {

                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(status -> {
                    resolveBannerData(status);
                }, e -> e.printStackTrace());
    }

    public void resolveBannerData(final BannerBeanWithStatus data) {
        LogUtils.e("获取到的banner是", data.toString());
        // A null list hides the banner entirely; otherwise one image URL is collected per item, in
        // order, so a clicked page index matches its item in data.
        if (data.getData() == null) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            List<String> imgUrls = new ArrayList<>();
            for (BannerBeanWithStatus.DataBean dataItem : data.getData()) {
                imgUrls.add(dataItem.getImgurl());
            }
            banner.setImages(imgUrls);
            banner.start();
            banner.startAutoPlay();
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                    // 统计banner广告点击量
                    BannerBeanWithStatus.DataBean dataBean = data.getData().get(position);
                    // Builds a per-slot analytics id from the 1-based page number: the first page,
                    // position 0, gives "shelfbanner_1_nv". The id is sent to both analytics
                    // agents before the page's click URL is opened.
                    String eventId = "shelfbanner_" + (position + 1) + "_nv";
                    System.out.println("shelfbanner-->" + eventId);
                    MobclickAgent.onEvent(getContext(), eventId);
                    TCAgent.onEvent(getContext(), eventId);
                    Tools.openBroActivity(getContext(), dataBean.getClickurl());
                }
            });
        }
    }

    /**
     * The path is cast to String, so banner images must be set as strings, as resolveBannerData
     * does. An empty URL or a missing ImageView is skipped without loading.
     */
    class BannnerImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            String url = (String) path;
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (imageView == null) {
                return;
            }
            GlideUtils.getInstance().loadImageInRadis(imageView, url);
        }
    }

    @Override
    protected ShelfPresenter initPresenter() {
        return new ShelfPresenter();
    }


    @Override
    protected void initView() {
        super.initView();

        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice without unregistering in between.
        EventBus.getDefault().register(this);
        initSwipeRefreshLayout();

        // 设置点击事件
        getView(R.id.iv_search).setOnClickListener(view -> startActivity(new Intent(getActivity(), SearchActivity.class)));

        // The listener reads titlebar only when tapped, by which time the line below has assigned
        // it. The pop is built on the first tap and reused afterwards.
        getView(R.id.shelf_nav_right_menu).setOnClickListener(view -> {
            if (shelfPop == null) {
                shelfPop = new ShelfPop(getContext(), this);
            }
            if (getContext() != null && titlebar != null) {
                shelfPop.showAsDropDown(titlebar);
            }
        });

        titlebar = (LinearLayout) getView(R.id.titlebar);
        // Any failure while setting the title bar inset is printed and setup continues.
        try {
            ImmersionBar.setTitleBar(getActivity(), getView(R.id.line));
        } catch (Exception e) {
            e.printStackTrace();
        }


        //设置RecyclerView
        shelfRecyclerView = (RecyclerView) getView(R.id.shelf_recyclerView);
        shelfRecyclerView.setFocusable(false);
        shelfRecyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        shelfRecyclerView.setLayoutManager(layoutManager);
        adapter = new ShelfRecyclerViewAdapter(getContext());
        shelfRecyclerView.setAdapter(adapter);
        //设置header占满空间
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Position 0 spans all 3 columns, so the header takes a full row; every other cell takes
        // one column, giving three books per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        //开始调用P层请求数据
        mPresenter.getAllBookShelf();
        // The shelf list and the recommendation are requested independently; their results arrive
        // through getAllBookShelfSuccess and getTopRecommendData.
        mPresenter.getRecommend();
        //初始化广告栏
        initBannaer();
        //监听退出编辑模式
        mBusDisposables.add(RxBus.getInstance().toObservable(Event.ShelfDissmiss.class).subscribe(new Consumer<Event.ShelfDissmiss>() {
            @Override
            public void accept(Event.ShelfDissmiss shelfDissmiss) throws Exception {
                // shelfBottomMenuWindow is never set back to null, so this guard only means edit
                // mode was entered at least once; selectList is then known to exist.
                if (shelfBottomMenuWindow != null) {
                    editModel = false;
                    mMySwipeRefreshLayout.setEnabled(true);
                    selectList.clear();
                    adapter.updateData(false, selectList);
                    shelfBottomMenuWindow.dissmissShelfBottomMenuWindow();
                }
            }
        }));

        // The first-run guide is shown only after the views above are wired, since it anchors to a
        // view inside the root.
        showGuide(mRootView);

        System.out.println("页面统计显示2" + getClass().getSimpleName());
        TCAgent.onPageStart(getContext(), getClass().getSimpleName());

        // A like change re-requests both the recommendation and the banner, so both reflect the
        // new likes.
        mBusDisposables.add(RxBus.getInstance().toObservable(Event.LikeChange.class).subscribe(new Consumer<Event.LikeChange>() {
            @Override
            public void accept(Event.LikeChange likeChange) throws Exception {
                mPresenter.getRecommend();
                getBanner();
            }
        }));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Disposes the RxBus subscriptions together with the EventBus unregister, so neither kind
        // of event reaches a fragment whose views are gone.
        mBusDisposables.clear();
    }



    private void initSwipeRefreshLayout() {
        mMySwipeRefreshLayout = (MySwipeRefreshLayout) getView(R.id.book_shelf_swiperefresh);
        mMySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));

        // 设置刷新事件
        mMySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Set before the update check starts so showUpdateBookNums, getChapterOrder and
                // refreshError know the check came from a user pull.
                isRefresh = true;
                // Checks the books from the most recent shelf load; a reload in
                // getAllBookShelfSuccess may also start a check on its own.
                mPresenter.checkAllBookUpdate(shelfEntityList);

                // Offline, only the local update check runs; the banner and recommendation keep
                // their current content.
                if (NetWorkUtils.isNetworkConnected(getContext())) {
                    getBanner();
                    mPresenter.getRecommend();
                }
            }
        });
        if (shelfBottomMenuWindow != null) {
            shelfBottomMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }


    private void showGuide(View view) {
        // The guide is shown only while the "home_shelf_guide" flag is unset.
        if (SharedPreferencesUtil.getGuide("home_shelf_guide", getContext())) {
            return;
        }
        final BaseGuide baseGuide = new BaseGuide(getContext(), R.layout.guide_shelf);
        // Posting defers showing until the view has been laid out, so the anchor view has a
        // position to drop down from.
        view.post(new Runnable() {
            @Override
            public void run() {
                baseGuide.showAsDropDown(view.findViewById(R.id.line1));
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // adapter is set only in initView, so a visibility change before the view is built skips
        // the reload.
        if (adapter != null) {
            mPresenter.getAllBookShelf();

        }
    }

    @Override
    public void getTopRecommendData(ShelfData data) {
        LogUtils.e("xbanner", "sdaijdsaijdasi");
        if (adapter != null) {
            // Only the content of the first recommendation item is shown in the header.
            adapter.setContentBean(data.getData().get(0).getContent());
        }
    }

    @Override
    public void refreshError() {
        // Only a user-started refresh has a spinner to stop, so errors from automatic checks
        // change nothing here.
        if (isRefresh) {
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    mMySwipeRefreshLayout.setRefreshing(false);
                    isRefresh = false;
                }
            });
        }
    }

    @Override
    public void showUpdateBookNums(int nums) {
        if (isRefresh) {
            // Cleared before posting, so a second callback for the same pull finds it false and
            // shows no second toast.
            isRefresh = false;
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    mMySwipeRefreshLayout.setRefreshing(false);

                    // The total comes from the adapter's items whose BookShelf has needupdate ==
                    // 1, not from nums. With three such books the toast reads "共有3本更新", and with
                    // none it reads "暂无书籍更新". Per-item exceptions are printed and that item is
                    // skipped.
                    int updateSum = 0;
                    try {
                        if (adapter != null && adapter.getData() != null) {
                            for (BookShelfBean bookShelfBean : adapter.getData()) {
                                if (bookShelfBean != null) {
                                    try {
                                        if (bookShelfBean.getBookShelf() != null && bookShelfBean.getBookShelf().getNeedupdate() == 1) {
                                            updateSum++;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (updateSum == 0) {
                        Toast.makeText(MyApplication.getMyApplication(), Tools.convertToCurrentLanguage("暂无书籍更新"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApplication.getMyApplication(), Tools.convertToCurrentLanguage("共有" + updateSum + "本更新"), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        if (adapter != null) {
            mPresenter.getAllBookShelf();

        }
    }

    @Override
    public void getAllBookShelfSuccess(final List<BookShelfBean> shelflist) {
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                // 检查书籍更新: on every load for 进入书架时 (a negative interval), else once the interval has passed
                int interval = ReadSettingManager.getInstance().getAutoCheckBookUpdate();
                // For example, with an interval of one hour and a stored time 90 minutes old, the
                // elapsed time exceeds the interval and the check runs on this load.
                if (interval < 0 || System.currentTimeMillis() - StringUtils.stringConvertLong(
                        SharedPreferencesUtil.getInstance().getString("check_book_update_time", "0")) >= interval) {
                    mPresenter.checkAllBookUpdate(shelflist);
                }

                // The grid, the stored list and both item listeners are set together on the UI
                // thread, so clicks always index the list that is currently shown. The listeners
                // are replaced on every load.
                shelfRecyclerView.setVisibility(View.VISIBLE);
                //设置数据集
                adapter.setData(shelflist);
                //记录书架实体集合
                shelfEntityList = shelflist;
                //监听长摁网格控件并设置其item
                adapter.setOnItemLongClickListener(new ShelfItemLongClick());
                //监听网格控件并设置其item
                adapter.setOnItemClickListener(new ShelfItemClick());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPressBack(PressBackMessage pressBackMessage) {
        if (shelfBottomMenuWindow != null) {
            editModel = false;
            mMySwipeRefreshLayout.setEnabled(true);
            selectList.clear();
            adapter.updateData(false, selectList);
            shelfBottomMenuWindow.dissmissShelfBottomMenuWindow();
        }
    }


    class ShelfItemClick implements ShelfRecyclerViewAdapter.onItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            if (editModel) {
                // In edit mode the header and the last cell cannot be selected; a tap on them does
                // nothing.
                if ((position != 0) && (position != shelfEntityList.size() - 1)) {
                    if (selectList == null) {
                        selectList = new ArrayList<>();
                    }
                    BookShelfBean bean = shelfEntityList.get(position);
                    // A tap toggles membership, using BookShelfBean equality to find the entry.
                    if (selectList.contains(bean)) {
                        selectList.remove(bean);
                    } else {
                        selectList.add(bean);
                    }
                    adapter.updateData(editModel, selectList);
                    if (shelfBottomMenuWindow != null) {
                        // All-selected means every entry except the two ends. For example, a list
                        // of 5 entries (header, 3 books, last cell) with 3 books picked gives 3 ==
                        // 5 - 2, so the all-select icon turns on.
                        if (selectList.size() == shelfEntityList.size() - 2) {
                            shelfBottomMenuWindow.setAllSelectImag(true);
                        } else {
                            shelfBottomMenuWindow.setAllSelectImag(false);
                        }
                    }
                }
            } else {
                if (position == 0) {
                    // 设置点击事件
                    view.findViewById(R.id.shelf_header_recommend_tv).setOnClickListener(new ShelfViewOnclick());
                    view.findViewById(R.id.shelf_header_sigin_btn).setOnClickListener(new ShelfViewOnclick());
                } else if (position == shelfEntityList.size() - 1) {
                    // 跳转到书城
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    Bundle bundle = new Bundle();//跳转到书城的第一个页面
                    // Tab 0 selects the first page of HomeActivity.
                    bundle.putInt("tab", 0);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else {
                    BookShelfBean bean = shelfEntityList.get(position);
                    // 友盟统计
                    MobclickAgent.onEvent(getContext(), "shelf_book_click_nv");
                    TCAgent.onEvent(getContext(), "shelf_book_click_nv");
                    goToBook(bean);
                }
            }
        }
    }

    class ShelfItemLongClick implements ShelfRecyclerViewAdapter.onItemLongClickListener {
        @Override
        public void onItemLongClick(View view, int position) {
            // A long press only starts edit mode. While editing, further long presses are ignored
            // and taps do the selecting.
            if (editModel == false) {
                editModel = true;
                shelfBottomMenuWindow = new ShelfBottomMenuWindow(getContext(), new ShelfViewOnclick());
                shelfBottomMenuWindow.showShelfBottomMenuWindow(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                if (selectList == null) {
                    selectList = new ArrayList<>();
                }
                // The pressed position is selected whatever it is, and all-selected here is
                // compared with the full list size rather than size - 2.
                BookShelfBean bean = shelfEntityList.get(position);
                if (selectList.contains(bean)) {
                    selectList.remove(bean);
                } else {
                    selectList.add(bean);
                }
                adapter.updateData(editModel, selectList);
                if (selectList.size() == shelfEntityList.size()) {
                    shelfBottomMenuWindow.setAllSelectImag(true);
                } else {
                    shelfBottomMenuWindow.setAllSelectImag(false);
                }
            }
        }
    }

    class ShelfViewOnclick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            boolean model = false;
            switch (view.getId()) {
                //shelf_bottom_all_select_btn
                case R.id.shelf_bottom_all_select_btn: {
                    // Acts as a toggle. If every entry is already selected the selection is
                    // emptied; otherwise it is refilled with every entry of shelfEntityList, the
                    // first and last included. The icon is then set from the new size.
                    model = (selectList.size() == shelfEntityList.size()) ? true : false;
                    if (model) {
                        selectList.clear();
                    } else {
                        selectList.clear();
                        for (int i = 0; i < shelfEntityList.size(); i++) {
                            selectList.add(shelfEntityList.get(i));
                        }
                    }
                    model = (selectList.size() == shelfEntityList.size()) ? true : false;
                    if (shelfBottomMenuWindow != null) {
                        shelfBottomMenuWindow.setAllSelectImag(model);
                    }
                    adapter.updateData(true, selectList);
                    break;
                }
                //shelf_bottom_del_btn
                case R.id.shelf_bottom_del_btn: {
                    LogUtils.e("seclakdsld", selectList.toString());
                    // bookShelfDelete deletes the selection and also leaves edit mode.
                    bookShelfDelete(selectList);
                    break;
                }
                //shelf_bottom_cancel_btn
                case R.id.shelf_bottom_cancel_btn: {
                    if (shelfBottomMenuWindow != null) {
                        editModel = false;
                        mMySwipeRefreshLayout.setEnabled(true);
                        selectList.clear();
                        adapter.updateData(false, selectList);
                        shelfBottomMenuWindow.dissmissShelfBottomMenuWindow();
                    }
                    break;
                }
                // The header's buttons do what a tap on their banner page does.
                case R.id.shelf_header_recommend_tv:
                case R.id.shelf_header_sigin_btn:
                    ((View) view.getParent()).performClick();
                    break;
            }
        }
    }


    private void bookShelfDelete(List<BookShelfBean> selectList) {
        // With nothing selected the method returns early, and edit mode stays on.
        if (selectList == null || selectList.size() == 0) {
            return;
        }
        List<BookShelf> list = new ArrayList<>();
        BookShelf bookShelf = null;
        for (int i = 0; i < selectList.size(); i++) {
            // Entries whose getBookShelf is null are skipped entirely, neither deleted from disk
            // nor from the database.
            bookShelf = selectList.get(i).getBookShelf();
            if (bookShelf != null) {
                list.add(bookShelf);
                try {
                    // Removes the book's local folder, for example PATH_DATA + "book/42" for book
                    // id 42. A failure is swallowed so the remaining files and the database delete
                    // still go ahead.
                    FileUtils.deleteFile(new File(Constant.PATH_DATA + "book" + "/" + bookShelf.getBookid()));
                } catch (Exception e) {

                }
            }
        }
        // The database rows go in one call after the file loop; the shelf is then reloaded so the
        // grid drops the deleted books.
        DbSeeionHelper.getInstance().deleteMoreBookShelf(list);
        mPresenter.getAllBookShelf();

        if (shelfBottomMenuWindow != null) {
            editModel = false;
            mMySwipeRefreshLayout.setEnabled(true);
            selectList.clear();
            adapter.updateData(false, selectList);
            shelfBottomMenuWindow.dissmissShelfBottomMenuWindow();
        }
    }


    @Override
    public void getChapterOrder(final List<String> list) {
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                // The toast appears only for a user pull; an empty or null list gives the
                // no-update message, otherwise the count of entries is shown.
                if (isRefresh) {
                    if (list == null || list.size() == 0) {
                        Toast.makeText(MyApplication.getMyApplication(), getResources().getString(R.string.book_no_update), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApplication.getMyApplication(), "共有" + list.size() + "本更新", Toast.LENGTH_SHORT).show();
                    }
                }

                // Always stops the spinner and redraws, whoever started the check.
                isRefresh = false;
                mMySwipeRefreshLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();
            }
        });

    }


    private void goToBook(BookShelfBean bookShelfBean) {
        // Both ids are turned into strings with + "" before they are passed to ReadActivity.
        ReadActivity.startActivity(getContext(), bookShelfBean.getBookShelf().getBookid() + "", bookShelfBean.getBookShelf().getChapterid() + "", true);
    }


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_shelf;
    }


    /**
     * 右上角展示对话框
     */

    private void showMenuDialog() {
        // The action sheet is built once, on first use, and reused afterwards.
        if (bookMenuDialog == null) {
            String[] arr = getContext().getResources().getStringArray(R.array.bookself_menu);
            bookMenuDialog = new CommonActionSheetDialog(getContext()
                    , arr, null
            );
            bookMenuDialog.isTitleShow(false);
            bookMenuDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choices 0 to 2 mean edit, cache list and feedback; any other position only
                    // dismisses the sheet.
                    switch (position) {
                        case 0://编辑
                            if (editModel == false) {
                                editModel = true;
                                if (selectList == null) {
                                    selectList = new ArrayList<>();
                                }
                                adapter.updateData(true, selectList);
                                adapter.notifyDataSetChanged();
                                shelfBottomMenuWindow = new ShelfBottomMenuWindow(getContext(), new ShelfViewOnclick());
                                shelfBottomMenuWindow.showShelfBottomMenuWindow(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                            }
                            break;
                        case 1://缓存
                            Intent intent = new Intent(getActivity(), DownloadList.class);
                            startActivity(intent);

                            break;
                        case 2://反馈
                            Tools.openBroActivity(getActivity(), Constant.FEEDBACK);
                            break;
                        default:
                            break;
                    }
                    bookMenuDialog.dismiss();
                }
            });
        }

        // Calling this again while the sheet is open does not show it a second time.
        if (bookMenuDialog.isShowing() == false) {
            bookMenuDialog.show();
        }
    }

}
