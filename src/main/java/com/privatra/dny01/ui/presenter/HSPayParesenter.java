/*
 * Fetches recharge data as raw strings and parses it with Gson. It loads the recharge amount list
 * for "GOOGLEPAY", the order info for a chosen amount and pay type, and the current user's info.
 * Each request uses RetrofitWithStringHelper, is composed with an RxUtil transformer and is
 * registered through addDisposable. In the first two methods an empty body triggers no callback,
 * while parse failures and network errors report null to the matching view callback. getUserInfo
 * calls the view only on a successful parse.
 */
package com.privatra.dny01.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.entity.HSPayInfoEntity;
import com.privatra.dny01.entity.PayEntity;
import com.privatra.dny01.entity.PayOrderInfo;
import com.privatra.dny01.entity.PayTypeEntity;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.ui.view.HSPayContact;
import com.privatra.dny01.utils.RxUtil;

import java.lang.reflect.Type;

public class HSPayParesenter extends RxPresenter<HSPayContact.HSPayContactView> implements HSPayContact.HSPayContactPrenster {
    @Override
    public void requestPayMoneyList() {
        addDisposable(RetrofitWithStringHelper.getService()
                .getRechargeInfo("GOOGLEPAY")
                .doOnSuccess(s -> {

                }).compose(RxUtil::toSimpleSingle)
                .subscribe(result -> {
                            System.out.println("请求充值金额列表返回数据" + result);
                            // An empty body returns without any view callback, unlike a parse
                            // failure, which reports null.
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            try {
                                // A TypeToken for a non-generic class gives the same result as
                                // passing HSPayInfoEntity.class.
                                Type rechargeListType = new TypeToken<HSPayInfoEntity>() {
                                }.getType();
                                // Malformed JSON makes Gson throw, and the catch below reports
                                // null to the view.
                                HSPayInfoEntity hsPayInfoEntity = new Gson().fromJson(result, rechargeListType);
                                if (mView != null) {
                                    mView.requestPayMoneListSucess(hsPayInfoEntity);
                                }
                            } catch (Exception e) {
                                if (mView != null) {
                                    mView.requestPayMoneListSucess(null);
                                }
                            }
                        }, throwable -> {
                            // A network failure reports null to the same callback.
                            mView.requestPayMoneListSucess(null);
                            throwable.printStackTrace();
                        }
                )
        );
    }

    /**
     * 获取充值字符串
     */
    @Override
    public void getPayOrderInfo(PayEntity payEntity, PayTypeEntity payTypeEntity) {
        System.out.println("求充值字符串");
        // Without both entities there is nothing to request, so the method returns and the view
        // gets no callback.
        if (payEntity == null || payTypeEntity == null) {
            return;
        }
        // The three paytype arguments are the pay type's getThird() value, the channel from
        // MyApplication.mChannel, and the entity's real money.
        addDisposable(RetrofitWithStringHelper.getService()
                .paytype(payTypeEntity.getThird(), MyApplication.mChannel, payEntity.getReal_money())
                .doOnSuccess(s -> {

                }).compose(RxUtil::toSimpleSingle)
                .subscribe(result -> {

                            System.out.println("请求充值字符串" + result);
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            try {
                                Type rechargeListType = new TypeToken<PayOrderInfo>() {
                                }.getType();
                                // Parsed the same way as the amount list. A parse exception
                                // reports null through getOrderInfoSucess.
                                PayOrderInfo payOrderInfo = new Gson().fromJson(result, rechargeListType);
                                if (mView != null) {
                                    mView.getOrderInfoSucess(payOrderInfo);
                                }
                            } catch (Exception e) {
                                if (mView != null) {
                                    mView.getOrderInfoSucess(null);
                                }
                            }
                        }, throwable -> {
                            mView.getOrderInfoSucess(null);
                            throwable.printStackTrace();
                        }
                )
        );
    }





    @Override
    public void getUserInfo() {
        // Uses toNewThreadSingle, unlike the other two requests in this class, which use
        // toSimpleSingle.
        addDisposable(RetrofitWithStringHelper.getService().checkUserCode()
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(s->{
                    // An empty string is ignored, and so is a parse exception, so the view gets no
                    // callback in either case.
                    if(s.length()==0){

                    }
                    else{
                        Log.e("查询用户数据",s);
                        try {
                            UserEntity userEntity = new Gson().fromJson(s, new TypeToken<UserEntity>() {
                            }.getType());
                            if (mView!=null){
                                mView.getUserInfoSucess(userEntity);
                            }
                        }catch (Exception ex){

                        }
                    }
                },throwable -> {
                    throwable.printStackTrace();
                }));
    }
}
