/*
 * Bound service that drives door-opening Bluetooth broadcasts and a foreground notification.
 * Clients bind to get LocalBinder, through which they either start broadcasting for a device list
 * and manager id or stop both broadcasters; unbinding also stops both. The service registers on
 * EventBus in onCreate and unregisters in onDestroy, and in between CloseNotice events show or
 * remove the foreground notification. Which broadcaster starts depends on the current community's
 * broadcast schema type.
 */
package com.bit.communityOwner.ui.open;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.bit.communityOwner.Bluetooth.ble.FakeBleBoardCase;
import com.bit.communityOwner.Bluetooth.ble.ProBleBoardCase;
import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.CloseNotice;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.lib.util.BitLogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***********************************
 * Description: 蓝牙通知服务
 */

public class OpenBLEService  extends Service {

    private LocalBinder binder = new LocalBinder();
    /**
     * Null until the first "open_switch_notice"; removeNotification does nothing while it is null.
     */
    private NotificationManager notificationManager; //初始化通知对象
    private BluetoothManager bluetoothManager; //蓝牙广播管理

    public class LocalBinder extends Binder {
        /**
         * Closes both broadcaster singletons, whichever one startBroadcast opened.
         */
        public void stopAllBroadcast() {
            BitLogUtil.d("OpenBLEService", "LocalBinder-主动关闭所有广播: ");
            FakeBleBoardCase.getInstance().closeBroadCaster();
            ProBleBoardCase.getInstance().closeBroadCaster();
        }

        public void startBroadcast(List<BleDeviceBean>doorOpenBeans, String managerId ){
            OpenBLEService.this.startBroadcast(doorOpenBeans,managerId);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        BitLogUtil.d("OpenBLEService", "onBind: ");

        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BitLogUtil.d("OpenBLEService", "onCreate: ");
        EventBus.getDefault().register(this);
    }


    /**
     * 开启后台服务(将蓝牙设置为前台服务)
     */
    private void showForegroundNotification() {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 如果 Android api >= 26
            // The channel id "fore_service" must match the id given to the builder below and the
            // one deleted in removeNotification.
            NotificationChannel notificationChannel = new NotificationChannel("fore_service", "掌居宝蓝牙服务",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // 点击通知回到应用首页
        int requestCode = 0;
        Intent intent = new Intent(this, MainActivity.class);
        // Android 12 and later require a PendingIntent to declare its mutability; tapping the
        // notification reopens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(this, "fore_service").setContentTitle("自动感应服务已开启")
                .setContentText("点按即可打开APP").setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).setContentIntent(pendingIntent)
                .setAutoCancel(true).build();

        // The same id 123 is cancelled in removeNotification on versions below API 26.
        int mFrontNoticeID = 123;
        startForeground(mFrontNoticeID, notification);

        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE); //硬件蓝牙广播管理
    }


    /**
     * Both arguments must be non-null, because managerId and doorOpenBeans are checked with
     * isEmpty without a null test.
     */
    private void startBroadcast(List<BleDeviceBean> doorOpenBeans,String managerId){
        // Without a current community or a configured broadcast schema nothing is started, and the
        // method returns silently.
        if(BaseApplication.getCommunity() == null){
            return;
        }

        // 未配置广播模式时不开启广播
        if(BaseApplication.getCommunity().getBroadcastSchema() == null){
            return;
        }

        if(BaseApplication.getCommunity() != null && BaseApplication.getCommunity().getBroadcastSchema() == null){
            if(!managerId.isEmpty()){
                String name = "广播模式---->默认KT，蓝牙";
                BitLogUtil.d("OpenBLEService", name);
            }
            ProBleBoardCase.getInstance().initOpenBroadcaster();
        }else if(BaseApplication.getCommunity().getBroadcastSchema() != null){
            // Example: type "mix" with two door devices and a non-empty managerId starts
            // FakeBleBoardCase for those devices and also ProBleBoardCase. "analog" starts only
            // the former, and any other type starts only the latter.
            String name = "广播模式---->(混合，模拟，普通)"+BaseApplication.getCommunity().getBroadcastSchema().getType();
            BitLogUtil.d("OpenBLEService", name);
            //混合，模拟，普通3种模式
                switch (BaseApplication.getCommunity().getBroadcastSchema().getType()){
                    default:
                        BitLogUtil.e("wfb", "6");
                        if(!managerId.isEmpty()){
                            ProBleBoardCase.getInstance().initOpenBroadcaster();
                        }
                        break;
                    case "analog":
                        if(!doorOpenBeans.isEmpty()){
                            FakeBleBoardCase.getInstance().openBroadCaster(doorOpenBeans, OpenBLEService.this);
                        }
                        break;
                    case "mix":
                        if(!doorOpenBeans.isEmpty()){
                            FakeBleBoardCase.getInstance().openBroadCaster(doorOpenBeans,OpenBLEService.this);
                        }
                        if(!managerId.isEmpty()){
                            ProBleBoardCase.getInstance().initOpenBroadcaster();
                        }
                        break;
                }


        }
    }

    /**
     * Runs on the main thread per the annotation, whichever thread posts the event; event names
     * other than the two below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(CloseNotice closeNotice){
        switch (closeNotice.getEvent()){

            case "close_switch_notice":
                removeNotification();
                break;

            case "open_switch_notice":
                showForegroundNotification();
                break;
        }

    }

    /**
     * 移除通知
     */
    public void removeNotification() {

        if (notificationManager != null) {

            // Leave the foreground state first; a channel in use by a foreground service cannot be deleted.
            stopForeground(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 如果 Android api >= 26
                // Deleting the channel also removes its notifications; older versions have no
                // channels, so the notification is cancelled by id instead.
                notificationManager.deleteNotificationChannel("fore_service");
            } else {
                notificationManager.cancel(123);
            }
        }
    }

    @Override
    public void onRebind(Intent intent) {
        BitLogUtil.i("OpenBLEService", "onRebind: ");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BitLogUtil.d("OpenBLEService", "onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        BitLogUtil.i("OpenBLEService", "onUnbind: 被动关闭所有广播");
        // Unbinding stops broadcasting even if the client never called stopAllBroadcast.
        FakeBleBoardCase.getInstance().closeBroadCaster();
        ProBleBoardCase.getInstance().closeBroadCaster();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BitLogUtil.d("OpenBLEService", "onDestroy: 停止前台服务,移除之前的通知");

        // stopForeground is called again here because removeNotification skips everything when no
        // notification was ever shown.
        removeNotification();
        stopForeground(true);
        EventBus.getDefault().unregister(this);
    }
}
