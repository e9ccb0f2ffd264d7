/*
 * Starts the vendor push SDKs, keeps each vendor's current token, and turns raw push text into
 * calls on handler classes found by reflection. BaiDuPushMessageReceiver and GTPushIntentService
 * call the static pushMessageChange and pushNotifyMessage and assign InfoPush fields here as
 * tokens arrive. They also save the same tokens to the "dong_push" shared preferences.
 * getPushInfoList merges both sources, so init must run on the singleton first. Duplicate
 * suppression keeps static state (last key and time) that every caller shares.
 */
package com.melsatra.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import logging.AppLogger;

import cn.jpush.android.api.JPushInterface;

import com.melsatra.dongsdk.DongMessage;
import com.melsatra.dongsdk.PushMsgBean;
import com.melsatra.jnisdk.InfoPush;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Initializes each vendor push SDK, keeps each vendor's current token, and dispatches incoming
 * messages by reflection. The dispatch targets are classes in com.melvirex.message that may not exist
 * at runtime.
 */
public class DongPushMsgManager {

    /**
     * Set only by init; getPushInfoList throws a RuntimeException while it is still null.
     */
    private Context mContext;

    private static DongPushMsgManager mInstance = null;
    /**
     * In-memory token per vendor; when a field is non-null getPushInfoList reports its token
     * instead of the saved preference value, and when it is null the saved value, if any, is used.
     */
    public static InfoPush mGeTuiInfoPush;
    public static InfoPush mBaiDuInfoPush;
    public static InfoPush mJiGuangInfoPush;
    public static InfoPush mXiaoMiInfoPush;
    public static InfoPush mHuaWeiInfoPush;
    public static InfoPush mMeiZuInfoPush;

    /**
     * 个推
     */
    public static final int PUSH_TYPE_GETUI = 1;
    /**
     * 百度
     */
    public static final int PUSH_TYPE_BAIDU = 2;
    /**
     * 华为
     */
    public static final int PUSH_TYPE_HW = 3;
    /**
     * 小米
     */
    public static final int PUSH_TYPE_XM = 4;
    /**
     * 极光
     */
    public static final int PUSH_TYPE_JG = 5;
    /**
     * 魅族
     */
    public static final int PUSH_TYPE_MZ = 6;
    /**
     * 错误
     */
    private static final int PUSH_TYPE_ERROR = 0;
    /**
     * 全部
     */
    public static final int PUSH_TYPE_ALL = 21;

    /**
     * Creates the single instance on first use; the synchronized block with the second null check
     * keeps two racing first callers from each constructing one.
     */
    public static DongPushMsgManager getInstance() {
        if (null == mInstance) {
            synchronized (DongPushMsgManager.class) {
                if (null == mInstance) {
                    mInstance = new DongPushMsgManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Must be called before getPushInfoList; the context is kept only for reading shared
     * preferences.
     */
    public void init(Context context) {
        mContext = context;
    }

    private DongPushMsgManager() {
    }

    /**
     * Registers GTPushService as the Getui service and GTPushIntentService as the receiver of its
     * callbacks, both with the application context; the client id later arrives in
     * GTPushIntentService.onReceiveClientId.
     */
    public void initializeGTPush(Context context) {
        com.igexin.sdk.PushManager.getInstance().initialize(context.getApplicationContext(), GTPushService.class);
        com.igexin.sdk.PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GTPushIntentService.class);
        AppLogger.error("DongPushMsgManager.clazz--->>>initializeGTPush!!!");
    }

    public void initializeBDPush(Context context, String apiKey) {
        // Binding is asynchronous: the channel id comes back through
        // BaiDuPushMessageReceiver.onBind, which fills mBaiDuInfoPush and the saved
        // "baidu_channelid".
        com.baidu.android.pushservice.PushManager.startWork(context, PUSH_TYPE_ERROR, apiKey);
    }

    public void initializeMZPush(Context context, String appId, String appKey) {
        PushManager.register(context, appId, appKey);
    }

    public void initializeJGPush(Context context) {
        JPushInterface.init(context);
    }

    public void initializeHWPush(Context context) {
        // Only starts the HMS connection; the token request follows in HWPushManager.onConnected.
        HWPushManager.getInstance().initialize(context);
    }

    public void initializeXMPush(Context context, String appId, String appKey) {
        MiPushClient.registerPush(context, appId, appKey);
    }

    /**
     * Key and time of the last message that was passed on; dropped repeats do not update them, so
     * the 5-second window counts from the last forwarded copy.
     */
    private static String mHistoryMessage = "";
    private static long mLastTime = 0;

    /**
     * Parses text of the form message|clickState|deviceId and drops a repeat. Handlers are tried
     * in this order: a PushMsgBean call, then a DongMessage call if the proxy class cannot be
     * loaded, or raw-string calls when parsing fails.
     */
    public static void pushMessageChange(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            AppLogger.error("DongPushMsgManager.clazz--->>>pushMessageChange message is null!!!");
            return;
        } else {
            AppLogger.error("DongPushMsgManager.clazz--->>>pushMessageChange message:" + message);
        }
        // The pipe is wrapped in a character class because a bare "|" regex is an empty
        // alternation and would split between every character.
        String[] split = message.split("[|]");
        try {
            String Message = split[0];
            // A non-numeric second field or fewer than three fields throws here; the general
            // Exception handler catches it and sends the raw string to the String-based handlers.
            int ClickState = Integer.parseInt(split[1]);
            String DeviceId = split[2];
            String ordergroupid = "";
            String[] split1 = message.split("[<]");
            // The order group id is the text after the third '<' up to the next '>'. For
            // "hi<a<b<123>x|1|dev", split1[3] is "123>x|1|dev" and split2[0] is "123". With a
            // message text of three characters or fewer it stays "".
            if (Message.length() > 3) {
                String[] split2 = split1[3].split("[>]");
                if (split2.length > 0) {
                    ordergroupid = split2[0];
                }
            }
            // the same message repeated within 5 seconds is dropped
            String newMsg = DeviceId + ordergroupid;
            // Example: device "dev" with group "123" at time T is forwarded; the same key at
            // T+3000 ms is dropped; at T+6000 ms it passes. The key is only device id plus group
            // id, so a different message text with the same key is still dropped.
            boolean msgEquals = mHistoryMessage.equals(newMsg);
            boolean timeLimit = Math.abs(mLastTime - System.currentTimeMillis()) < 5 * 1000;
            AppLogger.error("DongPushMsgManager.clazz--->>>pushMessageChange newMsg:" + newMsg + ",mHistoryMessage:" + mHistoryMessage + ",timeLimit:" + timeLimit + ",msgEquals:" + msgEquals);
            if (msgEquals && timeLimit) {
                return;
            }
            // Recorded before the handler class is looked up, so a message counts as seen even if
            // no handler class loads.
            mHistoryMessage = newMsg;
            mLastTime = System.currentTimeMillis();

            // This lookup is the only source of the ClassNotFoundException caught first below;
            // parse errors happen earlier and reach the general catch.
            Class<?> proxyClass = Class.forName("com.melvirex.message.ProcessPushMsgProxy");
            PushMsgBean pushMsgBean = new PushMsgBean();
            pushMsgBean.setDeviceId(DeviceId);
            pushMsgBean.setMessage(Message);
            pushMsgBean.setPushState(ClickState);
            // The order group id is stored as the bean's push time.
            pushMsgBean.setPushTime(ordergroupid);
            try {
                Method processPushMsg = proxyClass.getMethod("processPushMsg", Context.class, PushMsgBean.class);
                // Invoked with a null receiver, so processPushMsg must be static; a missing method
                // or an exception it throws is only logged, with no fallback.
                processPushMsg.invoke(null, context, pushMsgBean);
            } catch (Exception methodE) {
                methodE.printStackTrace();
                AppLogger.error("DongPushMsgManager.clazz--->>>11111processPushMsgProxy e:" + methodE.toString());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            AppLogger.error("DongPushMsgManager.clazz--->>>22222ClassNotFoundException e:" + e.toString());
            // Second choice when the proxy class is absent:
            // PushMessageCallBack.pushMessageReceiver gets a DongMessage built from device id,
            // message text and click state.
            try {
                Class<?> aClass = Class.forName("com.melvirex.message.PushMessageCallBack");
                try {
                    Method pushMessageReceiver = aClass.getMethod("pushMessageReceiver", Context.class, DongMessage.class);
                    pushMessageReceiver.invoke(null, context, new DongMessage(split[2], split[0], Integer.parseInt(split[1])));
                } catch (Exception methodE) {
                    methodE.printStackTrace();
                    AppLogger.error("DongPushMsgManager.clazz--->>>33333ClassNotFoundException methodE:" + methodE);
                }
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
                AppLogger.error("DongPushMsgManager.clazz--->>>44444ClassNotFoundException e1:" + e1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("DongPushMsgManager.clazz--->>>55555ClassNotFoundException e:" + e);
            // Reached on any parse failure. The unparsed text goes to
            // ProcessPushMsgProxy.processPushMsg(Context, String), and only if that class is
            // absent to PushMessageCallBack.pushMessageReceiver(Context, String).
            try {
                Class<?> proxyClass = Class.forName("com.melvirex.message.ProcessPushMsgProxy");
                try {
                    Method processPushMsg = proxyClass.getMethod("processPushMsg", Context.class, String.class);
                    processPushMsg.invoke(null, context, message);
                } catch (Exception methodE) {
                    methodE.printStackTrace();
                    AppLogger.error("DongPushMsgManager.clazz--->>>66666ClassNotFoundException methodE:" + methodE);
                }
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
                AppLogger.error("DongPushMsgManager.clazz--->>>7777ClassNotFoundException e1:" + e1);
                try {
                    Class<?> aClass = Class.forName("com.melvirex.message.PushMessageCallBack");
                    try {
                        Method pushMessageReceiver = aClass.getMethod("pushMessageReceiver", Context.class, String.class);
                        pushMessageReceiver.invoke(null, context, message);
                    } catch (Exception methodE) {
                        methodE.printStackTrace();
                        AppLogger.error("DongPushMsgManager.clazz--->>>88888ClassNotFoundException methodE:" + methodE);
                    }
                } catch (ClassNotFoundException pushMsgCallbackE) {
                    pushMsgCallbackE.printStackTrace();
                    AppLogger.error("DongPushMsgManager.clazz--->>>99999ClassNotFoundException pushMsgCallbackE:" + pushMsgCallbackE);
                }
            }
        }
    }

    /**
     * Passes a notification's title and custom content, as sent by
     * BaiDuPushMessageReceiver.onNotificationArrived, to a static three-argument processPushMsg.
     * There is no duplicate check and no fallback, and every failure is only printed.
     */
    public static void pushNotifyMessage(Context context, String Description, String PushId) {
        try {
            Class<?> aClass = Class.forName("com.melvirex.message.ProcessPushMsgProxy");
            Method method = aClass.getMethod("processPushMsg", Context.class, String.class, String.class);
            method.invoke(null, context, Description, PushId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one entry per vendor with an in-memory InfoPush or a non-empty saved token, in the
     * fixed order GeTui, BaiDu, JiGuang, XiaoMi, HuaWei, MeiZu. Each entry has PUSH_TYPE_ERROR in
     * its first and third arguments and a per-vendor code in the second. With no tokens the list
     * is empty.
     */
    public List<InfoPush> getPushInfoList() {
        List<InfoPush> pushInfoList = null;
        if (null != mContext) {
            pushInfoList = new ArrayList<>();
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("dong_push", Context.MODE_PRIVATE);
            String getui_cid = sharedPreferences.getString("getui_cid", "");
            if (null != mGeTuiInfoPush || !TextUtils.isEmpty(getui_cid)) {
                // A saved "old" with a live mGeTuiInfoPush holding "new" yields "new".
                InfoPush infoPush = new InfoPush(PUSH_TYPE_ERROR, 4, PUSH_TYPE_ERROR, null != mGeTuiInfoPush ? mGeTuiInfoPush.token : getui_cid);
                pushInfoList.add(infoPush);
            }

            String baidu_channelid = sharedPreferences.getString("baidu_channelid", "");
            if (null != mBaiDuInfoPush || !TextUtils.isEmpty(baidu_channelid)) {
                InfoPush infoPush = new InfoPush(PUSH_TYPE_ERROR, PUSH_TYPE_BAIDU, PUSH_TYPE_ERROR, null != mBaiDuInfoPush ? mBaiDuInfoPush.token : baidu_channelid);
                pushInfoList.add(infoPush);
            }

            String jiguang_regid = sharedPreferences.getString("jiguang_regid", "");
            if (null != mJiGuangInfoPush || !TextUtils.isEmpty(jiguang_regid)) {
                InfoPush infoPush = new InfoPush(PUSH_TYPE_ERROR, 7, PUSH_TYPE_ERROR, null != mJiGuangInfoPush ? mJiGuangInfoPush.token : jiguang_regid);
                pushInfoList.add(infoPush);
            }

            String xiaomi_regid = sharedPreferences.getString("xiaomi_regid", "");
            if (null != mXiaoMiInfoPush || !TextUtils.isEmpty(xiaomi_regid)) {
                InfoPush infoPush = new InfoPush(PUSH_TYPE_ERROR, 8, PUSH_TYPE_ERROR, null != mXiaoMiInfoPush ? mXiaoMiInfoPush.token : xiaomi_regid);
                pushInfoList.add(infoPush);
            }

            String huawei_token = sharedPreferences.getString("huawei_token", "");
            if (null != mHuaWeiInfoPush || !TextUtils.isEmpty(huawei_token)) {
                InfoPush infoPush = new InfoPush(PUSH_TYPE_ERROR, 9, PUSH_TYPE_ERROR, null != mHuaWeiInfoPush ? mHuaWeiInfoPush.token : huawei_token);
                pushInfoList.add(infoPush);
            }

            String meizu_pushid = sharedPreferences.getString("meizu_pushid", "");
            if (null != mMeiZuInfoPush || !TextUtils.isEmpty(meizu_pushid)) {
                InfoPush infoPush = new InfoPush(PUSH_TYPE_ERROR, 10, PUSH_TYPE_ERROR, null != mMeiZuInfoPush ? mMeiZuInfoPush.token : meizu_pushid);
                pushInfoList.add(infoPush);
            }
        } else {
            throw new RuntimeException("DongPushMsgManager.clazz--->>>please invoke init!!!");
        }
        return pushInfoList;
    }
}
