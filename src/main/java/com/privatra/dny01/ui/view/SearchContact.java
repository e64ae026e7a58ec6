/*
 * Pairs a search view with a presenter that loads hot tags and calls getResmble with a content
 * string; each request has its own view callback.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.HotTag;
import com.privatra.dny01.entity.Search;

public interface SearchContact {
    interface SearchView extends BaseContract.BaseView{
        void getHotTagSuccess(HotTag hotTag);
        /**
         * Receives a Search result.
         */
        void getResmbleSuccess(Search search);
    }

    interface SearchPresenter<T> extends BaseContract.BasePresenter<SearchView>{
        void getHotTag();
        void getResmble(String content);
    }
}
