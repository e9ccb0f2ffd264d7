/*
 * All three entry points share one notice slot: every notice uses NOTICE_ID as both notification
 * id and PendingIntent request code, so a newer notice replaces the older and hideNotice clears
 * whichever is shown. The message methods keep the application context in a static field so
 * hideNotice can reach the NotificationManager later. showNotice creates the channel on every call
 * before posting.
 */
package com.melvirex.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bit.communityOwner.R;
import com.google.gson.Gson;
import com.melsatra.configuration.DongConfiguration;
import com.melsatra.dongsdk.DeviceInfo;
import com.melsatra.dongsdk.PushMsgBean;
import com.melsatra.jnisdk.InfoDevice;

/**
 * Handles what the push channels deliver (called by DongPushMsgManager by reflection): a door
 * station's call opens the call popup and shows a notice until it is answered or closed; a push
 * that is tapped opens the app with its extras in EXTRA_BUNDLE.
 */
public class ProcessPushMsgProxy {
    private static final String CHANNEL_ID = "intercom_call";
    /** The call popup (named like the SDK's other dispatch targets). */
    private static final String CALL_SCREEN = "com.bit.communityOwner.ui.main.activity.VideoUnActiveOpenActivity";
    static final int NOTICE_ID = 0x1c0;
    /**
     * Set only by the processPushMsg overloads; until one has run, hideNotice does nothing.
     */
    private static Context appContext;

    /**
     * A call from a door station: the device becomes the one the popup shows.
     */
    public static void processPushMsg(Context context, PushMsgBean bean) {
        appContext = context.getApplicationContext();
        InfoDevice device = new InfoDevice();
        try {
            // A numeric id, trimmed, becomes dwDeviceID, e.g. " 1024" gives 1024; a non-numeric id
            // such as "AB12CD" is kept whole as deviceSerialNO and dwDeviceID stays 0. The id must
            // not be null.
            device.dwDeviceID = Integer.parseInt(bean.getDeviceId().trim());
        } catch (NumberFormatException e) {
            device.deviceSerialNO = bean.getDeviceId();
        }
        device.deviceName = bean.getMessage();
        device.isOnline = true;
        // Set before the popup starts, so the device is already in place when the popup opens.
        DongConfiguration.mDeviceInfo = new DeviceInfo(device);

        // NEW_TASK lets an activity start from the application context; SINGLE_TOP hands a
        // repeated call to a popup already on top instead of stacking another.
        Intent call = new Intent().setClassName(appContext, CALL_SCREEN)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The notice opens the same popup through a copy of call tagged from=notice, so the popup
        // can tell the two entries apart; FLAG_UPDATE_CURRENT refreshes the extras of a pending
        // intent with the same request code.
        showNotice(bean.getMessage(), "门口机呼叫", PendingIntent.getActivity(appContext, NOTICE_ID,
                new Intent(call).putExtra("from", "notice"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        appContext.startActivity(call);
    }

    /**
     * A message that is not a call: shown as a notice.
     */
    public static void processPushMsg(Context context, String message) {
        processPushMsg(context, null, message);
    }

    public static void processPushMsg(Context context, String title, String content) {
        appContext = context.getApplicationContext();
        // The launch intent can be null, e.g. for a package without a launcher activity; the
        // notice then shows without a tap action.
        Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        PendingIntent open = launch == null ? null : PendingIntent.getActivity(appContext, NOTICE_ID, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // An empty or null title falls back to the app name, which is how the one-argument
        // overload titles its notices.
        showNotice(TextUtils.isEmpty(title) ? appContext.getString(R.string.app_name) : title, content, open);
    }

    /**
     * Opens the app from a tapped push: its extras (JSON) become the jpushbean of EXTRA_BUNDLE,
     * which the launcher passes on to the main screen.
     */
    public static void openPush(Context context, String extras) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        JPushBean bean = null;
        try {
            // Empty extras and JSON that Gson cannot parse both leave bean null, and the app still
            // opens without EXTRA_BUNDLE.
            bean = TextUtils.isEmpty(extras) ? null : new Gson().fromJson(extras, JPushBean.class);
        } catch (RuntimeException e) {
            bean = null;
        }
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("jpushbean", bean);
            launch.putExtra("EXTRA_BUNDLE", bundle);
        }
        // CLEAR_TOP removes screens above an existing launcher activity rather than adding another
        // on top.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(launch);
    }

    public static void hideNotice() {
        if (appContext != null) {
            ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTICE_ID);
        }
    }

    private static void showNotice(String title, String text, PendingIntent open) {
        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists only updates its name, so repeating this per
        // notice keeps one channel.
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "对讲呼叫", NotificationManager.IMPORTANCE_HIGH));
        NotificationCompat.Builder b = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        if (open != null) {
            b.setContentIntent(open);
        }
        nm.notify(NOTICE_ID, b.build());
    }
}
