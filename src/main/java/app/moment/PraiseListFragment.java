/*
 * Shows the praises on the signed-in user's moments in a pull-to-refresh list that pages backwards
 * in time, ten items per request. initViewAndData builds the views, loads the first page and has
 * the host activity reload its statistics, then wires the listeners. Pull-down reloads from the
 * start, and pull-up asks for items older than the adapter's oldestCreateAt. loadPraises sends
 * each request, and its callback replaces or appends the data, updates hasMore and oldestCreateAt,
 * and toggles the empty and no-network views. Only isRefreshing decides whether data is replaced,
 * so a start-point request made without it is appended.
 */
package app.moment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.bean.PraiseBean;
import com.bit.communityOwner.ui.dynamic.activity.CynamicDetialActivity;
import com.bit.communityOwner.ui.dynamic.activity.MyCynamicActivity;
import com.bit.communityOwner.widget.RefreshLoadingView;
import com.bit.communityOwner.widget.SinaRefreshView;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import app.community.moment.PraiseAdapter;

import app.community.moment2.CommunityMomentApi;

import refresh.RefreshListener;

import java.util.List;

/**
 * 赞 列表
 */

public class PraiseListFragment extends PageTrackingFragment {

    private CommunityMomentApi repository;
    private RecyclerView recyclerView;
    private PraiseAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Set by pull-down and by onActivityResult; a successful replace or any failure clears it.
     */
    private boolean isRefreshing;
    /**
     * Whether the last page came back full; it starts true so the first pull-up may load.
     */
    private boolean hasMore = true;

    /**
     * 初始化代理
     */
    private void initListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListener() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // After a short page the indicator is closed and load-more is switched off until
                // the next pull-down.
                if(hasMore) {
                    if (adapter.getItemCount() > 0) {
                        if(adapter.oldestCreateAt > 0) {
                            // Requests items older than the oldest creation time in the list; for
                            // example, rows at 500, 420 and 460 send startAt "420".
                            loadPraises(adapter.oldestCreateAt + "");
                        }
                    }else {
                        // With no rows there is no time to page from, so the indicator is only
                        // closed.
                        PraiseListFragment.this.refreshLayout.finishLoadmore();
                    }
                }else{
                    PraiseListFragment.this.refreshLayout.finishLoadmore();
                    PraiseListFragment.this.refreshLayout.setEnableLoadmore(false);
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                isRefreshing = true;
                // Turned back on because a short page may have switched load-more off.
                PraiseListFragment.this.refreshLayout.setEnableLoadmore(true);
                loadPraises("");
            }

        });

        // A row click opens the praised moment's detail screen with request code 10.
        adapter.setOnItemClickListener(new PraiseAdapter.OnPraiseClickListener() {
            @Override
            public void onPraiseClick(int i, PraiseBean bean) {
                Intent intent = new Intent(getActivity(),CynamicDetialActivity.class);
                intent.putExtra("momentId",bean.getMomentId());
                startActivityForResult(intent,10);
            }
        });
    }

    private void initViews() {
        refreshLayout = (TwinklingRefreshLayout) mView.findViewById(R.id.refresh_layout);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.iconfont_downgrey);
        refreshLayout.setHeaderView(headerView);
        RefreshLoadingView loadView = new RefreshLoadingView(getActivity());
        refreshLayout.setBottomView(loadView);
        // Load-more starts only when the user pulls up, which is the path onLoadMore handles.
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOverScrollBottomShow(false);

        recyclerView = (RecyclerView) mView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setFocusable(false);
        adapter = new PraiseAdapter();
        recyclerView.setAdapter(adapter);
        repository = new CommunityMomentApi(getActivity());

    }


    private void loadPraises(String startAt) {
        // The first argument joins the path with the community id, user id and startAt, so each
        // start point gives a distinct string; a size of 10 matches the full-page test below.
        BaseMap baseMap = new BaseMap("/v1/mom/praise/oneself/incremental-list" + BaseApplication.getCommunityId()+ BaseApplication.getUid() + startAt, 1000L, 2592000000L);
        baseMap.put("size", 10);
        baseMap.put("sort", "0");
        baseMap.put("startAt", startAt);
        baseMap.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The no-network view appears only while the list is empty, so rows already loaded
                // stay on screen.
                if(adapter.getItemCount()==0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                // A retry repeats the same request with the same start point.
                loadPraises(startAt);
            }
        });

        BaseNetUtils.getInstance().post("/v1/mom/praise/oneself/incremental-list", baseMap, new DateCallBack<List<PraiseBean>>() {
            @Override
            public void onSuccess(int agreement, List<PraiseBean> date) {
                super.onSuccess(agreement, date);
                // Only agreement 2 updates the list; other values change nothing here.
                if(agreement == 2){
                    showNoNetViewGone();
                    // A set flag replaces the list, a clear one appends. The flag is reset on
                    // success and on failure.
                    if (isRefreshing) {
                        isRefreshing = false;
                        adapter.setData(date);
                        refreshLayout.finishRefreshing();
                    } else {
                        adapter.addData(date);
                        refreshLayout.finishLoadmore();
                    }
                    // For example, a page of 10 keeps hasMore true, while a page of 4 sets it to
                    // false.
                    hasMore = (date.size() >= 10);
                    // Keep the oldest creation time as the start of the next page.
                    for(int i = 0;i<adapter.getItemCount();i++) {
                        if(i==0) {
                            adapter.oldestCreateAt = adapter.getItem(i).getCreateAt();
                        }
                        BitLogUtil.e("Time","i="+i + "   " + adapter.getItem(i).getCreateAt());
                        // Covers the whole list rather than only the new page, so the value is the
                        // minimum of all rows.
                        if(adapter.oldestCreateAt > adapter.getItem(i).getCreateAt()) {
                            adapter.oldestCreateAt = adapter.getItem(i).getCreateAt();
                        }
                    }
                    // The empty view follows the adapter's total item count.
                    if (adapter.getItemCount() > 0) {
                        showNoDateViewGone();
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        showNoDateViewVisiable();
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int agreement, ServiceException e) {
                super.onFailure(agreement, e);
                // Ends the indicator matching the request type and clears isRefreshing.
                if (isRefreshing) {
                    isRefreshing = false;
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });

    }


    @Override
    protected void initViewAndData() {
        // Must run first, because loadPraises and initListeners use the adapter, refreshLayout and
        // recyclerView created here.
        initViews();
        // isRefreshing is false here, so this first page is appended to the empty adapter. The
        // host must be a MyCynamicActivity, or the cast below throws ClassCastException.
        loadPraises("");
        ((MyCynamicActivity)getActivity()).loadStatistics();
        initListeners();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 102 from the detail screen triggers a replacing reload from the start plus a
        // statistics reload.
        if (resultCode == 102) {
            isRefreshing = true;
            loadPraises("");
            ((MyCynamicActivity)getActivity()).loadStatistics();
        }
    }

    /**
     * 如果需要，重新加载
     */
    public void reloadIfEmpty() {
        // Reloads only when nothing is listed and the network is available.
        if (adapter.getItemCount() == 0 && NetUtils.isNetworkAvailable(getActivity())) {
            loadPraises("");
            ((MyCynamicActivity)getActivity()).loadStatistics();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_praise;
    }
}
