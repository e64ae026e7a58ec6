/*
 * Minimal contract: a presenter with one no-argument getBanner request, and a view that takes a
 * BannerBean.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.BannerBean;

public class HomeFragmentView {
    public interface View extends BaseContract.BaseView{
        void getBannerSuccess(BannerBean banner);
    }
    public interface Presenter<T> extends BaseContract.BasePresenter<View>{
        void getBanner();
    }
}
