/*
 * Sets out a discovery screen's view and presenter. The presenter fetches flow data by type and
 * page, hot tags by book id in two variants, and a banner. The view has one success callback for
 * each, plus toast and loading hooks.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.BannerBean;
import com.privatra.dny01.entity.FlowBooksEntity;
import com.privatra.dny01.entity.HotTag;

public class FindfragmentView {
    public interface View extends BaseContract.BaseView{
        void dissmissLoading();
        void getFlowInformationSuccess(FlowBooksEntity flowBooksEntity);
        void showToast(String msg);
        void getHotTagSuccess(HotTag hotTag);
        void getBannerSuccess(BannerBean banner);
    }
    public interface Presenter<T> extends BaseContract.BasePresenter<View>{
        /**
         * page and size are passed as strings, not ints.
         */
        void getFlowInformation(String type, String page, String size);
        void getHotTag(String bookId);
        void getHotTagNew(String bookId);
        void getBanner();
    }
}
