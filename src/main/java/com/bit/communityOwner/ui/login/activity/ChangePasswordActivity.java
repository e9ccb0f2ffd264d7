/*
 * Screen where a signed-in user changes the login password by entering the current password and a
 * new one. Input filters restrict both fields to letters and digits. Text watchers keep two filled
 * flags that enable the submit button only when both fields have content. The eye buttons toggle
 * each field between hidden and visible text. Submitting validates length and difference locally,
 * then calls AccountService.changePassword; on success the account is logged out and the login
 * screen opened.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account.AccountService;
import app.common.AccountUtils;

public class ChangePasswordActivity extends BaseTextSizeActivity{
    private EditText etNewPwd;
    private EditText etPwd;
    private AccountService presenter;
    private TextView tvChangePassword;
    private RelativeLayout rlEye;
    private TextView tvEye;
    private RelativeLayout rlEye2;
    private TextView tvEye2;
    /**
     * The visibility flags track each field's current mode for the eye toggles. The filled flags
     * are set by the text watchers and read by updateSubmitButton.
     */
    boolean pwdVisible = false;
    boolean newPwdVisible = false;
    boolean pwdFilled = false;
    boolean newPwdFilled = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // 初始化UI组件
        initView();

    }

    private void initView() {
        setCusTitleBar("修改登录密码");
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        rlEye = (RelativeLayout) findViewById(R.id.rl_eye);
        tvEye = (TextView) findViewById(R.id.tv_eye);
        rlEye2 = (RelativeLayout) findViewById(R.id.rl_eye2);
        tvEye2 = (TextView) findViewById(R.id.tv_eye2);

        tvChangePassword = (TextView) findViewById(R.id.tv_change_psw);
        // This activity handles clicks for the submit button and both eye areas, dispatched by id
        // in onClick.
        tvChangePassword.setOnClickListener(this);
        rlEye.setOnClickListener(this);
        rlEye2.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call must come after it to keep the
        // button disabled until both fields have content.
        tvChangePassword.setClickable(false); // 初始不可点击

        presenter = new AccountService(this);

        // 设置输入监听器
        setupInputListeners();

        // 设置初始输入类型（密码不可见）
        etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Both fields start hidden with the closed-eye icon, matching the false visibility flags.
        tvEye.setBackgroundResource(R.mipmap.ic_byj);
        pwdVisible = false;

        etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tvEye2.setBackgroundResource(R.mipmap.ic_byj);
        newPwdVisible = false;

    }





    /**
     * Checks run in order and stop at the first failure with a toast: old password present, old
     * length 6–16, new password present, new length 6–16, and new differs from old. All
     * comparisons use trimmed text. For example, old "abc123" and new "abc123" pass the length
     * checks but are rejected as identical.
     */
    private void submitChangePassword() {
        // 参数校验
        if (StringUtils.isBlank(etPwd.getText().toString().trim())) {
            ToastUtils.showToast("请输入登录密码");
            return;
        }
        if (!TextUtils.isEmpty(etPwd.getText().toString().trim())) {
            if (etPwd.getText().toString().trim().length() < 6 || etPwd.getText().toString().trim().length() > 16) {
                ToastUtils.showToast("登录密码6-16位字符，任意数字、字母组合");
                return;
            }

        }
        if (StringUtils.isBlank(etNewPwd.getText().toString().trim())) {
            ToastUtils.showToast("请设置新登录密码");
            return;
        }
        if (!TextUtils.isEmpty(etNewPwd.getText().toString().trim())) {
            if (etNewPwd.getText().toString().trim().length() < 6 || etNewPwd.getText().toString().trim().length() > 16) {
                ToastUtils.showToast("新密码设置6-16位字符，任意数字、字母组合");
                return;
            }

        }
        if (etNewPwd.getText().toString().trim().equals(etPwd.getText().toString().trim())) {
            ToastUtils.showToast("新密码与旧密码不能一致");
            return;
        }
        // The request is sent only after every check passes, using the trimmed old and new values.
        presenter.changePassword(etPwd.getText().toString().trim(), etNewPwd.getText().toString().trim(), new AccountService.ResultCallback<String>() {
            @Override
            public void onResult(int code, String data) {
                // Only code 1 is handled here. Any other code leaves the user on this screen with
                // no action from this callback.
                if (code == 1) {
                    ToastUtils.showToast("修改密码成功！");
                    // The session is cleared before the login screen opens.
                    AccountUtils.logout();
                    AccountUtils.startLoginActivity(ChangePasswordActivity.this);
                }
            }
        });


    }

    private void setupInputListeners() {
        // 创建过滤特殊字符的InputFilter
        InputFilter inputFilter = new InputFilter() {
            // One pattern instance is shared by the filter on both fields.
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9]"); // 匹配非英文和数字的字符

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // 检查输入的字符是否是非英文或数字
                Matcher matcher = pattern.matcher(source);
                // If any character in the inserted chunk is not a letter or digit, the whole chunk
                // is dropped: pasting "ab#1" inserts nothing. Deletions pass an empty source, find
                // no match, and return null, so they go through.
                if (matcher.find()) {
                    // 如果输入了特殊字符，阻止输入
                    ToastUtils.showToast("只能输入英文，数字");
                    return "";
                }
                // 如果输入合法字符，返回null（允许输入）
                return null;
            }
        };

        // 设置输入过滤器到EditText
        etPwd.setFilters(new InputFilter[]{inputFilter});
        // setFilters replaces any filters already on the field, so both fields end up with only
        // this one.
        etNewPwd.setFilters(new InputFilter[]{inputFilter});
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag follows StringUtils.isBlank of the full current text, and the button
                // state is refreshed on every change.
                if (!StringUtils.isBlank(s.toString())) {
                    pwdFilled = true;
                } else {
                    pwdFilled = false;
                }
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isBlank(s.toString())) {
                    newPwdFilled = true;
                } else {
                    newPwdFilled = false;
                }
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_psw:
                submitChangePassword();
                break;
            case R.id.rl_eye:
                if (pwdVisible) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tvEye.setBackgroundResource(R.mipmap.ic_byj);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    etPwd.setSelection(etPwd.getText().length());
                    pwdVisible = false;
                } else {
                    // Visible mode uses the visible-password variation. Hidden mode restores the
                    // text class plus the password variation.
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tvEye.setBackgroundResource(R.mipmap.icon_eyes);
                    etPwd.setSelection(etPwd.getText().length());
                    pwdVisible = true;
                }
                break;
            case R.id.rl_eye2:
                if (newPwdVisible) {
                    etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tvEye2.setBackgroundResource(R.mipmap.ic_byj);
                    etNewPwd.setSelection(etNewPwd.getText().length());
                    newPwdVisible = false;
                } else {
                    etNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tvEye2.setBackgroundResource(R.mipmap.icon_eyes);
                    etNewPwd.setSelection(etNewPwd.getText().length());
                    newPwdVisible = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when leaving the screen, using the old-password field as the
        // anchor view.
        AppUtil.forceHideKeyboard(this, etPwd);
    }

    /**
     * 根据所有必填字段内容动态更新提交按钮状态
     */
    public void updateSubmitButton() {
        // Example: with old "abc123" typed and the new field empty, this gives false, so the
        // button stays gray and unclickable. Typing one character into the new field enables it,
        // because the length rules are only checked on submit.
        boolean isEnable = pwdFilled && newPwdFilled;

        if (isEnable) {
            tvChangePassword.setClickable(true);
            tvChangePassword.setBackgroundResource(R.drawable.bg_btn_login1);
        } else {
            tvChangePassword.setClickable(false);
            tvChangePassword.setBackgroundResource(R.drawable.shape_gray);
        }
    }
}
