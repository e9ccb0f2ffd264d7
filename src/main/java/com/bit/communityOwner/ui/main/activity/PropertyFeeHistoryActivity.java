/*
 * Lists the owner's fee bills requested with status 1, ten per page, in a pull-to-refresh recycler
 * view with load-more. A refresh resets the shared page counter to 1 and replaces the adapter's
 * data, while a load-more advances it and appends the returned records. Each row shows the bill
 * name, a status label and the formatted total, and tapping it opens PropertyFeeDetailActivity in
 * view mode. A failed load-more rolls the counter back so the same page is asked for again next
 * time.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.PropertyFeeListBean;
import com.bit.communityOwner.widget.CustomEmptyView;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.nonet.ClickProxy;
import app.refresh.OnLoadMoreListener;
import app.refresh.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import adapter.BaseListAdapter;
import holder.BaseViewHolder;
import app.common.MoneyUtils;

public class PropertyFeeHistoryActivity extends BaseTextSizeActivity {

    private LRecyclerView recyclerView;
    /**
     * Set by the refresh and load-more listeners just before each load; loadHistory receives it as
     * a parameter, so its callbacks see the mode of their own request.
     */
    private boolean isLoadMore;
    /**
     * One-based page of the last request; it moves before the request is sent, not when the
     * response arrives.
     */
    private int page = 1;
    private LRecyclerViewAdapter adapter;
    BaseListAdapter listAdapter;
    private CustomEmptyView emptyView;

    private void loadHistory(boolean isLoadMore) {
        BaseMap baseMap = new BaseMap();
        // Example: after pages 1 and 2 are loaded, a load-more makes page 3 and a refresh sets it
        // back to 1.
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        // Snapshot of the page this call asked for, compared in onFailure with the live counter.
        final int requestedPage = page;
        baseMap.put("proprietorId", BaseApplication.getUid());
        baseMap.put("status", "1");
        // 网络异常设置点击监听
        baseMap.setNoNetParames(new ClickProxy() {

            @Override
            public void setNoNetView() {
                // The full-screen no-network view is used only when no rows are shown yet; with
                // rows on screen they stay visible.
                if (listAdapter == null || (listAdapter != null && listAdapter.getItemCount() == 0)) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                loadHistory(isLoadMore);
            }
        });
        BaseNetUtils.getInstance().get("/v1/fees/bills?page=" + page + "&size=10", baseMap, new DateCallBack<PropertyFeeListBean>() {
            @Override
            public void onSuccess(int requestCode, PropertyFeeListBean entity) {
                super.onSuccess(requestCode, entity);
                showNoNetViewGone();
                switch (requestCode) {
                    case 2:
                        // The 10 matches the size parameter of the request.
                        recyclerView.refreshComplete(10);
                        emptyView.setVisibility(View.GONE);
                        dismissDialog();
                        // An empty or null record list changes nothing in the adapter; on page 1
                        // it shows the empty text, and on later pages the rows already loaded
                        // stay.
                        if (entity.getRecords() != null && entity.getRecords().size() != 0) {
                            if (isLoadMore) {
                                listAdapter.addAll(entity.getRecords());
                            } else {
                                listAdapter.setDataList(entity.getRecords());
                            }
                        } else {
                            if (page == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setEmptyText("目前无内容");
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
                // A connection error reports failure twice; the page steps back once.
                if (isLoadMore && page > 1 && page == requestedPage) {
                    page--;
                }
                recyclerView.refreshComplete(10);
                // Any failure shows the network message in the empty view, even when rows are
                // already listed.
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setEmptyText("请检查网络连接");
                dismissDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_property_fee_history;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // 设置标题
        setCusTitleBar("缴费记录");
        recyclerView = (LRecyclerView)findViewById(R.id.lv_history);
        emptyView = (CustomEmptyView)findViewById(R.id.my_empty_layout);
        // The adapter and listeners must exist before the first load, since its callback writes
        // into listAdapter.
        setupList();
        emptyView.setVisibility(View.GONE);
        // isLoadMore is still false here, so the first load starts at page 1.
        loadHistory(isLoadMore);
    }

    private void setupList() {
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        listAdapter = new BaseListAdapter<PropertyFeeListBean.RecordsBean>(this, R.layout.item_property_fee_history) {
            @Override
            public void convert(BaseViewHolder viewHolder, int position, PropertyFeeListBean.RecordsBean bean) {
                String name = bean.getName();
                if (name != null) {
                    viewHolder.setText(R.id.tv_title, name);
                } else {
                    viewHolder.setText(R.id.tv_title, "");
                }
                String status = "";
                // Status 0, 1 and 2 map to pending, paid and overdue labels; -1 and any unlisted
                // value leave the label empty.
                switch (bean.getStatus()) {
                    // 未缴费
                    case 0:
                        status = "待缴费";
                        break;
                    // 已缴费
                    case 1:
                        status = "已缴费";
                        break;
                    // 已超期
                    case 2:
                        status = "已超期";
                        break;
                    case -1:
                        status = "";
                        break;
                }
                viewHolder.setText(R.id.tv_state, status);
                // The amount goes in without a currency sign; the ¥ sits in its own view next to
                // it.
                viewHolder.setText(R.id.tv_price, "" + MoneyUtils.formatAmount(bean.getTotalPrice()));
                viewHolder.setText(R.id.tv_doller, "¥");
                viewHolder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PropertyFeeDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        // Opened with pay false, so the detail screen hides its pay button.
                        intent.putExtra("pay", false);
                        startActivity(intent);
                    }
                });
            }
        };
        adapter = new LRecyclerViewAdapter(listAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                loadHistory(isLoadMore);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLoadMore = true;
                loadHistory(isLoadMore);
            }
        });
    }
}
