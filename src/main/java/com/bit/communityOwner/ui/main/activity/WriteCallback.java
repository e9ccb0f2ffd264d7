/*
 * Once the order write reports back, whatever its code, schedules WriteTimeoutTask 6000 ms later.
 * The no-argument Handler uses the Looper of the thread running this callback.
 */
package com.bit.communityOwner.ui.main.activity;

import android.os.Handler;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import com.bit.lib.util.BitLogUtil;

class WriteCallback implements BleWriteResponse {

    final NotifyCallback notifyCallback;

    @Override
    public void onResponse(int code) {
        BitLogUtil.e(EngineerVersionManagerActivity.logTag, "onResponse: writeNoRsp=" + code);

        Handler handler = new Handler();
        handler.postDelayed(new WriteTimeoutTask(this), 6000L);
    }

    WriteCallback(NotifyCallback notifyCallback) {
        super();
        this.notifyCallback = notifyCallback;
    }
}
