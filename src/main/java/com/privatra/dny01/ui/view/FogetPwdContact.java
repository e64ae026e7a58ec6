/*
 * Contract for a password reset screen. The presenter loads country codes, sends a code to a phone
 * number and submits a new password. The view receives the code list, a message string and a
 * FindPwdResponse.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.CountryCodeEntity;
import com.privatra.dny01.entity.FindPwdResponse;

import java.util.List;

public interface FogetPwdContact {
    interface FogetPwdView extends BaseContract.BaseView{
        void resolveCountryCode(List<CountryCodeEntity> countryCodeEntities);
        void sendCodeSuccess(String msg);
        void findPwdSucess(FindPwdResponse msg);
    }
    interface FogetPwdPresenter extends BaseContract.BasePresenter<FogetPwdView>{
        void queryCountryCode();
        void sendCode(String tele);
        void findPwd(String type,String tele,String pwd);
    }
}
