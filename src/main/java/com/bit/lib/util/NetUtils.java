package com.bit.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bit.lib.OwerApp;

/**
 * 网络状态
 */
public class NetUtils {

    /**
     * 是否有可用网络；context 为空时用 Application
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) context = OwerApp.getInstance().getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
