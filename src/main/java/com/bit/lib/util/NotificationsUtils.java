/*
 * Checks whether this app may post notifications and, if not, shows a dialog over the top activity
 * whose confirm button opens the app's system details settings page. isNotificationEnabled finds
 * the notification op code and the checkOpNoThrow method on AppOpsManager by reflection and calls
 * them with the app's uid and package. Any reflection failure counts as not enabled, so the dialog
 * is also shown then. Instances hold no state, and getInstance returns a new one on every call.
 */
package com.bit.lib.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.Settings;

import com.bit.lib.OwerApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationsUtils {

    public static NotificationsUtils getInstance(){
        return new NotificationsUtils();
    }

    /**
     * Does nothing when notifications are already allowed. The builder uses the activity returned
     * by ActivityUtils.getTopActivity as its context, because a dialog needs an activity window to
     * show in.
     */
    public void intentToSetinig(){
        if(!isNotificationEnabled()){
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUtils.getTopActivity());
            final AlertDialog alertDialog =  new AlertDialog.Builder(OwerApp.getInstance().getApplication()).create();
            builder.setTitle("温馨提示");
            builder.setMessage("检测到您没有打开通知权限，是否去打开？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    // The activity is started from the application context, not from an activity,
                    // so Android requires the new-task flag here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI with this app's package name makes the settings screen open
                    // on this app's own details page.
                    intent.setData(Uri.fromParts("package", OwerApp.getInstance().getApplication().getPackageName(), null));
                    OwerApp.getInstance().getApplication().startActivity(intent);
                }
            });
            // Cancel only closes the dialog and leaves the permission unchanged.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }
    }

    @SuppressLint("NewApi")
    public boolean isNotificationEnabled() {

        AppOpsManager mAppOps = (AppOpsManager) OwerApp.getInstance().getApplication().getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = OwerApp.getInstance().getApplication().getApplicationInfo();
        String pkg = OwerApp.getInstance().getApplication().getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            // OP_POST_NOTIFICATION is a static int on AppOpsManager, so the argument passed to get
            // below is ignored.
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            int value = (int) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled, and every other mode the check returns gives
            // false.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * These are the member names looked up by reflection in isNotificationEnabled, so they must
     * match AppOpsManager exactly.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
}
