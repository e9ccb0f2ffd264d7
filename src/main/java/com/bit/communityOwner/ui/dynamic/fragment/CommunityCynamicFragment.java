/*
 * Shows one category of community moments in a pull-to-refresh list and pages backwards by
 * creation time. The first load, pull-to-refresh and reloadData all fetch with an empty startAt;
 * load-more passes the oldest createAt the adapter holds. The shared flags refreshing and hasMore
 * decide whether a response replaces or extends the list, and whether another page is asked for.
 * Praise taps go to CommunityMomentApi, and the row changes only after the server answers.
 */
package com.bit.communityOwner.ui.dynamic.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.bean.CommutityCynamicBean;
import com.bit.communityOwner.ui.dynamic.activity.CynamicDetialActivity;
import refresh.RefreshListener;
import com.bit.communityOwner.widget.RefreshLoadingView;
import com.bit.communityOwner.widget.SinaRefreshView;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.nonet.ClickProxy;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

import app.community.moment.MomentListAdapter;
import app.community.moment2.CommunityMomentApi;

/**
 * 社区动态列表：一个分类（参数 position 0..2，即动态类型 1..3）的动态，按时间倒序分页加载。
 */
public class CommunityCynamicFragment extends PageTrackingFragment {

    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private MomentListAdapter adapter;
    private CommunityMomentApi momentApi;
    private int position;
    /**
     * Set by a pull or by reloadData so the next success replaces the list; cleared again on
     * success or failure.
     */
    private boolean refreshing;
    private boolean hasMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_community_cynamic;
    }

    @Override
    protected void initViewAndData() {
        // Without arguments the fragment shows position 0, that is, type 1.
        position = getArguments() == null ? 0 : getArguments().getInt("position", 0);
        momentApi = new CommunityMomentApi(getActivity());
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.iconfont_downgrey);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new RefreshLoadingView(getActivity()));
        // Loading more waits for the user's pull at the bottom instead of starting when the end is
        // reached.
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOverScrollBottomShow(false);
        recyclerView = mView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MomentListAdapter(1);
        recyclerView.setAdapter(adapter);
        setListeners();
        loadMoments("");
    }

    /**
     * 重新加载第一页（发布、删除或详情里有改动后由 CommunityCynamicActivity 调用）。
     */
    public void reloadData() {
        // The page's view may not be made yet; it loads the first page when it is.
        if (adapter == null) return;
        refreshing = true;
        // A refresh re-enables load-more, since an earlier short page may have switched it off.
        refreshLayout.setEnableLoadmore(true);
        loadMoments("");
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                refreshing = true;
                refreshLayout.setEnableLoadmore(true);
                loadMoments("");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                // Asks for the next page only if the last page was full and the list has a known
                // oldest time. Otherwise it just closes the footer, and once no pages are left it
                // switches load-more off until the next refresh.
                if (hasMore && adapter.getItemCount() > 0 && adapter.lastUpdateTime > 0) {
                    loadMoments(adapter.lastUpdateTime + "");
                } else {
                    refreshLayout.finishLoadmore();
                    if (!hasMore) refreshLayout.setEnableLoadmore(false);
                }
            }
        });
        adapter.setActionListener(new MomentListAdapter.MomentActionListener() {
            @Override
            public void onLoveClicked(int itemPosition, CommutityCynamicBean item) {
                onPraiseClicked(itemPosition, item);
            }

            @Override
            public void onItemClicked(CommutityCynamicBean item) {
                Intent intent = new Intent(getActivity(), CynamicDetialActivity.class);
                intent.putExtra("momentId", item.getId());
                // The detail answers 102 with this tab's index, which the tabs' host (CommunityCynamicActivity,
                // or DynamicFragment in the main screen) reloads.
                intent.putExtra("position", position);
                if (getParentFragment() != null) {
                    getParentFragment().startActivityForResult(intent, 10);
                } else {
                    getActivity().startActivityForResult(intent, 10);
                }
            }
        });
    }

    /**
     * The flag and count change locally only when the call answers 1; any other code leaves the
     * row as it was.
     */
    private void onPraiseClicked(int itemPosition, CommutityCynamicBean item) {
        if (item.getIsPraised()) {
            momentApi.cancelPraise(item.getId(), code -> {
                if (code == 1) {
                    item.setIsPraised(false);
                    item.setPraiseNum(item.getPraiseNum() - 1);
                    adapter.notifyItemChanged(itemPosition);
                }
            });
        } else {
            momentApi.addPraise(item.getId(), code -> {
                if (code == 1) {
                    item.setIsPraised(true);
                    item.setPraiseNum(item.getPraiseNum() + 1);
                    adapter.notifyItemChanged(itemPosition);
                }
            });
        }
    }

    private void loadMoments(final String startAt) {
        BaseMap baseMap = new BaseMap();
        baseMap.setShowProgress(false);
        // Position 0..2 maps to type 1..3; size 10 matches the full-page test in onSuccess.
        baseMap.put("type", "" + (position + 1));
        baseMap.put("size", "10");
        baseMap.put("sort", "0");
        baseMap.put("startAt", startAt);
        baseMap.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The no-network view covers only an empty list, so rows already shown stay
                // visible. Retry repeats the same request with the same startAt.
                if (adapter.getItemCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                loadMoments(startAt);
            }
        });
        BaseNetUtils.getInstance().post("/v1/mom/moment/incremental-list", baseMap, new DateCallBack<List<CommutityCynamicBean>>() {
            @Override
            public void onSuccess(int what, List<CommutityCynamicBean> data) {
                super.onSuccess(what, data);
                // Only state 2 is handled here; other states are left to the base callback.
                if (what != 2) return;
                showNoNetViewGone();
                // An empty startAt is a first-page load, so it replaces the list even when
                // refreshing was not set, as on the initial load.
                if (refreshing || startAt.isEmpty()) {
                    refreshing = false;
                    adapter.replaceData(data);
                    refreshLayout.finishRefreshing();
                } else {
                    adapter.appendData(data);
                    refreshLayout.finishLoadmore();
                }
                // A page shorter than 10 means none are left. For example, 7 moments set hasMore
                // to false, and the next load-more pull disables loading.
                hasMore = data != null && data.size() >= 10;
                // The next page starts below the oldest moment shown.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    long createAt = adapter.getItemAt(i).getCreateAt();
                    // Keeps the smallest createAt, seeded from row 0. For createAt 300, 200 and
                    // 250, the value is 300, then 200, and 250 is skipped, so the next startAt is
                    // "200".
                    if (i == 0 || createAt < adapter.lastUpdateTime) {
                        adapter.lastUpdateTime = createAt;
                    }
                }
                // The empty-state view and the list swap visibility depending on whether any rows
                // remain.
                if (adapter.getItemCount() > 0) {
                    showNoDateViewGone();
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    showNoDateViewVisiable();
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int what, ServiceException e) {
                super.onFailure(what, e);
                // Clearing the flag and closing both indicators keeps the layout from staying in a
                // loading state; the rows already shown are kept.
                refreshing = false;
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }
}
