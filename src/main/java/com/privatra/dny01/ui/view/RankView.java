/*
 * Declares an empty view and an empty presenter, so neither adds methods to the base contract.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;

public class RankView {
    public interface View extends BaseContract.BaseView{

    }
    public interface Presenter<T> extends BaseContract.BasePresenter<BookDetailView.View>{

    }
}
