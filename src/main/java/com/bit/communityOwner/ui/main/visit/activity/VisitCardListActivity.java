/*
 * Lists visit-card history pages from the server in a pull-to-refresh XRecyclerView.
 * Pull-to-refresh and load-more each set isRefreshing and call loadData, which picks the page,
 * posts the request and then replaces or appends the adapter's items depending on that flag.
 * pagesBean keeps the last successful page response, and load-more uses it for both the next page
 * number and the end-of-list check. Tapping a row opens VisitDetailActivity with that card and
 * type 0.
 */
package com.bit.communityOwner.ui.main.visit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.VisitCreateModel;
import com.bit.communityOwner.model.bean.PropertyBean;
import com.bit.communityOwner.model.bean.request.DataPagesBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import app.shop2.RecyclerViewStyler;
import app.visit.VisitViaAdapter;

/**
 *description： 拜访卡历史记录
 */

public class VisitCardListActivity extends BaseTextSizeActivity {
    private TextView addText;
    private XRecyclerView recyclerView;
    private VisitViaAdapter adapter;
    /**
     * Last successful page response; it stays null until the first code-2 reply, and while it is
     * null load-more falls back to a full refresh.
     */
    private DataPagesBean pagesBean;
    private int currentPage = 1;
    /**
     * Starts true so the first load from initViews replaces the list rather than appending to it.
     */
    private boolean isRefreshing = true;
    private PropertyBean property = new PropertyBean();

    /**
     * Refresh always starts at page 1. Load-more requests the page after the one reported by the
     * last response, or page 1 if no response has arrived yet.
     */
    private void loadData() {
        if (isRefreshing) {
            currentPage = 1;
        } else {
            if (pagesBean != null) {
                currentPage = pagesBean.getCurrentPage() + 1;
            } else {
                currentPage = 1;
            }
        }
        // The page size of 10 here must stay equal to the 10 used in onLoadMore's end check, or
        // paging would skip or repeat records.
        String url = "/v1/visit/approvor/card/list?page=" + currentPage + "&size=10";
        BaseMap baseMap = new BaseMap();
        baseMap.put("req", "req");
        // Offline handling: the no-network view is shown only while the list is still empty, and
        // its retry click calls loadData again with the current isRefreshing value.
        baseMap.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                if (adapter == null || adapter.getItemCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                loadData();
            }
        });
        BaseNetUtils.getInstance().post(url, baseMap, new DateCallBack<DataPagesBean<VisitCreateModel>>() {

            @Override
            public void onSuccess(int code, DataPagesBean<VisitCreateModel> ret) {
                super.onSuccess(code, ret);
                showNoNetViewGone();
                // Only code 2 updates the list; code 5 is passed to getCode(), and any other code
                // leaves the list and the refresh indicators as they are.
                switch (code) {
                    case 2:
                        pagesBean = ret;
                        List<VisitCreateModel> records = pagesBean.getRecords();
                        if (isRefreshing) {
                            adapter.setItems(records);
                        } else {
                            adapter.addItems(records);
                        }
                        // The empty state is judged from the adapter's whole item list after the
                        // replace or append, so an empty later page does not hide rows already
                        // loaded.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter.getItems().size() == 0) {
                                    showNoDateViewVisiable();
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    showNoDateViewGone();
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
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
            public void onFailure(int errno, ServiceException e) {
                super.onFailure(errno, e);
                // A failure only stops the spinners; pagesBean and the list keep their values, so
                // the next load-more asks for the same page again.
                stopRefreshing();
            }
        });
    }

    private void bindListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // load more
            @Override
            public void onLoadMore() {
                // Loading continues while the pages loaded so far (10 records each) hold fewer
                // than getTotal() records; past that, only a toast is shown.
                if (pagesBean == null) {
                    isRefreshing = true;
                    loadData();
                } else if (pagesBean.getCurrentPage() * 10 < pagesBean.getTotal()) {
                    // For example, after page 2 with a total of 25, 2*10 = 20 < 25, so page 3 is
                    // requested; after page 3, 30 < 25 is false and the toast appears instead.
                    isRefreshing = false;
                    loadData();
                } else {
                    ToastUtils.showToast("没有更多数据了");
                }
                // Ends the load-more animation at once in every branch; loadData's callback calls
                // stopRefreshing again when its reply arrives.
                stopRefreshing();
            }

            // pull to refresh
            @Override
            public void onRefresh() {
                isRefreshing = true;
                loadData();
            }
        });
        adapter.setOnItemClickListener(new VisitViaAdapter.OnViaItemClickListener() {
            @Override
            public void onItemSelected(VisitCreateModel _visitCard) {
                Intent intent = new Intent(VisitCardListActivity.this, VisitDetailActivity.class);
                // Type 0 gives VisitDetailActivity its "详情" title; no "url" extra is sent, so that
                // screen fetches the QR URL itself.
                intent.putExtra("bean", _visitCard);
                intent.putExtra("type", 0);
                VisitCardListActivity.this.startActivity(intent);
            }
        });
    }

    private void initViews() {
        setCusTitleBar("历史记录");
        setTitleRightImageSize(23, 23);
        recyclerView = (XRecyclerView) findViewById(R.id.recleView);
        addText = (TextView) findViewById(R.id.add_fxt);
        addText.setVisibility(View.GONE);

        RecyclerViewStyler.applyRefreshStyle(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        property.setUserId(BaseApplication.getUid());
        property.setCommunityId(BaseApplication.getCommunityId());
        loadData();
        adapter = new VisitViaAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_access_history_list;
    }

    /**
     * Ends both the load-more and the pull-refresh animations, because either one may have started
     * the request.
     */
    public void stopRefreshing() {
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initViews();
        bindListeners();
    }
}
