/*
 * Launch screen that chooses the first page. decideStartPage reads whether the guide was seen and
 * whether the service agreement was accepted. An unseen guide shows the agreement dialog and then
 * WelcomeGuideActivity; an unaccepted agreement leads to login; otherwise checkUserAndNavigate
 * checks the saved token and community. A logged-in user with a community reaches MainActivity
 * only when the cached "/v1/user/funcs" list is non-empty, and the other user cases end at
 * LoginActivity. An incoming "EXTRA_BUNDLE" is passed on when going to main, or to login without a
 * token.
 */
package com.bit.communityOwner.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.bit.communityOwner.Bluetooth.ble.ClientManager;
import com.bit.communityOwner.Bluetooth.ble.ProBleBoardCase;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.login.AgreementPopup;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.util.SPUtils;

import java.util.ArrayList;

import app.common.DialogManager;
import app.common.PrefsUtils;

public class SplashActivity extends BaseTextSizeActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // 避免从桌面重复启动

        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }
        decideStartPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 检查用户状态，选择主页面或登录页面
     */
    protected void checkUserAndNavigate() {

        // 检查用户是否已登录
        if (BaseApplication.getTokenBean() == null) {
            // 未登录，跳转到登录页面
            Intent loginIntent = new Intent(this, LoginActivity.class);
            // Carries an incoming "EXTRA_BUNDLE" on to login, so it is not lost when there is no
            // token.
            if(getIntent().getBundleExtra("EXTRA_BUNDLE")!=null)
                loginIntent.putExtra("EXTRA_BUNDLE",getIntent().getBundleExtra("EXTRA_BUNDLE"));
            // Both branches wait one second on a Handler before moving on.
            new Handler().postDelayed(() -> launchAndFinish(loginIntent), 1000);
            return;
        }
        // 已登录，直接操作主页面
        new Handler().postDelayed(() -> navigateAfterBleCheck(), 1000);
    }

    private void launchAndFinish(Intent loginIntent) {
        startActivity(loginIntent);
        finish();
    }

    /**
     * 用户已登录，检查数据后导航到主页面
     */

    private void navigateAfterBleCheck() {
        // BLE setup runs first and returns early when no community is saved.
        initBleScanIfEnabled();

        // A token without a saved community goes back to login rather than to main.
        if (BaseApplication.getCommunity() != null) {
            enterMainOrLogin();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void initBleScanIfEnabled() {
        // Requires Bluetooth on plus a saved community and token. Even then, the broadcaster
        // starts only when the "KEY_OPEN_SCAN" preference is true, and it defaults to false.
        if (!ClientManager.getClient().isBluetoothOpened()
                || BaseApplication.getCommunity() == null
                || BaseApplication.getTokenBean() == null) {
            return;
        }

        boolean shouldScan = PrefsUtils.getBoolean(
                getContext(),
                "KEY_OPEN_SCAN",
                false
        );

        if (shouldScan) {
            ProBleBoardCase.getInstance().initOpenBroadcaster();
        }
    }

    /**
     * 检查功能权限，决定进入主页面或返回登录页
     */
    private void enterMainOrLogin() {
        String item = "/v1/user/funcs";
        String url = BaseApplication.getBaseUrl() + item;
        // The key joins the full URL with the community id and user id, e.g. base URL +
        // "/v1/user/funcs" + "c1" + "u1", so each user and community pair reads its own cached
        // list.
        String mCacheKey = url + BaseApplication.getCommunity().getId() + BaseApplication.getTokenBean().getId();
        BaseNetUtils.getCashFromCashKey(mCacheKey, new DateCallBack<ArrayList<String>>() {
            @Override
            public void onCashBack(int requstCode, ArrayList<String> data) {
                super.onCashBack(requstCode, data);
                // 如果功能列表为空，返回登录页；否则进入主页面
                if (data == null || data.isEmpty()) {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    goToMain();
                }
            }
        });
    }

    /**
     * 决定应用启动页面流程：
     * 1. 未看过引导页 → 显示协议弹窗，同意后进入引导页，拒绝则退出
     * 2. 看过引导页但未同意协议 → 进入登录页
     * 3. 看过引导页且已同意协议 → 正常进入主页面流程
     */
    private void decideStartPage() {
        boolean isGuided = SPUtils.getInstance("WelcomeGuideActivity").getBoolean("WelcomeGuideActivity", false);
        // 情况1：未看引导页
        if (!isGuided) {
            // 显示协议弹窗
            BaseApplication.getInstance().setPrivacyAgreed(false);
            DialogManager.getInstance().showAgreementDialog(this, new AgreementPopup.AgreementCallback() {
                @Override
                public void onConfirm() {
                    BaseApplication.getInstance().setPrivacyAgreed(true);
                    new Handler().postDelayed(this::goToGuide, 1000);
                }

                @Override
                public void onCancel() {
                    finish();
                }

                private void goToGuide() {
                    // 跳转至引导页
                    Intent intent = new Intent(SplashActivity.this, WelcomeGuideActivity.class);
                    startActivity(intent);
                    finish();
                }
            });


        } else {
            // 情况2 & 3：已看引导页，检查协议状态
            boolean isAgreed = SPUtils.getInstance("SPNAME_LOGIN").getBoolean("isAgreeService", false);
            if (isAgreed) {
                // 情况3：已同意协议，检查用户登录状态并决定跳转
                BaseApplication.getInstance().setPrivacyAgreed(true);
                // Only the accepted path starts the OSS manager here, before any navigation.
                BaseApplication.getInstance().initOssManager();
                checkUserAndNavigate();
            } else {
                // 情况2：未同意协议，跳转登录页
                BaseApplication.getInstance().setPrivacyAgreed(false);
                new Handler().postDelayed(SplashActivity.this::goToLogin, 1000);
            }
        }
    }


    private void goToMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);

        if(getIntent().getBundleExtra("EXTRA_BUNDLE")!=null)
            intent.putExtra("EXTRA_BUNDLE",getIntent().getBundleExtra("EXTRA_BUNDLE"));
        startActivity(intent);
        finish();
    }
    private void goToLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
