/*
 * Runs the SDK's SipService as a foreground service so the call connection stays alive in the
 * background.
 */
package com.bit.communityOwner.ui.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.bit.communityOwner.R;
import com.syronor.sdk.SipService;

public class BitSipService extends SipService {
    @Override
    public void onCreate() {
        super.onCreate();
        // A low-importance channel is created, and its notification is posted through
        // startForeground with id 1.
        String channelId = "channel_id_sip";
        NotificationChannel channel = new NotificationChannel(channelId, "语音通话服务",
                NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);

        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setContentTitle("服务运行中")
                .setContentText("通话服务正在后台保持连接")
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();

        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not handed to the superclass.
        return Service.START_STICKY;
    }
}
