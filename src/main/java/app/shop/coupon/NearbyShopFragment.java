/*
 * Shows a paged list of nearby shops of one type for the current community, with pull-to-refresh
 * and pull-up load-more. initViewAndData builds the views, wires the listeners and sends the first
 * request. The refresh and load-more gestures set the shared refreshing flag and call loadShops,
 * which works out the page number from the last stored response. The network callback stores that
 * response, replaces or appends adapter rows according to the same flag, and finishes the matching
 * refresh or load-more indicator. Tapping a row opens the shop detail screen with that shop's id.
 */
package app.shop.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.Location;
import com.bit.communityOwner.model.bean.ShopResponce;
import com.bit.communityOwner.model.bean.ShopTypeBean;
import com.bit.communityOwner.ui.trade.activity.ShopDetailActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

import app.shop.NearbyShopAdapter;
import app.shop2.ShopNetUtils;
import refresh.RefreshListener;

public class NearbyShopFragment extends PageTrackingFragment {
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private String shopType;
    private String tags;
    private NearbyShopAdapter adapter;
    private LinearLayout noDataView;
    private ShopNetUtils shopNetUtils;
    private ShopResponce response;
    /**
     * Chooses the mode for both the next request and its callback: true replaces the list starting
     * from page 1, false appends the next page. It starts true so the first load is a refresh.
     */
    private boolean refreshing = true;
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotshop1;
    }

    private void setupListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshing = true;
                // Turns load-more back on so that pulling up works again after a refresh.
                NearbyShopFragment.this.refreshLayout.setEnableLoadmore(true);
                loadShops();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Without a successful response there is no page count yet, so only the footer is
                // stopped and no request is sent.
                if (response == null) {
                    NearbyShopFragment.this.refreshLayout.finishLoadmore();
                    return;
                }
                // Example: at page 2 of 5 this loads page 3, while at 5 of 5 the footer is
                // finished without a request.
                if (response.getCurrentPage() < response.getTotalPage()) {
                    refreshing = false;
                    loadShops();
                } else {
                    NearbyShopFragment.this.refreshLayout.finishLoadmore();
                }
            }
        });
        adapter.setOnItemClickListener(new NearbyShopAdapter.ShopItemClickListener() {
            @Override
            public void onItemClick(ShopResponce.RecordsBean bean) {
                Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                // Passes the row's id under the key "shopID" for the detail screen.
                intent.putExtra("shopID", bean.getId());
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        // Requires a Serializable ShopTypeBean in the arguments under "ShopTypeBean". Its code is
        // turned into a string and used both as the type filter and as part of the cache key.
        shopType = "" + ((ShopTypeBean) getArguments().getSerializable("ShopTypeBean")).getCode();
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        recyclerView = mView.findViewById(R.id.recleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.iconfont_downgrey);
        refreshLayout.setHeaderView(headerView);
        LoadingView footerView = new LoadingView(getActivity());
        refreshLayout.setBottomView(footerView);
        // Load-more fires only on an explicit pull-up, not automatically at the end of the list,
        // and the bottom overscroll is hidden.
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOverScrollBottomShow(false);

        noDataView = mView.findViewById(R.id.ll_no_data);
        shopNetUtils = new ShopNetUtils(getActivity());
        adapter = new NearbyShopAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // 条目动画时长设为 0
        recyclerView.getItemAnimator().setChangeDuration(0L);
    }

    @Override
    protected void initViewAndData() {
        // The views and adapter must exist before listeners are attached to them, and loadShops
        // runs last because its callback touches them.
        initViews();
        setupListeners();
        loadShops();
    }

    /**
     * 根据类型获取所有附近商家
     */
    public void loadShops() {
        // Starts from the page of the last successful response, so a failed load-more retries the
        // same page. Example: after page 2 succeeds and page 3 fails, the next pull-up again
        // requests 2 + 1 = 3.
        if (response != null) {
            page = response.getCurrentPage();
        }
        if (refreshing) {
            page = 1;
        } else {
            page++;
        }
        //缓存数据
        BaseMap params = new BaseMap<>("/v1/biz/shop/nearby" + BaseApplication.getCommunityId() +
                BaseApplication.getUid() + page + shopType, 500L, 2592000000L);
        // The key built above joins path, community id, user id, page and type, so each
        // combination is cached separately. The body repeats community, page and type, with a page
        // size of 10.
        params.put("communityId", BaseApplication.getCommunityId());
        params.put("page", page);
        params.put("size", 10);
        params.put("tags", tags);
        params.put("type", shopType);

        // The coordinate is a comma-separated string: the first part is sent as longitude and the
        // second as latitude. Location is left out when the string is null or has fewer than two
        // parts.
        if (BaseApplication.getCommunity().getCoordinate() != null) {
            String[] coordinates = BaseApplication.getCommunity().getCoordinate().split(",");
            if (coordinates.length > 1) {
                Location location = new Location();
                location.setLng(coordinates[0]);
                location.setLat(coordinates[1]);
                params.put("location", location);
            }
        }

        params.setShowProgress(false);
        params.setShowToastType(3);
        params.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The no-network view replaces the list only when no rows are shown yet, so
                // existing rows stay visible. Its retry click reruns loadShops in whatever mode
                // the flag currently holds.
                if (adapter.getItemCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                loadShops();
            }
        });
        BaseNetUtils.getInstance().post("/v1/biz/shop/nearby", params, new DateCallBack<ShopResponce>() {
            @Override
            public void onSuccess(int id, ShopResponce response) {
                super.onSuccess(id, response);
                // Only callback id 2 updates state, and other ids go straight to
                // onRequestFinished. The stored response is what the next loadShops reads for its
                // page number.
                if (id == 2) {
                    NearbyShopFragment.this.response = response;
                    if (refreshing) {
                        // An empty first page shows the no-data view, finishes the header and
                        // returns before onRequestFinished runs.
                        if (NearbyShopFragment.this.response.getRecords() == null || NearbyShopFragment.this.response.getRecords().size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            refreshLayout.finishRefreshing();
                            return;
                        }
                        // Records are copied into a new list before being handed to the adapter,
                        // which then replaces all of its rows.
                        List<ShopResponce.RecordsBean> beanList = new ArrayList<>();
                        for (int i = 0; i < response.getRecords().size(); i++) {
                            beanList.add(response.getRecords().get(i));
                        }
                        adapter.setShops(beanList);
                        noDataView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        refreshLayout.finishRefreshing();
                    } else {
                        List<ShopResponce.RecordsBean> beanList = new ArrayList<>();
                        for (int i = 0; i < response.getRecords().size(); i++) {
                            beanList.add(response.getRecords().get(i));
                        }
                        // Load-more appends to the existing rows and leaves the no-data view as it
                        // was.
                        adapter.appendShops(beanList);
                        refreshLayout.finishLoadmore();
                    }
                }
                onRequestFinished();
            }

            @Override
            public void onFailure(int id, ServiceException e) {
                super.onFailure(id, e);
                // The stored response is not changed, so a failure does not move the page number
                // forward.
                if (refreshing) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                onRequestFinished();
            }
        });
    }

    /**
     * Reloads only when the list is empty and a network connection is available, reusing the
     * current mode flag.
     */
    public void retryIfEmpty() {
        if (adapter.getItemCount() == 0 && NetUtils.isNetworkAvailable(getActivity())) {
            loadShops();
        }
    }

    /**
     * Called after each success except an empty first page, and after each failure; it does
     * nothing in this class.
     */
    public void onRequestFinished() {
    }
}
