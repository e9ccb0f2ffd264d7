/*
 * Lists the activities of one shop, identified by the "shopId" argument, using a single request,
 * and opens an activity's detail screen on tap. initViewAndData sets up the RecyclerView and
 * adapter, posts the request, and then attaches the click listener to the adapter. The callback
 * fills the adapter and asks it for its empty entry when no rows are present.
 */
package app.shop.coupon;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.PageTrackingFragment;
import com.bit.communityOwner.model.ActiveBeanList;
import com.bit.communityOwner.ui.trade.activity.ActiveDetailActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;

import app.shop.ActiveAdapter;

public class ShopActiveFragment extends PageTrackingFragment {
    private String shopId;
    private ActiveAdapter adapter;
    private ActiveBeanList response;


    @Override
    protected int getLayoutId() {
        return R.layout.fg_shop_active;
    }

    private void initViews() {
        shopId = getArguments().getString("shopId");
        RecyclerView recyclerView = mView.findViewById(R.id.recleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ActiveAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载活动列表
     */
    public void loadActives() {
        BaseMap params = new BaseMap<>();
        params.put("shopId", shopId);
        // Asks for page 1 with a very large page size so that all activities come back in one
        // response; nothing in this class requests later pages.
        params.put("page", 1);
        params.put("size", 1000000);

        BaseNetUtils.getInstance().post("/v1/biz/activity/page", params, new DateCallBack<ActiveBeanList>() {
            @Override
            public void onSuccess(int id, ActiveBeanList response) {
                super.onSuccess(id, response);
                // Only callback id 2 changes the list, and failures leave it untouched.
                if (id == 2) {
                    ShopActiveFragment.this.response = response;
                    // A response reporting page 1 replaces all rows, and any other reported page
                    // is appended.
                    if (response.getCurrentPage() == 1) {
                        adapter.setRecords(response.getRecords());
                    } else {
                        adapter.appendRecords(response.getRecords());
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
        loadActives();
        setupListeners();
    }

    /**
     * 设置监听
     */
    private void setupListeners() {
        adapter.setOnItemClickListener(new ActiveAdapter.ActiveClickListener() {
            @Override
            public void onItemClick(ActiveBeanList.RecordsBean bean) {
                Intent intent = new Intent(getActivity(), ActiveDetailActivity.class);
                // Passes the whole bean as an extra, so the bean type must be Serializable or
                // Parcelable for this putExtra call to compile.
                intent.putExtra("recordsBean", bean);
                startActivity(intent);
            }
        });
    }
}
