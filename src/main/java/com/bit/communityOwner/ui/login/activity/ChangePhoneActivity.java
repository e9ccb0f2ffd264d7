/*
 * Screen where a signed-in user changes their phone number, with the SMS code and an optional new
 * password. Text watchers on the phone, code and password fields keep the submit view and the code
 * button styled and enabled in step with the input. Tapping the code button opens an
 * image-verification popup, and its result triggers the SMS request. That request starts a
 * countdown that drives the code button. Submitting runs local checks, calls
 * AccountService.changePhone, and on result code 1 logs the user out and opens the login screen.
 */
package com.bit.communityOwner.ui.login.activity;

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
import java.util.regex.Pattern;

import app.account.AccountService;
import app.account.SmsCodeHelper;
import app.common.AccountUtils;
import app.common.DialogManager;

/**
 * 修改手机号码页面
 */
public class ChangePhoneActivity extends BaseTextSizeActivity {
    private EditText etPhone, etCode, etPwd;
    private TextView tvChangePhone;
    private Button btnCode;
    private RelativeLayout rlEye;
    private TextView tvEye;
    /**
     * Tracks the eye toggle; false means the password field is masked, and each tap on rl_eye
     * flips it along with the input type and icon.
     */
    boolean passwordVisible = false;
    private AccountService accountHelper;
    /**
     * Created lazily on the first code-button tap and then reused, so later taps show the same
     * popup instance.
     */
    private PopupImageVerify imageVerifyPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // initView must run first, because the watchers read and change the views it assigns.
        initView(); // 初始化视图
        initTextWatchers(); // 初始化文本监听器
    }

    /**
     * 初始化视图
     * <p>
     * 该方法设置了修改手机页面的基本布局和功能。
     * 它负责初始化UI元素，设置标题栏和点击监听。
     * 此外，还初始化了一个AccountService实例，用于处理账户相关的操作。
     */

    
    private void initView() {
        // 设置页面标题为"修改手机号码"
        setCusTitleBar("修改手机号码");
        // 初始化输入框和按钮
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        btnCode = findViewById(R.id.btn_code);
        etPwd = findViewById(R.id.et_pwd);
        rlEye = findViewById(R.id.rl_eye);
        tvEye = findViewById(R.id.tv_eye);
        tvChangePhone = findViewById(R.id.tv_change_phone);
        // 设置监听器
        tvChangePhone.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        rlEye.setOnClickListener(this);
        // 设置按钮初始状态
        btnCode.setFocusable(false);
        tvChangePhone.setClickable(false);
        // 初始化AccountService
        accountHelper = new AccountService(this);
    }
    

 /**
     * 初始化文本监听器
     * <p>
     * 该方法设置了输入框的文本监听器，主要用于：
     * 1. 确保密码输入框只能输入英文和数字
     * 2. 监听手机号输入并更新验证码按钮状态
     * 3. 监听密码输入并启用/禁用提交按钮
     * 4. 监听验证码输入并启用/禁用提交按钮
     * <p>
     * 这些监听器共同作用，为用户提供实时的输入反馈和按钮状态更新。
     */
    
    private void initTextWatchers() {
        // 定义输入过滤器，只允许输入英文和数字
        InputFilter inputFilter = new InputFilter() {
            // Matches any single character that is not an ASCII letter or digit.
            final Pattern pattern = Pattern.compile("[^a-zA-Z0-9]"); // 密码只能英文和数字

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null accepts the insertion unchanged; returning "" drops the whole
                // inserted chunk. The entire source is scanned, so pasting "ab#1" inserts nothing,
                // not "ab1".
                if (!pattern.matcher(source).find()) {
                    return null;
                }
                ToastUtils.showToast("只能输入英文，数字");
                return "";
            }
        };
        etPwd.setFilters(new InputFilter[]{inputFilter});
    
        // 为手机号输入框添加文本监听器
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据手机号是否有效来更新验证码按钮的背景
                if (!StringUtils.isBlank(etPhone.getText().toString().trim()) && StringUtils.isTelNumber(etPhone.getText().toString().trim()) && btnCode.isEnabled()) {
                    btnCode.setBackgroundResource(R.drawable.bg_btn_login1);
                } else {
                    btnCode.setBackgroundResource(R.drawable.shape_gray);
                }
                // 更新提交按钮状态
                updateSubmitButton(StringUtils.isTelNumber(s.toString()), !StringUtils.isBlank(etPwd.getText().toString()), !StringUtils.isBlank(etCode.getText().toString()));
            }
    
            @Override
            public void afterTextChanged(Editable s) {}
    
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });
    
        // 为密码输入框添加文本监听器
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 更新提交按钮状态
                updateSubmitButton(StringUtils.isTelNumber(etPhone.getText().toString()), !StringUtils.isBlank(s.toString()), !StringUtils.isBlank(etCode.getText().toString()));
            }
    
            @Override
            public void afterTextChanged(Editable s) {}
    
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });
    
        // 为验证码输入框添加文本监听器
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 更新提交按钮状态
                updateSubmitButton(StringUtils.isTelNumber(etPhone.getText().toString()), !StringUtils.isBlank(etPwd.getText().toString()), !StringUtils.isBlank(s.toString()));
            }
    
            @Override
            public void afterTextChanged(Editable s) {}
    
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                showImageVerify(); // 触发获取验证码的逻辑
                break;
            case R.id.tv_change_phone:
                submit();
                break;
            case R.id.rl_eye:
                // After setInputType, the caret is moved to the end of the existing text in both
                // branches.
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
        }
    }
    


    /**
     * Only reached from the popup's callback, so imageVerifyPopup is already set when onSuccess
     * uses it. The uuid and value come from the image check and are sent with the trimmed phone.
     */
    private void sendVerificationCode(String messageCodeUuid, String messageCodeValue) {
        Map<String, String> params = new HashMap<>();
        params.put("messageCodeUuid", messageCodeUuid);
        params.put("messageCodeValue", messageCodeValue);
        params.put("phone", etPhone.getText().toString().trim());
        //修改手机号业务code：4
        params.put("bizCode", "4");

        HttpRequest.getInstance().postSource("/v1/user/getVerificationCode", params, new HttpResponse<String>() {
            @Override
            public void onSuccess(String response) {
                // On success, the popup closes and the countdown starts. Code 3010001 is reported
                // inside the popup so the user can retry, and any other failure shows the server
                // message as a toast.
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
                // Passes each remaining-time value from the countdown to the helper, which updates
                // btnCode's state.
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



    /**
     * Submit is clickable and highlighted only when all three flags are true; otherwise it is set
     * unclickable and gray.
     */
    public void updateSubmitButton(boolean isPhoneValid, boolean isPasswordFilled, boolean isCodeFilled) {
        if (isPhoneValid && isPasswordFilled && isCodeFilled) {
            tvChangePhone.setClickable(true);
            tvChangePhone.setBackgroundResource(R.drawable.bg_btn_login1);
        } else {
            tvChangePhone.setClickable(false);
            tvChangePhone.setBackgroundResource(R.drawable.shape_gray);
        }
    }

    /**
     * Checks run in order and stop at the first failure: a non-blank phone, then isMobile, then a
     * non-blank code. This is stricter than the watchers, which use isTelNumber.
     */
    private void submit() {
        if (StringUtils.isBlank(etPhone.getText().toString().trim())) {
            ToastUtils.showToast("请输入新的手机号码");
            return;
        }
        if (!StringUtils.isMobile(etPhone.getText().toString().trim())) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }
        if (StringUtils.isBlank(etCode.getText().toString().trim())) {
            ToastUtils.showToast("请输入验证码");
            return;
        }
    
        // 密码不为空时检查长度是否小于6
        if (!TextUtils.isEmpty(etPwd.getText().toString().trim())) {
           if (etPwd.getText().toString().trim().length() < 6) {
               ToastUtils.showToast("请设置至少6位登录密码");
            return;
            }
        }
    
        // 使用AccountService调用修改手机号接口
        accountHelper.changePhone(etPhone.getText().toString().trim(), etCode.getText().toString().trim(), etPwd.getText().toString().trim(), new AccountService.ResultCallback<String>() {
            @Override
            public void onResult(int code, String data) {
                // Only code 1 is handled: the session is cleared and the login screen opens. Other
                // codes leave the user on this page with no action taken here.
                if (code == 1) {
                    AccountUtils.logout();
                    AccountUtils.startLoginActivity(ChangePhoneActivity.this);
                }
            }
        });
    }

    /**
     * 显示图形验证码的弹窗
     */
    private void showImageVerify() {
        // The popup is only shown when the helper accepts the phone field's content; otherwise
        // nothing happens here.
        if (SmsCodeHelper.getInstance().isValidPhone(etPhone)) {
            if (imageVerifyPopup == null) {
                imageVerifyPopup = new PopupImageVerify(this, "4", (uuid, code) -> sendVerificationCode(uuid, code));
            }
            DialogManager.getInstance().showPopup(this, imageVerifyPopup);
        }
    }
}
