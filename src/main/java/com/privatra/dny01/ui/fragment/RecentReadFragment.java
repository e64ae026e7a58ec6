/*
 * Shows the user's recently read books in a pull-to-refresh list and lets them reopen, delete or
 * shelve each one. The list is requested from the presenter on first data load, on each swipe and
 * after every deletion. The success and error callbacks switch between the list and an error page,
 * and keep the last non-empty result in mBookBeanList, which the click handlers and deleteall
 * index into. Shelving a row writes a BookEntity straight into the local bookshelf database. The
 * joinShelf path instead fetches full book info, then stores it, downloads its chapter list and
 * adds it to the cloud shelf.
 */
package com.privatra.dny01.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseLazyFragment;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.entity.db.BookBean;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.ReadActivity;
import com.privatra.dny01.ui.adapter.RecentReadAdapter;
import com.privatra.dny01.ui.presenter.RecentReadPresenter;
import com.privatra.dny01.ui.view.RecentReadView;
import com.privatra.dny01.ui.widght.CenterAnimDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * *
 * 最近阅读
 */
public class RecentReadFragment extends BaseLazyFragment<RecentReadPresenter> implements RecentReadView.View {


    private LinearLayoutManager linearLayoutManager;
    private List<ListmodulesBean.DataBean.ContentBean> data;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecentReadAdapter adapter;
    private RecyclerView recycler_view;
    private LinearLayout mLinearLayout_Error;
    /**
     * Last non-empty list delivered by getRecentReadListSuccess; null until one arrives, and
     * adapter click positions are looked up in it.
     */
    private List<BookBean> mBookBeanList;
    private BookEntity mBookEntity;


    @Override
    protected int setLayoutId() {
        return R.layout.recentread_fragment;
    }


    @Override
    protected void initView() {
        super.initView();
        onVisible();
        mSwipeRefresh = getView(R.id.swipe_refresh_layout);
        recycler_view = getView(R.id.recycler_view);
        mLinearLayout_Error = getView(R.id.error_page);

        data = new ArrayList<>();
        // The adapter starts empty and is filled by setDatas once the presenter reports success.
        adapter = new RecentReadAdapter(getContext());
        linearLayoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(adapter);

        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner started by the swipe is cleared in getRecentReadListSuccess or
                // getDataError.
                mPresenter.getRecentReadList();

            }
        });

        adapter.setItemClickListener(new RecentReadAdapter.ItemClickListener() {
            @Override
            public void deletebookListener(final int bookId) {

                // A new dialog per delete request; confirming deletes the record, reloads the list
                // and dismisses it.
                final CenterAnimDialog centerAnimDialog=new CenterAnimDialog(getContext());
                centerAnimDialog.setMessage(Tools.convertToCurrentLanguage("\"确定删除当前阅读记录吗\""));
                centerAnimDialog.show();
                centerAnimDialog.setClickListener(new CenterAnimDialog.CenterAimDialogLisener() {
                    @Override
                    public void confirmListneer() {
                        mPresenter.deleteRecentRead("" + bookId);
                        // Reload right after deleting so the adapter no longer shows the removed
                        // book.
                        mPresenter.getRecentReadList();
                        centerAnimDialog.dismiss();
                    }
                });
            }

            @Override
            public void insertBookShelf(String bookIdStr, BookBean bean) {

                // A non-empty shelf lookup for this id means the book is already shelved, so only
                // a notice is shown.
                List<BookShelf> bookShelf = DbSeeionHelper.getInstance().getBookShelf(Integer.valueOf(bookIdStr));
                if (!(bookShelf == null || bookShelf.size() <= 0)) {
                    Toast.makeText(MyApplication.getMyApplication(), MyApplication.getMyApplication().getString(R.string.book_detail_collcetioned), Toast.LENGTH_SHORT).show();
                } else {

                    MyApplication myApplication = MyApplication.getMyApplication();
                    // A missing user entity or an empty usercode counts as logged out and sends
                    // the user to phone login instead of shelving.
                    if (myApplication.getUserEntity(myApplication) == null || myApplication.getUserEntity(myApplication).usercode.length() == 0) {
                        Tools.openBroActivity(getContext(), Constant.PHONE_LOGIN);
                    } else {
                        if (bookIdStr == null) {
                            Toast.makeText(myApplication, "数据错误,请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            //添加进收藏  BookEntity
                            BookEntity entity = new BookEntity();
                            // Copies the recent-read record into a fresh entity, e.g. bookid 42
                            // and chapterid 7 give SiteBookID "42", Chpid "7" and ID 42, with
                            // chapter count fixed at "0".
                            entity.setData(new BookEntity.DataBean());
                            entity.getData().setName(bean.getBookname());
                            entity.getData().setSiteBookID("" + bean.getBookid());
                            entity.getData().setImageUrl(bean.getBookimg());
                            entity.getData().setInformation(bean.getBookdesc());
                            entity.getData().setChpid("" + bean.getChapterid());
                            entity.getData().ID = bean.getBookid();
                            entity.getData().setChapterCount("0");
                            DbSeeionHelper.getInstance().insertBookShelfToDB(entity);
                        }




                    }
                }


            }

            @Override
            public void itemClickListener(int position, int otherPosition) {
                // Opens the reader at the saved chapter, passing whether the book is on the shelf;
                // position must be valid for mBookBeanList.
                BookBean bean = mBookBeanList.get(position);
                List<BookShelf> bookShelf = DbSeeionHelper.getInstance().getBookShelf(bean.getBookid());
                ReadActivity.startActivity(getContext(), "" + bean.getBookid(), "" + bean.getChapterid(), bookShelf != null && bookShelf.size() > 0);
            }
        });

    }

    @Override
    protected RecentReadPresenter initPresenter() {
        return new RecentReadPresenter();
    }


    @Override
    protected void initData() {
        super.initData();

        // Both the loading view and the swipe spinner are shown for the first request; each result
        // callback clears them.
        showLoadView(1);
        mSwipeRefresh.setRefreshing(true);
        mPresenter.getRecentReadList();
    }

    @Override
    public void getRecentReadListSuccess(List<BookBean> mBookBeanList) {

        showContextView();
        mSwipeRefresh.setRefreshing(false);
        // A null or empty result shows the error page and leaves mBookBeanList and the adapter
        // unchanged.
        if (mBookBeanList == null || mBookBeanList.size() == 0) {

            getView(R.id.error_page).setVisibility(android.view.View.VISIBLE);
            getView(R.id.recycler_view).setVisibility(android.view.View.GONE);
        } else {
            this.mBookBeanList = mBookBeanList;
            getView(R.id.error_page).setVisibility(android.view.View.GONE);
            getView(R.id.recycler_view).setVisibility(android.view.View.VISIBLE);
            adapter.setDatas(mBookBeanList);

        }
    }


    @Override
    public void getDataError() {
        showContextView();
        mSwipeRefresh.setRefreshing(false);
        getView(R.id.error_page).setVisibility(android.view.View.VISIBLE);
        getView(R.id.recycler_view).setVisibility(android.view.View.GONE);
    }

    @Override
    public void joinShelf(boolean join, String bookId) {
        // Only a true join triggers the info request; exceptions thrown while issuing it are
        // discarded.
        if (join) {
            try {
                mPresenter.getBookInfo(bookId, true);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void GetBookInfoSuccess(BookEntity mBookEntity, int code) {
        this.mBookEntity = mBookEntity;
        // The numeric ID comes from parsing the SiteBookID string, e.g. "1024" gives 1024; a
        // non-numeric string throws NumberFormatException.
        this.mBookEntity.getData().ID = Integer.parseInt(mBookEntity.getData().getSiteBookID());
        // Local insert, chapter download and cloud add all use the same entity, so the parsed ID
        // must be set first.
        DbSeeionHelper.getInstance().insertBookShelfToDB(this.mBookEntity);
        Tools.downloadChpList("" + this.mBookEntity.getData().getSiteBookID());
        mPresenter.cloudAddBook(this.mBookEntity.getData().ID);
        Toast.makeText(getContext(), "加入成功", Toast.LENGTH_SHORT).show();

    }

    /**
     * Public entry point that asks for confirmation before clearing the whole recent-read list.
     */
    public void deleteall() {


        final CenterAnimDialog centerAnimDialog=new CenterAnimDialog(getContext());
        centerAnimDialog.setMessage(Tools.convertToCurrentLanguage("确定清空最近阅读吗？"));
        centerAnimDialog.setClickListener(new CenterAnimDialog.CenterAimDialogLisener() {
            @Override
            public void confirmListneer() {
                // Deletes each loaded record one by one, then reloads once; with no list loaded
                // yet, confirming deletes nothing.
                if (mBookBeanList != null) {
                    for (int i = 0; i < mBookBeanList.size(); i++) {

                        mPresenter.deleteRecentRead("" + mBookBeanList.get(i).getBookid());
                    }
                    mPresenter.getRecentReadList();
                    centerAnimDialog.dismiss();

                }
            }
        });
        // Shown only after the listener is attached, so a confirm tap always reaches it.
        centerAnimDialog.show();

    }

}
