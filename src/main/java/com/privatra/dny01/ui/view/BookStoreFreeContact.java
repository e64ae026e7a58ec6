/*
 * Binds a free-books view that takes a ListmodulesBean to a presenter with two queries: one with
 * no arguments and one that takes a sex string.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.ListmodulesBean;

public interface BookStoreFreeContact {
    interface BookStoreFreeView extends BaseContract.BaseView{
        void resolveFreebangData(ListmodulesBean sexbangBean);
    }

    interface BookStoreFreePresenter extends BaseContract.BasePresenter<BookStoreFreeView>{
        void queryFreeData();
        void quereyFreeDataWithSex(String sex);
    }
}
