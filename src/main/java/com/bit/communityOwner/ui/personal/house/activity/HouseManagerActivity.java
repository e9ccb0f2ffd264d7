/*
 * Fills a shared room list from RoomPermissionManager.queryRooms, shows it through
 * HouseManageAdapter, and opens ReplenishDataActivity to add a room. The list loads once in
 * initViewData and again whenever an EventUpMainDate named "housemangeractivity" arrives on the
 * main thread. That is why the screen registers with EventBus during setup and unregisters in
 * onDestroy.
 */
package com.bit.communityOwner.ui.personal.house.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.communityOwner.widget.titlebar.LayoutTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import adapter.HouseManageAdapter;
import app.ble.RoomPermissionManager;

/**
 * 我的房屋: the user's rooms in the current community with their audit state. "添加" (or the
 * empty page's button) opens the certification; it reloads when a certification is sent.
 */
public class HouseManagerActivity extends BaseTextSizeActivity {

    LayoutTitleBar title_bar;
    SwipeMenuListView listView;
    LinearLayout ll_nohouse;

    /**
     * The adapter is given this same list object, so loadRooms refills it in place and then
     * notifies the adapter rather than handing over a new list.
     */
    private final List<RoomBean> rooms = new ArrayList<>();
    private HouseManageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_manager;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        adapter = new HouseManageAdapter(this, rooms);
        listView.setAdapter(adapter);
        title_bar.setRightOnClickListener(v -> addHouse());
        findViewById(R.id.tv_certify).setOnClickListener(v -> addHouse());
        loadRooms();
    }

    /**
     * All of the user's rooms, whatever their audit state; this also refreshes the stored room
     * permission.
     */
    private void loadRooms() {
        RoomPermissionManager.queryRooms(true, 1000, "", (caseFlag, data) -> {
            // A caseFlag of 1 replaces the whole list with data. Any other value keeps what is
            // already shown and switches to the no-data page only when nothing has been loaded
            // yet.
            if (caseFlag == 1) {
                rooms.clear();
                rooms.addAll(data);
                adapter.notifyDataSetChanged();
                showNoDateViewGone();
                // The no-house block shows only when a successful query returned no rooms.
                ll_nohouse.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (rooms.isEmpty()) {
                showNoDateViewVisiable();
            }
        }, null);
    }

    /**
     * With rooms already, the server knows the user, so the form starts from that record.
     */
    private void addHouse() {
        Intent intent = new Intent(this, ReplenishDataActivity.class);
        // "first" is true exactly when the list is empty, for example before any successful load.
        intent.putExtra("first", rooms.isEmpty());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventUpMainDate event) {
        // Events with any other name are ignored, so the sender's text must match this string
        // exactly.
        if ("housemangeractivity".equals(event.getEvent())) {
            loadRooms();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
