/*
 * Handles recovering a lost password: sending a code to a mobile number for the "losepwd" purpose,
 * loading country dial codes, and submitting mobile, code and new password. Each call is a
 * Retrofit request composed with RxUtil.toSimpleSingle and registered with addDisposable. A
 * response status of 1 counts as success. Any other status shows a toast instead of calling the
 * view. Country codes arrive as one object with a field per country, and queryCountryCode flattens
 * it into a list by reflection.
 */
package com.privatra.dny01.ui.presenter;

import android.widget.Toast;

import com.google.gson.annotations.SerializedName;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.entity.CountryCodeEntity;
import com.privatra.dny01.entity.CountryCodeResponse;
import com.privatra.dny01.entity.FindPwdResponse;
import com.privatra.dny01.entity.SendCodeResponse;
import com.privatra.dny01.ui.view.FogetPwdContact;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FogetPwdPresenter extends RxPresenter<FogetPwdContact.FogetPwdView> implements FogetPwdContact.FogetPwdPresenter {

    //发送验证码
    @Override
    public void sendCode(String mobile) {
        addDisposable(RetrofitWithGsonHelper.getService()
                .sendmobcode(mobile, "losepwd")
                .doOnSuccess(new Consumer<SendCodeResponse>() {
                    @Override
                    public void accept(SendCodeResponse response) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(response -> {
                    // With status 1, the server message is shown as a long toast and passed to
                    // sendCodeSuccess, but only while a view is attached. Any other status only
                    // shows the message as a short toast.
                    if (response.getStatus() == 1) {
                        if (mView != null) {
                            Toast.makeText(MyApplication.getMyApplication(), response.getMessage(), Toast.LENGTH_LONG).show();
                            mView.sendCodeSuccess(response.getMessage());
                        }
                    } else {
                        ToastUtils.showShortToast(MyApplication.getMyApplication(), response.getMessage());
                    }
                }, throwable -> {
                    // Network errors are only printed, and the view gets no callback.
                    throwable.printStackTrace();
                }));
    }

    /**
     * 查询国家区号
     */
    @Override
    public void queryCountryCode() {

        addDisposable(RetrofitWithGsonHelper.getService()
                .getContryCode()
                .doOnSuccess(new Consumer<CountryCodeResponse>() {
                    @Override
                    public void accept(CountryCodeResponse response) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(response -> {
                    List<CountryCodeEntity> countryCodeList = new ArrayList<>();
                    CountryCodeResponse.DataBean dataBeans = response.getData();
                    // The response data is an object with one field per country rather than a
                    // list, so its declared fields are walked by reflection.
                    Class userCla = dataBeans.getClass();
                    Field[] fs = userCla.getDeclaredFields();
                    // getDeclaredFields returns fields in no guaranteed order, so the order of the
                    // resulting list is not fixed.
                    for (Field f : fs) {
                        SerializedName serializedName = f.getAnnotation(SerializedName.class);
                        // Only fields annotated with @SerializedName are used. The annotation
                        // value, which is the JSON key, becomes the entity's key next to the
                        // country's name and code.
                        if (serializedName != null) {
                            String key = serializedName.value();
                            f.setAccessible(true); //设置些属性是可以访问的

                            Object val = f.get(dataBeans);

                            // A field whose value is null or of another type fails instanceof and
                            // is skipped.
                            if (val instanceof CountryCodeResponse.Country) {
                                CountryCodeResponse.Country country = (CountryCodeResponse.Country) val;
                                CountryCodeEntity countryCodeEntity = new CountryCodeEntity(key, country.getName(), country.getCode());
                                countryCodeList.add(countryCodeEntity);
                            }

                        }
                    }
                    mView.resolveCountryCode(countryCodeList);

                }, throwable -> {
                    throwable.printStackTrace();
                }));

    }

    /**
     * 找回密码
     *
     * @param mobile
     * @param msg_code
     * @param password
     */
    @Override
    public void findPwd(String mobile, String msg_code, String password) {
        addDisposable(RetrofitWithGsonHelper.getService()
                .mobfindpwd(mobile, msg_code, password)
                .doOnSuccess(new Consumer<FindPwdResponse>() {
                    @Override
                    public void accept(FindPwdResponse response) throws Exception {

                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(response -> {
                    // A null response is ignored silently. Status 1 passes the whole response to
                    // findPwdSucess while a view is attached. Any other status shows the
                    // register_failed string resource.
                    if (response != null) {
                        if (response.getStatus() == 1) {
                            if (mView != null) {
                                mView.findPwdSucess(response);
                            }
                        } else {
                            ToastUtils.showShortToast(MyApplication.getMyApplication(), MyApplication.getMyApplication().getString(R.string.register_failed));
                        }
                    }
                }, throwable -> {
                    // Network errors show a fixed short toast, and the view is not called.
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), "失败");
                    throwable.printStackTrace();
                }));
    }
}
