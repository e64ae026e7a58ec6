/*
 * Runs the three network calls behind the registration screen: registering a phone number with a
 * password and verification code, requesting a verification code for registration, and loading a
 * country-code table. Each call is added to the presenter's disposables through addDisposable,
 * passed through RxUtil::toSimpleSingle, and its result is handed to mView. A failed request only
 * prints the stack trace, and the view is never told about it. The country-code reply has one
 * field per country rather than a list, so it is turned into a list by reading its fields through
 * reflection.
 */
package com.privatra.dny01.ui.presenter;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.annotations.SerializedName;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.entity.CountryCodeEntity;
import com.privatra.dny01.entity.CountryCodeResponse;
import com.privatra.dny01.entity.RegisterResponse;
import com.privatra.dny01.entity.SendCodeResponse;
import com.privatra.dny01.ui.view.RegisterContact;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RegisterPresenter extends RxPresenter<RegisterContact.RegisterView> implements RegisterContact.RegisterPresenter {
    @Override
    public void register(String phone, String passWord, String code) {
        // Phone, password and code go to registermob unchanged. The reply is acted on only when it
        // is non-null.
        addDisposable(RetrofitWithGsonHelper.getService()
                .registermob(phone, passWord, code)
                .doOnSuccess(new Consumer<RegisterResponse>() {
                    @Override
                    public void accept(RegisterResponse registerResponse) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(new Consumer<RegisterResponse>() {
                    @Override
                    public void accept(RegisterResponse response) throws Exception {
                        if (response != null) {
                            // Only status 1 counts as success. Any other status shows the fixed
                            // register_failed string rather than a message from the server.
                            if (response.getStatus() == 1) { //成功
                                // mView is checked for null, and when it is null a successful
                                // registration is dropped without any message.
                                if (mView != null) {
                                    mView.registerSuccess(response);
                                }
                            } else {
                                ToastUtils.showShortToast(MyApplication.getMyApplication(), MyApplication.getMyApplication().getString
                                        (R.string.register_failed));
                            }
                        }
                    }
                }, e ->
                        ThrowableExtension.printStackTrace(e)));

    }

    @Override
    public void sendCode(String phone) {
        // The literal "register" is sent with the phone number as the second argument of
        // sendmobcode.
        addDisposable(RetrofitWithGsonHelper.getService()
                .sendmobcode(phone, "register")
                .doOnSuccess(new Consumer<SendCodeResponse>() {
                    @Override
                    public void accept(SendCodeResponse registerResponse) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(new Consumer<SendCodeResponse>() {
                    @Override
                    public void accept(SendCodeResponse response) throws Exception {


                        // On status 1 the server's message is shown as a long toast and also
                        // passed to sendCodeSuccess. Both happen only while mView is set. Any
                        // other status shows the same message as a short toast, even with no view.
                        if (response.getStatus() == 1) { //成功
                            if (mView != null) {
                                Toast.makeText(MyApplication.getMyApplication(), response.getMessage(), Toast.LENGTH_LONG).show();
                                mView.sendCodeSuccess(response.getMessage());
                            }
                        } else {
                            ToastUtils.showShortToast(MyApplication.getMyApplication(), response.getMessage());
                        }
                    }
                }, e -> ThrowableExtension.printStackTrace(e)));
    }

    @Override
    public void queryCountryCode() {
        addDisposable(RetrofitWithGsonHelper.getService()
                .getContryCode()
                .doOnSuccess(new Consumer<CountryCodeResponse>() {
                    @Override
                    public void accept(CountryCodeResponse registerResponse) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(new Consumer<CountryCodeResponse>() {
                    @Override
                    public void accept(CountryCodeResponse response) throws Exception {
                        // Each field declared on the data object becomes one entry, provided it
                        // carries @SerializedName and holds a Country. For example, a field
                        // annotated @SerializedName("X") that holds a Country named N with code C
                        // gives CountryCodeEntity("X", N, C). Fields with no annotation, or whose
                        // value is null or some other type, are skipped.
                        List<CountryCodeEntity> countryCodeEntities = new ArrayList<>();
                        CountryCodeResponse.DataBean dataBean= response.getData();
                        Class clazz = dataBean.getClass();
                        // getDeclaredFields returns fields in no order that Java guarantees, so
                        // the list order is not fixed. It holds only fields declared on DataBean
                        // itself, not inherited ones.
                        Field[] fields = clazz.getDeclaredFields();
                        // name and code are overwritten on every matching field, so they keep no
                        // value from one entry to the next.
                        String name = "";
                        String code = "";
                        for (Field field : fields) {
                            SerializedName serializedName = field.getAnnotation(SerializedName.class);
                            if (serializedName != null) {
                                name = serializedName.value();
                                // setAccessible lets field.get read private fields, which would
                                // otherwise throw IllegalAccessException.
                                field.setAccessible(true);
                                Object valueObj = field.get(dataBean);
                                if (valueObj instanceof CountryCodeResponse.Country) {
                                    CountryCodeResponse.Country country = (CountryCodeResponse.Country) valueObj;
                                    code = country.getCode();
                                    String countryName = country.getName();
                                    countryCodeEntities.add(new CountryCodeEntity(name, countryName, code));
                                }
                            }
                        }
                        // The list is passed on even when empty, for example when no field
                        // matched.
                        mView.resolveCountryCode(countryCodeEntities);
                    }
                }, e -> ThrowableExtension.printStackTrace(e)));
    }
}
