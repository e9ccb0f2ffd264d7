/*
 * Wraps AlarmManager.setExact, available from API 19, so callers on KitKat and later can schedule
 * an alarm at its exact trigger time.
 */
package com.syronor.sdk.compatibility;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ApiNineteenPlus {
    public static void scheduleAlarm(AlarmManager alarmManager,
                              int type,
                              long triggerAtMillis,
                              PendingIntent operation) {
        alarmManager.setExact(type, triggerAtMillis, operation);
    }
}
