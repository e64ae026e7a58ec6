/*
 * Contract for a module list screen. The presenter fetches list modules by a sex string in two
 * variants, plus flow data, shop data and a banner. The view has one success callback for each
 * kind of data, a no-argument getError, a toast and a loading hook.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.BannerBean;
import com.privatra.dny01.entity.FlowBooksEntity;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.entity.ShopDataBean;

public class ListmodulesView {
    public interface View extends BaseContract.BaseView{
        void dissmissLoading();
        void getRListmodulesSuccess(ListmodulesBean msg);
        void getFlowInformationSuccess(FlowBooksEntity flowBooksEntity);
        void showToast(String msg);
        void getError();
        void getShopSuccess(ShopDataBean msg);
        void getBannerSuccess(BannerBean banner);
    }
    public interface Presenter<T> extends BaseContract.BasePresenter<View>{
        void getlistmodules(String sex);
        void getlistmodulesWithNew(String sex);
        /**
         * Same signature as FindfragmentView.Presenter.getFlowInformation, with page and size as
         * strings.
         */
        void getFlowInformation(String type, String page, String size);
        void getShopData();
        void getBanner();
    }
}
