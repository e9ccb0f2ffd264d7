/*
 * Periodically scans for Bluetooth LE devices and tries to unlock every known door device seen
 * nearby, first through a server request and, when there is no network or the request fails,
 * through OffalSDK. openBroadCaster stores the device list and context, restarts both executors
 * and schedules ScanBle every 30 seconds. Each scan clears the match map and BleFilterDeviceBean
 * fills it from the hits. When the scan stops or is cancelled, roundOpenDevice queues one unlock
 * task per match. openBroadCaster must run before any scan, since mContext and the executors are
 * set only there, and closeBroadCaster empties both collections and stops both executors.
 */
package com.bit.communityOwner.Bluetooth.ble;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.QSTKey;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.example.administrator.bluetest.fvblue.Listener.FVListener;
import com.example.administrator.bluetest.fvblue.OffalSDK;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;

import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FakeBleBoardCase {
    private static final String TAG = "FakeBleBoardCase";
    private static FakeBleBoardCase instance;
    /**
     * Devices handed in by openBroadCaster; every scan hit is matched against this list by MAC
     * address.
     */
    private List<BleDeviceBean> QSTdeviceBeans=new ArrayList<>();
    /**
     * Runs the periodic scan; replaced on every openBroadCaster call.
     */
    private ScheduledExecutorService scheduledThreadPool;
    /**
     * Runs unlock tasks one at a time, so each device's attempt, including its 5 second pause,
     * finishes before the next one starts.
     */
    private ExecutorService singleThreadExecutor;
    /**
     * Devices seen in the current scan, keyed by name, so two beans with the same name keep only
     * the last one matched; cleared at every scan start.
     */
    private Map<String,BleDeviceBean> filterQSTdeviceBeansMap=new HashMap<>();
    private OffalSDK offalSDK;
    private Context mContext;


    private FakeBleBoardCase() {

    }


    /**
     * Runs for every scan hit: each bean whose type is 5 and whose MAC equals the hit's address
     * takes the hit's RSSI and is put into the match map. A hit that matches no bean changes
     * nothing, and a bean with a null MAC is never matched.
     */
    private void BleFilterDeviceBean(SearchResult gizWifiDevice) {
        for (BleDeviceBean bean:QSTdeviceBeans){
            if (bean.getType()== 5 && bean.getMac()!=null && bean.getMac().equals(gizWifiDevice.getAddress())){
                bean.setRssi(gizWifiDevice.rssi);
                filterQSTdeviceBeansMap.put(bean.getName(),bean);
                BitLogUtil.d(TAG, "BleFilterDeviceBean: ADD"+bean.getName());
            }
        }
    }

    /**
     * Lazy singleton with double-checked locking; all callers share one instance and therefore its
     * device lists and executors.
     */
    public static FakeBleBoardCase getInstance() {

        if (instance == null) {
            synchronized (FakeBleBoardCase.class) {
                if (instance == null) {
                    instance = new FakeBleBoardCase();
                }
            }
        }
        return instance;
    }
    /**
     * Builds a QSTKey from the bean's digests, device code and name, plus the tenant code and user
     * name read from default shared preferences. It then gives OffalSDK the stored access token,
     * the server URL and the tenant code before calling DoorUnLock. Missing preferences come back
     * as empty strings, and mContext must already be set by openBroadCaster.
     */
    private void openQSTBle(BleDeviceBean deviceBean){
        if (offalSDK==null){
            offalSDK=OffalSDK.getInstance();
        }
        SharedPreferences mySharedPreferences1 =
                PreferenceManager.getDefaultSharedPreferences(mContext);
        String userName= mySharedPreferences1.getString("UserName","");

        String UUID= mySharedPreferences1.getString("UUID","");
        String TenantCode= mySharedPreferences1.getString("TenantCode","");
        //读取令牌
        String access_token = mySharedPreferences1.getString("pref_access_token_key", "");
        QSTKey qstKey=new QSTKey();
        qstKey.setAppDigest(deviceBean.getAppDigest());
        qstKey.setDevDigest(deviceBean.getDevDigest());
        qstKey.setLocalDirectory(deviceBean.getDeviceCode());
        qstKey.setTenantCode(TenantCode);
        qstKey.setDeviceName(deviceBean.getName());
        qstKey.setPersonnelName(userName);
        if (offalSDK!=null){
            offalSDK.setAccessTokenAndUrlAndTenantCode(access_token, mContext.getString(R.string.qst_server_url),TenantCode);
            offalSDK.DoorUnLock(qstKey);
        }
        BitLogUtil.d(TAG, "openQSTBle() called with: deviceBean = [" +deviceBean.getName() + "]");
    }
    /**
     * Asks the server to open the door by the bean's id, with no progress view shown.
     */
    private void openRemoteDoor(final BleDeviceBean remoteItemBean){
        BaseMap<String> stringBaseMap = new BaseMap<>();
        stringBaseMap.put("id", remoteItemBean.getId());
        stringBaseMap.setShowProgress(false);
        stringBaseMap.setShowToastType(3);
        BaseNetUtils.getInstance().post("/v1/communityIoT/door/remoteOpenDoor", stringBaseMap, new DateCallBack<String>() {
            @Override
            public void onSuccess(int code, String data) {
                super.onSuccess(code, data);

                // Code 2 only logs; code 5 falls back to the Bluetooth unlock; any other success
                // code does nothing.
                switch (code) {
                    case 2:
                        BitLogUtil.d(TAG,"网络成功: -------" + remoteItemBean.getName()+"-----"+code);
                        break;
                    case 5:
                        BitLogUtil.d(TAG,"网络失败: -------" + remoteItemBean.getName()+"-----"+code);
                        openQSTBle(remoteItemBean);
                        break;
                }

            }

            @Override
            public void onFailure(int reason, ServiceException e) {
                super.onFailure(reason, e);
                // A failed request also falls back to the local Bluetooth unlock.
                openQSTBle(remoteItemBean);
            }
        });
    }
    /**
     * Queues one task per matched device. Each task uses the server route when the network is
     * available and OffalSDK otherwise, then sleeps 5 seconds. With three matches, the unlocks
     * start at about 0, 5 and 10 seconds. Queuing stops once the executor has been shut down.
     */
    private void roundOpenDevice(){
        BitLogUtil.d(TAG, "循环开启全视通设别:size（）--> "+filterQSTdeviceBeansMap.size());
        for (Map.Entry<String,BleDeviceBean> entry:filterQSTdeviceBeansMap.entrySet()){
            if (singleThreadExecutor.isShutdown())
                return;
            //循环打开闭合
            singleThreadExecutor.execute(() -> {
                try {
                    BitLogUtil.d(TAG, "run() called"+entry.getKey());

                    if (NetUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                        openRemoteDoor(entry.getValue());
                    } else {
                        openQSTBle(entry.getValue());
                    }
                    if (Thread.currentThread().isAlive())
                        Thread.sleep(5000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            });

        }

    }
    /**
     * Starts one BLE-only search of 1500 ms through the shared client; matching happens as devices
     * are found, and the unlock round runs when the search ends.
     */
    public void ScanBle() {
        BitLogUtil.d(TAG, "ScanBle: ");
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(1500,1)
                .build();
        ClientManager.getClient().search(request, new SearchResponse() {
            @Override
            public void onDeviceFounded(SearchResult gizWifiDevice) {

                BitLogUtil.d(TAG, "onDeviceFounded()" +"---["+gizWifiDevice.getName()+"]"+"---["+gizWifiDevice.getAddress()+"]"+"---["+gizWifiDevice.rssi+"]");
                BleFilterDeviceBean(gizWifiDevice);
            }

            @Override
            public void onSearchStarted() {
                // Clearing here means only devices seen in this scan are unlocked when it ends.
                filterQSTdeviceBeansMap.clear();

            }

            @Override
            public void onSearchCanceled() {
                BitLogUtil.d(TAG, "onSearchCanceled: ");
                // A cancelled scan still runs the unlock round on whatever it found so far.
                roundOpenDevice();
            }

            @Override
            public void onSearchStopped() {
                BitLogUtil.d(TAG, "onSearchStopped: ");
                // A normal end of the scan triggers the unlock round over the devices matched
                // during it.
                roundOpenDevice();
            }


        });
    }

    /**
     * Stops the periodic scan and drops queued unlock tasks; mContext and the OffalSDK listener
     * are left as they are.
     */
    public void closeBroadCaster() {
        QSTdeviceBeans.clear();
        filterQSTdeviceBeansMap.clear();
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            scheduledThreadPool.shutdownNow();
        }
        if (singleThreadExecutor != null && !singleThreadExecutor.isShutdown()) {
            singleThreadExecutor.shutdownNow();
        }
    }

    public void openBroadCaster(List<BleDeviceBean> devices, Context context) {
        BitLogUtil.d(TAG, "openBroadCaster: ");
        mContext=context;
        QSTdeviceBeans.clear();
        QSTdeviceBeans.addAll(devices);

        // Shutting down the previous executors first keeps repeated calls from running two scan
        // schedules at once.
        if (scheduledThreadPool!=null)
            scheduledThreadPool.shutdownNow();
        if (singleThreadExecutor!=null)
            singleThreadExecutor.shutdownNow();
        scheduledThreadPool = Executors.newSingleThreadScheduledExecutor();
        singleThreadExecutor = Executors.newSingleThreadExecutor();

        // The first scan runs after 1 second, then one every 30 seconds, however long a round of
        // unlocks takes.
        scheduledThreadPool.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                ScanBle();
            }
        }, 1, 30, TimeUnit.SECONDS);
        if (offalSDK==null){
            offalSDK=OffalSDK.getInstance();
        }
        // Adds a listener on every call; the unlock result is only logged.
        offalSDK.addFvListener(new FVListener() {
            @Override
            public void onDeviceUnLock(boolean b) {
                if (b){
                    BitLogUtil.d(TAG, "onDeviceUnLock: success");
                }else {
                    BitLogUtil.d(TAG, "onDeviceUnLock: failed");
                }
            }
        });
    }
}
