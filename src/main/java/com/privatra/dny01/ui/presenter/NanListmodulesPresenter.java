package com.privatra.dny01.ui.presenter;

import com.privatra.dny01.api.NanRetrofitWithGsonHelper;
import com.privatra.dny01.entity.BannerBean;
import com.privatra.dny01.entity.FlowBooksEntity;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.entity.ShopDataBean;

import io.reactivex.Single;

/**
 * Boy ("nan") channel of the store home: NvListmodulesPresenter's requests, all sent through the
 * Nan service. Cached module lists are stored under "store_" + type + "true".
 */
public class NanListmodulesPresenter extends NvListmodulesPresenter {

    /**
     * Must match the "true" suffix BoutiqueFragment.readCache uses for any sex other than "nv";
     * change both together.
     */
    @Override
    protected String cacheSuffix() {
        return "true";
    }

    @Override
    protected Single<ListmodulesBean> listmodules(String type) {
        // Each override only swaps in the Nan service; the arguments pass through unchanged.
        return NanRetrofitWithGsonHelper.getService().getListmodules(type);
    }

    @Override
    protected Single<ListmodulesBean> listmodulesWithNew(String type) {
        return NanRetrofitWithGsonHelper.getService().getlistmodulesWithNew(type);
    }

    @Override
    protected Single<FlowBooksEntity> flowInformation(String pingtai, String versionid, String uid) {
        return NanRetrofitWithGsonHelper.getService().getFlowInformation(pingtai, versionid, uid);
    }

    @Override
    protected Single<ShopDataBean> shopData() {
        return NanRetrofitWithGsonHelper.getService().getShopData();
    }

    @Override
    protected Single<BannerBean> homeBanner() {
        return NanRetrofitWithGsonHelper.getService().getHomeBanner();
    }
}
