/*
 * Drives a queued request exchange with a BLE door controller through the pa.b_2 link. sendData
 * queues a BleDataSendPacket and, while bleState is 0, starts ConnectThread. onConnect then moves
 * to state 2, and a checksum-valid frame with command 19 makes ReceiveThread build an AT+PWD login
 * that LoginThread sends. An OK+PWD:Y reply starts DatadealThread, which polls rSendPacket every
 * 500 ms to write pending packets while ReceiveThread attaches replies; finished replies go to
 * BleDoorDataAnaly. The queue is guarded by lock, bleState is shared by all threads and BLE
 * callbacks, and failures reach callback as numeric string codes.
 */
package com.smarthome.bleself.sdk.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;

import com.mt.sdk.ble.model.g_2;
import com.mt.sdk.ble.model.h_2;
import com.smarthome.bleself.sdk.IBluetoothApiInterface;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import oa.a_2;

public class BleDoorCtrlService
{
	/**
	 * Replaced on every sendData call, so results and failure codes for any queued packet go to
	 * the callback passed most recently.
	 */
	private IBluetoothApiInterface.IBluetoothApiCallback<Object> callback;//创建接口回调实例

    private String devMac = "";//连接设备的mac地址
    /**
     * Overwritten by sendData when it starts a connection; ReceiveThread feeds it to
     * BleSecurityVeri to answer the command-19 challenge.
     */
    private String devPin = "13572468";//连接设备的密码

    private static final String TAG = "BleDoorCtrlService";
    private ConnectThread mConnectThread;//连接（线程）实例
    private ReceiveThread mReceiveThread;//接收数据处理（线程）实例
    private a_2 mMTBLEManager;//mtable初始化实例
    private pa.b_2 mBle;//连接初始化实例
    private DatadealThread mDatadealThread;//数据交互处理（线程）实例
    private LoginThread mLoginThread;//密码验证（线程）实例
    private Lock lock;
    private BleDoorDataAnaly bleAnaly;
    /**
     * Volatile because sendData, the worker threads and the BLE callbacks all read and set it;
     * state 3 is set by LoginThread and state 4 by its OK+PWD:Y reply.
     */
    private volatile int bleState = 0;//0未连接 1连接中 2连接成功 3验证中 4验证成功
    private BleSecurityVeri bleSecu;//安全验证类实例
    /**
     * Pending and finished packets; packets in state 5 stay here until cleanDataQueue empties the
     * list. Code in this class touches it only while holding lock.
     */
    public ArrayList<BleDataSendPacket> rSendPacket;

    public BleDoorCtrlService(Context context) {
        mMTBLEManager = a_2.o(context);
        mBle = new pa.b_2(context, mMTBLEManager);
        bleAnaly = new BleDoorDataAnaly();
        bleSecu = new BleSecurityVeri();
        lock = new ReentrantLock();
        rSendPacket = new ArrayList<>();
    }

    /**
     * Decodes the bytes before the first newline as GB2312, or the whole array if there is no
     * newline. For the reply OK+PWD:Y followed by a newline this yields OK+PWD:Y; an empty array,
     * a leading newline or a decoding error gives an empty string.
     */
    private String bytesToString(byte[] byteAarry)
    {
        int length = 0;
        while (length < byteAarry.length){
            if (byteAarry[length] == '\n'){
                break;
            }
            length++;
        }
        String string = "";
        if (length != 0){
            byte[] byteString = new byte[length];
            for (int j = 0; j < length; j++)
            {
                byteString[j] = byteAarry[j];
            }
            try
            {
                string = new String(byteString,"GB2312");//GB2312
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return string;
    }
    /**
     * Called from DatadealThread while it already holds lock, which works because ReentrantLock
     * lets the owning thread lock again. Cancelling the data thread only sets its stop flag, so a
     * running loop finishes its current pass, sees the emptied list and exits.
     */
    private void cleanDataQueue()
    {
        lock.lock();
        try
        {
            bleState = 0;
            if (mDatadealThread != null)
            {
                mDatadealThread.cancel();
                mDatadealThread = null;
            }
            // removeAll with the list itself as argument removes every element.
            rSendPacket.removeAll(rSendPacket);//清空发送队列
        }
        catch (Exception e)
        {
            Log.e("==========清空数据队列",  "e="+e);
        }
        finally
        {
            lock.unlock();
        }
    }
    /**
     * Starts a fresh ConnectThread for devMac; the thread itself decides from bleState whether to
     * connect.
     */
    private void connBledev()
    {
        try
        {
            if (mConnectThread != null) {
                mConnectThread.cancel();
                mConnectThread = null;
            }
            mConnectThread = new ConnectThread();
            mConnectThread.setMac(devMac);
            mConnectThread.start();
        }
        catch (Exception e)
        {
            Log.e("==========连接",  "e="+e);
        }
    }
    /**
     * Writes the text AT+DISC to the device, then calls D() and sets bleState to 0 without waiting
     * for a reply; any exception is only logged.
     */
    private void disconnBledev()
    {
        try
        {
            Log.i(TAG, "Disconnect device");
            // disconnect and close existing bluetooth le gatt connection
            String str = "AT+DISC";
            byte[] byte_bless = str.getBytes();
            mBle.Y(new h_2(null, null, byte_bless, new com.mt.sdk.ble.model.a_2.c_2(1000)));
            mBle.D();
            bleState = 0;
        }
        catch (Exception e)
        {
            Log.e("==========断开连接",  "e="+e);
        }
    }
    /**
     * Checksum over every byte except the first (frame head) and the last (the checksum itself),
     * summed with byte wraparound. For the frame -86, 1, 2, 3, 6 the sum is 1+2+3=6, matching the
     * last byte; the mask with 255 leaves a byte value unchanged.
     */
    private byte getCalcVerify(byte[] txBuffer)
    {
        byte num = 0;
        for (int i = 1; i < txBuffer.length - 1; i++)
        {
            num += txBuffer[i];
        }
        num = (byte)(num & 255);
        return num;
    }
    /**
     * Starts a LoginThread carrying the full AT+PWD string; it sends only if bleState is still 2
     * when it runs.
     */
    private void loginBledev(String devPwd)
    {
        try
        {
            if (mLoginThread != null) {
                mLoginThread.cancel();
                mLoginThread = null;
            }
            mLoginThread = new LoginThread();
            mLoginThread.setDevPwd(devPwd);
            mLoginThread.start();
        }
        catch (Exception e)
        {
            Log.e("==========验证(登录)",  "e="+e);
        }
    }

    /*
    * 抛给外部的方法
    * 利用蓝牙进行操作和控制门禁，发送数据接口
    * */
    public void sendData(String strMac, String pin, BleDataSendPacket itemSend, IBluetoothApiInterface.IBluetoothApiCallback<Object> callback)
    {
        this.callback = callback;
        if (!mMTBLEManager.q())//mtable初始化实例
        {
            this.callback.onFailure("2000");//手机蓝牙未打开
        }
        else
        {
            lock.lock();
            try
            {
                rSendPacket.add(itemSend);
            }
            finally
            {
                lock.unlock();
            }
            if (bleState == 0)
            {
                devMac = strMac;
                devPin = pin;
                connBledev();//连接蓝牙设备
            }
        }
    }

    /*
    * 登录线程---密码
    * 验证（登录）线程
    * */
    private class LoginThread extends Thread
    {
        private String devPwd = "";
        public LoginThread()
        {
        }
        public void setDevPwd(String _devPwd)
        {
            devPwd = _devPwd;
        }
        /**
         * Runs only from state 2 and moves to 3 before writing, so a LoginThread started by a
         * later challenge frame finds state 3 and sends nothing.
         */
        @Override
        public void run()
        {
            try
            {
                if (bleState == 2)
                {
                    bleState = 3;
                    Log.i("===========setBleLogin==========", "sending login");
                    byte[] txData = devPwd.getBytes();
                    mBle.Y(new h_2(null, null, txData, new com.mt.sdk.ble.model.a_2.c_2(1000)) {
                        // Reply handler: marks the write done, then compares the
                        // newline-terminated reply text; any reply other than the matched strings
                        // leaves bleState at 3.
                        public void onReciveDatas(BluetoothGattCharacteristic ca, byte[] reciveDatas) {
                            super.onReciveDatas(ca, reciveDatas);
                            setStatues(com.mt.sdk.ble.model.a_2.a_3.DONE);
                            try {
                                String set_Ble_Pin = bytesToString(reciveDatas);
                                // Success restarts DatadealThread so queued packets, including
                                // ones added during connect and login, begin to be written.
                                if (set_Ble_Pin.equals("OK+PWD:Y")) {
                                    bleState = 4;//AT+PIN密码验证成功++++++++返回
                                    if (mDatadealThread != null) {
                                        mDatadealThread.cancel();
                                        mDatadealThread = null;
                                    }
                                    mDatadealThread = new DatadealThread();
                                    mDatadealThread.start();
                                } else if (set_Ble_Pin.equals("OK+PWD:N") || set_Ble_Pin.equals("ERR+PARA")) {
                                    disconnBledev();//断开连接
                                    cleanDataQueue();//清空队列
                                    callback.onFailure("2010");//用户名和密码验证失败
                                } else if (set_Ble_Pin.equals("AT+DISC")) {
                                    disconnBledev();
                                    cleanDataQueue();
                                }
                            } catch (Exception ex) {

                            }
                        }

                        public void onFail(com.mt.sdk.ble.model.b_2 f) {
                            super.onFail(f);
                        }
                    });
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "LoginThread stopped", e);
            }
        }
        public void cancel()
        {
        }
    }

    /*
    * 连接线程---mac
    * 配置连接时长、连接方式，开始连接
    * 连接（线程）处理类
    * 连接线程
    * */
    private class ConnectThread extends Thread
    {
        private String mac = "";
        public ConnectThread()
        {
        }
        public void setMac(String strMac)
        {
            mac = strMac;
        }
        @Override
        public void run()
        {
            try
            {
                // Connects only when H() is false and bleState is 0; in any other case the thread
                // ends without touching the link.
                if (!mBle.H())
                {
                    if (bleState > 0)
                    {
                        return;
                    }
                    //判断蓝牙mac地址
                    String deviceName = "";//创建一个空字符串
                    // A bare 12-character MAC gets colons inserted from the right so earlier
                    // indexes stay valid: AABBCCDDEEFF becomes AA:BB:CC:DD:EE:FF. A 17-character
                    // value is used as is, and any other length leaves deviceName empty.
                    if (mac.length() == 12)
                    {
                        StringBuffer sb = new StringBuffer(mac);
                        for (int i = 10; i > 0; i -= 2)
                        {
                            sb.insert(i, ":");
                        }
                        deviceName = sb.toString();
                    }
                    else if (mac.length() == 17)
                    {
                        deviceName = mac;
                    }

                    // Set before a0 so that onConnect, which acts only in state 1, handles the
                    // result.
                    bleState = 1;
                    mBle.a0(deviceName, 3, true, blecallback);//传入参数，开始连接
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "ConnectThread stopped",e);
            }
        }

        public void cancel()
        {
        }
    }

    /*
    * 接收数据处理线程---dataSt
    * 接收数据处理
    * 接收数据处理（线程）
    * 接收（线程）处理类
    * 接收线程
    * */
    private class ReceiveThread extends Thread
    {
        private byte[] revData = null;
        public ReceiveThread()
        {
        }
        public void setRevData(byte[] _revData)
        {
            revData = _revData;
        }
        @Override
        public void run()
        {
            try
            {
                // Frames of five bytes or fewer are ignored; byte 2 is the frame type and byte 3
                // the command.
                if (revData != null && revData.length > 4)
                {
                    byte type = revData[2];
                    byte getCmd = revData[3];
                    byte[] txData = revData;
                    // Non-19 commands are replies: a reply matches each waiting packet (state 3)
                    // whose command with bit 7 flipped equals it, so command 5 pairs with reply
                    // byte -123. Every matching frame is appended; type 0 moves the packet to
                    // state 4, while any other type keeps it at 3 to collect more frames.
                    if (getCmd != 19)
                    {
                        lock.lock();
                        try
                        {
                        for (int i = 0; i < rSendPacket.size(); i++)//判断是否存在此条数据，如存在则放入接收数据中
                        {
                            if (rSendPacket.get(i).getState() == 3 && (getCmd == (byte) (rSendPacket.get(i).getCommand() ^ 128)))
                            {
                                rSendPacket.get(i).setRevList(revData);
                                if (type == 0)
                                {
                                    rSendPacket.get(i).setState(4);
                                }
                            }
                        }
                        }
                        finally
                        {
                            lock.unlock();
                        }
                        revData = null;
                    }
                    else
                    {
                        // Command 19 is the device challenge: BleSecurityVeri combines the whole
                        // frame with devPin, and the result is wrapped as AT+PWD[...] and sent by
                        // LoginThread.
                        String strSecKey = "AT+PWD[" + bleSecu.Trans_SecValid(txData, devPin) + "]";//验证身份
                        loginBledev(strSecKey);//发送登录（密码）操作
                    }
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "ReceiveThread stopped", e);
            }
        }

        public void cancel()
        {
        }
    }

    /*
    * 数据交互线程---dataSt
    * 数据交互处理（线程）
    * 数据交互（线程）
    * 数据交互线程
    * 发送数据各种状态界面显示
    * */
    private class DatadealThread extends Thread
    {
        private volatile Boolean isDatadealStop = false;
        public DatadealThread()
        {
        }

        /**
         * Every 500 ms, while holding lock, walks rSendPacket and advances each unfinished packet.
         * Type 0 packets go from 1 (write) to 3 (wait), then to 5 at once when no echo is
         * expected, on timeout, or after ReceiveThread sets 4. Type 1 packets are written and
         * finished in one pass. Writes happen under the lock, so sendData and ReceiveThread wait
         * until a pass ends.
         */
        @Override
        public void run()
        {
            try
            {
                while (!isDatadealStop)
                {
                    Thread.sleep(500);
                    lock.lock();
                    try
                    {
                    for (int i = 0; i < rSendPacket.size(); i++)//循环查看是否有硬件待发送或返回的数据
                    {
                        if (rSendPacket.get(i).getState() != 5)
                        {
                            if (rSendPacket.get(i).getType() == 0)
                            {
                                if (rSendPacket.get(i).getState() == 1)//发送状态，发送消息
                                {
                                    ArrayList<byte[]> sendlist_byte = rSendPacket.get(i).getSendList();//获取数据
                                    // Each byte array is written separately, with 80 ms between
                                    // writes and no pause after the last.
                                    for (int ii = 0; ii < sendlist_byte.size(); ii++)
                                    {
                                        mBle.Z(new g_2(null, sendlist_byte.get(ii), new com.mt.sdk.ble.model.a_2.c_2(1000)));
                                        if (ii < sendlist_byte.size() - 1)
                                        {
                                            Thread.sleep(80);
                                        }
                                    }
                                    rSendPacket.get(i).setState(3);//等待状态，继续轮询等待返回消息
                                }
                                else if (rSendPacket.get(i).getState() == 3 && !rSendPacket.get(i).getIsEcho())
                                {
                                    // Packets that expect no echo finish on the pass after being
                                    // written, with no callback.
                                    rSendPacket.get(i).setState(5);
                                    if (rSendPacket.get(i).getIsDiscon())
                                    {
                                        disconnBledev();
                                        // cleanDataQueue empties rSendPacket during this loop, so
                                        // the for condition fails next and the stop flag it sets
                                        // ends the while loop.
                                        cleanDataQueue();
                                    }
                                }
                                else if (rSendPacket.get(i).getState() == 3 && rSendPacket.get(i).getIsEcho())
                                {
                                    // IsEchoTimeOut holds the remaining wait and drops by 500 each
                                    // pass: from 2000 it goes to 1500, 1000, 500 and 0, so the
                                    // fourth pass reports 2020.
                                    int timeOut = rSendPacket.get(i).getIsEchoTimeOut();
                                    timeOut -= 500;//超时计时
                                    if (timeOut <= 0)//超时处理
                                    {
                                        rSendPacket.get(i).setState(5);
                                        byte command = rSendPacket.get(i).getCommand();
                                        if (rSendPacket.get(i).getIsDiscon())
                                        {
                                            disconnBledev();
                                            cleanDataQueue();
                                        }
                                        // Reported after any disconnect and queue clearing, so the
                                        // callback still receives the timeout.
                                        callback.onFailure("2020");//超时处理
                                    }
                                    else//未超时，继续等待
                                    {
                                        rSendPacket.get(i).setIsTimeOut(timeOut);
                                    }
                                }
                                else if (rSendPacket.get(i).getState() == 4)
                                {
                                    rSendPacket.get(i).setState(5);
                                    byte command = rSendPacket.get(i).getCommand();
                                    ArrayList<byte[]> revlist_byte = rSendPacket.get(i).getRevList();
                                    if (rSendPacket.get(i).getIsDiscon())
                                    {
                                        disconnBledev();
                                        cleanDataQueue();
                                    }
                                    // The collected reply frames, in arrival order, and the
                                    // original command go to BleDoorDataAnaly, which reports
                                    // through callback.
                                    bleAnaly.rev_Trans_Dis_Datas(command, revlist_byte, callback);//数据收完成回调
                                }
                            }
                            else if (rSendPacket.get(i).getType() == 1)
                            {
                                if (rSendPacket.get(i).getState() == 1)//发送状态，发送消息
                                {
                                    ArrayList<byte[]> sendlist_byte = rSendPacket.get(i).getSendList();
                                    for (int ii = 0; ii < sendlist_byte.size(); ii++)
                                    {
                                        mBle.Z(new g_2(null, sendlist_byte.get(ii), new com.mt.sdk.ble.model.a_2.c_2(1000)));
                                        if (ii < sendlist_byte.size() - 1)
                                        {
                                            Thread.sleep(80);
                                        }
                                    }
                                    rSendPacket.get(i).setState(5);
                                    if (rSendPacket.get(i).getIsDiscon())
                                    {
                                        disconnBledev();
                                        cleanDataQueue();
                                    }
                                }
                            }
                        }
                    }
                    }
                    finally
                    {
                        lock.unlock();
                    }
                }
            }
            catch (Exception e){}
        }

        /**
         * Call to stop the data-deal thread
         */
        public void cancel()
        {
            isDatadealStop = true;
        }
    }

    //连接监听
    private pa.b_2.b_3 blecallback = new pa.b_2.b_3() {
		/**
		 * 连接状态监听 验证此时的服务和开启接收数据通道在连接里面做。
		 */
		@Override
		public void onConnect(com.mt.sdk.ble.model.b_2 connRet) {
			// connRet.a()=0 表示连接成功，在连接成功得状态下才能开启接收数据通道
			Log.e(TAG, "ConnectState = "+connRet);
			// Connection results count only while bleState is 1. Code 0 moves to state 2, and
			// login then waits for the device's command-19 frame; 1004 reports 2001 and any other
			// code reports 2002, both after teardown.
			if (bleState == 1)
            {
                if (connRet.a() == 0)//连接成功
                {
                    // 连接成功后，验证服务和开启接收数据通道
                    bleState = 2;
                }
                else if (connRet.a() == 1004)//断开连接
                {
                    disconnBledev();//断开连接
                    cleanDataQueue();//清空队列
                    callback.onFailure("2001");//手机蓝牙已自动断开连接
                }
                else//连接失败
                {
                    disconnBledev();//断开连接
                    cleanDataQueue();//清空队列
                    callback.onFailure("2002");//请靠近蓝牙锁再试
                }
                
            }
		}
		/**
		 * 数据接收监听，蓝牙硬件返回的数据都在这里接收
		 */
		@Override
		public void onDatasRecive(final BluetoothGattCharacteristic ca, final byte[] reciveDatas) {
            {
                // Only frames that start with byte -86, are at least five bytes long and whose
                // last byte matches getCalcVerify are processed; each one gets its own new
                // ReceiveThread, and everything else is dropped.
                if (reciveDatas[0] == -86)//判断帧头
                {
                	if (reciveDatas.length < 5)
                    {
                        return;
                    }
                	else if (getCalcVerify(reciveDatas) !=  reciveDatas[reciveDatas.length - 1])//校验位
                	{
                		return;
                	}
                    else
                    {
                        //接收并处理数据
                        if (mReceiveThread != null) {
                            mReceiveThread.cancel();
                            mReceiveThread = null;
                        }
                        mReceiveThread = new ReceiveThread();
                        mReceiveThread.setRevData(reciveDatas);
                        mReceiveThread.start();
                    }
                    return;
                }
            }
		}

		/**
		 * 主动断开连接回调
		 */
		@Override
		public void onManualDisConnect(com.mt.sdk.ble.model.b_2 disConRet) {
			Log.e(TAG, "主动断开设备连接");

		}
		/**
		 * 被动断开连接
		 */
		@Override
		public void onDisConnect(com.mt.sdk.ble.model.b_2 disConRet) {
			Log.e(TAG, "被动断开设备连接");
            // Failure 2002 is reported only for drops during connect or login (states 1 to 3); a
            // drop in state 0 or 4 is silent. The queue is cleared after a one-second sleep on the
            // callback thread.
            if (bleState == 1 || bleState == 2 || bleState == 3)
            {
                callback.onFailure("2002");//请靠近蓝牙锁再试
            }
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            cleanDataQueue();//清空队列
		}

		/**
		 * 自动重连接次数
		 */

		@Override
		public void reTryConnect(int count) {
			// Retry attempts are only logged, and bleState stays unchanged.
			Log.e(TAG, "reTryConnect time= " + count );
		}
	};
}
