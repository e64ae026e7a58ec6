/*
 * Loads bookstore page data for ListmodulesView.View: module lists, shop data, flow books and
 * banners, each fetched through a Retrofit service and passed to the view on success. Module lists
 * are also turned into JSON with Gson and stored in ACache under a key built from "store_", the
 * type and a gender flag. Most of these writes run on a GeekThreadManager worker, so caching does
 * not delay delivery. The two bookStorePost methods chain three requests with Single.concat and
 * merge the shop data into the first module entry before showing it, keeping partial results in
 * fields. Single requests are tracked through addDisposable, while the two chained requests are
 * held as Subscriptions that a repeat call or detachView cancels.
 */
package com.privatra.dny01.ui.presenter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.privatra.dny01.api.NanRetrofitWithGsonHelper;
import com.privatra.dny01.api.NvRetrofitWithGsonHelper;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.entity.BannerBean;
import com.privatra.dny01.entity.FlowBooksEntity;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.entity.ShopDataBean;
import com.privatra.dny01.thread.GeekThreadManager;
import com.privatra.dny01.thread.ThreadPriority;
import com.privatra.dny01.thread.ThreadType;
import com.privatra.dny01.thread.task.GeekThread;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.view.ListmodulesView;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.RxUtil;


import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ListmodulesPresenter extends RxPresenter<ListmodulesView.View> implements ListmodulesView.Presenter<ListmodulesView.View> {

    /**
     * Subscription of the running bookStorePost chain, kept so the next call and detachView can
     * cancel it, because that chain is not registered with addDisposable.
     */
    private Subscription mChapterSub;
    /**
     * Plays the same role as mChapterSub for bookStorePostWithSex; the two chains are cancelled
     * independently of each other.
     */
    private Subscription mChapterSubWithSex;
    /**
     * Module list from the current bookStorePost chain, set when the first concat item arrives and
     * read when the shop data follows it.
     */
    private ListmodulesBean mListmodulesBean;
    /**
     * Last flow result of bookStorePost; it is only written and passed to the view within this
     * class.
     */
    private FlowBooksEntity mFlowBooksEntity;
    /**
     * Counterpart of mListmodulesBean for bookStorePostWithSex, so the two chains never overwrite
     * each other's list.
     */
    private ListmodulesBean mListmodulesBeanWithSex;
    private FlowBooksEntity mFlowBooksEntityWithSex;
    /**
     * Last shop result of bookStorePostWithSex, whose data is copied into the first module entry.
     */
    private ShopDataBean mShopDataBeanWithSex;
    private ShopDataBean mShopDataBean;

    @Override
    public void getlistmodules(final String type) {

        // doOnSuccess runs before the result reaches the view, but it only hands the caching work
        // to a worker thread, so serialization and the disk write do not hold up the view.
        addDisposable(RetrofitWithGsonHelper.getService().getListmodules(type)
                .doOnSuccess(new Consumer<ListmodulesBean>() {
                    @Override
                    public void accept(final ListmodulesBean list) throws Exception {
                        // The list parameter is final so the worker can serialize the same
                        // instance the view receives.
                        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                            @Override
                            public void run() {
                                super.run();
                                String string = new Gson().toJson(list);
                                try {
                                    // Key example: type "2" with Tools.isCurrentBoy() giving true
                                    // becomes "store_2true", and the entry is kept for
                                    // ACache.TIME_DAY. Failures here are only printed and never
                                    // reach the subscriber.
                                    ACache.get(MyApplication.getMyApplication()).put("store_" + type + Tools.isCurrentBoy(), string, ACache.TIME_DAY);
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }, ThreadType.NORMAL_THREAD);

                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(bean -> mView.getRListmodulesSuccess(bean), throwable -> {
                    mView.getError();
                    mView.dissmissLoading();
                    ThrowableExtension.printStackTrace(throwable);
                }));
    }

    @Override
    public void getShopData() {
        // On failure only the loading indicator is dismissed; getError is not called, unlike the
        // module list requests.
        addDisposable(RetrofitWithGsonHelper.getService().getShopData()
                .doOnSuccess(new Consumer<ShopDataBean>() {
                    @Override
                    public void accept(ShopDataBean bean) throws Exception {

                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(bean -> mView.getShopSuccess(bean), throwable -> {
                    mView.dissmissLoading();
                    ThrowableExtension.printStackTrace(throwable);
                }));
    }

    @Override
    public void getlistmodulesWithNew(final String type) {
        // Same flow as getlistmodules against the getlistmodulesWithNew endpoint; it writes the
        // same cache key, so whichever of the two finishes last wins.
        addDisposable(RetrofitWithGsonHelper.getService().getlistmodulesWithNew(type)
                .doOnSuccess(new Consumer<ListmodulesBean>() {
                    @Override
                    public void accept(final ListmodulesBean list) throws Exception {

                        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                            @Override
                            public void run() {
                                super.run();
                                String string = new Gson().toJson(list);
                                try {
                                    ACache.get(MyApplication.getMyApplication()).put("store_" + type + Tools.isCurrentBoy(), string, ACache.TIME_DAY);
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }, ThreadType.NORMAL_THREAD);
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(bean -> mView.getRListmodulesSuccess(bean), throwable -> {
                    mView.getError();
                    mView.dissmissLoading();
                    ThrowableExtension.printStackTrace(throwable);
                }));
    }

    @Override
    public void getFlowInformation(String pingtai, String versionid, String uid) {
        // Arguments are forwarded in the order received; errors only dismiss the loading
        // indicator.
        addDisposable(RetrofitWithGsonHelper.getService().getFlowInformation(pingtai, versionid, uid)
                .doOnSuccess(new Consumer<FlowBooksEntity>() {
                    @Override
                    public void accept(FlowBooksEntity booksEntity) throws Exception {

                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(booksEntity -> mView.getFlowInformationSuccess(booksEntity), throwable -> {
                    mView.dissmissLoading();
                    ThrowableExtension.printStackTrace(throwable);
                }));
    }

    /**
     * @param type 一级目录
     */
    public void bookStorePost(final String type,String  useid,String versionid,String flowtype) {
        // A chain still running from an earlier call is cancelled so its late results cannot
        // overwrite the fields or reach the view after this one starts.
        if (mChapterSub != null) {
            mChapterSub.cancel();
        }

        // The three Singles are only built here; no request goes out until concat subscribes to
        // each in turn.
        Single<FlowBooksEntity> flowbooksSingle = RetrofitWithGsonHelper.getService().getFlowInformation(flowtype,useid,versionid);
        Single<ListmodulesBean> listInfoSingle = RetrofitWithGsonHelper.getService().getListmodules(type);
        Single<ShopDataBean> shopdataSingle = RetrofitWithGsonHelper.getService().getShopData();


        // concat runs the requests one after another in this order, so the module list is stored
        // in mListmodulesBean before the shop data arrives to be merged into it. An error in any
        // request ends the chain and skips the later ones.
        Single.concat(listInfoSingle, shopdataSingle,flowbooksSingle)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Single.concat yields a Flowable, so a Reactive Streams Subscriber must
                        // request items itself; asking for Long.MAX_VALUE takes all three at once.
                        s.request(Long.MAX_VALUE);
                        mChapterSub = s;
                    }

                    @Override
                    public void onNext(Object o) {
                        // concat of Singles with different types emits them as Object, so each
                        // item is recognised by instanceof.
                        if (o instanceof FlowBooksEntity) {
                            mFlowBooksEntity = (FlowBooksEntity) o;
                            if (mView != null){
                                mView.getFlowInformationSuccess(mFlowBooksEntity);
                            }
                        }
                        if (o instanceof ShopDataBean) {
                            mShopDataBean = (ShopDataBean) o;
                            try {
                                // The shop data becomes the flow of the first content of the first
                                // data entry. If the data or content list is empty, the exception
                                // is caught and printed and the view gets no list from this chain.
                                mListmodulesBean.getData().get(0).getContent().get(0).setFlow(mShopDataBean.getData());
                                if (mView != null){
                                    mView.getRListmodulesSuccess(mListmodulesBean);
                                }

                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            try {
                                /**保存缓存*/
                                String string = new Gson().toJson(mListmodulesBean);
                                // This write runs on the main thread because of observeOn. It
                                // happens even when the merge above failed, and it uses the same
                                // key as getlistmodules, so both paths share one cache entry.
                                ACache.get(MyApplication.getMyApplication()).put("store_" + type + Tools.isCurrentBoy(), string, ACache.TIME_DAY);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        // The list is only stored here; it reaches the view once the shop data
                        // arrives.
                        if (o instanceof ListmodulesBean) {
                            mListmodulesBean = (ListmodulesBean) o;
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failure in any of the three requests lands here; dismissLoading is not
                        // called, unlike in the single requests.
                        mView.getError();
                        ThrowableExtension.printStackTrace(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getBanner() {
        // Banner errors are only printed; the view gets no error callback.
        addDisposable(RetrofitWithGsonHelper.getService().getHomeBanner()
                .doOnSuccess(new Consumer<BannerBean>() {
                    @Override
                    public void accept(BannerBean bean) throws Exception {

                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(bean -> mView.getBannerSuccess(bean), throwable -> ThrowableExtension.printStackTrace(throwable)));
    }

    @Override
    public void detachView() {
        // Canceling mChapterSub and mChapterSubWithSex stops the combined requests so that they no
        // longer write to the fields or the view after detaching.
        super.detachView();
        if (mChapterSub != null) {
            mChapterSub.cancel();
        }
        if (mChapterSubWithSex != null) {
            mChapterSubWithSex.cancel();
        }
    }

    public void getlistmodulesWithSex(final String type, final  String  sex) {

        // Only the exact value "nan" selects the Nan service; any other sex, null included, goes
        // to the Nv service.
        if ("nan".equals(sex)){
            addDisposable(NanRetrofitWithGsonHelper.getService().getListmodules(type)
                    .doOnSuccess(new Consumer<ListmodulesBean>() {
                        @Override
                        public void accept(final ListmodulesBean list) throws Exception {
                            GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                                @Override
                                public void run() {
                                    super.run();
                                    String string = new Gson().toJson(list);
                                    try {
                                        // The gender suffix comes from sex, not from
                                        // Tools.isCurrentBoy: "nv" gives "false" and anything else
                                        // gives "true", so type "3" with "nan" gives
                                        // "store_3true".
                                        ACache.get(MyApplication.getMyApplication()).put("store_" + type +(sex.equals("nv")? "false" : "true"), string, ACache.TIME_DAY);
                                    } catch (Exception e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            }, ThreadType.NORMAL_THREAD);

                        }
                    })
                    .compose(RxUtil::toSimpleSingle)
                    .subscribe(bean -> mView.getRListmodulesSuccess(bean), throwable -> {
                        mView.getError();
                        mView.dissmissLoading();
                        ThrowableExtension.printStackTrace(throwable);
                    }));

        }else {
            addDisposable(NvRetrofitWithGsonHelper.getService().getListmodules(type)
                    .doOnSuccess(new Consumer<ListmodulesBean>() {
                        @Override
                        public void accept(final ListmodulesBean list) throws Exception {
                            GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                                @Override
                                public void run() {
                                    super.run();
                                    String string = new Gson().toJson(list);
                                    try {
                                        // In this branch sex can be any value other than "nan";
                                        // only "nv" yields the "false" suffix.
                                        ACache.get(MyApplication.getMyApplication()).put("store_" + type +(sex.equals("nv")? "false" : "true"), string, ACache.TIME_DAY);
                                    } catch (Exception e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            }, ThreadType.NORMAL_THREAD);

                        }
                    })
                    .compose(RxUtil::toSimpleSingle)
                    .subscribe(bean -> mView.getRListmodulesSuccess(bean), throwable -> {
                        mView.getError();
                        mView.dissmissLoading();
                        ThrowableExtension.printStackTrace(throwable);
                    }));
        }



    }

    /**
     * @param type 一级目录
     */
    public void bookStorePostWithSex(final String type,String  useid,String versionid, String flowtype, String sex) {
        // Cancels only the earlier gendered chain; a running bookStorePost chain is left
        // untouched.
        if (mChapterSubWithSex != null) {
            mChapterSubWithSex.cancel();
        }

        Single<FlowBooksEntity> flowbooksSingle ;
        Single<ListmodulesBean> listInfoSingle ;
        Single<ShopDataBean> shopdataSingle ;


        // All three Singles come from the same helper, chosen by sex, so the list, shop data and
        // flow data are fetched from one service.
        if ("nan".equals(sex)){
             flowbooksSingle = NanRetrofitWithGsonHelper.getService().getFlowInformation(flowtype,useid,versionid);
             listInfoSingle = NanRetrofitWithGsonHelper.getService().getListmodules(type);
             shopdataSingle = NanRetrofitWithGsonHelper.getService().getShopData();

        }else {
             flowbooksSingle = NvRetrofitWithGsonHelper.getService().getFlowInformation(flowtype,useid,versionid);
             listInfoSingle = NvRetrofitWithGsonHelper.getService().getListmodules(type);
             shopdataSingle = NvRetrofitWithGsonHelper.getService().getShopData();

        }



        // The order matches bookStorePost: the list arrives first and is kept in
        // mListmodulesBeanWithSex until the shop data is merged into it.
        Single.concat(listInfoSingle, shopdataSingle,flowbooksSingle)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                        mChapterSubWithSex = s;
                    }

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof FlowBooksEntity) {
                            mFlowBooksEntityWithSex = (FlowBooksEntity) o;
                            if (mView != null){
                                mView.getFlowInformationSuccess(mFlowBooksEntityWithSex);
                            }
                        }
                        if (o instanceof ShopDataBean) {
                            mShopDataBeanWithSex = (ShopDataBean) o;
                            try {
                                mListmodulesBeanWithSex.getData().get(0).getContent().get(0).setFlow(mShopDataBeanWithSex.getData());
                                if (mView != null){
                                    mView.getRListmodulesSuccess(mListmodulesBeanWithSex);
                                }

                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            try {
                                /**保存缓存*/
                                String string = new Gson().toJson(mListmodulesBeanWithSex);
                                // "nv".equals(sex) is used here, so a null sex yields the "true"
                                // suffix instead of throwing.
                                ACache.get(MyApplication.getMyApplication()).put("store_" + type +( "nv".equals(sex)? "false" : "true"), string, ACache.TIME_DAY);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        if (o instanceof ListmodulesBean) {
                            mListmodulesBeanWithSex = (ListmodulesBean) o;
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.getError();
                        ThrowableExtension.printStackTrace(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void getlistmodulesWithNewWithSex(final String type, final  String sex) {

        // The test is the reverse of getlistmodulesWithSex: only "nv" picks the Nv service, and
        // every other value, null included, uses the Nan service.
        if ("nv".equals(sex)){

            addDisposable(NvRetrofitWithGsonHelper.getService().getlistmodulesWithNew(type)
                    .doOnSuccess(new Consumer<ListmodulesBean>() {
                        @Override
                        public void accept(final ListmodulesBean list) throws Exception {

                            GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                                @Override
                                public void run() {
                                    super.run();
                                    String string = new Gson().toJson(list);
                                    try {
                                        // For the same type and sex this writes the same key as
                                        // getlistmodulesWithSex, so the two methods share cache
                                        // entries.
                                        ACache.get(MyApplication.getMyApplication()).put("store_" + type + ("nv".equals(sex)? "false" : "true"), string, ACache.TIME_DAY);
                                    } catch (Exception e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            }, ThreadType.NORMAL_THREAD);
                        }
                    })
                    .compose(RxUtil::toSimpleSingle)
                    .subscribe(bean -> mView.getRListmodulesSuccess(bean), throwable -> {
                        mView.getError();
                        mView.dissmissLoading();
                        ThrowableExtension.printStackTrace(throwable);
                    }));
        }else {

            addDisposable(NanRetrofitWithGsonHelper.getService().getlistmodulesWithNew(type)
                    .doOnSuccess(new Consumer<ListmodulesBean>() {
                        @Override
                        public void accept(final ListmodulesBean list) throws Exception {

                            GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                                @Override
                                public void run() {
                                    super.run();
                                    String string = new Gson().toJson(list);
                                    try {
                                        ACache.get(MyApplication.getMyApplication()).put("store_" + type + ("nv".equals(sex)? "false" : "true"), string, ACache.TIME_DAY);
                                    } catch (Exception e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            }, ThreadType.NORMAL_THREAD);
                        }
                    })
                    .compose(RxUtil::toSimpleSingle)
                    .subscribe(bean -> mView.getRListmodulesSuccess(bean), throwable -> {
                        mView.getError();
                        mView.dissmissLoading();
                        ThrowableExtension.printStackTrace(throwable);
                    }));

        }



    }
}
