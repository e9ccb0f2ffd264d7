/*
 * Lists the goods of one shop, identified by the "shopId" argument, using a single request, and
 * opens a product's detail screen on tap. initViewAndData sets up the RecyclerView and adapter,
 * posts the request, and then attaches the click listener. The callback fills the adapter and asks
 * it for its empty entry when no rows are present.
 */
package app.shop.coupon;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.GoodsBeanList;
import com.bit.communityOwner.ui.trade.activity.GoodsDetailActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;

import app.shop.GoodsAdapter;

public class ShopGoodsFragment extends PageTrackingFragment {

    private String shopId;
    private GoodsAdapter adapter;
    private GoodsBeanList response;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_shop_active;
    }

    private void initViews() {
        shopId = getArguments().getString("shopId");
        RecyclerView recyclerView = mView.findViewById(R.id.recleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GoodsAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取商品列表
     */
    public void loadGoods() {
        BaseMap params = new BaseMap<>();
        params.put("shopId", shopId);
        params.put("page", 1);
        // Requests page 1 with a very large page size so that all goods arrive in one response;
        // nothing in this class loads further pages.
        params.put("size", 100000);

        BaseNetUtils.getInstance().post("/v1/biz/goods/page2", params, new DateCallBack<GoodsBeanList>() {
            @Override
            public void onSuccess(int id, GoodsBeanList response) {
                super.onSuccess(id, response);
                // Only callback id 2 changes the list, and failures leave it untouched.
                if (id == 2) {
                    ShopGoodsFragment.this.response = response;
                    // A response reporting page 1 replaces all rows, and any other reported page
                    // is appended.
                    if (response.getCurrentPage() == 1) {
                        adapter.setGoods(response.getRecords());
                    } else {
                        adapter.appendGoods(response.getRecords());
                    }
                    // When the adapter holds no rows after the update, it is asked to add its
                    // empty entry.
                    if (adapter.getItemCount() <= 0) {
                        adapter.addEmptyItem();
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
        loadGoods();
        setupListeners();
    }

    /**
     * 设置监听
     */
    private void setupListeners() {
        adapter.setOnItemClickListener(new GoodsAdapter.GoodsClickListener() {
            @Override
            public void onItemClick(GoodsBeanList.RecordsBean bean) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                // Sends the product id under the key "goodId" to the detail screen.
                intent.putExtra("goodId", bean.getId());
                startActivity(intent);
            }
        });
    }

}
