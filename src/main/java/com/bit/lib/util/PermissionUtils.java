package com.bit.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests several runtime permissions at once and tells which case applies: all
 * granted, refused before (the system would explain), or never asked / refused for good.
 */
public class PermissionUtils {

    public interface PermissionCheckCallBack {
        void onHasPermission();

        /**
         * Refused before; the system would show its rationale.
         */
        void onUserHasAlreadyTurnedDown(String... permission);

        /**
         * Not asked yet, or refused with "don't ask again".
         */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    private static String[] denied(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list.toArray(new String[0]);
    }

    private static boolean showsRationale(Context context, String permission) {
        return context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        String[] denied = denied(context, permissions);
        if (denied.length == 0) {
            callBack.onHasPermission();
            return;
        }
        for (String p : denied) {
            if (showsRationale(context, p)) {
                callBack.onUserHasAlreadyTurnedDown(denied);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied);
    }

    public static void requestMorePermissions(Context context, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * After the system dialog: a refusal the system would still ask about again is "turned down",
     * any other refusal is final.
     */
    public static void onRequestMorePermissionsResult(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        String[] denied = denied(context, permissions);
        if (denied.length == 0) {
            callBack.onHasPermission();
            return;
        }
        for (String p : denied) {
            if (!showsRationale(context, p)) {
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDown(denied);
    }

    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
