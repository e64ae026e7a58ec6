package com.privatra.dny01.ui.presenter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.privatra.dny01.api.NvRetrofitWithGsonHelper;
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
import com.privatra.dny01.ui.view.ListmodulesView;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.RxUtil;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Girl ("nv") channel of the store home: the same requests as ListmodulesPresenter, all sent
 * through the Nv service. Cached module lists are stored under "store_" + type + cacheSuffix()
 * ("false"). NanListmodulesPresenter sends the same requests through the Nan service.
 */
public class NvListmodulesPresenter extends RxPresenter<ListmodulesView.View> implements ListmodulesView.Presenter<ListmodulesView.View> {

    private Subscription mChapterSub;
    private ListmodulesBean mListmodulesBean;

    /**
     * Appended to every cache key, so this channel stores a module list for type "3" under
     * "store_3false". Subclasses override it to keep their entries apart.
     */
    protected String cacheSuffix() {
        return "false";
    }

    /**
     * These five request methods are the only place a service is chosen. Every public method goes
     * through them, so a subclass that overrides them sends the same requests elsewhere.
     */
    protected Single<ListmodulesBean> listmodules(String type) {
        return NvRetrofitWithGsonHelper.getService().getListmodules(type);
    }

    protected Single<ListmodulesBean> listmodulesWithNew(String type) {
        return NvRetrofitWithGsonHelper.getService().getlistmodulesWithNew(type);
    }

    protected Single<FlowBooksEntity> flowInformation(String pingtai, String versionid, String uid) {
        return NvRetrofitWithGsonHelper.getService().getFlowInformation(pingtai, versionid, uid);
    }

    protected Single<ShopDataBean> shopData() {
        return NvRetrofitWithGsonHelper.getService().getShopData();
    }

    protected Single<BannerBean> homeBanner() {
        return NvRetrofitWithGsonHelper.getService().getHomeBanner();
    }

    @Override
    public void getlistmodules(final String type) {
        // doOnSuccess queues the cache write before the bean reaches the view. saveCache does the
        // JSON and disk work on a pool thread.
        addDisposable(listmodules(type)
                .doOnSuccess(list -> saveCache(type, list))
                .compose(RxUtil::toSimpleSingle)
                .subscribe(bean -> mView.getRListmodulesSuccess(bean), throwable -> {
                    mView.getError();
                    mView.dissmissLoading();
                    ThrowableExtension.printStackTrace(throwable);
                }));
    }

    @Override
    public void getlistmodulesWithNew(final String type) {
        addDisposable(listmodulesWithNew(type)
                .doOnSuccess(list -> saveCache(type, list))
                .compose(RxUtil::toSimpleSingle)
                .subscribe(bean -> mView.getRListmodulesSuccess(bean), throwable -> {
                    mView.getError();
                    mView.dissmissLoading();
                    ThrowableExtension.printStackTrace(throwable);
                }));
    }

    /**
     * Next page of the information flow; a failure is reported through getError so the load-more
     * footer can show its retry state.
     */
    @Override
    public void getFlowInformation(String pingtai, String versionid, String uid) {
        // Both callbacks allow for a null view, so a result that arrives with no view attached is
        // dropped instead of being delivered.
        addDisposable(flowInformation(pingtai, versionid, uid)
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(booksEntity -> {
                    if (mView != null) {
                        mView.getFlowInformationSuccess(booksEntity);
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.getError();
                        mView.dissmissLoading();
                    }
                    ThrowableExtension.printStackTrace(throwable);
                }));
    }

    @Override
    public void getShopData() {
        // A failure here only hides the loading state. getError is not called, so the page keeps
        // whatever it already shows.
        addDisposable(shopData()
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(bean -> {
                    if (mView != null) {
                        mView.getShopSuccess(bean);
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.dissmissLoading();
                    }
                    ThrowableExtension.printStackTrace(throwable);
                }));
    }

    @Override
    public void getBanner() {
        // A banner failure is only printed, and the view gets no callback at all.
        addDisposable(homeBanner()
                .compose(RxUtil::toSimpleSingle)
                .subscribe(bean -> mView.getBannerSuccess(bean), throwable -> ThrowableExtension.printStackTrace(throwable)));
    }

    /**
     * Loads the module list, the shop data and the first flow page one after another (in that
     * order) and reports them to the view; the shop data is attached to the first module's first
     * entry before the list is shown and cached. A newer call cancels a run still in progress.
     *
     * @param type 一级目录
     */
    public void bookStorePost(final String type, String useid, String versionid, String flowtype) {
        // Cancelling the previous run stops two runs from writing mListmodulesBean and the cache
        // over each other.
        if (mChapterSub != null) {
            mChapterSub.cancel();
        }
        Single<ListmodulesBean> listInfoSingle = listmodules(type);
        Single<ShopDataBean> shopdataSingle = shopData();
        Single<FlowBooksEntity> flowbooksSingle = flowInformation(flowtype, useid, versionid);

        // concat subscribes to each Single only after the previous one has succeeded, so items
        // arrive as list, then shop, then flow. The shop branch relies on the list having come
        // first. If one request fails, onError is called and the later requests are never sent.
        Single.concat(listInfoSingle, shopdataSingle, flowbooksSingle)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Kept so that a later call or detachView can cancel this run.
                        mChapterSub = s;
                        // Asks for all three items at once. concat still sends the requests one
                        // after another.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof ListmodulesBean) {
                            mListmodulesBean = (ListmodulesBean) o;
                        }
                        if (o instanceof ShopDataBean) {
                            // Throws when the bean, its data or the first entry is missing. The
                            // exception is only printed, and the steps below go on without the
                            // shop data.
                            try {
                                mListmodulesBean.getData().get(0).getContent().get(0).setFlow(((ShopDataBean) o).getData());
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            // The list reaches the view only after the shop data has been
                            // attached, so the first module is already complete when it is shown.
                            if (mView != null && mListmodulesBean != null && mListmodulesBean.getData() != null) {
                                mView.getRListmodulesSuccess(mListmodulesBean);
                            }
                            // Same key and one-day lifetime as saveCache, so both paths overwrite
                            // a single entry. Here the write runs on the stream's own thread.
                            try {
                                /**保存缓存*/
                                ACache.get(MyApplication.getMyApplication()).put("store_" + type + cacheSuffix(), new Gson().toJson(mListmodulesBean), ACache.TIME_DAY);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        if (o instanceof FlowBooksEntity) {
                            if (mView != null) {
                                mView.getFlowInformationSuccess((FlowBooksEntity) o);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failure in any of the three requests ends the run here. Items already
                        // delivered stay shown.
                        if (mView != null) {
                            mView.getError();
                        }
                        ThrowableExtension.printStackTrace(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels a bookStorePost run still in progress, so it does not report to a detached view.
        if (mChapterSub != null) {
            mChapterSub.cancel();
        }
    }

    private void saveCache(final String type, final ListmodulesBean list) {
        // Failures are printed on the pool thread and never reach the view.
        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                super.run();
                try {
                    ACache.get(MyApplication.getMyApplication()).put("store_" + type + cacheSuffix(), new Gson().toJson(list), ACache.TIME_DAY);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }
}
