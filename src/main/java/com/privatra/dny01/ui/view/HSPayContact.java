/*
 * Contract for a payment screen. The presenter calls requestPayMoneyList, builds order info from a
 * PayEntity and a PayTypeEntity, and fetches the user. The view has one success callback for each
 * of these three requests.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.HSPayInfoEntity;
import com.privatra.dny01.entity.PayEntity;
import com.privatra.dny01.entity.PayOrderInfo;
import com.privatra.dny01.entity.PayTypeEntity;
import com.privatra.dny01.entity.UserEntity;

public interface HSPayContact {
    interface HSPayContactView extends BaseContract.BaseView{
        void requestPayMoneListSucess(HSPayInfoEntity hsPayInfoEntity);
        void getOrderInfoSucess(PayOrderInfo result);
        void getUserInfoSucess(UserEntity result);
    }

    interface HSPayContactPrenster extends BaseContract.BasePresenter<HSPayContactView>{
        void requestPayMoneyList();
        /**
         * Needs both the PayEntity and the PayTypeEntity; the view's getOrderInfoSucess takes a
         * PayOrderInfo.
         */
        void getPayOrderInfo(PayEntity entity, PayTypeEntity bean);
        void getUserInfo();
    }
}
