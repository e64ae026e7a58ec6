/*
 * Shows one author's profile header and a paged list of their books, fetched as a JSON string with
 * the id from the "bid" intent extra. configViews sets up the swipe refresh, the adapter with its
 * load-more footer and an error view, and stores the list at key 0 and the error view at key 1 of
 * sparseArray; every result handler switches between those two. getData requests the current page,
 * and reloseData parses it into da, moves page on and decides whether load-more has ended. A pull
 * to refresh resets page to 1, so the next accepted response replaces the list instead of
 * extending it.
 */
package com.privatra.dny01.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.AuthorInfo;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.ui.adapter.FlowAdapter;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.NetWorkUtils;
import com.privatra.dny01.utils.RxUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AuthorActivity extends BaseActivity {

    /**
     * Author id from the "bid" extra, sent as the first request argument; while it is empty,
     * getData returns without doing anything.
     */
    private String bids;
    private SwipeRefreshLayout mContentSwipeLayout;
    /**
     * Next page to request, starting at 1; reloseData increments it after each accepted response
     * and a refresh sets it back to 1.
     */
    private int page = 1;
    /**
     * Total number of the author's books as reported by the server, compared with da.size() to
     * tell whether more pages remain.
     */
    private int count = 0;
    private int pagesize = 5;
    private RecyclerView recyclerView;
    /**
     * Key 0 maps to the RecyclerView and key 1 to the error view; both are only present once
     * configViews has put them.
     */
    SparseArray<View> sparseArray = new SparseArray<>();
    private FlowAdapter adapter;
    private View headView;
    private TextView bookCount;
    private TextView shenqing;
    private CircleImageView person_upload_icon;
    private TextView nickname;
    /**
     * Backing list shared with FlowAdapter: cleared when page 1 arrives, appended for later pages,
     * and indexed by the item click handler.
     */
    private List<AuthorInfo.BookdataBean> da;


    @Override
    protected int getLayoutId() {
        return R.layout.aothor_detail_activity;
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void configViews() {
        ImmersionBar.setTitleBar(this, getView(R.id.title));
        mContentSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mContentSwipeLayout);
        mContentSwipeLayout.setColorSchemeColors(this.getResources().getColor(R.color.colorAccent));
      findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              finish();
          }
      });
        MobclickAgent.onEvent(this, "author_act");
        TCAgent.onEvent(this, "author_act");

        bids = getIntent().getStringExtra("bid");
        mContentSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Show the list and hide the error view before reloading from the first page.
                sparseArray.get(0).setVisibility(View.VISIBLE);
                sparseArray.get(1).setVisibility(View.GONE);
                page = 1;
                getData();
            }
        });
        initRecyclerView();
        setLoadMore();
        // The error view is inflated once here; failure messages are written into its
        // errror_describe TextView.
        View view = ((ViewStub) findViewById(R.id.base_loading_error_viewstub_a)).inflate();
        sparseArray.put(0, recyclerView);
        sparseArray.put(1, view);
        sparseArray.get(1).setVisibility(View.GONE);
       // Spinner for the first load; each result path clears it 1000 ms after the outcome is
       // known.
       mContentSwipeLayout.setRefreshing(true);
    }

    private void setLoadMore() {
        // The load-more footer uses loading_progress, and the fail and end states both show the
        // loadding_done view.
        adapter.setLoadMoreView(new LoadMoreView() {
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
                return R.id.loadding_done;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.loadding_done;
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
    }

    /**
     * Only forwards to getData, which requests whatever page currently holds.
     */
    private synchronized void loadMore() {
        getData();
    }

    private void initRecyclerView() {
        da = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FlowAdapter(R.layout.search_activity_item_new, da);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AuthorActivity.this, BookDeatailActivity.class);
                Bundle bundle = new Bundle();
                // The clicked book's bid goes to the detail screen as a string extra under "bid".
                bundle.putString("bid", "" + da.get(position).getBid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * With no network, this stops the spinner after a delay and shows an offline message, or marks
     * load-more as failed when books are already listed.
     */
    private void getData() {
        if (TextUtils.isEmpty(bids))
            return;
        if (NetWorkUtils.isNetworkConnected(this)) {
            // page and pagesize are sent as strings, for example "2" and "5" for the second page.
            RetrofitWithStringHelper.getService().clientGetAuthorInfoAndOtherBook(bids, "" + page, "" + pagesize).doOnSuccess(

                    new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    }
            )
                    .compose(RxUtil::toSimpleSingle)
                    .subscribe(s -> {
                        try {
                            Gson gson = new Gson();
                            AuthorInfo bookStoreNew = null;
                            // A parse or handling exception is only printed; the finally block
                            // below still shows the list.
                            bookStoreNew = gson.fromJson(s, AuthorInfo.class);
                            reloseData(bookStoreNew);
                            sparseArray.get(0).setVisibility(View.VISIBLE);
                            sparseArray.get(1).setVisibility(View.GONE);
                            mContentSwipeLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mContentSwipeLayout != null)
                                        mContentSwipeLayout.setRefreshing(false);
                                }
                            }, 1000);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after both success and a caught exception, so the error view
                            // ends up hidden either way.
                            AppUtils.runOnUI(new Runnable() {

                                @Override
                                public void run() {
                                    sparseArray.get(0).setVisibility(View.VISIBLE);
                                    sparseArray.get(1).setVisibility(View.GONE);
                                }
                            });
                        }
                    }, e -> {
                                // No data yet means the first load failed, so the full-screen
                                // error replaces the list; otherwise only a later page failed and
                                // the footer switches to its fail state.
                                if (adapter.getData().size() == 0) {
                                    sparseArray.get(0).setVisibility(View.GONE);
                                    sparseArray.get(1).setVisibility(View.VISIBLE);
                                    ((TextView) sparseArray.get(1).findViewById(R.id.errror_describe)).setText("获取信息失败，请刷新重试！");
                                } else {
                                    adapter.loadMoreFail();
                                }
                        mContentSwipeLayout.postDelayed(new Runnable() {


                            @Override
                            public void run() {
                                if (mContentSwipeLayout != null)
                                    mContentSwipeLayout.setRefreshing(false);

                            }
                        }, 1000);
                        e.printStackTrace();
                    });
        } else {

            mContentSwipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContentSwipeLayout != null)
                        mContentSwipeLayout.setRefreshing(false);

                }
            }, 1000);
            // Same split as the request error path: full-screen message when nothing is loaded,
            // footer fail state otherwise.
            if (adapter.getData().size() == 0) {
                Log.e("三大口大口上", "dasokdasokdaso");
                sparseArray.get(0).setVisibility(View.GONE);
                sparseArray.get(1).setVisibility(View.VISIBLE);
                ((TextView) sparseArray.get(1).findViewById(R.id.errror_describe)).setText("暂时没有网络,请检查网络后刷新！");
            } else {
                adapter.loadMoreFail();
            }
        }
    }

    /**
     * Applies one response. Any status other than 1 is ignored, leaving da and page unchanged.
     * Example with totalbook 12 and pagesize 5: after pages 1 and 2, da holds 10, so load-more
     * completes and stays active; page 3 adds 2, da holds 12 and equals count, so load-more ends.
     */
    private void reloseData(final AuthorInfo authorInfo) {
        if (authorInfo.getStatus() != 1) {
            return;
        }
        // Page 1 means an initial load or a refresh, so the old books are dropped before the new
        // ones are added.
        if (page == 1) {
            da.clear();
        }
        count = authorInfo.getTotalbook();
        da.addAll(authorInfo.getBookdata());
        // Adapter state changes are posted through AppUtils.runOnUI.
        AppUtils.runOnUI(new Runnable() {
                             @Override
                             public void run() {
                                 if (count == da.size()) {
                                     adapter.loadMoreEnd();
                                 } else {
                                     adapter.loadMoreComplete();
                                 }
                                 // The header is only built once; later responses, refreshes
                                 // included, do not update its texts.
                                 if (adapter.getHeaderLayoutCount() < 1)
                                     addHeadView(authorInfo);
                                 adapter.notifyDataSetChanged();
                             }
                         }
        );
        // Advanced only after the data has been added, so the next load-more asks for the
        // following page.
        page++;

    }

    /**
     * Builds the header from the response's authordata and adds it above the list: avatar loaded
     * through GlideUtils, author name, signing label, and the total book count inside the count
     * text.
     */
    private void addHeadView(AuthorInfo authorInfo) {
        headView = View.inflate(this, R.layout.author_head_view, null);
        person_upload_icon = (CircleImageView) headView.findViewById(R.id.person_upload_icon);
        nickname = (TextView) headView.findViewById(R.id.nickname);
        bookCount = (TextView) headView.findViewById(R.id.bookCount);
        shenqing = (TextView) headView.findViewById(R.id.shenqing);
        adapter.addHeaderView(headView);

        shenqing.setText(authorInfo.getAuthordata().getIsqianyuestr());
        bookCount.setText("作者作品共" + authorInfo.getTotalbook() + "本");
        GlideUtils.getInstance().loadImage(authorInfo.getAuthordata().getAuthorfaceurl(), person_upload_icon);
        nickname.setText(authorInfo.getAuthordata().getAuthor());
    }

}
