/*
 * Shows a list of addresses for a fault report and returns the tapped one to the caller. The
 * "type" extra picks the source: "house" loads rooms through RoomPermissionManager, and "public"
 * loads the current community's buildings from the building page endpoint. Tapping a row sets
 * result code 300 with the item under "bean" and the type string under "type", then finishes. When
 * a load has no network and the list is still empty, a no-network view appears whose retry repeats
 * the same load.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.Building;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.nonet.ClickProxy;

import java.util.List;

import app.ble.RoomPermissionManager;
import app.common.CommonAdapter;
import app.common.ViewHolder;

public class SelectFaultAddressActivity extends BaseTextSizeActivity {

    /**
     * Read from the "type" extra. Only "house" and "public" create an adapter and start a load;
     * any other value leaves the list without an adapter.
     */
    private String type;
    private String titleStr;

    private RelativeLayout backLayout;
    private TextView titleView;
    //地址列表view
    private ListView addressListView;
    private CommonAdapter addressAdapter;
    private Context context;

    /**
     * 初始化的控件
     */
    private void initView() {
        titleView = (TextView) findViewById(R.id.action_bar_title);
        titleView.setText(titleStr);
        backLayout = (RelativeLayout) findViewById(R.id.rl_title_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectFaultAddressActivity.this.finish();
            }
        });
        //地址listview
        addressListView = (ListView) findViewById(R.id.lv_address);
    }

    /**
     * 绑定适配器加载数据
     */
    private void setupAdapter() {
        // type must already be read from the intent; initViewData does that, and runs initView
        // first so addressListView exists.
        if (type.equals("house")) {
            addressAdapter = new CommonAdapter<RoomBean>(this, R.layout.item_fault_manage) {
                @Override
                public void convert(ViewHolder holder, RoomBean item, int position, View convertView) {
                    //区域信息组装
                    holder.setText(R.id.tv_car_no, item.getRoomLocation());
                    holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("bean", item);
                            intent.putExtra("type", "house");
                            // Callers must check for result code 300, not RESULT_OK, to read the
                            // chosen room from "bean".
                            SelectFaultAddressActivity.this.setResult(300, (intent));
                            SelectFaultAddressActivity.this.finish();
                        }
                    });
                    // Hides the audit status in the shared row layout; INVISIBLE keeps its space,
                    // so rows keep the same shape.
                    holder.getView(R.id.auditStatus).setVisibility(View.INVISIBLE);
                }
            };
        } else if (type.equals("public")) {
            addressAdapter = new CommonAdapter<Building.RecordsBean>(this, R.layout.item_fault_manage) {
                @Override
                public void convert(ViewHolder holder, Building.RecordsBean item, int position, View convertView) {
                    //区域信息组装
                    holder.setText(R.id.tv_car_no, item.getName());
                    holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("bean", item);
                            intent.putExtra("type", "public");
                            // Same result code 300 as the house rows; the "type" extra tells the
                            // caller which bean class "bean" holds.
                            SelectFaultAddressActivity.this.setResult(300, (intent));
                            SelectFaultAddressActivity.this.finish();
                        }
                    });
                }
            };
        }
        // Attached before loading so the no-network callbacks can check getCount and the success
        // callbacks have a list to fill.
        addressListView.setAdapter(addressAdapter);
        if (type.equals("house")) {
            loadHouses();
        } else if (type.equals("public")) {
            loadPublicBuildings();
        }
    }

    /**
     * 公共物业楼栋
     */
    private void loadPublicBuildings() {
        BaseMap map = new BaseMap();
        // Buildings are requested for the application's current community.
        map.put("communityId", BaseApplication.getCommunityId());
        map.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The no-network view is shown only over an empty list, so data from an earlier
                // load stays visible when a refresh fails.
                if (addressAdapter.getCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                // Retry from the no-network view repeats this same request.
                loadPublicBuildings();
            }
        });
        BaseNetUtils.getInstance().get("/v1/community/building/page", map, new DateCallBack<Building>() {

            @Override
            public void onSuccess(int successCode, Building obj) {
                super.onSuccess(successCode, obj);
                showNoNetViewGone();
                // Only success code 2 with a non-null body replaces the list; any other success
                // code leaves it unchanged, though the no-network view is still hidden.
                if (successCode == 2) {
                    if (obj != null) {
                        // Raw List cast because addressAdapter is declared as a raw CommonAdapter.
                        addressAdapter.setData((List) obj.getRecords());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, ServiceException e) {
                super.onFailure(errorCode, e);

            }
        });
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        context = this;
        titleStr = getIntent().getStringExtra("TitleStr");
        type = getIntent().getStringExtra("type");
        // initView must run before setupAdapter, which attaches the adapter to the list view that
        // initView finds.
        initView();
        setupAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selete_fault_address;
    }

    //查询房屋
    public void loadHouses() {
        // A null result leaves the list, loading dialog and no-network view as they were. A
        // non-null result hides the no-network view and dialog, then replaces the list.
        RoomPermissionManager.queryRooms(true, 1000, "1",
                new RoomPermissionManager.RoomResultCallback<List<RoomBean>>() {
                    @Override
                    public void onResult(int code, List<RoomBean> rooms) {
                        if (rooms != null) {
                            showNoNetViewGone();
                            dismissDialog();
                            addressAdapter.setData(rooms);
                        }
                    }
                }, new ClickProxy() {
                    @Override
                    public void setNoNetView() {
                        if (addressAdapter.getCount() == 0) {
                            showNoNetViewVisiable(this);
                        }
                    }

                    @Override
                    public void onLoadDateClick() {
                        loadHouses();
                    }
                });
    }
}
