/*
 * Lists the coupon templates of one shop, identified by the "shopId" argument, and opens the
 * coupon screen when one is tapped. initViewAndData builds the list, attaches the click listener
 * and then posts the request. The callback replaces or appends rows depending on the page the
 * response reports, and asks the adapter for its empty entry when no rows are present.
 */
package app.shop.coupon;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.ShopCouponList;
import com.bit.communityOwner.ui.trade.activity.GetCouponActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;

import app.shop.ShopCouponAdapter;

/**
 * 优惠
 */
public class ShopCouponFragment extends PageTrackingFragment {

    private String shopId;
    private ShopCouponAdapter adapter;
    private ShopCouponList response;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_shop_active;
    }

    private void initViews() {
        shopId = getArguments().getString("shopId");
        RecyclerView recyclerView = mView.findViewById(R.id.recleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShopCouponAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载优惠列表
     */
    public void loadCoupons() {
        BaseMap params = new BaseMap<>();
        params.put("shopId", shopId);
        // Filters by status 2 and sends no page or size, so the server decides how many records
        // come back; nothing in this class requests later pages.
        params.put("status", 2);
        BaseNetUtils.getInstance().post("/v1/biz/couponTemplate/page", params, new DateCallBack<ShopCouponList>() {
            @Override
            public void onSuccess(int id, ShopCouponList response) {
                super.onSuccess(id, response);
                // Only callback id 2 updates the list, and a failure leaves the current rows as
                // they are.
                if (id == 2) {
                    ShopCouponFragment.this.response = response;
                    // Page 1 replaces all rows, and any other reported page is appended.
                    if (response.getCurrentPage() == 1) {
                        adapter.setCoupons(response.getRecords());
                    } else {
                        adapter.addCoupons(response.getRecords());
                    }
                    // An empty adapter after the update gets its empty entry added.
                    if (adapter.getItemCount() <= 0) {
                        adapter.addEmptyCoupon();
                    }
                }
            }

            @Override
            public void onFailure(int id, ServiceException e) {
                super.onFailure(id, e);
            }
        });
    }


    @Override
    protected void initViewAndData() {
        initViews();
        setupListeners();
        loadCoupons();
    }

    /**
     * 设置监听
     */
    private void setupListeners() {
        adapter.setOnCouponClickListener(new ShopCouponAdapter.OnCouponClickListener() {
            @Override
            public void onCouponClick(ShopCouponList.RecordsBean bean) {
                Intent intent = new Intent(getActivity(), GetCouponActivity.class);
                intent.putExtra("couponID", bean.getId());
                // Passes the template id under "couponID" and starts the screen with request code
                // 100.
                startActivityForResult(intent, 100);
            }
        });
    }
}
