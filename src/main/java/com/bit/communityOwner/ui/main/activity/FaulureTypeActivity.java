/*
 * Shows a single-choice list of door access entries, elevators or buildings and returns the tapped
 * entry to the caller. The "selectedPositon" extra picks which list: 4, 5 or 6. initView sets the
 * title and calls one of three loaders. Each loader installs a new SelectableListAdapter in the
 * matching mode (0 doors, 1 elevators, 2 buildings), fetches the data in one request and fills the
 * adapter. The shared click handler reads the entry back out of the adapter list that the same
 * selectedPosition selects. Because of this, the mode given to the adapter and the branch in
 * onItemSelected must stay paired.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.ElevatorListBean;
import com.bit.communityOwner.model.bean.Building;
import com.bit.communityOwner.model.bean.DoorOpenBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.nonet.ClickProxy;

import java.util.ArrayList;
import java.util.List;

import adapter.SelectableListAdapter;

public class FaulureTypeActivity extends BaseTextSizeActivity {
    private ListView listView;
    private SelectableListAdapter adapter;
    private LinearLayout emptyView;
    /**
     * Mode read from the intent: 4 means door access, 5 elevators and 6 buildings. It is -1 when
     * the extra is absent, and then no title is set and nothing loads.
     */
    private int selectedPosition;
    /**
     * Name of an earlier choice; when it is not blank, the adapter checks the record with that
     * name after loading.
     */
    private String secDate;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_faulure_type;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        initView();
    }
    private void initView() {
        selectedPosition = getIntent().getIntExtra("selectedPositon", -1);
        secDate = getIntent().getStringExtra("secDate");
        emptyView = findViewById(R.id.ll_no_data);
        listView = findViewById(R.id.lv_list);
        if (selectedPosition == 4)
            setCusTitleBar("选择门禁");
        else if (selectedPosition == 5)
            setCusTitleBar("选择梯禁");
        else if (selectedPosition == 6)
            setCusTitleBar("选择地址");
        // The click listener is attached before any adapter exists; it looks up the adapter only
        // when an item is tapped.
        setItemClickListener();
        if (selectedPosition == 4) {
            loadDoorAuths();
        } else if (selectedPosition == 5) {
            loadElevators();
        } else if (selectedPosition == 6) {
            loadBuildings();
        }
    }
    private void loadBuildings() {
        // Mode 2 makes the adapter show buildings. A fresh adapter is created on every load, so a
        // retry starts from an empty list.
        adapter = new SelectableListAdapter(FaulureTypeActivity.this, 2);
        listView.setAdapter(adapter);
        BaseMap baseMap = new BaseMap();
        baseMap.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The no-network view appears only while the list is empty; its retry reloads the
                // buildings.
                if (adapter.getCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                loadBuildings();
            }
        });
        // A single request for up to 200 buildings; no later pages are fetched.
        String buildingUrl ="/v1/community/building/page?communityId="+BaseApplication.getCommunityId()+"&page=1&size=200";
        BaseNetUtils.getInstance().get(buildingUrl, baseMap, new DateCallBack<Building>() {

            @Override
            public void onSuccess(int statusCode, Building buildings) {
                super.onSuccess(statusCode, buildings);
                showNoNetViewGone();
                if (statusCode == 2 && buildings != null) {
                    List<Building.RecordsBean> bList = new ArrayList<>();
                    // On each successful load, an entry named "公共区域" (public area) is placed
                    // first. List position 0 therefore returns it, and every server record moves
                    // down by one; the server's first building, for example, sits at position 1.
                    Building.RecordsBean recordsBean = new Building.RecordsBean();
                    recordsBean.setName("公共区域");
                    bList.add(recordsBean);
                    if (buildings.getRecords() != null && buildings.getRecords().size() != 0) {
                        for(int i=0;i<buildings.getRecords().size();i++){
                            bList.add(buildings.getRecords().get(i));
                        }
                    }
                    // The response object is reused with the merged list, so the adapter and
                    // onItemSelected see the same order.
                    buildings.setRecords(bList);
                    adapter.setData(2, null, null, buildings);
                    if(!StringUtils.isBlank(secDate)){
                        adapter.checkRecordByName(secDate);
                    }
                }
                // This runs for any status, so a response other than 2 with an empty adapter still
                // shows the empty view.
                if (adapter.getCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, ServiceException serviceException) {
                // Failure adds nothing to the base handling here, so the empty view and the list
                // keep their previous visibility.
                super.onFailure(statusCode, serviceException);
            }
        });
    }

    // 设置条目点击事件--为所有适配器设置一个条目点击事件
    private void setItemClickListener() {
        listView.setOnItemClickListener((parent, view, position, id) ->
                FaulureTypeActivity.this.onItemSelected(parent, view, position, id));
    }

    private void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // 将选择的entity返送给父页面
        Intent intent = new Intent();
        if (selectedPosition == 4) {
            // The position indexes straight into the adapter's list for the current mode; for
            // buildings, that list includes the public-area entry added at the front.
            DoorOpenBean item = adapter.getDoors().get(position);
            intent.putExtra("backDate", item);
        } else if (selectedPosition == 5) {
            ElevatorListBean.RecordsBean item = adapter.getElevators().getRecords().get(position);
            intent.putExtra("backDate", item);
        } else if (selectedPosition == 6) {
            Building.RecordsBean item = adapter.getBuildings().getRecords().get(position);
            intent.putExtra("backDate", item);//公共设施区域name公共区域
        }
        // The caller receives the chosen item under "backDate" with result code 101.
        setResult(101, intent);
        finish();
    }

    public void loadDoorAuths() {
        // Mode 0 is door access; the list is fetched by POST with the community id in the body.
        adapter = new SelectableListAdapter(FaulureTypeActivity.this, 0);
        listView.setAdapter(adapter);
        BaseMap baseMap = new BaseMap();
        baseMap.put("communityId", BaseApplication.getCommunityId());
        baseMap.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                if (adapter.getCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }
            @Override
            public void onLoadDateClick() {
                loadDoorAuths();
            }
        });
        String url = "/v1/communityIoT/household/door/bluetooth/auth/list";
        BaseNetUtils.getInstance().post(url, baseMap,new DateCallBack<List<DoorOpenBean>>() {
            @Override
            public void onSuccess(int statusCode, List<DoorOpenBean> data) {
                super.onSuccess(statusCode, data);
                showNoNetViewGone();
                // Data is applied only for status 2, while the visibility check below runs for
                // every response.
                if (statusCode == 2) {
                    adapter.setData(0, data, null, null);
                    if(!StringUtils.isBlank(secDate)){
                        adapter.checkRecordByName(secDate);
                    }
                }
                if (adapter.getCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void loadElevators() {
        // Mode 1 is elevators. Unlike the paged elevator picker, this fetches a single page of up
        // to 200 records.
        adapter = new SelectableListAdapter(FaulureTypeActivity.this, 1);
        listView.setAdapter(adapter);
        BaseMap baseMap = new BaseMap();
        baseMap.put("communityId", BaseApplication.getCommunityId());
        baseMap.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                if (adapter.getCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                loadElevators();
            }
        });
        String url = "/v1/communityIoT/elevator/list?page=1&size=200";
        BaseNetUtils.getInstance().post(url, baseMap, new DateCallBack<ElevatorListBean>() {

            @Override
            public void onSuccess(int statusCode, ElevatorListBean pageData) {
                super.onSuccess(statusCode, pageData);
                showNoNetViewGone();
                // A null body is ignored even with status 2, which leaves the adapter empty so the
                // empty view appears.
                if (statusCode == 2 && pageData != null) {
                    adapter.setData(1, null, pageData, null);
                    if(!StringUtils.isBlank(secDate)){
                        adapter.checkRecordByName(secDate);
                    }
                }
                if (adapter.getCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, ServiceException serviceException) {
                super.onFailure(statusCode, serviceException);
            }
        });
    }
}
