/*
 * Shows the user's visitor passes for the current community in a pull-to-refresh list with 10
 * records per page, and opens either a pass's detail screen or the screen for adding one. Every
 * load goes through loadPasses, where the shared isRefresh flag chooses between resetting to page
 * 1 and replacing the rows, or advancing the page and appending. Reloads come from pull-down, from
 * every resume with network, and from a result of 101 from either launched screen. Load-more asks
 * for a page only while records remain, judged from the last successful response. An empty result
 * shows the no-data view, and a missing network hides the list behind the no-net view.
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
import com.bit.communityOwner.model.bean.CardListBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.TimeUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import adapter.BaseListAdapter;
import holder.BaseViewHolder;
import recycler.LoadMoreAdapter;

public class TemporaryPassListActivity extends BaseTextSizeActivity {

    private BaseListAdapter adapter;
    private LRecyclerView recyclerView;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Last successful page response, read by onLoadMore for the current page and total; it is null
     * until the first load succeeds.
     */
    private CardListBean cardList;
    /**
     * page is the last requested page number. isRefresh must be set by the caller before
     * loadPasses, and it is read again when the response arrives.
     */
    private int page = 1;
    private boolean isRefresh = true;
    private LinearLayout noDataView;
    private LinearLayout noNetView;

    private void loadPasses(boolean showProgress) {
        BaseMap params = new BaseMap();
        params.put("communityId", BaseApplication.getCommunityId());
        params.put("userId", BaseApplication.getUid());
        params.put("keyType", 8);
        params.setShowProgress(showProgress);
        // Loads with a progress dialog use toast type 1, and silent loads use type 2.
        params.setShowToastType(showProgress ? 1 : 2);

        // Example: after page 1, a load-more sets page to 2 and requests page=2&size=10, while a
        // refresh sets it back to 1.
        if (isRefresh) page = 1;
        else page++;
        final int requestedPage = page;
        params.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The no-network view replaces only an empty list; when rows are already shown
                // they stay in place.
                if (adapter == null || adapter.getItemCount() == 0) showNoNetViewVisiable(this);
            }

            @Override
            public void onLoadDateClick() {
                // Retry calls loadPasses with the same showProgress, so the page is worked out
                // again from isRefresh.
                loadPasses(showProgress);
            }
        });


        BaseNetUtils.getInstance().post("/v1/user/card/get/list?page=" + page + "&size=10", params, new DateCallBack<CardListBean>() {
            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
                // A failed load-more returns to the last loaded page so it can be requested again,
                // once even when a connection error reports failure twice.
                if (!isRefresh && page == requestedPage) page--;
                recyclerView.refreshComplete(10);
            }

            @Override
            public void onSuccess(int code, CardListBean data) {
                super.onSuccess(code, data);
                showNoNetViewGone();
                switch (code) {
                    case 2:
                        // refreshComplete(10) ends the refresh or load-more spinner and reports
                        // the page size of 10.
                        recyclerView.refreshComplete(10);
                        cardList = data;
                        if (isRefresh) {
                            // A refresh replaces the adapter rows, and a load-more appends the new
                            // page.
                            adapter.setData(data.getRecords());
                        } else {
                            adapter.addData(data.getRecords());
                        }
                        // The check uses the total row count after merging, so an empty extra page
                        // keeps the list visible.
                        if (adapter.getItemCount() > 0) {
                            noDataView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        break;
                    case 5:
                        getCode();
                        break;
                }
            }
        });
    }

    private void setupList() {
        // Each row shows the first room name and the validity window. States 1 and 2 share the
        // icon_bg_ok background with different state icons, and any other state gets icon_bg_no.
        adapter = new BaseListAdapter<CardListBean.RecordsBean>(this, R.layout.item_via) {
            @Override
            public void convert(BaseViewHolder holder, int position, final CardListBean.RecordsBean item) {
                holder.setText(R.id.tv_via_name, item.getRoomName().get(0));
                holder.setText(R.id.tv_via_time, "有效期" + TimeUtils.stampToMonthDayWithHm(Long.valueOf(item.getStartDate())) + "至" + TimeUtils.stampToMonthDayWithHm(Long.valueOf(item.getEndDate())));
                if (item.getValidState() == 1) {
                    holder.setBackgroundRes(R.id.iv_state, R.mipmap.icon_can_use);
                    holder.setBackgroundRes(R.id.ll_item,R.mipmap.icon_bg_ok);
                } else if (item.getValidState() == 2) {
                    holder.setBackgroundRes(R.id.iv_state, R.mipmap.ic_sqz);
                    holder.setBackgroundRes(R.id.ll_item,R.mipmap.icon_bg_ok);
                } else {
                    holder.setBackgroundRes(R.id.iv_state, R.mipmap.ic_yqm);
                    holder.setBackgroundRes(R.id.ll_item,R.mipmap.icon_bg_no);
                }
                holder.setText(R.id.tv_status, "访客通行");
                holder.setOnClickListener(R.id.ll_item, (view) -> openDetail(item, view));
            }

            private void openDetail(CardListBean.RecordsBean bean, View view) {
                // Only states 1 and 2 open the detail screen, with request code 10; taps on other
                // rows do nothing.
                if (bean.getValidState() == 1 || bean.getValidState() == 2) {
                    startActivityForResult(new Intent(TemporaryPassListActivity.this, TemporaryPassDetailActivity.class).putExtra("bean", bean), 10);
                }
            }
        };

        // LoadMoreAdapter wraps the list adapter, so it must be created after adapter.
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(TemporaryPassListActivity.this));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnRefreshListener(() -> onRefresh());
        recyclerView.setOnLoadMoreListener(() -> onLoadMore());
    }

    private void onRefresh() {
        isRefresh = true;
        loadPasses(true);
    }

    private void onLoadMore() {
        // Before any successful load there is nothing to page from, so the spinner is just
        // stopped.
        if (cardList == null) {
            recyclerView.refreshComplete(10);
            return;
        }
        // getTotal is the record count, and each page holds 10 records.
        if (cardList.getCurrentPage() * 10 < cardList.getTotal()) {
            isRefresh = false;
            loadPasses(true);
        } else {
            recyclerView.setNoMore(true);//设置显示已经加载全部数据，不显示上拉加载更多
        }
    }

    private void onAddClick(View v) {
        startActivityForResult(new Intent(this, TemporaryPassActivity.class), 10);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_temporary_pass_list;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        setCusTitleBar("访客通行");
        setTitleRightImageSize(22, 22);
        noDataView = (LinearLayout) findViewById(R.id.ll_no_data);
        recyclerView = (LRecyclerView) findViewById(R.id.lv_history);
        noNetView = (LinearLayout) findViewById(R.id.ll_nonet);
        findViewById(R.id.tv_add_fktx).setOnClickListener((v) -> onAddClick(v));
        setupList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TemporaryPassDetailActivity returns 101 when a pass is created or found in state 2; page
        // 1 is then reloaded without a progress dialog.
        if (resultCode == 101) {
            isRefresh = true;
            loadPasses(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume with network reloads page 1 silently; without network the list is hidden
        // and the no-net view is shown.
        if(NetUtils.isNetworkAvailable(this)){
            noNetView.setVisibility(View.GONE);
            isRefresh = true;
            loadPasses(false);
        }else{
            noNetView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }
}
