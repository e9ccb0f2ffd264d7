/*
 * Receives payment results from the WeChat open SDK. On creation and on each new intent, the
 * intent goes to an IWXAPI handler, which calls back onResp. A pay-type response shows a toast
 * chosen by its error code and then closes the screen. A static helper checks whether the WeChat
 * package is installed by scanning the installed package list.
 */
package com.bit.communityOwner.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.lib.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WXPayEntryActivity extends BaseTextSizeActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // wxApi is set here because initViewData runs from the base onCreate, and onNewIntent uses
        // it for every later intent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent, so later reads see the same
        // data that the handler just received.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        //支付回调
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {//支付成功
                 ToastUtils.showToast("支付成功");
            } else if (resp.errCode == -1) {
                ToastUtils.showToast("支付失败："+resp.errStr);
            } else if (resp.errCode == -2) {
                ToastUtils.showToast("用户取消");
            }
            // finish runs for every pay response, including error codes other than 0, -1 and -2,
            // which show no toast; responses of any other type leave the activity open.
            finish();
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
        // Returns true on the first exact package-name match; an empty list yields false.
        for (int i = 0; i < pInfo.size(); i++) {
            String pn = pInfo.get(i).packageName;
            if (pn.equals("com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }
}
