/*
 * Loads the free book module data and hands it to the view through resolveFreebangData, which
 * receives either a parsed ListmodulesBean or null on failure. queryFreeData and
 * quereyFreeDataWithSex fetch from the network through one of three Retrofit helpers. In
 * doOnSuccess they queue a GeekThreadManager task that serialises the result to JSON and stores it
 * in ACache for ACache.TIME_DAY. getlistmodulesWithSexChange reads that cache first and goes to
 * the network only when the cached string is null or zero-length. The field mChapterSub1 holds the
 * subscription of that network fallback, so a newer call or detachView can cancel it.
 */
package com.privatra.dny01.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.privatra.dny01.api.NanRetrofitWithGsonHelper;
import com.privatra.dny01.api.NvRetrofitWithGsonHelper;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.thread.GeekThreadManager;
import com.privatra.dny01.thread.ThreadPriority;
import com.privatra.dny01.thread.ThreadType;
import com.privatra.dny01.thread.task.GeekThread;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.view.BookStoreFreeContact;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.privatra.dny01.utils.AppUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Presenter for the free book list. Successful responses are cached for one day under a key that
 * depends on the reader's sex, so switching sex never reads the other list.
 */
public class BookStoreFreePresenter extends RxPresenter<BookStoreFreeContact.BookStoreFreeView>
        implements BookStoreFreeContact.BookStoreFreePresenter {


    @Override
    public void queryFreeData() {
        // Chains the network call, the cache-write side effect, an RxUtil transformer and the view
        // callbacks, and passes the resulting Disposable to addDisposable from RxPresenter.
        addDisposable(RetrofitWithGsonHelper.getService()
                .getlistmodulesWithNewVersion("freebang")
                .doOnSuccess(new Consumer<ListmodulesBean>() {
                    @Override
                    public void accept(final ListmodulesBean list) throws Exception {
                        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                            @Override
                            public void run() {
                                super.run();
                                String string = new Gson().toJson(list);
                                try {
                                    // The key is "store_freebang" with the value of
                                    // Tools.isCurrentBoy() appended, which is the key
                                    // getlistmodulesWithSexChange reads when type is "freebang".
                                    // The entry expires after ACache.TIME_DAY. A failed write is
                                    // only printed, and the view still receives the fresh data.
                                    ACache.get(MyApplication.getMyApplication())
                                            .put("store_freebang" + Tools.isCurrentBoy(), string, ACache.TIME_DAY);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, ThreadType.NORMAL_THREAD);
                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(mListmodulesBean -> mView.resolveFreebangData(mListmodulesBean)
                        , throwable -> {
                            // On any error the view gets null, so resolveFreebangData has to
                            // accept a null bean.
                            mView.resolveFreebangData(null);
                            throwable.printStackTrace();
                        }));
    }

    @Override
    public void quereyFreeDataWithSex(String sex) {
        // Only the exact string "nv" selects the Nv helper. Any other value goes to the Nan
        // branch, including null, because equals is called on the literal.
        if ("nv".equals(sex)) {
            addDisposable(NvRetrofitWithGsonHelper.getService()
                    .getlistmodulesWithNewVersion("freebang")
                    .doOnSuccess(new Consumer<ListmodulesBean>() {
                        @Override
                        public void accept(final ListmodulesBean list) throws Exception {
                            GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                                @Override
                                public void run() {
                                    super.run();
                                    String string = new Gson().toJson(list);
                                    try {
                                        // Stored under a fixed per-sex key instead of one built
                                        // from Tools.isCurrentBoy().
                                        ACache.get(MyApplication.getMyApplication())
                                                .put("store_freebang_nv", string, ACache.TIME_DAY);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, ThreadType.NORMAL_THREAD);
                        }
                    })
                    .compose(RxUtil::toNewThreadSingle)
                    .subscribe(mListmodulesBean -> mView.resolveFreebangData(mListmodulesBean)
                            , throwable -> {
                                mView.resolveFreebangData(null);
                                throwable.printStackTrace();
                            }));
        } else {
            addDisposable(NanRetrofitWithGsonHelper.getService()
                    .getlistmodulesWithNewVersion("freebang")
                    .doOnSuccess(new Consumer<ListmodulesBean>() {
                        @Override
                        public void accept(final ListmodulesBean list) throws Exception {
                            GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                                @Override
                                public void run() {
                                    super.run();
                                    String string = new Gson().toJson(list);
                                    try {
                                        // Same as the nv branch except for the helper and the
                                        // fixed key "store_freebang_nan".
                                        ACache.get(MyApplication.getMyApplication())
                                                .put("store_freebang_nan", string, ACache.TIME_DAY);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, ThreadType.NORMAL_THREAD);
                        }
                    })
                    .compose(RxUtil::toNewThreadSingle)
                    .subscribe(mListmodulesBean -> mView.resolveFreebangData(mListmodulesBean)
                            , throwable -> {
                                mView.resolveFreebangData(null);
                                throwable.printStackTrace();
                            }));
        }
    }
    /**
     * Set in onSubscribe of the network fallback and never cleared, so later cancels may reach a
     * subscription that has already finished, which Reactive Streams treats as a no-op.
     */
    private Subscription mChapterSub1;
    @Override
    public void detachView() {
        // Detaches through the base class, then cancels any pending fallback request so that its
        // onNext does not cache or post a result for this presenter.
        super.detachView();
        if (mChapterSub1 != null) {
            mChapterSub1.cancel();
        }
    }

    public void getlistmodulesWithSexChange(final String type) {
        // Cancels the previous fallback request before starting a new one, so an older response
        // cannot arrive after the newer result.
        if (mChapterSub1!=null)
            mChapterSub1.cancel();
        // This Single has no subscribeOn, so the cache read and the onSuccess or onError below run
        // synchronously on the calling thread.
        Single.create(new SingleOnSubscribe<String>() {

            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                // For type "freebang" this reads the same key that queryFreeData writes. A null or
                // zero-length value becomes an error, which triggers the network fallback in
                // onError.
                String string = ACache.get(MyApplication.getMyApplication()).getAsString("store_" + type+Tools.isCurrentBoy());
                if (type.equals("freebang")) {
                    Log.e("freebang is ", string);
                }
                if (!TextUtils.isEmpty(string))
                    emitter.onSuccess(string);
                else
                    emitter.onError(new Throwable());
            }
        }).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(String s) {
                // Rebuilds the bean from the cached JSON with Gson and delivers it with no network
                // call.
                ListmodulesBean mListmodulesBean = new Gson().fromJson(s, ListmodulesBean.class);
                mView.resolveFreebangData(mListmodulesBean);
            }

            @Override
            public void onError(Throwable e) {
                // Wraps the single getListmodules(type) request in a list so that Single.concat
                // yields a Flowable. A Reactive Streams Subscriber can then observe it and cancel
                // it through mChapterSub1.
                List<Single<ListmodulesBean>> singles = new ArrayList<>();
                singles.add(RetrofitWithGsonHelper.getService().getListmodules(type));
                // The request runs on Schedulers.io(), so onNext and onError arrive off the
                // calling thread. That is why the view calls go through AppUtils.runOnUI.
                Single.concat(singles)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<ListmodulesBean>() {

                            @Override
                            public void onSubscribe(Subscription s) {
                                // Integer.MAX_VALUE is effectively unbounded for a stream of one
                                // item. The subscription is stored for later cancellation.
                                s.request(Integer.MAX_VALUE);
                                mChapterSub1 = s;
                            }

                            @Override
                            public void onNext(ListmodulesBean listmodulesBean) {
                                // Caches the result under the same key this method reads, for
                                // ACache.TIME_DAY, on the io thread, before posting it to the
                                // view.
                                ACache.get(MyApplication.getMyApplication()).put("store_" + type+Tools.isCurrentBoy(), new Gson().toJson(listmodulesBean), ACache.TIME_DAY);
                                AppUtils.runOnUI(() -> {
                                    // Runs later on the main thread, possibly after detachView.
                                    if (mView != null) {
                                        mView.resolveFreebangData(listmodulesBean);
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable t) {
                                AppUtils.runOnUI(() -> {
                                    if (mView != null) {
                                        // A failure leaves the cache untouched and gives the view
                                        // null.
                                        mView.resolveFreebangData(null);
                                    }
                                });
                                t.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }
}
