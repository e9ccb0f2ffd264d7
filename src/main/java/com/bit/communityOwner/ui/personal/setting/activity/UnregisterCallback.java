/*
 * Handles the result of the account-revoke request sent from SettingActivity. Result flag 2 opens
 * the finish screen and closes the settings screen, flag 3 only closes the progress dialog, and a
 * failure also closes the dialog; any other flag changes nothing here.
 */
package com.bit.communityOwner.ui.personal.setting.activity;

import android.content.Intent;

import com.bit.communityOwner.ui.main.activity.UnregisterFinishActivity;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;

class UnregisterCallback extends DateCallBack<String> {

    final SettingActivity activity;

    @Override
    public void onSuccess(int flag, String val) {
        super.onSuccess(flag, val);
        switch (flag) {
            case 2:
                // On this branch the settings screen is finished, not merely freed of its dialog,
                // so the user cannot return to settings for the revoked account.
                activity.startActivity(new Intent(activity, UnregisterFinishActivity.class));
                activity.finish();
                break;
            case 3:
                activity.dismissDialog();
                break;
        }
    }

    @Override
    public void onFailure(int flag, ServiceException e) {
        super.onFailure(flag, e);
        activity.dismissDialog();
    }

    /**
     * Keeps the activity only to start screens and close its dialog from the callbacks.
     */
    UnregisterCallback(SettingActivity settingActivity) {
        super();
        this.activity = settingActivity;
    }

}
