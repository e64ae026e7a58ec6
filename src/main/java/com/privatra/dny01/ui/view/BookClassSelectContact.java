/*
 * Pairs a view that takes a ListmodulesBean of category data with a presenter, typed on that view,
 * whose queryCategoryData takes no arguments and returns nothing.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.ListmodulesBean;

public interface BookClassSelectContact {
    interface BookClassSelectContactView extends BaseContract.BaseView{
        void resolveCategoryData(ListmodulesBean bean);
    }

    interface BookClassSelectContactPresenter<T> extends BaseContract.BasePresenter<BookClassSelectContactView>{
        void queryCategoryData();
    }
}
