/*
 * Receives pass-through messages and registration tokens through the PushReceiver base class.
 * Decoded message text is handed to DongPushMsgManager.pushMessageChange. Each token becomes
 * DongPushMsgManager.mHuaWeiInfoPush, and the last token is kept in the private "dong_push"
 * preferences under "huawei_token", so an unchanged token causes no write.
 */
package com.melsatra.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import logging.AppLogger;

import com.melsatra.dongsdk.PushInfo;
import com.melsatra.jnisdk.InfoPush;
import com.huawei.hms.support.api.push.PushReceiver;

import java.io.UnsupportedEncodingException;

public class HWPushMsgReceiver  extends PushReceiver{

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        // 收到华为推送的透传消息，转交给推送管理器处理，返回false
        String pushMsg = null;

        try {
            // The bytes are decoded as UTF-8; if decoding throws, pushMsg stays null and the
            // isEmpty check below skips forwarding.
            pushMsg = new String(msg, "UTF-8");
            AppLogger.log("HWPushMsgReceiver.clazz--->>>toast onPushMsg message:" + pushMsg);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(context != null && !TextUtils.isEmpty(pushMsg)){
            DongPushMsgManager.pushMessageChange(context,pushMsg);
        }
        // Returns false in every case, including when nothing was forwarded.
        return false;
    }
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // 使用新收到的Token，与已保存的Token不同时保存新Token
        if(context != null && !TextUtils.isEmpty(token)){
            AppLogger.log("HWPushMsgReceiver.clazz--->>>onToken HWToken:"+token);
            SharedPreferences mSharedPreferences = context.getSharedPreferences("dong_push",Context.MODE_PRIVATE);
            String regid = mSharedPreferences.getString("huawei_token", "");
            // The newly delivered token is always used; it is saved under "huawei_token" when it
            // differs from the stored one.
            if(token.equals(regid)){
                DongPushMsgManager.mHuaWeiInfoPush = new InfoPush(0,9, PushInfo.getLanguageType(),regid);
            }else{
                DongPushMsgManager.mHuaWeiInfoPush = new InfoPush(0,9,PushInfo.getLanguageType(),token);
                SharedPreferences.Editor lEditor = mSharedPreferences.edit();// 获取编辑器
                lEditor.putString("huawei_token", token);//保存token
                // apply() writes in the background, so mHuaWeiInfoPush is already set before the
                // new token reaches disk.
                lEditor.apply();//提交修改
            }
        }
    }
}
