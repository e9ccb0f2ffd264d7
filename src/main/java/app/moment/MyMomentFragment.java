/*
 * Shows the signed-in user's own moments in a paged list with pull-to-refresh and pull-up paging.
 * initViewAndData builds the views, starts the first request with an empty start time, then
 * attaches the listeners; every request goes through loadMoments. The success callback either
 * replaces or appends the adapter's data depending on the shared refreshing flag, then records the
 * oldest creation time in adapter.lastUpdateTime as the start point for the next page. hasMore,
 * set from each page's size, decides whether pulling up issues another request. The host activity
 * must be a MyCynamicActivity, because several methods cast getActivity() to it.
 */
package app.moment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.bean.CommutityCynamicBean;
import com.bit.communityOwner.ui.dynamic.activity.CynamicDetialActivity;
import com.bit.communityOwner.ui.dynamic.activity.MyCynamicActivity;
import refresh.RefreshListener;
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

import app.community.moment.MomentListAdapter;

import java.util.List;

public class MyMomentFragment extends PageTrackingFragment {

    private RecyclerView recyclerView;
    private MomentListAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Set to true only just before a full reload; both callbacks read it to choose replaceData and
     * finishRefreshing over appendData and finishLoadmore, then clear it. The first load and
     * reloadIfEmpty leave it false, so their results are appended.
     */
    private boolean refreshing;
    /**
     * Starts true so the first pull-up may page; each successful page resets it from the page
     * size.
     */
    private boolean hasMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_publish;
    }

    private void setListeners() {

        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                // Pages from the oldest loaded creation time; with an empty list there is nothing
                // to page from, so only the footer is closed. A non-empty list whose
                // lastUpdateTime is not positive issues no request.
                if (hasMore) {
                    if (adapter.getItemCount() > 0) {
                        if (adapter.lastUpdateTime > 0) {
                            loadMoments(adapter.lastUpdateTime + "");
                        }
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                } else {
                    // No more pages: close the footer and turn off pull-up; onSuccess turns it
                    // back on once a page returns a full 10 items.
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(false);
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                // Setting the flag before the request makes the callback replace the list; the
                // empty start time asks for the newest page.
                refreshing = true;
                loadMoments("");
            }

        });
        adapter.setActionListener(new MomentListAdapter.MomentActionListener() {

            @Override
            public void onItemClicked(CommutityCynamicBean cynamicBean) {
                Intent intent = new Intent(getActivity(), CynamicDetialActivity.class);
                // The detail screen gets the moment id and a fixed position of 0; onActivityResult
                // checks only the result code, not request code 10.
                intent.putExtra("momentId", cynamicBean.getId());
                intent.putExtra("position", 0);
                startActivityForResult(intent, 10);

            }

            @Override
            public void onLoveClicked(int position, CommutityCynamicBean cynamicBean) {
            }
        });

    }


    private void initViews() {
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        SinaRefreshView refreshView = new SinaRefreshView(getActivity());
        refreshView.setArrowResource(R.mipmap.iconfont_downgrey);
        refreshLayout.setHeaderView(refreshView);
        RefreshLoadingView mBottomView = new RefreshLoadingView(getActivity());
        refreshLayout.setBottomView(mBottomView);
        // Paging happens only on an explicit pull-up, not automatically when the list reaches its
        // end.
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOverScrollBottomShow(false);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setFocusable(false);
        adapter = new MomentListAdapter(2);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViewAndData() {
        // initViews must run first, because loadMoments and setListeners use refreshLayout and
        // adapter; the listeners are attached after the first request has started.
        initViews();
        loadMoments("");
        ((MyCynamicActivity) getActivity()).loadStatistics();
        setListeners();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 102 from any started screen triggers a full reload: the host activity is
        // told, the list is replaced because refreshing is set, and the statistics are reloaded.
        if (resultCode == 102) {
            ((MyCynamicActivity) getActivity()).refreshAndSetResult();
            refreshing = true;
            loadMoments("");
            ((MyCynamicActivity) getActivity()).loadStatistics();
        }
    }

    /**
     * Does nothing when the list already has items or no network is available; refreshing stays
     * false, so the result is appended to the empty list.
     */
    public void reloadIfEmpty() {
        if (adapter.getItemCount() == 0 && NetUtils.isNetworkAvailable(getActivity())) {
            loadMoments("");
            ((MyCynamicActivity) getActivity()).loadStatistics();
        }
    }


    private void loadMoments(final String startTime) {
        // The first argument joins the path with the community id, user id and start time, so it
        // differs for each of them. The last is 30 days in milliseconds, 30 × 24 × 3600 × 1000 =
        // 2,592,000,000; the 30L keeps the arithmetic in long, since that value exceeds the int
        // maximum of 2,147,483,647.
        BaseMap map = new BaseMap("/v1/mom/moment/oneself/incremental-list" + BaseApplication.getCommunityId() + BaseApplication.getUid() + startTime, 1000L, 30L * 24 * 3600 * 1000);
        // Page size 10 matches the threshold that onSuccess uses to set hasMore.
        map.put("size", "10");
        map.put("sort", "0");
        map.put("startAt", startTime);
        // Retrying re-runs the same start time. The no-network view is shown only over an empty
        // list, so already loaded moments stay visible.
        map.setNoNetParames(new ClickProxy() {
            @Override
            public void onLoadDateClick() {
                loadMoments(startTime);
            }

            @Override
            public void setNoNetView() {
                if (adapter.getItemCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }
        });
        BaseNetUtils.getInstance().post("/v1/mom/moment/oneself/incremental-list", map, new DateCallBack<List<CommutityCynamicBean>>() {

            @Override
            public void onFailure(int what, ServiceException se) {
                super.onFailure(what, se);
                // Closes whichever indicator is running and clears the flag, so the next pull-up
                // appends again.
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onSuccess(int what, List<CommutityCynamicBean> data) {
                super.onSuccess(what, data);
                // Only a result whose what equals 2 touches the list; any other value leaves the
                // data and the refresh indicators as they are.
                if (what == 2) {
                    showNoNetViewGone();
                    if (refreshing) {
                        refreshing = false;
                        adapter.replaceData(data);
                        refreshLayout.finishRefreshing();

                    } else {
                        adapter.appendData(data);
                        refreshLayout.finishLoadmore();
                    }
                    // For example, 10 items give true and enable pull-up, while 7 give false.
                    // Pull-up is disabled only later, in onLoadMore.
                    hasMore = data.size() >= 10;
                    if (hasMore) {
                        refreshLayout.setEnableLoadmore(true);
                    }
                    // keep the oldest creation time as the start point for the next page
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        // Seeds the minimum from item 0, then lowers it over the whole list rather
                        // than only the new page. For createAt values 300, 200, 250 it goes 300,
                        // then 200, and stays at 200. An empty list leaves lastUpdateTime
                        // unchanged.
                        if (i == 0) {
                            adapter.lastUpdateTime = adapter.getItemAt(i).getCreateAt();
                        }
                        BitLogUtil.e("Time", "i=" + i + "   " + adapter.getItemAt(i).getCreateAt());
                        if (adapter.lastUpdateTime > adapter.getItemAt(i).getCreateAt()) {
                            adapter.lastUpdateTime = adapter.getItemAt(i).getCreateAt();
                        }

                    }
                    // Shows either the list or the no-data view, depending on what the adapter
                    // holds after the update.
                    if (adapter.getItemCount() > 0) {
                        showNoDateViewGone();
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        showNoDateViewVisiable();
                        recyclerView.setVisibility(View.GONE);
                    }

                }
            }
        });
    }
}
