/*
 * Shows one status tab of the user's repair records as a paged pull-to-refresh list with per-row
 * actions. The tab index from the "position" argument picks the faultStatus filter in loadData.
 * The refreshing flag decides whether a request restarts at page 1 and replaces the adapter's
 * rows, or fetches the next page and appends to them. pageData keeps the last page response so
 * load-more can work out the next page. Status changes, deletions and results from the evaluate
 * and details screens each set refreshing and reload from page 1.
 */
package app.fault;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.FaultDetailBean;
import com.bit.communityOwner.model.FaultManagementBean;
import com.bit.communityOwner.ui.main.activity.EvaluateActivity;
import com.bit.communityOwner.ui.main.activity.FaultDetailsActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import adapter.FaultRecordAdapter;
import app.common.ConfirmDialog;
import app.shop2.RecyclerViewStyler;
import app.shop2.ShopNetUtils;

/**
 * 在线报修列表Fragment
 */
public class FaultListFragment extends PageTrackingFragment {
    private XRecyclerView recyclerView;
    private LinearLayout emptyView;
    private ConfirmDialog dialog;

    private FaultRecordAdapter adapter;
    private ShopNetUtils loader;

    /**
     * Page sent in the request URL; loadData sets it to 1 on refresh, otherwise to the last loaded
     * page plus one.
     */
    private int pageNum = 1;
    /**
     * Tab index read from arguments; 0 sends no status filter, while 1, 2 and 3 send statuses "1",
     * "3" and "4".
     */
    private int category;
    /**
     * Starts true so the first load fetches page 1 and replaces the rows; only onLoadMore sets it
     * false.
     */
    private boolean refreshing = true;

    /**
     * Set only from a successful response with a body; onLoadMore and the load-more branch of
     * loadData read its current and total page.
     */
    private FaultManagementBean pageData;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotshop;
    }


    /**
     * 删除维修记录
     */
    private void deleteFault(FaultManagementBean.RecordsBean records) {
        String url = "/v1/property/fault/" + records.getId() + "/delete";
        BaseNetUtils.getInstance().get(url, null, new DateCallBack<FaultDetailBean>() {
            @Override
            public void onSuccess(int httpCode, FaultDetailBean o) {
                super.onSuccess(httpCode, o);
                // Only httpCode 2 is handled, so any other code shows no toast and triggers no
                // reload.
                if (httpCode == 2) {
                    if (o != null) {
                        refreshing = true;
                        // The reload keeps this tab's status filter.
                        loadData(true);
                        ToastUtils.showToast("删除成功");
                    } else {
                        ToastUtils.showToast("删除失败");
                    }
                }
            }

            @Override
            public void onFailure(int httpCode, ServiceException e) {
                super.onFailure(httpCode, e);
            }
        });
    }


    /**
     * Posts the record id with its new status; a successful reply with a body reloads page 1 with
     * a progress dialog.
     */
    private void updateFaultStatus(String faultId, int faultStatus) {
        showProgressDialog();
        BaseMap map = new BaseMap();
        map.put("id", faultId);
        map.put("faultStatus", faultStatus);
        BaseNetUtils.getInstance().post("/v1/property/fault/editFaultStatus", map, new DateCallBack<FaultDetailBean>() {
            @Override
            public void onSuccess(int httpCode, FaultDetailBean o) {
                super.onSuccess(httpCode, o);
                // The progress dialog is dismissed on every response and on failure.
                dismissDialog();
                if (httpCode == 2) {
                    if (o != null) {
                        refreshing = true;
                        loadData(true);
                    }
                }
            }

            @Override
            public void onFailure(int httpCode, ServiceException e) {
                super.onFailure(httpCode, e);
                dismissDialog();
            }
        });
    }

    private void setListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // At the last page no request is sent and the footer is simply stopped; for
                // example currentPage 3 of 3 stops, while 2 of 3 loads page 3.
                if (pageData.getCurrentPage() < pageData.getTotalPage()) {
                    refreshing = false;
                    loadData(false);
                } else {
                    stopRefreshing();
                }
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 without a progress dialog, so errors use the
                // quieter toast type.
                refreshing = true;
                loadData(false);
            }
        });

        // The checks in onAction run in order and each returns: status 1 is changed to 0; status 4
        // not yet evaluated opens the evaluate screen; status -1, 0, or 4 already evaluated with
        // faultItem other than 10 asks to delete. Any other row does nothing.
        adapter.setOnFaultActionListener(new FaultRecordAdapter.OnFaultActionListener() {
            @Override
            public void onAction(FaultManagementBean.RecordsBean records) {
                //状态为1时改为0
                if (records.getFaultStatus() == 1) {
                    updateFaultStatus(records.getId(), 0);
                    return;
                }
                //评价(0:未评价)
                if (records.getFaultStatus() == 4 && records.getEvaluate().equals("0")) {
                    Intent intent = new Intent(mContext, EvaluateActivity.class);
                    intent.putExtra("FaultID", records.getId());
                    startActivityForResult(intent, 1);
                    return;
                }
                //删除
                if (records.getFaultStatus() == -1 || records.getFaultStatus() == 0
                        || (records.getFaultStatus() == 4 && records.getFaultItem() != 10 && !records.getEvaluate().equals("0"))) {
                    // The confirm dialog is created on first use and reused for later deletes.
                    if (dialog == null) {
                        dialog = new ConfirmDialog();
                    }
                    // The lambda captures this row's records, so the confirmed delete targets the
                    // row that was tapped.
                    dialog.showConfirmDialog(getActivity(), "", "确定删除这条记录吗?", "取消", "确定", which -> confirmDelete(records, which));
                    return;
                }
            }

            @Override
            public void onItemClick(FaultManagementBean.RecordsBean records) {
                Intent intent = new Intent(mContext, FaultDetailsActivity.class);
                intent.putExtra("FaultID", records.getId());
                // The details screen is started with request code 10; onActivityResult reloads
                // when it returns resultCode 101, whatever the request code.
                startActivityForResult(intent, 10);
            }

            private void confirmDelete(FaultManagementBean.RecordsBean records, int which) {
                // Only which == 1 leads to a delete; any other button value closes without action.
                if (which == 1) {
                    deleteFault(records);
                }
            }
        });
    }

    private void initViews() {
        // Bundle.getInt gives 0 when "position" is absent, which falls back to the unfiltered tab.
        category = getArguments().getInt("position");
        loader = new ShopNetUtils(getActivity());
        emptyView = mView.findViewById(R.id.ll_no_data);
        recyclerView = mView.findViewById(R.id.recleView);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        RecyclerViewStyler.applyRefreshStyle(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FaultRecordAdapter(getActivity(),category);
        recyclerView.setAdapter(adapter);
        // refreshing is still true from its initializer, so this first load fetches page 1 with a
        // progress dialog.
        loadData(true);
    }

    @Override
    protected void initViewAndData() {
        // initViews must run first, since setListeners registers on the recycler view and adapter
        // it creates.
        initViews();
        setListeners();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning 101 triggers a reload; since RESULT_OK is -1, this and the next
        // check never both fire, so at most one reload runs.
        if (resultCode == 101) {
            BitLogUtil.e("onActivityResult", " resultCode=" + resultCode);
            refreshing = true;
            loadData(true);
        }
        // The evaluate screen was started with request code 1, so a successful evaluation
        // refreshes the list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refreshing = true;
            loadData(true);
        }
    }

    /**
     * 加载数据
     *
     * @param isProgress 是否显示进度
     */
    public void loadData(boolean isProgress) {
        // Example: with refreshing false and pageData at page 2, this requests page 3.
        if (refreshing) {
            pageNum = 1;
        } else {
            pageNum = pageData.getCurrentPage() + 1;
        }

        String faultStatus = "";
        // A category outside 0 to 3 leaves faultStatus at its initial value.
        switch (category) {
            case 0:
                faultStatus = null;
                break;
            case 1:
                faultStatus = "1";
                break;
            case 2:
                faultStatus = "3";
                break;
            case 3:
                faultStatus = "4";
                break;
        }
        BaseMap map = new BaseMap();
        map.put("communityid", BaseApplication.getCommunityId());
        map.put("userid", BaseApplication.getUid());
        map.put("faulttype", null);
        map.put("faultitem", null);
        map.put("faultStatus", faultStatus);
        // Only the status "4" tab asks for records with evaluate "0"; the other tabs send a null
        // evaluate.
        if ("4".equals(faultStatus)){
            map.put("evaluate", "0");
        }else {
            map.put("evaluate", null);
        }
        map.setShowProgress(isProgress);
        // Loads that show progress use toast type 1, and silent refreshes and load-more use type
        // 2.
        map.setShowToastType(isProgress ? 1 : 2);
        map.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The no-network view is shown only when the list is empty, so rows already loaded
                // stay visible.
                if (adapter.getItemCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                // Retry repeats the call with the same isProgress; pageNum is recomputed from the
                // current refreshing flag.
                loadData(isProgress);
            }
        });
        // Page and page size 10 travel in the query string, and the filters travel in the map.
        String url = "/v1/property/user-faults?page=" + pageNum + "&size=10";
        BaseNetUtils.getInstance().get(url, map, new DateCallBack<FaultManagementBean>() {
            @Override
            public void onSuccess(int httpCode, FaultManagementBean o) {
                super.onSuccess(httpCode, o);
                if (httpCode == 2) {
                    showNoNetViewGone();
                    if (o != null) {
                        pageData = o;
                    } else {
                        // A success without a body keeps the previous pageData and only stops the
                        // loading indicators.
                        stopRefreshing();
                        return;
                    }
                    if (refreshing) {
                        // An empty first page shows the empty view and returns early, skipping the
                        // visibility update below.
                        if (o.getRecords() == null || o.getRecords().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            stopRefreshing();
                            return;
                        } else {
                            adapter.setRecords(o.getRecords());
                        }
                    } else {
                        adapter.addRecords(o.getRecords());
                    }
                    if (getActivity() != null) {
                        // The visibility update runs on the UI thread and is skipped if the
                        // fragment is no longer attached to an activity.
                        getActivity().runOnUiThread(() -> updateEmptyView());
                    }
                }
                // Reached after rows are applied and also when httpCode is not 2, so the
                // indicators always stop.
                stopRefreshing();
            }

            @Override
            public void onFailure(int httpCode, ServiceException e) {
                super.onFailure(httpCode, e);
                stopRefreshing();
            }

            private void updateEmptyView() {
                // Visibility depends on the adapter's total rows, not on the size of the page just
                // loaded.
                if (adapter.getRecords().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void stopRefreshing() {
        // Both are called because one method ends either a pull refresh or a load-more.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

}
