package app.shop.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.ShopCouponList;
import com.bit.communityOwner.ui.trade.activity.CouponActivity;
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

import app.shop.CouponListAdapter;
import app.shop2.RecyclerViewStyler;
import app.shop2.ShopNetUtils;

public class CouponListFragment extends PageTrackingFragment {
    private XRecyclerView recyclerView;
    private CouponListAdapter adapter;
    /**
     * status is the server filter derived from position: 0, 1 or -1.
     */
    private int position, status = 0;
    private ShopNetUtils dataHelper;
    private LinearLayout emptyLayout;
    private int page = 1;
    /**
     * Starts true so the first load requests page 1.
     */
    private boolean refreshing = true;
    /**
     * Holds the last page response. Load-more and page numbering read currentPage and totalPage
     * from it.
     */
    private ShopCouponList couponList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotshop;
    }

    private void initViews() {
        // Requires a "position" argument, so the fragment must be created with arguments.
        position = getArguments().getInt("position");
        dataHelper = new ShopNetUtils(getActivity());
        // 0未使用 1已使用 -1已过期
        switch (position) {
            // Positions outside 0 to 2 leave status at 0, the unused filter.
            case 0:
                status = 0;
                break;
            case 1:
                status = 1;
                break;
            case 2:
                status = -1;
                break;
        }
        emptyLayout = (LinearLayout) mView.findViewById(R.id.ll_no_data);
        recyclerView = (XRecyclerView) mView.findViewById(R.id.recleView);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        RecyclerViewStyler.applyRefreshStyle(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CouponListAdapter(getActivity(), position);
        recyclerView.setAdapter(adapter);
        loadCoupons();
    }

    private void initListeners() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // With no page loaded yet there is nothing to append to, so loading just stops.
                // Otherwise the next page loads only while currentPage < totalPage.
                if (couponList == null) {
                    stopRefresh();
                    return;
                } else {
                    if (couponList.getCurrentPage() < couponList.getTotalPage()) {
                        refreshing = false;
                        loadCoupons();
                    } else stopRefresh();
                    return;
                }

            }

            @Override
            public void onRefresh() {
                // Reloads from page 1, and the adapter list is replaced rather than appended.
                refreshing = true;
                loadCoupons();
            }
        });
        adapter.setListener(new CouponListAdapter.CouponActionListener() {
            @Override
            public void onCouponClick(ShopCouponList.RecordsBean recordsBean) {
                // Only the unused tab opens GetCouponActivity, and taps on used or expired coupons
                // do nothing. onActivityResult reacts to result code 101 from it.
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), GetCouponActivity.class);
                    intent.putExtra("couponID", recordsBean.getTemplateId());
                    startActivityForResult(intent, 100);
                }
            }

            @Override
            public void onCouponUseClick(ShopCouponList.RecordsBean recordsBean) {
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), GetCouponActivity.class);
                    intent.putExtra("couponID", recordsBean.getTemplateId());
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    /**
     * 加载优惠券列表
     */
    private void loadCoupons() {
        // The next page is currentPage + 1, e.g. currentPage 3 requests page 4. When loading more
        // before any response, page keeps its previous value.
        if (refreshing) page = 1;
        else if (couponList != null) page = couponList.getCurrentPage() + 1;

        BaseMap baseMap = new BaseMap();
        baseMap.put("communityId", BaseApplication.getCommunityId());
        baseMap.put("status", status);
        baseMap.put("page", page);
        // Ten coupons per page.
        baseMap.put("size", 10);
        baseMap.setShowProgress(false);
        baseMap.setShowToastType(3);
        baseMap.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The no-network view is shown only when the list is empty, so coupons already
                // loaded stay visible offline.
                if (adapter.getItemCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                // Retry keeps the current refreshing flag, so it repeats the same kind of load.
                loadCoupons();
            }
        });
        String url = "/v1/biz/coupon/page2";
        BaseNetUtils.getInstance().post(url, baseMap, new DateCallBack<ShopCouponList>() {
            @Override
            public void onSuccess(int id, ShopCouponList shopCouponList) {
                super.onSuccess(id, shopCouponList);
                if (id == 2 && getActivity() != null) {
                    couponList = shopCouponList;
                    showNoNetViewGone();
                    // Tab titles change only when total > 0, so a zero count leaves the earlier
                    // title. The cast requires the host activity to be CouponActivity.
                    if (position == 0) {
                        if (shopCouponList.getTotal() > 0)
                            ((CouponActivity) getActivity()).tabLayout.getTabAt(0).setText("未使用(" + shopCouponList.getTotal() + ")");
                    } else if (position == 1) {
                        if (shopCouponList.getTotal() > 0)

                            ((CouponActivity) getActivity()).tabLayout.getTabAt(1).setText("已使用(" + shopCouponList.getTotal() + ")");
                    } else if (position == 2) {
                        if (shopCouponList.getTotal() > 0)
                            ((CouponActivity) getActivity()).tabLayout.getTabAt(2).setText("已过期(" + shopCouponList.getTotal() + ")");
                    }
                    couponList = shopCouponList;
                    if (refreshing) {
                        // On refresh with no records, the empty view is shown and the method
                        // returns before the adapter is touched.
                        if (couponList.getRecords() == null || couponList.getRecords().size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            stopRefresh();
                            return;
                        }
                        // Records are copied into a new list before being handed to the adapter.
                        List<ShopCouponList.RecordsBean> recordsBeanList = new ArrayList<>();
                        for (int i = 0; i < shopCouponList.getRecords().size(); i++) {
                            recordsBeanList.add(shopCouponList.getRecords().get(i));
                        }
                        adapter.setCoupons(recordsBeanList);
                    } else {
                        List<ShopCouponList.RecordsBean> recordsBeanList = new ArrayList<>();
                        for (int i = 0; i < shopCouponList.getRecords().size(); i++) {
                            recordsBeanList.add(shopCouponList.getRecords().get(i));
                        }
                        adapter.addCoupons(recordsBeanList);
                    }
                    // Visibility is decided on the adapter's full list, not just this page, so an
                    // empty appended page keeps earlier items shown.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (adapter.getCoupons().size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    stopRefresh();
                }
            }

            @Override
            public void onFailure(int id, ServiceException e) {
                super.onFailure(id, e);
                // Failures only stop the indicators, and the list and page state stay as they
                // were.
                stopRefresh();
            }
        });
    }

    @Override
    protected void initViewAndData() {
        initViews();
        initListeners();
    }

    public void stopRefresh() {
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 triggers a reload, which starts again from page 1. Other result
        // codes are ignored.
        if (resultCode == 101) {
            BitLogUtil.e("onActivityResult", " resultCode=" + resultCode);
            refreshing = true;
            loadCoupons();
        }
    }

    /**
     * 列表没有数据且有网络时重新加载数据，有数据不加载。
     */
    public void reloadIfEmpty() {
        // Does nothing when items are already shown or the device is offline.
        if (adapter.getItemCount() == 0) {
            if (NetUtils.isNetworkAvailable(getActivity())) {
                refreshing = true;
                loadCoupons();
            }
        }
    }
}
