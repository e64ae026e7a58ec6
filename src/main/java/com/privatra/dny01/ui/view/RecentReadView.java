/*
 * Contract for a recently read list. The presenter fetches BookBean records and deletes an entry
 * by book id. The view gets the list, a no-argument error, a status and message from joinShelf,
 * and book info.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.db.BookBean;

import java.util.List;

public class RecentReadView {
    public interface View extends BaseContract.BaseView{
        void getRecentReadListSuccess(List<BookBean> books);
        void getDataError();
        void joinShelf(boolean status,String msg);
        void GetBookInfoSuccess(BookEntity bookEntity, int status);
    }
    public interface Presenter extends BaseContract.BasePresenter<View>{
        void getRecentReadList();
        void deleteRecentRead(String bookId);
    }
}
