/*
 * Contract for the bookshelf. The presenter gets recommendations and the whole shelf, checks a
 * list of shelf entries for updates, and deletes one entry. The view receives ShelfData, the shelf
 * list, chapter order strings, an int count of updated books and a refresh error.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.BookShelfBean;
import com.privatra.dny01.entity.ShelfData;

import java.util.List;

public class ShelfView {
    public interface View extends BaseContract.BaseView{
        void getTopRecommendData(ShelfData shelfData);
        void getAllBookShelfSuccess(List<BookShelfBean> data);
        void getChapterOrder(List<String> data);
        void refreshError();
        void showUpdateBookNums(int num);
    }
    public interface Presenter extends BaseContract.BasePresenter<View>{
        void getRecommend();
        void getAllBookShelf();
        void checkAllBookUpdate(List<BookShelfBean> mDatas);
        void deleteShelf(BookShelfBean bead);
    }
}
