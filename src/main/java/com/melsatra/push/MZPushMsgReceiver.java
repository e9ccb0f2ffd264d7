/*
 * Receives callbacks through the MzPushMessageReceiver base class. Pass-through messages, from
 * either the String or the Intent form of onMessage, go to DongPushMsgManager.pushMessageChange.
 * Arrived notifications go to pushNotifyMessage. A register status carrying a push id sets
 * mMeiZuInfoPush and saves the id in "dong_push" under "meizu_pushid". The alias, tag, unregister,
 * switch-status, onRegister and onUnRegister callbacks do nothing.
 */
package com.melsatra.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import logging.AppLogger;

import com.melsatra.dongsdk.PushInfo;
import com.melsatra.jnisdk.InfoPush;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MZPushMsgReceiver extends MzPushMessageReceiver{

    @Override
    public void onMessage(Context context, String message) {
        AppLogger.log("MZPushMsgReceiver.clazz--->>>onMessage message:"+message);
        if(context != null && !TextUtils.isEmpty(message)){
            DongPushMsgManager.pushMessageChange(context,message);
        }
    }
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        AppLogger.log("MZPushMsgReceiver.clazz--->>>onRegisterStatus()  registerStatus:"+registerStatus);
        // The push id is read before the context check; a null context or an empty id leaves
        // mMeiZuInfoPush unchanged and writes nothing.
        String regId = registerStatus.getPushId();
        if(context != null){
            if(!TextUtils.isEmpty(regId)){
                SharedPreferences mSharedPreferences = context.getSharedPreferences("dong_push",Context.MODE_PRIVATE);
                String regid = mSharedPreferences.getString("meizu_pushid", "");
                // The new push id is always used. It is saved under "meizu_pushid" only when it
                // differs from the stored one. The second argument here is 10.
                if(regId.equals(regid)){
                    DongPushMsgManager.mMeiZuInfoPush = new InfoPush(0,10, PushInfo.getLanguageType(),regid);
                }else{
                    DongPushMsgManager.mMeiZuInfoPush = new InfoPush(0,10,PushInfo.getLanguageType(),regId);
                    SharedPreferences.Editor lEditor = mSharedPreferences.edit();// 获取编辑器
                    lEditor.putString("meizu_pushid", regId);//保存regId
                    lEditor.apply();//提交修改
                }
            }
        }
    }
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus meizuPushSubAliasStatus) {}
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus meizuPushRegisterStatus) {}
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus meizuPushSubTagsStatus) {}
    @Override
    public void onMessage(Context context, Intent intent) {
        // This overload takes the text from the intent's "content" extra; a missing extra gives
        // null, which the isEmpty check drops.
        String message = intent.getStringExtra("content");
        AppLogger.log("MZPushMsgReceiver.clazz--->>>onMessage flyme3.0 message:"+message);
        if(context != null && !TextUtils.isEmpty(message)){
            DongPushMsgManager.pushMessageChange(context,message);
        }
    }
    //收到通知消息时会回调此方法
    @Override
    public void onNotificationArrived(Context context, String title, String content,String extendInfo) {
        // Unlike the message handlers, this makes no null or empty check, so title and content are
        // forwarded exactly as they arrive.
        DongPushMsgManager.pushNotifyMessage(context,title,content);
    }
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        // 检测通知和消息开关状态回调
    }
    @Override
    public void onRegister(Context context, String s) {}
    @Override
    public void onUnRegister(Context context, boolean b) {}
}
