package com.privatra.dny01.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters: holds the attached view and the requests started for it, which are
 * disposed when the view detaches.
 */
public class RxPresenter<T> implements BaseContract.BasePresenter<T> {

    protected T mView;
    protected CompositeDisposable mDisposable;
    /**
     * True after detachView; work running off the UI thread checks it to stop early.
     */
    protected volatile boolean isDetachView;

    /**
     * The composite is created on the first request.
     */
    protected void addDisposable(Disposable subscription) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(subscription);
    }

    protected void unSubscribe() {
        if (mDisposable != null) {
            // clear rather than dispose, so requests added after a later attachView are still
            // accepted and tracked.
            mDisposable.clear();
        }
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
        // Reset so background work started for the new view keeps running.
        isDetachView = false;
    }

    @Override
    public void detachView() {
        this.mView = null;
        // Set before the requests are cleared, so background work sees the flag as soon as
        // possible.
        isDetachView = true;
        unSubscribe();
    }
}
