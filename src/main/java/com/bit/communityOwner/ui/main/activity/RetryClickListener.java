package com.bit.communityOwner.ui.main.activity;

import app.common.ConfirmDialog;

/**
 * Retry button of the engineering screens: from EngineerVersionManagerActivity
 * (ShowRetryDialogTask) it resends the order, from EngineeringDetailSetingActivity
 * (RetryDialogTask) the command. Exactly one of the two tasks is set.
 */
class RetryClickListener implements ConfirmDialog.ConfirmDialogListener {
    final ShowRetryDialogTask task;

    final RetryDialogTask dialogTask;

    @Override
    public void onButtonClick(int which) {
        // Only button index 0 resends, and it resends the order that failed rather than a fresh
        // request.
        if (which == 0) {
            if (task != null) {
                task.activity.connectAndSendOrder(task.order);
            } else {
                // Only which == 0 resends the stored command; any other value does nothing.
                this.dialogTask.owner.sendCommand(this.dialogTask.command);
            }
        }
    }

    RetryClickListener(ShowRetryDialogTask task) {
        super();
        this.task = task;
        this.dialogTask = null;
    }

    RetryClickListener(RetryDialogTask dialogTask) {
        this.task = null;
        this.dialogTask = dialogTask;
    }
}
