package com.bit.communityOwner.ui.main.activity;

import app.common.ConfirmDialog;

class RetryClickListener implements ConfirmDialog.ConfirmDialogListener {

    final RetryDialogTask dialogTask;

    @Override
    public void onButtonClick(int which) {
        // Only which == 0 resends the stored command; any other value does nothing.
        if (which == 0) {
            this.dialogTask.owner.sendCommand(this.dialogTask.command);
        }
    }

    RetryClickListener(RetryDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }
}
