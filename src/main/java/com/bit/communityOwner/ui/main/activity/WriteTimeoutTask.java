/*
 * Runs 6000 ms after the write. If no reply has set responded, it shows the version screen's
 * timeout retry dialog carrying the original hex order for resending.
 */
package com.bit.communityOwner.ui.main.activity;

class WriteTimeoutTask implements Runnable {

    final WriteCallback writeCallback;

    @Override
    public void run() {
        if (!writeCallback.notifyCallback.connectCallback.activity.responded) {
            ConnectCallback connectCallback = writeCallback.notifyCallback.connectCallback;
            connectCallback.activity.showRetryDialog("蓝牙连接超时", connectCallback.order);
        }
    }

    WriteTimeoutTask(WriteCallback callback) {
        super();
        writeCallback = callback;
    }
}
