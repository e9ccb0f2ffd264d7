/*
 * Shows the signed-in user's own comments in a pull-to-refresh list that pages backwards in time,
 * ten items per request. initViewAndData builds the views, loads the first page and has the host
 * activity reload its statistics, then wires the listeners. Pull-down reloads from the start, and
 * pull-up asks for items older than the adapter's oldestCreateAt. Every response goes through
 * loadComments, which replaces or appends the adapter data, updates hasMore and oldestCreateAt,
 * and switches between the list, empty and no-network views. isRefreshing and hasMore are shared
 * between the listeners and that callback, and a detail screen returning result code 102 reloads
 * everything.
 */
package app.moment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.bean.CommentBean;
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

import app.community.moment.CommentAdapter2;
import refresh.RefreshListener;

import java.util.List;

/**
 * 评论 列表
 */

public class CommentListFragment extends PageTrackingFragment {

    private RecyclerView recyclerView;
    private CommentAdapter2 adapter;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * True while the request in flight should replace the list rather than append to it. Pull-down
     * and onActivityResult set it, and a successful replace or the start of a load-more clears it.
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
                // Once a short page has set hasMore to false, the bottom indicator is closed and
                // load-more stays off until a pull-down turns it back on.
                if(hasMore) {
                    if (adapter.getItemCount() > 0) {
                        if(adapter.oldestCreateAt > 0) {
                            // Cleared so that the response is appended instead of replacing the
                            // list.
                            isRefreshing = false;
                            // Pages from the oldest creation time seen so far; for example, rows
                            // created at 300, 200 and 250 give a request with startAt "200".
                            loadComments(adapter.oldestCreateAt + "");
                        }
                    }else {
                        // An empty list has no oldest time to page from, so the indicator is
                        // simply closed.
                        CommentListFragment.this.refreshLayout.finishLoadmore();
                    }
                }else{
                    CommentListFragment.this.refreshLayout.finishLoadmore();
                    CommentListFragment.this.refreshLayout.setEnableLoadmore(false);
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                isRefreshing = true;
                // Turned back on because an earlier short page may have switched load-more off.
                CommentListFragment.this.refreshLayout.setEnableLoadmore(true);
                loadComments("");
            }

        });

        // A row click opens the moment that the comment belongs to.
        adapter.setOnItemClickListener((i,bean)->openDetail(i, bean));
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

        ll_nodate = (LinearLayout) mView.findViewById(R.id.ll_no_data);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setFocusable(false);
        adapter = new CommentAdapter2();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts the detail screen with request code 10; onActivityResult checks only the result code
     * it returns.
     */
    private void openDetail(int i,CommentBean bean) {
        Intent intent = new Intent(getActivity(),CynamicDetialActivity.class);
        intent.putExtra("momentId",bean.getMomentId());
        startActivityForResult(intent,10);
    }

    private void loadComments(String startAt) {
        // The first argument joins the path with the community id, user id and startAt, so each
        // start point yields its own string. A size of 10 matches the full-page test in onSuccess.
        BaseMap baseMap = new BaseMap("/v1/mom/comment/oneself/incremental-list" + BaseApplication.getCommunityId() + BaseApplication.getUid() + startAt, 1000L, 2592000000L);
        baseMap.put("size", 10);
        baseMap.put("sort", "0");
        baseMap.put("startAt", startAt);
        baseMap.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The no-network view appears only while nothing is listed, so a failed load-more
                // keeps the existing rows on screen.
                if(adapter.getItemCount()==0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                // A retry repeats the same request with the same start point.
                loadComments(startAt);
            }
        });
        BaseNetUtils.getInstance().post("/v1/mom/comment/oneself/incremental-list", baseMap, new DateCallBack<List<CommentBean>>() {
            @Override
            public void onSuccess(int agreement, List<CommentBean> date) {
                super.onSuccess(agreement, date);
                // Only agreement 2 is handled here; any other value leaves the list and the
                // indicators as they are.
                if(agreement == 2){
                    showNoNetViewGone();
                    // Chooses between replacing and appending. A refresh or a page from the start
                    // replaces, so first pages that overlap (the tab's own load and its reload)
                    // list each comment once. The flag is cleared here and when a load-more starts.
                    if (isRefreshing || startAt.isEmpty()) {
                        isRefreshing = false;
                        adapter.setData(date);
                        refreshLayout.finishRefreshing();
                    } else {
                        adapter.addData(date);
                        refreshLayout.finishLoadmore();
                    }
                    // A full page of 10 means more may follow; a page of 7 sets hasMore to false,
                    // so the next pull-up switches load-more off.
                    hasMore = (date.size() >= 10);
                    // Keep the oldest creation time as the start of the next page.
                    for(int i = 0;i<adapter.getItemCount();i++) {
                        if(i==0) {
                            adapter.oldestCreateAt = adapter.getItem(i).getCreateAt();
                        }
                        BitLogUtil.e("Time","i="+i + "   " + adapter.getItem(i).getCreateAt());
                        // Scans every row rather than only the new page, so the result is the
                        // minimum over the whole list.
                        if(adapter.oldestCreateAt > adapter.getItem(i).getCreateAt()) {
                            adapter.oldestCreateAt = adapter.getItem(i).getCreateAt();
                        }
                    }
                    // Chooses the empty view or the list from the adapter's total, not from this
                    // page's size.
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
                // Closes whichever indicator matches the kind of request that failed.
                if (isRefreshing) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    protected void initViewAndData() {
        // Must run first, because loadComments and initListeners use the adapter, refreshLayout
        // and recyclerView created here. The host must be a MyCynamicActivity, or the cast below
        // throws ClassCastException.
        initViews();
        loadComments("");
        ((MyCynamicActivity)getActivity()).loadStatistics();
        initListeners();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 102 from the detail screen triggers a replacing reload from the start and a
        // statistics reload.
        if (resultCode == 102) {
            isRefreshing = true;
            loadComments("");
            ((MyCynamicActivity)getActivity()).loadStatistics();
        }
    }

    /**
     * 如果需要，重新加载
     */
    public void reloadIfEmpty() {
        // Reloads only when the list is empty and the network is available, so a filled list is
        // left untouched.
        if (adapter.getItemCount() == 0 && NetUtils.isNetworkAvailable(getActivity())) {
            loadComments("");
            ((MyCynamicActivity)getActivity()).loadStatistics();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_comment;
    }
}
