/*
 * Links a comment list view, which gets an AllComment or a no-argument fiald call, to a presenter
 * that fetches comments.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.AllComment;

public interface CommentContact {
    interface CommentContactView extends BaseContract.BaseView{
        void getAllCommentSuccess(AllComment allComment);
        void fiald();
    }

    interface CommentContactPresenter extends BaseContract.BasePresenter<CommentContactView>{
        /**
         * All four arguments are strings, page and size included.
         */
        void getAllComment(String page, String bookId, String size, String type);
    }
}
