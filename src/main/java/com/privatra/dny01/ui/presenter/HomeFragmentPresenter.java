/*
 * Loads the home banner through Retrofit and passes the BannerBean to getBannerSuccess. The
 * doOnSuccess consumer is empty, and the subscription goes to addDisposable.
 */
package com.privatra.dny01.ui.presenter;

import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.entity.BannerBean;
import com.privatra.dny01.ui.view.HomeFragmentView;
import com.privatra.dny01.utils.RxUtil;

import io.reactivex.functions.Consumer;

public class HomeFragmentPresenter extends RxPresenter<HomeFragmentView.View> implements HomeFragmentView.Presenter<HomeFragmentView.View> {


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
                            // Errors are only printed. The view gets no callback, not even the
                            // dissmissLoading that FindFragmentPresenter calls.
                            throwable.printStackTrace();
                        }));
    }
}
