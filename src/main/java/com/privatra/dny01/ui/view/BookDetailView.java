/*
 * Sets out how a book detail screen's view and presenter talk to each other. Every presenter
 * method returns void and takes book or chapter ids as strings. The view has its own callback for
 * each kind of result, plus separate error callbacks for orders and for sendZan. Presenter is
 * typed on View through BasePresenter, so any implementation is bound to this view interface.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.AuthorOtherBook;
import com.privatra.dny01.entity.BookComment;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.BookOrderEntity;
import com.privatra.dny01.entity.BookStatus;
import com.privatra.dny01.entity.ChapterEntity;
import com.privatra.dny01.entity.ClientBookInfo;
import com.privatra.dny01.entity.RecommendBook;
import com.privatra.dny01.entity.SendZanSuccess;
import com.privatra.dny01.exception.MessageEntity;

public class BookDetailView {
    public interface View extends BaseContract.BaseView{
        void GetBookInfoSuccess(BookEntity bookEntity, int status);
        void getBookOrderSucess(BookOrderEntity msg);
        void getBookOrderErro();
        void clientGetRecommendSuccess(RecommendBook recommendBook);
        void clientGetBookInfoSuccess(ClientBookInfo clientBookInfo);
        void clientGetBookStatusSuccess(BookStatus msg);
        void clientGetBookCommentSuccess(BookComment bookComment);
        void clientGetAuthorOtherBookSuccess(AuthorOtherBook bookComment);
        void sendZanError();
        void sendZanSuccess(SendZanSuccess msg);
        void dissmissLoading();
        /**
         * Reports success or failure through the boolean along with a message, not through
         * separate success and error methods.
         */
        void collectionResult(boolean status,String msg);
        /**
         * Takes a MessageEntity along with the chapter data, so an implementation gets a status
         * message with the result.
         */
        void downloadchapterlistSuccess(ChapterEntity chapterEntity, MessageEntity messageEntity);
    }
    public interface Presenter<T> extends BaseContract.BasePresenter<View>{
        void sendZan(String type,String content,String bookId);
        /**
         * isdialog is a flag passed along with the id; clientGetBookInfo and clientGetBookComment
         * take the same flag.
         */
        void getBookInfo(String bookId, boolean isdialog);
        void clientGetBookInfo(String bookId, boolean isdialog);
        void clientGetRecommendBook(String bookId);
        void clientGetBookStatus(String id);
        void clientGetBookComment(String bookId, boolean isdialog);
        void clientGetAuthorOtherBook(String id);
        void downloadchapterlist(String bookId, String chapterId);
    }
}
