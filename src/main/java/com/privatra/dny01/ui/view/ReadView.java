/*
 * Contract for the reading screen. The presenter loads chapters for a user, calls getTopNum and
 * chapterClient with a book and chapter id, and gets the chapter list either from the service or
 * from the local database. The view has a separate success callback for each source of the list
 * and two callbacks for book info. Errors come through setStatusError, getBookOrderErro, and
 * finishChapterError with an int code.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.BookOrderEntity;
import com.privatra.dny01.entity.ChapterEntity;
import com.privatra.dny01.entity.ClientBookInfo;
import com.privatra.dny01.entity.db.BookMark;

import java.util.List;

import org.json.JSONObject;

public class ReadView {
    public interface View extends BaseContract.BaseView{
        void dissmissLoading();
        void GetBookInfoSuccess(BookEntity bookEntity, int status);
        void GetBookInfoSuccessWhenOpen(BookEntity bookEntity, int status);
        /**
         * A failMsg string is passed along with the info, as in getRewardSucess.
         */
        void clientGetBookInfoSuccess(ClientBookInfo clientBookInfo, String failMsg);
        void getChapterListFromNetSuccess(List<ChapterEntity> chapterEntities);
        void getRewardSucess(String failMsg, String msg);
        void getTopNumSuccess(JSONObject json);
        void getBookOrderSucess(BookOrderEntity msg);
        void getBookMarkSuccess(List<BookMark> bookMarks);
        void clientDingyueSuccess(String msg);
        void setStatusError();
        void finishChapterError(int code);
        void getBookOrderErro();
        //从数据库查询章节成功
        void getChapterListFromDBSuccess(List<ChapterEntity> list);
        //通知activity更新完成
        void finishChapter();
    }
    public interface Presenter<T> extends BaseContract.BasePresenter<View>{
        void loadChapter(String userId, List<ChapterEntity> list);
        void getTopNum(String bookId, String chapterId);
        void chapterClient(String bookId, String chapterId);
        //从网络拿到书籍的章节列表
        void getChapterListFromService(String bookId);
        //从本地数据库获取章节列表
        void getChapterListFromDB(String bookId);
    }
}
