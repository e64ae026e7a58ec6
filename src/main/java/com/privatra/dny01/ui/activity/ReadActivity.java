/*
 * Runs the full-screen book reader: configViews reads the book and chapter extras, builds a
 * BookShelf starting position, obtains a PageLoader from the PageView and wires every menu button,
 * and initData then attaches the loader's page and chapter callbacks and starts the chapter-list
 * chain (database first, then server). The presenter answers through the ReadView.View callbacks
 * below, which feed chapter lists, load errors, subscription data, bookmarks and book info back
 * into mPageLoader or into dialogs. Most methods share mPageLoader, bid and is_favorite, and
 * initData relies on views and mPageLoader that configViews assigns, so it has to run after it.
 * Chapter purchases go through clientOrder and submitorderChapter, whose last RxJava subscription
 * is kept in mChapterSub1 so that a newer order, or onDestroy, can cancel it.
 */
package com.privatra.dny01.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.dialog.AutoReadSettingDialog;
import com.privatra.dny01.dialog.BookDetailDialog;
import com.privatra.dny01.dialog.BuyAllChapterDialog;
import com.privatra.dny01.dialog.CommonActionSheetDialog;
import com.privatra.dny01.dialog.ReadSettingDialog;
import com.privatra.dny01.dialog.ReadSettingTopMoreMenu;
import com.privatra.dny01.dialog.ReaderRewardDialog;
import com.privatra.dny01.dialog.ReaderViewAddShelfDialog;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.BookOrderEntity;
import com.privatra.dny01.entity.ChapterEntity;
import com.privatra.dny01.entity.ClientBookInfo;
import com.privatra.dny01.entity.Dingyue;
import com.privatra.dny01.entity.db.BookMark;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.guide.BaseGuide;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.adapter.CategoryAdapter;
import com.privatra.dny01.ui.adapter.ShuQianAdapter;
import com.privatra.dny01.ui.presenter.ReadPresenter;
import com.privatra.dny01.ui.view.ReadView;
import com.privatra.dny01.ui.view.xbanner.OnDoubleClickListener;
import com.privatra.dny01.ui.widght.CustomGridLayoutManager;
import com.privatra.dny01.ui.widght.page.PageLoader;
import com.privatra.dny01.ui.widght.page.PageStyle;
import com.privatra.dny01.ui.widght.page.PageView;
import com.privatra.dny01.ui.widght.page.TxtPage;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.Base64;
import com.privatra.dny01.utils.BitmapUtils;
import com.privatra.dny01.utils.BrightnessUtils;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.FileUtils;
import com.privatra.dny01.utils.LogUtils;
import com.privatra.dny01.utils.NetWorkUtils;
import com.privatra.dny01.utils.ReadSettingManager;
import com.privatra.dny01.utils.RxBus;
import com.privatra.dny01.utils.SharedPreferencesUtil;
import com.privatra.dny01.utils.StringUtils;
import com.privatra.dny01.utils.SystemBarUtils;
import com.privatra.dny01.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 阅读界面
 */
public class ReadActivity extends BaseActivity<ReadPresenter> implements ReadView.View {
    /**
     * Intent extra keys written by the startActivity overloads; configViews reads BOOKID,
     * CHAPTERID and BOOKNAME back, while the favorite flag travels under the literal key
     * "is_favorite".
     */
    public static final String OPEN_FIRST = "openfirst";
    /**
     * Message codes for mHandler: WHAT_CATEGORY scrolls the chapter list to the current chapter
     * and WHAT_CHAPTER asks the loader to open its chapter.
     */
    private static final int WHAT_CATEGORY = 1;
    private static final int WHAT_CHAPTER = 2;
    public static final String BOOKID = "bookId";
    public static final String BOOKNAME = "bookname";
    public static final String BOOKAUTHOR = "author";
    public static final String CHAPTERID = "chapterId";
    public static final String COVER_IMG = "cover_img";
    public static final String SOURCE = "source";

    private final static String TAG = "ReadActivity";
    /**
     * Posted by clientOrder with the parsed Dingyue in obj and arg1 set to 1 for a whole-book
     * order; handled by mHandler.
     */
    static final int MSG_ORDER_NEXTCHAPTER = 0x000142;
    /**
     * Codes handled only by mHandler1, which showDownloadDialog creates to drive the
     * add-to-download flow.
     */
    private static final int MSG_SHOW_PROGRESS = 0x00001000;
    private static final int MSG_DISMISS_PROGRESS = 0x00001001;
    private static final int MSG_GET_FROM_WEB = 0x00001002;
    private static final int MSG_RETURN_FROM_WEB = 0x00001003;
    private ReadSettingTopMoreMenu settingtopMoreMenu;
    private ShuQianAdapter shuQianAdapter;
    private RelativeLayout mulu;
    /**
     * Reset to true on every onStart; finishChapterError clears it after opening the login page,
     * so that page is opened at most once per start of the activity.
     */
    private boolean isNeedLogin = true;
    /**
     * Maps a row of the top "more" menu to its action by position; positions with no case branch
     * are ignored, so reordering the menu rows means updating these indices too.
     */
    private AdapterView.OnItemClickListener topMoreMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0://书籍详情
                    EventTool.pointCount("reader_menu_1");
                    // configViews writes a shelf row for every opened book; when the book has not
                    // been added, that row is removed before the detail page opens, and the detail
                    // page reports the favorite state back through onActivityResult with request
                    // code 100.
                    if (!is_favorite) {//当前界面没有加入书架
                        DbSeeionHelper.getInstance().deleteBookShelf(bid);
                    }
                    Intent intent = new Intent(ReadActivity.this, BookDeatailActivity.class);
                    intent.putExtra("bid", bid);
                    startActivityForResult(intent, 100);
                    break;
                case 1://添加书签
                    addOrDeleteBookMark();
                    break;
                case 2://打赏
                    MyApplication myApplication = MyApplication.getMyApplication();
                    // The loading view is shown before the login check; the logged-in path leaves
                    // it to clientGetBookInfoSuccess to hide, while the logged-out path hides it
                    // at once before opening the login page.
                    showLoadView(0);
                    // "Logged in" means a user entity exists and its usercode is non-empty;
                    // clickDownalod and the red-ticket button use the same test.
                    boolean isLogin=(myApplication.getUserEntity(myApplication) != null && myApplication.getUserEntity(myApplication).usercode.length() != 0);
                    if (isLogin) {
                        long start = System.currentTimeMillis();
                        // The third argument is handed unchanged to clientGetBookInfoSuccess,
                        // which passes it to BookDetailDialog to choose which panel to show.
                        mPresenter.clientGetBookInfo(bid + "", false, "dashang");
                        LogUtils.e("弹窗时间", System.currentTimeMillis() - start+"");
                    } else {
                        showContextView();
                        Tools.openBroActivity(ReadActivity.this, Constant.PHONE_LOGIN);
                    }
                    break;
                case 3://下载
                    clickDownalod();
                    break;
                case 5://分享
                    MobclickAgent.onEvent(ReadActivity.this, "read_share");
                    EventTool.submiteventId("share_yuedu");
                    showLoadView(0);
                    mPresenter.clientGetBookInfo(bid + "", false, "share");
                    // Sharing clears the first-use flag that configViews reads with a default of
                    // true, so the "new" badge stays hidden for later visits as well as right now.
                    SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("share_new_function", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putBoolean("share_function_alert", false);// 是否第一次使用新功能 false
                    reader_top_new_function.setVisibility(View.GONE);
                    edit.commit();
                    if (settingtopMoreMenu != null) {
                        settingtopMoreMenu.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    private AppBarLayout mAblTopMenu;
    private LinearLayout mulu_liner;

    private boolean is_favorite = false;
    /**
     * Created on first use in showDownloadDialog and kept for the activity's lifetime.
     */
    private Handler mHandler1;
    private Map<String, Bitmap> map = new HashMap<>();
    private BuyAllChapterDialog buyAllChapterDialog;
    private boolean isNightMode = false;
    private boolean isFullScreen = false;

    private ImageView image_paixu;

    private DrawerLayout mDlSlide;

    private String bid;
    private String cid;
    private String bookName;
    private BookShelf bookShelf;
    private TextView bookname;
    private Toolbar toolbar;
    private CategoryAdapter mCategoryAdapter;
    /**
     * Backing list handed to CategoryAdapter; later catalogs arrive through onCategoryFinish and
     * refreshItems.
     */
    private List<ChapterEntity> chapterEntities = new ArrayList<>();
    private PowerManager.WakeLock mWakeLock;
    /**
     * Timestamps for page reading time: configViews seeds firstTime, and each onPageChange
     * measures from it and then moves it forward.
     */
    private long firstTime = 0L;
    private long lastTime = 0L;

    /**
     * Static handle on the latest instance, set in initData and returned by getInstant.
     */
    public static ReadActivity readActivity;

    private ReadActivity getInstant() {
        return readActivity;
    }

    /**
     * Makes the first page-change report carry the flag 1; every later report carries 3.
     */
    boolean isFirst = true;


    /**
     * Sets the favorite flag only when the given id equals this book's bid as a string (for
     * example "12" against "12"); any other id leaves the flag as it was, and nothing here clears
     * it.
     */
    public void setIs_favorite(String bookid) {
        if (bid.equals(bookid)) {
            is_favorite = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //弹出更多菜单
    private void showTopMoreMenu() {
        // Builds the top menu once, then marks whether the current chapter and page already have a
        // bookmark before toggling the popup. The bookmark lookup has its own try so that a
        // missing chapter list or position still lets the menu open or close.
        try {
            if (settingtopMoreMenu == null) {
                settingtopMoreMenu = new ReadSettingTopMoreMenu(this, topMoreMenuItemClickListener, Integer.parseInt(bid));
            }
            try {
                long markId = DbSeeionHelper.getInstance().isBookMark(Integer.parseInt(bid),
                        mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID,
                        mPageLoader.getPagePos());
                if (markId > 0) {
                    if (settingtopMoreMenu != null) {
                        settingtopMoreMenu.isHaveMask(true);
                    }
                } else {
                    if (settingtopMoreMenu != null) {
                        settingtopMoreMenu.isHaveMask(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (settingtopMoreMenu.isShowing()) {
                settingtopMoreMenu.dismiss();
            } else {
                // Anchors the popup just under the toolbar: with a 24 px status bar and a 56 px
                // toolbar it appears 80 px from the top, aligned right.
                settingtopMoreMenu.showAtLocation(mPvPage, Gravity.TOP | Gravity.RIGHT, 0, ImmersionBar.getStatusBarHeight(this) + toolbar.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Download entry point: without a bid a toast is shown, without login the login page opens,
     * and otherwise getBookInfo starts the chain GetBookInfoSuccess, then getOrderInfo, then
     * getBookOrderSucess, then showDownloadDialog.
     */
    private void clickDownalod() {
        MobclickAgent.onEvent(ReadActivity.this, "reader_download");
        if (bid == null) {
            Toast.makeText(MyApplication.getMyApplication(), "数据错误,请重试", Toast.LENGTH_SHORT).show();
        } else {
            MyApplication myApplication = MyApplication.getMyApplication();
            if (myApplication.getUserEntity(myApplication) != null
                    && myApplication.getUserEntity(myApplication).usercode.length() != 0) {
                showLoadView(0);
                mPresenter.getBookInfo(bid);
            } else {
                Tools.openBroActivity(ReadActivity.this, Constant.PHONE_LOGIN);
            }
        }
    }

    /**
     * Receives the order summary for the download sheet; a null entity opens nothing.
     */
    @Override
    public void getBookOrderSucess(BookOrderEntity entity) {
        if (entity != null) {
            showDownloadDialog(entity);
        }
    }

    /**
     * Failure path of the order request: hides the loading view and shows a network toast, with
     * the work run through AppUtils.runOnUI because it touches views.
     */
    @Override
    public void getBookOrderErro() {
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                showContextView();
                Toast.makeText(MyApplication.getMyApplication(), "连接失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Toggles a bookmark on the current chapter and page: an existing mark keyed by bid, chapter
     * id and page position is deleted, otherwise one is created, and in both cases the bookmark
     * list is reloaded through getBookMarks and then getBookMarkSuccess. The guard only lets this
     * run when the page status is 2; any exception, including a page with fewer than two lines,
     * ends in the generic failure toast.
     */
    private void addOrDeleteBookMark() {
        try {
            //加入书签
            if (mPageLoader != null && mPvPage != null && mPageLoader.getPageStatus() != 2) {
                ToastUtils.showShortToast(MyApplication.getMyApplication(), "页面未准备完成!");
                return;
            }
            long markId = DbSeeionHelper.getInstance().isBookMark(Integer.parseInt(bid),
                    mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID,
                    mPageLoader.getPagePos());

            if (markId > 0) {
                DbSeeionHelper.getInstance().deleteMark(Integer.parseInt(bid), mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID,
                        mPageLoader.getPagePos());
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.reader_delete_mark), Toast.LENGTH_SHORT).show();
                settingtopMoreMenu.isHaveMask(false);

            } else {
                BookMark bookMark = new BookMark();
                bookMark.setBookid(Integer.parseInt(bid));
                bookMark.setChapterid(mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID);
                bookMark.setPos(mPageLoader.getPagePos());
                bookMark.setAddtime(new Date());
                TxtPage mCurPage = mPageLoader.getmCurPage();
                // The mark's title is the page's last two lines joined together: for lines ["a",
                // "b", "c"] it becomes "bc".
                bookMark.setMarkname(mCurPage.lines.get(mCurPage.lines.size() - 2) + mCurPage.lines.get(mCurPage.lines.size() - 1));
                DbSeeionHelper.getInstance().addBookMark(bookMark);
                Toast.makeText(getApplicationContext(), MyApplication.getMyApplication().getString(R.string.reader_add_mark), Toast.LENGTH_SHORT).show();
                settingtopMoreMenu.isHaveMask(true);

            }
            mPresenter.getBookMarks(bid);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(MyApplication.getMyApplication(), "失败!");

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail page started from the top menu (request 100) that also returns result
        // 100 updates the flag; the "isFav" extra decides it, and a missing extra counts as false.
        if (requestCode == 100 && resultCode == 100) {
            if (data.getBooleanExtra("isFav", false)) {
                is_favorite = true;
            } else {
                is_favorite = false;
            }
        }
    }

    @Override
    public void clientGetBookInfoSuccess(ClientBookInfo bean, String isDahsang) {
        BookDetailDialog bookDetailDialog = new BookDetailDialog(ReadActivity.this, R.style.dialog1, bid + "", bean, isDahsang, isDahsang, new BookDetailDialog.CallBack() {
            @Override
            public void showLoadding() {
                showLoadView(0);
            }

            @Override
            public void dissmissLoadding() {
                showContextView();
            }
        });
        showContextView();
        bookDetailDialog.show();
    }

    /**
     * Every launcher below sets FLAG_ACTIVITY_CLEAR_TOP, so if a ReadActivity is already in the
     * task, the activities above it are finished instead of a second reader being stacked.
     */
    public static void startActivity(Context context, String bookId, String chapterId, boolean isfav) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(BOOKID, bookId)
                .putExtra(CHAPTERID, chapterId)
                .putExtra("is_favorite", isfav)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Adds OPEN_FIRST to the extras of the basic launcher.
     */
    public static void startActivity(Context context, String bookId, String chapterId, String open_first, boolean isfav) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(BOOKID, bookId)
                .putExtra(OPEN_FIRST, open_first)
                .putExtra(CHAPTERID, chapterId)
                .putExtra("is_favorite", isfav)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Also carries the cover image and source extras.
     */
    public static void startActivity(Context context, String bookId, String chapterId, String open_first, boolean isfav, String img, String source) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(BOOKID, bookId)
                .putExtra(COVER_IMG, img)
                .putExtra(SOURCE, source)
                .putExtra(OPEN_FIRST, open_first)
                .putExtra(CHAPTERID, chapterId)
                .putExtra("is_favorite", isfav)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Carries the book name and author; configViews shows BOOKNAME as the title when no shelf row
     * exists for the book.
     */
    public static void startActivity(Context context, String bookId, String bookname, String author, String chapterId
            , boolean isfav, String img, String source) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(BOOKID, bookId)
                .putExtra(CHAPTERID, chapterId)
                .putExtra(COVER_IMG, img)
                .putExtra(SOURCE, source)
                .putExtra(BOOKNAME, bookname)
                .putExtra(BOOKAUTHOR, author)
                .putExtra("is_favorite", isfav)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Flags set by the purchase flows: PaySuccess handling and submitorderChapter set isRestart,
     * and needbuy clears it.
     */
    private boolean subscribe = false;
    private boolean isRestart = false;

    /**
     * Wires the progress bar, drawer, page loader callbacks and page touch callbacks, then starts
     * the chapter-list load from the database.
     */
    @Override
    protected void initData() {
        readActivity = this;
        mSbChapterProgress.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (mLlBottomMenu.getVisibility() == View.VISIBLE) {
                            // The bar is 0-based and the tip is 1-based: progress 4 with max 9
                            // shows "5/10". The tip only appears while the bottom menu is open.
                            mTvPageTip.setText(progress + 1 + "/" + (mSbChapterProgress.getMax() + 1));
                            mTvPageTip.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (mPageLoader != null) {
                            int currentProgress = mSbChapterProgress.getProgress();
                            // Jumps only when the chosen page differs from the current one, so
                            // releasing the thumb where it started does not reload the page.
                            if (currentProgress != mPageLoader.getPagePos()) {
                                mPageLoader.skipToPage(currentProgress);
                            }
                            mTvPageTip.setVisibility(View.GONE);
                        }
                    }
                });
        mDlSlide = (DrawerLayout) getView(R.id.read_dl_slide);
        mDlSlide.setFocusableInTouchMode(true);
        // Callbacks from the loader as the reader moves between pages and chapters, or reaches
        // purchase, end-of-book and night-mode events.
        mPageLoader.setOnPageChangeListener(
                new PageLoader.OnPageChangeListener() {
                    @Override
                    public void onChapterChange(int pos) {
                        try {
                            LogUtils.e("章节切换", "章节切换");
                            mCategoryAdapter.setChapter(pos);
                            AppUtils.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    top_nav_comment_tv.setVisibility(View.GONE);
                                }
                            });
                            mPresenter.chapterClient(bid, mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID + "");
                            mPresenter.getTopNum(bid, mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void requestChapters(List<ChapterEntity> requestChapters) {
                        LogUtils.e("获取书籍requestChapters", requestChapters.size() + "");
                        mPresenter.loadChapter(bid, requestChapters);
                        mHandler.sendEmptyMessage(WHAT_CATEGORY);
                        // 隐藏提示
                        mTvPageTip.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCategoryFinish(List<ChapterEntity> chapters) {
                        try {
                            if (mCategoryAdapter != null) {
                                mCategoryAdapter.refreshItems(chapters);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onPageCountChange(int count) {
                        try {
                            // Page positions run from 0 to count - 1, so a 10-page chapter gets
                            // max 9; a count of 0 still yields max 0. Page status 3 or 1 disables
                            // the bar.
                            mSbChapterProgress.setMax(Math.max(0, count - 1));
                            mSbChapterProgress.setProgress(0);
                            // 如果处于错误状态，那么就不能翻页
                            if (mPageLoader.getPageStatus() == 3
                                    || mPageLoader.getPageStatus() == 1) {
                                mSbChapterProgress.setEnabled(false);
                            } else {
                                mSbChapterProgress.setEnabled(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onPageChange(int pos) {
                        try {
                            LogUtils.e("onPageChange", pos + "");
                            // Reading time is whole seconds since the previous page change: 2500
                            // ms gives 2 and 900 ms gives 0.
                            lastTime = System.currentTimeMillis();
                            long touchTime = (lastTime - firstTime) / 1000;
                            firstTime = lastTime;
                            System.out.println("阅读时长lastTime" + touchTime);
                            boolean isReading = mPageLoader.getIsRunning();
                            // The submission carries flag 1 for the first page change and 3 for
                            // all later ones, along with the book id, chapter id, seconds,
                            // auto-read state and page position.
                            int isfrist = 3;
                            if (isFirst) {
                                isfrist = 1;
                            }
                            isFirst = false;
                            mPresenter.submitReadTime(isfrist, Integer.parseInt(bid), mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID, touchTime, isReading, pos + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Moving the bar is posted to the bar's own queue instead of being done
                        // inside the loader callback.
                        mSbChapterProgress.post(() -> mSbChapterProgress.setProgress(pos));
                    }

                    @Override
                    public void needbuy() {
                        isRestart = false;
                        try {
                            if (mPageLoader.getDingyues().isNeed_charge()) {
                                Tools.openBroActivity(ReadActivity.this, Constant.PAY_URL);
                                EventTool.pointCount("single_order_to_pay");
                            } else {
                                EventTool.pointCount("single_order");
                                submitorderChapter(mPageLoader.getDingyues(), mPvPage.isCheck(), false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void goFinal() {
                        // Fills the end-page URL template: "{bid}" becomes the book id and "##"
                        // becomes "&", so "x?b={bid}##p=1" with bid 7 gives "x?b=7&p=1". The
                        // finished flag comes from mBookEntity only when isFinished equals "1";
                        // without book info it is false.
                        String url = Constant.RECOMMEDN_FINAL.replace("{bid}", ReadActivity.this.bid).replace("##", "&");
                        LogUtils.e("是否是在暑假的", is_favorite + "");
                        if (!NetWorkUtils.isNetworkConnected(MyApplication.getMyApplication())) {
                            showContextView();
                            ToastUtils.showShortToast(MyApplication.getMyApplication(), "请检查网络链接后重试！");
                            return;
                        }
                        if (mBookEntity != null) {
                            Tools.goFinalActivity(ReadActivity.this, url, is_favorite, bid, mBookEntity.getData().getIsFinished().equals("1") ? true : false);
                        } else {
                            Tools.goFinalActivity(ReadActivity.this, url, is_favorite, bid, false);
                        }
                    }

                    @Override
                    public void allbuy() {
                        try {
                            showLoadView(0);
                            clientOrder(mPageLoader.getDingyues().getChapterinfo().getBookID() + "",
                                    mPageLoader.getDingyues().getChapterinfo().getChapter_ID() + "", true);
                        } catch (Exception e) {
                            showContextView();
                        }
                        EventTool.submiteventId("all_order");
                        MobclickAgent.onEvent(ReadActivity.this, "all_order");
                        System.out.println("all_order成功埋点");
                    }

                    @Override
                    public void closeNight() {
                        isNightMode = ReadSettingManager.getInstance().isNightMode();
                        try {
                            if (isNightMode) {
                                mTvNightMode.setText(StringUtils.getString(R.string.nb_mode_morning));
                                Drawable drawable = ContextCompat.getDrawable(ReadActivity.this, R.drawable.ic_read_menu_morning);
                                mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            } else {
                                mTvNightMode.setText(StringUtils.getString(R.string.nb_mode_night));
                                Drawable drawable = ContextCompat.getDrawable(ReadActivity.this, R.drawable.ic_read_menu_night);
                                mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void guanggao() {
                    }
                });
        mPvPage.setTouchListener(
                new PageView.TouchListener() {
                    // Returns true only when no menu was open: hideReadMenu reports true after
                    // closing the menus, so that touch closes them rather than counting as page
                    // input.
                    @Override
                    public boolean onTouch() {
                        return !hideReadMenu();
                    }

                    @Override
                    public void center() {
                        toggleMenu(true);
                    }

                    @Override
                    public void pauseAutoRead() {
                        mAutoReadSettingDialog.show();
                    }

                    @Override
                    public void prePage() {
                    }

                    @Override
                    public void nextPage() {
                    }

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void finish(int position, String payurl) {
                    }

                    @Override
                    public void visibityAdView() {
                    }

                    @Override
                    public void invisibityAdView() {
                    }
                });

        // Step one of the catalog chain: getChapterListFromDBSuccess then requests the server
        // list, which arrives in getChapterListFromNetSuccess.
        mPresenter.getChapterListFromDB(bid);
    }

    /**
     * 当屏幕可见的时候调用，即切换到其他页面调用onStop()，切换回来的时候调这个
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 当activity不可见时调用
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with registerBrightObserver in onStart, so the observer only listens while the
        // activity is visible.
        unregisterBrightObserver();
    }

    /**
     * Follows system brightness changes while the reader is set to follow the system. It is built
     * with new Handler() at field initialisation, which binds it to the thread that creates the
     * activity.
     */
    private ContentObserver mBrightObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The old one-argument callback forwards a null URI, which matches none of the URIs
            // below and falls into the logging-only branch.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            // Changes caused by this observer itself, or made while the settings dialog is not
            // following system brightness, are ignored.
            if (selfChange || !mSettingDialog.isBrightFollowSystem()) {
                // 自身引起的改变或不跟随系统亮度时不处理
                return;
            }

            // A mode switch is only logged; a manual brightness value is copied into the window;
            // an auto-brightness adjustment resets the window to the default brightness.
            if (BRIGHTNESS_MODE_URI.equals(uri)) {
                Log.d(TAG, "亮度模式改变");
            } else if (BRIGHTNESS_URI.equals(uri) && !BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                Log.d(TAG, "亮度模式为手动模式 值改变");
                BrightnessUtils.setBrightness(ReadActivity.this, BrightnessUtils.getScreenBrightness(ReadActivity.this));
            } else if (BRIGHTNESS_ADJ_URI.equals(uri) && BrightnessUtils.isAutoBrightness(ReadActivity.this)) {
                Log.d(TAG, "亮度模式为自动模式 值改变");
                BrightnessUtils.setDefaultBrightness(ReadActivity.this);
            } else {
                Log.d(TAG, "亮度调整 其他");
            }
        }
    };

    /**
     * The isRegistered flag keeps unregistering from running twice; any error is only logged.
     */
    private void unregisterBrightObserver() {
        try {
            if (mBrightObserver != null && isRegistered) {
                this.getContentResolver().unregisterContentObserver(mBrightObserver);
                isRegistered = false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * activity与用户交互的时候调用
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Re-registers the brightness observer for this visible period and allows one more login
        // redirect from finishChapterError.
        registerBrightObserver();
        isNeedLogin = true;
    }

    /**
     * The system settings URIs the observer watches; the third is looked up by its raw key name.
     */
    private final Uri BRIGHTNESS_MODE_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    private final Uri BRIGHTNESS_ADJ_URI = Settings.System.getUriFor("screen_auto_brightness_adj");
    private boolean isRegistered = false;

    /**
     * Removes any earlier registration first, then registers for all three URIs; the flag stops
     * onStart from adding duplicate registrations.
     */
    private void registerBrightObserver() {
        try {
            if (mBrightObserver != null && !isRegistered) {
                ContentResolver cr = this.getContentResolver();
                cr.unregisterContentObserver(mBrightObserver);
                cr.registerContentObserver(BRIGHTNESS_MODE_URI, false, mBrightObserver);
                cr.registerContentObserver(BRIGHTNESS_URI, false, mBrightObserver);
                cr.registerContentObserver(BRIGHTNESS_ADJ_URI, false, mBrightObserver);
                isRegistered = true;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "register mBrightObserver error! " + e);
        }
    }

    /**
     * True between onResume and onPause; the battery and time receiver only updates the page while
     * it is set.
     */
    private boolean isFront = false;

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
        try {
            // Acquired on every resume and released on every pause; PowerManager wake locks count
            // references by default, so these calls have to stay paired.
            mWakeLock.acquire();
            if (mPageLoader != null) {
                // Lets the end-of-book page trigger again after returning from it.
                mPageLoader.resetgoFinal();
            }
            hideSystemBar();
            LogUtils.e(TAG, "onResume");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        try {
            LogUtils.e("dajaidsjiads", "ID挨打");
            mWakeLock.release();
            // Reading progress is saved as a record only for books on the shelf, while the recent
            // entry is saved for every book; auto-read is paused so it does not run in the
            // background.
            if (mPageLoader != null && is_favorite) {
                mPageLoader.saveRecord();
            }
            mPageLoader.saveRecent();
            if (mPageLoader != null && mPageLoader.getIsRunning())
                mPageLoader.pauseAutoRead();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: bus subscriptions, the pending order request, the battery and time
        // receiver, queued handler messages, then the book itself. Setting mPageLoader to null
        // makes the later callbacks that check it for null skip their work.
        mBusDisposables.clear();
        try {
            if (mChapterSub1 != null) {
                mChapterSub1.cancel();
            }
            unregisterReceiver(mReceiver);
            mHandler.removeMessages(WHAT_CATEGORY);
            mHandler.removeMessages(WHAT_CHAPTER);
            mPageLoader.closeBook();
            mPageLoader = null;
            if (bitmapUtils != null) {
                bitmapUtils.setFinish(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Animation mTopInAnim;
    private Animation mTopOutAnim;
    private Animation mBottomInAnim;
    private Animation mBottomOutAnim;

    /**
     * Shows or hides the top and bottom menus together. Hiding also clears the page tip and, when
     * asked, the system bars; showing always brings the status bar back. Callers that open a
     * dialog pass false and let that dialog's dismiss listener hide the bars.
     */
    private void toggleMenu(boolean hideStatusBar) {
        initMenuAnim();

        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            // 关闭
            mAblTopMenu.startAnimation(mTopOutAnim);
            mLlBottomMenu.startAnimation(mBottomOutAnim);
            mAblTopMenu.setVisibility(View.GONE);
            mLlBottomMenu.setVisibility(View.GONE);

            mTvPageTip.setVisibility(View.GONE);

            if (hideStatusBar) {
                hideSystemBar();
            }
        } else {
            mAblTopMenu.setVisibility(View.VISIBLE);
            mLlBottomMenu.setVisibility(View.VISIBLE);

            mAblTopMenu.startAnimation(mTopInAnim);
            mLlBottomMenu.startAnimation(mBottomInAnim);

            showSystemBar();
        }
    }

    /**
     * Loads the four animations once; a non-null mTopInAnim means all four exist. The exit
     * animations are cut to 200 ms.
     */
    private void initMenuAnim() {
        if (mTopInAnim != null) return;

        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

        //退出的速度要快
        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);
    }

    /**
     * The navigation bar is shown or hidden only when isFullScreen is set; the status bar always
     * is.
     */
    private void showSystemBar() {
        //显示
        SystemBarUtils.showUnStableStatusBar(this);
        if (isFullScreen) {
            SystemBarUtils.showUnStableNavBar(this);
        }
    }

    private void hideSystemBar() {
        //隐藏
        SystemBarUtils.hideStableStatusBar(this);
        if (isFullScreen) {
            SystemBarUtils.hideStableNavBar(this);
        }
    }

    @Override
    protected ReadPresenter initPresenter() {
        return new ReadPresenter();
    }

    /**
     * Builds the settings and auto-read dialogs around mPageLoader. Both hide the system bars when
     * dismissed; closing the auto-read dialog also restarts auto-read with the chosen speed, but
     * only when the loader is not already running and the page view holds an auto-read bitmap.
     */
    private void initSettringDialog() {
        mSettingDialog = new ReadSettingDialog(this, mPageLoader);
        mSettingDialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hideSystemBar();
                    }
                });
        mAutoReadSettingDialog = new AutoReadSettingDialog(this, mPageLoader);//进入自动阅读的设置弹窗
        LogUtils.e("自动阅读时间shi", mAutoReadSettingDialog.getSpeed() + "");
        mAutoReadSettingDialog.setOnDismissListener(dialogInterface -> {
            hideSystemBar();
            if (mPageLoader == null || mPageLoader.getIsRunning()) {
                return;
            }
            if (mPvPage.getAutoBitmap() != null) {
                mPageLoader.setAutoPlayTime(mAutoReadSettingDialog.getSpeed());
                hideSystemBar();
                mPageLoader.restartAutoRead();
            }

        });
    }
    /**
     * Catalog order shared by all reader instances for the life of the process; tapping the
     * catalog tab while it is already showing flips it.
     */
    private static boolean reverselayout=false;

    public static boolean isReverselayout() {
        return reverselayout;
    }

   private CustomGridLayoutManager customGridLayoutManager;
    /**
     * Sets up the catalog list with the stored ordering and matching sort icon. A chapter tap
     * closes the drawer and jumps the loader to that chapter; the bookmark tab setup in initBulu
     * follows.
     */
    private void initCategoryAdapter() {
        image_paixu = (ImageView) getView(R.id.image_paixu);

         customGridLayoutManager = new CustomGridLayoutManager(this);
        mLvCategory.setLayoutManager(customGridLayoutManager);
        customGridLayoutManager.setStackFromEnd(reverselayout);
        customGridLayoutManager.setReverseLayout(reverselayout);
        mCategoryAdapter = new CategoryAdapter(chapterEntities, this);
        if (!reverselayout) {
            image_paixu.setImageDrawable(getResources().getDrawable(R.drawable.ic_reorder_down));
        } else {
            image_paixu.setImageDrawable(getResources().getDrawable(R.drawable.ic_reorder_up));
        }

        mLvCategory.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setItemClickListener(chapter -> {
            mDlSlide.closeDrawer(Gravity.START);
            mPageLoader.skipToChapter(chapter);
        });

        initBulu();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Back key priority: a running auto-read is paused and its dialog shown, then an open menu is
     * closed, then an open drawer is closed; returning false in those cases keeps the activity
     * open. Only when none apply does it go on to finishReaderActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按了回退键退出之后加入书架
            if (mPageLoader.getIsRunning()) {
                mPageLoader.pauseAutoRead();
                mAutoReadSettingDialog.show();
                return false;
            }else if (mAblTopMenu.getVisibility() == View.VISIBLE) {
                toggleMenu(true);
                return false;
            } else if (mDlSlide.isDrawerOpen(Gravity.START)) {
                mDlSlide.closeDrawer(Gravity.START);
                return false;
            } else {
                finishReaderActivity();
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Leaving a book already on the shelf finishes directly. Otherwise a dialog asks whether to
     * add it: adding marks it favorite, reports the behavior, adds it to the cloud shelf and
     * finishes; declining deletes the local shelf row and finishes.
     */
    private void finishReaderActivity() {
        if (is_favorite) {//加入了书架
            finish();
        } else {
            LogUtils.e("dajaidadsdassjiads", "ID挨saddas打");
            ReaderViewAddShelfDialog student_LtDialog = new ReaderViewAddShelfDialog(ReadActivity.this, R.style.dialog1, new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    switch (p1.getId()) {
                        case R.id.add_shelf_lt:
                            is_favorite = true;
                            mPresenter.pushUserBehavior(bid + "", "addbook", MyApplication.pushClientID);
                            mPresenter.cloudAddBook(bid);
                            Toast.makeText(MyApplication.getMyApplication(), getString(R.string.reading_add_favorite_success), Toast.LENGTH_LONG).show();
                            finish();
                            break;
                        case R.id.notadd_lt:
                            DbSeeionHelper.getInstance().deleteBookShelf(bid);
                            finish();
                            break;
                    }
                }
            });
            try {
                // The dialog is shown only if the activity is not destroyed and the dialog is not
                // already up, and a failure to show it is only logged.
                if (!isDestroyed() && student_LtDialog != null && !student_LtDialog.isShowing()) {
                    student_LtDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private TextView mTvCategory;
    private RecyclerView mLvCategory;
    private TextView mTvNightMode;
    private TextView mTvSetting;
    private LinearLayout mLlBottomMenu;
    private TextView mTvPreChapter;
    private SeekBar mSbChapterProgress;
    private TextView mTvNextChapter;
    private TextView mAutoRead;

    private TextView mTvPageTip;
    PageView mPvPage;

    private ReadSettingDialog mSettingDialog;
    private AutoReadSettingDialog mAutoReadSettingDialog;

    /**
     * Created in configViews from the page view and set to null in onDestroy; callbacks that can
     * arrive later check it for null.
     */
    private PageLoader mPageLoader;

    /**
     * The icon offers the other script: with "zh" active it shows the traditional icon, otherwise
     * the simplified one.
     */
    public void changeLanguageIcon() {
        if (Tools.getLanage().equals("zh")) {
            reader_top_menu_language_img.setImageDrawable(getResources().getDrawable(R.drawable.traditional_language));
        } else {
            reader_top_menu_language_img.setImageDrawable(getResources().getDrawable(R.drawable.simple_language));
        }

    }

    private ImageView reader_top_menu_language_img;

    /**
     * Three guide popups shown once, chained by their dismiss listeners. The first is posted so it
     * appears after the page view is laid out; closing it opens the menus and shows the second;
     * closing the second opens the top menu and shows the third; closing the third stores the flag
     * and closes the menus.
     */
    private void showGuide(PageView page) {
        if (!SharedPreferencesUtil.getGuide("showcontent_guide", this)) {
            dialog = new BaseGuide(ReadActivity.this, R.layout.guide_showcontent_one);
            dialog1 = new BaseGuide(ReadActivity.this, R.layout.guide_showcontent_two);
            dialog2 = new BaseGuide(ReadActivity.this, R.layout.guide_showcontent_three);
            page.post(new Runnable() {
                @Override
                public void run() {
                    dialog.showAtLocation(page, Gravity.TOP, 0, 0);
                }
            });
            dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    try {
                        if (mAblTopMenu != null && mAblTopMenu.getVisibility() == View.GONE) {
                            mLlBottomMenu.setVisibility(View.VISIBLE);
                            mAblTopMenu.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                    dialog1.showAtLocation(page, Gravity.TOP, 0, 0);
                }
            });
            dialog1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    showTopMoreMenu();
                    dialog2.showAtLocation(page, Gravity.TOP, 0, 0);
                }
            });
            dialog2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    SharedPreferencesUtil.setGuide("showcontent_guide", getApplication());
                    if (settingtopMoreMenu != null && settingtopMoreMenu.isShowing()) {
                        settingtopMoreMenu.dismiss();
                        try {
                            if (mAblTopMenu != null && mAblTopMenu.getVisibility() == View.VISIBLE) {
                                mLlBottomMenu.setVisibility(View.GONE);
                                mAblTopMenu.setVisibility(View.GONE);
                            }
                            hideSystemBar();
                        } catch (Exception e) {
                        }
                    }
                }
            });

        }
    }

    private BaseGuide dialog, dialog1, dialog2;
    private TextView top_nav_comment_tv, top_nav_redticket_tv;
    private RelativeLayout reader_top_menu_language;
    private View reader_top_new_function;
    BitmapUtils bitmapUtils;

    /**
     * Looks up the views, reads the intent, builds the starting BookShelf, applies brightness and
     * the wake lock, creates mPageLoader, and registers the click handlers, broadcast receiver and
     * RxBus listeners.
     */
    @Override
    protected void configViews() {
        toolbar = (Toolbar) getView(R.id.toolbar);
        bookname = (TextView) getView(R.id.bookname);
        top_nav_redticket_tv = (TextView) getView(R.id.top_nav_redticket_tv);
        // Posted so the title color from the current page style is applied after the view is
        // attached; a failed lookup is only logged.
        bookname.post(new Runnable() {
            @Override
            public void run() {
                try {
                    bookname.setTextColor(
                            getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        reader_top_menu_language_img = (ImageView) getView(R.id.reader_top_menu_language_img);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        changeLanguageIcon();
        reader_top_menu_language = (RelativeLayout) getView(R.id.reader_top_menu_language);
        // Switches between simplified and traditional Chinese, but only when the page status is 2
        // and auto-read is off. After switching, the page is re-rendered and every visible label,
        // the catalog, and both dialogs are converted.
        reader_top_menu_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPageLoader != null && mPageLoader.getPageStatus() == 2 && !mPageLoader.getIsRunning()) {
                    if (Tools.getLanage().equals("zh")) {
                        Tools.changeLanage("zh-hant");
                    } else {
                        Tools.changeLanage("zh");
                    }
                    changeLanguageIcon();
                    mPageLoader.resetPage();
                    MyApplication.getMyApplication().resetActivity();

                    mTvCategory.setText(Tools.convertToCurrentLanguage("目录"));
                    toggleNightMode();
                    mAutoRead.setText(Tools.convertToCurrentLanguage("自动阅读"));
                    mTvSetting.setText(Tools.convertToCurrentLanguage("设置"));
                    mCategoryAdapter.changeLanag();
                    if (tv_mulu != null) {
                        tv_mulu.setText(Tools.convertToCurrentLanguage("目录"));
                    }
                    if (tv_shuqian != null) {
                        tv_shuqian.setText(Tools.convertToCurrentLanguage("书签"));
                    }
                    if (bookname != null) {
                        bookname.setText(Tools.convertToCurrentLanguage(bookname.getText().toString()));
                    }
                    // If either dialog is missing, initSettringDialog recreates both.
                    if (mAutoReadSettingDialog != null) {
                        mAutoReadSettingDialog.changeLanage();
                    } else {
                        initSettringDialog();
                    }
                    if (mSettingDialog != null) {
                        mSettingDialog.changeLanage();
                    } else {
                        initSettringDialog();
                    }
                    if (settingtopMoreMenu != null) {
                        settingtopMoreMenu.changeLanage();
                    }

                } else if (mPageLoader.getIsRunning()) {
                    // The two toasts separate the auto-read case from a page whose status is not
                    // 2.
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), MyApplication.getMyApplication().getString(R.string.page_auto_no));

                } else {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), MyApplication.getMyApplication().getString(R.string.page_no));

                }
            }
        });

        top_nav_comment_tv = (TextView) getView(R.id.top_nav_comment_tv);
        reader_top_new_function = getView(R.id.reader_top_new_function);
        // The share badge is shown until the share menu action writes false under this key.
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("share_new_function", Context.MODE_PRIVATE);
        boolean share_function_alert = sharedPreferences.getBoolean("share_function_alert", true);
        if (share_function_alert) {
            reader_top_new_function.setVisibility(View.VISIBLE);
        } else {
            reader_top_new_function.setVisibility(View.GONE);
        }
        mTvCategory = (TextView) getView(R.id.read_tv_category);
        mLvCategory = (RecyclerView) getView(R.id.read_iv_category);
        mTvSetting = (TextView) getView(R.id.read_tv_setting);
        mTvPageTip = (TextView) getView(R.id.read_tv_page_tip);
        mAblTopMenu = (AppBarLayout) getView(R.id.read_abl_top_menu);
        // On API levels above 18 the top menu gets top padding equal to the status bar height.
        if (android.os.Build.VERSION.SDK_INT > 18) {
            mAblTopMenu.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        }
        getView(R.id.redticket_action).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MyApplication myApplication = MyApplication.getMyApplication();
                showLoadView(0);
                // Red-ticket voting uses the same login test as the top menu reward action, and
                // passes "voteredticket" as the dialog mode.
                boolean isLogin=( myApplication.getUserEntity(myApplication) != null && myApplication.getUserEntity(myApplication).usercode.length() != 0);
                if (isLogin) {
                    long start = System.currentTimeMillis();
                    mPresenter.clientGetBookInfo(bid + "", false, "voteredticket");
                    Log.e("弹窗时间", System.currentTimeMillis() - start+"");
                } else {
                    showContextView();
                    Tools.openBroActivity(ReadActivity.this, Constant.PHONE_LOGIN);
                }
            }
        });
        getView(R.id.reader_top_back_rt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishReaderActivity();
            }
        });
        getView(R.id.read_tv_brief).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                showTopMoreMenu();
            }
        });
        getView(R.id.reader_top_menu_comment_rt).setOnClickListener(view-> {
                // Chapter comments open only when the page status is 2 or 8, and they use the
                // current chapter's book id, chapter id and name.
                if (mPageLoader.getPageStatus() != 2 && mPageLoader.getPageStatus() != 8) {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), "章节未准备就绪！");
                    return;
                }
                try {
                    Intent intent = new Intent();
                    intent.putExtra("bid", mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).BookID + "");
                    intent.putExtra("chapterid", mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID + "");
                    intent.putExtra("chapter_name", mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).ChapterName + "");
                    intent.setClass(this, ChapterCommentActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        });
        // Start of the first reading-time interval that onPageChange measures.
        firstTime = System.currentTimeMillis();
        initCategoryAdapter();
        mTvNightMode = (TextView) getView(R.id.read_tv_night_mode);
        mLlBottomMenu = (LinearLayout) getView(R.id.read_ll_bottom_menu);
        mTvPreChapter = (TextView) getView(R.id.read_tv_pre_chapter);
        mSbChapterProgress = (SeekBar) getView(R.id.read_sb_chapter_progress);
        mTvNextChapter = (TextView) getView(R.id.read_tv_next_chapter);
        mTvSetting = (TextView) getView(R.id.read_tv_setting);
        mAutoRead = (TextView) getView(R.id.read_tv_auto_read);
        mPvPage = (PageView) getView(R.id.read_pv_page);
        // On API 11 to 17 the page view draws in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //低版本使用软件绘制
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mPvPage.

                        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        mPvPage.

                requestFocus();

        bid = getIntent().

                getStringExtra(BOOKID);

        cid = getIntent().

                getStringExtra(CHAPTERID);

        bookName = getIntent().

                getStringExtra(BOOKNAME);

        is_favorite = getIntent().

                getBooleanExtra("is_favorite", false);

        BookShelf shelf = null;
        // Passes the book id and the current date to setBookShelfUpdateData before the shelf row
        // is read back.
        DbSeeionHelper.getInstance().

                setBookShelfUpdateData(bid, 0, null, new

                        Date()

                );
        isNightMode =

                ReadSettingManager.getInstance().

                        isNightMode();

        try

        {
            // The shelf row decides the title and starting page. When no row exists, get(0) throws
            // and the catch branch builds the start from the extras; a null or empty cid also
            // throws in the parseInt below and lands in the same branch.
            shelf = DbSeeionHelper.getInstance().getBookShelf(Integer.parseInt(bid)).get(0);
            if (shelf != null) {
                bookname.setVisibility(View.VISIBLE);
                bookname.setText(shelf.getBookname());
            }

            bookShelf = new BookShelf();
            bookShelf.setPos(shelf.getPos());
            bookShelf.setBookid(Integer.parseInt(bid));
            bookShelf.setChapterid(Integer.parseInt(cid));
            // An explicit chapter id always starts at page 0: a shelf row at chapter 5, page 3,
            // opened with cid "8" gives bookShelf chapter 8, page 0, and the loaded row is moved
            // to chapter 8, page 0 as well.
            if (!TextUtils.isEmpty(cid)) {
                bookShelf.setPos(0);
                if (shelf.getChapterid() != Integer.parseInt(cid)) {
                    shelf.setChapterid(Integer.parseInt(cid));
                    shelf.setPos(0);
                }
                if (!TextUtils.isEmpty(cid)) {
                    bookShelf.setChapterid(Integer.parseInt(cid));
                }

            }

        } catch (
                Exception e)

        {
            // Fallback start: the title comes from the extra if one was given, and the book starts
            // at page 0 of the requested chapter, or with no chapter id if cid is empty.
            if (!TextUtils.isEmpty(bookName)) {
                bookname.setVisibility(View.VISIBLE);
                bookname.setText(bookName);
            }
            bookShelf = new BookShelf();
            bookShelf.setPos(0);
            try {
                bookShelf.setBookid(Integer.parseInt(bid));
                if (!TextUtils.isEmpty(cid)) {
                    bookShelf.setChapterid(Integer.parseInt(cid));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // Scrolls the catalog to the current chapter when it has items, closes the menus and opens
        // the drawer.
        mTvCategory.setOnClickListener(view-> {

            if (mCategoryAdapter.getCount() > 0) {
                mLvCategory.scrollToPosition(mPageLoader.getChapterPos());
            }
            toggleMenu(true);
            mDlSlide.openDrawer(Gravity.START);
        });

        toggleNightMode();


        // Battery and minute-tick updates for the page footer; ACTION_TIME_TICK is only delivered
        // to receivers registered at runtime, so this cannot move to the manifest.
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_BATTERY_CHANGED);

        filter.addAction(Intent.ACTION_TIME_TICK);

        registerReceiver(mReceiver, filter);


        mulu_liner = (LinearLayout) getView(R.id.mulu_liner);
        mulu_liner.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mulu_liner.setBackgroundColor(
                            getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Applies either the system default or the brightness saved in reader settings.
        if (ReadSettingManager.getInstance().

                isBrightnessAuto())

        {
            BrightnessUtils.setDefaultBrightness(this);
        } else

        {
            BrightnessUtils.setBrightness(this, ReadSettingManager.getInstance().getBrightness());
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A screen-dim wake lock held between onResume and onPause, in addition to the
        // keep-screen-on window flag.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "keep bright");
        getWindow().

                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 获取页面加载器
        mPageLoader = mPvPage.getPageLoader(bookShelf);
        // The loader starts in status 1; finishChapter and the HaveNet and PaySuccess handlers
        // open the chapter when the status calls for it.
        mPageLoader.setPageStatus(1);
        // Posted so the bars are hidden once the page view is attached.
        mPvPage.post(new Runnable() {
            @Override
            public void run() {
                hideSystemBar();
            }
        });
        initSettringDialog();
        // The catalog highlight moves only when the chapter skip succeeds, so a failed skip at the
        // first or last chapter leaves the catalog as it is.
        mTvNextChapter.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mPageLoader.skipNextChapter()) {
                    mCategoryAdapter.setChapter(mPageLoader.getChapterPos());
                }
            }
        });
        mTvPreChapter.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mPageLoader.skipPreChapter()) {
                    mCategoryAdapter.setChapter(mPageLoader.getChapterPos());
                }
            }
        });
        // Flips night mode, saves it, re-renders the page through the loader, then updates the
        // button label.
        mTvNightMode.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isNightMode) {
                    isNightMode = false;
                } else {
                    isNightMode = true;
                }
                // 保存配置
                ReadSettingManager.getInstance().setNightMode(isNightMode);
                mPageLoader.setNightMode(isNightMode, 1);
                toggleNightMode();

            }
        });
        mTvSetting.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Closes the menus without hiding the bars; the settings dialog hides them when it
                // is dismissed.
                toggleMenu(false);
                mSettingDialog.show();
                mSettingDialog.getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
            }
        });
        mAutoRead.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                toggleMenu(false);
                // Hides the status bar before auto-read starts, since toggleMenu(false) left it
                // visible.
                SystemBarUtils.hideStableStatusBar(ReadActivity.this);//隐藏状态栏
                mPageLoader.startAutoRead();
                MobclickAgent.onEvent(ReadActivity.this, "autoreader");
                EventTool.submiteventId("autoreader");
            }
        });
        // When connectivity returns and the page status is 9, the loader is reset to status 1 and
        // reopens the chapter.
        mBusDisposables.add(RxBus.getInstance().

                toObservable(Event.HaveNet.class)

                .subscribe(new Consumer<Event.HaveNet>() {
                    @Override
                    public void accept(Event.HaveNet haveNet) throws Exception {
                        if (mPageLoader != null && mPageLoader.getPageStatus() == 9) {
                            mPageLoader.setPageStatus(1);
                            mPageLoader.openChapter();
                        }
                    }
                }));
        // Another screen can post this event; the book counts as favorite only if the event's ids
        // equal this bid.
        mBusDisposables.add(RxBus.getInstance().

                toObservable(Event.insertCollect.class)

                .subscribe(new Consumer<Event.insertCollect>() {
                    @Override
                    public void accept(Event.insertCollect insertCollect) throws Exception {
                        LogUtils.e("末页加入书架", "bid is " + insertCollect.getBids());
                        LogUtils.e("加入书架", "bid is " + bid);
                        if (insertCollect.getBids().equals(bid)) {
                            is_favorite = true;
                        }
                    }
                }));
        // Recolors the drawer when the reading background changes, using the NIGHT style in night
        // mode and the current page style otherwise. The active tab, catalog or bookmarks, keeps
        // the theme color for its text and underline, and the inactive one takes the style's
        // colors.
        mBusDisposables.add(RxBus.getInstance().

                toObservable(Event.ReadBackChanged.class)

                .subscribe(new Consumer<Event.ReadBackChanged>() {
                    @Override
                    public void accept(Event.ReadBackChanged art) throws Exception {
                        mPvPage.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!isNightMode) {
                                        mulu_liner.setBackgroundColor(
                                                getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));
                                        mCategoryAdapter.notifyDataSetChanged();
                                        bookname.setTextColor(
                                                getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
                                        if (isShowMulu) {                                     //目录
                                            tv_mulu.setTextColor(
                                                    getResources().getColor(R.color.yqk_theme_color));
                                            tv_shuqian.setTextColor(
                                                    getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
                                            view_one.setBackgroundColor(
                                                    getResources().getColor(R.color.yqk_theme_color));
                                            view_two.setBackgroundColor(
                                                    getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));
                                        } else {                                                                          //书签
                                            tv_shuqian.setTextColor(
                                                    getResources().getColor(R.color.yqk_theme_color));
                                            tv_mulu.setTextColor(
                                                    getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
                                            view_two.setBackgroundColor(
                                                    getResources().getColor(R.color.yqk_theme_color));
                                            view_one.setBackgroundColor(
                                                    getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));
                                        }
                                        shuQianAdapter.notifyDataSetChanged();
                                    } else {
                                        mulu_liner.setBackgroundColor(
                                                getResources().getColor(PageStyle.NIGHT.getBgColor()));
                                        mCategoryAdapter.notifyDataSetChanged();
                                        bookname.setTextColor(
                                                getResources().getColor(PageStyle.NIGHT.getFontColor()));
                                        if (isShowMulu) {                                     //目录
                                            tv_mulu.setTextColor(
                                                    getResources().getColor(R.color.yqk_theme_color));
                                            tv_shuqian.setTextColor(
                                                    getResources().getColor(PageStyle.NIGHT.getFontColor()));
                                            view_one.setBackgroundColor(
                                                    getResources().getColor(R.color.yqk_theme_color));
                                            view_two.setBackgroundColor(
                                                    getResources().getColor(PageStyle.NIGHT.getFontColor()));
                                        } else {                                                                          //书签
                                            tv_shuqian.setTextColor(
                                                    getResources().getColor(R.color.yqk_theme_color));
                                            tv_mulu.setTextColor(
                                                    getResources().getColor(PageStyle.NIGHT.getFontColor()));
                                            view_two.setBackgroundColor(
                                                    getResources().getColor(R.color.yqk_theme_color));
                                            view_one.setBackgroundColor(
                                                    getResources().getColor(PageStyle.NIGHT.getFontColor()));
                                        }
                                        shuQianAdapter.notifyDataSetChanged();

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    }
                }));
        // After a purchase, a page held at status 8 is reset to 1 and its chapter reopened;
        // submitorderChapter posts this event when an order succeeds.
        mBusDisposables.add(RxBus.getInstance().

                toObservable(Event.PaySuccess.class)

                .subscribe(new Consumer<Event.PaySuccess>() {
                    @Override
                    public void accept(Event.PaySuccess paySuccess) throws Exception {
                        try {
                            if (mPageLoader != null && mPageLoader.getPageStatus() == 8) {
                                subscribe = false;
                                isRestart = true;
                                mPageLoader.setPageStatus(1);
                                mPageLoader.openChapter();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        // Starts the first-run guide, and loads the book info that GetBookInfoSuccessWhenOpen
        // stores for the end-of-book check in goFinal.
        showGuide(mPvPage);
        mPresenter.getBookInfoWhenOpen(bid);
    }

    /**
     * Always hides the system bars; returns true only if the menus were open and have now been
     * closed.
     */
    private boolean hideReadMenu() {
        hideSystemBar();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        }
        return false;
    }

    /**
     * Sets the night button to offer the opposite mode: in night mode it shows the morning label
     * and icon.
     */
    private void toggleNightMode() {
        try {
            if (isNightMode) {
                mTvNightMode.setText(StringUtils.getString(R.string.nb_mode_morning));
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_read_menu_morning);
                mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else {
                mTvNightMode.setText(StringUtils.getString(R.string.nb_mode_night));
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_read_menu_night);
                mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also creates bitmapUtils, which onDestroy marks as finished.
     */
    @Override
    protected int getLayoutId() {
        bitmapUtils = new BitmapUtils();
        return R.layout.read_activity;
    }

    /**
     * 接收电池信息和时间更新的广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Battery level comes from the "level" extra, with 0 when it is missing; the footer
        // updates only while the reader is in the foreground.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                LogUtils.e("asdjidasj", "adsjidasjiads");
                int level = intent.getIntExtra("level", 0);
                if (isFront) {
                    mPageLoader.updateBattery(level);
                }
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                LogUtils.e("asdjidasj分钟", "adsjidasjiads");
                if (isFront) {
                    mPageLoader.updateTime();
                }

            }
        }
    };
    /**
     * Subscription of the latest order request; each new order and onDestroy cancel it.
     */
    private Subscription mChapterSub1;
    /**
     * Holds the RxBus listeners added in configViews, cleared in onDestroy.
     */
    private CompositeDisposable mBusDisposables = new CompositeDisposable();

    /**
     * Main-thread handler for catalog scrolling, chapter opening and order replies.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CATEGORY:
                    mLvCategory.scrollToPosition(mPageLoader.getChapterPos());
                    break;
                case WHAT_CHAPTER:
                    if (mPageLoader != null) {
                        mPageLoader.openChapter();
                    }
                    break;
                case MSG_ORDER_NEXTCHAPTER:
                    showContextView();
                    Dingyue dingyue = (Dingyue) msg.obj;
                    // Order reply: status 0 shows the server message, status 1 with a URL opens
                    // that URL and closes the reader, and any other reply opens the buy-all dialog
                    // only for whole-book orders (arg1 1). For example, status 1 with an empty URL
                    // on a single order just hides the loading view.
                    if (dingyue.getStatus() == 0) {
                        Toast.makeText(MyApplication.getMyApplication(), dingyue.getMessage(), Toast.LENGTH_SHORT).show();
                    } else if (dingyue.getStatus() == 1 && !TextUtils.isEmpty(dingyue.getUrl())) {
                        Tools.openBroActivity(ReadActivity.this, dingyue.getUrl());
                        finish();
                    } else if (msg.arg1 == 1) {
                        showBuyAllDialog(dingyue);
                    }
                    break;
            }
        }
    };

    private RelativeLayout shuqian;
    private TextView tv_mulu;
    private TextView tv_shuqian;
    private View view_one;
    private View view_two;
    private RecyclerView iv_shuqian;
    /**
     * list_db keeps the chapters read from the database; list backs ShuQianAdapter and is refilled
     * in place; isShowMulu records which drawer tab is active.
     */
    private List<ChapterEntity> list_db = new ArrayList<>();
    private boolean isShowMulu = true;
    private List<BookMark> list = new ArrayList<>();

    @Override
    public void dissmissLoading() {
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                showContextView();
            }
        });

    }

    @Override
    public void getChapterListFromDBSuccess(List<ChapterEntity> beans) {
        // Only a non-empty database list is handed to the page view; the server list is requested
        // in either case.
        if (beans != null && beans.size() > 0) {
            list_db.addAll(beans);
            LogUtils.e("beans:", beans.size() + "");
            mPvPage.setmChapterList(beans);
            System.out.println("章节数目" + beans.size());
        }
        mPresenter.getChapterListFromService(bid);
    }

    @Override
    public void getChapterListFromNetSuccess(List<ChapterEntity> beans) {
        // The server list replaces the page view's chapters unless the view or loader is already
        // gone.
        if (mPvPage != null && mPageLoader != null) {
            mPvPage.setmChapterList(beans);
        }
    }

    @Override
    public void finishChapter() {
        // Opens the chapter only while the loader waits in status 1; the catalog is refreshed on
        // the UI thread in every case.
        if (mPageLoader != null && mPageLoader.getPageStatus() == 1) {
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    if (mPageLoader != null) {
                        mPageLoader.openChapter();
                    }
                }
            });
        }
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                mCategoryAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void finishChapterError(int status) {
        try {
            // Status 1000 puts the page into error 3 and opens the login page once per onStart; it
            // returns before the other handling.
            if (status == 1000) {
                if (mPageLoader != null) {
                    mPageLoader.chapterError(3);
                }
                if (isNeedLogin) {
                    isNeedLogin = !isNeedLogin;
                    Tools.openBroActivity(ReadActivity.this, Constant.USER_LOGIN);
                }
                return;
            }
            LogUtils.e("下载失败", "下载失败" + status);
            // A page already at status 2 ignores later failures. Status 8 fetches subscription
            // info for the current chapter through clientDingyue, answered in
            // clientDingyueSuccess; any other status is passed straight to the loader.
            if (mPageLoader.getPageStatus() == 2) {
                return;
            }
            if (status != 8) {
                AppUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mPageLoader != null) {
                                mPageLoader.chapterError(status);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                AppUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mPageLoader != null) {
                                LogUtils.e("去订阅", "去订阅");
                                mPresenter.clientDingyue(mPageLoader.getCollBook().getBookid(), mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID);

                            }
                        } catch (Exception e) {
                            mPageLoader.chapterError(3);//打开本地或等待
                            e.printStackTrace();
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mPageLoader != null) {
                mPageLoader.chapterError(3);//打开本地或等待
            }
        }
    }

    @Override
    public void getTopNumSuccess(JSONObject object) {
        try {
            top_nav_comment_tv.setVisibility(View.VISIBLE);
            // A missing "commentnums" throws and leaves the counter visible with its old text;
            // "redtickets" is optional, and 0 or missing hides that badge.
            int commentnums = object.getInt("commentnums");
            top_nav_comment_tv.setText(commentnums + "");
            int redtickets = object.optInt("redtickets");
            if (redtickets == 0) {
                top_nav_redticket_tv.setVisibility(View.GONE);
            } else {
                top_nav_redticket_tv.setVisibility(View.VISIBLE);
                top_nav_redticket_tv.setText(redtickets + "");
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void GetBookInfoSuccess(BookEntity mBookEntity, int index) {
        this.mBookEntity = mBookEntity;
        try {
            // The numeric site book id is copied into ID before order info is requested; a
            // non-numeric id skips the order request.
            this.mBookEntity.getData().ID = Integer.parseInt(mBookEntity.getData().getSiteBookID());
            mPresenter.getOrderInfo(bid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private BookEntity mBookEntity;

    /**
     * Stores book info for goFinal's finished check without starting the download flow.
     */
    @Override
    public void GetBookInfoSuccessWhenOpen(BookEntity mBookEntity, int index) {
        this.mBookEntity = mBookEntity;
    }

    private CommonActionSheetDialog downloadDialog;

    /**
     * 包月或者订阅购买
     *
     * @param bookOrderEntity
     */
    private void showDownloadDialog(final BookOrderEntity bookOrderEntity) {
        // mHandler1 drives the download flow: SHOW and DISMISS toggle the loading view,
        // GET_FROM_WEB adds the book to the download database on a worker thread, and
        // RETURN_FROM_WEB hides loading and confirms with a toast.
        if (mHandler1 == null) {
            mHandler1 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_SHOW_PROGRESS:
                            // 显示进度
                            showLoadView(0);

                            break;
                        case MSG_DISMISS_PROGRESS:
                            // 关闭进度
                            showContextView();
                            break;
                        case MSG_GET_FROM_WEB:

                            // arg1 selects free or paid: menu row 0 sends 1 (free) and row 1 sends
                            // 0.
                            final boolean isfree = msg.arg1 > 0 ? true : false;
                            new Thread() {
                                @Override
                                public void run() {
                                    // The message is obtained from mHandler, but sending it
                                    // through mHandler1 retargets it, so mHandler1 handles
                                    // RETURN_FROM_WEB 100 ms later.
                                    Message msg1 = mHandler.obtainMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("result", false);
                                    msg1.what = MSG_RETURN_FROM_WEB;
                                    msg1.obj = bundle;
                                    mHandler1.

                                            sendMessageDelayed(msg1, 100);
                                    DbSeeionHelper.getInstance().

                                            addToDownloadDb(mBookEntity, isfree, 0);
                                    // Marks the book favorite, so leaving through
                                    // finishReaderActivity closes without the add-to-shelf prompt.
                                    is_favorite = true;
                                }
                            }

                                    .

                                            start();
                            break;
                        case MSG_RETURN_FROM_WEB:

                            showContextView();
                            Toast.makeText(MyApplication.getMyApplication(), ReadActivity.this.getResources().getString(R.string.download_added), Toast.LENGTH_SHORT).show();
                            Bundle bundle = (Bundle) msg.obj;
                            boolean result = bundle.getBoolean("result");
                            if (result) {
                                ReadActivity.startActivity(ReadActivity.this, bid, "", true);
                            }
                            break;
                    }
                }
            }

            ;
        }

        showContextView();
        // The sheet is rebuilt for each order, so prices and the balance check stay current.
        downloadDialog = null;
        // Row labels: a free book shows the plain order label, and a paid one formats
        // getNeed_total_money into the second label; the first and last rows are the same in both
        // cases.
        if (downloadDialog == null) {
            String[] items = bookOrderEntity.isFree() ?
                    new String[]{getString(R.string.order_all_free), getString(R.string.order_all),
                            getString(R.string.order_all_money_no)} :
                    new String[]{getString(R.string.order_all_free), String.format(getString(R.string.order_all2), bookOrderEntity.getNeed_total_money() + ""),
                            getString(R.string.order_all_money_no)};
            downloadDialog = new CommonActionSheetDialog(this, items, null);
            downloadDialog.isTitleShow(false);
            downloadDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            // 全部免费订阅
                            LogUtils.e("adsdsaodsa", "dadasdasdas");
                            // Row 0 shows progress and then starts the free download.
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_GET_FROM_WEB;
                            mHandler1.

                                    sendEmptyMessage(MSG_SHOW_PROGRESS);

                            msg.arg1 = 1;
                            mHandler1.

                                    sendMessage(msg);
                            break;
                        case 1:
                            // 余额不足时提示去充值
                            if (bookOrderEntity.isInsufficient()) {
                                // A short balance stops row 1 with a recharge hint; otherwise it
                                // starts the paid download.
                                Toast.makeText(MyApplication.getMyApplication(), ReadActivity.this.getResources().getString(R.string.order_charge_money), Toast.LENGTH_SHORT).show();
                            } else {
                                Message msg2 = mHandler.obtainMessage();
                                msg2.what = MSG_GET_FROM_WEB;
                                mHandler1.

                                        sendEmptyMessage(MSG_SHOW_PROGRESS);

                                msg2.arg1 = 0;
                                mHandler1.

                                        sendMessage(msg2);
                            }
                            break;
                        case 2:
                            // 充值
                            EventTool.pointCount("reader_download_pay");
                            Tools.openBroActivity(ReadActivity.this, Constant.PAY_URL);
                            break;
                    }
                    // Every row closes the sheet after its action.
                    downloadDialog.dismiss();
                }
            }

            );
        }

        downloadDialog.show();

    }

    @Override
    public void getRewardSucess(String amount, String name) {
        try {
            // Shows the reward text and closes it after 2000 ms on mHandler, hiding the system
            // bars again when it does.
            ReaderRewardDialog dialog = new ReaderRewardDialog(this, R.style.readerdialog, "获得" + name + "+" + amount);
            if (!isFinishing() && !dialog.isShowing()) {
                dialog.show();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideSystemBar();
                            if (!isDestroyed() && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {

                        }
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the catalog and bookmark tabs in the drawer. The catalog starts active with theme
     * colors, bookmark clicks jump to the saved position, and the bookmark list is loaded at the
     * end.
     */
    private void initBulu() {
        mulu = (RelativeLayout) getView(R.id.mulu);
        shuqian = (RelativeLayout) getView(R.id.shuqian);
        tv_mulu = (TextView) getView(R.id.tv_mulu);
        tv_shuqian = (TextView) getView(R.id.tv_shuqian);
        view_one = (View) getView(R.id.view_one);
        view_two = (View) getView(R.id.view_two);
        iv_shuqian = (RecyclerView) getView(R.id.iv_shuqian);

        try {
            tv_mulu.setTextColor(
                    getResources().getColor(R.color.yqk_theme_color));
            tv_shuqian.setTextColor(
                    getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
            view_one.setBackgroundColor(
                    getResources().getColor(R.color.yqk_theme_color));
            view_two.setBackgroundColor(
                    getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));
            mulu.setOnClickListener(view-> {
                if (isShowMulu) {                                     //目录已显示时切换排序

                    // Tapping the catalog tab while it is already active reverses the order and
                    // swaps the sort icon; tapping it from the bookmark tab only switches tabs.
                    reverselayout= !reverselayout;
                    customGridLayoutManager.setStackFromEnd(reverselayout);
                    customGridLayoutManager.setReverseLayout(reverselayout);
                    mCategoryAdapter.notifyDataSetChanged();

                    if (!reverselayout) {
                        image_paixu.setImageDrawable(getResources().getDrawable(R.drawable.ic_reorder_down));
                    } else {
                        image_paixu.setImageDrawable(getResources().getDrawable(R.drawable.ic_reorder_up));
                    }
                }
                isShowMulu=true;
                tv_mulu.setTextColor(
                        getResources().getColor(R.color.yqk_theme_color));
                tv_shuqian.setTextColor(
                        getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
                view_one.setBackgroundColor(
                        getResources().getColor(R.color.yqk_theme_color));
                view_two.setBackgroundColor(
                        getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));
                mLvCategory.setVisibility(View.VISIBLE);
                iv_shuqian.setVisibility(View.GONE);

            });
            shuqian.setOnClickListener(view-> {
                // Each switch to bookmarks reloads them, so marks added since then appear.
                mPresenter.getBookMarks(bid);
                isShowMulu = false;
                tv_shuqian.setTextColor(
                        getResources().getColor(R.color.yqk_theme_color));
                tv_mulu.setTextColor(
                        getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
                view_two.setBackgroundColor(
                        getResources().getColor(R.color.yqk_theme_color));
                view_one.setBackgroundColor(
                        getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));
                mLvCategory.setVisibility(View.GONE);
                iv_shuqian.setVisibility(View.VISIBLE);
            });
            iv_shuqian.setVisibility(View.GONE);
            iv_shuqian.setLayoutManager(new LinearLayoutManager(this));
            shuQianAdapter = new ShuQianAdapter(this, list);
            iv_shuqian.setAdapter(shuQianAdapter);
            shuQianAdapter.setItemClickListener((markid, pos, top) -> {
                try {
                    // Finds the catalog index of the mark's chapter id with a linear scan; a
                    // chapter not in the loaded list does nothing.
                    for (int i = 0; i < mPageLoader.getmChapterList().size(); i++) {
                        if (markid == mPageLoader.getmChapterList().get(i).Chapter_ID) {
                            mDlSlide.closeDrawer(Gravity.START);
                            mPageLoader.skipToMark(i, pos, top);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            mPresenter.getBookMarks(bid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getBookMarkSuccess(List<BookMark> list) {
        // Refills the same list instance the adapter was built with, so notifyDataSetChanged sees
        // the new marks.
        this.list.clear();
        this.list.addAll(list);
        shuQianAdapter.notifyDataSetChanged();


    }

    @Override
    public void setStatusError() {
        if (mPageLoader != null) {
            mPageLoader.chapterError(4, false);
        }
    }

    /**
     * Ensures the subscription URL is opened, and the reader closed, only once even when several
     * replies arrive.
     */
    private boolean isNe = false;

    @Override
    public void clientDingyueSuccess(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                if (mPageLoader != null) {
                    mPageLoader.chapterError(3);
                }
            }
            if (mPageLoader != null) {
                if (new JSONObject(str).getInt("status") == 2) return;
            } else {
                return;
            }
            Dingyue dingyue = new Gson().fromJson(str, Dingyue.class);
            if (dingyue.getStatus() == 1 && !TextUtils.isEmpty(dingyue.getUrl())) {
                AppUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (!isNe) {
                            Tools.openBroActivity(ReadActivity.this, dingyue.getUrl());
                            isNe = true;
                            finish();
                        }
                    }
                });

                return;
            }
            // The cache path is built from the chapter info: book 12, chapter 345 writes
            // "345_temp_order.sht" under "book/12/". An existing file is reused, while a decode
            // failure or null write result ends the method without updating the page.
            String contentDir = "book/" + dingyue.getChapterinfo().getBookID() + "/";
            String fileName = dingyue.getChapterinfo().getChapter_ID() + "_temp_order.sht";
            if (!new File(Constant.BOOK_FILE_DIR + "/" + dingyue.getChapterinfo().getBookID() + "/" + dingyue.getChapterinfo().getChapter_ID() + "_temp_order.sht").exists()) {
                ByteArrayInputStream bais;
                try {
                    byte[] bytes = Base64.decode(dingyue.getChapterinfo().getContent());
                    bais = new ByteArrayInputStream(bytes);
                } catch (Exception e) {
                    return;
                }
                String cachePath = new FileUtils().WriteFile(contentDir, fileName, bais);
                if (cachePath == null) {
                    return;
                }
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {


                    if (mPageLoader != null) {

                        try {
                            // Analytics are counted only for a new Dingyue or one for a different
                            // chapter, so repeated errors on the same chapter are not counted
                            // twice.
                            Dingyue oldDinyue = mPageLoader.getDingyues();
                            if (oldDinyue == null) {
                                if (dingyue.isNeed_charge()) {
                                    EventTool.pointCount("need_buy_to_pay");
                                } else {
                                    EventTool.pointCount("need_buy");
                                }
                            } else if (!oldDinyue.getChapterinfo().getChapter_ID().equals(dingyue.getChapterinfo().getChapter_ID())) {
                                if (dingyue.isNeed_charge()) {
                                    EventTool.pointCount("need_buy_to_pay");
                                } else {
                                    EventTool.pointCount("need_buy");
                                }
                            }
                        } catch (Exception e) {
                        }
                        mPageLoader.putDingyues(dingyue);
                        mPageLoader.chapterError(8);

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure parsing or handling the reply is shown as error 3 on the main thread.
            if (mPageLoader != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPageLoader != null) {
                            mPageLoader.chapterError(3);//打开本地或等待
                        }
                    }
                });

            }
        }
    }

    /**
     * 订阅章节
     *
     * @param bid
     * @param cid
     */
    private void clientOrder(String bid, String cid, boolean allorder) {
        // Orders through the client subscription endpoint: empty ids return at once, no network
        // shows a toast, and any earlier order request is cancelled. The reply is parsed into a
        // Dingyue and handled by mHandler as MSG_ORDER_NEXTCHAPTER.
        if (TextUtils.isEmpty(bid) || TextUtils.isEmpty(cid)) return;
        if (!NetWorkUtils.isNetworkConnected(MyApplication.getMyApplication())) {
            showContextView();
            ToastUtils.showShortToast(MyApplication.getMyApplication(), "请检查网络链接后重试！");
            return;
        }
        if (mChapterSub1 != null) {
            mChapterSub1.cancel();
        }
        List<Single<String>> list = new ArrayList<>();
        list.add(RetrofitWithStringHelper.getService().clientDingYue(bid + "", cid + "", 100 + ""));
        // The single request runs on the IO scheduler and its reply arrives on the main thread;
        // Single.concat turns it into a Flowable so a Reactive Streams Subscriber can hold a
        // cancellable Subscription.
        Single.concat(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Requests everything at once and keeps the subscription so the next order or
                // onDestroy can cancel it.
                s.request(Integer.MAX_VALUE);
                mChapterSub1 = s;
            }

            @Override
            public void onNext(String str) {
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                System.out.println("客户端订阅" + str);
                try {
                    Dingyue dingyue = new Gson().fromJson(str, Dingyue.class);
                    Message msg = new Message();
                    msg.what = MSG_ORDER_NEXTCHAPTER;
                    msg.obj = dingyue;
                    // arg1 1 marks a whole-book order, which lets the handler open the buy-all
                    // dialog.
                    if (allorder) {
                        msg.arg1 = 1;
                    } else {
                        msg.arg1 = 0;
                    }
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println("dingyue--->" + e.getMessage());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showContextView();
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
               mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showContextView();
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void showBuyAllDialog(final Dingyue mOrderVipEntity) {
        try {
            // The dialog is created once and then reused: each call gives it the new Dingyue and
            // replaces its listener. If a recharge is needed the pay page opens; otherwise the
            // whole book is ordered.
            if (buyAllChapterDialog == null) {
                buyAllChapterDialog = new BuyAllChapterDialog(this, R.style.dialog1, mOrderVipEntity);
            }
            buyAllChapterDialog.setmOrderVipEntity(mOrderVipEntity);
            buyAllChapterDialog.show();
            buyAllChapterDialog.setBuyAllChapterListener(new BuyAllChapterDialog.BuyAllChapterListener() {
                @Override
                public void buyAllChapter(Dingyue mOrderVipEntity) {
                    if (mOrderVipEntity.isNeed_charge()) {
                        buyAllChapterDialog.dismiss();
                        Tools.openBroActivity(ReadActivity.this, Constant.PAY_URL);
                        EventTool.pointCount("all_order_to_pay");
                    } else {
                        EventTool.pointCount("all_order_to_btn");
                        submitorderChapter(mOrderVipEntity, mPvPage.isCheck(), true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Submits a chapter order: allbuy sends "100" as the count and a single order sends null, and
     * the check state goes as "Y" or "N". A null Dingyue or no network stops before any request;
     * any earlier order is cancelled first.
     */
    private void submitorderChapter(Dingyue dingyue, boolean checked, boolean allbuy) {

        if (dingyue == null) return;
        if (mChapterSub1 != null) {
            mChapterSub1.cancel();
        }
        List<Single<String>> list = new ArrayList<>();
        String number = null;
        if (allbuy) {
            number = 100 + "";
        }
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showContextView();
            ToastUtils.showShortToast(MyApplication.getMyApplication(), "请检查网络链接后重试！");
            return;

        }
        list.add(RetrofitWithStringHelper.getService().orderChapter(dingyue.getChapterinfo().getBookID() + "", dingyue.getChapterinfo().getChapter_ID() + "", checked ? "Y" : "N", number));
        Single.concat(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Integer.MAX_VALUE);
                mChapterSub1 = s;
            }

            @Override
            public void onNext(String str) {
                System.out.println("客户端订阅返回" + str);
                if (TextUtils.isEmpty(str)) {
                    Toast.makeText(getApplicationContext(), "数据获取失败,请重试", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // Status 0 shows the server message. Any other status closes the buy-all
                        // dialog and posts PaySuccess, whose handler reopens a chapter held at
                        // page status 8; unparseable JSON is only logged.
                        if (jsonObject.getInt("status") == 0) {
                            String msg = jsonObject.getString("message");
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        } else {
                            if (buyAllChapterDialog != null && buyAllChapterDialog.isShowing()) {
                                buyAllChapterDialog.dismiss();
                            }
                            isRestart = true;
                            RxBus.getInstance().post(new Event.PaySuccess());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showContextView();
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });


    }


}
