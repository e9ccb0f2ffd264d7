/*
 * Wraps a native IMobSetup device-setup object and relays its asynchronous results to a
 * DongDeviceSettingCallback on the Android main thread. The request methods at the bottom forward
 * straight to IMobSetup and return its status code. The native side reports back through the
 * IMobSetupSink methods, which pack each result into a Message for a static main-looper Handler,
 * and the Handler calls the matching sink method. The sink and the Handler are static, so all
 * instances share one sink, and the latest constructor or setSink call decides who is notified.
 */
package com.melsatra.dongsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melsatra.jnisdk.IMobSetup;
import com.melsatra.jnisdk.IMobView;
import com.melsatra.jnisdk.InfoDevice;
import com.melsatra.jnisdk.InfoWifi;
import com.melsatra.jnisdk.MobClientSink;

import java.util.ArrayList;

class DongDeviceSettingBase implements MobClientSink.IMobSetupSink {

    /**
     * Created in the constructor with this instance as its sink; every request method and destroy
     * delegate to it.
     */
    private IMobSetup mSetup;

    /**
     * Message.what codes; each value selects one case in mHandler's switch, so the values must
     * stay distinct.
     */
    private static final int SETUP_ERROR_WHAT = 0;
    private static final int WIFI_LIST_WHAT = 1;
    private static final int SET_PLATFORM_WIFI_WHAT = 2;
    private static final int FORGET_PLATFORM_WIFI_WHAT = 3;
    private static final int SET_AP_WHAT = 4;

    private static final int GET_BCHS_WHAT = 5;
    private static final int GET_AUDIO_QUALITY_WHAT = 6;
    private static final int GET_QUALITY_WHAT = 7;

    private static final int SET_REGISTER_INFO_WHAT = 8;
    private static final int GET_REGISTER_INFO_WHAT = 9;

    private static final int OPEN_DO_WHAT = 10;
    /**
     * Static, so a second instance's constructor or setSink replaces the sink for every instance.
     * While it is null, the on* callbacks return -1 and the Handler drops queued messages.
     */
    private static DongCallback.DongDeviceSettingCallback mSink;

    /**
     * The sink is stored before IMobSetup is created with this instance as its callback target, so
     * the on* methods below see it from the start.
     */
    DongDeviceSettingBase(IMobView view, DongCallback.DongDeviceSettingCallback sink) {
        mSink = sink;
        mSetup = new IMobSetup(view, this);
    }

    /**
     * Replaces the shared sink and registers this instance again as the IMobSetup callback target.
     */
    void setSink(DongCallback.DongDeviceSettingCallback sink) {
        mSink = sink;
        mSetup.setSink(this);
    }

    /**
     * Releases only the native setup object; the static sink is left as it was, so messages
     * already queued can still reach it.
     */
    public void destroy() {
        mSetup.destroy();
    }

    // Delivers the native setup callbacks to the sink on the main thread
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread. It reads the result from arg1 or obj according to what,
        // mirroring how each on* method filled the message.
        @Override
        public void handleMessage(Message msg) {
            // Checked again because setSink(null) can run after a message was posted but before it
            // is handled; such messages are then dropped.
            if (mSink == null) {
                return;
            }
            switch (msg.what) {
                case SETUP_ERROR_WHAT:
                    int error = msg.arg1;
                    mSink.onSetupError(error);
                    break;
                case WIFI_LIST_WHAT:
                    // Unchecked cast; onWifiList put the list into obj as given, so the sink
                    // receives the same list object the native side passed in.
                    ArrayList<InfoWifi> list = (ArrayList<InfoWifi>) msg.obj;
                    mSink.onWifiList(list);
                    break;
                case SET_PLATFORM_WIFI_WHAT:
                    int setWifiError = msg.arg1;
                    mSink.onSetPlatformWifi(setWifiError);
                    break;
                case FORGET_PLATFORM_WIFI_WHAT:
                    int forgetWifiError = msg.arg1;
                    mSink.onForgetPlatformWifi(forgetWifiError);
                    break;
                case SET_AP_WHAT:
                    int setApError = msg.arg1;
                    mSink.onSetAP(setApError);
                    break;

                case GET_BCHS_WHAT:
                    int getBCHSError = msg.arg1;
                    mSink.onGetBCHS(getBCHSError);
                    break;
                case GET_AUDIO_QUALITY_WHAT:
                    // onGetAudioQuality widened a short into arg1, so narrowing it back restores
                    // it exactly: for example, -5 becomes int -5 and then short -5 again.
                    final short getAudioQuality = (short) msg.arg1;
                    mSink.onGetAudioQuality(getAudioQuality);
                    break;
                case GET_QUALITY_WHAT:
                    int getQualityError = msg.arg1;
                    mSink.onGetQuality(getQualityError);
                    break;

                case SET_REGISTER_INFO_WHAT:
                    int setRegisterInfoError = msg.arg1;
                    mSink.onSetRegisterInfo(setRegisterInfoError);
                    break;
                case GET_REGISTER_INFO_WHAT:
                    String info = (String) msg.obj;
                    mSink.onGetRegisterInfo(info);
                    break;
                case OPEN_DO_WHAT:
                    int openDoError = msg.arg1;
                    mSink.onOpenDoor(openDoError);
                    break;
            }
        }
    };

    /**
     * Only acknowledges, with 0 when a sink exists and -1 otherwise. It posts no message, so the
     * device info never reaches the sink.
     */
    @Override
    public int onDeviceInfo(IMobSetup setup, InfoDevice infoDevice) {
        if (mSink == null) {
            return -1;
        }

        return 0;
    }

    /**
     * Returns -1 to the native caller when no sink is registered. Otherwise it queues the error
     * code in arg1 and returns 0 as soon as the message is queued, before the sink has run.
     */
    @Override
    public int onForgetPlatformWifi(IMobSetup setup, int error) {
        if (mSink == null) {
            return -1;
        }
        // Message.obtain takes a pooled Message already targeted at mHandler, so sendMessage only
        // enqueues it on the main looper.
        Message msg = Message.obtain(mHandler, FORGET_PLATFORM_WIFI_WHAT);
        msg.arg1 = error;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onGetAudioQuality(IMobSetup setup, short index, short value) {
        if (mSink == null) {
            return -1;
        }
        final Message msg = Message.obtain(mHandler, GET_AUDIO_QUALITY_WHAT);
        // Only value goes into the message; index is not forwarded, so the sink sees the value
        // alone.
        msg.arg1 = value;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onGetBCHS(IMobSetup setup, int b, int c, int h, int s) {
        if (mSink == null) {
            return -1;
        }
        final Message msg = Message.obtain(mHandler, GET_BCHS_WHAT);
        // Only b is placed in arg1; c, h and s are not passed on to onGetBCHS.
        msg.arg1 = b;
        mHandler.sendMessage(msg);
        return 0;
    }

    /**
     * Like onGetHourInfo and onGetMinuteInfo, this only answers 0 or -1; the record times are not
     * forwarded to the sink.
     */
    @Override
    public int onGetDayInfo(IMobSetup setup, ArrayList<Integer> recordTime) {
        if (mSink == null) {
            return -1;
        }
        return 0;
    }

    @Override
    public int onGetHourInfo(IMobSetup setup, int day, ArrayList<Byte> recordTime) {
        if (mSink == null) {
            return -1;
        }
        return 0;
    }

    @Override
    public int onGetMinuteInfo(IMobSetup setup, int day, int hour, ArrayList<Byte> recordTime) {
        if (mSink == null) {
            return -1;
        }
        return 0;
    }

    @Override
    public int onGetQuality(IMobSetup setup, int channel, int quality) {
        if (mSink == null) {
            return -1;
        }
        final Message msg = Message.obtain(mHandler, GET_QUALITY_WHAT);
        // The channel is not forwarded; onGetQuality receives only the quality value.
        msg.arg1 = quality;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onGetRegisterInfo(IMobSetup setup, String info) {
        if (mSink == null) {
            return -1;
        }
        final Message msg = Message.obtain(mHandler, GET_REGISTER_INFO_WHAT);
        // The String travels in obj, which is why handleMessage reads this case from obj rather
        // than arg1.
        msg.obj = info;
        mHandler.sendMessage(msg);
        return 0;
    }

    /**
     * Reaches the sink as onOpenDoor under OPEN_DO_WHAT.
     */
    @Override
    public int onOpenDo(IMobSetup setup, int error) {
        if (mSink == null) {
            return -1;
        }
        final Message msg = Message.obtain(mHandler, OPEN_DO_WHAT);
        msg.arg1 = error;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onSetAP(IMobSetup setup, int error) {
        if (mSink == null) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, SET_AP_WHAT);
        msg.arg1 = error;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onSetPlatformWifi(IMobSetup setup, int error) {
        if (mSink == null) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, SET_PLATFORM_WIFI_WHAT);
        msg.arg1 = error;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onSetRegisterInfo(IMobSetup setup, int error) {
        if (mSink == null) {
            return -1;
        }
        final Message msg = Message.obtain(mHandler, SET_REGISTER_INFO_WHAT);
        msg.arg1 = error;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onSetupError(IMobSetup setup, int error) {
        if (mSink == null) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, SETUP_ERROR_WHAT);
        msg.arg1 = error;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onWifiList(IMobSetup setup, ArrayList<InfoWifi> wifiList) {
        if (mSink == null) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, WIFI_LIST_WHAT);
        // The list reference is queued as is, so any change to the list before the main thread
        // handles the message is visible to the sink.
        msg.obj = wifiList;
        mHandler.sendMessage(msg);
        return 0;
    }

    /**
     * Each request wrapper returns IMobSetup's status code at once. Results that the native object
     * reports later come back through the callback methods above.
     */
    int ForgetPlatformWifi(String token, String ssid, String bssid) {
        return mSetup.forgetPlatformWifi(token, ssid, bssid);
    }

    int GetWifiList() {
        return mSetup.getWifiList();
    }

    int SetDeviceAP(String token, String ssid) {
        return mSetup.setDeviceAP(token, ssid);
    }

    int SetPlatformWifi(String token, String ssid, String pwd, String bssid) {
        return mSetup.setPlatformWifi(token, ssid, pwd, bssid);
    }

    int doControl() {
        return mSetup.doControl();
    }

    int getBCHS() {
        return mSetup.getBCHS();
    }

    int getAudioQuality() {
        return mSetup.getAudioQuality();
    }

    int getDayInfo() {
        return mSetup.getDayInfo();
    }

    int getDeviceInfo() {
        return mSetup.getDeviceInfo();
    }

    /**
     * day is passed through unchanged; no range check happens on this side.
     */
    int getHourInfo(int day) {
        return mSetup.getHourInfo(day);
    }

    /**
     * day and hour are both passed through unchanged, with no checks here.
     */
    int getMinuteInfo(int day, int hour) {
        return mSetup.getMinuteInfo(day, hour);
    }

    int getQuality(int channel) {
        return mSetup.getQuality(channel);
    }

    int getRegisterInfo() {
        return mSetup.getRegisterInfo();
    }

    int pause() {
        return mSetup.pause();
    }

    int playMotion(int mode) {
        return mSetup.playMotion(mode);
    }

    int playSpeed(byte speed) {
        return mSetup.playSpeed(speed);
    }

    int playbackPlay(int timestamp) {
        return mSetup.playbackPlay(timestamp);
    }

    int realtimePlayWithChannelId(int channelId, int status) {
        return mSetup.realtimePlayWithChannelId(channelId, status);
    }

    int resume() {
        return mSetup.resume();
    }

    int seek(int sec) {
        return mSetup.seek(sec);
    }

    /**
     * channel and value arrive already typed as short and are forwarded without checks.
     */
    int setAudioQuality(short channel, short value) {
        return mSetup.setAudioQuality(channel, value);
    }

    int setBCHS(int b, int c, int h, int s) {
        return mSetup.setBCHS(b, c, h, s);
    }

    int setDeviceName(String name) {
        return mSetup.setDeviceName(name);
    }

    int setPassword(String oldPwd, String newPwd) {
        return mSetup.setPassword(oldPwd, newPwd);
    }

    int setQuality(int mode, int value) {
        return mSetup.setQuality(mode, value);
    }

    int setRegisterInfo(String info) {
        return mSetup.setRegisterInfo(info);
    }

    int stop(int channel) {
        return mSetup.stop(channel);
    }

    /**
     * type and param go straight to IMobSetup.systemCommand, which interprets the command.
     */
    int systemCommand(short type, int param) {
        return mSetup.systemCommand(type, param);
    }
}
