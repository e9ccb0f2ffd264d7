package com.bit.communityOwner.ui.main.activity;

import app.common.ConfirmDialog;

class RetryClickListener implements ConfirmDialog.ConfirmDialogListener {
    final ShowRetryDialogTask task;

    @Override
    public void onButtonClick(int which) {
        // Only button index 0 resends, and it resends the order that failed rather than a fresh
        // request.
        if (which == 0) {
            task.activity.connectAndSendOrder(task.order);
        }
    }

    RetryClickListener(ShowRetryDialogTask task) {
        super();
        this.task = task;
    }
}
