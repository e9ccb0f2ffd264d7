/*
 * Runs 3000 ms after the write. If no notification has set responded by then, it opens the
 * settings screen's retry dialog with a timeout message.
 */
package com.bit.communityOwner.ui.main.activity;

class OrderWriteTimeoutTask implements Runnable {

    final OrderWriteCallback writeCallback;

    @Override
    public void run() {
        if (!writeCallback.orderCallback.activity.responded) {
            writeCallback.orderCallback.activity.showRetryDialog("蓝牙连接超时");
        }
    }

    OrderWriteTimeoutTask(OrderWriteCallback callback) {
        super();
        writeCallback = callback;
    }
}
