/*
 * Once the order write reports back, whatever its code, schedules OrderWriteTimeoutTask 3000 ms
 * later so an unanswered order offers a retry. The no-argument Handler uses the Looper of the
 * thread running this callback.
 */
package com.bit.communityOwner.ui.main.activity;

import android.os.Handler;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import com.bit.lib.util.BitLogUtil;

class OrderWriteCallback implements BleWriteResponse {

    final OrderCallback orderCallback;

    @Override
    public void onResponse(int code) {
        BitLogUtil.e(orderCallback.activity.logTag, "onResponse: writeNoRsp=" + code);

        Handler handler = new Handler();
        handler.postDelayed(new OrderWriteTimeoutTask(this), 3000L);
    }

    OrderWriteCallback(OrderCallback orderCallback) {
        super();
        this.orderCallback = orderCallback;
    }
}
