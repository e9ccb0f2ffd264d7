/*
 * Shows the user's release-pass history: the same paged list as the pending-pass screen, but it
 * requests releaseStatus "1" and has no add button or title action. loadData picks the page from
 * isRefresh and pageData, posts the query, and replaces or extends the adapter's items. It then
 * switches between the list and the base class's no-data view. Pull-to-refresh reloads page 1,
 * load-more fetches the next page while records remain, and tapping an item with status 0 opens
 * its details.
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
 * @Describe 访行条历史
 */

public class AccessListHistoryActivity extends BaseTextSizeActivity {
    private int page = 1;
    /**
     * Chooses whether the next response replaces the list (true) or is appended to it (false).
     */
    private boolean isRefresh = true;
    /**
     * Last page from the server; it gives the next page number and the end-of-data check.
     */
    private DataPagesBean pageData;     //页面数据
    private XRecyclerView recyclerView;
    private PassCodeAdapter adapter;
    /**
     * Carries the user and community ids sent with each query.
     */
    private PropertyBean property = new PropertyBean();
    private TextView addButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_access_history_list;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initViews();
        initListeners();
    }

    private void initListeners() {

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Same rule as the main list: only ask for more while the pages loaded so far
                // (10 records each) hold fewer than total records.
                if (pageData.getCurrentPage() * 10 >= pageData.getTotal()) {
                    ToastUtils.showToast("没有更多数据了");
                } else {
                    // Example: current page 1 and total 14 give 10 < 14, so page 2 is requested
                    // and appended.
                    isRefresh = false;
                    loadData();
                }
                stopRefreshing();
            }

            @Override
            public void onRefresh() {
                isRefresh = true;
                loadData();
            }
        });

        adapter.setOnItemClickListener(new PassCodeAdapter.PassCodeClickListener() {
            @Override
            public void onItemClick(PassCodeBean dataBean) {
                // As in the pending list, only status 0 opens the detail screen, with type 0 and
                // request code 10.
                if(dataBean.getReleaseStatus() == 0 ){
                    startActivityForResult(new Intent(mContext, ViaRecordDetailActivity.class)
                            .putExtra("bean",dataBean)
                            .putExtra("type",0),10);
                }
            }
        });
    }

    private void initViews() {
        setCusTitleBar("放行条历史");
        setTitleRightImageSize(23,23);
        recyclerView = findViewById(R.id.recleView);
        addButton = findViewById(R.id.add_fxt);
        // The shared layout's add button is hidden; passes can't be created from the history list.
        addButton.setVisibility(View.GONE);
        RecyclerViewStyler.applyRefreshStyle(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // The ids are set before loadData, which reads them when building the request.
        property.setUserId(BaseApplication.getUid());
        property.setCommunityId(BaseApplication.getCommunityId());
        loadData();
        adapter = new PassCodeAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // Page 1 on refresh; on load-more, the page after pageData's, or 1 if nothing has loaded
        // yet.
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
        // Status "1" selects the history records.
        baseMap.put("releaseStatus", "1");

        baseMap.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // Show the no-network view only when the list is empty, so loaded items stay on
                // screen.
                if (null==adapter || adapter.getItemCount()==0) {
                    showNoNetViewVisiable(this);//有网络异常
                }

            }
            @Override
            public void onLoadDateClick() {
                // Retry with the current isRefresh value.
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
                        // Store the page first so the next load-more and end check use it.
                        pageData = dateJson;
                        List<PassCodeBean> tempList = pageData.getRecords();
                        if (isRefresh) {
                            adapter.setItems(tempList);
                        } else {
                            adapter.addAll(tempList);
                        }
                        // On the UI thread, switch between the base class's no-data view and the
                        // list, depending on whether any items remain.
                        runOnUiThread(() -> {
                            if (adapter.getItems().size() == 0) {
                                showNoDateViewVisiable();
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                showNoDateViewGone();
                                recyclerView.setVisibility(View.VISIBLE);
                            }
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
                // Stop the indicators so the list can be pulled again.
                stopRefreshing();
            }
        });

    }

    /**
     * Ends both indicators; called after each successful page and after each load-more attempt.
     */
    public void stopRefreshing() {
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

}
