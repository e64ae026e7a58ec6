/*
 * Shows the comments for one book chapter as a paged, pull-to-refresh list. configViews reads bid,
 * chapterid and chapter_name from the launching Intent and builds the list through initRecycler.
 * getAllComment fetches one page and hands the response to getAllCommentSuccess, or to fiald on
 * error. Success fills or extends the shared listBeans and installs a load-more listener that
 * requests the next page until the last one. Pull-to-refresh and a comment-success event both
 * clear listBeans and rebuild the adapter from page 1, and the EventBus registration made in
 * configViews is released in onDestroy.
 */
package com.privatra.dny01.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.entity.AllComment;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.adapter.AllCommentAdapter;
import com.privatra.dny01.utils.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 该类是查看本章评论的类
 */
public class ChapterCommentActivity extends BaseActivity implements View.OnClickListener {
    private TextView top_title;
    private RelativeLayout top_back;
    private RelativeLayout root;
    private RecyclerView recycler_allcomment;
    private AllCommentAdapter allCommentAdapter;
    private LinearLayout go_comment;
    private LinearLayout all_comment;
    /**
     * Sent to getAllComment as its tag; with the value 1, the request carries comment_type "1" and
     * tag_num "1".
     */
    private int type = 1;// 评论的类型
    private List<AllComment.ListBean> listBeans;
    private String chapter_name;
    /**
     * Both come from the launching Intent and are passed unchanged to every page request and to
     * the activities opened from onClick.
     */
    String bid;
    String chapterid;
    private SwipeRefreshLayout mContentSwipeLayout;
    /**
     * Both are overwritten from each successful response, and curPage is what load-more compares
     * against the total to decide whether to stop.
     */
    private int totalPage;
    private int curPage=1;
    @Override
    protected void configViews() {
        // A failure in setTitleBar is only logged, so the rest of the view setup still runs.
        try{
            ImmersionBar.setTitleBar(this, getView(R.id.line));
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        root = findViewById(R.id.root);
        top_back = findViewById(R.id.top_back);
        top_title = findViewById(R.id.top_title);
        go_comment = findViewById(R.id.go_comment);
        all_comment = findViewById(R.id.all_comment);
        go_comment.setOnClickListener(this);
        all_comment.setOnClickListener(this);
        recycler_allcomment = findViewById(R.id.recycler_allcomment);
        listBeans = new ArrayList<>();
        bid = getIntent().getStringExtra("bid");
        chapterid = getIntent().getStringExtra("chapterid");
        chapter_name = getIntent().getStringExtra("chapter_name");
        // With no bid no request is sent here, and the list stays empty.
        if (!TextUtils.isEmpty(bid)) {

            getAllComment(bid,"1", "" + type,chapterid);
        }
        if (!TextUtils.isEmpty(chapter_name)) {
            top_title.setText(chapter_name);
        } else {
            top_title.setText("全部评论");
        }

        // Registered once here and unregistered in onDestroy, so the comment-success event reaches
        // this activity only while it is alive.
        EventBus.getDefault().register(this);
        initRecycler();

        // Dims the button to 0.6 while pressed or dragged and restores full opacity on release;
        // returning false leaves the event unconsumed, so onClick still fires.
        go_comment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //手指离开屏幕的时候应该改回透明度
                        view.setAlpha(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //随着手指移动的时候改变透明度值
                        view.setAlpha((float) 0.6);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        view.setAlpha((float) 0.6);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Same press feedback as for go_comment.
        all_comment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //手指离开屏幕的时候应该改回透明度
                        view.setAlpha(1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //随着手指移动的时候改变透明度值
                        view.setAlpha((float) 0.6);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        view.setAlpha((float) 0.6);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });


    }

    @Override
    protected void initData() {

    }

    /**
     * Runs on first setup, on pull-to-refresh and after a comment is posted. Each call builds a
     * new adapter over the same listBeans, shows the loading view, requests page 1 through getData
     * and installs the refresh listener again.
     */
    private void initRecycler() {
        allCommentAdapter = new AllCommentAdapter(R.layout.comment_item, listBeans, this);
        // Maps the adapter's loading, failed and finished footer states to views inside
        // R.layout.loading.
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
                return R.id.loadding_fail;
            }
            @Override
            protected int getLoadEndViewId() {
                return R.id.loadding_done;
            }
        });
        recycler_allcomment.setLayoutManager(new LinearLayoutManager(this));

        recycler_allcomment.setAdapter(allCommentAdapter);

        top_back.setOnClickListener(this);

        showLoadView(0);

        getData();
        /**
         * 下拉刷新
         */
        mContentSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mContentSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mContentSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once and the loading view is shown instead. The
                // list is cleared before the rebuild so that page 1 starts from an empty list.
                mContentSwipeLayout.setRefreshing(false);
                showLoadView(0);
                listBeans.clear();
                initRecycler();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Delivered on the main thread, so the list can be cleared and rebuilt from page 1 directly
     * after a comment is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusRestartActivityMessage(Event.CommentSuccess event) {
        listBeans.clear();
        initRecycler();
    }
    /**
     * Success handler for getAllComment; each response either replaces or extends listBeans.
     */
    public void getAllCommentSuccess(AllComment allComment) {

        // Removes the empty-state footer that fiald may have added, so it does not stay below
        // comments that have now arrived.
        if(allCommentAdapter!=null){
            allCommentAdapter.removeAllFooterView();
        }

        // The log entry uses AllCommentActivity's class name as its tag.
        Log.e(AllCommentActivity.class.getSimpleName(),allComment.toString());
        allCommentAdapter.loadMoreComplete();

        // The first page replaces the list; later pages are appended to the comments already
        // held.
        if (allComment.getPagenum() <= 1) {
            listBeans.clear();
        }
        // Only status 1 fills the list and arms load-more; any other status adds nothing.
        if(allComment.getStatus()==1){
            listBeans.addAll(allComment.getList());
            showContextView();
            allCommentAdapter.notifyDataSetChanged();

            // For example, a response with pagenum 2 and totalpage 3 sets curPage to 2, so
            // load-more asks for page 3. After page 3 arrives, curPage is 3, which is not below 3,
            // so loadMoreEnd is called.
            totalPage=allComment.getTotalpage();
            curPage=allComment.getPagenum();
            // The listener is replaced on every success and captures this response, so the next
            // page number always follows the latest page received.
            allCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Waits 300 ms before either ending load-more or requesting the next page.
                    recycler_allcomment.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (curPage >= allComment.getTotalpage()) {
                                allCommentAdapter.loadMoreEnd();
                            } else {
                                getAllComment(bid,""+(allComment.getPagenum() + 1), "" + type,chapterid);
                            }
                        }
                    }, 300);
                }
            });

        }
    }
    /**
     * Maps the tag to request fields. "-1" sends an empty comment_type and tag_num "-1"; "0" sends
     * comment_type "1" and tag_num "0,1"; any other tag is sent as it is with comment_type "1".
     * curPage is the 1-based page number as text.
     */
    public void getAllComment(String bid,String curPage, String tag,String chapterid) {
        String comment_type;
        if (!tag.equals("-1")){
            comment_type="1";
        }else {
            comment_type="";
        }
        String tag_num=tag;
        if(tag.equals("0")){
            tag_num="0,1";
        }
        RetrofitWithGsonHelper.getService().getcomment(bid, chapterid, curPage, tag_num,comment_type,"").doOnSuccess(new Consumer<AllComment>() {
            @Override
            public void accept(AllComment book) throws Exception {

            }
        }).compose(RxUtil::toSimpleSingle)
                .subscribe(thisBook -> getAllCommentSuccess(thisBook), throwable -> {
                    fiald();
                    ThrowableExtension.printStackTrace(throwable);
                });
    }
    /**
     * Failure handler: shows the content view, marks load-more as failed and, for an empty list,
     * shows a no-comments image.
     */
    public void fiald() {
        showContextView();
        if (allCommentAdapter != null) {
            allCommentAdapter.loadMoreFail();
        }
        // Adds the empty-state footer only when no comments are shown and there is no footer yet,
        // so a failed later page keeps its list and repeated failures never stack copies of it.
        if (allCommentAdapter != null&&listBeans.isEmpty()&&allCommentAdapter.getFooterLayoutCount()==0) {
            View view = LayoutInflater.from(this).inflate(R.layout.empty_math, null, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.nopinglun);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // The image's top margin is one fifth of the screen height; on a 1920-pixel screen
            // that is 384 pixels.
            layoutParams.setMargins(0, getScreenH(this) / 5, 0, 0);
            imageView.setLayoutParams(layoutParams);
            allCommentAdapter.addFooterView(view);
        }
    }

    /**
     * Requests page 1 only when a book id was given.
     */
    public void getData() {
        if(!TextUtils.isEmpty(bid)){
            getAllComment(bid,"1", "" + type,chapterid);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.go_comment: //点击评论
                // A missing user or an empty usercode sends the user to phone login. Otherwise
                // GoCommentActivity opens with the book id, chapter id and chapter name.
                MyApplication myApplication = MyApplication.getMyApplication();
                if (myApplication.getUserEntity(myApplication) == null
                        || myApplication.getUserEntity(myApplication).usercode.length() == 0) {
                    Tools.openBroActivity(this, Constant.PHONE_LOGIN);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("bid", bid);
                    intent.putExtra("chapterid", chapterid);
                    intent.putExtra("chapter_name", chapter_name);
                    intent.setClass(this, GoCommentActivity.class);
                    startActivity(intent);
                }

                break;

            // Opens AllCommentActivity with the book and chapter ids; the chapter name is not
            // passed.
            case R.id.all_comment: //查看全部评论
                Intent intent = new Intent();
                intent.putExtra("bid",bid);
                intent.putExtra("chapterid",chapterid);
                intent.setClass(this, AllCommentActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns null, so this screen has no presenter and makes its requests itself.
     */
    @Override
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_chapter;
    }





}
