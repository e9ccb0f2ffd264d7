/*
 * Shows the user's rooms in a list, marks the one whose location matches the "houseName" extra,
 * and lets the user switch to another. initViewData runs initView and then initAdapter, which
 * installs the adapter and starts loadRoomList. Tapping a row while online calls confirmRoomUse,
 * whose success calls selectRoom. selectRoom fetches the card list, stores the first record's keys
 * through SPUtils, may post a "changeRoom" event, and returns the chosen RoomBean with result code
 * 300 before finishing. Each network step continues only when its callback reports id 2.
 */
package com.bit.communityOwner.ui.open.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.CardListBean;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickProxy;

import java.util.List;

import app.ble.RoomPermissionManager;
import app.common.CommonAdapter;
import app.common.PrefsUtils;
import app.common.ViewHolder;
import org.greenrobot.eventbus.EventBus;

public class SeletHouseAddressActivity extends BaseTextSizeActivity {

    private ListView listView;
    private CommonAdapter adapter;
    /**
     * Room location from the caller, compared with each room's location to choose the initially
     * selected row; when it is null the first room ends up selected.
     */
    private String houseName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selete_house_address;
    }

    private void initView(){
        setCusTitleBar("切换房间");
        houseName = getIntent().getStringExtra("houseName");
        listView = (ListView) findViewById(R.id.lv_address);
    }


    private void initAdapter() {
        // Both branches set the text colour and the marker, so a row's look depends only on its
        // room's select flag and not on what the row showed before.
        adapter = new CommonAdapter<RoomBean>(SeletHouseAddressActivity.this, R.layout.item_house_sec) {
            @Override
            public void convert(ViewHolder holder, final RoomBean room, int position, View itemView) {
                holder.setText(R.id.tv_house, room.getRoomLocation());
                if(room.getSelect()){
                    holder.setTextColor(R.id.tv_house, Color.parseColor("#333333"));
                    holder.setSelected(R.id.iv_sec,true);
                } else {
                    holder.setSelected(R.id.iv_sec,false);
                    holder.setTextColor(R.id.tv_house, Color.parseColor("#999999"));
                }
                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(NetUtils.isNetworkAvailable(SeletHouseAddressActivity.this)){
                            confirmRoomUse(room);
                        }else{
                            ToastUtils.showToast("连接异常，请检查网络");
                        }

                    }
                });

            }
        };
        listView.setAdapter(adapter);
        // Loading starts only after the adapter exists, because the room callback and the
        // no-network check both read adapter.
        loadRoomList();
    }


    @Override
    protected void initViewData(Bundle arg0) {
        mContext = this;
        // Order matters: initAdapter uses listView, which initView looks up.
        initView();
        initAdapter();
    }


    public void selectRoom(final RoomBean roomBean){
        String method = "/v1/user/card/get/list";
        // The BaseMap key is built from the method path, the community id, the user id and a fixed
        // suffix; the same ids are then sent as request fields.
        BaseMap baseMap = new BaseMap(method + BaseApplication.getCommunityId() + BaseApplication.getUid() + "xunika",1000L,3110400000000L);
        baseMap.put("communityId",BaseApplication.getCommunityId());
        baseMap.put("userId",BaseApplication.getUid());
        baseMap.put("keyType",1);
        BaseNetUtils.getInstance().post(method, baseMap, new DateCallBack<CardListBean>() {
            @Override
            public void onSuccess(int id, CardListBean str) {
                super.onSuccess(id, str);
                // Only callback id 2 counts as success here; any other id leaves the activity
                // open.
                if (id == 2) {
                    // Only the first card record's key number and protocol key are kept; an empty
                    // list leaves previously stored values unchanged.
                    if(!str.getRecords().isEmpty()){
                        SPUtils.getInstance().put("UserKeyNO",str.getRecords().get(0).getKeyNo());
                        SPUtils.getInstance().put("OutLineKeyNO",str.getRecords().get(0).getProtocolKey());
                    }
                    // The changeRoom event goes out only when the KEY_OPEN_SCAN preference is on,
                    // and it defaults to false.
                    if(PrefsUtils.getBoolean(SeletHouseAddressActivity.this.getContext(),"KEY_OPEN_SCAN",false)){
                        EventUpMainDate eventUpMainDate = new EventUpMainDate();
                        eventUpMainDate.setEvent("changeRoom");
                        EventBus.getDefault().post(eventUpMainDate);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("RoomBean", roomBean);
                    // The caller reads the selected room under "RoomBean" with result code 300.
                    setResult(300, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int id, ServiceException ex) {
                super.onFailure(id, ex);

            }
        });
    }


    /**
     * The room is first marked as in common use on the server. selectRoom runs only after that
     * call reports id 2, so a failed edit stores no keys and does not finish the screen.
     */
    private void confirmRoomUse(RoomBean roomBean) {
        BaseNetUtils.getInstance().get("/v1/user/room/edit/" + roomBean.getId() + "/in-common-use", null, new DateCallBack<String>() {
            @Override
            public void onSuccess(int id, String str) {
                super.onSuccess(id, str);
                if (id == 2) {
                    selectRoom(roomBean);
                }
            }

            @Override
            public void onFailure(int id, ServiceException ex) {
                super.onFailure(id, ex);

            }
        });
    }

    public void loadRoomList() {
        RoomPermissionManager.queryRooms( true, 1000L, "1", new RoomPermissionManager.RoomResultCallback<List<RoomBean>>() {
            @Override
            public void onResult(int resultCode, List<RoomBean> data) {
                // Only result code 1 updates the list, and an empty result leaves the adapter's
                // current rows in place.
                if (resultCode == 1) {
                    showNoNetViewGone();
                    if (data.size() > 0) {
                        boolean isExistRoom = false;
                        for (int i = 0; i < data.size(); i++) {
                            int audit = data.get(i).getAuditStatus();
                            // Rooms with a null location, or every room when houseName is null,
                            // keep their existing select flag.
                            if (houseName != null && data.get(i).getRoomLocation() != null) {
                                if (data.get(i).getRoomLocation().equals(houseName)) {
                                    data.get(i).setSelect(true);
                                    isExistRoom = true;
                                } else {
                                    data.get(i).setSelect(false);
                                }
                            }
                        }
                        // If no location matched, the first room is selected so at least one row
                        // is highlighted; for example, houseName "A" with rooms "B" and "C"
                        // selects "B".
                        if (!isExistRoom) {
                            data.get(0).setSelect(true);
                        }
                        adapter.setData(data);
                    }
                }
            }
        }, new ClickProxy() {
            @Override
            public void setNoNetView() {
                // The no-network view appears only while nothing is listed, so rows already shown
                // stay visible when the device goes offline.
                if (adapter == null || adapter.getCount() == 0) {
                    showNoNetViewVisiable(this);
                }
            }

            @Override
            public void onLoadDateClick() {
                // Retry runs the same room query again.
                loadRoomList();
            }
        });
    }

}
