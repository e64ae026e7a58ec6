/*
 * Fetches the comments of a book and passes the AllComment result to getAllCommentSuccess, or
 * calls fiald on failure after printing the error.
 */
package com.privatra.dny01.ui.presenter;

import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.entity.AllComment;
import com.privatra.dny01.ui.view.CommentContact;
import com.privatra.dny01.utils.RxUtil;

import io.reactivex.functions.Consumer;

public class CommentPresenter extends RxPresenter<CommentContact.CommentContactView>
        implements CommentContact.CommentContactPresenter {
    @Override
    public void getAllComment(String book_id, String dire, String type, String count) {
        String ishidden = "";
        // A type of "-1" sends ishidden as "1", and any other type leaves it empty. A null type
        // throws here before any request is made.
        if (type.equals("-1")) {
            ishidden = "1";
        }
        // The second argument is always empty and the fourth is fixed to "0,1". book_id, dire and
        // count pass through unchanged.
        addDisposable(RetrofitWithGsonHelper.getService().getcomment(book_id, "", dire, "0,1", ishidden, count)
                .doOnSuccess(new Consumer<AllComment>() {
                    @Override
                    public void accept(AllComment allComment) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(allComment -> mView.getAllCommentSuccess(allComment)
                        , throwable -> {
                            mView.fiald();
                            throwable.printStackTrace();
                        }));
    }
}
