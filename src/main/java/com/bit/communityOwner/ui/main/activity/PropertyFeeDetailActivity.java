/*
 * Shows one property-fee bill fetched by the id passed in the intent: a row per charge item, the
 * room, the name, the total and, for a paid bill, the payer, payment channel and pay time. The
 * boolean "pay" extra picks between two layouts. Pay mode shows the pay button, which leads to
 * PayWayActivity, and view mode shows the bottom info block instead. When the payment screen
 * returns result 101, the bill is fetched again and 101 is passed back to the caller, so
 * PropertyFeeListActivity reloads as well.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.PropertyFeeDetailBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.TimeUtils;
import com.bit.lib.util.nonet.ClickProxy;

import app.common.MoneyUtils;

public class PropertyFeeDetailActivity extends BaseTextSizeActivity {

    /**
     * Bill id from the "id" extra; it fills the request path and is forwarded to PayWayActivity,
     * so it must be read before loadDetail runs.
     */
    private String billId;
    private TextView payButton;
    private TextView payWayView;
    private TextView proprietorNameView;
    private TextView payTimeView;
    private TextView nameView;
    private TextView totalPriceView;
    private TextView roomView;
    private boolean isPayMode;
    private TextView totalView;
    private LinearLayout childContainer;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_property_fee_detail;
    }

    @Override
    protected void initViewData(Bundle bundle)
    {
        // 设置标题
        setCusTitleBar("物业缴费");
        payButton = (TextView)findViewById(R.id.tv_pay);
        payWayView = (TextView)findViewById(R.id.tv_pay_way);
        proprietorNameView = (TextView)findViewById(R.id.tv_name);
        payTimeView = (TextView)findViewById(R.id.tv_pay_time);
        nameView = (TextView)findViewById(R.id.tv_day);
        totalPriceView = (TextView)findViewById(R.id.tv_total_price);
        roomView = (TextView)findViewById(R.id.tv_room);
        totalPriceView = (TextView)findViewById(R.id.tv_total_price);
        totalView = (TextView)findViewById(R.id.tv_totle);
        payWayView = (TextView)findViewById(R.id.tv_pay_way);
        childContainer = (LinearLayout)findViewById(R.id.ll_child);
        LinearLayout llBottom = (LinearLayout)findViewById(R.id.ll_bottom);
        billId = getIntent().getStringExtra("id");
        // Defaults to false, so a caller that omits "pay" gets the read-only layout.
        isPayMode = getIntent().getBooleanExtra("pay",false);
        payButton.setOnClickListener(view -> toPayWay(view));
        if (isPayMode){
            llBottom.setVisibility(View.GONE);
            payButton.setVisibility(View.VISIBLE);
        }else {
            payButton.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
        }
        // Runs last because the success callback writes into every view looked up above.
        loadDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 101 triggers a reload; any other result, such as the default when the payment
        // screen is backed out of, leaves the bill as shown. setResult forwards the same code,
        // which PropertyFeeListActivity checks to refresh its unpaid list.
        if (resultCode == 101) {
            loadDetail();
            setResult(101);
        }
    }

    private void toPayWay(View view)
    {
        // Request code 100 is not checked on return; onActivityResult reacts to the result code
        // alone.
        startActivityForResult(new Intent(mContext, PayWayActivity.class).putExtra("id", billId), 100);
    }

    private void loadDetail() {
        BaseMap baseMap = new BaseMap();
        // When the network is down, the no-network view is shown with this proxy, and tapping it
        // calls loadDetail again with the same billId.
        baseMap.setNoNetParames(new ClickProxy() {
            @Override
            public void onLoadDateClick() {
                loadDetail();
            }

            @Override
            public void setNoNetView() {
                showNoNetViewVisiable(this);
            }
        });

        BaseNetUtils.getInstance().get(String.format("/v1/fees/bills/%s/detail", billId), baseMap, new DateCallBack<PropertyFeeDetailBean>() {
            @Override
            public void onSuccess(int requestCode, PropertyFeeDetailBean entity) {
                super.onSuccess(requestCode, entity);
                // Any delivered response hides a no-network view left from an earlier failed try.
                showNoNetViewGone();
                // Code 2 carries the bill; code 5 calls getCode() and leaves the views untouched.
                switch (requestCode) {
                    case 2:
                        if (entity != null) {
                            // Cleared first so a reload after payment replaces the charge rows
                            // instead of appending a second copy.
                            childContainer.removeAllViews();
                            if (entity.getCharges() != null && entity.getCharges() != null) {
                                for (int i = 0; i < entity.getCharges().size(); i++) {
                                    // Each charge gets its own inflated row with its item name and
                                    // ¥ plus the formatted price; with a null charge list no rows
                                    // are added.
                                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_property_fee_child, null);
                                    TextView tvName = (TextView)itemView.findViewById(R.id.tv_name);
                                    TextView tvPrice = (TextView)itemView.findViewById(R.id.tv_price);
                                    tvName.setText(entity.getCharges().get(i).getItemName());
                                    tvPrice.setText("¥" + MoneyUtils.formatPrice(entity.getCharges().get(i).getTotalPrice()));
                                    childContainer.addView(itemView);
                                }
                            }
                            String name = entity.getName();
                            // An empty name keeps whatever the layout or a previous load put in
                            // the view.
                            if (!TextUtils.isEmpty(name)) {
                                nameView.setText(name);
                            }
                            roomView.setText(entity.getRoomLocation());
                            totalPriceView.setText("¥"+MoneyUtils.formatPrice(entity.getTotalPrice()));
                            totalView.setText("¥"+MoneyUtils.formatPrice(entity.getTotalPrice()));
                            // 未缴费
                            if (entity.getStatus() == 0) {
                                proprietorNameView.setText("");
                                payWayView.setText("");
                                payTimeView.setText("");
                            // 已缴费
                            } else if (entity.getStatus() == 1) {
                                proprietorNameView.setText(entity.getProprietorName());
                                // receiveWay 1 shows online collection; every other value,
                                // including 0, shows manual collection.
                                if (entity.getReceiveWay() == 1) {
                                    payWayView.setText("线上收费");
                                } else {
                                    payWayView.setText("人工收费");
                                }
                                payTimeView.setText(TimeUtils.stampTodate(entity.getPayAt()));
                            }
                        }
                        break;

                    case 5:
                        getCode();
                        break;
                }
            }

            @Override
            public void onFailure(int requestCode, ServiceException se) {
                super.onFailure(requestCode, se);
            }
        });
    }

}
