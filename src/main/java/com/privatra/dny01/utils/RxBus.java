package com.privatra.dny01.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on a PublishSubject: subscribers get what is posted after they subscribe.
 */
public class RxBus {
    private static volatile RxBus sInstance;

    /**
     * toSerialized lets post be called from several threads. A bare PublishSubject must not get
     * onNext concurrently.
     */
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        // An event posted while nobody subscribes is dropped, not kept for later subscribers.
        mBus.onNext(event);
    }

    /**
     * Events of the given type only.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
