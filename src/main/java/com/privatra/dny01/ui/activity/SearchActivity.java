/*
 * Runs a search screen. Each edit of the search field asks the presenter for matching book and
 * author names, which appear in a suggestion pane that replaces the hot-tag and history pane while
 * the field holds text. Submitting a term, or tapping a suggestion, saves it to the search-history
 * database, reloads the history and opens SearchResultActivity with the term as the "title" extra.
 * Hot tags come from the presenter at start and again on each tap of the change button. History
 * lives in one list shared by two adapters and is rebuilt from the database after every save or
 * clear, so the views and adapters must exist before any data is loaded.
 */
package com.privatra.dny01.ui.activity;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.HotTag;
import com.privatra.dny01.entity.Search;
import com.privatra.dny01.entity.db.SearchHistory;
import com.privatra.dny01.flowlayout.FlowLayoutManager;
import com.privatra.dny01.flowlayout.NestedRecyclerView;
import com.privatra.dny01.flowlayout.SpaceItemDecoration;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.adapter.HistoryAdapter;
import com.privatra.dny01.ui.adapter.StringHistoryAdapter;
import com.privatra.dny01.ui.adapter.HotSearchAdapter;
import com.privatra.dny01.ui.presenter.SearchPresenter;
import com.privatra.dny01.ui.view.SearchContact;
import com.privatra.dny01.ui.widght.MyLinearLayoutManager;
import com.privatra.dny01.utils.KeyboardUtils;
import com.privatra.dny01.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the presenter's view callbacks as well as the click callbacks of the hot-tag and
 * history adapters, so taps and network results all come back to this one activity.
 */
public class SearchActivity extends BaseActivity<SearchPresenter> implements View.OnClickListener, HotSearchAdapter.OnItemClick, SearchContact.SearchView, HistoryAdapter.click {

    private ImageView back;
    private RelativeLayout change;
    private NestedRecyclerView flow_recyclerview;
    private NestedRecyclerView flow_recyclerview_his;
    private HotSearchAdapter adapter;
    /**
     * Both history adapters are built on the same historydata list, so each change to that list
     * must notify both of them.
     */
    private HistoryAdapter historyadapter;
    /**
     * Shows the history as tags in the flow layout that is limited to five lines, while
     * historyadapter shows it in the vertical list.
     */
    private HistoryAdapter historyadapter1;
    private List<HotTag.DataBean> hotdata = new ArrayList<>();
    private List<HotTag.DataBean> historydata;
    private NestedScrollView search_hint;
    private NestedScrollView content;
    private ImageView edit_delete;
    private RecyclerView authorname;
    private RecyclerView bookname;
    private StringHistoryAdapter bookNameadapter;
    private List<String> booknameData = new ArrayList<>();
    private List<String> authornameData = new ArrayList<>();
    private StringHistoryAdapter authornameAdapter;
    private EditText search_edit;
    private RecyclerView history;
    FlowLayoutManager flowLayoutManager;

    //搜索关键词变化监听,搜索框有内容时要显示内容的关键字列表
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && s.length() > 0) {
                if (edit_delete != null)
                    edit_delete.setVisibility(View.VISIBLE);
                if (search_hint != null)
                    search_hint.setVisibility(View.VISIBLE);
                if (content != null)
                    content.setVisibility(View.GONE);
                if (mPresenter != null)
                    mPresenter.getResmble(s.toString());
            } else {
                if (edit_delete != null)
                    edit_delete.setVisibility(View.GONE);
                if (search_hint != null)
                    search_hint.setVisibility(View.GONE);
                if (content != null)
                    content.setVisibility(View.VISIBLE);
                booknameData.clear();
                authornameData.clear();
                if (bookNameadapter != null)
                    bookNameadapter.notifyDataSetChanged();
                if (authornameAdapter != null)
                    authornameAdapter.notifyDataSetChanged();
            }

        }
    };
    private RelativeLayout clear;
    private List<String> hotData = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.search_activity;
    }

    @Override
    protected void initData() {
        getDataFormSQL();
        getData();
    }

    @Override
    protected SearchPresenter initPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected void configViews() {
        initView();
        initRecyclerViews();
    }

    /**
     * Finds the views and wires the listeners. It must run before initRecyclerViews, which uses
     * the recycler views found here.
     */
    private void initView() {
        // A failure while fitting the title bar under the status bar is printed and ignored, so
        // the rest of the views are still set up.
        try {
            ImmersionBar.setTitleBar(this, getView(R.id.title_line));
        } catch (Exception e) {
            e.printStackTrace();
        }
        back = findViewById(R.id.image_back);
        edit_delete = findViewById(R.id.image_delete);
        search_edit = findViewById(R.id.search_edit);

        search_hint = findViewById(R.id.search_hint);
        content = findViewById(R.id.content);
        flow_recyclerview = (NestedRecyclerView) findViewById(R.id.flow_recyclerview);
        flow_recyclerview_his = (NestedRecyclerView) findViewById(R.id.flow_recyclerview_his);
        // Nested scrolling is turned off on each embedded list so that these lists scroll together
        // with the enclosing NestedScrollView.
        flow_recyclerview.setNestedScrollingEnabled(false);
        flow_recyclerview_his.setNestedScrollingEnabled(false);
        history = findViewById(R.id.history);
        history.setNestedScrollingEnabled(false);
        authorname = findViewById(R.id.authorname);
        authorname.setNestedScrollingEnabled(false);
        historydata = new ArrayList<>();
        bookname = findViewById(R.id.bookname);
        bookname.setNestedScrollingEnabled(false);

        back.setOnClickListener(this);
        edit_delete.setOnClickListener(this);
        findViewById(R.id.search_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener(search_edit.getText().toString());
            }
        });

        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search key and a hardware Enter both submit the current text. Enter
                // arrives with action id 0, and only its ACTION_DOWN event is handled, so a single
                // press does not start two searches for the down and the up events.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    clickListener(search_edit.getText().toString());
                    return true;
                }
                if (actionId == 0 && event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    clickListener(search_edit.getText().toString());

                    return true;
                }
                return false;
            }
        });

        change = (RelativeLayout) findViewById(R.id.change);
        change.setOnClickListener(this);
        search_edit.addTextChangedListener(textWatcher);
        clear = (RelativeLayout) findViewById(R.id.clear);
        clear.setOnClickListener(this);
    }

    /**
     * Creates the adapters that getDataFormSQL and the result callbacks notify, so it has to run
     * before initData loads any history.
     */
    private void initRecyclerViews() {
        flow_recyclerview.setLayoutManager(new FlowLayoutManager());
        flow_recyclerview.addItemDecoration(new SpaceItemDecoration(dip2px(3)));
        flowLayoutManager = new FlowLayoutManager();
        // Only the history flow list is capped at five lines; the hot-tag list has its own
        // uncapped FlowLayoutManager.
        flowLayoutManager.setMaxLine(5);

        flow_recyclerview_his.setLayoutManager(flowLayoutManager);
        flow_recyclerview_his.addItemDecoration(new SpaceItemDecoration(dip2px(3)));
        adapter = new HotSearchAdapter(2, this, hotdata, this);
        history.setLayoutManager(new LinearLayoutManager(this));
        historyadapter = new HistoryAdapter(true, this, historydata, this);
        historyadapter1 = new HistoryAdapter(3, true, this, historydata, this);
        flow_recyclerview.setAdapter(adapter);
        history.setAdapter(historyadapter);
        flow_recyclerview_his.setAdapter(historyadapter1);
        bookname.setLayoutManager(new MyLinearLayoutManager(this));
        // Tapping a book or author suggestion runs the same path as typing that text and pressing
        // search.
        bookNameadapter = new StringHistoryAdapter(false, this, booknameData, new StringHistoryAdapter.click() {
            @Override
            public void onItemClick(String text) {
                clickListener(text);
            }
        });
        bookname.setAdapter(bookNameadapter);
        authorname.setLayoutManager(new MyLinearLayoutManager(this));
        authornameAdapter = new StringHistoryAdapter(false, this, authornameData, new StringHistoryAdapter.click() {
            @Override
            public void onItemClick(String text) {
                clickListener(text);
            }
        });
        authorname.setAdapter(authornameAdapter);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 3dp at density 2.0
     * gives 6.5, which becomes 6, and at density 1.5 gives 5.0, which becomes 5.
     */
    public int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard after calling super.finish, so it doesn't stay on screen once
        // the activity closes.
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.change:
                // The change button stays unclickable until getHotTagSuccess turns it back on,
                // which keeps repeated taps from stacking up hot-tag requests.
                change.setClickable(false);
                mPresenter.getHotTag();
                break;
            case R.id.image_delete:
                // Setting empty text also fires textWatcher, whose empty branch clears both
                // suggestion lists.
                search_edit.setText("");
                content.setVisibility(View.VISIBLE);
                search_hint.setVisibility(View.GONE);
                break;
            case R.id.clear:
                // Clears the stored history first and then the shared in-memory list. Both
                // adapters are notified because they show the same list.
                DbSeeionHelper.getInstance().clearSearchHistory();
                historydata.clear();
                historyadapter.notifyDataSetChanged();
                historyadapter1.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Turns the change button back on before the data is checked, so it becomes clickable again
     * even when the response is rejected or throws. The hot list is replaced only when the status
     * is 1 and the list is non-empty; in every other case the old tags stay.
     */
    @Override
    public void getHotTagSuccess(final HotTag data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                change.setClickable(true);
            }
        });
        // Any exception here, such as a response without a data list, is printed and the current
        // hot tags are kept.
        try {
            if (data.getStatus() == 1 && data.getData().size() > 0) {
                hotdata.clear();
                hotdata.addAll(data.getData());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clearData();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each suggestion list is replaced only when the response includes it. If the response leaves
     * one out, that list keeps its previous entries. The adapter notifications are posted with
     * runOnUiThread so that they run on the main thread.
     */
    @Override
    public void getResmbleSuccess(Search search) {
        if (search.getAuthors() != null) {
            Log.e("Authors", search.getAuthors().toString());
            authornameData.clear();
            authornameData.addAll(search.getAuthors());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    authornameAdapter.notifyDataSetChanged();
                }
            });
        }

        if (search.getBooks() != null) {
            Log.e("Books", search.getBooks().toString());
            booknameData.clear();
            booknameData.addAll(search.getBooks());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bookNameadapter.notifyDataSetChanged();
                }
            });
        }

    }

    private List createRandomList(List list, int length) {
        Map<Object, String> map = new HashMap<>();
        List<Object> newList = new ArrayList<>();
        if (list.size() <= length) {
            return list;
        }
        while (map.size() < length) {
            int index = (int) (Math.random() * list.size());
            if (!map.containsKey(index)) {
                map.put(index, "");
                System.out.println(index + "===========" + list.get(index));
                newList.add(list.get(index));
            }
        }
        return newList;
    }

    public void getData() {
        mPresenter.getHotTag();
    }

    /**
     * Rebuilds historydata from every stored row. Each field is turned into text with "" +, so a
     * null field becomes the literal text "null" and not an empty string. It uses historyadapter
     * and historyadapter1 directly, so it must run after initRecyclerViews has created them.
     */
    private void getDataFormSQL() {
        Log.e("tag", "获取数据");
        historydata.clear();
        List<SearchHistory> tags = DbSeeionHelper.getInstance().getAllSearchHistory();
        for (SearchHistory searchHistory : tags) {
            HotTag.DataBean d = new HotTag.DataBean();
            d.setId("" + searchHistory.getTag_id());
            d.setIs_cartoon("" + searchHistory.getIs_cartoon());
            d.setName("" + searchHistory.getName());
            d.setRelated_page("" + searchHistory.getRelated_page());
            historydata.add(d);
        }
        Log.e("数据", historydata.toString());
        Log.e("获取成功", "" + historydata.size());
        historyadapter.notifyDataSetChanged();
        historyadapter1.clearData();
        historyadapter1.notifyDataSetChanged();
    }

    private void saveTagToHistory(HotTag.DataBean dataBean) {
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setTag_id(dataBean.getId());
        searchHistory.setIs_cartoon(dataBean.getIs_cartoon());
        searchHistory.setName(dataBean.getName());
        searchHistory.setRelated_page(dataBean.getRelated_page());
        searchHistory.setInsert_time(new Date());
        DbSeeionHelper.getInstance().insertSearchHistory(searchHistory);
    }

    /**
     * Keyword rows store only the name and the insert time. Their tag id, cartoon flag and related
     * page stay unset, and once reloaded by getDataFormSQL any of these that were null read as
     * "null".
     */
    private void saveKeywordToHistory(String str) {
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setName(str);
        searchHistory.setInsert_time(new Date());
        DbSeeionHelper.getInstance().insertSearchHistory(searchHistory);
    }

    /**
     * Saves the tag and reloads the history, then chooses where to go. With no related page it
     * opens the result screen titled with the tag name. With a related page it reports the click
     * to the presenter by tag id and opens Constant.HOST followed by that page in the browser
     * activity.
     */
    @Override
    public void clickListener(HotTag.DataBean data) {
        saveTagToHistory(data);
        getDataFormSQL();
        if (TextUtils.isEmpty(data.getRelated_page())) {
            Intent intent = new Intent();
            intent.setClass(SearchActivity.this, SearchResultActivity.class);
            intent.putExtra("title", data.getName());
            startActivity(intent);
            return;
        }
        mPresenter.clickhotword(data.getId());
        Log.e("open", data.getRelated_page());
        Tools.openBroActivity(SearchActivity.this, Constant.HOST + data.getRelated_page());
    }

    /**
     * Empty input only shows a toast asking for search text, and nothing is saved.
     */
    public void clickListener(String data) {
        if (TextUtils.isEmpty(data)) {
            ToastUtils.showShortToast(MyApplication.getMyApplication(), "请输入搜索内容！");
            return;
        }
        Log.e("dasdasdas", "adssadsad");
        // Saving before reloading lets the new keyword appear in both history views as soon as
        // this activity is shown again.
        saveKeywordToHistory(data);
        historydata.clear();
        getDataFormSQL();
        Intent intent = new Intent();
        intent.setClass(SearchActivity.this, SearchResultActivity.class);
        intent.putExtra("title", data);
        startActivity(intent);
    }

    /**
     * Handles a tap on a hot tag or history entry without saving it again; it only reloads the
     * history. A related page that reads "null", which is how getDataFormSQL renders a keyword
     * entry's missing page, is treated like a plain keyword and opens the result screen.
     */
    @Override
    public void onItemClick(HotTag.DataBean data) {
        Log.e("key is", data.toString());
        if ("null".equals(data.getRelated_page())) {
            getDataFormSQL();
            Intent intent = new Intent();
            intent.setClass(SearchActivity.this, SearchResultActivity.class);
            intent.putExtra("title", data.getName());
            startActivity(intent);
            return;
        }
        getDataFormSQL();
        // An empty related page also opens the result screen. Any other value is reported by tag
        // id and opened under Constant.HOST, the same way clickListener handles a tag.
        if (TextUtils.isEmpty(data.getRelated_page())) {
            Intent intent = new Intent();
            intent.setClass(SearchActivity.this, SearchResultActivity.class);
            intent.putExtra("title", data.getName());
            startActivity(intent);
            return;
        }
        mPresenter.clickhotword(data.getId());
        Log.e("open", data.getRelated_page());
        Tools.openBroActivity(SearchActivity.this, Constant.HOST + data.getRelated_page());

    }
}
