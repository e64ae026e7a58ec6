/*
 * Shows one book's detail page and drives reading, downloading and adding the book to the shelf
 * from it. The book id is resolved from the intent, then six presenter requests are fired
 * together, and each result arrives through its own view callback, which fills one part of the
 * page: the header and stats, the status line, recommendations, comments and notices, and the
 * author's other books. The callbacks can arrive in any order, so state they share (mBookEntity,
 * ChapterID, bookStatus and the stats adapter) is merged from whichever side arrives second.
 * Reading and downloading both depend on GetBookInfoSuccess having stored mBookEntity and
 * ChapterID. Leaving the page reports whether the book is on the local shelf through result code
 * 100 and the "isFav" extra.
 */
package com.privatra.dny01.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.dialog.BookDetailDialog;
import com.privatra.dny01.dialog.BookDetailDialogWithNoGlod;
import com.privatra.dny01.dialog.CommonActionSheetDialog;
import com.privatra.dny01.dialog.CustomToast;
import com.privatra.dny01.entity.AuthorOtherBook;
import com.privatra.dny01.entity.BookComment;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.BookOrderEntity;
import com.privatra.dny01.entity.BookStatus;
import com.privatra.dny01.entity.ChapterEntity;
import com.privatra.dny01.entity.ClientBookInfo;
import com.privatra.dny01.entity.RecommendBook;
import com.privatra.dny01.entity.SendZanSuccess;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.exception.MessageEntity;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.layoutmanager.NoScrollGridLayoutManager;
import com.privatra.dny01.otherapp.JiFenTool;
import com.privatra.dny01.otherapp.ReportShare;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.adapter.AuthorOtherBookAdapter;
import com.privatra.dny01.ui.adapter.BookDetailBottomAdapter;
import com.privatra.dny01.ui.adapter.BookDetailCommentAdapter;
import com.privatra.dny01.ui.adapter.BookDetailFirstAdapter;
import com.privatra.dny01.ui.adapter.BookDetailNoticeAdapter;
import com.privatra.dny01.ui.adapter.BookDetailSecondAdapter;
import com.privatra.dny01.ui.presenter.BookDetailPresenter;
import com.privatra.dny01.ui.view.BookDetailView;
import com.privatra.dny01.ui.widght.BottomAnimDialog;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.Base64;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.FileUtils;
import com.privatra.dny01.utils.NetWorkUtils;
import com.privatra.dny01.utils.RxBus;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.StringUtils;
import com.privatra.dny01.utils.TextViewUtil;
import com.privatra.dny01.utils.TimeUtils;
import com.privatra.dny01.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayInputStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.siegmann.epublib.util.StringUtil;

public class BookDeatailActivity extends BaseActivity<BookDetailPresenter> implements BookDetailView.View {
    /**
     * Message codes handled by mHandler in showDownloadDialog; they only need to differ from each
     * other.
     */
    private static final int MSG_SHOW_PROGRESS = 0x1000;
    private static final int MSG_DISMISS_PROGRESS = 0x1001;
    private static final int MSG_GET_FROM_WEB = 0x1002;
    private static final int MSG_RETURN_FROM_WEB = 0x1003;
    /**
     * Chapter to open, set by GetBookInfoSuccess; clickOnlineRead treats 0 as "book info not
     * loaded yet".
     */
    private int ChapterID = 0;


    /**
     * Prefix for the folder holding downloaded chapter files; downloadchapterlistSuccess appends
     * the numeric book ID, so ID 1234 gives "book/1234".
     */
    private static final String Book_PATH = "book/";
    private TextView titleTV;
    private ImageView image_level;
    private ImageView fensi_image;
    private TextView fansi;
    private TextView fensi_level;
    private NestedScrollView content;
    /**
     * Drives the free-reading countdown text; kept so a refresh can cancel the old timer and
     * onDestroy can stop it.
     */
    private CountDownTimer countDownTimer;
    private TextView mulu;
    private TextView update_time;
    private RelativeLayout rl_fans;
    private ViewGroup container;


    private LinearLayout book_detail_download_lt;

    /**
     * Action sheet offering the download choices; rebuilt on every order so its labels match the
     * latest order.
     */
    private CommonActionSheetDialog downloadDialog;
    /**
     * Null until GetBookInfoSuccess runs; reading, chapter saving, collecting and the download
     * thread all read its data and numeric ID.
     */
    private BookEntity mBookEntity;
    /**
     * Book id as text; the shelf lookups pass it through Integer.valueOf, so it must be numeric or
     * those calls throw NumberFormatException.
     */
    private String bid = "";
    /**
     * Created lazily by the first showDownloadDialog call and reused; the download worker thread
     * posts its reply back through it.
     */
    private Handler mHandler;
    private RecyclerView floot;
    private BookDetailBottomAdapter adapter;
    private RelativeLayout ll_recommond;
    private RelativeLayout add_comment;
    private TextView all_comment;
    private TextView allComment;
    private List<RecommendBook.DataBean> recommendBooks;
    private RecyclerView first_recycler;
    private RecyclerView second_recycler;
    private LinearLayout title;
    private RecyclerView comment;

    private List<BookComment.CommentListBean> comment_data;

    private BookDetailCommentAdapter commentAdapter;
    private List<BookComment.GonggaoListBean> notice_data;

    private BookDetailNoticeAdapter noticeAdapter;
    private RecyclerView notice;
    private BookDetailDialog detailDialog;
    private BookDetailDialogWithNoGlod detailDialogWithNoGlod;
    private ImageView collectionImageView;
    private TextView collection_text;
    private TextView text_on;
    private TextView text_more;
    private RelativeLayout rl_catalog;
    private View comment_head;
    private View comment_floot;
    private SwipeRefreshLayout mContentSwipeLayout;
    private LinearLayout llBookController;
    private TextView recyclerview_horizontal_head;
    private RecyclerView auther_other_recy;
    private TextView auther_other_text;
    View comment_nodata;

    public static final String RESULT_IS_COLLECTED = "result_is_collected";
    private String urlString;
    /**
     * Last book status received; refresh resets it to null so initFirstRecyclerview does not merge
     * numbers from the previous load.
     */
    private BookStatus bookStatus = null;
    private BottomAnimDialog mBottomAnimDialog;
    private TextView tv_num;
    private TextView tv_lianzai;
    private TextView tv_catalog;
    private TextView tv_book_name;
    private TextView tv_author;
    private TextView tv_remainding_time;
    private ImageView iv_cover;
    private TextView tv_level;
    private LinearLayout level_content;
    private LinearLayout errorPage;
    private TextView tv_whoolesela;
    private ImageView lodingImage;
    private AuthorOtherBookAdapter authorOtherBookAdapter;
    private BookDetailFirstAdapter bookDetailFirstAdapter;
    private BookDetailSecondAdapter bookDetailSecondAdapter;
    /**
     * Collects the RxBus subscriptions made in initData so they can be released together.
     */
    private final CompositeDisposable mRxBusDisposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.book_detail;
    }


    /**
     * Assumes the intent carries extras, since getExtras() is dereferenced at once; a
     * "book_detail_url" extra takes precedence over a "bid" extra, which defaults to "0".
     */
    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        urlString = extras.getString("book_detail_url");

        if (!TextUtils.isEmpty(urlString)) {
            // The id is pulled out of the URL by Tools.fromUrlGetBid, so a page opened from a link
            // needs no separate "bid" extra.
            bid = Tools.fromUrlGetBid(urlString);
        } else {
            bid = extras.getString("bid", "0");
        }
        collectionImageView = (ImageView) findViewById(R.id.book_detail_collection_img);
        collection_text = (TextView) findViewById(R.id.collection_text);
        // Sets the pink shelf icon before any network data arrives, so an already collected book
        // looks collected at once.
        List<BookShelf> bookShelf = DbSeeionHelper.getInstance().getBookShelf(Integer.valueOf(bid));
        if (bookShelf != null && bookShelf.size() > 0) {
            collectionImageView.setImageResource(R.drawable.ic_fm_shujia_pink);
            collection_text.setText(getString(R.string.ready_collection1));
            collection_text.setTextColor(getResources().getColor(R.color.new_theme_color));
        }

        // Six independent requests; the false flags mark a first load, while pull to refresh
        // passes true to the same calls.
        mPresenter.getBookInfo(bid, false);
        mPresenter.clientGetBookInfo(bid, false);
        mPresenter.clientGetRecommendBook(bid);
        mPresenter.clientGetBookStatus(bid);
        mPresenter.clientGetBookComment(bid, false);
        mPresenter.clientGetAuthorOtherBook(bid);
        // These RxBus subscriptions are disposed in onDestroy, so they do not outlive the activity.
        mRxBusDisposables.add(RxBus.getInstance().toObservable(Event.ShareSuccess.class).subscribe(new Consumer<Event.ShareSuccess>() {
            @Override
            public void accept(Event.ShareSuccess shareSuccess) {
                //分享成功，请求owner刷新界面
                mPresenter.clientGetBookInfo(bid, true);

                //汇报分享成功情况
                ReportShare.reportShare(bid, shareSuccess.getType());
                //任务完成
                JiFenTool.shareJudge();


            }
        }));
        // Counts the page view and reports client activity under the "books" key.
        EventTool.pointCount("books");
        EventTool.submitClientActive("books");
        mRxBusDisposables.add(RxBus.getInstance().toObservable(Event.DownloadSucess.class).subscribe(new Consumer<Event.DownloadSucess>() {
            @Override
            public void accept(Event.DownloadSucess downloadSucess) throws Exception {
                // Download events for other books arrive on the same bus and are ignored by
                // comparing bid values.
                if (downloadSucess.getBid().equals(bid)) {
                    AppUtils.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BookDeatailActivity.this, getString(R.string.xiazaichengg), Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        }));
        mRxBusDisposables.add(RxBus.getInstance().toObservable(Event.CommentSuccess.class).subscribe(new Consumer<Event.CommentSuccess>() {
            @Override
            public void accept(Event.CommentSuccess commentSuccess) throws Exception {
                // A new comment reloads the list with the refresh flag, as pull to refresh does.
                mPresenter.clientGetBookComment(bid, true);

            }
        }));

    }

    @Override
    protected BookDetailPresenter initPresenter() {
        return new BookDetailPresenter();
    }

    @Override
    protected void configViews() {
        title = getView(R.id.title);
        // Uses a dark status bar font; the title bar call is wrapped so a failure there does not
        // stop the rest of view setup.
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        try {
            ImmersionBar.setTitleBar(this, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_whoolesela = (TextView) getView(R.id.tv_whoolesela);

        content = (NestedScrollView) getView(R.id.content);
        titleTV = this.<TextView>getView(R.id.book_detail_title_textview);
        // This view and book_detail_download_lt use the same id, so downLoad and the field refer
        // to one layout.
        LinearLayout downLoad = this.<LinearLayout>getView(R.id.book_detail_download_lt);//下载
        LinearLayout readLt = this.<LinearLayout>getView(R.id.book_detail_read_lt);
        mContentSwipeLayout = this.<SwipeRefreshLayout>getView(R.id.book_detail_refresh);
        mContentSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        llBookController = this.<LinearLayout>getView(R.id.ll_book_controller);
        book_detail_download_lt = this.<LinearLayout>getView(R.id.book_detail_download_lt);

        // Pull to refresh reissues the six initial requests with the refresh flag set.
        mContentSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once; progress is shown by the loading view, not by
                // the swipe layout.
                mContentSwipeLayout.setRefreshing(false);
                // Clearing the status keeps initFirstRecyclerview from merging stale counts if the
                // book info returns before the new status.
                bookStatus = null;
                mPresenter.getBookInfo(bid, true);
                mPresenter.clientGetBookInfo(bid, true);
                mPresenter.clientGetRecommendBook(bid);
                mPresenter.clientGetBookStatus(bid);
                mPresenter.clientGetBookComment(bid, true);
                mPresenter.clientGetAuthorOtherBook(bid);


            }
        });
        // One click class serves every button below by switching on the view id; each view gets
        // its own stateless instance.
        downLoad.setOnClickListener(new BookDetailClick());
        readLt.setOnClickListener(new BookDetailClick());
        ((LinearLayout) findViewById(R.id.book_detail_collection_lt)).setOnClickListener(new BookDetailClick());//收藏

        text_on = getView(R.id.text_on);
        text_more = this.<TextView>getView(R.id.text_more);
        rl_catalog = this.<RelativeLayout>getView(R.id.rl_catalog);
        comment_head = getView(R.id.comment_head);
        comment_nodata = getView(R.id.comment_nodata);
        comment_floot = getView(R.id.comment_footer);
        comment = getView(R.id.recyclerview);
        add_comment = getView(R.id.go_comment);
        ll_recommond = getView(R.id.ll_recommond);
        all_comment = getView(R.id.tv_allcomment);
        allComment = getView(R.id.folttor);
        floot = getView(R.id.recyclerview_horizontal);
        rl_fans = getView(R.id.rl_fans);
        recyclerview_horizontal_head = getView(R.id.recyclerview_horizontal_head);
        auther_other_recy = getView(R.id.auther_other_recycler);
        auther_other_text = getView(R.id.auther_other_text);
        notice = getView(R.id.notice_recycler);
        // Nested scrolling is turned off on the inner lists so the outer NestedScrollView scrolls
        // the whole page as one unit.
        notice.setLayoutManager(new LinearLayoutManager(this));
        notice.setNestedScrollingEnabled(false);
        // Lists start empty; the presenter callbacks later pass server data to the adapters
        // through setData.
        notice_data = new ArrayList<>();
        noticeAdapter = new BookDetailNoticeAdapter(this, notice_data);
        notice.setAdapter(noticeAdapter);

        comment.setNestedScrollingEnabled(false);
        comment.setLayoutManager(new LinearLayoutManager(this));
        comment_data = new ArrayList<>();
        commentAdapter = new BookDetailCommentAdapter(this, comment_data);
        comment.setAdapter(commentAdapter);


        // Recommendations are laid out three per row.
        floot.setLayoutManager(new NoScrollGridLayoutManager(this, 3));
        recommendBooks = new ArrayList<>();
        adapter = new BookDetailBottomAdapter(this, recommendBooks);
        floot.setAdapter(adapter);


        text_on.setOnClickListener(new BookDetailClick());
        rl_catalog.setOnClickListener(new BookDetailClick());
        allComment.setOnClickListener(new BookDetailClick());
        add_comment.setOnClickListener(new BookDetailClick());
        all_comment.setOnClickListener(new BookDetailClick());
        // The error page doubles as a retry button that repeats the initial requests.
        lodingImage = (ImageView) findViewById(R.id.book_detail_loading);
        errorPage = (LinearLayout) findViewById(R.id.bookdetail_error);
        errorPage.setOnClickListener(new BookDetailClick());
        String channel = AnalyticsConfig.getChannel(this);
        Log.e("渠道好", channel);

        tv_author = (TextView) findViewById(R.id.tv_author);
        tv_book_name = (TextView) findViewById(R.id.tv_title);
        tv_lianzai = findViewById(R.id.tv_intro);
        tv_catalog = findViewById(R.id.tv_catalog);
        tv_num = findViewById(R.id.tv_num);
        iv_cover = findViewById(R.id.iv_cover);
        mulu = (TextView) findViewById(R.id.mulu);
        update_time = (TextView) findViewById(R.id.update_time);
        level_content = (LinearLayout) findViewById(R.id.level_content);
        tv_level = findViewById(R.id.tv_rank);
        tv_remainding_time = findViewById(R.id.tv_remainding_time);
        image_level = (ImageView) findViewById(R.id.image_level);
        first_recycler = findViewById(R.id.recyclerview_first);
        first_recycler.setNestedScrollingEnabled(false);
        second_recycler = findViewById(R.id.recyclerview_second);
        second_recycler.setNestedScrollingEnabled(false);
        // Back arrow mirrors onBackPressed: result code 100 with "isFav" true when the book is on
        // the local shelf.
        getView(R.id.iv_back).setOnClickListener(view -> {
            List<BookShelf> bookShelf = DbSeeionHelper.getInstance().getBookShelf(Integer.valueOf(bid));
            Intent intent = new Intent();
            if (bookShelf.size() > 0) {
                intent.putExtra("isFav", true);

            } else {
                intent.putExtra("isFav", false);

            }
            setResult(100, intent);
            finish();
        });
        // Share button: counts the event with the app's analytics agents, then shows the share
        // dialog from cached book info or from a fresh request.
        getView(R.id.iv_share).setOnClickListener(view -> {
            EventTool.submiteventId("share_fengmian1");
            MobclickAgent.onEvent(BookDeatailActivity.this, "page_share");
            TCAgent.onEvent(BookDeatailActivity.this, "page_share");
            //检测网络

            if (NetWorkUtils.isNetworkConnected(BookDeatailActivity.this)) {

                // The loading view is only shown when a network is present; without one the
                // content view stays and a toast explains why.
                showLoadView(0);

            } else {
                showContextView();
                ToastUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.error_page_not_internet));
            }
            // Cache key is "clientbookinfo_" + bid plus a suffix chosen by whether the current
            // locale's country equals simplified Chinese's, e.g. bid "57" gives
            // "clientbookinfo_57_jianti" in that case, otherwise "clientbookinfo_57_fanti".
            // readLocaData and the success hook below build the same key, so all three must change
            // together.
            if (!TextUtils.isEmpty(bid)) {
                Locale currentLannag = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                String key = "clientbookinfo_" + bid;
                if (currentLannag.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    key = key + "_jianti";
                } else {
                    key = key + "_fanti";

                }
                // A cached copy is shown directly with no network call.
                String read = ACache.get(MyApplication.getMyApplication()).getAsString(key);
                if (!TextUtils.isEmpty(read)) {
                    showDialog(read);
                } else {
                    // On a cache miss the book info is fetched; doOnSuccess stores it as JSON
                    // before the subscriber shows it.
                    RetrofitWithGsonHelper.getService().clientGetBookInfo(bid)
                            .doOnSuccess(new Consumer<ClientBookInfo>() {
                                @Override
                                public void accept(ClientBookInfo transferredBook) throws Exception {
                                    Gson gson = new Gson();
                                    String info = gson.toJson(transferredBook);

                                    Locale currentLannag = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                                    String key = "clientbookinfo_" + bid;
                                    if (currentLannag.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                                        key = key + "_jianti";
                                    } else {
                                        key = key + "_fanti";

                                    }
                                    // Cached entries expire after seven days (ACache.TIME_DAY *
                                    // 7).
                                    ACache.get(MyApplication.getMyApplication()).put(key, info, ACache.TIME_DAY * 7);

                                }
                            })
                            .compose(RxUtil::toNewThreadSingle)
                            .subscribe(clientBookInfo -> {
                                // The result is turned back into JSON so showDialog takes the same
                                // input as the cached path.
                                showDialog(new Gson().toJson(clientBookInfo));
                            }, throwable -> printThrowable(throwable));


                }
            }
        });


    }


    /**
     * Serializes the info so showDialogWithNoGlod can parse it back, as for a cached string.
     */
    private void showNoGoldDialogWithInfo(ClientBookInfo clientBookInfo) throws Exception {
        showDialogWithNoGlod(new Gson().toJson(clientBookInfo));
    }

    /**
     * Shaped to fit an RxJava error Consumer, whose accept may throw.
     */
    private static void printThrowable(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * An empty string only restores the content view; otherwise the JSON is parsed and one dialog
     * instance is reused, updated with the new info on later calls.
     */
    private void showDialogWithNoGlod(String value) {
        if (value.isEmpty()) {
            showContextView();
            return;
        }
        try {
            ClientBookInfo fromJson = new Gson().fromJson(value, ClientBookInfo.class);
            // The book id is bound when the dialog is first built; later calls only replace its
            // book info.
            if (detailDialogWithNoGlod == null) {
                detailDialogWithNoGlod = new BookDetailDialogWithNoGlod(BookDeatailActivity.this, R.style.dialog1, "" + bid, fromJson);
            } else {
                detailDialogWithNoGlod.setClientBookInfo(fromJson);
            }

            detailDialogWithNoGlod.show();
            showContextView();
        } catch (Exception e) {
            showContextView();
            e.printStackTrace();
        }
    }


    /**
     * Same flow as showDialogWithNoGlod but for the share dialog; its loading callbacks do nothing
     * because this caller already handles loading.
     */
    private void showDialog(String value) {
        if (value.isEmpty()) {
            showContextView();
            return;
        }
        try {
            ClientBookInfo fromJson = new Gson().fromJson(value, ClientBookInfo.class);
            if (detailDialog == null) {
                // Built once with "share" for both the text and flag arguments, then reused for
                // later shares.
                detailDialog = new BookDetailDialog(BookDeatailActivity.this, R.style.dialog1, "" + bid, fromJson, "share", "share", new BookDetailDialog.CallBack() {
                    @Override
                    public void showLoadding() {
                    }

                    @Override
                    public void dissmissLoadding() {
                    }
                });
            } else {
                detailDialog.setClientBookInfo(fromJson);
            }

            detailDialog.show();
            showContextView();
        } catch (Exception e) {
            showContextView();
            e.printStackTrace();
        }
    }

    @Override
    public void dissmissLoading() {
        // Hiding the loading state means switching back to the content view.
        showContextView();
    }

    @Override
    public void clientGetBookInfoSuccess(ClientBookInfo clientBookInfo) {
        // A null result with a cached copy keeps the cached info already shown from it.
        if (clientBookInfo == null) {
            // readLocaData only checks that a cached copy exists; without one the error page is
            // shown with a retry message.
            if (!readLocaData()) {
                //获取接口数据失败
                System.out.println("得得得得得得的的");
                errorPage.setVisibility(View.VISIBLE);
                TextView viewById = (TextView) errorPage.findViewById(R.id.errror_describe);
                viewById.setText("网络连接失败,请检查网络后,点击重试");
                return;
            }
            return;
        }
        // Real data hides the error page and shows the recommendation block.
        errorPage.setVisibility(View.GONE);
        ll_recommond.setVisibility(View.VISIBLE);
        LinearLayout biaoqian = (LinearLayout) findViewById(R.id.biaoqian);
        TextView tag_one = (TextView) findViewById(R.id.tag_one);
        TextView poolTitle = (TextView) findViewById(R.id.pool_title);
        TextView tag_two = (TextView) findViewById(R.id.tag_two);
        //设置标签
        if (!TextUtils.isEmpty(clientBookInfo.getTags())) {
            biaoqian.setVisibility(View.VISIBLE);
            String tags = clientBookInfo.getTags();
            // Example: "A B C D" shows A, B and C; "A" shows only A; " " passes the emptiness
            // check but splits into zero parts, so all three labels are hidden.
            String[] arrTag = tags.split(" ");

            if (arrTag.length >= 3) {
                tag_one.setVisibility(View.VISIBLE);
                tag_two.setVisibility(View.VISIBLE);
                poolTitle.setVisibility(View.VISIBLE);
                poolTitle.setText(arrTag[0]);
                tag_one.setText(arrTag[1]);
                tag_two.setText(arrTag[2]);
            } else if (arrTag.length == 2) {
                poolTitle.setVisibility(View.VISIBLE);
                tag_one.setVisibility(View.VISIBLE);
                tag_two.setVisibility(View.GONE);
                poolTitle.setText(arrTag[0]);
                tag_one.setText(arrTag[1]);

            } else if (arrTag.length == 0) {
                poolTitle.setVisibility(View.GONE);
                tag_one.setVisibility(View.GONE);
                tag_two.setVisibility(View.GONE);
            } else {
                poolTitle.setVisibility(View.VISIBLE);

                tag_one.setVisibility(View.GONE);
                tag_two.setVisibility(View.GONE);
                poolTitle.setText(arrTag[0]);
            }
        } else {
            tag_one.setVisibility(View.GONE);
            tag_two.setVisibility(View.GONE);
            poolTitle.setVisibility(View.GONE);
        }
        tv_book_name.setText(clientBookInfo.getCatename());
        // The top bar title starts hidden and is shown only while the book name is scrolled out of
        // full view.
        titleTV.setVisibility(View.GONE);
        titleTV.setText(clientBookInfo.getCatename());
        // View.setOnScrollChangeListener needs API 23, so on older versions the top title stays
        // hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            content.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    boolean viewCovered = isViewCovered(tv_book_name);
                    if (viewCovered) {
                        titleTV.setVisibility(View.VISIBLE);
                    } else {
                        titleTV.setVisibility(View.GONE);
                    }

                }
            });
        }


        tv_author.setText(clientBookInfo.getAuthor());
        // Author tap opens AuthorActivity with the book id, not an author id.
        tv_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookDeatailActivity.this, AuthorActivity.class);
                intent.putExtra("bid", bid);
                startActivity(intent);

            }
        });
        // Books with classid "2" show their subclass name; every other class shows the class name.
        if (clientBookInfo != null && clientBookInfo.getClassid().equals("2")) {
            tv_catalog.setText(clientBookInfo.getSubclassname());
        } else {
            tv_catalog.setText(clientBookInfo.getClassname());
        }

        // Category tap opens the category search URL with "{classid}" filled in;
        // Tools.switchBoyGril is called first when Tools.isCurrentBoy() is true for class "2" and
        // when it is false for any other class.
        tv_catalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clientBookInfo.getClassid().equals("2")) {//二类需要用到二级分类跳转
                    if (!Tools.isCurrentBoy()) {
                        Tools.openBroActivity(BookDeatailActivity.this, Constant.NEW_SEARCH_CATEGORY.replace("{classid}", String.valueOf(clientBookInfo.getClassid2())));
                    } else {
                        Tools.switchBoyGril();
                        Tools.openBroActivity(BookDeatailActivity.this, Constant.NEW_SEARCH_CATEGORY.replace("{classid}", String.valueOf(clientBookInfo.getClassid2())));

                    }
                } else {
                    if (Tools.isCurrentBoy()) {
                        Tools.openBroActivity(BookDeatailActivity.this, Constant.NEW_SEARCH_CATEGORY.replace("{classid}", String.valueOf(clientBookInfo.getClassid())));


                    } else {
                        Tools.switchBoyGril();
                        Tools.openBroActivity(BookDeatailActivity.this, Constant.NEW_SEARCH_CATEGORY.replace("{classid}", String.valueOf(clientBookInfo.getClassid())));


                    }

                }


            }
        });
        // Character count arrives as text, is parsed to a long and formatted by
        // StringUtils.numConvertString.
        tv_num.setText(StringUtils.numConvertString(StringUtils.stringConvertLong(clientBookInfo.getCharnum())));
        GlideUtils.getInstance().loadImage(clientBookInfo.getCover(), iv_cover);

        text_more.setVisibility(View.VISIBLE);
        text_more.setText(clientBookInfo.getIntro());
        // The listener runs after layout, when the intro's line layout is known, and may replace
        // the text with the result of TextViewUtil.adaptiveText.
        text_more.getViewTreeObserver().addOnGlobalLayoutListener(new OnTvGlobalLayoutListener());
        text_on.setVisibility(View.VISIBLE);
        // lzinfo "1" means finished: the finished label is shown and the update time hidden; any
        // other value shows the ongoing label and the time.
        if (clientBookInfo.getLzinfo().equals("1")) {
            tv_lianzai.setText(getString(R.string.is_over));

            update_time.setVisibility(View.GONE);
        } else {
            tv_lianzai.setText(getString(R.string.is_writing));
            update_time.setVisibility(View.VISIBLE);
        }


        // Fills the "all comments" label with the server's total; clientGetBookStatusSuccess later
        // overwrites it with the status total.
        allComment.setText(String.format(getResources().getString(R.string.all_comment), clientBookInfo.getTotal_comment()));
        rl_catalog.setVisibility(View.VISIBLE);
        // The VIP update time is preferred; the regular update time is used only when the VIP one
        // is empty.
        if (StringUtil.isEmpty(clientBookInfo.getLast_vipupdatetime())) {
            if (!StringUtil.isEmpty(clientBookInfo.getLast_updatetime())) {
                long l = StringUtils.stringConvertLong(clientBookInfo.getLast_updatetime());
                long millisTime = l * 1000;
                update_time.setText(TimeUtils.getTimeFormatText(new Date(millisTime)));
            }
        } else {
            // Values shorter than 13 characters are taken as seconds and multiplied by 1000,
            // longer ones as milliseconds; e.g. "86400" becomes 86,400,000 ms.
            if (clientBookInfo.getLast_vipupdatetime().length() < 13) {
                long l = StringUtils.stringConvertLong(clientBookInfo.getLast_vipupdatetime());
                long millisTime = l * 1000;
                update_time.setText(TimeUtils.getTimeFormatText(new Date(millisTime)));
            } else {
                long l = StringUtils.stringConvertLong(clientBookInfo.getLast_vipupdatetime());
                update_time.setText(TimeUtils.getTimeFormatText(new Date(l)));

            }
        }


        // The latest chapter title also prefers the VIP title over the regular one.
        if (StringUtil.isEmpty(clientBookInfo.getLast_vipupdatechptitle())) {
            mulu.setText(clientBookInfo.getLast_updatechptitle());
        } else {
            mulu.setText(clientBookInfo.getLast_vipupdatechptitle());
        }


        // Stats grid, action grid and top fan row are built only when the server sends content for
        // them, so they stay hidden otherwise.
        if (clientBookInfo.getShow_section() != null && clientBookInfo.getShow_section().size() > 0) {
            initFirstRecyclerview(clientBookInfo);
        }
        if (clientBookInfo.getAction_section() != null && clientBookInfo.getAction_section().size() > 0) {
            initSecondRecyclerview(clientBookInfo);
        }
        if (!StringUtil.isEmpty(clientBookInfo.getTop_fensigroupname())) {
            initFensi(clientBookInfo);
        }
        // Download and bottom controls become visible once either book info callback succeeds.
        book_detail_download_lt.setVisibility(View.VISIBLE);
        llBookController.setVisibility(View.VISIBLE);
    }

    /**
     * Answers only whether a non-empty cached copy exists under the same key as the share button;
     * any exception counts as no cache.
     */
    private boolean readLocaData() {
        try {

            Locale currentLannag = Tools.getCurrentLanguage(MyApplication.getMyApplication());
            String key = "clientbookinfo_" + bid;
            if (currentLannag.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                key = key + "_jianti";
            } else {
                key = key + "_fanti";

            }
            String read = ACache.get(MyApplication.getMyApplication()).getAsString(key);
            return !TextUtils.isEmpty(read);
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void GetBookInfoSuccess(BookEntity bookEntity, final int chapterID) {
        mBookEntity = bookEntity;
        // parseInt throws if SiteBookID is not numeric; this ID later names the chapter folder and
        // is used for shelf lookups and cloud adds.
        mBookEntity.getData().ID = Integer.parseInt(bookEntity.getData().getSiteBookID());

        book_detail_download_lt.setVisibility(View.VISIBLE);
        llBookController.setVisibility(View.VISIBLE);
        // Chapter id used by clickOnlineRead and passed to ReadActivity after a chapter download.
        this.ChapterID = chapterID;
    }

    /**
     * 推荐书籍
     *
     * @param recommendBook
     */
    @Override
    public void clientGetRecommendSuccess(RecommendBook recommendBook) {
        // Recommendations also make the "all comments" label visible, so it appears once this
        // callback has run.
        allComment.setVisibility(View.VISIBLE);
        floot.setVisibility(View.VISIBLE);
        recyclerview_horizontal_head.setVisibility(View.VISIBLE);
        adapter.setData(recommendBook.getData());
    }

    /**
     * 书籍状态 连载中。还是已完结。更新时间
     *
     * @param bookStatus
     */
    @Override
    public void clientGetBookStatusSuccess(BookStatus bookStatus) {
        // Status arrival ends the loading state and stores the status so a later
        // initFirstRecyclerview can merge it.
        dissmissLoading();
        this.bookStatus = bookStatus;
        if (bookStatus.getIswholesale() == 0) {
            tv_whoolesela.setVisibility(View.GONE);

        } else {
            tv_whoolesela.setVisibility(View.GONE);
        }
        // Stats entries are matched by flag: "click" takes total_hit, "comment" total_comment,
        // "fans" total_fensi and "zan" total_flower; entries with other flags keep their numbers.
        if (bookDetailFirstAdapter != null && bookDetailFirstAdapter.getData() != null) {
            List<ClientBookInfo.ShowSectionBean> data = bookDetailFirstAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getFlag().equals("click")) {
                    data.get(i).setNumber(bookStatus.getTotal_hit());
                } else if (data.get(i).getFlag().equals("comment")) {
                    // total_comment is a string and goes through Long.parseLong, which throws if
                    // it is not numeric.
                    data.get(i).setNumber(Long.parseLong(bookStatus.getTotal_comment()));
                } else if (data.get(i).getFlag().equals("fans")) {
                    data.get(i).setNumber(bookStatus.getTotal_fensi());
                } else if (data.get(i).getFlag().equals("zan")) {
                    data.get(i).setNumber(bookStatus.getTotal_flower());
                }
            }
            bookDetailFirstAdapter.setData(data);
        }
        // Status repeats the finished or ongoing rule from clientGetBookInfoSuccess, so the later
        // response decides the label.
        if (tv_lianzai != null) {
            if (bookStatus.getLzinfo().equals("1")) {
                tv_lianzai.setText(getString(R.string.is_over));

                update_time.setVisibility(View.GONE);
            } else {
                tv_lianzai.setText(getString(R.string.is_writing));
                update_time.setVisibility(View.VISIBLE);

            }
        }
        if (!StringUtil.isEmpty(bookStatus.getLastupdatechptitle())) {
            if (mulu != null)
                mulu.setText(bookStatus.getLastupdatechptitle());
        }
        if (allComment != null)
            allComment.setText(String.format(getResources().getString(R.string.all_comment), bookStatus.getTotal_comment()));
        // Here the update time is always taken as seconds, without the 13-character rule used for
        // book info.
        if (!StringUtil.isEmpty(bookStatus.getLastupdatetime())) {
            long l = StringUtils.stringConvertLong(bookStatus.getLastupdatetime());
            long millisTime = l * 1000;
            if (update_time != null)
                update_time.setText(TimeUtils.getTimeFormatText(new Date(millisTime)));
        }

        // A free window shows the remaining time and limits the book name to one line with an
        // ellipsis so both fit.
        if (bookStatus.isIsFree()) {
            tv_remainding_time.setVisibility(View.VISIBLE);
            tv_book_name.setLines(1);
            tv_book_name.setEllipsize(TextUtils.TruncateAt.END);
            // A pull to refresh replaces the running timer; onDestroy cancels it.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // end holds remaining seconds; the timer ticks once per second until it reaches zero,
            // e.g. end 90 runs for 90,000 ms.
            countDownTimer = new CountDownTimer(bookStatus.getEnd() * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tv_remainding_time.setText(String.format(getResources().getString(R.string.free), TimeUtils.convertRemainingTime(millisUntilFinished)));
                    // Writes the remaining seconds back into the status, e.g. 45,900 ms left
                    // stores 45.
                    bookStatus.setEnd(Integer.parseInt("" + millisUntilFinished / 1000));

                }

                @Override
                public void onFinish() {
                    // At the end the label shows the zero-time text without the free prefix.
                    tv_remainding_time.setText(TimeUtils.convertRemainingTime(0));

                }
            };
            countDownTimer.start();
        }


    }

    @Override
    public void clientGetAuthorOtherBookSuccess(AuthorOtherBook authorOtherBook) {
        // An empty or missing list leaves the section hidden; otherwise a new adapter and layout
        // manager are set each time.
        if (authorOtherBook.getData() != null && authorOtherBook.getData().size() > 0) {
            auther_other_text.setVisibility(View.VISIBLE);
            auther_other_recy.setVisibility(View.VISIBLE);
            authorOtherBookAdapter = new AuthorOtherBookAdapter(this, authorOtherBook.getData());
            auther_other_recy.setNestedScrollingEnabled(false);
            auther_other_recy.setLayoutManager(new LinearLayoutManager(BookDeatailActivity.this));

            auther_other_recy.setAdapter(authorOtherBookAdapter);
        }
    }

    @Override
    public void clientGetBookCommentSuccess(BookComment bookComment) {

        // A non-empty list replaces the adapter data and shows the comment header, list and
        // footer.
        if (bookComment.getCommentList() != null && bookComment.getCommentList().size() > 0) {
            comment_head.setVisibility(View.VISIBLE);


            comment_floot.setVisibility(View.VISIBLE);
            this.comment.setVisibility(View.VISIBLE);
            comment_data = bookComment.getCommentList();
            commentAdapter.setData(comment_data);
        }
        // An empty list shows the header with the no-data view; a non-empty one hides the no-data
        // view again.
        if (bookComment.getCommentList() != null && bookComment.getCommentList().size() == 0) {
            comment_head.setVisibility(View.VISIBLE);
            comment_nodata.setVisibility(View.VISIBLE);
        } else {
            comment_nodata.setVisibility(View.GONE);
        }
        // A missing list is treated like an empty one.
        if (bookComment.getCommentList() == null) {
            comment_head.setVisibility(
                    View.VISIBLE);
            comment_nodata.setVisibility(View.VISIBLE);
        }
        // Notices are only replaced when the server sends some, so an empty response keeps the
        // previous notices.
        if (bookComment.getGonggaoList() != null && bookComment.getGonggaoList().size() > 0) {
            notice.setVisibility(View.VISIBLE);

            notice_data = bookComment.getGonggaoList();
            noticeAdapter.setData(notice_data);
        }
    }

    @Override
    public void downloadchapterlistSuccess(ChapterEntity chapterEntity, MessageEntity messageEntity) {


        // A returned chapter is saved to disk and the database before the reader opens; without
        // one, a server message is shown if present, otherwise the reader opens anyway.
        if (chapterEntity != null) {

            // The chapter ID is copied from Chapter_ID so the file name and the database row
            // agree.
            chapterEntity.ID = chapterEntity.Chapter_ID;
            String path = Book_PATH + mBookEntity.getData().ID;
            Log.e("获取到章节信息", chapterEntity.toString());
            String fileName = chapterEntity.ID + ".sht";


            ByteArrayInputStream bis = null;
            try {
                // Chapter content arrives Base64 encoded; a decoding failure returns without
                // saving or opening anything.
                byte[] bytes = Base64.decode(chapterEntity.Content);
                bis = new ByteArrayInputStream(bytes);
            } catch (Exception e) {
                return;
            }


            FileUtils fileUtils = new FileUtils();
            // Saved as "<chapter ID>.sht" under the book's folder, e.g. book ID 1234 and chapter
            // 56 give folder "book/1234" and file "56.sht"; a null result stops here.
            String s = fileUtils.WriteFile(path, fileName, bis);

            if (s == null) {
                return;

            }
            // Saving the first chapter also writes the book and its shelf entry, so reading a book
            // adds it to the local shelf.
            DbSeeionHelper.getInstance().insertChapterEntityToDB(chapterEntity);
            DbSeeionHelper.getInstance().insertBookEntityToDB(mBookEntity);
            DbSeeionHelper.getInstance().insertBookShelfToDB(mBookEntity);

            List<BookShelf> bookShelf = DbSeeionHelper.getInstance().getBookShelf(mBookEntity.getData().ID);
            if (bookShelf != null && bookShelf.size() > 0) {

                ReadActivity.startActivity(BookDeatailActivity.this, bid, "" + ChapterID, false);
            } else {
                ReadActivity.startActivity(BookDeatailActivity.this, bid, "" + ChapterID, false);
            }
        } else {
            // A server message takes priority; only without one does the reader open.
            if (messageEntity != null && messageEntity.message != null) {
                ToastUtils.showShortToast(MyApplication.getMyApplication(), messageEntity.message);

            } else {
                ReadActivity.startActivity(BookDeatailActivity.this, bid, "" + ChapterID, false);
            }
        }
    }

    /**
     * 发送点赞完成更新recyclerview
     */
    private void updateRecreOne(SendZanSuccess sendZanSuccess) {
        // Only the "zan" entry changes, set to the flower count the server returned; a count that
        // does not parse leaves the old number.
        if (bookDetailFirstAdapter != null && bookDetailFirstAdapter.getData() != null) {
            List<ClientBookInfo.ShowSectionBean> data = bookDetailFirstAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getFlag().equals("zan")) {
                    try {
                        data.get(i).setNumber(Integer.parseInt(sendZanSuccess.getFlowernum()));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            bookDetailFirstAdapter.setData(data);
        }
    }

    /**
     * 赠送鲜花成功
     *
     * @param sendZanSuccess
     */
    @Override
    public void sendZanSuccess(SendZanSuccess sendZanSuccess) {
        // Updates the count before the success toast.
        updateRecreOne(sendZanSuccess);
        CustomToast.showToast(getApplicationContext(), getString(R.string.sendzan_success), R.drawable.ic_tk_zan);

    }

    @Override
    protected void onDestroy() {
        // Releases the bus subscriptions, closes the custom toast and stops the countdown so no
        // tick touches views after destruction.
        super.onDestroy();
        mRxBusDisposables.clear();
        CustomToast.dissmiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 赠送鲜花失败
     */
    @Override
    public void sendZanError() {
            CustomToast.showToast(getApplicationContext(),getString(R.string.zan_error), R.drawable.ic_tk_cry);
    }


    private void initSecondRecyclerview(final ClientBookInfo clientBookInfo) {
        // Span count equals the number of actions, so all actions share one row.
        bookDetailSecondAdapter = new BookDetailSecondAdapter(this, clientBookInfo.getAction_section());
        second_recycler.setLayoutManager(new NoScrollGridLayoutManager(this, clientBookInfo.getAction_section().size()));

        second_recycler.setAdapter(bookDetailSecondAdapter);
        second_recycler.setVisibility(View.VISIBLE);
        bookDetailSecondAdapter.setClickListener(new BookDetailSecondAdapter.ClickListener() {
            @Override
            public void onItemClick(String type, String url, String flag, String shareurl) {
                // Download runs the same path as the bottom download button; a "sendzan" flag on
                // any other type sends a zan with arguments "12" and "1" and stops there.
                if (type.equals("download")) {
                    clickDownalod();
                } else {
                    if (flag.equals("sendzan")) {
                        mPresenter.sendZan(bid, "12", "1");
                        return;
                    }
                }
                // Window actions open a dialog: "share" builds a new share dialog each time, any
                // other flag is passed to initDialog as both text and flag; "web" actions do
                // nothing.
                if (type.equals("window")) {
                    if (flag.equals("share")) {
                        EventTool.pointCount("share_fengmian2");
                        new BookDetailDialog(BookDeatailActivity.this, R.style.dialog1, "" + bid, clientBookInfo, "share", "share", new BookDetailDialog.CallBack() {

                            @Override
                            public void showLoadding() {
                                //检测网络

                                if (NetWorkUtils.isNetworkConnected(BookDeatailActivity.this)) {

                                    showLoadView(0);

                                } else {
                                    showContextView();
                                    ToastUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.error_page_not_internet));
                                }
                            }

                            @Override
                            public void dissmissLoadding() {
                                showContextView();

                            }
                        }).show();
                    } else {
                        Log.e("flag", flag);
                        // The flag doubles as the dialog's text argument.
                        initDialog(clientBookInfo, flag, flag);
                    }
                } else if (type.equals("web")) {
                }
            }
        });
    }

    private void initDialog(ClientBookInfo clientBookInfo, String flag, String s) {
        // Builds a fresh dialog for each click; its loading callbacks show the loading view only
        // when a network is available.
        new BookDetailDialog(BookDeatailActivity.this, R.style.dialog1, "" + bid, clientBookInfo, s, flag, new BookDetailDialog.CallBack() {

            @Override
            public void showLoadding() {
                //检测网络

                if (NetWorkUtils.isNetworkConnected(BookDeatailActivity.this)) {
                    showLoadView(0);

                } else {
                    showContextView();
                    ToastUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.error_page_not_internet));
                }
            }

            @Override
            public void dissmissLoadding() {
                showContextView();
            }
        }).show();
    }

    /**
     * 初始化粉丝排行
     *
     * @param clientBookInfo
     */
    private void initFensi(final ClientBookInfo clientBookInfo) {
        // Fills the top fan row: nickname, group name followed by ": ", and a round avatar.
        fansi = (TextView) findViewById(R.id.fansi);
        fensi_level = (TextView) findViewById(R.id.fensi_level);
        fensi_image = (ImageView) findViewById(R.id.fan_image);
        fansi.setText(clientBookInfo.getTop_fensinickname());
        fensi_level.setText(clientBookInfo.getTop_fensigroupname() + ": ");
        GlideUtils.getInstance().loadOvalImage(clientBookInfo.getTop_fensifaceurl(), fensi_image);


        rl_fans.setVisibility(View.VISIBLE);
        // Tapping the row opens the fans page with "{bid}" replaced by this book's id.
        rl_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.openBroActivity(BookDeatailActivity.this, Constant.FANS_URL.replace("{bid}", bid));
            }
        });
    }


    /**
     * 初始化第一个recyclerview
     *
     * @param clientBookInfo book
     */
    private void initFirstRecyclerview(final ClientBookInfo clientBookInfo) {
        // The adapter and its span count are fixed by the first call; later calls, such as after a
        // refresh, keep the first sections and only re-merge status numbers.
        if (bookDetailFirstAdapter == null) {
            bookDetailFirstAdapter = new BookDetailFirstAdapter(this, clientBookInfo.getShow_section());
            first_recycler.setLayoutManager(new NoScrollGridLayoutManager(this, clientBookInfo.getShow_section().size()));

            first_recycler.setAdapter(bookDetailFirstAdapter);
        }

        // bookStatus is non-null here only when the status arrived before the book info; otherwise
        // clientGetBookStatusSuccess merges the numbers later.
        if (bookStatus != null && bookDetailFirstAdapter != null && bookDetailFirstAdapter.getData() != null) {
            List<ClientBookInfo.ShowSectionBean> data = bookDetailFirstAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getFlag().equals("click")) {
                    data.get(i).setNumber(bookStatus.getTotal_hit());
                } else if (data.get(i).getFlag().equals("comment")) {
                    data.get(i).setNumber(Long.parseLong(bookStatus.getTotal_comment()));
                } else if (data.get(i).getFlag().equals("fans")) {
                    data.get(i).setNumber(bookStatus.getTotal_fensi());
                } else if (data.get(i).getFlag().equals("zan")) {
                    data.get(i).setNumber(bookStatus.getTotal_flower());
                }
            }
            bookDetailFirstAdapter.setData(data);
        }

        first_recycler.setVisibility(View.VISIBLE);
    }

    /**
     * Download needs a known id and a logged-in user; otherwise a toast or the login page is shown
     * instead.
     */
    private void clickDownalod() {
        EventTool.pointCount("bookdetail_download");
        if (bid == null) {
            Toast.makeText(MyApplication.getMyApplication(), "数据错误,请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        MyApplication mApp = MyApplication.getMyApplication();
        // A user counts as logged in only with a non-null entity and a non-empty usercode.
        if (mApp.getUserEntity(mApp) == null || mApp.getUserEntity(mApp).usercode.length() == 0) {
            Tools.openBroActivity(this, Constant.PHONE_LOGIN);
            return;
        }
        // The order request decides which download options to offer; getBookOrderSucess or
        // getBookOrderErro follows.
        showLoadView(0);
        mPresenter.getOrderInfo(bid);


    }

    @Override
    public void getBookOrderSucess(BookOrderEntity result) {
        // A null order leaves the screen as it is and shows no sheet.
        if (result != null) {
            //用户选择以什么方式下载的书籍
            showDownloadDialog(result);
        }
    }

    @Override
    public void getBookOrderErro() {
        // The error path switches back to content and shows a toast from the UI thread.
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                showContextView();
                Toast.makeText(MyApplication.getMyApplication(), "连接失败,请检查网络", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void clickOnlineRead() {
        EventTool.pointCount("onlineread");
        // A non-zero ChapterID means GetBookInfoSuccess has run, so mBookEntity is set.
        if (ChapterID != 0) {
            // A shelved book opens at the chapter stored on its shelf entry, passing true as
            // ReadActivity's last argument.
            List<BookShelf> bookShelf = DbSeeionHelper.getInstance().getBookShelf(mBookEntity.getData().ID);
            if (bookShelf != null && bookShelf.size() > 0) {
                ReadActivity.startActivity(BookDeatailActivity.this, bid, "" + bookShelf.get(0).getChapterid(), true);
            } else {
                // An unshelved book first downloads the chapter; downloadchapterlistSuccess then
                // saves it and opens the reader.
                showLoadView(0);
                mPresenter.downloadchapterlist(bid, "" + ChapterID);
            }


        } else if (mBookEntity == null) {
            // Without book info the reader opens directly and fetches by itself.
            ReadActivity.startActivity(BookDeatailActivity.this, bid, "" + ChapterID, false);
        } else {
            // Book info is loaded but ChapterID is 0, so the chapter download is requested with
            // "0".
            showLoadView(0);
            mPresenter.downloadchapterlist(bid, "" + ChapterID);
        }


    }

    /**
     * Reports the view as covered unless it is fully on screen and no later sibling of it or of
     * any ancestor overlaps it.
     */
    public boolean isViewCovered(final View view) {
        Rect currentViewRect = new Rect();
        // The visible rectangle must match the measured size; a name scrolled halfway off the top
        // has a shorter visible height and counts as covered.
        boolean currentViewVisible = view.getGlobalVisibleRect(currentViewRect);
        boolean heightVisible = (currentViewRect.bottom - currentViewRect.top) >= view.getMeasuredHeight();
        boolean widthVisible = (currentViewRect.right - currentViewRect.left) >= view.getMeasuredWidth();
        boolean totalViewVisible = currentViewVisible && heightVisible && widthVisible;
        if (!totalViewVisible) return true; // view is not visible
        View currentView = view;
        // Check if this view is covered by some other view
        while (currentView.getParent() instanceof ViewGroup) {
            // A hidden ancestor hides the view, so it counts as covered.
            ViewGroup currentParent = (ViewGroup) currentView.getParent();
            if (currentParent.getVisibility() != View.VISIBLE) return true;  // view is covered
            // Only siblings after the view in child order are checked, since they draw on top of
            // it.
            int start = indexOfViewInParent(currentView, currentParent);
            for (int i = start + 1; i < currentParent.getChildCount(); i++) {
                Rect viewRect = new Rect();
                view.getGlobalVisibleRect(viewRect);
                View otherView = currentParent.getChildAt(i);
                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);
                if (Rect.intersects(viewRect, otherViewRect))
                    return true;
            }
            currentView = currentParent;
        }
        return false;
    }

    /**
     * Returns the child count when the view is not a child, so the caller's sibling loop checks
     * nothing.
     */
    private int indexOfViewInParent(View view, ViewGroup parent) {
        int index;
        for (index = 0; index < parent.getChildCount(); index++) {

            if (parent.getChildAt(index) == view) break;
        }
        return index;
    }


    /**
     * Each clientGetBookInfoSuccess registers a new instance, which runs once for that layout
     * pass.
     */
    private class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            String newContent;

            // Removed first so it runs only once; setText below would trigger another layout and
            // call it again.
            text_more.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // An empty result leaves the intro text as set.
            newContent = TextViewUtil.adaptiveText(text_more);

            if (!TextUtils.isEmpty(newContent)) {
                text_more.setText(newContent);
            }


        }

    }


    class BookDetailClick implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            // Several ids share this listener; unlisted ids do nothing.
            switch (v.getId()) {
                case R.id.book_detail_download_lt://下载
                    clickDownalod();
                    break;
                case R.id.book_detail_read_lt:
                    clickOnlineRead();
                    break;
                case R.id.book_detail_collection_lt:
                    clickCollection();
                    break;

                case R.id.text_on://展开
                    // A limit of 3 lines means collapsed: expanding lifts the limit and flips the
                    // label, collapsing sets 3 again.
                    if (text_more.getMaxLines() == 3) {
                        text_more.setMaxLines(Integer.MAX_VALUE);
                        text_on.setText(getResources().getText(R.string.close));
                    } else {
                        text_more.setMaxLines(3);
                        text_on.setText(getResources().getText(R.string.open));
                    }
                    break;
                case R.id.rl_catalog:
                    // The catalog opens in the in-app browser at HOST + "bookreader/" + bid +
                    // ".do?".
                    String url = Constant.HOST + "bookreader/" + bid + ".do?";
                    Tools.openBroActivity(BookDeatailActivity.this, url);

                    break;
                case R.id.go_comment:
                    // The title view's text is sent as the book name; before info loads it is
                    // whatever the layout holds.
                    String bookname = "";
                    try {
                        bookname = tv_book_name.getText().toString();
                    } catch (Exception e) {

                    }
                    Intent comment = new Intent(BookDeatailActivity.this, GoCommentActivity.class);
                    comment.putExtra("bid", bid);
                    comment.putExtra("bookname", bookname);
                    comment.putExtra("isbook", true);
                    startActivity(comment);

                    break;
                case R.id.tv_allcomment:
                case R.id.folttor:
                    String bookname3 = "";
                    try {
                        bookname3 = tv_book_name.getText().toString();
                    } catch (Exception e) {

                    }
                    Intent allComment = new Intent(BookDeatailActivity.this, AllCommentActivity.class);
                    allComment.putExtra("bookname", bookname3);
                    allComment.putExtra("bid", bid);
                    startActivity(allComment);
                    break;
                // Retry repeats the initial requests; the error page is hidden only when
                // clientGetBookInfoSuccess gets data.
                case R.id.bookdetail_error:
                    mPresenter.getBookInfo(bid, false);
                    mPresenter.clientGetBookInfo(bid, false);
                    mPresenter.clientGetRecommendBook(bid);
                    mPresenter.clientGetBookStatus(bid);
                    mPresenter.clientGetBookComment(bid, false);
                    mPresenter.clientGetAuthorOtherBook(bid);

                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 100 with "isFav" tells the caller whether the book is on the local shelf.
        List<BookShelf> bookShelf = DbSeeionHelper.getInstance().getBookShelf(Integer.valueOf(bid));
        Intent intent = new Intent();
        if (bookShelf.size() > 0) {
            intent.putExtra("isFav", true);
            setResult(100, intent);
        } else {
            intent.putExtra("isFav", false);
            setResult(100, intent);
        }
        super.onBackPressed();
    }

    /**
     * The sheet's choices lead to a queued download (free or paid) or to the payment page; the
     * handler carries the flow between the UI and a worker thread.
     */
    private void showDownloadDialog(final BookOrderEntity bookOrderEntity) {
        Log.e("BookOrderEntity", bookOrderEntity.toString());
        // Handler() binds to the calling thread's looper, so messages return to the thread that
        // first called this method.
        if (mHandler == null) {
            mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_SHOW_PROGRESS:
                            showLoadView(0);
                            break;
                        case MSG_DISMISS_PROGRESS:
                            showContextView();
                            break;
                        case MSG_GET_FROM_WEB: {
                            // arg1 carries the free choice: sheet position 0 sends 1, position 1
                            // sends 0.
                            final boolean bKeyFreeDownload = msg.arg1 > 0;
                            // The worker thread posts its reply first, delayed 100 ms, then queues
                            // the book for download.
                            new Thread() {
                                @Override
                                public void run() {
                                    Message msgRet = mHandler.obtainMessage();
                                    Bundle retVal = new Bundle();
                                    retVal.putBoolean("result", false);
                                    msgRet.what = MSG_RETURN_FROM_WEB;
                                    msgRet.obj = retVal;
                                    mHandler.sendMessageDelayed(msgRet, 100);



                                    // Uses mBookEntity, so GetBookInfoSuccess must have run before
                                    // a download choice is made.
                                    DbSeeionHelper.getInstance().addToDownloadDb(mBookEntity, bKeyFreeDownload, 0);

                                }
                            }.start();
                            break;

                        }


                        // The reply ends the loading state and shows the "added to download queue"
                        // toast; the reader opens only when the result flag is true.
                        case MSG_RETURN_FROM_WEB: {
                            showContextView();
                            Toast.makeText(MyApplication.getMyApplication(), getResources().getString(R.string.download_added), Toast.LENGTH_SHORT).show();//已添加到下载队列
                            Bundle retVal = (Bundle) msg.obj;
                            boolean bRet = retVal.getBoolean("result");

                            if (bRet) {
                                ReadActivity.startActivity(BookDeatailActivity.this, bid, "", true);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
        }
        // The order request's loading view is closed before the sheet appears.
        dissmissLoading();

        // The sheet is rebuilt for each order, so prices and the balance check stay current.
        downloadDialog = null;
        if (downloadDialog == null) {
            if (downloadDialog == null) {
                String[] buttonNames;
                // Free and paid orders both offer three choices; a paid order shows its
                // need_total_money in the second label.
                if (bookOrderEntity.isFree()) {
                    buttonNames = new String[]{
                            getString(R.string.order_all_free),
                            getString(R.string.order_all),
                            getString(R.string.order_all_money_no)
                    };
                } else {
                    buttonNames = new String[]{
                            getString(R.string.order_all_free),
                            String.format(getString(R.string.order_all2), "" + bookOrderEntity.getNeed_total_money()),
                            getString(R.string.order_all_money_no)
                    };
                }
                // No cancel label is passed, only the three choices.
                downloadDialog = new CommonActionSheetDialog(this, buttonNames, null);
                downloadDialog.isTitleShow(false);
                downloadDialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final Message msg;
                        // Position 0 queues a free download, 1 queues a paid one unless the
                        // balance is insufficient, 2 opens the payment page.
                        switch (position) {
                            case 0:
                                msg = mHandler.obtainMessage();
                                msg.what = MSG_GET_FROM_WEB;
                                // Progress is shown first; the handler processes messages in
                                // order, so the loading view appears before the download starts.
                                mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
                                msg.arg1 = 1;
                                mHandler.sendMessage(msg);
                                break;
                            case 1:

                                if (bookOrderEntity.isInsufficient()) {
                                    Toast.makeText(MyApplication.getMyApplication(),getResources().getString(R.string.order_charge_money), Toast.LENGTH_SHORT).show();
                                } else {
                                    msg = mHandler.obtainMessage();
                                    msg.what = MSG_GET_FROM_WEB;
                                    mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
                                    msg.arg1 = 0;
                                    mHandler.sendMessage(msg);
                                }
                                break;

                            case 2:
                                EventTool.pointCount("bookdetail_pay");
                                Tools.openBroActivity(BookDeatailActivity.this, Constant.PAY_URL);
                                break;
                        }
                        // The sheet closes after any choice, including the insufficient-balance
                        // toast.
                        downloadDialog.dismiss();
                    }
                });

            }
        }
        downloadDialog.show();

    }

    /**
     * 点击收藏处理的方法
     */
    private void clickCollection() {

        // A book already on the local shelf only shows a toast; otherwise login and a valid id are
        // required before the presenter is asked.
        List<BookShelf> bookShelf = DbSeeionHelper.getInstance().getBookShelf(Integer.valueOf(bid));
        if (bookShelf != null && bookShelf.size() > 0) {


            Toast.makeText(MyApplication.getMyApplication(), MyApplication.getMyApplication().getString(R.string.book_detail_collcetioned), Toast.LENGTH_SHORT).show();
            return;
        }


        MyApplication mApp = MyApplication.getMyApplication();
        if (mApp.getUserEntity(mApp) == null || mApp.getUserEntity(mApp).usercode.length() == 0) {
            Tools.openBroActivity(this, Constant.PHONE_LOGIN);
            return;
        }

        if (bid == null) {
            Toast.makeText(mApp, "数据错误,请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The result comes back through collectionResult.
        mPresenter.getCollcetion(bid);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen refreshes the shelf icon and label, since another screen may
        // have changed the shelf.
        List<BookShelf> bookShelf = DbSeeionHelper.getInstance().getBookShelf(Integer.valueOf(bid));
        if (bookShelf != null && bookShelf.size() > 0) {
            collectionImageView.setOnClickListener(null);
            collectionImageView.setImageResource(R.drawable.ic_fm_shujia_pink);
            collection_text.setTextColor(getResources().getColor(R.color.new_theme_color));
            collection_text.setText(getString(R.string.ready_collection1));
        } else {
            collectionImageView.setImageResource(R.drawable.ic_fm_shujia_black);
            collection_text.setText(getString(R.string.book_detail_collection1));
            collection_text.setTextColor(Color.parseColor("#767676"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same refresh as onRestart, wrapped so a bad id or lookup error does not break resuming.
        try {
            List<BookShelf> bookShelf = DbSeeionHelper.getInstance().getBookShelf(Integer.valueOf(bid));
            if (bookShelf != null && bookShelf.size() > 0) {
                collectionImageView.setOnClickListener(null);
                collectionImageView.setImageResource(R.drawable.ic_fm_shujia_pink);
                collection_text.setTextColor(getResources().getColor(R.color.new_theme_color));
                collection_text.setText(getString(R.string.ready_collection1));
            } else {
                collectionImageView.setImageResource(R.drawable.ic_fm_shujia_black);
                collection_text.setText(getString(R.string.book_detail_collection1));
                collection_text.setTextColor(Color.parseColor("#767676"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void collectionResult(boolean isSuccess, String chaID) {
        Log.e("收藏成功", "" + chaID);
        // Without book info nothing is stored; isSuccess is not checked.
        if (mBookEntity == null) {
            return;
        }
        try {
            // Stores the shelf entry locally, then requests the chapter list by site book ID and
            // the cloud add by numeric ID.
            DbSeeionHelper.getInstance().insertBookShelfToDB(mBookEntity);
            mPresenter.downloadChpList("" + mBookEntity.getData().getSiteBookID());
            mPresenter.cloudAddBook(mBookEntity.getData().ID);
            // The lookup uses bid while the insert used the entity ID, so the success branch
            // depends on both naming the same book.
            List<BookShelf> bookShelf = DbSeeionHelper.getInstance().getBookShelf(Integer.valueOf(bid));
            if (bookShelf != null && bookShelf.size() > 0) {

                Toast.makeText(MyApplication.getMyApplication(), MyApplication.getMyApplication().getString(R.string.reading_add_favorite_success), Toast.LENGTH_LONG).show();
                collectionImageView.setOnClickListener(null);
                collectionImageView.setImageResource(R.drawable.ic_fm_shujia_pink);
                collection_text.setTextColor(getResources().getColor(R.color.new_theme_color));
                collection_text.setText(getString(R.string.ready_collection1));

            } else {
                collectionImageView.setImageResource(R.drawable.ic_fm_shujia_black);
                collection_text.setText(getString(R.string.book_detail_collection1));
                collection_text.setTextColor(Color.parseColor("#767676"));
            }
        } catch (Exception e) {


        }
    }


}
