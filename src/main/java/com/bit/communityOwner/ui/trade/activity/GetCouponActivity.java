/*
 * Shows one coupon template, lets the user receive it or open its usage page, and shows the first
 * listed shop's address, phone and map location. initViewData reads the coupon id, wires the
 * views, then initData requests the detail. On result code 2 the detail is stored in coupon, and
 * bindCouponView fills the text, picks the action button's label and loads shopInfo through
 * loadShopInfo. The button's click handler dispatches on that label: receiving calls
 * receiveCoupon, and using starts CouponDetailActivity for request 100. A 101 result from that
 * page, or a successful receive, runs initData again so the screen is redrawn from fresh data.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.ShopInfoBean;
import com.bit.communityOwner.model.bean.CounpdetailBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.common.ConfirmDialog;
import permission.PermissionHelper;

public class GetCouponActivity extends BaseTextSizeActivity {

    /**
     * Taken from the "couponID" extra; it goes into the detail and receive URLs and is passed on
     * to CouponDetailActivity as "couponId".
     */
    private String couponId;
    private TextView couponNameView, shopNameTitleView, getUseButton, couponDescView, shopNameView,
            shopAddressView, couponValidityView, couponConditionView, couponTipsView;
    private LinearLayout telLayout;


    private RelativeLayout locationLayout;

    /**
     * Null until loadShopInfo gets result code 2; the phone and location handlers check it before
     * use.
     */
    private ShopInfoBean shopInfo;
    private int  shopId = -2;
    /**
     * Null until initData gets result code 2; the action button ignores taps while it is null, and
     * bindCouponView and receiveCoupon read it without a check.
     */
    CounpdetailBean coupon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_coupon;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Read before initData runs, because the detail URL is built from it.
        couponId=getIntent().getStringExtra("couponID");
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used when opening CouponDetailActivity, so a 101 result from
        // there reloads the detail and rebinds the button.
        if (requestCode == 100 && resultCode == 101) {
            initData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets the same 101 result as the title back button; returning false after finish
            // skips the default back handling.
            setResult(101);
            finish();return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Receives the coupon for the first shop in its shop list. This needs coupon loaded and
     * getShopIds() non-empty, or it returns without a request.
     */
    private void receiveCoupon(){
        if (coupon.getShopIds()==null||coupon.getShopIds().size()==0){
            return;
        }
        BaseMap couponMap = new BaseMap();
        couponMap.put("couponId", couponId);

        // Only the first shop id is sent, together with the coupon id, in the query string of a
        // GET request.
        BaseNetUtils.getInstance().get("/v1/biz/couponTemplate/receive?shopId="+coupon.getShopIds().get(0)+"&id="+couponId, new BaseMap(), new DateCallBack<String>() {
            @Override
            public void onFailure(int requestCode, ServiceException serviceException) {
                super.onFailure(requestCode, serviceException);
                ToastUtils.showToast(serviceException.getMsg());

            }

            @Override
            public void onSuccess(int requestCode, String dataBean) {
                super.onSuccess(requestCode, dataBean);
                switch (requestCode){
                    case 5:
                        // For result code 5, the "coupon invalid" empty view is shown only when
                        // getCode() is not 50000; otherwise nothing changes.
                        if (getCode() != 50000){
                            showNoDateViewVisiable();
                            ll_nodate.setVisibility(View.VISIBLE);
                            ImageView status_img=(ImageView)ll_nodate.findViewById(R.id.status_img);
                            TextView tv_no_date=(TextView)ll_nodate.findViewById(R.id.tv_no_date);

                            status_img.setBackgroundResource(R.mipmap.icon_ysj_null);
                            tv_no_date.setText("优惠券已失效");
                        }
                        break;
                    case 2:
                        // After a successful receive, the result is marked 101 and the detail is
                        // reloaded, so counts and the button label reflect the new state.
                        setResult(101);
                        ToastUtils.showToast("领取成功");
                        initData();
                        break;
                }
            }
        });
    }

    /**
     * Requires coupon to be set; initData calls it only after storing a code-2 result, and every
     * reload rebinds all fields and listeners.
     */
    private void bindCouponView() {
        couponNameView.setText(coupon.getParValue());
        shopNameTitleView.setText(coupon.getName());
        shopNameView.setText(coupon.getBrandName());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The enable and disable times are turned into Dates and formatted as yyyy-MM-dd in the
        // device's default time zone.
        String Et=simpleDateFormat.format(new Date(coupon.getCouponDisableAt()));
        String start=simpleDateFormat.format(new Date(coupon.getCouponEnableAt()));
        couponValidityView.setText("有效期限" + start + "至" + Et);
        couponDescView.setText("已领取" + coupon.getReceivedNum());
        couponConditionView.setText("每个用户限领" + coupon.getReceiveLimit() + "张");
        couponTipsView.setText(coupon.getPrompt());

        // A blank validStatus gets the same handling as "0": sold out when quantity, compared as a
        // string, equals receivedNum, e.g. quantity "100" with receivedNum 100 gives a disabled
        // button; otherwise the receive label.
        if(StringUtils.isBlank(coupon.getValidStatus())){
            if (coupon.getQuantity().equals(""+coupon.getReceivedNum())){
                    getUseButton.setEnabled(false);
                    getUseButton.setText("已领完");
                    getUseButton.setTextColor(Color.parseColor("#ffffff"));

            }else{
                getUseButton.setEnabled(true);
                getUseButton.setSelected(false);
                getUseButton.setText("立即领取");
                getUseButton.setTextColor(Color.parseColor("#ffffff"));
            }
        }else {
            // Only "0" and "1" change the button; any other validStatus leaves it as the layout or
            // the previous bind left it.
            switch(coupon.getValidStatus()){
                case "0":
                    if ((coupon.getReceivedNum()+"").equals(coupon.getQuantity())){
                        getUseButton.setEnabled(false);
                        getUseButton.setText("已领完");
                        getUseButton.setTextColor(Color.parseColor("#ffffff"));

                    }else {
                        getUseButton.setEnabled(true);
                        getUseButton.setSelected(false);
                        getUseButton.setText("立即领取");
                        getUseButton.setTextColor(Color.parseColor("#ffffff"));
                    }
                    break;
                case "1":
                    // A blank useStatus or "0" gives the use label, "1" depends on counts, "-1"
                    // disables the button; other values leave it unchanged.
                    if (StringUtils.isBlank(coupon.getUseStatus())){
                        getUseButton.setEnabled(true);
                        getUseButton.setSelected(true);
                        getUseButton.setText("立即使用");
                        getUseButton.setTextColor(Color.parseColor("#ffffff"));
                    }else if (coupon.getUseStatus().equals("0")){
                        getUseButton.setEnabled(true);
                        getUseButton.setSelected(true);
                        getUseButton.setText("立即使用");
                        getUseButton.setTextColor(Color.parseColor("#ffffff"));
                    }else if (coupon.getUseStatus().equals("1")){
                        // When amounts equals receiveLimit, e.g. 2 and 2, the button is disabled;
                        // with 1 and 2 the user can receive again.
                        if (coupon.getAmounts()== coupon.getReceiveLimit()){
                            getUseButton.setEnabled(false);
                            getUseButton.setText("已使用");
                            getUseButton.setTextColor(Color.parseColor("#ffffff"));

                        }else{
                            getUseButton.setEnabled(true);
                            getUseButton.setSelected(false);
                            getUseButton.setText("立即领取");
                            getUseButton.setTextColor(Color.parseColor("#ffffff"));
                        }
                    }else if (coupon.getUseStatus().equals("-1")){
                        getUseButton.setEnabled(false);
                        getUseButton.setText("已过期");
                        getUseButton.setTextColor(Color.parseColor("#ffffff"));
                    }

                    break;

            }

        }
        // Shop info is loaded for every validStatus. Until it arrives, the phone
        // and location taps do nothing.
        if (coupon.getShopIds()!=null&&coupon.getShopIds().size()>0){
            loadShopInfo(coupon.getShopIds().get(0));
        }

        // A new listener replaces the old one on each bind, so its cached dialog starts again as
        // null after every reload.
        telLayout.setOnClickListener(new View.OnClickListener() {

            // Created on the first tap that gets past the checks, then reused by later taps on
            // this listener.
            private ConfirmDialog confirmDialog;

            @Override
            public void onClick(View v) {

                // Without CALL_PHONE, the tap only requests it with code 1001; the user must tap
                // again after granting.
                if(PermissionHelper.hasPermissions(GetCouponActivity.this,
                        Manifest.permission.CALL_PHONE)){

                   if ( shopInfo != null && shopInfo.getPhone() != null && shopInfo.getPhone().size()> 0) {
                       if (confirmDialog == null) {

                           confirmDialog = new ConfirmDialog();
                       }
                       String msg = "是否拨打电话" + shopInfo.getPhone() .get(0) + "?";
                       // A blank first phone number shows a toast instead of the dialog.
                       if (StringUtils.isBlank(shopInfo.getPhone().get(0))) {
                           ToastUtils.showToast("商户暂未提供服务热线！");
                           return;
                       }
                       confirmDialog.showConfirmDialog(GetCouponActivity.this, "", msg, "取消", "确定", new ConfirmDialog.ConfirmDialogListener() {

                           @Override
                           public void onButtonClick(int type) {
                               // Only button type 1 acts, and ACTION_DIAL opens the dialer with
                               // the number filled in rather than placing the call.
                               if (type == 1 && !StringUtils.isEmpty(shopInfo.getPhone().get(0))) {
                                   Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopInfo.getPhone().get(0)));
                                   // NEW_TASK lets the dialer start as its own task.
                                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                   startActivity(intent);
                                   //拨号： 调用系统的拨号服务实现电话拨打功能
                               }
                           }
                       });

                   }

           }else{
               PermissionHelper.requestPermissions(GetCouponActivity.this,
                       "需要获取拨打电话权限",1001,Manifest.permission.CALL_PHONE);
           }
            }
        });

    }


    /**
     * Runs on start, after a 101 result from request 100, after a successful receive, and from the
     * no-network retry.
     */
    private void initData() {
        String url = "/v1/biz/couponTemplate/"+couponId+"/current/detail";
        BaseMap couponMap=new BaseMap();
        couponMap.setShowToastType(2);
        // When there is no network, setNoNetView shows the no-network view with this proxy, and
        // tapping it calls onLoadDateClick, which reruns this request.
        couponMap.setNoNetParames(new ClickProxy() {
            @Override
            public void onLoadDateClick() {
                initData();
            }

            @Override
            public void setNoNetView() {
                showNoNetViewVisiable(this);
            }
        });

        BaseNetUtils.getInstance().get(url, couponMap, new DateCallBack<CounpdetailBean>() {
            @Override
            public void onSuccess(int requestCode, CounpdetailBean dataBean) {
                super.onSuccess(requestCode, dataBean);
                showNoNetViewGone();
                switch (requestCode){
                    // Code 5 here always shows the "coupon invalid" empty view, with no code
                    // check, unlike the receive path.
                    case 5:
                        showNoDateViewVisiable();
                        ll_nodate.setVisibility(View.VISIBLE);
                        ImageView status_img=(ImageView)ll_nodate.findViewById(R.id.status_img);
                        TextView tv_no_date=(TextView)ll_nodate.findViewById(R.id.tv_no_date);

                        status_img.setBackgroundResource(R.mipmap.icon_ysj_null);
                        tv_no_date.setText("优惠券已失效");
                        break;
                    case 2:
                        coupon=dataBean;
                        bindCouponView();
                        break;
                }
            }

            @Override
            public void onFailure(int requestCode, ServiceException serviceException) {
                super.onFailure(requestCode, serviceException);
            }
        });


    }

    private void initView() {
        setCusTitleBar("优惠券");
        couponNameView = (TextView) findViewById(R.id.tv_coupon_name);
        shopNameTitleView = (TextView) findViewById(R.id.tv_shop_name_title);
        getUseButton = (TextView) findViewById(R.id.tv_get_use);
        couponDescView = (TextView) findViewById(R.id.tv_coupon_desc);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        shopAddressView = (TextView) findViewById(R.id.tv_shop_address);
        couponValidityView = (TextView) findViewById(R.id.tv_coupon_validity);
        couponConditionView = (TextView) findViewById(R.id.tv_coupon_condition);
        couponTipsView = (TextView) findViewById(R.id.tv_coupon_tips);


        telLayout = (LinearLayout) findViewById(R.id.icon_tel);
        locationLayout = (RelativeLayout) findViewById(R.id.rl_positon);

        // The title back button sets the same 101 result as the hardware back key.
        rl_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(101);
                finish();

            }
        });

        // Taps do nothing until shopInfo has loaded; then ShopMapActivity opens with the shop's
        // coordinates and address.
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shopInfo!=null){
                    ShopInfoBean.LocationBean locationBean = shopInfo.getLocation();
                    Intent LocationIntent = new Intent(GetCouponActivity.this, ShopMapActivity.class);
                    LocationIntent.putExtra("Lat", locationBean.getLng());
                    LocationIntent.putExtra("Lng", locationBean.getLat());
                    LocationIntent.putExtra("address", shopInfo.getAddress());
                    startActivity(LocationIntent);
                }
            }
        });

        // Dispatches on the label bindCouponView set, so the label strings here and there must
        // match; other labels do nothing.
        getUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coupon !=null)
                    if("立即领取".equals(getUseButton.getText().toString().trim())){
                        receiveCoupon();
                    }else if ("立即使用".equals(getUseButton.getText().toString().trim())){
                        Intent intent = new Intent(GetCouponActivity.this, CouponDetailActivity.class);
                        intent.putExtra("couponId", couponId );
                        startActivityForResult(intent, 100);
                    }
            }
        });
    }

    //获取商铺详情信息
    public void loadShopInfo(String id) {
        // On result code 2, stores the shop and shows its address; a failure leaves shopInfo null,
        // so the phone and location taps stay inert.
        BaseNetUtils.getInstance().getDate("/v1/biz/shop/"+id+"/detail2",new BaseMap<>(), new DateCallBack<ShopInfoBean>() {
            @Override
            public void onSuccess(int requestCode, ShopInfoBean dataBean) {
                super.onSuccess(requestCode, dataBean);
                if (requestCode == 2) {
                    shopInfo = dataBean;
                    shopAddressView.setText(shopInfo.getAddress());
                }
            }

            @Override
            public void onFailure(int requestCode, ServiceException serviceException) {
                super.onFailure(requestCode, serviceException);
            }
        });
    }


}
