/*
 * Builds the version screen's retry dialog on the UI thread, creating the shared ConfirmDialog
 * helper on first use. It stores the dialog so showRetryDialog can tell whether one is showing.
 * Retry goes through RetryClickListener, which reconnects with the same order.
 */
package com.bit.communityOwner.ui.main.activity;

import app.common.ConfirmDialog;

class ShowRetryDialogTask implements Runnable {

    final EngineerVersionManagerActivity activity;
    final String message;
    final String order;

    @Override
    public void run() {
        if (activity.dialogHelper == null) {
            activity.dialogHelper = new ConfirmDialog();
        }
        activity.retryDialog = activity.dialogHelper.showConfirmDialog(activity, "", message + "\n是否重新发送指令?",
                "重试", "取消", new RetryClickListener(this));
        activity.retryDialog.setCancelable(false);
    }

    ShowRetryDialogTask(EngineerVersionManagerActivity activity, String message, String order) {
        super();
        this.activity = activity;
        this.message = message;
        this.order = order;
    }
}
