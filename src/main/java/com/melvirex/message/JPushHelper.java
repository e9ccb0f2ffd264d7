/*
 * Singleton that binds or removes the device's JPush alias by calling JPushInterface at once on
 * the caller's thread, with no Handler queue, empty-alias check or push resumption as in
 * JPushUtil; its sequence numbers 1001 and 1002 match JPushUtil's.
 */
package com.melvirex.message;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushHelper {

    public static final int MSG_SET_ALIAS = 1001;
    public static final int MSG_DELETE_ALIAS = 1002;

    public static JPushHelper instance;

    public static JPushHelper getInstance() {
        if (instance == null) {
            synchronized (JPushHelper.class) {
                if (instance == null) {
                    instance = new JPushHelper();
                }
            }
        }
        return instance;
    }

    public void setAlias(Context context,String userId) {
        JPushInterface.setAlias(context, MSG_SET_ALIAS, userId);
    }

    public void deleteAlias(Context context) {
        JPushInterface.deleteAlias(context, MSG_DELETE_ALIAS);
    }

}
