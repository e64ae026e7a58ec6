/*
 * Minimal update contract: getApkUpdate takes no arguments, and the view's getApkUpdateInfoResult
 * takes the VersionEntity.
 */
package com.privatra.dny01.ui.view;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.VersionEntity;

public interface SettingActivityContact {

    interface SettingView extends BaseContract.BaseView{
        void getApkUpdateInfoResult(VersionEntity versionEntity);
    }
    interface SettingPresenter extends BaseContract.BasePresenter<SettingView> {
        void getApkUpdate();
    }

}
