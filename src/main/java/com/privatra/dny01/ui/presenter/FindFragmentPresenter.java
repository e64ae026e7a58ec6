/*
 * Loads banner data, a flow of books and hot tag lists. Each is an independent Retrofit request
 * whose result goes to a matching view callback. Every request passes through
 * RxUtil.toSimpleSingle and hands its subscription to addDisposable, and every doOnSuccess
 * consumer is empty. Failures are handled differently: banner and tag errors only call
 * dissmissLoading, while a flow error reports null through getFlowInformationSuccess.
 */
package com.privatra.dny01.ui.presenter;

import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.entity.BannerBean;
import com.privatra.dny01.entity.FlowBooksEntity;
import com.privatra.dny01.entity.HotTag;
import com.privatra.dny01.ui.view.FindfragmentView;
import com.privatra.dny01.utils.RxUtil;

import io.reactivex.functions.Consumer;

public class  FindFragmentPresenter extends RxPresenter<FindfragmentView.View> implements FindfragmentView.Presenter<FindfragmentView.View> {


    @Override
    public void getBanner() {
        addDisposable(RetrofitWithGsonHelper.getService()
                .getHomeBanner()
                .doOnSuccess(new Consumer<BannerBean>() {
                    @Override
                    public void accept(BannerBean bannerBean) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(bannerBean -> mView.getBannerSuccess(bannerBean)
                        , throwable -> {
                            // On failure getBannerSuccess is not called at all; the view only gets
                            // dissmissLoading.
                            mView.dissmissLoading();
                            throwable.printStackTrace();
                        }));
    }

    @Override
    public void getFlowInformation(String i, String n, String r) {

        // i, n and r are passed to getFlowInformation unchanged and in the same order.
        addDisposable(RetrofitWithGsonHelper.getService()
                .getFlowInformation(i, n, r)
                .doOnSuccess(new Consumer<FlowBooksEntity>() {
                    @Override
                    public void accept(FlowBooksEntity listBeans) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(bannerBean -> mView.getFlowInformationSuccess(bannerBean)
                        , throwable -> {
                            // Unlike the other requests here, a failure is reported as a null
                            // entity through the success callback, so getFlowInformationSuccess
                            // has to accept null.
                            mView.getFlowInformationSuccess(null);
                            throwable.printStackTrace();
                        }));

    }

    @Override
    public void getHotTag(String s) {
        addDisposable(RetrofitWithGsonHelper.getService()
                .gethotwordslist(s)
                .doOnSuccess(new Consumer<HotTag>() {
                    @Override
                    public void accept(HotTag hotTag) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(bannerBean -> mView.getHotTagSuccess(bannerBean)
                        , throwable -> {
                            // Same failure handling as getBanner: the tag callback is skipped and
                            // only loading is dismissed.
                            mView.dissmissLoading();
                            throwable.printStackTrace();
                        }));
    }

    @Override
    public void getHotTagNew(String s) {
        // Uses the gethotwordsnewlist endpoint but reports through the same getHotTagSuccess
        // callback as getHotTag, so the view cannot tell which of the two produced a result.
        addDisposable(RetrofitWithGsonHelper.getService()
                .gethotwordsnewlist(s)
                .doOnSuccess(new Consumer<HotTag>() {
                    @Override
                    public void accept(HotTag hotTag) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(bannerBean -> mView.getHotTagSuccess(bannerBean)
                        , throwable -> {
                            mView.dissmissLoading();
                            throwable.printStackTrace();
                        }));
    }
}
