package com.privatra.dny01.utils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Scheduler helpers for compose(RxUtil::...).
 */
public class RxUtil {

    /**
     * Works on the io scheduler and delivers on the main thread.
     */
    public static <T> SingleSource<T> toSimpleSingle(Single<T> upstream) {
        // Callbacks arrive on the main thread, so subscribers may touch views.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Works on a new thread and delivers there too, off the main thread.
     */
    public static <T> SingleSource<T> toNewThreadSingle(Single<T> upstream) {
        // Each subscription gets its own new thread. Callers must switch threads before touching
        // views.
        return upstream.subscribeOn(Schedulers.newThread());
    }
}
