/*
 * Asks the server for version information through the Retrofit service that returns plain strings.
 * It parses the JSON reply into a VersionEntity and gives it to the settings view through
 * getApkUpdateInfoResult. A body that fails to parse and a failed request both report null. An
 * empty reply reports nothing at all.
 */
package com.privatra.dny01.ui.presenter;

import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.entity.VersionEntity;
import com.privatra.dny01.ui.view.SettingActivityContact;
import com.privatra.dny01.utils.RxUtil;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;

public class SettingActivityPresenter extends RxPresenter<SettingActivityContact.SettingView> implements SettingActivityContact
        .SettingPresenter {
    @Override
    public void getApkUpdate() {
        MyApplication myApplication = MyApplication.getMyApplication();
        // Six arguments are sent in order: the action "getver", the device id, the device model,
        // the package name, a fixed literal, and the version code written as a decimal string.
        addDisposable(RetrofitWithStringHelper.getService()
                .getversion("getver", MyApplication.mDeviceId, Build.MODEL, myApplication.getPackageName(), "wwwxingreadcn", Integer.toString(myApplication
                        .mVesrionCode))
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(result -> {
                    // A null or empty body returns early, before any view call, so the view gets
                    // no answer on this path.
                    if (result == null || result.length() == 0) {
                        return;
                    }
                    // A TypeToken for a non-generic class resolves to the same type as
                    // VersionEntity.class.
                    Type listType = new TypeToken<VersionEntity>() {
                    }.getType();
                    VersionEntity versionEntity;
                    try {
                        // Any exception inside this try lands in the catch below, including one
                        // thrown by the view callback itself. The view is then called a second
                        // time, with null.
                        versionEntity = new Gson().fromJson(result, listType);
                        mView.getApkUpdateInfoResult(versionEntity);
                    } catch (Exception e) {
                        if (mView != null) {
                            mView.getApkUpdateInfoResult(null);
                        }
                    }
                }, e -> {
                    // On a failed request the view first gets null and then the error is printed.
                    if (mView != null) {
                        mView.getApkUpdateInfoResult(null);
                    }
                    ThrowableExtension.printStackTrace(e);
                }));
    }
}
