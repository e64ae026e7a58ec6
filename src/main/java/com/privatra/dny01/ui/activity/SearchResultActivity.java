/*
 * Shows book search results for a keyword passed in the launching intent, with paging,
 * pull-to-refresh and a side drawer that filters by class, word count and completion state. Every
 * search goes through getData, which reads the shared filter strings selectedText and one_selected
 * and sends them with the keyword and page number. On success it fills the result list, or, when
 * page 1 comes back empty, swaps to a scroll view of hot search words and recommended books. The
 * drawer edits flags on three SelectFilter lists; its done button turns those flags into the two
 * strings and searches again, and closing the drawer resets the flags to match the strings.
 * Replies can arrive off the main thread, so list and view updates are posted with runOnUiThread
 * or AppUtils.runOnUI.
 */
package com.privatra.dny01.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.HotTag;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.entity.RecommendBook;
import com.privatra.dny01.entity.SearchResult;
import com.privatra.dny01.entity.SelectFilter;
import com.privatra.dny01.entity.db.SearchHistory;
import com.privatra.dny01.flowlayout.FlowLayoutManager;
import com.privatra.dny01.flowlayout.NestedRecyclerView;
import com.privatra.dny01.flowlayout.SpaceItemDecoration;
import com.privatra.dny01.thread.GeekThreadManager;
import com.privatra.dny01.thread.ThreadPriority;
import com.privatra.dny01.thread.ThreadType;
import com.privatra.dny01.thread.task.GeekThread;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.adapter.HotSearchAdapter;
import com.privatra.dny01.ui.adapter.SearchResultAdapter;
import com.privatra.dny01.ui.adapter.SearchResultFlow;
import com.privatra.dny01.ui.adapter.SelectAdapter;
import com.privatra.dny01.ui.widght.MyLinearLayoutManager;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.KeyboardUtils;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for the clear icon, the load-more listener for the result list and
 * the click target for hot word chips, all wired up during configViews.
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, HotSearchAdapter.OnItemClick {
    private SearchResultAdapter adapter;
    private RecyclerView recycler_allcomment;
    private  SwipeRefreshLayout refresh;
    /**
     * Search results backing the list adapter; page 1 replies replace its contents and later pages
     * append to it, in both cases on the UI thread.
     */
    private  List<SearchResult> data;
    /**
     * Result page last confirmed by the server. getData overwrites it with the reply's pagenum,
     * onLoadMoreRequested increments it before asking for the next page, and the error path steps
     * it back.
     */
    private  int page = 1;
    private String title ="";
    private DrawerLayout mDrawerLayout;
    private LinearLayout drawer_content;
    private TextView allcomment;
    private RecyclerView filter_one,filter_two,filter_three;
    /**
     * Entries of the class, word-count and completion filters; their select flags are the drawer's
     * working state until the done button turns them into selectedText.
     */
    private  List<SelectFilter> one,two,three;
    private SelectAdapter adapter1,adapter2,adapter3;
    private ImageView edit_delete;
    private TextView wancheng,chongzhi;
    private  String keyword = "";
    /**
     * Shared with hotSearchAdapter, so it is refilled in place rather than reassigned.
     */
    private  List<HotTag.DataBean> hotdata = new ArrayList<>();
    private NestedRecyclerView flow_recyclerview;
    private  HotSearchAdapter hotSearchAdapter;
    /**
     * Batch counter for recommended books; loadMoreCompile increments it after each successful
     * batch, and loadMore shows the loading view only while it is still 1.
     */
    private  int page1 = 1;
    /**
     * True while a recommended-books request is in flight. loadMore skips new requests while it is
     * set, and the reply handlers stop the refresh spinner only when it is set, then clear it.
     */
    private  boolean loadmore = false;
    private TextView search_text;
    /**
     * Shows the clear icon while the search box holds text and hides it when the box is empty,
     * including after the icon itself has emptied the box.
     */
    private  TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (s != null && s.length() > 0) {
                if (edit_delete != null) {
                    edit_delete.setVisibility(View.VISIBLE);
                }
            } else {
                if (edit_delete != null) {
                    edit_delete.setVisibility(View.GONE);

                }
            }

        }
    };
    private EditText search_edit;
    private LinearLayout shaixuan;
    private  View headView;
    private  NestedScrollView nested;
    private  RecyclerView recycler_bottom;
    private  MyLinearLayoutManager manager_bottom;
    /**
     * Shared with searchResultFlow and refilled in place by loadMoreCompile.
     */
    private  List<RecommendBook.DataBean> bottomBooks;
    private  SearchResultFlow searchResultFlow;
    private  View line;
    private RelativeLayout titlebar;
    private LinearLayout shaixuan_on;
    private ImageView shaixuan_image_null,shaixuan_you;
    private TextView shaixuan_null,shaixuan_you_tv,zero;
    /**
     * Comma-joined class ids of the checked class filters, each followed by a comma; for ids 3 and
     * 8 it is "3,8,". It is sent as the class parameter of the search.
     */
    private  String one_selected = "";

    /**
     * Hot search words are laid out as wrapped chips capped at two rows, spaced 3 dp apart; the
     * adapter shares the hotdata list that getHotTagSuccess refills.
     */
    private  void initHotTag(){
        flow_recyclerview = (NestedRecyclerView) findViewById(R.id.flow_recyclerview);
        flow_recyclerview.setNestedScrollingEnabled(false);
        FlowLayoutManager manager = new FlowLayoutManager();
        manager.setMaxLine(2);
        flow_recyclerview.setLayoutManager(manager);
        flow_recyclerview.addItemDecoration(new SpaceItemDecoration(dip2px(3)));
        hotSearchAdapter = new HotSearchAdapter(2,this,hotdata,this);
        flow_recyclerview.setAdapter(hotSearchAdapter);

    }

    /**
     * Order matters here. initBottom must run before nested is hidden because it assigns nested,
     * initAdapter creates the header holding a filter button before listeners go on it, and
     * initView needs drawer_content found first.
     */
    @Override
    protected void configViews() {
        ImmersionBar.setTitleBar(this,getView(R.id.line));
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        zero = (TextView) findViewById(R.id.zero);
        // Text for the empty-results screen with red-highlighted parts; it is converted by
        // Tools.convertToCurrentLanguage before the HTML is parsed.
        zero.setText(Html.fromHtml(Tools.convertToCurrentLanguage("搜索到<font color='#FF0000'>0</font>条结果，试试<font color='#FF0000'>热搜词</font>吧")));
        search_text = (TextView) findViewById(R.id.search_text);
        shaixuan_on = (LinearLayout) findViewById(R.id.shaixuan_on);
        shaixuan_image_null = (ImageView) findViewById(R.id.shaixuan_image);
        shaixuan_null = (TextView) findViewById(R.id.shaixuan);
        titlebar = (RelativeLayout) findViewById(R.id.titlebar);
        initHotTag();
        initBottom();
        // The fallback screen stays hidden until a first page comes back with no results.
        nested.setVisibility(View.GONE);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed so the drawer cannot be swiped open; only the two filter buttons open it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer by any route (done, reset, back key or tapping outside)
                // rebuilds every check mark from selectedText, so ticks changed without pressing
                // done are discarded. Matching uses String.contains: with selectedText
                // "10万字以下,完本," only those two entries stay checked.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(selectedText)) {
                            for (SelectFilter selectFilter : one) {
                                selectFilter.setSelect(false);
                            }
                            for (SelectFilter selectFilter : two) {
                                selectFilter.setSelect(false);
                            }
                            for (SelectFilter selectFilter : three) {
                                selectFilter.setSelect(false);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    adapter1.notifyDataSetChanged();
                                    adapter2.notifyDataSetChanged();
                                    adapter3.notifyDataSetChanged();
                                }
                            });

                        } else {
                            for (SelectFilter selectFilter : one) {
                                if(selectedText.contains(selectFilter.getTitle())){
                                    selectFilter.setSelect(true);
                                }else{
                                    selectFilter.setSelect(false);
                                }
                            }
                            for (SelectFilter selectFilter : two) {
                                if(selectedText.contains(selectFilter.getTitle())){
                                    selectFilter.setSelect(true);
                                }else{
                                    selectFilter.setSelect(false);
                                }
                            }
                            for (SelectFilter selectFilter : three) {
                                if(selectedText.contains(selectFilter.getTitle())){
                                    selectFilter.setSelect(true);
                                }else{
                                    selectFilter.setSelect(false);
                                }
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter1.notifyDataSetChanged();
                                    adapter2.notifyDataSetChanged();
                                    adapter3.notifyDataSetChanged();
                                    Log.e("剩下的筛选想：",selectedText);
                                }
                            });
                        }
                        // Both filter buttons, the one in the result header and the one in the
                        // empty-results layout, take the highlighted filtered style whenever any
                        // filter is applied and the grey default otherwise.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!TextUtils.isEmpty(selectedText)){
                                    shaixuan_image_null.setImageDrawable(getResources().getDrawable(R.drawable.ic_ss_xuan_pink));
                                    shaixuan_null.setText(Tools.convertToCurrentLanguage("已筛选"));
                                    shaixuan_null.setTextColor(Color.parseColor("#e7161a"));
                                    shaixuan_you.setImageDrawable(getResources().getDrawable(R.drawable.ic_ss_xuan_pink));
                                    shaixuan_you_tv.setText(Tools.convertToCurrentLanguage("已筛选"));
                                    shaixuan_you_tv.setTextColor(Color.parseColor("#e7161a"));
                                }else{
                                    shaixuan_image_null.setImageDrawable(getResources().getDrawable(R.drawable.ic_ss_xuan_gray));
                                    shaixuan_null.setText(Tools.convertToCurrentLanguage("筛选"));
                                    shaixuan_null.setTextColor(Color.parseColor("#999999"));
                                    shaixuan_you.setImageDrawable(getResources().getDrawable(R.drawable.ic_ss_xuan_gray));
                                    shaixuan_you_tv.setText(Tools.convertToCurrentLanguage("筛选"));
                                    shaixuan_you_tv.setTextColor(Color.parseColor("#999999"));
                                }

                            }
                        });

                    }
                }).start();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        recycler_allcomment = findViewById(R.id.recycler_allcomment);
        drawer_content = findViewById(R.id.drawer_content);
        refresh = findViewById(R.id.refresh);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button always asks for page 1; the page field is then reset from the
                // pagenum in the reply.
                keyword = search_edit.getText().toString();
                refresh.setRefreshing(true);
                saveKeywordToHistory(keyword);
                getData(keyword, "1");
            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = search_edit.getText().toString();
                    saveKeywordToHistory(keyword);

                    refresh.setRefreshing(true);
                    getData(keyword, "1");
                    return true;
                } else if (actionId == KeyEvent.ACTION_DOWN && event != null) {
                    // Handles a hardware Enter key, which arrives with an actionId of 0 and a key
                    // event. Only the key-down Enter searches, so the matching key-up does not run
                    // a second search.
                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            keyword = search_edit.getText().toString();
                            saveKeywordToHistory(keyword);
                            refresh.setRefreshing(true);
                            getData(keyword, "1");
                            return true;
                        }
                    }
                }
                return false;
            }
        });
         line = findViewById(R.id.line);
        // The first search uses the raw intent title as the keyword, while the box shows the title
        // after Tools.convertToCurrentLanguage.
        title = getIntent().getStringExtra("title");
        keyword = title;
         edit_delete = findViewById(R.id.image_delete);
        if (!TextUtils.isEmpty(title)) {
            search_edit.setText(Tools.convertToCurrentLanguage(title));

            // The text watcher is attached only at the end of this method, so the clear icon has
            // to be shown here directly.
            edit_delete.setVisibility(View.VISIBLE);
        }
        edit_delete.setOnClickListener(this);
        initAdapter();
        // Keeps the keyboard down when the screen opens with a search already running.
        KeyboardUtils.hideSoftInput(this);
        // page is still 1 at this point, so the first request is for the first page.
        getData(title,  page + "");
        refresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh restarts at page 1 with the last submitted keyword, not with
                // whatever is currently typed.
                page = 1;
                getData(keyword,  page + "");
            }
        });
        // Shows the spinner for the first request fired above; the reply's finally block turns it
        // off.
        refresh.setRefreshing(true);
        initView();
        search_edit.addTextChangedListener(textWatcher);
    }
    private  void  saveKeywordToHistory(String keyword){
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setName(keyword);
        searchHistory.setInsert_time(new Date());
        DbSeeionHelper.getInstance().insertSearchHistory(searchHistory);

    }
    /**
     * Recommended books sit in a RecyclerView inside the NestedScrollView shown when a search
     * finds nothing. Nested scrolling is off so the outer view scrolls the whole page as one.
     */
    private  void  initBottom(){
        bottomBooks = new ArrayList<>();
        nested = (NestedScrollView) findViewById(R.id.myMainScrollView);
        recycler_bottom = (RecyclerView)findViewById(R.id.recycler_bottom);
        recycler_bottom.setNestedScrollingEnabled(false);
        manager_bottom = new MyLinearLayoutManager(this);
        manager_bottom.setOrientation(RecyclerView.VERTICAL);
        manager_bottom.setRecycleChildrenOnDetach(true);
        recycler_bottom.setLayoutManager(manager_bottom);
        searchResultFlow = new SearchResultFlow(R.layout.search_activity_item,bottomBooks);
        recycler_bottom.setAdapter(searchResultFlow);
        setLoadMore();
        searchResultFlow.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a recommended book opens its detail page and passes the book id as the
                // "bid" string extra.
                if (bottomBooks.get(position) != null) {
                    Intent intent = new Intent(SearchResultActivity.this, BookDeatailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bid", bottomBooks.get(position).getBid() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Load-more stays off for recommended books because each batch replaces the list instead of
     * extending it.
     */
    private void setLoadMore() {
        searchResultFlow.setEnableLoadMore(false);
    }

    /**
     * Synchronized, together with the loadmore flag, so overlapping calls start at most one
     * recommended-books request.
     */
    private synchronized  void loadMore(){
            if(!loadmore){
                loadmore = true;
                if(page1==1){
                    showLoadView(0);
                }
                Log.e("加载操作","加载操作");
                queryBottomData("0",Tools.getSelectClassid(this));
            }

    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75, which is cast to
     * 8.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sets up the result list with a custom load-more footer and a header view carrying the result
     * count and a filter button; tapping a result opens its book detail page with the "bid" extra.
     */
    private void initAdapter() {

        data = new ArrayList<>();
        adapter = new SearchResultAdapter(R.layout.search_activity_item, data);
        // Footer layout, plus its loading, failed and done views, for the result list's three
        // load-more states.
        adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.loading_shuju;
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
        recycler_allcomment.setAdapter(adapter);
        initHeadView();
        adapter.addHeaderView(headView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchResultActivity.this, BookDeatailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bid", data.get(position).getBid() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Both filter buttons hide the keyboard, log the same "shaixuan" event to both analytics
        // agents and open the drawer.
        shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(SearchResultActivity.this);
                MobclickAgent.onEvent(SearchResultActivity.this, "shaixuan");
                TCAgent.onEvent(SearchResultActivity.this, "shaixuan");
                mDrawerLayout.openDrawer(drawer_content);
            }
        });
        shaixuan_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(SearchResultActivity.this);
                TCAgent.onEvent(SearchResultActivity.this, "shaixuan");
                MobclickAgent.onEvent(SearchResultActivity.this, "shaixuan");
                mDrawerLayout.openDrawer(drawer_content);
            }
        });
    }

    /**
     * The header is inflated without a parent and added later through adapter.addHeaderView, so
     * its views are looked up on headView rather than on the activity.
     */
    private void initHeadView() {
        headView = View.inflate(this, R.layout.shaixuan, null);
        shaixuan = (LinearLayout) headView.findViewById(R.id.shaixuan);
        allcomment = (TextView) headView.findViewById(R.id.allcomment);
        shaixuan_you = (ImageView) headView.findViewById(R.id.shaixuan_you);
        shaixuan_you_tv = (TextView) headView.findViewById(R.id.shaixuan_you_tv);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Emptying the box lets the text watcher hide the icon again.
            case R.id.image_delete:
                search_edit.setText("");
                break;

        }
    }

    private  int pageCount = 0;
    /**
     * Total hits the server reports for the current query; the list counts as complete when its
     * size equals this value.
     */
    private  int totalcount =0;
    /**
     * Comma-joined titles of every checked filter, for example "10万字以下,完本,"; an empty string means
     * no filter is applied.
     */
    private  String selectedText = "";
    public  static  int pagesize;
    /**
     * Builds the filter parameters from selectedText and one_selected and requests one page for
     * key. Page 1 replaces the results and later pages append to them. Inside the lambdas, page is
     * the requested page string and this.page is the field, which takes the server's pagenum.
     */
    private  void  getData(String key,String page){

        String classid = "";
        if(!TextUtils.isEmpty(one_selected)){
            classid = one_selected;
        }
        String wanben_str = "";
        if(selectedText.contains(wanben)){
            wanben_str = "1";
        }
        // "连载" takes precedence over "完本" when both are selected
        String lianzai_str = wanben_str;
        if(selectedText.contains(lianzai)){
            lianzai_str = "2";
        }

        // The size filter is single-choice in the drawer, so at most one branch below matches.
        // Codes "1" to "4" follow the order of the size list, from the smallest range to the
        // largest.
        String wordsize = "";
        if(selectedText.contains(baiwan)){
            wordsize = "4";
        }
        if(selectedText.contains(baiwandao)){
            wordsize = "3";
        }
        if(selectedText.contains(wushiwandao)){
            wordsize = "2";
        }
        if(selectedText.contains(yixia)){
            wordsize = "1";
        }

        // After key and page come the fixed arguments "10" and "0", the gender flag "nan" or "nv"
        // from Tools.isCurrentBoy(), then the class ids, completion code and size code, each an
        // empty string when nothing is selected.
        RetrofitWithStringHelper.getService().getsearch(key, page, "10", "0", Tools.isCurrentBoy() ? "nan":"nv", classid, lianzai_str, wordsize)
                .doOnSuccess(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(response -> {
                    if(TextUtils.isEmpty(response)){
                        return;
                    }
                    Log.e("搜索结果:", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("status") == 1) {
                            pageCount = jsonObject.getInt("pagecount");
                            totalcount = jsonObject.getInt("totalcount");
                            this.page = jsonObject.getInt("pagenum");
                            String str = "搜索到<font color='#FF0000'>"+totalcount+"</font>条结果";
                            try{
                                allcomment.setText(Html.fromHtml(Tools.convertToCurrentLanguage(str)));
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // The "bookinfo" array is re-serialised and parsed by Gson into
                            // SearchResult objects.
                            String all = jsonObject.getJSONArray("bookinfo").toString();
                            List<SearchResult> list = new Gson().fromJson(all, new TypeToken<List<SearchResult>>() {
                            }.getType());
                            // Example: totalcount is 23 and page 1 returns 10 books, so the list
                            // holds 10, 10 ≠ 23 and the footer stays ready for more. Once appended
                            // pages bring the list to 23, loadMoreEnd shows the end footer and
                            // stops further requests.
                            if (this.page == 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Clearing inside the UI runnable keeps the list change
                                        // and the adapter notification together on the main
                                        // thread.
                                        data.clear();
                                        refresh.setVisibility(View.VISIBLE);
                                        nested.setVisibility(View.GONE);
                                        data.addAll(list);
                                        adapter.notifyDataSetChanged();
                                        adapter.setOnLoadMoreListener(SearchResultActivity.this);
                                        if(totalcount==data.size()){
                                            adapter.loadMoreEnd();
                                        }else{
                                            adapter.loadMoreComplete();
                                        }
                                    }
                                });

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        data.addAll(list);
                                        refresh.setVisibility(View.VISIBLE);
                                        nested.setVisibility(View.GONE);
                                        adapter.notifyDataSetChanged();
                                        adapter.setOnLoadMoreListener(SearchResultActivity.this);
                                        if(totalcount==data.size()){
                                            adapter.loadMoreEnd();
                                        }else{
                                            adapter.loadMoreComplete();
                                        }
                                    }
                                });

                            }


                        }else{
                            // A failing status on a later page leaves the list as it is; only an
                            // empty first page switches to the fallback screen.
                            if("1".equals(page)){
                                if(jsonObject.getInt("totalcount")==0){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            data.clear();
                                            adapter.notifyDataSetChanged();
                                            page1=1;
                                            // no results: show hot words and recommended books instead
                                            getHotTag();
                                            // loadmore is set before queryBottomData so that its
                                            // reply handler stops the spinner and clears the flag.
                                            // The finally block's reset runs after this runnable,
                                            // so the spinner turned on here goes off again.
                                            loadmore = true;
                                            queryBottomData("0",
                                                    Tools.getSelectClassid(SearchResultActivity.this));
                                            refresh.setRefreshing(true);
                                            // Hides the result list and shows the hot words and
                                            // recommendations in its place.
                                            refresh.setVisibility(View.GONE);
                                            nested.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }


                            }
                        }
                    } catch (Exception e) {
                        // JSON and parse errors are only logged; the finally block still stops the
                        // spinner.
                        e.printStackTrace();
                    } finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refresh.setRefreshing(false);
                            }
                        });
                    }
                }, e -> {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh.setRefreshing(false);
                            // For a failed later page, the field is stepped back so the next
                            // load-more retries the same page, and the footer switches to its
                            // failure view.
                            if(!"1".equals(page)){
                                SearchResultActivity.this.page--;
                                adapter.loadMoreFail();
                            }
                            ToastUtils.showShortToast(MyApplication.getMyApplication(),"网络异常！");
                        }
                    });
                    e.printStackTrace();
        });
    }
    /**
     * The back key first closes an open filter drawer, and leaves the screen only when the drawer
     * is already closed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(mDrawerLayout.isDrawerOpen(drawer_content)){
                mDrawerLayout.closeDrawer(drawer_content);
            }else{
                return  super.onKeyDown( keyCode, event);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMoreRequested() {
        // Waits 300 ms, then ends paging if every result is loaded, otherwise requests page + 1.
        // getData then resets page from the reply, or steps it back on failure.
        recycler_allcomment.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same end test as in getData, so a list that is already complete never asks for
                // another page.
                if (totalcount==data.size()) {
                    adapter.loadMoreEnd();
                } else {
                    page = page + 1;
                    getData(keyword,  page + "");
                }

            }
        }, 300);
    }
    /**
     * Filter titles serve both as drawer labels and as the text that getData and onDrawerClosed
     * search for in selectedText; because matching uses contains, a new title must not appear
     * inside another one.
     */
    private String wanben = "完本";
    private    String lianzai = "连载";
    private String baiwan = "100万字以上";
    private String baiwandao = "50～100万字";
    private String wushiwandao = "10～50万字";
    private String yixia = "10万字以下";
    /**
     * Fills the size and completion lists with fixed entries, and the class list from cached
     * category JSON or, when nothing is cached, from queryCategoryData. It also wires the done and
     * reset buttons.
     */
    private void  initView(){
        one = new ArrayList<>();
        two = new ArrayList<>();
        three = new ArrayList<>();
        filter_one = (RecyclerView) drawer_content.findViewById(R.id.filter_one);
        filter_two = (RecyclerView) drawer_content.findViewById(R.id.filter_two);
        filter_three = (RecyclerView) drawer_content.findViewById(R.id.filter_three);
        wancheng = (TextView) drawer_content.findViewById(R.id.wancheng);
        chongzhi = (TextView) drawer_content.findViewById(R.id.chongzhi);
        filter_one.setNestedScrollingEnabled(false);
        filter_two.setNestedScrollingEnabled(false);
        filter_three.setNestedScrollingEnabled(false);
        two.add(new SelectFilter(false,yixia));
        two.add(new SelectFilter(false,wushiwandao));
        two.add(new SelectFilter(false,baiwandao));
        two.add(new SelectFilter(false,baiwan));
        three.add(new SelectFilter(false,wanben));
        three.add(new SelectFilter(false,lianzai));
        // Each filter list is laid out as a three-column grid.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3,GridLayoutManager.VERTICAL,false);
        GridLayoutManager linearLayoutManager1 = new GridLayoutManager(this, 3);
        GridLayoutManager linearLayoutManager2 = new GridLayoutManager(this, 3);
        adapter1 = new SelectAdapter(1,this,R.layout.filter_item, one, new SelectAdapter.Click() {
            @Override
            public void onItemClickListener(SelectFilter selectFilter) {

            }
        });
        adapter2 = new SelectAdapter(2,this,R.layout.filter_item, two, new SelectAdapter.Click() {
            @Override
            public void onItemClickListener(SelectFilter selectFilter) {
                // Single-choice toggle: the tapped entry flips and every other entry is cleared.
                // With "完本" checked, tapping "连载" leaves only "连载" checked, and tapping it again
                // leaves none.
                for (SelectFilter selectFilter1 : two) {
                    if(selectFilter.getTitle().equals(selectFilter1.getTitle())){
                        selectFilter.setSelect(!selectFilter.isSelect());

                    }else{
                        selectFilter1.setSelect(false);
                    }
                }
                adapter2.notifyDataSetChanged();

            }
        });
        adapter3 = new SelectAdapter(2,this,R.layout.filter_item, three, new SelectAdapter.Click() {
            @Override
            public void onItemClickListener(SelectFilter selectFilter) {
                // Same single-choice toggle, applied to the completion-state entries.
                for (SelectFilter selectFilter1 : three) {
                    if(selectFilter.getTitle().equals(selectFilter1.getTitle())){
                        selectFilter.setSelect(!selectFilter.isSelect());
                    }else{
                        selectFilter1.setSelect(false);
                    }

                }
                adapter3.notifyDataSetChanged();
            }
        });
        filter_one.setLayoutManager(linearLayoutManager);
        filter_two.setLayoutManager(linearLayoutManager1);
        filter_three.setLayoutManager(linearLayoutManager2);
        filter_one.setAdapter(adapter1);
        filter_two.setAdapter(adapter2);
        filter_three.setAdapter(adapter3);
        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Titles from all three lists go into selectedText and class ids from the class
                // list go into one_selected, each followed by a comma. For example, class id 7
                // plus "完本" gives one_selected "7," and a selectedText ending in "完本,".
                StringBuffer stringBuffer = new StringBuffer();
                StringBuffer stringBuffer1 = new StringBuffer();
                for (SelectFilter selectFilter : one) {
                    if(selectFilter.isSelect()){
                        stringBuffer1.append(selectFilter.getClassid()+",");
                        stringBuffer.append(selectFilter.getTitle()+",");
                    }
                }
                for (SelectFilter selectFilter : two) {
                    if(selectFilter.isSelect()){
                        stringBuffer.append(selectFilter.getTitle()+",");
                    }
                }
                for (SelectFilter selectFilter : three) {
                    if(selectFilter.isSelect()){
                            stringBuffer.append(selectFilter.getTitle()+",");
                    }
                }
                selectedText = stringBuffer.toString();
                one_selected = stringBuffer1.toString();
                // The drawer closes only after both strings are set, since the close handler
                // rebuilds the check marks from selectedText.
                mDrawerLayout.closeDrawer(drawer_content);
                Log.e("第1个", one.toString());
                Log.e("第2个", two.toString());
                Log.e("第3个", three.toString());
                refresh.setRefreshing(true);
                getData(keyword,"1");
            }
        });
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears every tick and both filter strings, then repeats the search
                // unfiltered from page 1.
                for (SelectFilter selectFilter : one) {
                    selectFilter.setSelect(false);
                }
                for (SelectFilter selectFilter : two) {
                    selectFilter.setSelect(false);
                }
                for (SelectFilter selectFilter : three) {
                    selectFilter.setSelect(false);
                }
                 selectedText = "";
                 one_selected = "";
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();

                mDrawerLayout.closeDrawer(drawer_content);
                refresh.setRefreshing(true);
                getData(keyword,"1");
            }
        });

        // The cache key includes Tools.isCurrentBoy(), so each value of that setting keeps its own
        // category list.
        String store_category = ACache.get((MyApplication.getMyApplication())).getAsString("store_category" + Tools.isCurrentBoy());
        if (TextUtils.isEmpty(store_category)) {
            queryCategoryData();
        } else {
            final ListmodulesBean bean = new Gson().fromJson(store_category, ListmodulesBean.class);
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    // Only the content of the first data module becomes class filters.
                    for (ListmodulesBean.DataBean.ContentBean contentBean : bean.getData().get(0).getContent()) {
                        one.add(new SelectFilter(false, contentBean.getClassid(), contentBean.getTitle()));
                    }
                    adapter1.notifyDataSetChanged();

                }
            });


        }

    }

    /**
     * Fetches the category modules and saves the reply as JSON in ACache for one day on a
     * GeekThread worker. It then adds the first module's entries to the class filter list.
     */
    public void queryCategoryData() {
        RetrofitWithGsonHelper.getService().getlistmodulesWithNew("category")
                .doOnSuccess(new Consumer<ListmodulesBean>() {
                    @Override
                    public void accept(ListmodulesBean list) throws Exception {
                        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                            @Override
                            public void run() {
                                super.run();
                                String s = new Gson().toJson(list);
                                try {
                                    ACache.get(MyApplication.getMyApplication()).put("store_category" + Tools.isCurrentBoy(), s, ACache.TIME_DAY);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, ThreadType.NORMAL_THREAD);

                    }
                }).compose(RxUtil::toSimpleSingle)
                .subscribe(listmodulesBean -> {

                    // Entries are added only while drawer_content is set; request failures are
                    // only logged, and the class list stays as it was.
                    if (drawer_content != null) {
                        if (listmodulesBean != null) {
                            for (ListmodulesBean.DataBean.ContentBean contentBean : listmodulesBean.getData().get(0).getContent()) {
                                one.add(new SelectFilter(false, contentBean.getClassid(), contentBean.getTitle()));

                            }

                            adapter1.notifyDataSetChanged();

                        }
                    }

                },e -> e.printStackTrace());
    }

    @Override
    public void clickListener(HotTag.DataBean dataBean) {
        // A hot word without an id opens the search page built from Constant.Search with the
        // keyword substituted. Otherwise it opens the word's related page under Constant.HOST.
        if(TextUtils.isEmpty(dataBean.getId())){
            Tools.openBroActivity(this, Constant.Search.replace("{#keyword}",dataBean.getName()));
        }else{
            Log.e("open",dataBean.getRelated_page());
            Tools.openBroActivity(this,Constant.HOST + dataBean.getRelated_page());

        }

    }
    /**
     * Requests recommended books with the fixed argument "20". Any non-zero status is parsed and
     * passed to resolveBottomData, and a network error passes null so the spinner and the loadmore
     * flag still reset.
     */
    public  void queryBottomData(String pageNum,String classId){
        RetrofitWithStringHelper.getService()
                .clientGetRecommendBook("20")
                .doOnSuccess(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(response -> {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("status") != 0) {
                            RecommendBook bean = new Gson().fromJson(response, RecommendBook.class);
                            resolveBottomData(bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }, e -> {
                    resolveBottomData(null);
                });
    }

    /**
     * A null bean stands for a failed request; only the spinner and the loadmore flag are reset.
     */
    public void resolveBottomData(RecommendBook bean) {
        if (bean == null) {
            if(loadmore){
                AppUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        refresh.setRefreshing(false);
                    }
                });
            }
            loadmore = false;
        } else {

            loadMoreCompile(bean);
        }
    }
    /**
     * Each successful batch replaces bottomBooks rather than appending to it, then increments
     * page1. A status other than 1 shows the server's message as a toast.
     */
    private  void loadMoreCompile(RecommendBook bean){
        if(loadmore){
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    refresh.setRefreshing(false);
                }
            });
        }
        loadmore = false;
        if (bean != null) {
            if (bean.getStatus() == 1 && bean.getData() != null) {


                    bottomBooks.clear();
                    bottomBooks.addAll(bean.getData());
                    page1++;
                    AppUtils.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            searchResultFlow.notifyDataSetChanged();
                        }
                    });


            }
        }
        if(bean!=null){
            if (bean.getStatus() != 1) {

                ToastUtils.showShortToast(getApplicationContext(), bean.getMessage());
            }}

    }

    /**
     * Requests hot search words with the argument "10". An empty reply is ignored, and a network
     * error goes through resolveBottomData(null), which stops the spinner if a recommended-books
     * request is flagged.
     */
    public  void  getHotTag(){
        RetrofitWithStringHelper.getService().gethotwordslistWithString("10")
                .doOnSuccess(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(response -> {
                    try {
                        if(TextUtils.isEmpty(response)){
                            return;
                        }

                        getHotTagSuccess(response);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }, e -> {
                    resolveBottomData(null);
                });
    }
    /**
     * Only a status of 1 with at least one word replaces hotdata; otherwise the chips already
     * shown stay unchanged.
     */
    public  void  getHotTagSuccess(String response){
        if(response==null){
            return;
        }
        Gson gson = new Gson();
        try {
            HotTag hotTag = gson.fromJson(response, HotTag.class);
            if(hotTag.getStatus()==1){
                if(hotTag.getData().size()>0){
                    hotdata.clear();
                    hotdata.addAll(hotTag.getData());
                    AppUtils.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            hotSearchAdapter.clearData();
                            hotSearchAdapter.notifyDataSetChanged();
                        }
                    });

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
