/*
 * Contract for the main screen. The presenter asks for exit data, version update info, advertises,
 * and pop-up window config and info. The view takes org.json JSONObject payloads for exit and
 * pop-up data.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.MoneyStatus;
import com.privatra.dny01.entity.VersionEntity;

import org.json.JSONObject;

public class HomeView {
    public interface View extends BaseContract.BaseView{
        void exitData(JSONObject msg);
        void requestVersionUpdateSucess(VersionEntity model);
        void getMoneyStatusSuccess(MoneyStatus moneyStatus);
        /**
         * Takes no data, unlike getPopInfoSucess, which gets a type string along with a
         * JSONObject.
         */
        void getPopConfigSucess();
        void getPopInfoSucess(String type, JSONObject data);
    }
    public interface Presenter extends BaseContract.BasePresenter<View>{
        void requestExitData();
        void requestVersionUpdate();
        void getadvertises();
        void getPopWindowConfig();
        void getPopWindoInfo(String type);
    }
}
