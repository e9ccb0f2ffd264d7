/*
 * Receives system broadcasts and, on a connectivity change, posts an EventUpMainDate tagged
 * "netChangeListener" on the default EventBus so that subscribers can refresh. It returns early
 * without posting when the application instance is not yet available or when the context is null
 * or restricted.
 */
package com.bit.communityOwner.util.netListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.EventUpMainDate;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状态变化广播
 *
 */

public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(BaseApplication.getInstance() == null){
            return;
        }
        if(context == null||context.isRestricted()){
            return;
        }
        Log.i("NetBroadcastReceiver", "NetBroadcastReceiver changed");
        //如果相等的话就说明网络状态发生了变化
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            EventUpMainDate eventUpdate = new EventUpMainDate();
            eventUpdate.setEvent("netChangeListener");
            EventBus.getDefault().post(eventUpdate);
        }
    }

}
