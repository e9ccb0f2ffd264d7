/*
 * Shows one coupon's details, fetched by the "couponId" Intent extra, together with a QR code
 * built from the coupon's id, code and first shop id. The request is sent during setup; on one
 * result flag the views are filled, on another an empty view reports the coupon as invalid. Both
 * the title-bar back button and the hardware back key set result code 101 before finishing, so the
 * calling screen can react whatever way the user leaves.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DensityUtils;
import app.common.QrCodeEncoder;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.CounpdetailBean;
import com.bit.communityOwner.widget.CustomEmptyView;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.nonet.ClickProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponDetailActivity extends BaseTextSizeActivity {

    private ImageView ivCode;
    private TextView tvName;
    private TextView tvShopName;
    private TextView tvPrice;
    private TextView tvCode;
    private CustomEmptyView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_coupon;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setCusTitleBar("优惠券");
        // Replaces the default back handling so that leaving through the title bar also reports
        // result 101.
        rl_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(101);
                finish();
            }
        });
        // The request is issued before the views below are looked up; they are read only inside
        // the response callback.
        loadCouponDetail();
        ivCode = findViewById(R.id.iv_code);
        tvName = findViewById(R.id.tv_name);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvPrice = findViewById(R.id.tv_price);
        tvCode = findViewById(R.id.tv_code);
        emptyView = (CustomEmptyView) findViewById(R.id.my_empty_layout);
    }


    private void loadCouponDetail(){
        String couponId = getIntent().getStringExtra("couponId");
        // The coupon id is placed in the URL path; a missing extra puts the text "null" into the
        // path.
        String url = "/v1/biz/couponTemplate/" +couponId
                + "/current/detail";
        BaseMap map = new BaseMap();
        // In the no-network case, retrying calls this method again from the start, rebuilding the
        // URL and the callback.
        map.setNoNetParames(new ClickProxy() {
            @Override
            public void onLoadDateClick() {
                loadCouponDetail();
            }

            @Override
            public void setNoNetView() {
                showNoNetViewVisiable(this);
            }
        });
        BaseNetUtils.getInstance().get(url, map, new DateCallBack<CounpdetailBean>() {
            @Override
            public void onSuccess(int flag, CounpdetailBean val) {
                super.onSuccess(flag, val);
                switch (flag) {

                    case 2:
                        showNoNetViewGone();
                        tvName.setText(val.getParValue());
                        tvShopName.setText(val.getName());
                         tvCode.setText(val.getCode());
                        // The enable and disable times are shown as dates only, in "start至end"
                        // order after the "有效期限" label.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = new Date(val.getCouponDisableAt());
                        Date date1 = new Date(val.getCouponEnableAt());
                        String strDate = simpleDateFormat.format(date);
                        String strDate1 = simpleDateFormat.format(date1);
                        tvPrice.setText("有效期限" + strDate1 + "至" + strDate);
                        // The QR payload is a query string holding the coupon id, coupon code and
                        // the first shop id, so the response must list at least one shop id.
                        String url = "v=1&client=2&biz=5&auth=no&couponId=" + val.getId() + "&couponCode=" + val.getCode()
                                + "&shopId=" + val.getShopIds().get(0);
                        BitLogUtil.e("CouponDetailActivity","url=="+url);
                        // The bitmap is sized from the image view's current width and height, each
                        // passed through dp2px.
                        Bitmap bitmap = QrCodeEncoder.createQrCode(url, DensityUtils.dp2px(CouponDetailActivity.this, ivCode.getWidth()), DensityUtils.dp2px(CouponDetailActivity.this, ivCode.getHeight()), null);
                        ivCode.setImageBitmap(bitmap);
                        break;
                    case 5:
                        // This flag keeps the detail views unfilled and shows the empty view with
                        // the message that the coupon is no longer valid.
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setEmptyImage(R.mipmap.icon_ysj_null);
                        emptyView.setEmptyText("优惠券已失效");
                        break;
                }


            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled completely here, with result 101 and finish, and returning false skips
        // the default back handling; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(101);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    }
