/*
 * Handles the login screen: it loads country codes, logs in by phone and password, and signs in
 * through WeChat, Facebook or Line. Phone login hands a successful response to the view. The
 * Facebook and Line paths copy the response into a UserEntity, save it through
 * MyApplication.saveDATA and then call loginBack. In each handled response, status 1 marks
 * success; any other status shows the server message as a short toast, and network errors are only
 * printed.
 */
package com.privatra.dny01.ui.presenter;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.annotations.SerializedName;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.browser.JSHandler;
import com.privatra.dny01.entity.CountryCodeEntity;
import com.privatra.dny01.entity.CountryCodeResponse;
import com.privatra.dny01.entity.LoginResponse;
import com.privatra.dny01.entity.OtherLoginResponse;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.ui.view.LoginContact;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LoginPresenter extends RxPresenter<LoginContact.LoginView> implements LoginContact.LoginPresenter {

    /**
     * 获取国家代码
     */
    @Override
    public void queryCountryCode() {
        addDisposable(RetrofitWithGsonHelper.getService().getContryCode()
                .doOnSuccess(new Consumer<CountryCodeResponse>() {
                    @Override
                    public void accept(CountryCodeResponse response) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(response -> {
                    // The country data arrives as one object with a field per country, so
                    // reflection turns it into a list. Each field with @SerializedName gives its
                    // JSON name as the key and, if it holds a Country, that country's name and
                    // code.
                    List<CountryCodeEntity> list = new ArrayList<>();
                    CountryCodeResponse.DataBean data = response.getData();
                    // Fields without the annotation or of another type are skipped; list order
                    // follows getDeclaredFields, which the JVM does not promise to keep.
                    for (Field field : data.getClass().getDeclaredFields()) {
                        SerializedName nameAnnotation = field.getAnnotation(SerializedName.class);
                        if (nameAnnotation != null) {
                            String key = nameAnnotation.value();
                            // Lets field.get read the field even if it is private, which would
                            // otherwise throw IllegalAccessException.
                            field.setAccessible(true);
                            Object valueObj = field.get(data);
                            if (valueObj instanceof CountryCodeResponse.Country) {
                                CountryCodeResponse.Country value = (CountryCodeResponse.Country) valueObj;
                                CountryCodeEntity entity = new CountryCodeEntity(key, value.getName(),value.getCode());
                                list.add(entity);
                            }
                        }
                    }
                    // A data object with no matching fields gives an empty list, which is still
                    // passed to the view.
                    mView.resolveCountryCode(list);
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                }));
    }

    /**
     * 手机号码登陆
     *
     * @param phone    电话
     * @param password 密码
     */
    @Override
    public void login(String phone, String password) {
        addDisposable(RetrofitWithGsonHelper.getService().login(phone, password)
                .doOnSuccess(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse responses) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(loginResponse -> {
                    // Status 1 means success; only the view receives the response, and no user
                    // data is saved here, unlike the social logins below.
                    if (loginResponse.getStatus() == 1) {
                        if (mView != null){
                            mView.loginSucess(loginResponse);
                        }
                    } else {
                        ToastUtils.showShortToast(MyApplication.getMyApplication(), loginResponse.getMessage());
                    }
                }, throwable -> ThrowableExtension.printStackTrace(throwable)));
    }

    @Override
    public void loginByWechat(Context context) {
        // The JSHandler built here is not kept; the static weChatLoginNative call starts the flow,
        // and this method reports nothing to the view.
        new JSHandler(context, null);
        JSHandler.weChatLoginNative(context);
    }

    @Override
    public void loginByFaceBook(String accessToken) {
        addDisposable(RetrofitWithGsonHelper.getService().loginByFaceBookOuther(accessToken)
                .doOnSuccess(new Consumer<OtherLoginResponse>() {
                    @Override
                    public void accept(OtherLoginResponse otherLoginResponse) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(otherLoginResponse -> {
                    // On status 1 the user is saved first, then loginBack is called.
                    if (otherLoginResponse.getStatus() == 1) {
                        saveUserInfo(otherLoginResponse);
                        if (mView != null){
                            mView.loginBack();
                        }
                    } else {
                        ToastUtils.showShortToast(MyApplication.getMyApplication(), otherLoginResponse.getMessage());
                    }
                }, throwable -> ThrowableExtension.printStackTrace(throwable)));
    }

    @Override
    public void loginByLine(Context context, String lineUserId, String lineAccessToken) {

        // Sends the Line user id and access token; the response is handled the same way as
        // Facebook's.
        addDisposable(RetrofitWithGsonHelper.getService().getlineUserinfo(lineUserId, lineAccessToken)
                .doOnSuccess(new Consumer<OtherLoginResponse>() {
                    @Override
                    public void accept(OtherLoginResponse otherLoginResponse) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(otherLoginResponse -> {
                    if (otherLoginResponse.getStatus() == 1) {
                        saveUserInfo(otherLoginResponse);
                        if (mView != null){
                            mView.loginBack();
                        }
                    } else {
                        ToastUtils.showShortToast(MyApplication.getMyApplication(), otherLoginResponse.getMessage());
                    }
                }, throwable -> ThrowableExtension.printStackTrace(throwable)));
    }

    private void saveUserInfo(OtherLoginResponse loginResponse) {
        try {
            UserEntity entity = new UserEntity();
            // uid arrives as a string; if it is not a valid integer, the NumberFormatException
            // aborts the whole save. For example "12a" leaves nothing stored, while "125" becomes
            // 125.
            entity.uid = Integer.parseInt(loginResponse.getUid());
            entity.username = loginResponse.getUsername();
            entity.nickname = loginResponse.getNickname();
            entity.viplevel = loginResponse.getViplevel();
            entity.groupid = loginResponse.getGroupid();
            entity.groupname = loginResponse.getGroupname();
            entity.avatar = loginResponse.getAvatar();
            // Checked first so that a missing isauthor leaves the value UserEntity starts with,
            // instead of assigning null.
            Integer integer = loginResponse.getIsauthor();
            if (integer != null) {
                entity.isauthor = integer;
            }
            entity.money = loginResponse.getMoney();
            entity.status = loginResponse.getStatus();
            entity.P30 = loginResponse.getP30();
            entity.message = loginResponse.getMessage();
            // usercode is filled from the same P30 value as the P30 field.
            entity.usercode = loginResponse.getP30();

            // Reached only when every field above was copied without a NumberFormatException.
            MyApplication.getMyApplication().saveDATA(MyApplication.getMyApplication(), entity);

        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
