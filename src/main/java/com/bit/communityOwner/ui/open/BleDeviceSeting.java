/*
 * Settings screen with a single switch for the automatic Bluetooth scan. Its position is restored
 * from the preference KEY_OPEN_SCAN, and each change is written back and announced on EventBus as
 * an EventUpMainDate with event "blebroadcaster" and value "true" or "false".
 */
package com.bit.communityOwner.ui.open;

import android.os.Bundle;

import app.common.PrefsUtils;

import com.bit.communityOwner.Bluetooth.ble.BleManager;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseTextSizeActivity;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.widget.SwitchView;

import org.greenrobot.eventbus.EventBus;

/***********************************
 * Description: 蓝牙设备设置
 */

public class BleDeviceSeting extends BaseTextSizeActivity{

    private SwitchView switchView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ble_device_seting;
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        setCusTitleBar("设置");
        switchView = (SwitchView)findViewById(R.id.bnt_switch);
        restoreScanSwitch();
        // One event object is shared by both toggle handlers, and each handler overwrites its
        // value before posting.
        EventUpMainDate eventUpMainDate = new EventUpMainDate();
        eventUpMainDate.setEvent("blebroadcaster");

        /**
         * 设置监听
         */
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchView view) {
                switchView.setOpened(false);
                PrefsUtils.putBoolean(BleDeviceSeting.this.getContext(),"KEY_OPEN_SCAN",false);
                eventUpMainDate.setValues("false");
                EventBus.getDefault().post(eventUpMainDate);
            }
            @Override
            public void toggleToOn(SwitchView view) {
                // Turning on requires Bluetooth to open first; on failure the switch snaps back
                // off, and neither the preference nor the event is touched.
                boolean success = BleManager.getInstance(BleDeviceSeting.this).openBluetooth();
                if(success){
                    switchView.setOpened(true);
                }else{
                    switchView.setOpened(false);
                    return;
                }
                // For the on case the preference write and the post run on a new thread, while the
                // off case does both on the caller's thread.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        PrefsUtils.putBoolean(BleDeviceSeting.this.getContext(),"KEY_OPEN_SCAN",true);
                        eventUpMainDate.setValues("true");
                        EventBus.getDefault().post(eventUpMainDate);
                    }
                }.start();
            }
        });

    }


    /**
     * 恢复扫描开关状态
     */
    private void restoreScanSwitch() {
        boolean scan = PrefsUtils.getBoolean(getContext(), "KEY_OPEN_SCAN", false);
        // The default of false means a first visit shows the switch off.
        switchView.toggleSwitch(scan);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
