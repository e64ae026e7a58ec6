/*
 * Manages the bookshelf screen's data. It loads shelf rows from the local database and pads them
 * with blank entries for the view. It deletes a book's row and downloaded files, fetches the
 * shelf's recommendation module, and checks every shelved book for new chapters. The update check
 * joins book ids into one request, compares the server's chapter counts with the local rows, marks
 * newer books in the database, starts their chapter-list downloads, and reports the count. State
 * is shared through the DbSeeionHelper singleton and a timestamp in SharedPreferencesUtil.
 */
package com.privatra.dny01.ui.presenter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.BookEntityUpdate;
import com.privatra.dny01.entity.BookShelfBean;
import com.privatra.dny01.entity.ShelfData;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.view.ShelfView;
import com.privatra.dny01.utils.FileUtils;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.SharedPreferencesUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShelfPresenter extends RxPresenter<ShelfView.View> implements ShelfView.Presenter {
    @Override
    public void getAllBookShelf() {

        addDisposable(DbSeeionHelper.getInstance().getBookShelfWithSingle()
                .doOnSuccess(new Consumer<List<BookShelf>>() {
                    @Override
                    public void accept(List<BookShelf> bookShelves) throws Exception {

                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(bookShelves -> {
                    //对数据处理,判断有没有书

                    List<BookShelfBean> bookShelfBeans = new ArrayList<>();
                    // Each database row is wrapped in its own BookShelfBean, keeping the query
                    // order.
                    for (BookShelf bookShelf : bookShelves) {
                        BookShelfBean bookShelfBean = new BookShelfBean();
                        bookShelfBean.setBookShelf(bookShelf);
                        bookShelfBeans.add(bookShelfBean);
                    }
                    // An empty shelf still yields two beans with no BookShelf set. For example, 0
                    // books gives a list of size 2.
                    if (bookShelfBeans.size() == 0) {
                        BookShelfBean bookShelfBean1 = new BookShelfBean();
                        BookShelfBean bookShelfBean2 = new BookShelfBean();
                        bookShelfBeans.add(bookShelfBean1);
                        bookShelfBeans.add(bookShelfBean2);
                        if (mView != null) {
                            mView.getAllBookShelfSuccess(bookShelfBeans);
                        }

                    } else {
                        // A non-empty shelf gets one blank bean before the books and one after.
                        // For example, 3 books give 5 entries, with the books at indexes 1 to 3.
                        List<BookShelfBean> bookShelfBeansw = new ArrayList<>();
                        BookShelfBean bookShelfBean1 = new BookShelfBean();
                        bookShelfBeansw.add(bookShelfBean1);
                        bookShelfBeansw.addAll(bookShelfBeans);
                        BookShelfBean bookShelfBeanw = new BookShelfBean();
                        bookShelfBeansw.add(bookShelfBeanw);
                        if (mView != null) {
                            mView.getAllBookShelfSuccess(bookShelfBeansw);
                        }
                    }

                }, e -> ThrowableExtension.printStackTrace(e)));
    }

    @Override
    public void deleteShelf(BookShelfBean bookShelfBean) {
        // The database row is removed first. Errors from deleting the files under PATH_DATA +
        // "book/" + bookid are swallowed, so the reload below still runs.
        DbSeeionHelper.getInstance().deleteBookShelf(bookShelfBean.getBookShelf());
        try {
            FileUtils.deleteFile(new File(Constant.PATH_DATA + "book/" + bookShelfBean.getBookShelf().getBookid()));
        } catch (Exception e) {
            //ignore
        }

        // Reloading queries the database again and sends the whole padded list back to the view.
        getAllBookShelf();
    }

    @Override
    public void getRecommend() {
        // The "bookshelf" module is fetched as a raw string and parsed with Gson below.
        addDisposable(RetrofitWithStringHelper.getService()
                .getlistmodulesWithNewString("bookshelf")
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {
                    System.out.println("书架页推荐获取到的数据" + s);
                    // When the body fails to parse, the error is printed and the view is not
                    // called.
                    try {
                        ShelfData shelfData = new Gson().fromJson(s, ShelfData.class);
                        if (mView != null) {
                            mView.getTopRecommendData(shelfData);
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }, e -> ThrowableExtension.printStackTrace(e)));

    }

    @Override
    public void checkAllBookUpdate(List<BookShelfBean> bookShelfBeanList) {
        // A null or empty list returns without sending a request or calling the view.
        if (bookShelfBeanList == null || bookShelfBeanList.size() == 0) {
            return;
        }
        // Ids are joined with a "~" after each one. For example, ids 12 and 34 give "12~34~". If
        // every entry is skipped, the request is still sent with an empty string.
        String bookIds = "";
        for (BookShelfBean bookShelfBean : bookShelfBeanList) {
            // Padding beans that have no BookShelf set, and books with an id of zero or less, are
            // left out here.
            if (bookShelfBean == null || bookShelfBean.getBookShelf() == null || bookShelfBean.getBookShelf().getBookid() <= 0) {
                continue;
            }
            bookIds += bookShelfBean.getBookShelf().getBookid() + "~";
        }
        addDisposable(RetrofitWithStringHelper.getService()
                .checkAllBookUpdate(bookIds)
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(s -> {
                    // the last check, which BookShelfFragment measures the update-check interval from
                    SharedPreferencesUtil.getInstance().putString("check_book_update_time", "" + System.currentTimeMillis());
                    // The check time is stored before parsing, so a malformed or empty body still
                    // counts as a completed check.
                    BookEntityUpdate bookEntityUpdate;
                    try {
                        bookEntityUpdate = new Gson().fromJson(s, BookEntityUpdate.class);
                    } catch (JsonSyntaxException e) {
                        ThrowableExtension.printStackTrace(e);
                        return;
                    }
                    // Gson returns null for an empty body, so this return handles that case.
                    if (bookEntityUpdate == null) {
                        return;
                    }
                    if (bookEntityUpdate.getList() == null) {
                        return;
                    }
                    int updateCount = 0;
                    for (int i = 0; i < bookEntityUpdate.getList().size(); i++) {
                        BookEntityUpdate.ListBean listBean = bookEntityUpdate.getList().get(i);
                        // Local rows are looked up by the site book id from the server. Only the
                        // first row is compared below.
                        List<BookShelf> bookShelfList = DbSeeionHelper.getInstance().getBookShelf(listBean.getSiteBookID());

                        // A book counts as updated only when the server's chapter count is
                        // strictly greater than the stored one. For example, 120 against 115 is
                        // updated, while 115 against 115 is not.
                        if (bookShelfList != null && bookShelfList.size() > 0 && listBean.getChapterCount() > bookShelfList.get(0).getChaptercount()) {
                            // Writes needupdate = 1, the new chapter count as a string and the
                            // current time to the database. The in-memory row is then flagged as
                            // well.
                            DbSeeionHelper.getInstance().setBookShelfUpdateData(listBean.getSiteBookID() + "", 1, listBean.getChapterCount() + "", new
                                    Date());
                            bookShelfList.get(0).setNeedupdate(1);
                            Tools.downloadChpList(listBean.getSiteBookID() + "");
                            updateCount++;
                        }
                    }
                    // The view gets the count, zero included, and then getChapterOrder with null.
                    mView.showUpdateBookNums(updateCount); //发送通知更新书架
                    mView.getChapterOrder(null);
                }, e -> {
                    // A failed request reports zero updates, then prints the error.
                    mView.showUpdateBookNums(0);
                    ThrowableExtension.printStackTrace(e);
                }));
    }

}
