package com.melsatra.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import logging.AppLogger;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.melsatra.dongsdk.PushInfo;
import com.melsatra.jnisdk.InfoPush;

import java.util.List;

/**
 * Receives Baidu push callbacks. Only bind, pass-through messages and notification arrival are
 * acted on; the other callbacks do nothing.
 */
public class BaiDuPushMessageReceiver extends PushMessageReceiver {

    public static String mChannelId;

    /**
     * 绑定请求的结果通过onBind返回。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        AppLogger.info("BaiDuPushMessageReceiver.clazz--->>>onBind channelId:" + channelId + ",mBaiDuInfoPush == null ? " + (DongPushMsgManager.mBaiDuInfoPush == null));
        // A null context or an empty channel id leaves both mBaiDuInfoPush and the stored id
        // unchanged.
        if (null == context || TextUtils.isEmpty(channelId)) {
            return;
        }
        mChannelId = channelId;
        SharedPreferences sharedPreferences = context.getSharedPreferences("dong_push", Context.MODE_PRIVATE);
        String baidu_channelid = sharedPreferences.getString("baidu_channelid", "");
        // The channel id just delivered is always used; it is saved under "baidu_channelid" when
        // it differs from the stored one.
        if (mChannelId.equals(baidu_channelid)) {
            // The first argument is 0 and the type is PUSH_TYPE_BAIDU (2). getPushInfoList builds
            // its own entry and reads only the token from this object.
            DongPushMsgManager.mBaiDuInfoPush = new InfoPush(0, DongPushMsgManager.PUSH_TYPE_BAIDU, PushInfo.getLanguageType(), baidu_channelid);
        } else {
            DongPushMsgManager.mBaiDuInfoPush = new InfoPush(0, DongPushMsgManager.PUSH_TYPE_BAIDU, PushInfo.getLanguageType(), mChannelId);
            SharedPreferences.Editor displayEditor = sharedPreferences.edit();
            displayEditor.putString("baidu_channelid", mChannelId);
            displayEditor.apply();
        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context       上下文
     * @param message       推送的消息
     * @param customContent 自定义内容
     */
    @Override
    public void onMessage(Context context, String message, String customContent) {
        AppLogger.info("BaiDuPushMessageReceiver.clazz--->>>onMessage message:" + message);
        if (null == context || TextUtils.isEmpty(message)) {
            return;
        }
        // Empty messages stop here and never reach the duplicate filter.
        DongPushMsgManager.pushMessageChange(context, message);
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

    }

    /**
     * 接收通知到达的函数。
     *
     * @param context       上下文
     * @param title         推送的通知的标题
     * @param description   推送的通知的描述
     * @param customContent 自定义内容
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContent) {
        // Only title and customContent are forwarded; description is dropped. Any reflection
        // failure is swallowed by the manager.
        DongPushMsgManager.pushNotifyMessage(context, title, customContent);
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context       上下文
     * @param title         推送的通知的标题
     * @param description   推送的通知的描述
     * @param customContent 自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContent) {

    }

    /**
     * setTags() 的回调函数。
     *
     * @param context        上下文
     * @param errorCode      错误码
     * @param successTags    设置成功的tag
     * @param failTags       设置失败的tag
     * @param requestId      分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {

    }
}
