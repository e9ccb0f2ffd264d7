/*
 * Click listener that checks network availability for the current activity and passes the result
 * to the subclass as a boolean, showing a connection-error toast when offline.
 */
package com.bit.lib.util.nonet;

import android.view.View;

import com.bit.lib.util.ActivityUtils;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.ToastUtils;

public abstract class ClickNetProxy extends OnNoNetCash implements View.OnClickListener {
    
    @Override
    public void onClick(View v) {
        // The callback runs in both branches, so subclasses must handle the offline (false) case
        // themselves; the toast appears after it.
        if (NetUtils.isNetworkAvailable(ActivityUtils.getInstance().currentActivity()) ) {
            onLoadDateClick(true);

        } else {
            onLoadDateClick(false);
            ToastUtils.showToast("连接异常，请检查网络");
        }
    }

    @Override
    public abstract void onLoadDateClick(boolean isChecked);
}
