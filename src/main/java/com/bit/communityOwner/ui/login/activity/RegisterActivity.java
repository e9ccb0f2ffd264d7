/*
 * Registration screen: the user enters a phone number, asks for an SMS code through an
 * image-verification popup, types the code and a password, and submits to "/v1/user/add". initView
 * hides the password, limits the password field to letters and digits, and restores the agreement
 * checkbox from the "SPNAME_LOGIN" preferences. tv_register requires the agreement first, then
 * register validates the fields locally before posting. On success the token is stored, the phone
 * is set as the activity result and RegisterSuccess is opened; the back key also returns the
 * phone.
 */
package com.bit.communityOwner.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.network.NetworkUtil;
import com.bit.communityOwner.network.bean.ApiRes;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.communityOwner.ui.login.AgreementPolicyLayout;
import com.bit.communityOwner.ui.login.AgreementPopup;
import com.bit.communityOwner.widget.dialog.PopupImageVerify;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;

import app.account.AccountService;
import app.account.SmsCodeHelper;
import app.common.DialogManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseTextSizeActivity {

    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_pwd)
    EditText et_pwd;

    @BindView(R.id.btn_code)
    Button btn_code;

    @BindView(R.id.iv_eye)
    ImageView iv_eye;
    @BindView(R.id.agreement_layout)
    AgreementPolicyLayout agreement_layout;

    private AccountService loader;
    /**
     * Tracks whether the password is shown in plain text. ll_eye flips it, and initView resets it
     * to false to match the hidden input type and closed-eye icon set there.
     */
    boolean passwordVisible = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Created on the first code request with a valid phone and reused afterwards.
     * sendVerificationCode reaches it through this field to dismiss it or flag an error.
     */
    private PopupImageVerify imageVerifyPopup;

    /*
      数据初始化
     */
    private void initView() {
        setCusTitleBar("注册");
        // Hides the title-bar back button, so the screen is left through tv_goto_login or the back
        // key.
        rl_title_back.setVisibility(View.INVISIBLE);
        iv_eye.setImageResource(R.mipmap.ic_byj);
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordVisible = false;
        loader = new AccountService(this);
        // 设置输入过滤器
         InputFilter filter = new InputFilter() {
            // Matches any character that is not an ASCII letter or digit.
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rejects the whole inserted chunk if any character in it fails. Returning null
                // keeps the input as typed and returning "" drops it, so pasting "ab-1" inserts
                // nothing rather than "ab1".
                Matcher matcher = pattern.matcher(source);
                if (!matcher.find()) {
                    return null;
                } else {
                    ToastUtils.showToast("只能输入英文，数字");
                    return "";
                }
            }
        };
        et_pwd.setFilters(new InputFilter[]{filter});
        // Restores the agreement state saved under "isAgreeService", the same key SplashActivity
        // checks before sending the user on.
        boolean agree = SPUtils.getInstance("SPNAME_LOGIN").getBoolean("isAgreeService", false);
        agreement_layout.setAgree(agree);

    }

    // 检查手机号，显示图形验证码
    private void showImageVerify() {
        // Stops here when isValidPhone rejects the field, so the popup only opens for a number
        // that passes.
        boolean valid = SmsCodeHelper.getInstance().isValidPhone(et_phone);
        if (!valid) {
            return;
        }
        if (imageVerifyPopup == null) {
            // The popup gets "1", the same value sent as bizCode, and calls sendVerificationCode
            // with the captcha uuid and the typed value when the user confirms.
            imageVerifyPopup = new PopupImageVerify(this, "1", this::sendVerificationCode);
        }
        DialogManager.getInstance().showPopup(this, imageVerifyPopup);
    }

    // 发送短信验证码
    private void sendVerificationCode(String uuid, String codeValue) {
        // The captcha answer travels with the phone number, so the server can check it before
        // sending the SMS.
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("messageCodeUuid", uuid);
        bodyMap.put("messageCodeValue", codeValue);
        bodyMap.put("phone", et_phone.getText().toString().trim());
        bodyMap.put("bizCode", "1");
        HttpRequest.getInstance().postSource("/v1/user/getVerificationCode", bodyMap,
                new HttpResponse<String>() {

                    @Override
                    public void onSuccess(String result) {
                        // The result is a raw response string, so success, code and message are
                        // parsed by NetworkUtil. On success the popup closes and the shared
                        // countdown starts driving btn_code.
                        if(NetworkUtil.getInstance().isSuccess(result)){
                            imageVerifyPopup.dismiss();
                            ToastUtils.showToast("验证码已发送");
                            SmsCodeHelper.getInstance().startCountdown(millisUntilFinished -> updateCountdown(millisUntilFinished));
                        } else if(NetworkUtil.getInstance().getCode(result) == 3010001){
                            imageVerifyPopup.showError();
                        } else {
                            ToastUtils.showToast(NetworkUtil.getInstance().getMessage(result));
                        }
                    }

                    private void updateCountdown(long millisUntilFinished) {
                        // Called on each countdown tick with the remaining milliseconds;
                        // updateButtonState renders them on btn_code.
                        SmsCodeHelper.getInstance().updateButtonState(mContext, btn_code, millisUntilFinished);
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showToast(error);
                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }


    @OnClick
    void tv_goto_login() {
        finish();
    }


    @OnClick
    void tv_register() {
        hideSoftKeyBoard();
        // When the agreement is not accepted, the popup opens and register runs only from
        // onConfirm, after the layout is marked agreed. Cancelling leaves the form untouched.
        if(!agreement_layout.isAgree()) {
            agreement_layout.showAgreementPopup(getContext(), new AgreementPopup.AgreementCallback() {
                @Override
                public void onConfirm() {
                    agreement_layout.setAgree(true);
                    register();
                }

                @Override
                public void onCancel() {
                }
            });
            return;
        }
        register();
    }

    @OnClick
    void btn_code(){
        showImageVerify();
    }
    private void register(){
        // Checks run in this order and stop at the first failure with a toast: blank phone,
        // malformed phone, blank code, blank password, then password length. Every value is
        // trimmed first.
        if (StringUtils.isBlank(et_phone.getText().toString().trim())) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }

        if (!StringUtils.isMobile(et_phone.getText().toString().trim())) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }

        if (StringUtils.isBlank(et_code.getText().toString().trim())) {
            ToastUtils.showToast("请输入验证码");
            return;
        }

        if (StringUtils.isBlank(et_pwd.getText().toString().trim())) {
            ToastUtils.showToast("请输入新密码");
            return;
        }

        // Length is measured on the trimmed text. For example, "abc12" (5 characters) and a
        // 17-character password are both rejected, while 6 to 16 characters pass. The isEmpty part
        // always holds here because of the blank check above.
        if (!TextUtils.isEmpty(et_pwd.getText().toString().trim()) && (et_pwd.getText().toString().trim().length() < 6 || et_pwd.getText().toString().trim().length() > 16)) {
            ToastUtils.showToast("密码长度为6~16位");
            return;
        }
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("phone", et_phone.getText().toString().trim());
        bodyMap.put("password", et_pwd.getText().toString().trim());
        bodyMap.put("code", et_code.getText().toString().trim());
        // The dialog shown here is closed in onFinished.
        showProgressDialog();
        HttpRequest.getInstance().post("/v1/user/add", bodyMap,
                new HttpResponse<ApiRes<TokenBean>>() {

                    @Override
                    public void onSuccess(ApiRes<TokenBean> result) {

                        // Success needs both the success flag and non-null data, because the data
                        // is the token saved below.
                        if (result.isSuccess() && result.getData() != null) {
                            //用户注册成功,初始化oss
                            BaseApplication.getInstance().initOssManager();
                            Intent intent1 = new Intent();
                            intent1.putExtra("phone",
                                    et_phone.getText().toString().trim());
                            // The phone goes back to the screen that started this one, even though
                            // this activity finishes right after opening RegisterSuccess.
                            setResult(RESULT_OK, intent1);
                            BaseApplication.saveTokenBean(result.getData());
                            // Stores the phone returned by the server under "login_phone", in the
                            // same preferences file as the agreement flag.
                            SPUtils.getInstance("SPNAME_LOGIN").put("login_phone",result.getData().getPhone());
                            Intent intent = new Intent(getContext(), RegisterSuccess.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showToast(result.getMessage());
                        }
                    }


                    @Override
                    public void onError(String error) {
                        ToastUtils.showToast(error);
                    }

                    @Override
                    public void onFinished() {
                        dismissDialog();
                    }
                });
    }

    @OnClick
    void ll_eye() {
        // Each branch swaps the input type and the eye icon together, then moves the cursor back
        // to the end of the text.
        if (passwordVisible) {
            //密码不可见
            et_pwd.setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            iv_eye.setImageResource(R.mipmap.ic_byj);
            et_pwd.setSelection(et_pwd.getText().length());
            passwordVisible = false;
        } else {
            et_pwd.setInputType(
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            iv_eye.setImageResource(R.mipmap.icon_eyes);
            et_pwd.setSelection(et_pwd.getText().length());
            passwordVisible = true;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. The back key returns the typed phone as RESULT_OK
        // and consumes the event instead of the default back handling.
        if (keyCode == 4) {
            Intent intent = new Intent();
            intent.putExtra("phone",
                    et_phone.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
