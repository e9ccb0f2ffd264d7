/*
 * Shows a paged list of coupons near the current community, filtered by shop type, in an
 * XRecyclerView that provides both pull-to-refresh and load-more. The gestures set the shared
 * refreshing flag and call loadCoupons, which works out the page from the last stored response and
 * posts the request. The callback then replaces or appends adapter rows. updateEmptyState is the
 * common end step. Tapping a coupon opens the coupon screen for a result, and result code 101
 * reloads the list from page 1.
 */
package app.shop.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.Location;
import com.bit.communityOwner.model.ShopCouponList;
import com.bit.communityOwner.model.bean.ShopTypeBean;
import com.bit.communityOwner.ui.trade.activity.GetCouponActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.nonet.ClickProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.shop.ShopCouponAdapter;
import app.shop2.RecyclerViewStyler;
import app.shop2.ShopNetUtils;

/**
 * 优惠页
 */
public class PeripheryCouponFragment extends PageTrackingFragment {
    private XRecyclerView recyclerView;
    private String shopType;
    private String tags ;
    private ShopCouponAdapter adapter;
    private LinearLayout noDataView;
    private ShopNetUtils shopNetUtils;
    private ShopCouponList response;
    /**
     * True means the next response replaces the list starting from page 1, and false means it
     * appends the next page. The flag is read both when the request is built and in its callback.
     */
    private boolean refreshing = true;
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youhui;
    }

    private void setupListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadCoupons();
            }

            @Override
            public void onLoadMore() {
                // With no response yet, or with no pages left, updateEmptyState stops the
                // load-more footer and no request is sent.
                if (response == null) {
                    updateEmptyState();
                    return;
                }
                // Example: at page 1 of 3 this requests page 2, while at page 3 of 3 it requests
                // nothing.
                if (response.getCurrentPage() < response.getTotalPage()) {
                    refreshing = false;
                    loadCoupons();
                } else {
                    updateEmptyState();
                }
            }
        });
        adapter.setOnCouponClickListener(new ShopCouponAdapter.OnCouponClickListener() {
            @Override
            public void onCouponClick(ShopCouponList.RecordsBean bean) {
                Intent intent = new Intent(getActivity(), GetCouponActivity.class);
                intent.putExtra("couponID", bean.getId());
                // Started with request code 100. onActivityResult reacts only to result code 101
                // and does not look at this request code.
                startActivityForResult(intent, 100);
            }
        });
    }

    private void initViews() {
        // Requires a Serializable ShopTypeBean in the arguments under "ShopTypeBean". Its code
        // becomes the string used as the shopType filter and in the cache key.
        shopType = "" + ((ShopTypeBean) getArguments().getSerializable("ShopTypeBean")).getCode();
        recyclerView = mView.findViewById(R.id.recleView);
        recyclerView.setPullRefreshEnabled(true);//下拉刷新的功能
        recyclerView.setLoadingMoreEnabled(true);//上拉加载的功能
        RecyclerViewStyler.applyRefreshStyle(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShopCouponAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        noDataView = mView.findViewById(R.id.ll_no_data);
        shopNetUtils = new ShopNetUtils(getActivity());
    }

    @Override
    protected void initViewAndData() {
        initViews();
        setupListeners();
        // The views and adapter are created before listeners attach to them, and the first load
        // runs last because its callback uses them.
        loadCoupons();
    }

    public void loadCoupons() {
        // A refresh always asks for page 1, and a load-more asks for the stored page plus one.
        // Because failures leave the response unchanged, after page 2 succeeds and page 3 fails,
        // the next pull-up again asks for 3.
        if (response != null) {
            page = response.getCurrentPage();
        }
        if (refreshing) {
            page = 1;
        } else {
            page++;
        }

        BaseMap params = new BaseMap<>("/v1/biz/shop/coupon/periphery" + BaseApplication.getCommunityId() +
                BaseApplication.getUid() + page + shopType, 500L, 2592000000L);
        // The key above varies by community, user, page and type. The body sends page, size 10,
        // tag, shopType and, when available, a location, but no community id.
        params.put("page", page);
        params.put("size", 10);
        params.put("tag", tags);
        params.put("shopType", shopType);

        // The first part of the comma-separated coordinate is sent as longitude and the second as
        // latitude. Location is left out if the string is null or has fewer than two parts.
        if (BaseApplication.getCommunity().getCoordinate() != null) {
            String[] coordinates = BaseApplication.getCommunity().getCoordinate().split(",");
            if (coordinates.length > 1) {
                Location location = new Location();
                location.setLng(coordinates[0]);
                location.setLat(coordinates[1]);
                params.put("location", location);
            }
        }
        params.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The no-network view appears only when the list is empty, so coupons already
                // shown stay visible. Its retry click reruns loadCoupons in the current mode.
                if (adapter.getItemCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                loadCoupons();
            }
        });
        BaseNetUtils.getInstance().post("/v1/biz/shop/coupon/periphery", params, new DateCallBack<ShopCouponList>() {
            @Override
            public void onSuccess(int id, ShopCouponList response) {
                super.onSuccess(id, response);
                // Only callback id 2 changes the list or the stored response. Other ids fall
                // through to the final updateEmptyState call.
                if (id == 2) {
                    PeripheryCouponFragment.this.response = response;
                    if (refreshing) {
                        // An empty first page clears the old rows so stale coupons disappear,
                        // shows the no-data view and stops both indicators. It then returns before
                        // the UI-thread check and the final updateEmptyState call.
                        if (PeripheryCouponFragment.this.response.getRecords() == null || PeripheryCouponFragment.this.response.getRecords().size() == 0) {
                            adapter.setCoupons(new ArrayList<ShopCouponList.RecordsBean>());
                            noDataView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            updateEmptyState();
                            return;
                        }
                        // Records are copied into a new list, which replaces all of the adapter's
                        // rows.
                        List<ShopCouponList.RecordsBean> beanList = new ArrayList<>();
                        for (int i = 0; i < response.getRecords().size(); i++) {
                            beanList.add(response.getRecords().get(i));
                        }
                        adapter.setCoupons(beanList);
                    } else {
                        List<ShopCouponList.RecordsBean> beanList = new ArrayList<>();
                        for (int i = 0; i < response.getRecords().size(); i++) {
                            beanList.add(response.getRecords().get(i));
                        }
                        // Appends the next page to the rows already shown.
                        adapter.addCoupons(beanList);
                    }
                    // Runs at once if already on the UI thread, otherwise it is posted. Skipped if
                    // the fragment is no longer attached.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> refreshEmptyState());
                    }
                }
                // Runs for every id, so loadMoreComplete() and refreshComplete() are called even
                // when the list was not changed.
                updateEmptyState();
            }

            @Override
            public void onFailure(int id, ServiceException e) {
                super.onFailure(id, e);
                // Stops both indicators and keeps the stored response unchanged, so the next
                // load-more asks for the same page again.
                updateEmptyState();
            }

            // Only toggles visibility by adapter count; unlike updateEmptyState, it leaves the
            // refresh and load-more indicators alone.
            private void refreshEmptyState() {
                if (adapter.getItemCount() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reloads only when the list is empty and a network connection is available, reusing the
     * current mode flag.
     */
    public void retryIfEmpty() {
        if (adapter.getItemCount() == 0 && NetUtils.isNetworkAvailable(getActivity())) {
            loadCoupons();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code combined with result 101 refreshes from page 1; other results leave the
        // list unchanged.
        if (resultCode == 101) {
            BitLogUtil.e("onActivityResult", " resultCode=" + resultCode);
            refreshing = true;
            loadCoupons();
        }
    }

    /**
     * Chooses between list and no-data view by adapter count, then calls loadMoreComplete() and
     * refreshComplete() on the list view. Runs after every load, failure and finished load-more.
     */
    public void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }
}
