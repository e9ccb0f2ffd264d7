/*
 * Lists the rooms the user has registered in the current community and returns the one tapped to
 * the caller. The room query is posted with the community, user and audit status 1; when it
 * succeeds with request code 2 the rows are handed to the list adapter. The room named in the
 * callHouseName extra is marked in the list, and tapping a row finishes with result code 300 and
 * the room in the "bean" extra.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import app.common.CommonAdapter;
import app.common.ViewHolder;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.RoomListBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.nonet.ClickProxy;

import java.util.List;

public class RoomListActivity extends BaseTextSizeActivity {

    private ListView roomListView;
    private CommonAdapter roomAdapter;
    /**
     * Holds the callHouseName extra; when it is empty, no row's marker visibility is changed.
     */
    private String selectedRoom = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_list;
    }

    private void initView() {
        selectedRoom = getIntent().getStringExtra("callHouseName");
        setCusTitleBar("选择住房");
        roomListView = (ListView) findViewById(R.id.lv_room);
        loadRooms();
    }

    private void loadRooms() {
        BaseMap param = new BaseMap();
        param.put("communityId", BaseApplication.getCommunityId());
        param.put("userId", BaseApplication.getUid());
        param.put("auditStatus", 1);
        // Without a network, the no-network view is shown only while the list is still empty, so
        // rows already shown stay visible; its retry click runs the query again.
        param.setNoNetParames(new ClickProxy() {
            @Override
            public void setNoNetView() {
                if (roomAdapter == null || (roomAdapter != null && roomAdapter.getCount() == 0)) {
                    showNoNetViewVisiable(this); //无网络操作
                }
            }

            @Override
            public void onLoadDateClick() {
                loadRooms();
            }
        });
        BaseNetUtils.getInstance().post("/v1/room/query-by-user", param, new DateCallBack<List<RoomListBean>>() {
            @Override
            public void onSuccess(int reqCode, List<RoomListBean> result) {
                super.onSuccess(reqCode, result);
                // Rows replace the adapter's data only when the request code is 2; other codes
                // leave the list untouched.
                if (reqCode == 2) {
                    roomAdapter.setData(result);
                }
            }

            @Override
            public void onFailure(int reqCode, ServiceException e) {
                super.onFailure(reqCode, e);
            }
        });
    }

    private void setupRoomList() {
        this.roomAdapter = new CommonAdapter<RoomListBean>(this, R.layout.item_room_manage) {
            @Override
            public void convert(ViewHolder holder, final RoomListBean item, int pos, View convertView) {
                holder.setText(R.id.tv_car_no, item.getRoomLocation());
                // Matching is by exact room location text; the marker is shown on every row that
                // matches and hidden on the others.
                if (!TextUtils.isEmpty(selectedRoom)) {
                    if (selectedRoom.equals(item.getRoomLocation())) {
                        holder.setVisible(R.id.iv_selct_name, true);
                    } else {
                        holder.setVisible(R.id.iv_selct_name, false);
                    }
                }
                holder.setOnClickListener(R.id.ll_item, view -> { //单击响应
                    finishWithRoom(item, view);
                });
            }

            // Returns the tapped room under "bean" with result code 300 and closes, so the caller
            // receives it through that code.
            private void finishWithRoom(RoomListBean item, View view) {
                Intent intent = new Intent();
                intent.putExtra("bean", item);
                setResult(300, intent);
                finish();
            }
        };
        roomListView.setAdapter(roomAdapter);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // initView reads the extra and starts the room query; setupRoomList then creates the
        // adapter that the query's success callback fills.
        initView();
        setupRoomList();
    }
}
