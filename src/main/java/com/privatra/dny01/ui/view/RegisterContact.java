/*
 * Contract for registration. The presenter registers with a country code, a phone number and a
 * password, loads country codes, and sends a code to a phone number. The view has a matching
 * callback for each.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.CountryCodeEntity;
import com.privatra.dny01.entity.RegisterResponse;

import java.util.List;

public interface RegisterContact {
    interface RegisterView extends BaseContract.BaseView{
        void registerSuccess(RegisterResponse response);
        void resolveCountryCode(List<CountryCodeEntity> entities);
        void sendCodeSuccess(String msg);
    }

    interface RegisterPresenter extends BaseContract.BasePresenter<RegisterView>{
        void register(String countrtCode,String tele,String pwd);
        void queryCountryCode();
        void sendCode(String tele);
    }
}
