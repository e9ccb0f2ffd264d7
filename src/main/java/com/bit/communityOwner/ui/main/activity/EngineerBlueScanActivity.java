/*
 * Scans for nearby Bluetooth LE devices and lists those whose names contain "KT" or "BIT_".
 * Tapping a listed device opens EngineeringSetingActivity with that device's MAC address. Results
 * collect in searchResults during a scan and reach the adapter only when the scan stops. A
 * Bluetooth state listener registered at setup restarts the scan when Bluetooth turns on and stops
 * it when it turns off, and it is unregistered in onDestroy.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.Bluetooth.ble.ClientManager;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;

import java.util.ArrayList;

import adapter.BluetoothDeviceAdapter;

public class EngineerBlueScanActivity extends BaseTextSizeActivity {
    private RecyclerView recyclerView;
    private BluetoothDeviceAdapter deviceAdapter;
    /**
     * Holds the results of the current scan; it is emptied at each scan start and indexed by
     * position when an item is clicked.
     */
    private ArrayList<SearchResult> searchResults = new ArrayList<>();
    private com.inuker.bluetooth.library.BluetoothClient bleClient;
    private final com.inuker.bluetooth.library.connect.listener.BluetoothStateListener bluetoothStateListener = new com.inuker.bluetooth.library.connect.listener.BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            if (openOrClosed) {
                checkBluetoothAndScan();
            } else {
                bleClient.stopSearch();
            }
        }
    };

    private void initBleList() {
        bleClient = ClientManager.getClient();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        deviceAdapter = new BluetoothDeviceAdapter();
        recyclerView.setAdapter(deviceAdapter);
        bleClient.registerBluetoothStateListener(bluetoothStateListener);
    }

    private void startScan() {
        // Runs one BLE search pass of 3000 ms, going by the library's duration and times
        // arguments.
        SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(3000, 1).build();
        bleClient.search(request, new com.inuker.bluetooth.library.search.response.SearchResponse() {
            @Override
            public void onDeviceFounded(SearchResult device) {
                //发现设备的回调，扫描过程中可能多次调用此函数，因此这里要做过滤，否则看到的设备有重复的
                BitLogUtil.d("EngineerBlueScanActivity", "搜索到的蓝牙：mac:" + device.getAddress()+"name:"+device.getName()+"\n");
                // Drops devices already collected, as judged by SearchResult's equality, and
                // unnamed devices. The non-short-circuit "|" evaluates both contains checks, which
                // is harmless here because the name is already known to be non-empty.
                if (!searchResults.contains(device)) {
                    if (!TextUtils.isEmpty(device.getName())) {
                        if (device.getName().contains("KT") | device.getName().contains("BIT_")) {
                            searchResults.add(device);
                        }
                    }

                }
            }

            @Override
            public void onSearchStarted() {
                // Clears results left over from a previous scan so a rescan from the title-bar
                // button starts from an empty list.
                searchResults.clear();
                deviceAdapter.notifyDataSetChanged();
                showProgressDialog();
            }

            @Override
            public void onSearchStopped() {
                deviceAdapter.setDevices(searchResults);
                dismissDialog();
            }

            @Override
            public void onSearchCanceled() {
                // A cancelled scan only closes the dialog, so the adapter keeps showing whatever
                // it held before.
                dismissDialog();
            }
        });
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // initBleList must run before the click listener and the scan, since it creates
        // deviceAdapter and assigns bleClient, which both of those use.
        initView();
        initBleList();
        setDeviceClickListener();
        checkBluetoothAndScan();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_seting;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bleClient.unregisterBluetoothStateListener(bluetoothStateListener);
    }

    /*
     * 检查蓝牙状态。
     * 如果设备不支持蓝牙或者蓝牙未开启，则显示相应提示信息；
     * 否则开始扫描蓝牙设备。
     * */
    public void checkBluetoothAndScan() {
        // If openBluetooth returns true the scan starts at once. If it returns false the user is
        // told to enable Bluetooth, and the state listener rescans once Bluetooth is turned on.
        if (!bleClient.isBleSupported()) {
            ToastUtils.showToast("您的手机不支持蓝牙");
            return;
        }

        if (!bleClient.isBluetoothOpened()) {
            if (bleClient.openBluetooth()) {
                startScan();
            } else {
                ToastUtils.showToast("请打开手机蓝牙");
            }
        } else {
            startScan();
        }
    }

    private void initView() {
        setCusTitleBar("工程设置", R.mipmap.nav_ss_2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBluetoothAndScan();
            }
        });
    }

    private void setDeviceClickListener() {
        deviceAdapter.setOnItemClickListener(new BluetoothDeviceAdapter.BluetoothItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent wifiSeting = new Intent(EngineerBlueScanActivity.this, EngineeringSetingActivity.class);
                // The clicked position is used directly as an index into searchResults, the list
                // handed to the adapter in onSearchStopped.
                String myMacAddress = searchResults.get(position).getAddress();
                wifiSeting.putExtra("macAddress", myMacAddress);
                startActivity(wifiSeting);
            }
        });
    }
}
