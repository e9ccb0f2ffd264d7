/*
 * Connects to a device through the shared BluetoothClient, subscribes to its notify
 * characteristic, writes a command built from a card key, and reports the result through
 * BleConnectLister. ConnectBle is the entry point: it arms a 10-second main-thread timeout and
 * calls openJBBle, which connects and retries while the static counter time is above zero. Once
 * notification succeeds, openJBBle calls writeJB, which formats the key and hands it to sendToBlue
 * for 20-byte chunked writes. The notify callback compares the reply with a fixed string to decide
 * success. The instance, time, isTimeOut, openNotiying and the timeout handler are shared across
 * calls.
 */
package com.bit.communityOwner.Bluetooth.jinbo;

import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import com.bit.communityOwner.Bluetooth.ble.ClientManager;
import com.bit.communityOwner.Bluetooth.ble.base.MessegeUtil;
import com.bit.lib.util.BitLogUtil;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.UUID;

import app.common.ProtocolUtil;

import com.inuker.bluetooth.library.BluetoothClient;

public class JinboUtils {
    private static final Object TAG = "JinboUtils";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static JinboUtils instance;

    private Handler handlerConnect;
    private Runnable runnableConnect;
    /**
     * Static retry budget shared by all attempts; it is reset in getInstance and zeroed by the
     * timeout.
     */
    private static  int time = 3;//连接次数
    private BluetoothClient mClient;
    private  String address;
    /**
     * Stays false until the write is issued; the notify callback judges a reply only after it
     * turns true.
     */
    private boolean openNotiying =false;
    public  JinboUtils() {
        mClient = ClientManager.getClient();
    }
    public  static  JinboUtils getInstance(){
        // Every call resets the budget to 3, even when the instance already exists.
        time = 3;
        if (null==instance){
            instance = new JinboUtils();
        }
        return instance;
    }
    public interface BleConnectLister{
        void  onOpenSucess(Boolean isSucess);
    }

    public String keyNo;

    // 服务id
    public static final UUID mService = UUID.fromString("69400001-b5a3-f393-e0a9-e50e24dcca99");
    // 写特征值的uuid
    public static final UUID mCharacter = UUID.fromString("69400002-b5a3-f393-e0a9-e50e24dcca99");

    public static final UUID mNotify = UUID.fromString("69400003-b5a3-f393-e0a9-e50e24dcca99");

    private void openJBBle(String mac , String keyNo,BleConnectLister bleConnectLister) {
        address = mac;
        BitLogUtil.e("jinbo","连接次数="+time);
        // These library retries run inside each connect call, on top of this class's own retries.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(2)
                .setConnectTimeout(1000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(1000)
                .build();
        mClient.connect(mac, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                BitLogUtil.e("jinbo", "金博 code = [" + code + "]");
                if (code ==0) {
                    BitLogUtil.e("jinbo","金博设备连接成功" +"  List<BleGattService>.size=="+data.getServices().size());
                    openNotiying =false;
                    BitLogUtil.e("jinbo","金博找到蓝牙设备号匹配成功");
                    // With no services discovered, the client clears requests, refreshes its cache
                    // and reconnects after 500 ms; this path does not use up the time budget.
                    if (data.getServices().size()==0){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Once the timeout has fired, the delayed reconnect stops here and
                                // the loop ends.
                                if(!isTimeOut){
                                    mClient.clearRequest(mac,0);
                                    mClient.refreshCache(mac);
                                    openJBBle(mac,keyNo,bleConnectLister);
                                }
                            }
                        }, 500);
                    }else {
                        mClient.notify(mac, mService, mNotify, new BleNotifyResponse() {
                            @Override
                            public void onNotify(UUID uuid, UUID character, byte[] value) {
                                BitLogUtil.e("jinbo", "金博设备写入成功后，返回=" + new String(value));
                                // Notifications that arrive before the write has been issued are
                                // ignored for the decision.
                                if (openNotiying){
                                    if (uuid.equals(mService) && character.equals(mNotify)) {
                                        // The bytes are read as platform-charset text and must
                                        // equal the string exactly; any other reply reports false.
                                        if (new String(value).equals("D101420101D2")) {
                                            mClient.clearRequest(mac, 0);
                                            mClient.refreshCache(mac);
                                            // The timeout is cancelled before success is reported
                                            // so that runnableConnect cannot also report false;
                                            // handlerConnect is set because ConnectBle always runs
                                            // first.
                                            handlerConnect.removeCallbacks(runnableConnect);/*取消连接超时返回*/
                                            bleConnectLister.onOpenSucess(true);
                                        } else {
                                            mClient.disconnect(mac);
                                            bleConnectLister.onOpenSucess(false);
                                        }
                                    }
                                }
                                // The connection is dropped after every notification, whether or
                                // not it was judged.
                                mClient.disconnect(mac);
                            }

                            @Override
                            public void onResponse(int code) {
                                BitLogUtil.e("jinbo", "NotifyBle onResponse() called with: code = [" + code + "]");
                                if (code == 0) {
                                    BitLogUtil.e("jinbo","金博设备写入数据");
                                    writeJB(mac,keyNo);
                                    openNotiying = true;
                                } else {
                                    // Each failed connect or subscribe uses one unit, so a budget
                                    // of 3 allows up to four attempts before false is reported.
                                    if (time>0){
                                        time--;
                                        openJBBle(mac,keyNo,bleConnectLister);
                                    }else{
                                        bleConnectLister.onOpenSucess(false);
                                    }
                                    openNotiying = false;
                                }
                            }
                        });
                    }
                }else{
                    if (time>0){
                        time--;
                        openJBBle(mac,keyNo,bleConnectLister);
                    }else{
                        bleConnectLister.onOpenSucess(false);
                    }
                }
            }
        });
    }
    /**
     * 开门
     */
    private  synchronized void  writeJB(String mac , String keyNo){
        // Colons are inserted from the right so earlier offsets stay valid: "AABBCCDDEEFF" becomes
        // "AA:BB:CC:DD:EE:FF"; a key shorter than 10 characters makes insert throw.
        StringBuffer mackeyNo = new StringBuffer(keyNo);
        mackeyNo.insert(10,":");
        mackeyNo.insert(8,":");
        mackeyNo.insert(6,":");
        mackeyNo.insert(4,":");
        mackeyNo.insert(2,":");
        byte[] byteCMD = MessegeUtil.getCallLiftCMD(mackeyNo.toString());
        String recMsg = MessegeUtil.bytesToHexString(byteCMD);
        // "0X" markers are removed, and the remaining hex text goes to sendToBlue as characters.
        sendToBlue(mac,recMsg.replace("0X",""));
    }
    boolean  isTimeOut = false;
    /**
     * 连接蓝牙
     *  address 蓝牙地址
     *  keyNo 卡号
     */
    public void ConnectBle(final String address, String keyNo,BleConnectLister bleConnectLister) {
        // Clears the flag left by an earlier timeout and cancels that earlier pending timeout
        // before a new one is armed.
        isTimeOut =false;
        if (handlerConnect != null && runnableConnect != null) {
            handlerConnect.removeCallbacks(runnableConnect);/*取消连接超时返回*/
        }
        handlerConnect =new Handler(Looper.getMainLooper());
        runnableConnect = new Runnable() {
            @Override
            public void run() {
                // Zeroing time makes any failure still pending report false instead of retrying.
                time = 0;
                isTimeOut = true;
                mClient.disconnect(address);
                bleConnectLister.onOpenSucess(false);
            }
        };
        handlerConnect.removeCallbacks(runnableConnect);/*取消连接超时返回*/
        // Failure is reported after 10 seconds unless the success path cancels it first.
        handlerConnect.postDelayed(runnableConnect, 10000);
        openJBBle(address,keyNo,bleConnectLister);
    }
    /**
     * 断开蓝牙
     */
    public  void  disconnect(){
        // address is set only by openJBBle, so before the first connect nothing is disconnected.
        if (address!=null&&mClient!=null){
            mClient.disconnect(address);
        }
    }
    /**
     * 写入蓝牙数据，按20字节分包
     *
     * @param toSendString 待发送的十六进制字符串
     */
    public void sendToBlue(final  String mac,String toSendString) {
        try {
            // The hex text itself is encoded as UTF-8, so each hex digit becomes one byte on the
            // wire.
            byte[] dataOut = (toSendString.toUpperCase()).getBytes("UTF-8");
            int sendLen = dataOut.length;
            // Rounds up: 45 bytes give two full 20-byte packets plus a final 5-byte packet.
            int packLen = sendLen / 20 + (sendLen % 20 > 0 ? 1 : 0);
            for (int index = 0; index < packLen; index++) {
                byte[] temp = null;
                if (index >= packLen - 1) {
                    temp = new byte[sendLen % 20 > 0 ? sendLen % 20 : 20];
                } else {
                    temp = new byte[20];
                }
                System.arraycopy(dataOut, index * 20, temp, 0, temp.length);
                BitLogUtil.e(TAG,"写入  "+ProtocolUtil.toHexString(temp).toString());
                final byte[] finalTemp = temp;
                // Each chunk is posted on the calling thread's looper with the same 700 ms delay,
                // so the chunks run at about the same moment in the order they were posted.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mClient.write(mac, mService, mCharacter, finalTemp, new BleWriteResponse() {
                            @Override
                            public void onResponse(int code) {
                                BitLogUtil.d(TAG, "WriteBle onResponse() called with: code = [" + code + "]");

                            }
                        });
                    }
                },700);
            }
        } catch (Exception e) {
        }
    }
}
