/*
 * Lists visit applications page by page in an XRecyclerView, from one of two endpoints chosen by
 * the "type" extra: "0" lists pending applications, and any other value lists processed records.
 * Pull-to-refresh and load-more both go through loadData, where the isRefresh flag decides the
 * page number and whether rows replace or extend the list. Approve and reject taps ask for
 * confirmation, post the decision, then reload from page 1.
 */
package com.bit.communityOwner.ui.main.visit.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.VisitApplyListModel;
import com.bit.communityOwner.model.VisitModel;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.common.ConfirmDialog;
import app.shop2.RecyclerViewStyler;
import app.visit.VisitApplyAdapter;

/**
 * 访客申请（type "0"：待审批，可通过/拒绝）与访客记录（type "1"：已处理）
 */
public class VisitActivity extends BaseTextSizeActivity implements VisitApplyAdapter.VisitActionListener {

    private String type;
    private XRecyclerView recyclerView;
    private VisitApplyAdapter adapter;
    /**
     * The last page response; its currentPage and totalPage decide the next page number and
     * whether load-more fetches at all.
     */
    private VisitApplyListModel pageData;
    /**
     * True at start, so the first load asks for page 1 and replaces the list.
     */
    private boolean isRefresh = true;
    private ConfirmDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visit;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        setCusTitleBar("0".equals(type) ? "访客申请" : "访客记录");
        recyclerView = findViewById(R.id.recleView);
        RecyclerViewStyler.applyRefreshStyle(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new VisitApplyAdapter(this, type);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Fetches only while pages remain. At currentPage 2 of totalPage 2 it just ends
                // the spinners.
                if (pageData != null && pageData.getCurrentPage() < pageData.getTotalPage()) {
                    isRefresh = false;
                    loadData();
                } else {
                    stopRefreshing();
                }
            }
        });
        loadData();
    }

    private void loadData() {
        // Page 1 for a refresh or before any response; otherwise one past the last page received,
        // so 3 after page 2.
        int page = isRefresh || pageData == null ? 1 : pageData.getCurrentPage() + 1;
        String path = "0".equals(type) ? "/v1/visit/approvor/list-valid-apply" : "/v1/visit/approvor/list-apply-record";
        BaseMap map = new BaseMap();
        map.put("page", String.valueOf(page));
        map.put("size", "10");
        map.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The no-network view covers only an empty list. Retry calls loadData again with
                // the current isRefresh.
                if (adapter.getItemCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                loadData();
            }
        });
        // page and size go both into the body map and into the query string.
        BaseNetUtils.getInstance().post(path + "?page=" + page + "&size=10", map, new DateCallBack<VisitApplyListModel>() {
            @Override
            public void onSuccess(int code, VisitApplyListModel data) {
                super.onSuccess(code, data);
                showNoNetViewGone();
                // Only state 2 with data updates pageData and the list.
                if (code == 2 && data != null) {
                    pageData = data;
                    if (isRefresh) {
                        adapter.setList(data.getRecords());
                    } else {
                        adapter.addData(data.getRecords());
                    }
                    if (adapter.getItemCount() == 0) {
                        showNoDateViewVisiable();
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        showNoDateViewGone();
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
                // Runs for every success answer, so the indicators stop even when the data was not
                // used.
                stopRefreshing();
            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
                stopRefreshing();
            }
        });
    }

    private void stopRefreshing() {
        // Ends both indicators, since the callers do not track which one is running.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    /**
     * 审批：1 通过，2 拒绝
     */
    private void audit(VisitModel item, int status) {
        BaseMap map = new BaseMap();
        map.put("id", item.getId());
        map.put("status", status);
        BaseNetUtils.getInstance().post("/v1/visit/approvor/apply/audit", map, new DateCallBack<VisitModel>() {
            @Override
            public void onSuccess(int code, VisitModel data) {
                super.onSuccess(code, data);
                if (code == 2) {
                    ToastUtils.showToast(status == 1 ? "已通过" : "已拒绝");
                    // A decided application leaves the pending list, so the list reloads from page
                    // 1 instead of editing the row.
                    isRefresh = true;
                    loadData();
                }
            }
        });
    }

    private void confirmAudit(VisitModel item, int status) {
        // Created on first use and reused for later confirmations.
        if (dialog == null) {
            dialog = new ConfirmDialog();
        }
        String message = (status == 1 ? "确定通过" : "确定拒绝") + item.getVisitName() + "的拜访申请吗?";
        // Only a which of 1 goes on to audit; any other choice just closes the dialog.
        dialog.showConfirmDialog(this, "", message, "取消", "确定", which -> {
            if (which == 1) {
                audit(item, status);
            }
        });
    }

    @Override
    public void onItemClick(VisitModel item) {
    }

    @Override
    public void onReject(VisitModel item) {
        confirmAudit(item, 2);
    }

    @Override
    public void onApprove(VisitModel item) {
        confirmAudit(item, 1);
    }

    @Override
    public void onCall(VisitModel item) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
        // permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getVisitPhone())));
    }
}
