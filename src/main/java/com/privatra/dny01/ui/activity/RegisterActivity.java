/*
 * Drives the registration screen, where the user picks a country calling code from a drop-down,
 * enters a phone number, asks for an SMS code and submits phone, code and password through the
 * presenter. configViews sets up the status bar and calls initView to wire the widgets, and
 * initData asks the presenter for the country codes that resolveCountryCode stores. Every phone
 * number sent to the presenter comes from getPhoneNumber, which joins "00", the selected
 * countryCode and the typed digits. On registerSuccess the response is copied into a UserEntity
 * and saved, and the activity finishes with RESULT_OK.
 */
package com.privatra.dny01.ui.activity;

import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.util.CollectionUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.dialog.CountryCodeListPopupWindow;
import com.privatra.dny01.dialog.CustomDialog;
import com.privatra.dny01.entity.CountryCodeEntity;
import com.privatra.dny01.entity.RegisterResponse;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.presenter.RegisterPresenter;
import com.privatra.dny01.ui.view.RegisterContact;
import com.privatra.dny01.ui.widght.SendCodeButton;
import com.privatra.dny01.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @description：注册
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterContact.RegisterView, View.OnClickListener {
    private TextView hswebTitle;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvCountryNum;
    private TextView tvTips;
    private ImageView ivEye;
    private EditText etPass;
    /**
     * Starts false, so the first tap on the eye icon shows the password as plain text.
     */
    private boolean showPass;
    /**
     * Stays null until resolveCountryCode stores the presenter's list; while it is null or empty
     * the country popup never opens.
     */
    private List<CountryCodeEntity> countryCodeEntityList;
    private CountryCodeListPopupWindow listPopupWindow;
    private SendCodeButton btnSendCode;
    /**
     * Holds the calling code digits placed after "00" in getPhoneNumber; starts as "60" and is
     * replaced by the chosen entity's number when a row in the popup is picked.
     */
    private String countryCode = "60";

    private void initView() {
        hswebTitle = findViewById(R.id.top_nav_title);
        hswebTitle.setText(getString(R.string.register));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCountryNum = findViewById(R.id.tv_country_num);
        tvCountryNum.setOnClickListener(this);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        btnSendCode = findViewById(R.id.btn_send_code);
        btnSendCode.bindPhoneEditText(etPhone);
        //获取短信验证码
        btnSendCode.setOnClickSendListener(new SendCodeButton.OnClickSendListener() {
            @Override
            public void onClickSendCode() {
                String s=etPhone.getText().toString().trim();
                // With countryCode "60" or "65" and input "0123456789", getPhoneNumber would send
                // "00600123456789", keeping the leading 0 after the code, so the user is asked to
                // confirm before any request goes out.
                Boolean  isMalaysian= countryCode.equals("65") || countryCode.equals("60");
                if (isMalaysian && s.startsWith("0")) {
                    new CustomDialog.Builder(RegisterActivity.this)
                            .setTitle(getString(R.string.remind))
                            .setMessage(getString(R.string.phone_show))
                            .setPositiveButton(getString(R.string.continue_send), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both dialog buttons reset the send button first; continue
                                    // then sends the number unchanged, leading zero included,
                                    // while the other button sends nothing.
                                    btnSendCode.reset();
                                    System.out.println("注册请求的电话号码"+getPhoneNumber());
                                    mPresenter.sendCode(getPhoneNumber());
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getString(R.string.reset_edit), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    btnSendCode.reset();
                                    dialog.dismiss();

                                }
                            }).create().show();
                    // Returning here keeps the code request from running before the user answers
                    // the dialog.
                    return;
                }
                mPresenter.sendCode(getPhoneNumber());
            }
        });
        etPass = findViewById(R.id.et_pass);
        ivEye = findViewById(R.id.iv_eye);
        ivEye.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        tvTips = findViewById(R.id.tv_tips);
        initTips();
        initPopupWindow();
    }

    private void switchEyeShowPass() {
        // The flag is flipped before the icon and transformation are set, so both always match the
        // new state: HideReturnsTransformationMethod shows the text, PasswordTransformationMethod
        // masks it.
        showPass = !showPass;
        if (showPass) {
            ivEye.setImageResource(R.drawable.ic_visibility_off);
            etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ivEye.setImageResource(R.drawable.ic_visibility);
            etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void initPopupWindow() {
        listPopupWindow = new CountryCodeListPopupWindow(this, new CountryCodeListPopupWindow.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // getItem can yield null, which is ignored; for a real row the label shows the
                // country name, the code is stored, and the toggle call closes the popup because
                // it is showing.
                CountryCodeEntity entity = listPopupWindow.getItem(position);
                if (entity != null) {
                    tvCountryNum.setText(entity.getName());
                    countryCode = entity.getNumber();
                    showAndDismissSelectCountryCodePopup();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The list arrives through resolveCountryCode; until then, taps on the country label do
        // nothing.
        mPresenter.queryCountryCode();
    }

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void configViews() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // A failure while fitting the title bar is only logged, so initView still runs and the
        // screen stays usable.
        try {
            ImmersionBar.setTitleBar(this, getView(R.id.titlebar));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initTips() {
        // Only the second part of the tip becomes a link: its span covers its full length and
        // opens the Constant.FEEDBACK page through Tools.openBroActivity.
        SpannableString spannableTips1 = new SpannableString(getResources().getString(R.string.auth_tips1));
        final SpannableString spannableTips2 = new SpannableString(getResources().getString(R.string.auth_tips2));
        spannableTips2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Tools.openBroActivity(RegisterActivity.this, Constant.FEEDBACK);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the tip colour without the default underline.
                ds.setColor(getResources().getColor(R.color.auth_tips_color));
                ds.setUnderlineText(false);
            }
        }, 0, spannableTips2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(spannableTips1);
        tvTips.append(spannableTips2);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void sendCodeSuccess(String sessionid) {
        // A null or empty session id counts as a failed send, so the failure toast is shown and
        // the send button is reset; any other value shows the success toast.
        if (TextUtils.isEmpty(sessionid)) {
            ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.code_send_failed));
            btnSendCode.reset();
        } else ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.code_send_success));

    }

    @Override
    public void registerSuccess(RegisterResponse response) {
        // A null response is ignored, leaving the screen open.
        if (response != null) {
            try {
                MobclickAgent.onEvent(this, "register_" + (Tools.isCurrentBoy() ? "nan" : "nv"));
                UserEntity userEntity = new UserEntity();
                // uid, viplevel and groupid go through Integer.parseInt; any non-numeric value
                // throws NumberFormatException, caught below, so saveDATA, setResult and finish
                // are skipped and the user stays on this screen.
                userEntity.uid = Integer.parseInt(response.getUid());
                userEntity.username = response.getUsername();
                userEntity.nickname = response.getNickname();
                userEntity.usercode = response.getUsercode();
                userEntity.viplevel = Integer.parseInt(response.getViplevel());
                userEntity.groupid = Integer.parseInt(response.getGroupid());
                userEntity.groupname = response.getGroupname();
                userEntity.avatar = response.getAvatar();
                Integer isauthor = response.getIsauthor();
                // isauthor is copied only when the response carries it, otherwise the UserEntity
                // keeps its own default.
                if (isauthor != null) {
                    userEntity.isauthor = isauthor;
                }
                userEntity.money = response.getMoney();
                userEntity.status = response.getStatus();
                userEntity.url = response.getUrl();
                userEntity.egold = response.getEgold();
                // P30 receives the same usercode value as the usercode field.
                userEntity.P30 = response.getUsercode();
                MyApplication.getMyApplication().saveDATA(this, userEntity);
                // RESULT_OK is set before finish so the calling screen can tell that registration
                // succeeded.
                setResult(RESULT_OK);
                finish();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resolveCountryCode(List<CountryCodeEntity> list) {
        // The list is kept as given and handed to the popup through setData each time it is
        // toggled.
        countryCodeEntityList = list;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hsweb_menu:
            case R.id.hsweb_close:
                onBackPressed();
                break;
            case R.id.btn_submit:
                // Fields are checked in order phone, code, password, and only the first empty one
                // gets a toast; the check uses the raw text, so spaces alone pass here but are
                // trimmed away when the values are sent.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.phone_cannot_empty));
                } else if (TextUtils.isEmpty(etCode.getText().toString())) {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.please_input_code));
                } else if (TextUtils.isEmpty(etPass.getText().toString())) {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.please_input_pass));
                } else  {
                    System.out.println("注册请求的电话号码:"+getPhoneNumber());
                    mPresenter.register(getPhoneNumber(), etCode.getText().toString().trim(), etPass.getText().toString().trim());
                }
                break;
            // The eye icon toggles password visibility.
            case R.id.iv_eye:
                switchEyeShowPass();
                break;
            // Tapping the country label opens the popup, or closes it if it is already showing.
            case R.id.tv_country_num:
                showAndDismissSelectCountryCodePopup();
                break;
        }
    }

    private String getPhoneNumber() {
         // When the country label has text, e.g. code "60" and input " 123456789 ", the result is
         // "0060123456789"; with an empty label only "00" plus the trimmed digits is returned and
         // the country code is dropped.
         if(tvCountryNum.getText().toString().length()>0){
             // 注册提交的手机号码：00 + 区号 + 号码
             String temp_numbers="00" + countryCode +  etPhone.getText().toString().trim();
             System.out.println("注册提交的手机号码"+temp_numbers);
             return temp_numbers;
         }else{
             return "00"+etPhone.getText().toString().trim();
         }

    }

    private void showAndDismissSelectCountryCodePopup() {
        // Nothing happens until country codes have been loaded.
        if (CollectionUtils.isEmpty(countryCodeEntityList)) {
            return;
        }
        if (listPopupWindow != null) {
            listPopupWindow.setData(countryCodeEntityList);
            // Acts as a toggle: a hidden popup is shown directly below the country label, a
            // visible one is dismissed.
            if (!listPopupWindow.isShowing()) listPopupWindow.showAsDropDown(tvCountryNum, 0, 0);
            else listPopupWindow.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        // BaseActivity uses this layout for the screen.
        return R.layout.activity_register;
    }


}
