/*
 * Presenter and view contracts; presenters attach to a view and later detach.
 */
package com.privatra.dny01.base;

public interface BaseContract {
    interface BasePresenter<T> {
        void attachView(T view);
        void detachView();
    }

    interface BaseView {

    }
}
