/*
 * Shows one property-fee bill and pays it through WeChat or Alipay. initViewData fills the name
 * and price from a bill passed in the intent, or takes only an id, then loads the bill detail and
 * the community's allowed platforms. A pay click checks the chosen radio against that platform
 * list, posts an order, and hands the reply to launchPay, which calls the WeChat SDK or opens
 * H5PayActivity. When H5PayActivity returns result code 21, a confirm dialog appears, and
 * confirming re-reads the bill status: status 0 shows the dialog again and status 1 closes the
 * screen.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.PayInfoBean;
import com.bit.communityOwner.model.PayWayBean;
import com.bit.communityOwner.model.PropertyFeeDetailBean;
import com.bit.communityOwner.model.PropertyFeeListBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import app.common.ConfirmDialog;
import app.common.MoneyUtils;

/**
 * 缴纳物业
 */

public class PayWayActivity extends BaseTextSizeActivity {
    /**
     * Bill id used in every request; it comes from the intent bean when one is passed, otherwise
     * from the "id" extra.
     */
    private String billId;
    private RadioButton wxRadio;
    private RadioButton aliRadio;
    private LinearLayout platformLayout;
    private Button payButton;
    /**
     * Bill handed in by the list screen; it is null when only an id was passed.
     */
    private PropertyFeeListBean.RecordsBean bill;
    private String displayPrice;
    /**
     * Amount sent as totalAmount when the order is created; loadBillDetail overwrites the intent's
     * value with the server's value.
     */
    private double totalAmount;
    private TextView contentText;
    private TextView priceText;
    /**
     * Platform codes allowed for the community, where "1" is WeChat and "2" is Alipay; it starts
     * empty so a pay click before the list loads finds no match.
     */
    private List<String> platforms = new ArrayList<>();
    /**
     * 1 for WeChat or 2 for Alipay, set in onPayClick just before createOrder and read by
     * createOrder and its callback.
     */
    private int payPlatform;       //支付平台
    /**
     * Created on first use and then reused for every later confirm prompt.
     */
    private ConfirmDialog payDialog;
    private String totalPriceText;

    private IWXAPI wxApi;
    /**
     * Reset on every pay click, then set only if the chosen platform's code is in platforms.
     */
    private boolean platformSupported;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_way;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // The same app id is registered again in onPayClick before each WeChat order.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        setCusTitleBar("物业缴费");
        wxRadio = findViewById(R.id.rb_wx);
        aliRadio = findViewById(R.id.rb_zfb);
        platformLayout = findViewById(R.id.ll_pay);
        payButton = findViewById(R.id.btn_pay);
        contentText = findViewById(R.id.tv_content);
        priceText = findViewById(R.id.tv_price);
        aliRadio = findViewById(R.id.rb_zfb);

        //当前待缴状态
        bill = (PropertyFeeListBean.RecordsBean) getIntent().getSerializableExtra("bean");
        // The intent bean lets the name and price show at once; the detail request below then
        // replaces them.
        if (bill != null) {
            billId = bill.getId();
            try {
                String billName = bill.getName();
                if (billName != null) {
                    // Shortens the name to the text after "年" up to and including "月", for example
                    // "AB年C月费" gives start 2, end 4 and substring(3, 5) = "C月". With no "年",
                    // indexOf returns -1, so the text is kept from the start up to "月".
                    if (billName.contains("月")) {
                        int end = billName.indexOf("月");
                        int start = billName.indexOf("年");
                        billName = billName.substring(start + 1, end + 1);
                    }
                    contentText.setText(billName);
                }
                displayPrice = MoneyUtils.formatMoney(bill.getTotalPrice()) + "";
                totalAmount = bill.getTotalPrice();
                priceText.setText("¥" + displayPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            billId = getIntent().getStringExtra("id");
        }

        // The button works at once, but until loadTradePlatforms succeeds the platform list is
        // empty, so any payment choice is refused.
        bindPayButton();

        loadBillDetail(billId);
        loadTradePlatforms();

    }

    /**
     * 订单详情
     *
     * @param billId
     */
    private void loadBillDetail(String billId) {

        BaseMap paramsMap = new BaseMap();
        // On a no-network retry, both requests are sent again, so the bill and the platform list
        // are always refreshed together.
        paramsMap.setNoNetParames(new ClickProxy() {
            @Override
            public void onLoadDateClick() {

                loadBillDetail(billId);
                loadTradePlatforms();
            }

            @Override
            public void setNoNetView() {
                showNoNetViewVisiable(this);
            }
        });

        String url = String.format("/v1/fees/bills/%s/detail", billId);
        BaseNetUtils.getInstance().get(url, paramsMap, new DateCallBack<PropertyFeeDetailBean>() {

            @Override
            public void onSuccess(int code, PropertyFeeDetailBean data) {
                super.onSuccess(code, data);
                showNoNetViewGone();
                // Only code 2 (data) and code 5 (not logged in) are handled; any other code
                // changes nothing on screen.
                switch (code) {

                    // Applies the same name shortening as initViewData so both sources display
                    // alike.
                    case 2: {
                        if (data != null) {
                            try {
                                String billName = data.getName();
                                if (billName != null) {
                                    if (billName.contains("月")) {
                                        int end = billName.indexOf("月");
                                        int start = billName.indexOf("年");
                                        billName = billName.substring(start + 1, end + 1);
                                    }
                                    contentText.setText(billName);
                                }

                                displayPrice = MoneyUtils.formatMoney(data.getTotalPrice()) + "";
                                totalPriceText = MoneyUtils.formatMoney(data.getTotalPrice());
                                // The server's amount replaces the intent's, so the order uses
                                // this value if it arrives before the click.
                                totalAmount = data.getTotalPrice();
                                priceText.setText("¥" + displayPrice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    break;

                    case 5: {        //未登录
                        getCode();
                    }
                    break;

                }
            }

            @Override
            public void onFailure(int serviceCode, ServiceException exception) {
                super.onFailure(serviceCode, exception);
            }

        });

    }

    /**
     * 交易平台
     */
    private void loadTradePlatforms() {
        BaseMap paramsMap = new BaseMap();
        // Same retry proxy as in loadBillDetail, so a retry from either request reloads both.
        paramsMap.setNoNetParames(new ClickProxy() {
            @Override
            public void onLoadDateClick() {
                loadBillDetail(billId);
                loadTradePlatforms();
            }

            @Override
            public void setNoNetView() {
                showNoNetViewVisiable(this);
            }
        });

        String url = "/v1/%s/trade-platform";
        // The path is filled with the current community id from BaseApplication.
        url = String.format(url, BaseApplication.getCommunityId());
        BaseNetUtils.getInstance().get(url, paramsMap, new DateCallBack<PayWayBean>() {

            @Override
            public void onSuccess(int code, PayWayBean data) {
                super.onSuccess(code, data);
                showNoNetViewGone();
                switch (code) {

                    case 2: {
                        if (data != null) {
                            // The server list replaces the empty starting list and is what
                            // onPayClick later checks.
                            platforms = data.getPlatforms();
                            if (!platforms.isEmpty()) {
                                platformLayout.setVisibility(View.VISIBLE);
                                // This only makes radios visible; it never hides one, and codes
                                // other than "1" and "2" are ignored.
                                for (int i = 0; i < platforms.size(); i++) {
                                    if (platforms.get(i).equals("1")) {
                                        wxRadio.setVisibility(View.VISIBLE);
                                    }
                                    if (platforms.get(i).equals("2")) {
                                        aliRadio.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // An empty list hides the whole platform row.
                                platformLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;

                    case 5: {
                        getCode();
                    }
                    break;
                }
            }

            @Override
            public void onFailure(int serviceCode, ServiceException exception) {
                super.onFailure(serviceCode, exception);
            }
        });
    }

    /**
     * 支付
     */

    private void onPayClick(View v) {
        platformSupported = false;
        // If neither radio is checked, the click does nothing.
        if (wxRadio.isChecked()) {
            if (platforms != null) {
                for (String item : platforms) {
                    if (item.equals("1")) {
                        platformSupported = true;
                        break;
                    }
                }
            }
            if (platformSupported) {
                payPlatform = 1;
                // Each check shows its own toast and stops before an order is created.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信");
                } else if (wxApi.getWXAppSupportAPI() < 570425345) {
                    ToastUtils.showToast("您的微信版本不支持微信支付");
                } else {

                    // The order is created only if registering with the WeChat SDK returns true;
                    // otherwise the click ends silently.
                    boolean reg = wxApi.registerApp("YOUR_WECHAT_APP_ID");
                    if (reg) {
                        createOrder();
                    }
                }
            } else {
                ToastUtils.showToast("该社区不支持微信支付");
            }
        } else if (aliRadio.isChecked()) {
            if (platforms != null) {
                for (String item : platforms) {
                    if (item.equals("2")) {
                        platformSupported = true;
                        break;
                    }
                }
            }
            if (platformSupported) {
                payPlatform = 2;
                createOrder();
            } else {
                ToastUtils.showToast("该社区不支持支付宝支付");
            }
        }
    }

    /**
     * 生成订单
     */
    private void createOrder() {
        BaseMap map = new BaseMap();
        // Posts the bill id, the amount and the platform code as a string, for example "1" for
        // WeChat.
        map.put("id", billId);
        map.put("totalAmount", totalAmount);
        map.put("platform", payPlatform + "");

        BaseNetUtils.getInstance().post("/v1/fees/property-bill/order", map, new DateCallBack<PayInfoBean>() {

            @Override
            public void onSuccess(int code, PayInfoBean data) {
                super.onSuccess(code, data);
                // Only code 2 starts payment; other success codes are dropped with no message.
                switch (code) {
                    case 2: {
                        // payPlatform is always 1 or 2 when this runs, because onPayClick sets it
                        // just before calling createOrder.
                        if (payPlatform == 1 || payPlatform == 2) {
                            launchPay(data);
                        }
                    }
                    break;
                }
            }

            @Override
            public void onFailure(int serviceCode, ServiceException exception) {
                super.onFailure(serviceCode, exception);
                // Shows the server's message so the user sees why the order failed.
                ToastUtils.showToast(exception.getMsg());
            }
        });
    }

    /**
     * 弹出确认框
     */
    private void showPasswordDialog() {
        if (payDialog == null) {
            payDialog = new ConfirmDialog();
        }
        // Empty title, message and button texts are passed; the callback value decides in
        // onPasswordResult whether to check the order.
        payDialog.showMessageDialog(this, "", "", "", result1 -> {

            onPasswordResult(result1);

        });
    }

    /**
     * 确认框结果
     *
     * @param result
     */
    private void onPasswordResult(int result) {
        // Any result other than 1 closes the prompt without querying the bill.
        if (result == 1) {
            checkOrderStatus(billId);
        }
    }

    /**
     * 启动支付
     *
     * @param bean
     */
    private void launchPay(PayInfoBean bean) {

        // tradeType from the order reply, not the radio choice, decides the payment path: 1 is the
        // WeChat SDK and 2 is a web page.
        if (bean.getTradeType() == 1) {
            // 调起微信支付
            PayReq req = new PayReq();
            req.appId = bean.getAppId();
            req.partnerId = bean.getPartnerId();
            req.prepayId = bean.getPrepayId();
            req.nonceStr = bean.getNoncestr();
            req.timeStamp = bean.getTimestamp();
            // The package value is the fixed string "Sign=WXPay"; every other field is copied from
            // the server reply.
            req.packageValue = "Sign=WXPay";
            req.sign = bean.getSign();
            req.extData = "app data";
            wxApi.sendReq(req);
        } else if (bean.getTradeType() == 2) {
            String url = bean.getPaymentUrl();
            // Adds a URL-encoded redirect_url parameter to the server's payment URL.
            url = url + "&redirect_url=" + StringUtils.toURLEncoded("https://payment.example:80/pay-back");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(this, H5PayActivity.class);
                intent.putExtra("url", url);
                // Request code 10 is sent, but onActivityResult only checks the result code.
                startActivityForResult(intent, 10);
            }
        }
    }

    /**
     * 查询订单结果
     *
     * @param billId
     */
    private void checkOrderStatus(String billId) {

        String url = String.format("/v1/fees/bills/%s/detail", billId);
        // No BaseMap is passed, so this check has no no-network retry view.
        BaseNetUtils.getInstance().get(url, null, new DateCallBack<PropertyFeeDetailBean>() {

            @Override
            public void onSuccess(int code, PropertyFeeDetailBean data) {
                super.onSuccess(code, data);

                switch (code) {

                    case 2: {
                        if (data != null) {

                            // Status 0 asks the user to confirm again; status 1 closes the screen;
                            // other statuses leave the screen as it is.
                            if (data.getStatus() == 0) {
                                showPasswordDialog();
                            } else if (data.getStatus() == 1) {
                                finish();
                            }
                        }
                    }
                    break;

                }
            }

            @Override
            public void onFailure(int serviceCode, ServiceException exception) {
                super.onFailure(serviceCode, exception);
            }

        });

    }

    /**
     * 绑定缴费按钮
     */
    private void bindPayButton() {

        payButton.setOnClickListener(v -> {
            onPayClick(v);
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 21 is what H5PayActivity returns for this flow; 101 is passed to the caller,
        // and the bill status is only checked after the user confirms the dialog.
        if (resultCode == 21) {
            setResult(101);
            showPasswordDialog();
        }
    }
}
