/*
 * Shows the convenience services passed in through the launching Intent, grouped by service type,
 * and handles taps on them by opening a web page or offering to dial a contact number.
 * initViewData runs initView before initClickListener because the click listener is attached to
 * the adapter that initView creates, so swapping the order would hit a null adapter. bindServices
 * builds ServiceGroup objects from the bean's list and hands them to ServiceGroupAdapter, whose
 * click callback routes each tapped item back to the handling here.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ConfirmDialog;
import app.shop.ServiceGroupAdapter;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.ShopLunBoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TradeMoreServiceActivity extends BaseTextSizeActivity {

    private ServiceGroupAdapter serviceAdapter;
    private LinkedHashMap<Integer, List<ShopLunBoBean.ConvenienceVOSBean>> serviceGroups = new LinkedHashMap<>();

    private void initView() {
        setCusTitleBar("便民服务");
        // The extra may be absent; a null bean leaves the adapter empty because bindServices is
        // only called when the bean is present.
        ShopLunBoBean shopLunBoBean = (ShopLunBoBean) getIntent().getSerializableExtra("shopLunBoBean");
        RecyclerView reclerView = findViewById(R.id.recleView);
        reclerView.setLayoutManager(new LinearLayoutManager(this));
        serviceAdapter = new ServiceGroupAdapter(this);
        reclerView.setAdapter(serviceAdapter);


        if (shopLunBoBean != null) {
            bindServices(shopLunBoBean);
        }
    }

    /**
     * Created lazily on the first dial request and reused for later taps.
     */
    private ConfirmDialog confirmDialog;

    private void dialContact(ShopLunBoBean.ConvenienceVOSBean convenienceVOSBean) {
        // A null, empty or whitespace-only contact is ignored, so no dialog appears.
        if (convenienceVOSBean.getContact() == null || convenienceVOSBean.getContact().trim().length() == 0) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
        }
        confirmDialog.showConfirmDialog(this, "", "联系" + convenienceVOSBean.getContact(), "取消", "确定", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onButtonClick(int which) {
                // Only a button index of 1 starts the dialer; any other index just lets the dialog
                // close.
                if (which == 1) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + convenienceVOSBean.getContact());
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        initClickListener();
    }


    /**
     * 按服务类型分组后交给适配器显示
     */
    public void bindServices(ShopLunBoBean ShopLunBoBean) {

        List<ShopLunBoBean.ConvenienceVOSBean> convenienceVOSBeans = ShopLunBoBean.getConvenienceVOS();
        ArrayList<ServiceGroup> groups = new ArrayList<ServiceGroup>();
        List<ShopLunBoBean.ConvenienceVOSBean> vOSBeans1 = new ArrayList<ShopLunBoBean.ConvenienceVOSBean>();
        List<ShopLunBoBean.ConvenienceVOSBean> vOSBeans2 = new ArrayList<ShopLunBoBean.ConvenienceVOSBean>();

        // Items are split by serviceType in input order, and types other than 1 or 2 are dropped;
        // e.g. types [2, 1, 2, 3] give group 1 = [second item] and group 2 = [first, third], with
        // the type-3 item left out.
        for (int i = 0; i < convenienceVOSBeans.size(); i++) {
            if (convenienceVOSBeans.get(i).getServiceType() == 1) {
                vOSBeans1.add(convenienceVOSBeans.get(i));
            } else if (convenienceVOSBeans.get(i).getServiceType() == 2) {
                vOSBeans2.add(convenienceVOSBeans.get(i));
            }
        }
        // Empty groups are skipped, so the adapter gets zero, one or two groups, with type 1 first
        // when both exist.
        if (vOSBeans1.size() > 0) {
            ServiceGroup serviceGroup1 = new ServiceGroup();
            serviceGroup1.setType(1);
            serviceGroup1.setServices(vOSBeans1);
            groups.add(serviceGroup1);
        }
        if (vOSBeans2.size() > 0) {
            ServiceGroup serviceGroup2 = new ServiceGroup();
            serviceGroup2.setType(2);
            serviceGroup2.setServices(vOSBeans2);
            groups.add(serviceGroup2);
        }

        serviceAdapter.setGroups(groups);
    }

    private void initClickListener() {
        serviceAdapter.setOnItemClickListener(new ServiceGroupAdapter.ServiceGroupClickListener() {
            @Override
            public void onItemClick(ShopLunBoBean.ConvenienceVOSBean convenienceVOSBean) {
                if (convenienceVOSBean != null) {
                    // serviceWay 1 means dial the contact; any other value opens the URL in
                    // ShopServiceWebActivity, and only when the URL is non-empty, otherwise the
                    // tap does nothing.
                    if (convenienceVOSBean.getServiceWay() != 1) {
                        if (convenienceVOSBean.getUrl() != null && convenienceVOSBean.getUrl().length() > 0) {
                            Intent intent = new Intent(TradeMoreServiceActivity.this, ShopServiceWebActivity.class);
                            intent.putExtra("url", convenienceVOSBean.getUrl());
                            startActivity(intent);
                        }
                    } else {
                        dialContact(convenienceVOSBean);
                    }

                }
            }
        });
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_trade_more_service;
    }

    /**
     * Pairs a service type (1 or 2 as set by bindServices) with its items; as a non-static inner
     * class each instance also holds a reference to the activity.
     */
    public class ServiceGroup {
        private int type;
        private List<ShopLunBoBean.ConvenienceVOSBean> services;

        public List<ShopLunBoBean.ConvenienceVOSBean> getServices() {
            return this.services;
        }

        public int getType() {
            return this.type;
        }

        public void setServices(List<ShopLunBoBean.ConvenienceVOSBean> services) {
            this.services = services;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
