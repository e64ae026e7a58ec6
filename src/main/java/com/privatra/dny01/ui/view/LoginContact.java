/*
 * Contract for a login screen. There are four sign-in calls: by name and password, by a token, and
 * two that need an Android Context. It also has a country code query, whose list goes to
 * resolveCountryCode.
 */
package com.privatra.dny01.ui.view;

import android.content.Context;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.CountryCodeEntity;
import com.privatra.dny01.entity.LoginResponse;

import java.util.List;

public interface LoginContact {
    interface LoginView extends BaseContract.BaseView{
        void loginSucess(LoginResponse response);
        void loginBack();
        void resolveCountryCode(List<CountryCodeEntity> entities);
    }

    interface LoginPresenter extends BaseContract.BasePresenter<LoginView>{
        void login(String name,String pwd);
        void loginByFaceBook(String token);
        void loginByWechat(Context mContext);
        /**
         * Takes lineId and chanelSecret strings as well as the Context.
         */
        void loginByLine(Context context,String lineId,String chanelSecret);
        void queryCountryCode();
    }
}
