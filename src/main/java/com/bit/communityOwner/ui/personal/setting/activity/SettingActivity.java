/*
 * Hosts the account settings screen: each row opens its own screen, and the logout and
 * account-removal rows act only after a confirmation dialog. Account removal posts to the server,
 * and UnregisterCallback decides, from the result flag, whether to leave for the finish screen or
 * just close the progress dialog. A separate pay row starts a WeChat app payment by first asking
 * the server for an order and then handing the returned fields to the WeChat SDK. On every resume
 * the screen compares its cached font scale with the stored preference, and it recreates every
 * tracked activity when the two differ.
 */
package com.bit.communityOwner.ui.personal.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;

import app.common.AccountUtils;
import app.common.ConfirmDialog;
import app.common.DialogManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.pay.WechatPayBean;
import com.bit.communityOwner.network.bean.ApiRes;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.communityOwner.ui.login.activity.ChangePasswordActivity;
import com.bit.communityOwner.ui.login.activity.ChangePhoneActivity;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.communityOwner.wxapi.WXPayEntryActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.util.ActivityUtils;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 设置
 */
public class SettingActivity extends BaseTextSizeActivity {

    @BindView(R.id.rl_change_phone)
    RelativeLayout rl_change_phone;//修改手机号
    @BindView(R.id.rl_changepwd)
     RelativeLayout rl_changepwd;//密码
    @BindView(R.id.rl_about)
    RelativeLayout rl_about;//关于
    @BindView(R.id.rl_def_func)
     RelativeLayout rl_def_func;//新手帮助
    @BindView(R.id.rl_feedback)
     RelativeLayout rl_feedback;//意见反馈
    @BindView(R.id.rl_chang_text)
     RelativeLayout rl_chang_text;//字体大小
    @BindView(R.id.rl_unregister)
     RelativeLayout rl_unregister;//注销账号
    @BindView(R.id.btn_out)
     Button btn_out;//退出按钮

    /**
     * Font scale last applied, seeded from the "test_size" preference with a default of 1;
     * refreshTextSize compares against it to detect a change made on another screen.
     */
    private float textSize;
    /**
     * Created on the first unregister click and reused afterwards, so repeated taps never build a
     * second dialog object.
     */
    private ConfirmDialog unregisterHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
       // The activity itself is the click listener for every bound row, so each row's id must have
       // a matching case in onClick or the tap does nothing.
       rl_change_phone.setOnClickListener(this);
       rl_changepwd.setOnClickListener(this);
       rl_about .setOnClickListener(this);
       rl_def_func .setOnClickListener(this);
       rl_feedback .setOnClickListener(this);
       btn_out.setOnClickListener(this);
       rl_chang_text.setOnClickListener(this);
       rl_unregister.setOnClickListener(this);

        setCusTitleBar("设置");

        // Seeding the cache here from the same key and default that refreshTextSize reads means a
        // resume with no font change finds equal values and recreates nothing.
        textSize = SPUtils.getInstance("SPNAME_PUBLIC_UI").getFloat("test_size", 1F);
        // The pay row is not a bound field, so it is looked up directly and given its own listener
        // instead of going through onClick.
        findViewById(R.id.rl_pay).setOnClickListener(v -> {
            onPayClick(v);
        });
    }



    @Override
          public void onClick(View v) {
              // Dispatches on the tapped view's id; any id without a case is silently ignored.
              switch (v.getId()){
                  case R.id.rl_title_back://返回
                      finish();
                      break;
                  case R.id.rl_change_phone : //修改手机号码
                      startActivity(new Intent(this, ChangePhoneActivity.class));
                      break;
                  case R.id.rl_changepwd://密码
                      this.startActivity(new Intent(this, ChangePasswordActivity.class));
                      break;
                  case R.id.rl_chang_text://字体大小
                      this.startActivity(new Intent(this, FontSizeActivity.class));
                      break;
                  case R.id.rl_about://关于
                      this.startActivity(new Intent(this, AboutBitActivity.class));
                      break;
                  case R.id.rl_def_func://新手帮助
                      // The help page is a web page: its address is the H5 base URL plus a fixed
                      // path, passed together with a title to the generic web screen.
                      Intent intent = new Intent(this, ShopServiceWebActivity.class);
                      intent.putExtra("url", BaseApplication.getH5BaseUrl() + "/h5/about/help.html");
                      intent.putExtra("title", "新手帮助");
                      startActivity(intent);
                      break;
                  case R.id.rl_feedback://意见反馈
                      startActivity(new Intent(this, FeedbackActivity.class));
                      break;
                  case R.id.rl_unregister://注销账号

                      if (unregisterHelper == null) unregisterHelper = new ConfirmDialog();
                      // revokeAccount runs only if the user confirms; cancelling leaves the
                      // account untouched.
                      unregisterHelper.showDialog(this,this::revokeAccount);

                      break;

                  case R.id.btn_out://退出
                      // The logout lambda runs only after confirmation.
                      DialogManager.getInstance().showConfirmDialog(getContext(), "", "确定要退出吗？", () -> logout());

                      break;
              }
    }
    /**
     * Clears the stored login state first and then opens the login screen, so that screen starts
     * with no account.
     */
    private void logout () {
        AccountUtils.logout();
        AccountUtils.startLoginActivity(getContext());
    }



    /**
     * Writes the stored font scale into the app Resources configuration, forcing a scale of 1 only
     * when the running class is named "FontSizeActivity"; for this screen the stored value is the
     * one applied.
     */
    private void setTextSize() {

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        if (!this.getClass().getSimpleName().equals("FontSizeActivity")) {
            configuration.fontScale = SPUtils.getInstance("SPNAME_PUBLIC_UI").getFloat("test_size", 1F);
        } else {
            configuration.fontScale = 1F;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTextSize();
    }



    /**
     * Runs from onResume, so a scale chosen on the font-size screen takes effect on return here.
     * Example: the cache holds 1.0 and the preference now holds 1.2; the values differ, so the
     * cache becomes 1.2, every activity on the ActivityUtils stack is recreated, and the
     * configuration gets fontScale 1.2. A second resume finds 1.2 in both places and does nothing.
     */
    public void refreshTextSize() {
        if (textSize != SPUtils.getInstance("SPNAME_PUBLIC_UI").getFloat("test_size", 1F)) {
            textSize = SPUtils.getInstance("SPNAME_PUBLIC_UI").getFloat("test_size", 1F);
            Stack<Activity> activityList = ActivityUtils.getInstance().getActivityList();
            for (int i = 0; i < activityList.size(); i++) {
                activityList.get(i).recreate();
            }
            setTextSize();
        }
    }



    /**
     * Shows the progress dialog before posting the revoke request with an empty parameter map;
     * UnregisterCallback is responsible for closing the dialog or leaving the screen.
     */
    private void revokeAccount(View v) {
        showProgressDialog();
        UnregisterCallback callback = new UnregisterCallback(this);
        BaseNetUtils.getInstance().post("/v1/user/revoke", new BaseMap<>(), callback);
    }

    private void onPayClick(View v) {
        startTestWechatPay();
    }

    /**
     * Stops with a toast when WeChat is missing, so no order is requested that could never be
     * paid.
     */
    private void startTestWechatPay() {
        if (!WXPayEntryActivity.isWeChatInstalled(this)) {
            ToastUtils.showToast("未安装微信");
            return;
        }
        showProgressDialog();
        String url = BaseApplication.getBaseUrl() + "/v1/pay/test/add/order";
        Map<String, Object> params = new HashMap<>();
        // Asks the server for a test order paid through the WeChat app channel; the server's reply
        // carries the signed fields needed below.
        params.put("wayCode", "WX_APP");
        params.put("amount", 1);
        HttpRequest.getInstance().post(url, params, new HttpResponse<ApiRes<WechatPayBean>>() {

            @Override
            public void onSuccess(ApiRes<WechatPayBean> response) {
                // When the response is unsuccessful or has no data, no payment starts and nothing
                // is shown; only onFinished's dialog dismissal follows.
                if (response.isSuccess() && response.getData() != null) {
                    WechatPayBean data = response.getData();
                    IWXAPI wxAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                    wxAPI.registerApp("YOUR_WECHAT_APP_ID");
                    PayReq request = new PayReq();
                    request.appId = data.getAppid();
                    request.partnerId = data.getPartnerId();
                    request.prepayId = data.getPrepayId();
                    // WeChat app payment requires the fixed package value "Sign=WXPay", while
                    // every other field is copied from the server reply.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = data.getNoncestr();
                    request.timeStamp = data.getTimestamp();
                    request.sign = data.getSign();
                    wxAPI.sendReq(request); // 发起微信支付请求
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onFinished() {
                // The progress dialog opened before the request is closed here, on the success and
                // the error path alike.
                dismissDialog();
            }
        });

    }

}
