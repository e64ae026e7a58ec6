/*
 * Shows a book's comments, identified by the "bid" intent extra, in a paged RecyclerView. A header
 * offers two sort buttons (empty order or "zan_amount") and two tabs (type 0 or -1). Every load
 * goes through mPresenter.getAllComment(bid, page, type, order). The result comes back to
 * getAllCommentSuccess, which appends to listBeans and records paging, or to fiald on failure. A
 * tab or sort change, a pull-to-refresh or a CommentSuccess event rebuilds the adapter and header
 * through initRecycler and reloads page 1; sparseArray switches between the list and an error
 * view.
 */
package com.privatra.dny01.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.entity.AllComment;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.adapter.AllCommentAdapter;
import com.privatra.dny01.ui.presenter.CommentPresenter;
import com.privatra.dny01.ui.view.CommentContact;
import com.privatra.dny01.utils.NetWorkUtils;
import com.privatra.dny01.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllCommentActivity extends BaseActivity<CommentPresenter> implements CommentContact.CommentContactView, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private TextView top_title;
    private RecyclerView recycler_allcomment;
    private AllCommentAdapter allCommentAdapter;
    private List<AllComment.ListBean> listBeans;
    private RelativeLayout top_back;
    private LinearLayout go_comment;
    private SwipeRefreshLayout mContentSwipeLayout;
    /**
     * Set from every successful response; onLoadMoreRequested reads the page count from comment_a
     * instead.
     */
    private int totalPage;//总的页数
    String bid;
    /**
     * Sent to the server as a string through type + "". getData sets it to 0 at start because
     * goall is never cleared here; the second header tab sets it to -1.
     */
    private int type = -1; //一级评论或者全部评论，0代表一级评论
    private boolean goall = true;
    /**
     * Last successful response, read by onLoadMoreRequested to decide whether another page exists.
     */
    private AllComment comment_a;
    /**
     * Set to false when the second tab is chosen and true for the first; initHeadView reads it to
     * restyle a freshly inflated header.
     */
    private boolean isone=true;
    /**
     * Page number reported by the last response; the next load-more request asks for curPage + 1.
     */
    private int curPage = 1;
    /**
     * Key 0 holds the RecyclerView and key 1 the inflated error view; the code always shows one
     * and hides the other.
     */
    SparseArray<View> sparseArray = new SparseArray<>();
    //顶部headView
    private View headView;
    private TextView book;
    private TextView cartoon;
    private TextView text_one;
    private TextView text_two;
    private View view_one;
    private View view_two;
    /**
     * Empty means default ordering and "zan_amount" means ordering by likes; passed as the fourth
     * argument of every request.
     */
    private String order = "";
    /**
     * Mirrors order so a rebuilt header highlights the matching sort button.
     */
    private boolean sortByLikes = false;

    @Override
    protected int getLayoutId() {
        return R.layout.all_comment_activity;
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected CommentPresenter initPresenter() {
        return new CommentPresenter();
    }

    @Override
    protected void configViews() {
        ImmersionBar.setTitleBar(this, getView(R.id.top_nav));
        top_back = findViewById(R.id.top_back);
        top_title = findViewById(R.id.top_title);
        go_comment = findViewById(R.id.go_comment);
        mContentSwipeLayout = findViewById(R.id.refresh);
        // Paired with the unregister in onDestroy so CommentSuccess events reach this instance
        // only while it lives.
        EventBus.getDefault().register(this);
        go_comment.setOnClickListener(this);
        recycler_allcomment = findViewById(R.id.recycler_allcomment);
        initRecycler();
        // A ViewStub removes itself from its parent when inflated, so this runs once here and the
        // inflated view is kept in sparseArray; getData depends on this and on top_title, so
        // configViews must run before initData.
        View viewById = findViewById(R.id.base_loading_error_viewstub_a);
        View inflate = ((ViewStub) viewById).inflate();

        sparseArray.put(0, recycler_allcomment);
        sparseArray.put(1, inflate);
        sparseArray.get(1).setVisibility(View.GONE);
        // The spinner stays on until the first response: getAllCommentSuccess clears it after 500
        // ms and fiald clears it at once.
        mContentSwipeLayout.setRefreshing(true);

    }

    /**
     * This builds a new list, a new adapter and a new header each time. It is called whenever the
     * tab or sort changes, so any state the header reads (sortByLikes, isone) must be set before the
     * call. Otherwise the rebuilt header shows the old selection.
     */
    private void initRecycler() {
        // A new list is created on each call, so the adapter and this field always share the same
        // list; a clear() right after initRecycler empties only the new, already empty list.
        listBeans = new ArrayList<>();
        allCommentAdapter = new AllCommentAdapter(R.layout.comment_item, listBeans, this);
        // Fail and end both map to R.id.loadding_done, so a failed page and the last page show the
        // same view.
        allCommentAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.loading;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.loadding;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.loadding_done;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.loadding_done;
            }
        });
        recycler_allcomment.setLayoutManager(new LinearLayoutManager(this));
        recycler_allcomment.setAdapter(allCommentAdapter);
        initHeadView();
        allCommentAdapter.addHeaderView(headView);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mContentSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // The listener is replaced on every rebuild and always captures the current type and order
        // fields.
        mContentSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With a connection the list is rebuilt and page 1 is requested with the current
                // tab and sort.
                if (NetWorkUtils.isNetworkConnected(MyApplication.getMyApplication())) {
                    initRecycler();
                    listBeans.clear();
                    mPresenter.getAllComment(bid, "1", type+"", order);

                } else {
                    // Offline with comments already shown, the list stays and only a toast
                    // appears; offline with nothing shown, the error view replaces the list.
                    if (allCommentAdapter.getData().size() > 0) {
                        mContentSwipeLayout.setRefreshing(false);
                        ToastUtils.showShortToast(MyApplication.getMyApplication(), "暂无网络,联网后重试！");
                        return;
                    }
                    sparseArray.get(0).setVisibility(View.GONE);
                    sparseArray.get(1).setVisibility(View.VISIBLE);
                    ((TextView) sparseArray.get(1).findViewById(R.id.errror_describe)).setText("暂时没有网络,请检查网络后刷新！");
                    mContentSwipeLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initHeadView() {
        headView = View.inflate(this, R.layout.all_comment_header, null);
        book = headView.findViewById(R.id.book);
        cartoon = (TextView) headView.findViewById(R.id.cartoon);
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                book.setTextColor(Color.parseColor("#e7161a"));
                cartoon.setTextColor(Color.parseColor("#666666"));
                book.setBackground(getResources().getDrawable(R.drawable.comment_select_left));
                cartoon.setBackground(getResources().getDrawable(R.drawable.comment_select_two));
                // Default ordering is already active, so no reload is needed and the spinner is
                // only stopped.
                if (order.equals("")){
                    mContentSwipeLayout.setRefreshing(false);
                }else {
                    sortByLikes = false;
                    listBeans.clear();
                    mContentSwipeLayout.setRefreshing(true);
                    order ="";
                    initRecycler();
                    mPresenter.getAllComment(bid, "1", type + "", order);
                }
            }
        });
        cartoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentSwipeLayout.setRefreshing(true);
                cartoon.setTextColor(Color.parseColor("#e7161a"));
                book.setTextColor(Color.parseColor("#666666"));
                book.setBackground(getResources().getDrawable(R.drawable.comment_select_unsel));
                cartoon.setBackground(getResources().getDrawable(R.drawable.comment_two_select));
                // Switching from the default sort to "zan_amount" reloads from page 1. sortByLikes is
                // set first so the rebuilt header keeps this button highlighted.
                if (order.equals("")){
                    sortByLikes = true;
                    listBeans.clear();
                    order ="zan_amount";
                    initRecycler();
                    mPresenter.getAllComment(bid, "1", type + "", order);
                }else {
                    // The likes ordering is already active, so the spinner set at the top of this
                    // handler is turned off again.
                    mContentSwipeLayout.setRefreshing(false);
                }
            }
        });
        // The colors are reapplied from sortByLikes because initRecycler inflates a fresh header on
        // every reload.
        if (!sortByLikes){
            book.setTextColor(Color.parseColor("#e7161a"));
            cartoon.setTextColor(Color.parseColor("#666666"));
            book.setBackground(getResources().getDrawable(R.drawable.comment_select_left));
            cartoon.setBackground(getResources().getDrawable(R.drawable.comment_select_two));
        }else {
            cartoon.setTextColor(Color.parseColor("#e7161a"));
            book.setTextColor(Color.parseColor("#666666"));
            book.setBackground(getResources().getDrawable(R.drawable.comment_select_unsel));
            cartoon.setBackground(getResources().getDrawable(R.drawable.comment_two_select));
        }


        LinearLayout layout = (LinearLayout) headView.findViewById(R.id.two);
        LinearLayout layout1 = (LinearLayout) headView.findViewById(R.id.one);

        text_one = headView.findViewById(R.id.text_one);
        text_two = headView.findViewById(R.id.text_two);
        view_one = headView.findViewById(R.id.view_one);
        view_two = headView.findViewById(R.id.view_two);
        // The second tab selects type -1 and sets isone to false before initRecycler, so the new
        // header keeps this tab bold. Clicking it again while type is already -1 only stops the
        // spinner.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentSwipeLayout.setRefreshing(true);
                text_one.setTypeface(Typeface.DEFAULT);
                text_one.setTextColor(Color.parseColor("#222222"));
                view_one.setBackgroundColor(Color.parseColor("#ffffff"));
                view_two.setBackgroundColor(Color.parseColor("#e7161a"));
                text_two.setTextColor(Color.parseColor("#e7161a"));
                text_two.setTypeface(Typeface.DEFAULT_BOLD);
                if (type != -1) {
                    type = -1;
                    listBeans.clear();
                    allCommentAdapter.notifyDataSetChanged();
                    allCommentAdapter.loadMoreComplete();
                    mPresenter.getAllComment(bid, "1", type + "", order);
                    isone = false;
                    initRecycler();
                }else {
                    mContentSwipeLayout.setRefreshing(false);
                }
            }
        });
        // The first tab selects type 0 and sets isone to true; a repeat click while type is 0 only
        // stops the spinner.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentSwipeLayout.setRefreshing(true);
                text_two.setTypeface(Typeface.DEFAULT);
                text_two.setTextColor(Color.parseColor("#222222"));
                view_two.setBackgroundColor(Color.parseColor("#ffffff"));
                view_one.setBackgroundColor(Color.parseColor("#e7161a"));
                text_one.setTextColor(Color.parseColor("#e7161a"));
                text_one.setTypeface(Typeface.DEFAULT_BOLD);
                if (type != 0) {
                    type = 0;
                    listBeans.clear();
                    allCommentAdapter.notifyDataSetChanged();
                    allCommentAdapter.loadMoreComplete();
                    mPresenter.getAllComment(bid, "1", type + "", order);
                    isone = true;
                    initRecycler();
                }else {
                    mContentSwipeLayout.setRefreshing(false);
                }


            }
        });

        // Only the second-tab case is restyled here; when isone is true the header keeps the
        // styling from its layout file.
        if (!isone){
            text_one.setTypeface(Typeface.DEFAULT);
            text_one.setTextColor(Color.parseColor("#222222"));
            view_one.setBackgroundColor(Color.parseColor("#ffffff"));
            view_two.setBackgroundColor(Color.parseColor("#e7161a"));
            text_two.setTextColor(Color.parseColor("#e7161a"));
            text_two.setTypeface(Typeface.DEFAULT_BOLD);
        }

    }

    /**
     * Fires after a comment is posted and always reloads page 1 with type 0; both branches rebuild
     * the adapter before requesting. The styles set just below apply to the header being replaced,
     * and the new header is styled from isone and sortByLikes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusRestartActivityMessage(Event.CommentSuccess commentSuccess) {
        listBeans.clear();
        text_one.setTypeface(Typeface.DEFAULT);
        text_one.setTextColor(Color.parseColor("#222222"));
        view_one.setBackgroundColor(Color.parseColor("#ffffff"));
        view_two.setBackgroundColor(Color.parseColor("#e7161a"));
        text_two.setTextColor(Color.parseColor("#e7161a"));
        text_two.setTypeface(Typeface.DEFAULT_BOLD);
        if (type != 0) {
            type = 0;
            listBeans.clear();
            allCommentAdapter.notifyDataSetChanged();
            initRecycler();
            mPresenter.getAllComment(bid, "1", type + "", order);
        } else {
            initRecycler();
            mPresenter.getAllComment(bid, "1", type + "", order);
        }

    }


    @Override
    public void getAllCommentSuccess(AllComment allComment_a) {
        // The spinner stays visible for 500 ms after the response, whatever the outcome below.
        mContentSwipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContentSwipeLayout.setRefreshing(false);
            }
        }, 500);

        // A null response is treated like a lost connection and shows the error view instead of
        // the list.
        if (allComment_a == null) {
            sparseArray.get(0).setVisibility(View.GONE);
            sparseArray.get(1).setVisibility(View.VISIBLE);
            ((TextView) sparseArray.get(1).findViewById(R.id.errror_describe)).setText("暂时没有网络,请检查网络后刷新！");
            return;
        }
        sparseArray.get(1).setVisibility(View.GONE);
        sparseArray.get(0).setVisibility(View.VISIBLE);
        // Results are appended, so page loads accumulate: a first page of 10 and a second of 10
        // give 20 items. Reloads of page 1 therefore rely on the list having been emptied first.
        listBeans.addAll(allComment_a.getList());
        allCommentAdapter.notifyDataSetChanged();
        //赋值总页数
        totalPage = allComment_a.getTotalpage();
        curPage = allComment_a.getPagenum();
        this.comment_a = allComment_a;
        // The load-more listener is registered only here, after comment_a is set, so
        // onLoadMoreRequested always finds a response to read.
        allCommentAdapter.setOnLoadMoreListener(this);
        // Only a total of exactly 1 turns load-more off; any other value, including 0, re-enables
        // it through loadMoreComplete.
        if (allComment_a.getTotalpage() == 1) {
            allCommentAdapter.setEnableLoadMore(false);
        } else {
            allCommentAdapter.loadMoreComplete();
        }

    }

    @Override
    public void fiald() {
        mContentSwipeLayout.setRefreshing(false);
        if (allCommentAdapter != null) {
            // Marks the pending load-more as failed so the footer shows the fail view instead of
            // spinning.
            allCommentAdapter.loadMoreFail();
        }
        // The empty-state footer is added only when no comments are shown and there is no footer
        // yet, so a failed later page keeps its list and repeated failures do not stack footers.
        if (allCommentAdapter != null && listBeans.isEmpty() && allCommentAdapter.getFooterLayoutCount() == 0) {
            // The empty-state footer belongs to the current adapter, so the next initRecycler
            // drops it.
            View inflate = View.inflate(this, R.layout.comment_empty, null);
            allCommentAdapter.addFooterView(inflate);
        }
    }

    public void getData() {
        Intent intent = getIntent();
        // Without a bid no request is sent, but the title is still set below.
        bid = intent.getStringExtra("bid");
        String bookname = intent.getStringExtra("bookname");
        if (goall) {
            type= 0;
        }
        if (!TextUtils.isEmpty(bid)) {
            // Offline at start, the error view is shown and the method returns before the title is
            // set.
            if (!NetWorkUtils.isNetworkConnected(MyApplication.getMyApplication())) {
                sparseArray.get(0).setVisibility(View.GONE);
                sparseArray.get(1).setVisibility(View.VISIBLE);
                ((TextView) sparseArray.get(1).findViewById(R.id.errror_describe)).setText("暂时没有网络,请检查网络后刷新！");
                return;
            }
            // Initial load: page 1 with type 0 and default ordering.
            mPresenter.getAllComment(bid, "1", type + "", order);
        }

        if (!TextUtils.isEmpty(bookname)) {
            top_title.setText(bookname);
        } else {
            // Falls back to a fixed title passed through Tools.convertToCurrentLanguage when no
            // book name was supplied.
            top_title.setText(Tools.convertToCurrentLanguage("全部评论"));
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_comment:
                MyApplication application = MyApplication.getMyApplication();
                // A non-empty usercode on the stored user counts as logged in; otherwise the login
                // screen opens through Constant.PHONE_LOGIN instead of the comment editor.
                if (application.getUserEntity(application) != null && application.getUserEntity(application).usercode.length() != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("bid", bid);
                    intent.setClass(this, GoCommentActivity.class);
                    startActivity(intent);
                } else {
                    Tools.openBroActivity(AllCommentActivity.this, Constant.PHONE_LOGIN);
                }
                break;
            case R.id.iv_back:
                // The back arrow comes from initRecycler, which sets its listener again on every
                // rebuild.
                finish();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {

        Log.e("现在获取", comment_a.getNextpagenum()+"");
        // After a 300 ms delay the page check runs: with curPage 2 and a total of 3 page "3" is
        // requested, and with curPage 3 the adapter is told no more pages exist.
        recycler_allcomment.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (curPage >= comment_a.getTotalpage()) {
                    allCommentAdapter.loadMoreEnd();
                } else {
                    mPresenter.getAllComment(bid, (curPage + 1) + "", type + "", order);
                }
            }

        }, 300);
    }


}
