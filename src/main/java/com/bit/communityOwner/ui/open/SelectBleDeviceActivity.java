/*
 * Lets the user pick a Bluetooth device from cached door and elevator lists and hands it back to
 * the caller. Both lists are read from the BaseNetUtils cache under keys built from the community
 * id, the user id and a suffix, then shown on two ViewPager tabs with doors first. Tapping a
 * device returns it under "selectDevice" with RESULT_OK once Bluetooth opens; otherwise the screen
 * stays and asks the user to turn Bluetooth on.
 */
package com.bit.communityOwner.ui.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.TabLayoutUtils;

import com.bit.communityOwner.Bluetooth.ble.BleManager;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.model.bean.DoorOpenBean;
import com.bit.communityOwner.model.bean.ElevatorListBean;
import com.bit.communityOwner.ui.open.fragment.BleDeviceBeenFragment;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectBleDeviceActivity extends BaseTextSizeActivity implements
        BleDeviceBeenFragment.OnDeviceClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DevicePagerAdapter pagerAdapter;

    private View backButton;
    /**
     * These list instances are handed to the page fragments, so they are filled in place rather
     * than replaced.
     */
    private ArrayList<BleDeviceBean> doorDevices = new ArrayList<>();
    private ArrayList<BleDeviceBean> elevatorDevices = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_ble_device;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Order matters: views must be found before setupViewPager wires them, and initData starts
        // filling the lists before the adapter that passes them to the fragments is created.
        initView();
        initData();
        setupViewPager();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.container);

        // 初始化返回按钮
        backButton = findViewById(R.id.rl_title_back);
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void initData() {
        // 读取缓存的门禁和电梯设备
        if (doorDevices != null) {
            // Clearing keeps repeated calls from appending duplicates to lists the fragments may
            // already hold.
            doorDevices.clear();
        }
        if (elevatorDevices != null) {
            elevatorDevices.clear();
        }

        // Example key: community "c1" and user "u9" give "c1u9door"; the elevator key below ends
        // in "flit" instead.
        String doorCashKey = BaseApplication.getCommunityId().concat(BaseApplication.getUid()).concat("door");
        BaseMap doorMap = new BaseMap<>(doorCashKey, 1000L, 3110400000000L);
        BaseNetUtils.getInstance().getCashFromCashKey(doorMap.getCashKey(), new DateCallBack<List<DoorOpenBean>>() {
            @Override
            public void onCashBack(int backCode, List<DoorOpenBean> doorDaoList) {
                super.onSuccess(backCode, doorDaoList);
                if (doorDaoList != null && doorDaoList.size() > 0) {
                    for (DoorOpenBean doorOpenBean : doorDaoList) {
                        // Each cached door entry contributes its BLE device, so doorDevices keeps
                        // the cache order.
                        doorDevices.add(doorOpenBean.getBleDevice());
                    }
                }
            }
        });

        String elevatorCashKey = BaseApplication.getCommunityId().concat(BaseApplication.getUid()).concat("flit");
        BaseMap elevatorMap = new BaseMap<>(elevatorCashKey, 1000L, 3110400000000L);
        BaseNetUtils.getInstance().getCashFromCashKey(elevatorMap.getCashKey(), new DateCallBack<List<ElevatorListBean>>() {
            @Override
            public void onCashBack(int backCode, List<ElevatorListBean> elevatorListBeans) {
                super.onSuccess(backCode, elevatorListBeans);
                if (elevatorListBeans != null && elevatorListBeans.size() > 0) {
                    // The elevator list is cleared again before filling, so it holds only this
                    // callback's entries.
                    elevatorDevices.clear();
                    for (ElevatorListBean elevatorListBean : elevatorListBeans) {
                        elevatorDevices.add(elevatorListBean.getBleDevice());
                    }
                }
            }
        });
    }

    private void setupViewPager() {
        pagerAdapter = new DevicePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // 布局完成后调整 Tab 指示器
        tabLayout.post(this::adjustTabIndicator);
    }

    /**
     * Runs through tabLayout.post, which defers it until the tab layout has been laid out and tab
     * widths are known.
     */
    private void adjustTabIndicator() {
        TabLayoutUtils.adjustIndicator(tabLayout, 8, 8);
    }

    // 实现OnDeviceClickListener接口
    @Override
    public void onDeviceClick(BleDeviceBean device) {
        // The device is returned only if Bluetooth opens, so the caller never receives a selection
        // while Bluetooth could not be turned on.
        boolean b = BleManager.getInstance(this).openBluetooth();
        if (b) {
            // 返回所选设备
            Intent resultIntent = new Intent();
            resultIntent.putExtra("selectDevice", device); // 传递所选蓝牙设备
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } else {
            ToastUtils.showToast("请打开蓝牙");
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    public class DevicePagerAdapter extends FragmentPagerAdapter {

        public DevicePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // Position 0 is the door tab and every other position is the elevator tab;
                // getCount limits the pager to two pages.
                return BleDeviceBeenFragment.newInstance(1, 1, doorDevices);
            }
            return BleDeviceBeenFragment.newInstance(1, 2, elevatorDevices);
        }

        @Override
        public int getCount() {
            // 共显示2页
            return 2;
        }
    }
}
