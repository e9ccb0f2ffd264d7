/*
 * Shows the owner's unpaid bills (status 0), fetched in one request of up to 1000 records into a
 * PropertyFeeAdapter, with a no-data layout when the adapter is empty. Tapping a bill opens
 * PropertyFeeDetailActivity in pay mode, and its pay button opens PayWayActivity with the bill
 * record as the "bean" extra. Either screen returning result 101 triggers a fresh load so the list
 * reflects the payment. The title-bar icon opens the payment history.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.PropertyFeeListBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.nonet.ClickProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import adapter.PropertyFeeAdapter;
import app.shop2.RecyclerViewStyler;

public class PropertyFeeListActivity extends BaseTextSizeActivity {

    private XRecyclerView billList;
    private XRecyclerView historyList;
    private LinearLayout noDataLayout;

    PropertyFeeAdapter adapter;
    private PropertyFeeListBean bills;

    private int page = 1;
    private boolean isRefresh = true;
    /**
     * Read by the load-more listener: while it is null, load-more only stops the loading
     * indicator.
     */
    private PropertyFeeListBean pageInfo;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_property_fee_list;
    }

    private void initView()
    {
        setCusTitleBar("物业缴费", R.mipmap.icon_jiaofei_list, view -> openHistory(view));
        setTitleRightImageSize(20, 20);
        noDataLayout = (LinearLayout)findViewById(R.id.ll_no_data);
        billList = (XRecyclerView)findViewById(R.id.xrecy_history);
        billList.setPullRefreshEnabled(false);
        billList.setLoadingMoreEnabled(true);
        RecyclerViewStyler.applyRefreshStyle(billList);
        billList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PropertyFeeAdapter(this);
        billList.setAdapter(adapter);
        // Starts the first load before setListeners runs; the listeners are attached right after
        // in the same initViewData call.
        loadBills();
    }

    private void loadBills() {
        BaseMap baseMap = new BaseMap();
        baseMap.put("proprietorId", BaseApplication.getUid());
        baseMap.put("status", "0");
        // 网络异常设置点击监听
        baseMap.setNoNetParames(new ClickProxy() {

            @Override
            public void setNoNetView() {
                // The no-network view covers the screen only when the adapter is empty, so bills
                // already listed stay visible.
                if ((adapter == null) || ((adapter != null) && (adapter.getItemCount() == 0))) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                loadBills();
            }
        });
        BaseNetUtils.getInstance().get("/v1/fees/bills?page=" + page + "&size=1000", baseMap, new DateCallBack<PropertyFeeListBean>() {
            @Override
            public void onSuccess(int requestCode, PropertyFeeListBean entity) {
                super.onSuccess(requestCode, entity);
                showNoNetViewGone();
                switch (requestCode) {
                    case 2:
                        dismissDialog();
                        // entity is kept even when null; the adapter is only updated for a
                        // non-null response, so a null body leaves the previous rows.
                        bills = entity;
                        if (entity != null) {
                            adapter.setRecords(entity.getRecords());
                        }
                        // Runs after every code-2 response, empty or not, to switch between the
                        // list and the no-data layout.
                        updateEmptyState();
                        break;
                }
            }

            @Override
            public void onFailure(int requestCode, ServiceException se) {
                super.onFailure(requestCode, se);
                // A failure only closes the dialog; the list and empty state stay as they were.
                dismissDialog();
            }
        });
    }

    private void setListeners()
    {
        adapter.setListener(new PropertyFeeAdapter.PropertyFeeListener() {
            @Override
            public void onItemClick(PropertyFeeListBean.RecordsBean bean) {
                Intent intent = new Intent(mContext, PropertyFeeDetailActivity.class);
                intent.putExtra("id", bean.getId());
                // pay true makes the detail screen show its pay button; request code 10 is not
                // checked, only result 101 is.
                intent.putExtra("pay", true);
                startActivityForResult(intent, 10);
            }

            @Override
            public void onPayClick(PropertyFeeListBean.RecordsBean bean) {
                startActivityForResult(new Intent(mContext, PayWayActivity.class).putExtra("bean", bean), 100);
            }
        });
        billList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore()
            {
                if (pageInfo == null) {
                    finishLoading();
                } else {
                    // Example: with current page 1 of 3 a load-more fetches again; at page 3 of 3
                    // it just ends the indicator.
                    if (pageInfo.getCurrentPage() < pageInfo.getTotalPage()) {
                        isRefresh = false;
                        loadBills();
                    } else {
                        finishLoading();
                    }
                }
            }

            @Override
            public void onRefresh()
            {
                isRefresh = true;
                loadBills();
            }
        });
    }

    /**
     * 缴费记录
     */
    private void openHistory(View view)
    {
        startActivity(new Intent(this, PropertyFeeHistoryActivity.class));
    }

    public void updateEmptyState()
    {

        // An item count of zero shows the no-data layout and hides both lists; historyList is
        // null-checked because it may not be set.
        if ((adapter.getItemCount() > 0) || (adapter.getItemCount() > 0)) {
            noDataLayout.setVisibility(View.GONE);
            billList.setVisibility(View.VISIBLE);
            if (historyList != null) {
                historyList.setVisibility(View.VISIBLE);
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            billList.setVisibility(View.GONE);
            if (historyList != null) {
                historyList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initViewData(Bundle savedInstanceState)
    {
        // initView must run first: it creates the adapter that setListeners attaches to.
        initView();
        setListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 comes back from the detail or payment screen; other results leave the list
        // untouched.
        if (resultCode == 101) {
            loadBills();
        }
    }

    public void finishLoading()
    {
        // Ends both the load-more and the refresh indicator, whichever is running.
        billList.loadMoreComplete();
        billList.refreshComplete();
    }
}
