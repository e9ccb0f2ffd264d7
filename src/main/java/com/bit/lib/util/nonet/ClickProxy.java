/*
 * Click listener that runs the subclass action only when the network is available and the click is
 * not a fast repeat; offline clicks only show a toast.
 */
package com.bit.lib.util.nonet;

import android.view.View;

import com.bit.lib.util.ActivityUtils;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.ToastUtils;

public abstract class ClickProxy extends OnNoNetCash implements View.OnClickListener {
    
    @Override
    public void onClick(View v) {
        if (NetUtils.isNetworkAvailable(ActivityUtils.getInstance().currentActivity()) ) {
            // When AppUtil.isFastClick(200L) reports a fast click, the click is dropped with no
            // message.
            if (!AppUtil.isFastClick(200L)){
                onLoadDateClick();
            }
        } else {
            ToastUtils.showToast("连接异常，请检查网络");
        }
    }

    public abstract void onLoadDateClick();

    public abstract void setNoNetView();
}
