/*
 * Shows the retry confirmation for a failed or unanswered command on the UI thread, creating the
 * shared ConfirmDialog lazily and storing the dialog on the owner for showRetryDialog to check.
 */
package com.bit.communityOwner.ui.main.activity;

import app.common.ConfirmDialog;

class RetryDialogTask implements Runnable {

    final EngineeringDetailSetingActivity owner;
    final String message;
    final String command;

    @Override
    public void run() {
        if (this.owner.dialogHelper == null) {
            this.owner.dialogHelper = new ConfirmDialog();
        }
        this.owner.retryDialog = this.owner.dialogHelper.showConfirmDialog(
                this.owner,
                "",
                this.message + "\n是否重新发送指令?",
                "重试",
                "取消",
                new RetryClickListener(
                        this
                )
        );
        // It cannot be dismissed by back, so only its buttons close it.
        this.owner.retryDialog.setCancelable(false);
    }

    RetryDialogTask(EngineeringDetailSetingActivity owner, String message, String command) {
        this.owner = owner;
        this.message = message;
        this.command = command;
    }

}
