/*
 * Loads a community's door Bluetooth auth list, household list and property phone number from the
 * network, and starts or stops the phone's BLE door broadcast. refresh and refreshDoorData fire
 * the requests. The door-list callback fills bleDevices and, when the KEY_OPEN_SCAN preference is
 * on, continues through openBroadCaster2, a permission request on Android 12+, and a Bluetooth
 * check to start and bind OpenBLEService. onServiceConnected then hands bleDevices to the binder.
 * The static entry points read state through peekInstance, so getInstance must have run before
 * they do anything; stopBroadcast undoes the start path in reverse.
 */
package app.ble;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.bit.communityOwner.Bluetooth.ble.BleManager;
import com.bit.communityOwner.Bluetooth.ble.FakeBleBoardCase;
import com.bit.communityOwner.Bluetooth.ble.ProBleBoardCase;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.CloseNotice;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.DoorOpenBean;
import com.bit.communityOwner.model.bean.WuyeBean;
import com.bit.communityOwner.model.main.HouseholdListBean;
import com.bit.communityOwner.ui.open.OpenBLEService;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.common.PrefsUtils;

import permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide holder that loads door and household data and starts or stops the BLE broadcast.
 * Later getInstance calls return the same object and replace the kept Activity with the one passed.
 * The service is bound through the application context.
 */
public class BleRefreshUtils {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile BleRefreshUtils instance;

    /**
     * Used for service intents, the Android 12+ permission request, the preference lookup in the
     * door callbacks and the simulated broadcaster.
     */
    private Activity activity;
    private BleManager bleManager;
    /**
     * One list object that is refilled in place, so the service binder and chooseBroadcastMode see
     * whatever the last successful door load left in it.
     */
    private List<BleDeviceBean> bleDevices = new ArrayList<>();
    /**
     * Set when the bound service connects; stopBroadcast only calls it when non-null.
     */
    private OpenBLEService.LocalBinder serviceBinder;
    /**
     * Holds bindService's result so unbinding only happens after a successful bind; unbinding a
     * connection that is not registered throws IllegalArgumentException.
     */
    private boolean serviceBound = false;

    /**
     * The BleManager is taken once, from the first Activity passed; later Activity swaps do not
     * replace it.
     */
    private BleRefreshUtils(Activity activity) {
        this.activity = activity;
        bleManager = BleManager.getInstance(activity);
    }

    /**
     * On connect, broadcasting starts with the current device list and the "UserKeyNO" string from
     * SPUtils; a disconnect is ignored.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            serviceBinder = (OpenBLEService.LocalBinder) service;
            BitLogUtil.d("RefreshUtils", "onServiceConnected() called with: className = [" + className + "], service = [" + service + "]");
            serviceBinder.startBroadcast(bleDevices, SPUtils.getInstance().getString("UserKeyNO"));
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    };

    /**
     * A null argument keeps the previously stored Activity; a different non-null one replaces it
     * on the shared instance.
     */
    public static BleRefreshUtils getInstance(Activity activity){
        if(instance == null){
            synchronized (BleRefreshUtils.class){
                if(instance == null){
                    instance = new BleRefreshUtils(activity);
                }
            }
        }
        if(activity != null && instance.activity != activity){
            instance.activity = activity;
        }
        return instance;
    }

    /**
     * Returns null until getInstance has created the object; stopBroadcast and openBroadCaster2
     * return early in that case.
     */
    public static BleRefreshUtils peekInstance(){
        return instance;
    }

    /**
     * Binding uses the application context, so the binding is not tied to the Activity's lifetime;
     * BIND_AUTO_CREATE creates the service if it is not running.
     */
    private void bindBleService(){
        BitLogUtil.d("RefreshUtils", "bindServiceForeground: ");
        Intent bindIntent = new Intent(activity, OpenBLEService.class);
        serviceBound = activity.getApplicationContext().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The two loads run independently; passing true lets the door result start broadcasting.
     */
    public void refresh(){

        loadPropertyPhone();
        refreshDoorData(true);
    }

    /**
     * Without a selected community and a token nothing is requested, so the device list keeps its
     * old contents.
     */
    public void refreshDoorData(boolean isOpendBlue) {
        if (BaseApplication.getCommunity() == null || BaseApplication.getTokenBean() == null) {
            return;
        }
        loadDoorAuthAndBroadcast(isOpendBlue);
        loadHouseholdList(isOpendBlue);
    }

    private void loadDoorAuthAndBroadcast(final boolean isOpendBlue) {
        BitLogUtil.e("RefreshUtils", " initDoorData openBroadCaster");
        // Cache key built from community id, user id and "door"; the BaseMap durations below are
        // 600000 ms (10 minutes) and 2592000000 ms (30 days).
        final String KEY_DOOR = BaseApplication.getCommunityId().concat(BaseApplication.getUid()).concat("door");

        BaseMap params = new BaseMap<>(KEY_DOOR,
                10 * 60 * 1000L, 30 * 24 * 60 * 60 * 1000L
        );
        Community.RecordsBean community = BaseApplication.getCommunity();
        if (community == null) {
            ToastUtils.showToast("您还未选择小区");
            return;
        }
        params.put("communityId", community.getId());
        params.setShowProgress(false);
        params.setShowToastType(2);
        BaseNetUtils.getInstance().post("/v1/communityIoT/household/door/bluetooth/auth/list",
                params, new DateCallBack<List<DoorOpenBean>>() {
            @Override
            public void onSuccess(int todo, List<DoorOpenBean> ble) {
                super.onSuccess(todo, ble);
                // Only result code 2 replaces the list; other codes keep the previous devices. A
                // null or empty body clears the list and adds nothing.
                if (todo == 2) {
                    bleDevices.clear();
                    if (ble != null && ble.size() > 0) {
                        for (DoorOpenBean bleDevice : ble) {
                            bleDevices.add(bleDevice.getBleDevice());
                        }
                    }
                }
                // Broadcasting starts only if the saved KEY_OPEN_SCAN flag is true and the caller
                // asked for it. A second later an "open_switch_notice" event goes out on EventBus.
                // The no-argument Handler needs a Looper on the callback's thread.
                if (PrefsUtils.getBoolean(peekInstance().activity, "KEY_OPEN_SCAN", false) && isOpendBlue) {
                    BitLogUtil.e("RefreshUtils", " initDoorData onSuccess openBroadCaster");
                    openBroadCaster2();
                    new Handler().postDelayed(() -> d(), 1000);
                }
            }

            @Override
            public void onFailure(int todo, ServiceException e) {
                BitLogUtil.e("RefreshUtils", " initDoorData onFailure openBroadCaster");
                // On failure the same start runs with whatever devices earlier loads left, so a
                // network error does not stop an enabled broadcast.
                if (PrefsUtils.getBoolean(peekInstance().activity, "KEY_OPEN_SCAN", false) && (isOpendBlue)) {
                    openBroadCaster2();
                    new Handler().postDelayed(() -> c(), 1000);
                }
                super.onFailure(todo, e);
            }

            // c and d post the same event; they differ only in which callback schedules them.
            private void c() {
                EventBus.getDefault().post(new CloseNotice().setEvent("open_switch_notice"));
            }

            private void d() {
                EventBus.getDefault().post(new CloseNotice().setEvent("open_switch_notice"));
            }
        });
    }

    private void loadHouseholdList(boolean isOpendBlue) {
        final String KEY_DOOR = BaseApplication.getCommunityId().concat(BaseApplication.getUid()).concat("flit");
        BaseMap params = new BaseMap<>(KEY_DOOR, 10 * 60 * 1000L, 30 * 24 * 60 * 60 * 1000L);
        // userId is sent only when a token and uid exist; otherwise the request goes out without
        // it.
        if(BaseApplication.getTokenBean() != null && BaseApplication.getUid() != null) {
            params.put("userId", BaseApplication.getUid());
        }
        params.setShowProgress(false);
        params.setShowToastType(2);
        BaseNetUtils.getInstance().post("/v1/communityIoT/elevator/get/getAllProductAndDevice/household-list" , params, new DateCallBack<List<HouseholdListBean>>() {


            @Override
            public void onSuccess(int todo, List<HouseholdListBean> bean) {
                super.onSuccess(todo, bean);
            }

            @Override
            public void onFailure(int todo, ServiceException e) {
                super.onFailure(todo, e);

            }
        });
    }

    /**
     * Order: stop the binder's broadcasts, close both broadcaster singletons, unbind, then stop
     * the service. With no instance none of this runs, including the two close calls.
     */
    public static void stopBroadcast() {
        BitLogUtil.d("wfb", "RefreshUtil closeBroadCaster: 关闭广播");
        if (peekInstance() == null) return;
        if (peekInstance().serviceBinder != null) {
            peekInstance().serviceBinder.stopAllBroadcast();
        }
        // 关闭所有广播
        FakeBleBoardCase.getInstance().closeBroadCaster();
        ProBleBoardCase.getInstance().closeBroadCaster();
        peekInstance().unbindServiceForeground();
        peekInstance().stopServiceForeground();
    }

    /**
     * If Bluetooth is on, start and bind at once. If openBluetooth reports it asked the system to
     * enable Bluetooth, the same start runs after 1000 ms without checking again. Otherwise a
     * toast asks the user to turn Bluetooth on.
     */
    private static void startBroadcastWhenBluetoothReady(){
        if(peekInstance().bleManager.isBleOpen()){
            peekInstance().startServiceForeground();
            peekInstance().bindBleService();
        }else if(peekInstance().bleManager.openBluetooth()){//请求打开手机蓝牙
            new Handler().postDelayed(BleRefreshUtils::restartBroadcastService, 1000);
        }else {
            ToastUtils.showToast("请打开蓝牙");
        }
    }

    private static void restartBroadcastService(){
        peekInstance().startServiceForeground();
        peekInstance().bindBleService();
    }

    /**
     * On Android 12 (S) and later the start continues in the permission callback; earlier versions
     * go straight to the Bluetooth check.
     */
    public static void openBroadCaster2() {
        BitLogUtil.d("wfb", "RefreshUtil openBroadCaster: 打开广播");
        if (peekInstance() == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionHelper.getInstance().requestBluetooth(peekInstance().activity,
                    BleRefreshUtils::startBroadcastWhenBluetoothReady);
        } else {
            startBroadcastWhenBluetoothReady();
        }
    }

    /**
     * The community schema type picks the broadcaster. "mix" uses the simulated one when devices
     * exist and the other one when UserKeyNO is non-empty. "analog" uses only the simulated one,
     * and any other type only the second. Example: "mix" with no devices and a stored key starts
     * only the second. With no schema the second always starts; the key only controls the log
     * line.
     */
    private void chooseBroadcastMode(List<BleDeviceBean> devices){
        String hasLoginToken = SPUtils.getInstance().getString("UserKeyNO");
        if(BaseApplication.getCommunity() == null) return;

        if(BaseApplication.getCommunity().getBroadcastSchema() != null){
            BitLogUtil.d("RefreshUtils", "广播模式---->(混合，模拟，普通)" + BaseApplication.getCommunity().getBroadcastSchema().getType());
            switch (BaseApplication.getCommunity().getBroadcastSchema().getType()){
                case "mix":
                    if(!devices.isEmpty()){
                        FakeBleBoardCase.getInstance().openBroadCaster(devices,activity);
                    }
                    if(!hasLoginToken.isEmpty()){
                        ProBleBoardCase.getInstance().initOpenBroadcaster();
                    }
                    break;
                case "analog":
                    if(!devices.isEmpty()){
                        FakeBleBoardCase.getInstance().openBroadCaster(devices,activity);
                    }
                    break;
                default:
                    BitLogUtil.e("wfb","6");
                    if(!hasLoginToken.isEmpty()){
                        ProBleBoardCase.getInstance().initOpenBroadcaster();
                    }
                    break;
            }
        }else {
            if(!hasLoginToken.isEmpty()){
                BitLogUtil.d("RefreshUtils", "广播模式---->默认KT，蓝牙");
            }
            ProBleBoardCase.getInstance().initOpenBroadcaster();
        }
    }

    /**
     * On Android 8.0 (O) and later the broadcasters are chosen directly instead of calling
     * startService; the intent is used only on older versions. The bind that follows starts the
     * service in either case.
     */
    private void startServiceForeground(){
        BitLogUtil.d("RefreshUtils", "startServiceForeground: ");
        Intent bindIntent = new Intent(activity, OpenBLEService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            chooseBroadcastMode(bleDevices);
        } else {
            activity.startService(bindIntent);
        }
    }

    private void stopServiceForeground(){
        BitLogUtil.d("RefreshUtils", "stopServiceForeground: ");
        Intent bindIntent = new Intent(activity, OpenBLEService.class);
        activity.stopService(bindIntent);
    }

    private void unbindServiceForeground(){
        // Clearing the flag after unbinding makes repeated stopBroadcast calls harmless here.
        if(serviceBound){
            BitLogUtil.d("RefreshUtils", "unbindServiceForeground: ");
            activity.getApplicationContext().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Reads the property details for the current community and stores the phone under "wuyephone"
     * only for result code 2 with a non-null number; any other outcome leaves the stored value
     * unchanged.
     */
    public void loadPropertyPhone() {
        if (BaseApplication.getCommunity() == null){
            return;
        }
        String propertyUrlSuffix = String.format("/v1/property/%s/detail-by-community", BaseApplication.getCommunityId());
        BaseMap baseMap = new BaseMap();
        baseMap.setShowProgress(false);
        baseMap.setShowToastType(2);
        BaseNetUtils.getInstance().get(propertyUrlSuffix,
                baseMap ,
                new DateCallBack<WuyeBean>() {
                    @Override
                    public void onSuccess(int todo, WuyeBean wuyeBean) {
                        super.onSuccess(todo, wuyeBean);
                        if (todo == 2 && wuyeBean != null && wuyeBean.getTelphone()  !=null) {
                                BitLogUtil.e("sdsdsdsd" , wuyeBean.getTelphone());
                                SPUtils.getInstance().put("wuyephone", wuyeBean.getTelphone());
                        }
                    }

                    @Override
                    public void onFailure(int todo, ServiceException e) {
                        super.onFailure(todo, e);
                    }

                });

    }
}
