/*
 * Runs the login screen, where a phone number is paired with either a password or an SMS code, and
 * routes the signed-in user to a community. The tab handlers set passwordLoginMode, and login()
 * reads it to pick the request. The login button first checks the agreement, then calls login(),
 * which validates and posts to the sign-in endpoint. A successful reply goes to onLoginSuccess,
 * which saves the token and parses the attach JSON. From there queryCommunity, resolveCommunity,
 * queryRoleMenus and enterCommunity decide between the main screen, community selection or adding
 * a community. The SMS path runs btn_code, the image-code popup, sendSmsCode and then the
 * countdown.
 */
package com.bit.communityOwner.ui.login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.AttachDateBean;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.network.NetworkUtil;
import com.bit.communityOwner.network.bean.ApiRes;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.login.AgreementPolicyLayout;
import com.bit.communityOwner.ui.login.AgreementPopup;
import com.bit.communityOwner.ui.main.activity.AddCommunityActivity;
import com.bit.communityOwner.ui.main.activity.SelectCommunityActivity;
import com.bit.communityOwner.widget.dialog.PopupImageVerify;
import com.bit.handle.bean.BitEventBean;
import com.bit.lib.OwerApp;
import com.bit.lib.base.OssManager;
import com.bit.lib.util.ActivityUtils;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account.SmsCodeHelper;
import app.common.AccountUtils;
import app.common.CommunityManager;
import app.common.ConfirmDialog;
import app.common.DeepLinkManager;
import app.common.DialogManager;
import app.common.MainWorkRepository;
import voip.SipCallManager;

/**
 * 登录
 */

public class LoginActivity extends BaseTextSizeActivity {

    /**
     * LoginActivity_ViewBinding fills these view fields from the layout ids, and its unbind sets
     * every one of them back to null.
     */
    @BindView(R.id.tv_pwd)
    TextView tv_pwd;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.ll_pwd_input)
    LinearLayout ll_pwd_input;
    @BindView(R.id.ll_code_input)
    LinearLayout ll_code_input;
    @BindView(R.id.line_psw)
    View line_psw;
    @BindView(R.id.line_code)
    View line_code;
    @BindView(R.id.tv_forget_pwd)
    TextView tv_forget_pwd;
    @BindView(R.id.iv_eye)
    ImageView iv_eye;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.rl_delete)
    RelativeLayout rl_delete;
    @BindView(R.id.tv_change_environment)
    TextView tv_change_environment;
    @BindView(R.id.btn_code)
    Button btn_code;
    @BindView(R.id.agreement_layout)
    AgreementPolicyLayout agreement_layout;
    
    /**
     * True while et_pwd shows plain text; ll_eye flips it and initView resets it to false.
     */
    boolean passwordVisible = false;
    /**
     * Set only by showPasswordLoginMode and showCodeLoginMode; login() reads it to choose between
     * password checks with signIn and code checks with signInByCode.
     */
    private boolean passwordLoginMode = true;
    
    /**
     * Created lazily by switchEnvironment and then reused for later clicks.
     */
    private ConfirmDialog environmentManager;
    /**
     * Built on the first code request and reused; sendSmsCode either dismisses it or shows its
     * error.
     */
    private PopupImageVerify imageVerifyPopup; // 图形验证码弹窗
    
    /**
     * Registered as a field initializer, which satisfies the Activity Result API rule that
     * launchers be registered before the activity reaches STARTED.
     */
    private final ActivityResultLauncher<Intent> registerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    this::onRegisterResult);
    
    private final ActivityResultLauncher<Intent> forgetPasswordLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    this::onForgetPasswordResult);

    /**
     * Set by the first back press and cleared by resetExitFlag 2000 ms later; a second press while
     * it is true exits the app.
     */
    private boolean exitPending;

    @Override
    protected void initViewData(Bundle savedInstanceState) {

        OwerApp.getInstance().ousign();
        // Resets the stored agreement flag on every creation, so the read in onResume unticks the
        // agreement box unless something writes true in between.
        SPUtils.getInstance("SPNAME_LOGIN").put("isAgreeService", false);
        initView();
        setupListeners();
        // Broadcasts a CLEARCACHE event on the default EventBus for any subscribers.
        BitEventBean bus = new BitEventBean();
        bus.setEvent(BitEventBean.Event.CLEARCACHE);
        EventBus.getDefault().post(bus);
    }
    
    /**
     * 显示密码登录模式
     */
    private void showPasswordLoginMode() {
        tv_pwd.setSelected(true);
        tv_code.setSelected(false);
        tv_forget_pwd.setVisibility(View.VISIBLE);
        ll_pwd_input.setVisibility(View.VISIBLE);
        ll_code_input.setVisibility(View.GONE);
        line_psw.setVisibility(View.VISIBLE);
        line_code.setVisibility(View.INVISIBLE);
        // login() reads this flag to run the password checks and the signIn request.
        passwordLoginMode = true;
    }
    
    /**
     * 显示验证码登录模式
     */
    private void showCodeLoginMode() {
        tv_pwd.setSelected(false);
        tv_code.setSelected(true);
        tv_forget_pwd.setVisibility(View.INVISIBLE);
        ll_pwd_input.setVisibility(View.GONE);
        ll_code_input.setVisibility(View.VISIBLE);
        line_psw.setVisibility(View.INVISIBLE);
        line_code.setVisibility(View.VISIBLE);
        // login() reads this flag to run the code check and the signInByCode request.
        passwordLoginMode = false;
    }
    
    /**
     * 请求验证码
     */
    private void requestVerificationCode() {
        // An invalid phone stops here, before the image-code popup is created or shown.
        if (!SmsCodeHelper.getInstance().isValidPhone(et_phone)) {
            return;
        }
        
        // 显示图形验证码弹窗
        if (imageVerifyPopup == null) {
            // The popup receives the same bizCode "2" that sendSmsCode sends, plus sendSmsCode as
            // the callback for the image code's uuid and value.
            imageVerifyPopup = new PopupImageVerify(this, 
                "2", this::sendSmsCode);
        }
        DialogManager.getInstance().showPopup(this, imageVerifyPopup);
    }
    
    /**
     * 发送短信验证码
     */
    private void sendSmsCode(String messageCodeUuid, String messageCodeValue) {
        // The body pairs the image-code answer (uuid and value) with the trimmed phone, so the
        // server checks the image code before it sends the SMS.
        Map<String, Object> data = new HashMap<>();
        data.put("messageCodeUuid", messageCodeUuid);
        data.put("messageCodeValue", messageCodeValue);
        data.put("phone", et_phone.getText().toString().trim());
        data.put("bizCode", "2");
        
        HttpRequest.getInstance().postSource("/v1/user/getVerificationCode", data, 
            new HttpResponse<String>() {
                @Override
                public void onSuccess(String bean) {
                    if (NetworkUtil.getInstance().isSuccess(bean)) {
                        // Only a success closes the popup and starts the countdown; SmsCodeHelper
                        // then calls updateCountdown with the remaining seconds.
                        imageVerifyPopup.dismiss();
                        SmsCodeHelper.getInstance().startCountdown(LoginActivity.this::updateCountdown);
                    } else {
                        int code = NetworkUtil.getInstance().getCode(bean);
                        // Code 3010001 keeps the popup open and calls showError on it; any other
                        // failure shows the server message as a toast, and the popup also stays
                        // open.
                        if (code == 3010001) {
                            imageVerifyPopup.showError();
                        } else {
                            ToastUtils.showToast(NetworkUtil.getInstance().getMessage(bean));
                        }
                    }
                }
                
                @Override
                public void onError(String message) {
                    // A network error only shows a toast, and the popup stays as it was.
                    ToastUtils.showToast(message);
                }
                
                @Override
                public void onFinished() {
                }
            });
    }
    
    /**
     * 更新倒计时显示
     */
    private void updateCountdown(long currentSeconds) {
        // SmsCodeHelper draws btn_code for the given remaining seconds.
        SmsCodeHelper.getInstance().updateButtonState(mContext, btn_code, currentSeconds);
    }
    
    /**
     * 设置监听器
     */
    private void setupListeners() {
        // 监听输入框变化
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is shown for any non-empty text and hidden for empty text; the
                // focus listener also toggles it, so whichever event comes last decides.
                if (!s.toString().isEmpty()) {
                    rl_delete.setVisibility(View.VISIBLE);
                } else {
                    rl_delete.setVisibility(View.INVISIBLE);
                }
            }
            
            @Override
            public void afterTextChanged(android.text.Editable s) {}
        });
        
        // 监听焦点变化
        et_phone.setOnFocusChangeListener(this::onPhoneFocusChanged);
    }
    
    /**
     * 手机号焦点变化处理
     */
    private void onPhoneFocusChanged(View v, boolean hasFocus) {
        // Focus alone shows the delete icon even on an empty field, and losing focus hides it even
        // when there is text.
        if (hasFocus) {
            rl_delete.setVisibility(View.VISIBLE);
        } else {
            rl_delete.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * 注册页面返回处理
     */
    private void onRegisterResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            // Only a RESULT_OK return is read; its "phone" extra replaces the phone field's text.
            String phone = result.getData().getStringExtra("phone");
            et_phone.setText(phone);
        }
    }
    
    /**
     * 忘记密码页面返回处理
     */
    private void onForgetPasswordResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            // Same handling as onRegisterResult: on RESULT_OK the returned "phone" extra refills
            // the phone field.
            String phone = result.getData().getStringExtra("phone");
            et_phone.setText(phone);
        }
    }
    
    /**
     * 进入小区
     */
    private void enterCommunity(Community.RecordsBean communityBean, int code, ArrayList roleMenus) {
        Intent intent = new Intent();
        // Passes the EXTRA_BUNDLE from this activity's launch intent on to whichever screen opens
        // next.
        if (getIntent().getBundleExtra("EXTRA_BUNDLE") != null) {
            intent.putExtra("EXTRA_BUNDLE", getIntent().getBundleExtra("EXTRA_BUNDLE"));
        }
        
        // 列表不为空时进入主页
        if (roleMenus != null && !roleMenus.isEmpty()) {
            BaseApplication.saveCommunity(communityBean);
            MainWorkRepository.saveRoleMenus(roleMenus);
            CommunityManager.saveCurrentCommunity(communityBean);
            intent.setClass(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            // 列表为空时跳转到选择小区页面
            intent.setClass(LoginActivity.this, SelectCommunityActivity.class);
            intent.putExtra("from", "login");
            startActivity(intent);
        }
    }
    
    /**
     * 处理小区信息
     */
    private void resolveCommunity(CommunityManager manager, Intent intent, int code, Community.RecordsBean communityBean) {
        // Only code 2 dismisses the progress dialog here; other codes leave it as it is.
        if (code == 2) {
            dismissDialog();
        }
        if (communityBean != null) {
            // Role menus are queried with the community's id and propertyId, and the callback
            // hands them to enterCommunity.
            manager.queryRoleMenus(false, 1, communityBean.getId(), communityBean.getPropertyId(), 
                (resultCode, roleMenus) -> enterCommunity(communityBean, resultCode, roleMenus));
        } else {
            // 没有小区，跳转到选择小区页面
            intent.setClass(LoginActivity.this, SelectCommunityActivity.class);
            startActivity(intent);
        }
    }

    private void initView() {
        // These three views route through onClick(View); the other clickable views use the
        // debounced listeners set up in LoginActivity_ViewBinding.
        rl_delete.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        // Prefills the phone with the last successful login phone that onLoginSuccess stored;
        // failing that, "use_phone" from the "User" preferences, or an empty string.
        String sp_phone = SPUtils.getInstance("SPNAME_LOGIN").getString("login_phone");
        if (!StringUtils.isBlank(sp_phone)) {
            et_phone.setText(sp_phone);
            rl_delete.setVisibility(View.VISIBLE);
        } else {
            et_phone.setText(getSharedPreferences("User", 0).getString("use_phone", ""));
        }
        // Every creation starts in password mode with the password hidden.
        showPasswordLoginMode();
        iv_eye.setImageResource(R.mipmap.ic_byj);
        // Same input type that ll_eye sets when it hides the password, so the field starts masked.
        et_pwd.setInputType(129);
        passwordVisible = false;
        tv_change_environment.setOnClickListener(this);
        tv_change_environment.setText(ConfirmDialog.getCurrentEnvironment());
        // Outside debug mode the environment switch is INVISIBLE, so it keeps its space but cannot
        // be tapped.
        if (!BaseApplication.debugMode) {
            tv_change_environment.setVisibility(View.INVISIBLE);
        }
        // 创建一个InputFilter，用于过滤除字母和数字以外的字符
        InputFilter filter = new InputFilter() {
            // Matches any single character that is not an ASCII letter or digit.
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted chunk is tested. If any character fails, the entire insertion
                // is dropped rather than only the bad characters. For example, pasting "abc-123"
                // inserts nothing, while "abc123" passes because null keeps the input unchanged.
                Matcher matcher = pattern.matcher(source);
                if (!matcher.find()) {
                    // 只含字母或数字，允许输入
                    return null;
                } else {
                    // 含有其他字符，则过滤掉
                    return "";
                }
            }
        };

        // 将过滤器设置给EditText
        et_pwd.setFilters(new InputFilter[]{filter});
    }

    // 切换环境
    public void switchEnvironment() {
        if (environmentManager == null) {
            environmentManager = new ConfirmDialog();
        }
        // The dialog calls setEnvironmentText with the chosen environment so the label stays in
        // step.
        environmentManager.show(this, this::setEnvironmentText);
    }

    @OnClick
    void ll_eye() {
        if (passwordVisible) {
            //隐藏密码
            et_pwd.setInputType(129);
            iv_eye.setImageResource(R.mipmap.ic_byj);
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            et_pwd.setSelection(et_pwd.getText().length());
            passwordVisible = false;
        } else {
            //显示密码
            iv_eye.setImageResource(R.mipmap.icon_eyes);
            et_pwd.setInputType(144);
            et_pwd.setSelection(et_pwd.getText().length());
            passwordVisible = true;
        }
    }

    @OnClick
    void tv_forget_pwd() {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        // Launched through forgetPasswordLauncher so the returned phone reaches
        // onForgetPasswordResult.
        forgetPasswordLauncher.launch(intent);
    }

    @OnClick
    void ll_register() {
        Intent intent = new Intent(this, RegisterActivity.class);
        registerLauncher.launch(intent);
    }

    @OnClick
    void tv_login() {
        hideSoftKeyBoard();
        // Without agreement, the popup decides: confirm ticks the box and logs in, while cancel
        // leaves it unticked and sends no request.
        if (!agreement_layout.isAgree()) {
            agreement_layout.showAgreementPopup(getContext(), new AgreementPopup.AgreementCallback() {
                @Override
                public void onConfirm() {
                    agreement_layout.setAgree(true);
                    login();
                }

                @Override
                public void onCancel() {
                    agreement_layout.setAgree(false);
                }
            });
        } else {
            login();
        }
    }


    @Override
    public void onClick(View v) {
        // Handles only the three ids that initView registered with this listener.
        switch (v.getId()) {
            case R.id.tv_change_environment:
                switchEnvironment();
                break;
            case R.id.rl_delete:
                et_phone.setText("");
                break;
            case R.id.btn_code:
                requestVerificationCode();
                break;
        }
    }

    private void setEnvironmentText(String environment) {
        tv_change_environment.setText(environment);
    }

    /**
     * 按下两次退出APP
     */
    Toast exitToast = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press shows the toast, sets exitPending and schedules a reset in 2000 ms. A
        // second press inside that window cancels the toast, signs off the analytics profile and
        // exits the app. Returning true stops the default back handling, so the activity is never
        // just finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitPending) {
                // exitToast cannot be null here, because exitPending only becomes true after the
                // toast has been created.
                exitToast.cancel();
                MobclickAgent.onProfileSignOff();
                ActivityUtils.getInstance().AppExit();
            } else {
                if (null == exitToast) {
                    exitToast = android.widget.Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT);
                }

                exitToast.show();
                exitPending = true;
                // new Handler() binds to the calling thread's looper, which is the main thread for
                // key events.
                new Handler().postDelayed(this::resetExitFlag, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 从DeepLinkManager打开指定的URL
     *
     * @param url 要打开的链接URL
     */
    private void openUrl(String url) {
        // Used as DeepLinkManager's callback in onResume; opens the URL with an ACTION_VIEW
        // intent.
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * 重置退出标志
     */
    private void resetExitFlag() {
        exitPending = false;
    }

    private void login() {
        // isFastClick makes repeated taps return here.
        if (AppUtil.isFastClick()) {
            return;
        }
        // The phone checks run before the mode branch, so both modes need a non-blank phone that
        // passes isMobile.
        if (StringUtils.isBlank(et_phone.getText().toString().trim())) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        if (!StringUtils.isMobile(et_phone.getText().toString().trim())) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }
        
        if (passwordLoginMode) {
            // 密码登录
            if (StringUtils.isBlank(et_pwd.getText().toString().trim())) {
                ToastUtils.showToast("请输入密码");
                return;
            }
            // Trimmed lengths outside 6 to 16 show the same message as a rejected login and send
            // no request. For example, a 5-character password never reaches the server.
            if (!TextUtils.isEmpty(et_pwd.getText().toString().trim()) && (et_pwd.getText().toString().trim().length() < 6 || et_pwd.getText().toString().trim().length() > 16)) {
                ToastUtils.showToast("账号或密码错误，登录失败");
                return;
            }
            Map<String, Object> data = new HashMap<>();
            data.put("phone", et_phone.getText().toString().trim());
            data.put("pwd", et_pwd.getText().toString().trim());
            // The progress dialog shown here is dismissed in onFinished.
            showProgressDialog();
            HttpRequest.getInstance().post("/v1/user/signIn", data, new HttpResponse<ApiRes<TokenBean>>() {
                @Override
                public void onSuccess(ApiRes<TokenBean> bean) {
                    if (bean.isSuccess()) {
                        String account_phone = SPUtils.getInstance("SPNAME_LOGIN").getString("login_phone");
                        // A phone that differs from the stored login phone clears the previous
                        // account's data before the new token is saved; this includes the first
                        // login, when nothing is stored.
                        if (!et_phone.getText().toString().trim().equals(account_phone)) {
                            AccountUtils.clearAccountData(BaseApplication.getInstance());
                        }
                        onLoginSuccess(bean.getData());
                    } else {
                        ToastUtils.showToast(bean.getMessage());
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }

                @Override
                public void onFinished() {
                    dismissDialog();
                }
            });
        } else {
            // 验证码登录
            if (StringUtils.isBlank(et_code.getText().toString().trim())) {
                ToastUtils.showToast("请输入验证码");
                return;
            }
            Map<String, Object> data = new HashMap<>();
            data.put("phone", et_phone.getText().toString().trim());
            data.put("code", et_code.getText().toString().trim());
            showProgressDialog();
            // Same flow as the password branch, but the code goes to signInByCode.
            HttpRequest.getInstance().post("/v1/user/signInByCode", data, new HttpResponse<ApiRes<TokenBean>>() {
                @Override
                public void onSuccess(ApiRes<TokenBean> bean) {
                    if (bean.isSuccess()) {
                        String account_phone = SPUtils.getInstance("SPNAME_LOGIN").getString("login_phone");
                        if (!et_phone.getText().toString().trim().equals(account_phone)) {
                            AccountUtils.clearAccountData(BaseApplication.getInstance());
                        }
                        onLoginSuccess(bean.getData());
                    } else {
                        ToastUtils.showToast(bean.getMessage());
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }

                @Override
                public void onFinished() {
                    dismissDialog();
                }
            });
        }
    }
    
    /**
     * 处理登录成功的公共逻辑
     */
    private void onLoginSuccess(TokenBean tokenBean) {
        // Order: start OSS, save the token, start the SIP login, store the phone, then reset OSS
        // and read the community from attach.
        BaseApplication.getInstance().initOssManager();
        Intent intent = new Intent();
        BaseApplication.saveTokenBean(tokenBean);

        SipCallManager sipCallManager = new SipCallManager(LoginActivity.this);
        sipCallManager.login(null);

        // 保存账号
        SPUtils.getInstance("SPNAME_LOGIN").put("login_phone", tokenBean.getPhone());
        if (getIntent().getBundleExtra("EXTRA_BUNDLE") != null) {
            intent.putExtra("EXTRA_BUNDLE", getIntent().getBundleExtra("EXTRA_BUNDLE"));
        }
        OssManager.getInstance().clearOssManage(mContext); //登录进来清除一下之前的内容
        OssManager.getInstance().initTokenWithResume();
        AttachDateBean attachDateBean = null;
        // attach is a JSON string. A blank value or a parse failure leaves attachDateBean null,
        // and the user is sent to AddCommunityActivity.
        try {
            if (!StringUtils.isBlank(tokenBean.getAttach())) {
                attachDateBean = new Gson().fromJson(tokenBean.getAttach(), AttachDateBean.class);
            }
        } catch (Exception ignored) {
        }

        // A loginCommunity id is looked up, and its callback continues in resolveCommunity with
        // the same intent and manager.
        if (attachDateBean != null && !StringUtils.isBlank(attachDateBean.getLoginCommunity())) {
            CommunityManager communityManager = new CommunityManager(this);
            communityManager.queryCommunity(true, 1, attachDateBean.getLoginCommunity(), 
                (code, communityBean) -> resolveCommunity(communityManager, intent, code, communityBean));
        } else {
            // Without a login community, AddCommunityActivity opens with from=login and this
            // screen stays open.
            dismissDialog();
            intent.setClass(LoginActivity.this, AddCommunityActivity.class);
            intent.putExtra("from", "login");
            startActivity(intent);
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Restores the agreement box from the stored flag on every resume, including after
        // returning from the register and password screens.
        boolean agree = SPUtils.getInstance("SPNAME_LOGIN").getBoolean("isAgreeService", false);
        agreement_layout.setAgree(agree);
        // On every resume, DeepLinkManager gets the chance to handle a pending link, opening URLs
        // through openUrl.
        DeepLinkManager.getInstance().handle(this, this::openUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick
    void ll_login_code() {
        // The code tab switches the form to SMS-code login.
        showCodeLoginMode();
    }

    @OnClick
    void ll_login_psw() {
        // The password tab switches the form back to password login.
        showPasswordLoginMode();
    }
}
