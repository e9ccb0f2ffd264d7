/*
 * Handles JPush broadcasts by their action. A registration broadcast sets
 * DongPushMsgManager.mJiGuangInfoPush from the id and keeps the id in "dong_push" under
 * "jiguang_regid". A custom message is passed to pushMessageChange, and a notification's title and
 * alert text go to pushNotifyMessage. Broadcasts with any other action are ignored.
 */
package com.melsatra.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import logging.AppLogger;

import cn.jpush.android.api.JPushInterface;

import com.melsatra.dongsdk.PushInfo;
import com.melsatra.jnisdk.InfoPush;

public class JGPushMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive (Context context, Intent intent){
        Bundle bundle = intent.getExtras();
        // Each action check calls equals on the constant, so a null action falls through every
        // branch without throwing.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            AppLogger.log("JGPushMsgReceiver.clazz-->>onReceive()  Registration Id : " + regId);

            // Without a context the preferences cannot be read, so mJiGuangInfoPush is left as it
            // was.
            if(context != null){
                if(!TextUtils.isEmpty(regId)){
                    SharedPreferences mSharedPreferences = context.getSharedPreferences("dong_push",Context.MODE_PRIVATE);
                    String regid = mSharedPreferences.getString("jiguang_regid", "");
                    // The id in this broadcast is used, and it is saved under "jiguang_regid"
                    // unless it matches the id already stored there.
                    if(regId.equals(regid)){
                        // When the ids match, regid and regId hold the same text, so both branches
                        // build the same InfoPush and differ only in whether a write happens.
                        DongPushMsgManager.mJiGuangInfoPush = new InfoPush(0,7, PushInfo.getLanguageType(),regid);
                    }else{
                        DongPushMsgManager.mJiGuangInfoPush = new InfoPush(0,7,PushInfo.getLanguageType(),regId);
                        SharedPreferences.Editor lEditor = mSharedPreferences.edit();// 获取编辑器
                        lEditor.putString("jiguang_regid", regId);//保存regId
                        lEditor.apply();//提交修改
                    }
                }
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //收到了自定义消息 Push
            String pushMsg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            AppLogger.log("JGPushMsgReceiver.clazz-->>onReceive()  message: " + pushMsg);
            // A missing or empty message is dropped without calling the manager.
            if(context != null && !TextUtils.isEmpty(pushMsg)){
                DongPushMsgManager.pushMessageChange(context,pushMsg);
            }
        }else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //收到了 Push 消息通知 notify，其中包括了 title 、content ，及其它内容。
            String notifyTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            int notifyId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String notifyContent = bundle.getString(JPushInterface.EXTRA_ALERT);
            AppLogger.log("JGPushMsgReceiver.clazz-->>onReceive()->notifyContent:" + notifyContent);
            // Only the alert text must be non-empty; the title is passed on even when it is null.
            if(context != null && !TextUtils.isEmpty(notifyContent)){
                DongPushMsgManager.pushNotifyMessage(context,notifyTitle,notifyContent);
            }
        }
    }
}
