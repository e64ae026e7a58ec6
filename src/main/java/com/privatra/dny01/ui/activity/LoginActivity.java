/*
 * Runs the login screen: phone-and-password login, country-code picking, third-party sign-in
 * through the Facebook and LINE SDKs (WeChat is handed straight to the presenter), and switching
 * between simplified and traditional Chinese. configViews builds the views and asks LoginPresenter
 * for country codes; the presenter answers through the LoginContact.LoginView callbacks
 * resolveCountryCode, loginSucess and loginBack. Every successful path ends in loginBack, which
 * announces the login, sets RESULT_OK and finishes. onActivityResult sorts returning activities by
 * request code, and an RxBus subscription closes this screen when a RefreshUserInfoMessage is
 * posted; that subscription is disposed in onDestroy.
 */
package com.privatra.dny01.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.dialog.CommonActionSheetDialog;
import com.privatra.dny01.dialog.CountryCodeListPopupWindow;
import com.privatra.dny01.entity.CountryCodeEntity;
import com.privatra.dny01.entity.LoginResponse;
import com.privatra.dny01.entity.RefreshUserInfoMessage;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.presenter.LoginPresenter;
import com.privatra.dny01.ui.view.LoginContact;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.RxBus;
import com.privatra.dny01.utils.ToastUtils;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContact.LoginView, View.OnClickListener {
    /**
     * Request codes let onActivityResult tell which started activity returned; the three values
     * must stay distinct.
     */
    private static final int REQUEST_REGISTER_CODE = 128;
    private static final int REQUEST_FIND_PWD_CODE = 129;
    private static final int REQUEST_LINE_CODE = 130;
    private TextView tvCountryNum;
    private EditText etPhone;
    private EditText etPass;
    // 国家区号选择弹窗
    private CountryCodeListPopupWindow listPopupWindow;
    /**
     * Stays null until the presenter calls resolveCountryCode, so taps on the country label do
     * nothing before the codes load.
     */
    private List<CountryCodeEntity> countryCodeEntityList;

    private ImageView ivPassSwitch;
    /**
     * False at start, meaning the password is masked; switchEyeShowPass flips it on each tap of
     * the eye icon.
     */
    private boolean showPass;
    /**
     * Created only when the Facebook entry is tapped; while it is null, onActivityResult skips
     * forwarding results to it.
     */
    private CallbackManager mCallBackManager;
    /**
     * Built on the first tap of the language label and then reused for later taps.
     */
    private ActionSheetDialog switchLanguageDialog;
    /**
     * 国际区号，默认显示马来西亚
     */
    private String countryCode = "60";
    private TextView tvChinese;
    private TextView hswebTitle;
    /**
     * Kept so onDestroy can end the RxBus subscription made in initView.
     */
    private Disposable refreshUserInfoDisposable;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void configViews() {
        // Dark status-bar icons suit the light title bar of this layout.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // Any exception from fitting the title bar under the status bar is only printed, so
        // initView and the country-code query still run.
        try {
            ImmersionBar.setTitleBar(this, getView(R.id.titlebar));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        // The reply comes back later through resolveCountryCode.
        mPresenter.queryCountryCode();
    }

    @Override
    protected void onDestroy() {
        // Null only if initView never reached the subscription.
        if (refreshUserInfoDisposable != null) {
            refreshUserInfoDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initView() {

        hswebTitle = findViewById(R.id.top_nav_title);
        hswebTitle.setText(R.string.login);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCountryNum = (TextView) findViewById(R.id.tv_country_num);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPass = (EditText) findViewById(R.id.et_pass);
        tvCountryNum.setOnClickListener(this);
        findViewById(R.id.tv_foget_pass).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_facebook).setOnClickListener(this);
        findViewById(R.id.ll_line).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        ivPassSwitch = (ImageView) findViewById(R.id.iv_eye);
        ivPassSwitch.setOnClickListener(this);
        tvChinese = (TextView) findViewById(R.id.tv_chinese);
        tvChinese.setOnClickListener(this);
        initPopupWindow();
        // The label names the script now in use, found by comparing country codes: with a zh_TW
        // locale, "TW" differs from SIMPLIFIED_CHINESE's "CN", so the traditional label is shown.
        Locale locale = Tools.getCurrentLanguage(MyApplication.getMyApplication());
        String country = locale.getCountry();
        String country2 = Locale.SIMPLIFIED_CHINESE.getCountry();
        if (country.equals(country2)) {
            tvChinese.setText(getResources().getString(R.string.simple_chinese));
        } else {
            tvChinese.setText(getResources().getString(R.string.tradition_chinese));
        }

        // Any RefreshUserInfoMessage posted on RxBus while this screen is alive shows a toast and
        // closes it.
        refreshUserInfoDisposable = RxBus.getInstance().toObservable(RefreshUserInfoMessage.class)
                .subscribe(new Consumer<RefreshUserInfoMessage>() {
                    @Override
                    public void accept(RefreshUserInfoMessage refreshUserInfoMessage) throws Exception {
                        ToastUtils.showShortToast(MyApplication.getMyApplication(), "登录成功");
                        finish();
                    }
                });


    }

    private void initPopupWindow() {
        listPopupWindow = new CountryCodeListPopupWindow(this, new CountryCodeListPopupWindow.OnItemClickListener() {
            @Override
            public void onClick(int position) {

                // A null entry is ignored, so the label and countryCode keep their old values.
                CountryCodeEntity entity = listPopupWindow.getItem(position);
                if (entity == null) {
                    return;
                }
                // The label shows the entry's name while the dialling number goes into
                // countryCode, which is what getPhoneNumber actually sends.
                tvCountryNum.setText(entity.getName());
                countryCode = entity.getNumber();
                // The popup is showing at this point, so the toggle dismisses it.
                showAndDismissSelectCountryCodePopup();
            }
        });
    }

    /**
     * 弹出或关闭国家区号列表弹窗
     */
    private void showAndDismissSelectCountryCodePopup() {

        // With no codes loaded there is nothing to list, so the tap is ignored.
        if (countryCodeEntityList == null || countryCodeEntityList.isEmpty()) {
            return;
        }

        if (listPopupWindow != null) {
            // 设置国家区号数据
            listPopupWindow.setData(countryCodeEntityList);
            // 列表弹窗是否已弹出
            boolean isShowing = listPopupWindow.isShowing();
            if (!isShowing) {
                listPopupWindow.showAsDropDown(tvCountryNum, 0, 0);
            } else {
                listPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void resolveCountryCode(List<CountryCodeEntity> countryCodeEntityList) {
        // The list reference is stored as given; it is handed to the popup each time it opens.
        this.countryCodeEntityList = countryCodeEntityList;
    }

    @Override
    public void loginSucess(LoginResponse response) {
        // A null response skips saving the user but still runs loginBack.
        if (response != null) {
            try {
                UserEntity user = new UserEntity();
                // A uid that is not a plain integer throws NumberFormatException; the catch then
                // skips saving the user, yet loginBack still runs below.
                user.uid = Integer.parseInt(response.getUid());
                user.username = response.getUsername();
                user.nickname = response.getNickname();
                user.usercode = response.getUsercode();
                user.viplevel = response.getViplevel();
                user.groupid = response.getGroupid();
                user.groupname = response.getGroupname();
                user.avatar = response.getAvatar();
                // isauthor is boxed, so it is copied only when present; a null would throw on
                // unboxing into the field, and the field keeps its default instead.
                Integer isauthor = response.getIsauthor();
                if (isauthor != null) {
                    user.isauthor = isauthor;
                }
                user.money = response.getMoney();
                user.status = response.getStatus();
                user.redticket = response.getRedticket();
                user.url = response.getUrl();
                user.P30 = response.getP30();
                user.usercode = response.getP30();
                user.redticket = response.getRedticket();
                user.message = response.getMessage();
                // The user is handed to the application object for storage before the success
                // notifications in loginBack go out.
                MyApplication.getMyApplication().saveDATA(MyApplication.getMyApplication(), user);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        loginBack();
    }

    @Override
    public void loginBack() {
        // Notifications are sent first, then the result is set, and finish runs last, so the
        // caller receives RESULT_OK.
        loginSuccess();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the RESULT_OK check, so a Facebook result that is not OK still reaches
        // the callbacks registered in bindFaceBook.
        if (mCallBackManager != null) {
            // 登录回调函数
            mCallBackManager.onActivityResult(requestCode, resultCode, data);
        }
        // For the request codes below, only RESULT_OK results are acted on.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Returning OK from registration or password recovery counts as being logged in, so
            // both share the loginBack path.
            case REQUEST_REGISTER_CODE:
            case REQUEST_FIND_PWD_CODE:
                loginBack();
                break;
            case REQUEST_LINE_CODE:
                // The LINE SDK decodes its own result from the returned intent.
                LineLoginResult lineLoginResult = LineLoginApi.getLoginResultFromIntent(data);
                switch (lineLoginResult.getResponseCode()) {

                    case SUCCESS:
                        LineProfile lineProfile = lineLoginResult.getLineProfile();
                        // Login successful
                        if (lineProfile != null) {
                            // The presenter gets the LINE user id and display name; a null profile
                            // ends here without a message.
                            mPresenter.loginByLine(this, lineProfile.getUserId(), lineProfile.getDisplayName());
                        }
                        break;

                    case CANCEL:
                        // Login canceled by user
                        ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.authority_canceled));
                        Log.e("ERROR", "LINE Login Canceled by user!!");
                        break;

                    // Any response code other than SUCCESS or CANCEL shows an error toast and logs
                    // the error data.
                    default:
                        // Login canceled due to other error
                        ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.authority_error));
                        Log.e("ERROR", "Login FAILED!");
                        Log.e("ERROR", lineLoginResult.getErrorData().toString());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_country_num:
                showAndDismissSelectCountryCodePopup();
                break;
            case R.id.tv_foget_pass:
                Intent findPwdIntent = new Intent(this, FogetPwdActivity.class);
                startActivityForResult(findPwdIntent, REQUEST_FIND_PWD_CODE);
                break;
            case R.id.tv_register:
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                startActivityForResult(registerIntent, REQUEST_REGISTER_CODE);
                break;
            case R.id.ll_wechat:
                mPresenter.loginByWechat(this);
                break;
            case R.id.ll_facebook:
                bindFaceBook();
                break;
            case R.id.ll_line:
                bindLine();
                break;
            case R.id.btn_submit:
                // The checks use the untrimmed text, so a password of only spaces passes here and
                // is sent as an empty string after trim.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.phone_cannot_empty));
                    return;
                }

                if (TextUtils.isEmpty(etPass.getText().toString())) {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.please_input_pass));
                    return;
                }
                // The phone number goes through getPhoneNumber, which adds the "00" and
                // country-code prefix.
                mPresenter.login(getPhoneNumber(), etPass.getText().toString().trim());
                break;
            case R.id.iv_eye:
                switchEyeShowPass();
                break;
            case R.id.tv_chinese:
                showSwitchlanguageSelector();
                break;
            case R.id.hsweb_menu:
                finish();
                break;
        }
    }

    private void bindLine() {
        // With the LINE app installed, login runs through the app; otherwise the SDK's web login
        // is used, and both return under REQUEST_LINE_CODE.
        if (AppUtils.isInstalled(this, "jp.naver.line.android")) {
            Intent loginIntent = LineLoginApi.getLoginIntent(this, "YOUR_LINE_CHANNEL_ID");
            startActivityForResult(loginIntent, REQUEST_LINE_CODE);
        } else {
            Intent loginIntent = LineLoginApi.getLoginIntentWithoutLineAppAuth(this, "YOUR_LINE_CHANNEL_ID");
            startActivityForResult(loginIntent, REQUEST_LINE_CODE);
        }
    }

    private void loginSuccess() {
        // Login is announced in three ways: on RxBus, on EventBus, and as a broadcast with a
        // custom action.
        ToastUtils.showShortToast(MyApplication.getMyApplication(), Tools.convertToCurrentLanguage("登录成功"));
        RxBus.getInstance().post(new RefreshUserInfoMessage());
        EventBus.getDefault().post(new RefreshUserInfoMessage());
        Intent intent = new Intent();
        intent.setAction("android.intent.action.REFRESH_ONLINESECOND");
        sendBroadcast(intent);
    }

    private void bindFaceBook() {
        // The SDK is initialised and a new callback manager is created on each tap, and the
        // listener is registered to that new manager.
        FacebookSdk.sdkInitialize(MyApplication.getMyApplication());
        // 初始化回调管理
        mCallBackManager = CallbackManager.Factory.create();

        // 注册回调函数
        LoginManager.getInstance().registerCallback(mCallBackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String uid;
                // 获取用户的唯一标识
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null) {
                    uid = accessToken.getUserId();
                    System.out.println("uid：" + uid);
                    mPresenter.loginByFaceBook(uid);
                }
            }

            @Override
            public void onCancel() {
                ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.authority_canceled));
            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
                ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.authority_error));
            }
        });

        // 访问当前登录用户的信息
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // 判断用户是否登录，如果登录了就直接获取userid
        if (accessToken != null && !TextUtils.isEmpty(accessToken.getUserId())) {
            mPresenter.loginByFaceBook(accessToken.getUserId());
        } else { // 否则调用登录接口。读取public_profile和user_friends的权限
            // Without a cached token, the SDK login is started, and its outcome arrives through
            // onActivityResult and the callback above.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
        }
    }

    private void switchEyeShowPass() {
        showPass = !showPass;
        if (showPass) {
            ivPassSwitch.setImageResource(R.drawable.ic_visibility_off);
            // HideReturnsTransformationMethod shows the typed characters in plain text;
            // PasswordTransformationMethod masks them again.
            etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ivPassSwitch.setImageResource(R.drawable.ic_visibility);
            etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void showSwitchlanguageSelector() {
        if (switchLanguageDialog == null) {
            // Position 0 is simplified Chinese and position 1 is traditional, which the click
            // handler below relies on.
            final String[] tempArray = {getResources().getString(R.string.simple_chinese), getResources().getString(R.string.tradition_chinese)};
            switchLanguageDialog = new CommonActionSheetDialog(this, tempArray, null);
            switchLanguageDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switchLanguageDialog.dismiss();
                    // Picking the script that is already active only shows a toast; for example,
                    // choosing simplified while the locale country is "CN".
                    if (position == 0 && Tools.getCurrentLanguage(MyApplication.getMyApplication()).getCountry()
                            .equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                        ToastUtils.showShortToast(getApplicationContext(), getString(R.string.change_language_toast));
                    } else if (position == 1 && !Tools.getCurrentLanguage(MyApplication.getMyApplication()).getCountry()
                            .equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                        ToastUtils.showShortToast(getApplicationContext(), getString(R.string.change_language_toast));
                    } else {
                        // Otherwise the language flips according to Tools.getLanage: "zh" becomes
                        // "zh-hant", and anything else becomes "zh".
                        if (Tools.getLanage().equals("zh")) {
                            Log.e("设置文字为简体", "这只蚊子就啊是第几啊冻死");
                            Tools.changeLanage("zh-hant");
                        } else {
                            Tools.changeLanage("zh");
                            Log.e("设置文字为fanasfi体", "这只蚊子就啊是第几啊冻死");
                        }
                        // After 500 ms the activity is recreated so its strings reload, and
                        // HomeActivity is told to remove its fragment.
                        AppUtils.runOnUIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recreate();
                                HomeActivity.getActivity().removeFragment();
                            }
                        }, 500);
                        switchLanguageDialog.dismiss();
                    }
                }
            });
        }
        switchLanguageDialog.show();

    }

    private String getPhoneNumber() {
        String phoneNum;
        // With countryCode "60" and phone "123456789", the result is "0060123456789"; if the
        // country label is empty, only "00" is put before the phone.
        if (tvCountryNum.getText().toString().length() > 0) {
            phoneNum = "00" + countryCode + etPhone.getText().toString().trim();
            System.out.println("登录提交的手机号码" + phoneNum);
        } else {
            phoneNum = "00" + etPhone.getText().toString().trim();
        }
        return phoneNum;
    }

}
