/*
 * Receives MiPush callbacks through PushMessageReceiver. Pass-through content goes to
 * DongPushMsgManager.pushMessageChange, and arrived notifications go to pushNotifyMessage. A
 * register result stores its first command argument in the static mRegId. That id then sets
 * mXiaoMiInfoPush and is kept in "dong_push" under "xiaomi_regid".
 */
package com.melsatra.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import logging.AppLogger;

import com.melsatra.dongsdk.PushInfo;
import com.melsatra.jnisdk.InfoPush;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XMPushMsgReceiver extends PushMessageReceiver {
    /**
     * Static and public, so it keeps the last successful registration id for the life of the
     * process, across receiver instances.
     */
    public static String mRegId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String pushMsg = message.getContent();
        AppLogger.log("XMPushMsgReceiver.clazz--->>>onReceivePassThroughMessage message:"+pushMsg);
        if(context != null && !TextUtils.isEmpty(pushMsg)){
            DongPushMsgManager.pushMessageChange(context,pushMsg);
        }
    }
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        //小米 通知消息，SDK会把通知栏上的消息放入到一个MiPushMessage对象里，应用可以通过这个对象得到消息的相关信息。
        String notifyTitle = message.getTitle();
        String notifyContent = message.getContent();
        // No empty check is made here; whatever the message holds is forwarded.
        DongPushMsgManager.pushNotifyMessage(context,notifyTitle,notifyContent);
    }
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) { }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The id is the first command argument; a null or empty argument list gives null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Only result code 0 is taken as success, and only then is mRegId replaced.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                AppLogger.log("XMPushMsgReceiver.clazz-->>regId:"+mRegId);
            } else {
                AppLogger.log("XMPushMsgReceiver.clazz-->>initXMPush fail");
            }
        } else {
            AppLogger.log("XMPushMsgReceiver.clazz-->>initXMPush fail  reason:"+message.getReason());
        }
        // This block runs whatever the command or result was, using the current mRegId. After a
        // failed register it re-applies an id from an earlier success in the same process; if
        // there was none, mRegId is null and nothing happens.
        if(context != null){
            if(!TextUtils.isEmpty(mRegId)){
                SharedPreferences mSharedPreferences = context.getSharedPreferences("dong_push",Context.MODE_PRIVATE);
                String regid = mSharedPreferences.getString("xiaomi_regid", "");
                // A stored "xiaomi_regid" is used only when it matches mRegId; otherwise mRegId is
                // stored. The second argument here is 8.
                if(mRegId.equals(regid)){
                    DongPushMsgManager.mXiaoMiInfoPush = new InfoPush(0,8,PushInfo.getLanguageType(),regid);
                }else{
                    DongPushMsgManager.mXiaoMiInfoPush = new InfoPush(0,8,PushInfo.getLanguageType(),mRegId);
                    SharedPreferences.Editor lEditor = mSharedPreferences.edit();// 获取编辑器
                    lEditor.putString("xiaomi_regid", mRegId);//保存regId
                    lEditor.apply();//提交修改
                }
            }
        }
    }
}
