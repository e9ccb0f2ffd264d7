/*
 * Lists the user's release passes with releaseStatus "0", ten per page, with pull-to-refresh and
 * load-more on an XRecyclerView. The isRefresh flag and pageData, the last page returned, decide
 * which page loadData asks for and whether its records replace or extend the adapter's items.
 * Tapping a pass whose status is 0 opens its details, the title icon opens the history list, and
 * the add button opens AccessActivity. A result code of 100 coming back from a started screen
 * triggers a fresh load from page 1.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.PropertyBean;
import com.bit.communityOwner.model.bean.request.DataPagesBean;
import com.bit.communityOwner.model.bean.request.PassCodeBean;
import com.bit.communityOwner.widget.CustomEmptyView;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import adapter.PassCodeAdapter;
import app.shop2.RecyclerViewStyler;

import java.util.List;

/**
 * 功能描述：我的访行条
 */

public class AccessListActivity extends BaseTextSizeActivity {
    /**
     * Page number put into the request URL; recomputed at the start of each loadData.
     */
    private int page = 1;
    /**
     * True makes the next response replace the list, false makes it append; a no-network retry
     * reuses whatever value is set.
     */
    private boolean isRefresh = true;
    /**
     * Last page returned by the server; its current page and total drive the next page number and
     * the end-of-data check.
     */
    private DataPagesBean pageData;     //页面数据
    private XRecyclerView recyclerView;
    private PassCodeAdapter adapter;
    /**
     * Holds the user and community ids, read once in initViews and sent with every request.
     */
    private PropertyBean property = new PropertyBean();
    private TextView addButton;
    private CustomEmptyView emptyView;

    private void initListeners(){

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Another page is requested only while the pages loaded so far (10 records each)
                // hold fewer than total records. The indicators are stopped in both cases.
                if (pageData.getCurrentPage() * 10 >= pageData.getTotal()) {
                    ToastUtils.showToast("没有更多数据了");
                } else {
                    // Example: current page 2 and total 25 give 2 × 10 = 20 < 25, so page 3 is
                    // fetched and appended; with total 20 the toast appears instead.
                    isRefresh = false;
                    loadData();
                }
                stopRefreshing();
            }

            @Override
            public void onRefresh() {
                // Reload from page 1 and replace the items.
                isRefresh = true;
                loadData();
            }
        });

        adapter.setOnItemClickListener(this::onPassClick);
    }

    private void initViews() {
        setCusTitleBar("放行条", R.mipmap.icon_jl_fxt, this::onHistoryClick);
        setTitleRightImageSize(23,23);
        emptyView = findViewById(R.id.my_empty_layout);
        emptyView.setEmptyImage(R.mipmap.icon_fxt_null);
        emptyView.setEmptyText("目前无待使用的放行条");
        recyclerView = findViewById(R.id.recleView);
        addButton = findViewById(R.id.add_fxt);
        addButton.setOnClickListener(this::onAddClick);
        RecyclerViewStyler.applyRefreshStyle(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // The ids must be set before loadData runs below, because the request reads them from
        // property.
        property.setUserId(BaseApplication.getUid());
        property.setCommunityId(BaseApplication.getCommunityId());
        adapter = new PassCodeAdapter(this);
        recyclerView.setAdapter(adapter);
        // The first load runs after the adapter is attached, with isRefresh still true, so its
        // records replace the empty list.
        loadData();
    }

    private void onPassClick(PassCodeBean dataBean){
        // Only passes with status 0 open the detail screen; a tap on any other pass does nothing.
        if(dataBean.getReleaseStatus() == 0 ){
            startActivityForResult(new Intent(mContext, ViaRecordDetailActivity.class)
                    .putExtra("bean",dataBean)
                    .putExtra("type",0),10);
        }
    }

    private void onHistoryClick(View view) {    // 点击历史
        startActivity(new Intent(this, AccessListHistoryActivity.class));
    }

    private void onAddClick(View view) {
        // onActivityResult checks only the result code, not this request code.
        startActivityForResult(new Intent(this, AccessActivity.class),100);
    }

    private void loadData() {
        // Refresh uses page 1. Otherwise it uses the page after the one reported by the last
        // response, or 1 if nothing has loaded yet.
        if (isRefresh) {
            page = 1;
        } else {
            if (pageData != null) {
                page = pageData.getCurrentPage() + 1;
            } else {
                page = 1;
            }

        }
        String url = "/v1/property/rpass/page?page="+page+"&size=10";
        final BaseMap baseMap = new BaseMap();
        baseMap.put("userId",property.getUserId());
        baseMap.put("communityId", property.getCommunityId());
        // Status "0" selects the passes for this list; the history screen asks for "1".
        baseMap.put("releaseStatus", "0");

        baseMap.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The no-network view appears only when nothing is listed, so items already loaded
                // stay visible.
                if (null==adapter || adapter.getItemCount()==0) {
                    showNoNetViewVisiable(this);//有网络异常
                }

            }
            @Override
            public void onLoadDateClick() {
                // The retry repeats the same kind of load, because isRefresh is left unchanged.
                loadData();
            }
        });
        BaseNetUtils.getInstance().post(url, baseMap, new DateCallBack<DataPagesBean<PassCodeBean>>() {
            @Override
            public void onSuccess(int result_type, DataPagesBean<PassCodeBean> dateJson) {
                super.onSuccess(result_type, dateJson);
                showNoNetViewGone();
                switch (result_type){
                    case 2:
                        // Store the page before using its records, so later page numbers and end
                        // checks follow this response.
                        pageData = dateJson;
                        List<PassCodeBean> tempList = pageData.getRecords();
                        if (isRefresh){
                            adapter.setItems(tempList);
                        }else {
                            adapter.addAll(tempList);
                        }
                        // The visibility change runs on the UI thread.
                        runOnUiThread(() ->{
                            updateEmptyView();
                        });
                        stopRefreshing();
                        break;
                    case 5:
                       getCode();
                        break;
                }
            }

            @Override
            public void onFailure(int result_type, ServiceException e) {
                super.onFailure(result_type, e);
                stopRefreshing();
            }

            // Shows the empty view in place of the list when the adapter holds no items after the
            // update.
            private void updateEmptyView() {
                if (adapter.getItems().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Ends both the load-more and the refresh indicator, whichever is running.
     */
    public void stopRefreshing() {
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_access_list;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initViews();
        initListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AccessActivity sets result 100 before closing, so reload from page 1 to show the current
        // passes.
        if (resultCode == 100){
            isRefresh = true;
            loadData();
        }
    }
}
