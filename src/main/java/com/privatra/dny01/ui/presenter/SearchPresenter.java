/*
 * Runs the search screen's requests: loading hot words, searching for a word, and reporting a
 * click on a hot word. Each request is tracked with addDisposable, passed through
 * RxUtil::toSimpleSingle, and handed to mView on success. Errors only print the stack trace.
 */
package com.privatra.dny01.ui.presenter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.entity.HotTag;
import com.privatra.dny01.entity.Search;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.view.SearchContact;
import com.privatra.dny01.utils.RxUtil;

import io.reactivex.functions.Consumer;

public class SearchPresenter extends RxPresenter<SearchContact.SearchView> implements SearchContact.SearchPresenter<SearchContact.SearchView> {
    @Override
    public void getHotTag() {
        // The string "10" is passed as is to gethotwordslist.
        addDisposable(RetrofitWithGsonHelper.getService().gethotwordslist("10")
                .doOnSuccess(new Consumer<HotTag>() {
                    @Override
                    public void accept(HotTag hotTag) throws Exception {

                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(new Consumer<HotTag>() {
                    @Override
                    public void accept(HotTag hotTag) throws Exception {
                        // The HotTag result is passed straight to the view.
                        mView.getHotTagSuccess(hotTag);
                    }
                }, e -> ThrowableExtension.printStackTrace(e)));

    }

    @Override
    public void getResmble(String word) {
        // The gender flag sent with each search comes from Tools.isCurrentBoy(). True sends "nan"
        // and false sends "nv", as the first argument of searchapi, with the word second.
        String sex;
        if (Tools.isCurrentBoy()) {
            sex = "nan";
        } else {
            sex = "nv";
        }
        addDisposable(RetrofitWithGsonHelper.getService()
                .searchapi(sex, word)
                .doOnSuccess(new Consumer<Search>() {
                    @Override
                    public void accept(Search search) throws Exception {

                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(new Consumer<Search>() {
                    @Override
                    public void accept(Search search) throws Exception {
                        // When the view is null the search result is dropped.
                        if (mView != null)
                            mView.getResmbleSuccess(search);
                    }
                }, e -> ThrowableExtension.printStackTrace(e)));

    }

    /**
     * The word argument is not sent; the request carries nothing. A failed request is only
     * logged.
     */
    public void clickhotword(String word) {
        // The response body is typed only as Object and is thrown away by the empty success
        // lambda.
        addDisposable(RetrofitWithGsonHelper.getService().clickhotword()
                .doOnSuccess(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {

                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> { }, e -> ThrowableExtension.printStackTrace(e)));
    }
}
