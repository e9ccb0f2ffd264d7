/*
 * Pages through the owner's complaints with pull-to-refresh and load-more, ten per page, filtered
 * to status values 1, 2 and 3. isRefresh chooses between restarting at page 1 and advancing past
 * the last response's currentPage. historyBeans holds that last response and decides when
 * load-more stops. Tapping a row opens the detail screen, and a 101 result from it triggers a full
 * refresh. An empty refresh shows the no-data view, and a no-network first load shows the
 * no-network view.
 */
package com.bit.communityOwner.ui.personal.complain.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.TouSuHistoryBeans;
import com.bit.communityOwner.widget.RefreshLoadingView;
import com.bit.communityOwner.widget.SinaRefreshView;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.nonet.ClickProxy;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import adapter.HistoryAdapter;

/**
 * 投诉记录
 */

public class TousuHistoryActivity extends BaseTextSizeActivity {

    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HistoryAdapter adapter;

    /**
     * Last successful page response; its currentPage and totalPage drive the next page number and
     * the end-of-list check.
     */
    private TouSuHistoryBeans historyBeans;
    private int pageNumber = 1;
    /**
     * When true, the next loadData starts at page 1 and replaces the list; when false, it fetches
     * the following page and appends. It starts true, so the first load is a refresh.
     */
    private boolean isRefresh = true;

    private ArrayList<String> status;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tousu_history;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
        bindListener();
        loadData();
    }

    private void bindListener() {
        adapter.setOnItemClickListener((mAdapter, view, position) -> {
            Intent intent = new Intent(TousuHistoryActivity.this, TouSuDetailActivity.class);
            intent.putExtra("id", adapter.getItemOrNull(position).getId());
            // Request code 100 is never checked; onActivityResult reacts only to result 101, which
            // the detail screen sets after an evaluation.
            startActivityForResult(intent, 100);
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                isRefresh = false;
                if (historyBeans != null) {
                    // Once the last loaded page equals the total, load-more is closed and disabled
                    // instead of requesting page totalPage+1; a refresh enables it again.
                    if (historyBeans.getCurrentPage() == historyBeans.getTotalPage()) {
                        TousuHistoryActivity.this.refreshLayout.finishLoadmore();
                        TousuHistoryActivity.this.refreshLayout.setEnableLoadmore(false);
                    } else {
                        loadData();
                    }
                } else {
                    // With no response yet there is nothing to page from, so load-more is just
                    // stopped.
                    TousuHistoryActivity.this.refreshLayout.finishLoadmore();
                    TousuHistoryActivity.this.refreshLayout.setEnableLoadmore(false);
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                isRefresh = true;
                TousuHistoryActivity.this.refreshLayout.setEnableLoadmore(true);
                loadData();
            }
        });
    }

    private void loadData() {
        // Example: a last response at currentPage 2 with isRefresh false gives page 3, while
        // isRefresh true gives page 1 whatever was loaded before.
        if (historyBeans != null) {
            pageNumber = historyBeans.getCurrentPage();
        }
        if (isRefresh) {
            pageNumber = 1;
        } else {
            pageNumber++;
        }

        BaseMap baseMap = new BaseMap();
        baseMap.put("page", pageNumber);
        baseMap.put("size", 10);
        baseMap.put("status", status);
        // With no network, the placeholder appears only while the list is empty, so rows already
        // loaded stay visible. Its retry calls loadData with the current isRefresh flag.
        baseMap.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                //初次没网,列表为空,请求网络数据失败
                if (adapter.getItemCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                loadData();
            }
        });

        // page and size go both into the query string and into the body map.
        BaseNetUtils.getInstance().post("/v1/property/complain/page?page=" + pageNumber + "&size=10", baseMap, new DateCallBack<TouSuHistoryBeans>() {
            @Override
            public void onSuccess(final int type, final TouSuHistoryBeans beans) {
                super.onSuccess(type, beans);
                if (type == 2) {
                    showNoNetViewGone();
                    historyBeans = beans;

                    if (isRefresh) {
                        //刷新,判断是否有数据
                        if (historyBeans.getRecords() == null || historyBeans.getRecords().size() == 0) {
                            showNoDateViewVisiable();
                            recyclerView.setVisibility(View.GONE);
                            refreshLayout.finishRefreshing();
                            return;
                        }
                        adapter.setList(beans.getRecords());
                        refreshLayout.finishRefreshing();
                    } else {
                        adapter.addData(beans.getRecords());
                        refreshLayout.finishLoadmore();
                    }

                    // Decides visibility from the adapter's total, which covers both appended
                    // pages and non-empty refreshes.
                    runOnUiThread(() -> {
                        //显示暂无数据还是显示有数据的列表
                        if (adapter.getItemCount() == 0) {
                            showNoDateViewVisiable();
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            showNoDateViewGone();
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int type, ServiceException e) {
                super.onFailure(type, e);
                // Both finish calls run because the callback does not know whether a refresh or a
                // load-more started the request.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
            }
        });
    }

    private void initView() {
        setCusTitleBar("投诉记录");
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.mipmap.iconfont_downgrey);
        refreshLayout.setHeaderView(headerView);

        RefreshLoadingView bottomView = new RefreshLoadingView(this);
        refreshLayout.setBottomView(bottomView);
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOverScrollBottomShow(false);

        adapter = new HistoryAdapter();
        recyclerView.setAdapter(adapter);

        // Statuses 1, 2 and 3 are the pending, awaiting-evaluation and evaluated values that the
        // detail screen labels.
        status = new ArrayList<>();
        status.add("1");
        status.add("2");
        status.add("3");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101) {
            // Resets to a first-page refresh and re-enables load-more, which may have been
            // disabled at the last page.
            isRefresh = true;
            refreshLayout.setEnableLoadmore(true);
            loadData();
        }
    }
}
