/*
 * Password-reset screen for a user who knows their phone number. The flow is: the code button
 * opens an image-verification popup, a passed check requests an SMS code and starts a countdown on
 * the code button, and submitting validates the fields before calling
 * AccountService.resetPassword. On result code 1, the trimmed phone is returned to the caller in a
 * "phone" extra with RESULT_OK and the screen closes. A clear button appears whenever the phone
 * field has text.
 */
package com.bit.communityOwner.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.network.NetworkUtil;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.communityOwner.widget.dialog.PopupImageVerify;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account.AccountService;
import app.account.SmsCodeHelper;
import app.common.DialogManager;

/**
 * 忘记密码页面
 */
public class ForgetPasswordActivity extends BaseTextSizeActivity {

    private EditText etPhone, etCode, etPwd;
    private TextView tvChangePsw;
    private Button btnCode;
    private AccountService accountHelper; // 账户设置接口类
    private RelativeLayout rlEye, rlDelete;
    /**
     * false means the password is masked; each tap on rl_eye flips it together with the input type
     * and icon.
     */
    boolean passwordVisible = false; // 控制密码可见性
    private TextView tvEye;
    /**
     * Built on the first code-button tap and reused afterwards.
     */
    private PopupImageVerify imageVerifyPopup;

    /**
     * 获取页面布局ID
     * 
     * @return 页面布局资源ID
     */

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    /**
     * 初始化视图数据
     * 
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setCusTitleBar("重置密码");
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        btnCode = findViewById(R.id.btn_code);
        etPwd = findViewById(R.id.et_pwd);
        rlEye = findViewById(R.id.rl_eye);
        tvEye = findViewById(R.id.tv_eye);
        rlDelete = findViewById(R.id.rl_delete);
        tvChangePsw = findViewById(R.id.tv_change_psw);
        tvChangePsw.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        rlEye.setOnClickListener(this);
        // The title bar's center text is set again directly, alongside setCusTitleBar, and the
        // submit view's label is set in code rather than taken from the layout.
        tv_title_center.setText("重置密码");
        tvChangePsw.setText("重置密码");
        accountHelper = new AccountService(this);
        // 密码只能英文和数字
        InputFilter inputFilter = new InputFilter() {
            // Matches any single character that is not an ASCII letter or digit.
            final Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                // null keeps the inserted text as typed; "" discards the whole inserted chunk.
                // Because all of source is searched, one bad character such as "#" in pasted
                // "ab#1" blocks the entire paste.
                if (!matcher.find()) {
                    return null;
                } else {
                    ToastUtils.showToast("只能输入英文，数字");
                    return "";
                }
            }
        };
        etPwd.setFilters(new InputFilter[]{inputFilter});
        // 密码输入监听
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });




        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button rl_delete is visible only while the phone field holds at least
                // one character.
                if (editable.length() > 0) {
                    rlDelete.setVisibility(View.VISIBLE);
                } else {
                    rlDelete.setVisibility(View.GONE);
                }
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                showImageVerify();
                break;
            case R.id.rl_delete:
                // Clearing the text fires the phone watcher above, which then hides rl_delete.
                etPhone.setText("");
                break;
            case R.id.rl_eye:
                // In both branches, the caret is moved to the end of the text after the input type
                // change.
                if (passwordVisible) {
                    // 密码隐藏
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tvEye.setBackgroundResource(R.mipmap.ic_byj);
                    etPwd.setSelection(etPwd.getText().length());
                    passwordVisible = false;
                } else {
                    // 密码显示
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tvEye.setBackgroundResource(R.mipmap.icon_eyes);
                    etPwd.setSelection(etPwd.getText().length());
                    passwordVisible = true;
                }
                break;
            case R.id.tv_change_psw:
                submitReset();
                break;
        }
    }

    private void submitReset() {
        // Validations stop at the first failure in order: phone present, phone passes isMobile,
        // code present, password present, then password length.
        if (StringUtils.isBlank(etPhone.getText().toString().trim())) {
            ToastUtils.showToast("请输入当前的手机号码");
            return;
        }
        if (!StringUtils.isMobile(etPhone.getText().toString().trim())) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }

        if (StringUtils.isBlank(etCode.getText().toString().trim())) {
            ToastUtils.showToast("请输入验证码");
            return;
        }
        if (StringUtils.isBlank(etPwd.getText().toString().trim())) {
            ToastUtils.showToast("请输入密码");
            return;
        }
        if (!TextUtils.isEmpty(etPwd.getText().toString().trim())) {
            // Length is counted after trimming and must be between 6 and 16 inclusive. For
            // example, "abc12" (5) and a 17-character value are rejected, while "abcdef" passes.
            if (etPwd.getText().toString().trim().length() < 6 || etPwd.getText().toString().trim().length() > 16) {
                ToastUtils.showToast("密码由6-16位数字或者字母组成");
                return;
            }
        }else {
            ToastUtils.showToast("密码由6-16位数字或者字母组成");
            return;
        }
        // The code button is disabled while the reset request is pending, and onResetResult
        // re-enables it whatever code comes back.
        btnCode.setEnabled(false); // 设置按钮不可点击
        accountHelper.resetPassword(etPhone.getText().toString().trim(), etCode.getText().toString().trim(), etPwd.getText().toString().trim(), (code, data) -> onResetResult(code, data));
    }

    /**
     * 重置密码结果回调
     *
     * @param code 结果码
     * @param data 返回数据
     */
    private void onResetResult(int code, String data) {

        btnCode.setEnabled(true); // 设置按钮可点击

        // Only code 1 closes the page; for other codes the user stays with the fields intact.
        if (code == 1) { // 代表成功
            Intent intent = new Intent();
            // The caller receives the trimmed phone number in the "phone" extra, together with
            // RESULT_OK.
            intent.putExtra("phone", etPhone.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish(); // 关闭页面
        }
    }

    /**
     * 显示图形验证码的弹窗
     */
    private void showImageVerify() {
        if (SmsCodeHelper.getInstance().isValidPhone(etPhone)) {
            if (imageVerifyPopup == null) {
                // Created with "3", the same value sent as bizCode in sendVerificationCode. Its
                // callback passes the image check's uuid and entered value on.
                imageVerifyPopup = new PopupImageVerify(this, "3", (uuid, code) -> sendVerificationCode(uuid, code));
            }
            DialogManager.getInstance().showPopup(this, imageVerifyPopup);
        }
    }

    /**
     * Reached only through the popup's callback, so imageVerifyPopup is non-null when onSuccess
     * dismisses it or shows an error.
     */
    private void sendVerificationCode(String messageCodeUuid, String messageCodeValue) {
        Map<String, String> params = new HashMap<>();
        params.put("messageCodeUuid", messageCodeUuid);
        params.put("messageCodeValue", messageCodeValue);
        params.put("phone", etPhone.getText().toString().trim());
        //重置密码业务code：3
        params.put("bizCode", "3");

        HttpRequest.getInstance().postSource("/v1/user/getVerificationCode", params, new HttpResponse<String>() {
            @Override
            public void onSuccess(String response) {
                // On success, the popup closes and the countdown starts. Code 3010001 is shown as
                // an error inside the popup, and any other failure is shown as a toast with the
                // server's message.
                if (NetworkUtil.getInstance().isSuccess(response)) {
                    imageVerifyPopup.dismiss();
                    ToastUtils.showToast("验证码已发送");
                    // 开始倒计时
                    SmsCodeHelper.getInstance().startCountdown(over -> updateCountdown(over));
                } else if (NetworkUtil.getInstance().getCode(response) == 3010001) {
                    imageVerifyPopup.showError(); // 显示错误信息
                } else {
                    ToastUtils.showToast(NetworkUtil.getInstance().getMessage(response));
                }
            }

            // 更新倒计时
            private void updateCountdown(long over) {
                // Each remaining-time value from the countdown is passed to the helper, which
                // updates btnCode's appearance and state.
                SmsCodeHelper.getInstance().updateButtonState(mContext, btnCode, over);
            }

            @Override
            public void onError(String err) {
                ToastUtils.showToast(err);
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
