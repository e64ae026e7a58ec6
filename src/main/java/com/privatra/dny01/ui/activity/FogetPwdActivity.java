/*
 * Runs the password reset screen. The user picks a country code from a popup, types a phone
 * number, requests a verification code, and submits the code with a new password. Each request
 * goes through FogetPwdPresenter, and its results come back to the view callbacks. getPhoneNumber
 * joins "00", the selected country code and the typed number into the one phone string used for
 * both requests. On a successful reset, the returned account fields are saved as the current user,
 * RESULT_OK is set and the screen closes.
 */
package com.privatra.dny01.ui.activity;

import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.privatra.dny01.entity.FindPwdResponse;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.presenter.FogetPwdPresenter;
import com.privatra.dny01.ui.view.FogetPwdContact;
import com.privatra.dny01.ui.widght.SendCodeButton;
import com.privatra.dny01.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FogetPwdActivity extends BaseActivity<FogetPwdPresenter> implements FogetPwdContact.FogetPwdView, View.OnClickListener {
    private EditText etPhone;
    private EditText etCode;
    private SendCodeButton btnSendCode;
    private EditText etPass;
    private ImageView ivEye;
    private TextView hswebTitle;
    private TextView tvTips;
    private TextView tvCountryNum;
    private CountryCodeListPopupWindow listPopupWindow;
    /**
     * Starts empty, and resolveCountryCode replaces it when the presenter's query returns. Until
     * then, tapping the country label does nothing.
     */
    private List<CountryCodeEntity> countryCodeEntityList = new ArrayList<>();
    private boolean showPass;
    /**
     * Holds the dialing digits of the selected country with no prefix. It stays "60" until the
     * user picks an item in the popup. Both the leading-zero check and getPhoneNumber read it.
     */
    private String countryCode = "60";

    @Override
    protected FogetPwdPresenter initPresenter() {
        return new FogetPwdPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_foget_pwd;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void configViews() {
        initView();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        try {
            ImmersionBar.setTitleBar(this, getView(R.id.titlebar));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The country list loads asynchronously. Its result is only stored in resolveCountryCode
        // and is not shown until the user opens the picker.
        mPresenter.queryCountryCode();
    }

    private void initView() {
        hswebTitle = (TextView) findViewById(R.id.top_nav_title);
        hswebTitle.setText(R.string.find_pwd);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FogetPwdActivity.this.finish();
            }
        });
        tvCountryNum = (TextView) findViewById(R.id.tv_country_num);
        tvCountryNum.setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        btnSendCode = (SendCodeButton) findViewById(R.id.btn_send_code);
        btnSendCode.bindPhoneEditText(etPhone);
        btnSendCode.setOnClickSendListener(new SendCodeButton.OnClickSendListener() {
            @Override
            public void onClickSendCode() {
                final String str = etPhone.getText().toString().trim();
                // The leading-zero warning applies only to the codes "65" and "60". Every other
                // code sends the request at once.
                if(countryCode.equals("65") || countryCode.equals("60")){
                    boolean boo = str.startsWith("0");
                    // For example, with code "60", typing "0123" opens the dialog, while typing
                    // "123" sends "0060123" straight away.
                    if(boo){
                        //弹出对话框
                        CustomDialog.Builder builder = new CustomDialog.Builder(FogetPwdActivity.this);
                        builder.setTitle(getString(R.string.remind));
                        builder.setMessage(getString(R.string.phone_show));
                        // Continuing sends the number as typed, leading zero included. With the
                        // example above that is "00600123".
                        builder.setPositiveButton(getString(R.string.continue_send), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                    System.out.println("找回密码请求的电话号码" + getPhoneNumber());
                                    btnSendCode.reset();
                                    mPresenter.sendCode(getPhoneNumber());
                            }
                        });

                        // This choice sends no request. It only resets the button and closes the
                        // dialog so the number can be edited.
                        builder.setNegativeButton(getString(R.string.reset_edit),
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        btnSendCode.reset();
                                        dialog.dismiss();
                                    }
                                });

                        builder.create().show();
                    }else{
                        mPresenter.sendCode(getPhoneNumber());
                    }
                }else{
                    mPresenter.sendCode(getPhoneNumber());
                }
            }
        });
        etPass = (EditText) findViewById(R.id.et_pass);
        ivEye = (ImageView) findViewById(R.id.iv_eye);
        ivEye.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        initTips();
        initPopupWindow();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_country_num:  //选择国家代码
                showAndDismissSelectCountryCodePopup();
                break;
            case R.id.hsweb_menu:
            case R.id.hsweb_close:
                onBackPressed();
                break;
            case R.id.iv_eye:
                switchEyeShowPass();
                break;
            case R.id.btn_submit:
                // The checks run in the order phone, code, password, and the first empty field
                // shows its toast and stops the submit. Emptiness is tested before trimming, so a
                // field holding only spaces passes the check and is sent trimmed to an empty
                // string.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.phone_cannot_empty));
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.please_input_code));
                    return;
                }
                if (TextUtils.isEmpty(etPass.getText().toString())) {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.please_input_pass));
                    return;
                }
                System.out.println("找回密码请求的电话号码:" + getPhoneNumber());
                // The presenter reports the result through findPwdSucess.
                mPresenter.findPwd(getPhoneNumber(), etCode.getText().toString().trim(), etPass.getText().toString().trim());
                break;
        }
    }

    private void initPopupWindow() {
        listPopupWindow = new CountryCodeListPopupWindow(this, new CountryCodeListPopupWindow.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // A null item is ignored and the popup stays open.
                CountryCodeEntity item = listPopupWindow.getItem(position);
                if (item != null) {
                    tvCountryNum.setText(item.getName());
                    countryCode = item.getNumber();
                    // The popup is showing at this point, so the toggle closes it.
                    showAndDismissSelectCountryCodePopup();
                }
            }
        });
    }

    private void showAndDismissSelectCountryCodePopup() {
        // The picker does not open while the country list is null or still empty.
        if (CollectionUtils.isEmpty(countryCodeEntityList)) {
            return;
        }

        if (listPopupWindow != null) {
            // The current list is set each time, so a list that arrived after the popup was built
            // is still shown.
            listPopupWindow.setData(countryCodeEntityList);
            if (!listPopupWindow.isShowing()) {
                listPopupWindow.showAsDropDown(tvCountryNum, 0, 0);
            } else {
                listPopupWindow.dismiss();
            }
        }
    }

    private void initTips() {
        // The tip is built from two strings, and only the second one is clickable. Tapping it
        // opens the page at Constant.FEEDBACK through Tools.openBroActivity.
        SpannableString spannableString1 = new SpannableString(getResources().getString(R.string.auth_tips1));
        SpannableString spannableString2 = new SpannableString(getResources().getString(R.string.auth_tips2));
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Tools.openBroActivity(FogetPwdActivity.this, Constant.FEEDBACK);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the tip color with no underline.
                ds.setColor(getResources().getColor(R.color.auth_tips_color));
                ds.setUnderlineText(false);
            }
        }, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTips.setText(spannableString1);
        tvTips.append(spannableString2);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void switchEyeShowPass() {
        // showPass starts false, so the first tap shows the password as plain text and switches
        // the icon to the "off" image. The next tap masks it again.
        showPass = !showPass;
        if (showPass) {
            ivEye.setImageResource(R.drawable.ic_visibility_off);
            etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ivEye.setImageResource(R.drawable.ic_visibility);
            etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void sendCodeSuccess(String sendcodeStatusResponse) {
        // An empty response counts as a failed send. Resetting the button lets the user request a
        // code again.
        if (TextUtils.isEmpty(sendcodeStatusResponse)) {
            ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.code_send_failed));
            btnSendCode.reset();
            return;
        }
        ToastUtils.showShortToast(MyApplication.getMyApplication(), getString(R.string.code_send_success));
    }

    @Override
    public void resolveCountryCode(List<CountryCodeEntity> countryCodeEntityList) {
        // Only the reference is replaced. The popup receives the new list the next time it opens.
        this.countryCodeEntityList = countryCodeEntityList;
    }

    @Override
    public void findPwdSucess(FindPwdResponse findPwdResponse) {
        // A null response is ignored and the screen stays open.
        if (findPwdResponse != null) {
            try {
                UserEntity userEntity = new UserEntity();
                // uid, viplevel and groupid are parsed with Integer.parseInt. If any of them is
                // missing or not numeric, a NumberFormatException jumps to the catch, so nothing
                // is saved and the screen stays open.
                userEntity.uid = Integer.parseInt(findPwdResponse.getUid());
                userEntity.username = findPwdResponse.getUsername();
                userEntity.nickname = findPwdResponse.getNickname();
                userEntity.usercode = findPwdResponse.getUsercode();
                userEntity.viplevel = Integer.parseInt(findPwdResponse.getViplevel());
                userEntity.groupid = Integer.parseInt(findPwdResponse.getGroupid());
                userEntity.groupname = findPwdResponse.getGroupname();
                userEntity.avatar = findPwdResponse.getAvatar();
                Integer isauthor = findPwdResponse.getIsauthor();
                // A null flag leaves the UserEntity default in place.
                if (isauthor != null) {
                    userEntity.isauthor = isauthor;
                }
                userEntity.money = findPwdResponse.getMoney();
                userEntity.status = findPwdResponse.getStatus();
                userEntity.url = findPwdResponse.getUrl();
                userEntity.egold = findPwdResponse.getEgold();
                // P30 is filled with the same usercode value as usercode.
                userEntity.P30 = findPwdResponse.getUsercode();
                MyApplication.getMyApplication().saveDATA(this, userEntity);
                // RESULT_OK is set only after the user data is saved, so the caller can rely on
                // it.
                setResult(RESULT_OK);
                finish();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private String getPhoneNumber() {
        // For example, label "Malaysia" with countryCode "60" and phone " 123456 " gives
        // "0060123456".
        if (tvCountryNum.getText().toString().length() > 0) {//区号转换"国家代码/00" 如86->0086
            String s = "00" + countryCode + etPhone.getText().toString().trim();
            System.out.println("忘记密码提交的手机号码" + s);
            return s;
        } else
            return "00" + etPhone.getText().toString().trim();
    }
}
