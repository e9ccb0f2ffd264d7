/*
 * Receives every JPush callback for the app, and each override calls the base implementation
 * first. Three of them do more: custom messages go to CommunityMomentApi, tapped notifications go
 * to ProcessPushMsgProxy with their extras, and alias results drive JPushUtil. Depending on the
 * error code, JPushUtil retries the bind, delays it or checks the server first, and each new bind
 * attempt ends with another result here.
 */
package com.melvirex.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.bit.communityOwner.base.BaseApplication;

import app.community.moment2.CommunityMomentApi;

/**
 * JPush callback receiver: a pass-through message is kept as an unread moment message, alias
 * results rebind the alias, and every other callback just defers to the base class.
 */
public class CommunityJPushMessage extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        // Only the message body string is stored; the custom message's other fields are not passed
        // on.
        new CommunityMomentApi(context).saveMessage(customMessage.message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        // The opened notification is handled from its extras string alone.
        ProcessPushMsgProxy.openPush(context, notificationMessage.notificationExtras);
    }

    /**
     * 推送通知到达时
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    /**
     * 设置别名结果回调, 根据错误码重新绑定别名
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        Log.i("jpush_log", jPushMessage.toString());
        String alias = jPushMessage.getAlias();
        // An empty alias in the result falls back to the logged-in user's id from the token bean;
        // with no token there is nothing to rebind, so the method returns.
        if (alias == null || TextUtils.isEmpty(alias)) {
            if (BaseApplication.getTokenBean() == null) {
                return;
            }
            alias = BaseApplication.getTokenBean().getId();
        }
        // Code 0 needs nothing; 6001, 6002 and 6014 queue the bind again at once, 6011 and 6022
        // queue it after 5000 ms, 6027 first queries the server, and any other code is ignored.
        switch (jPushMessage.getErrorCode()) {
            case 0:
                break;
            case 6001:
            case 6002:
            case 6014:
                JPushUtil.getInstance().setAlias(alias);
                break;
            case 6011:
                //5秒后重新绑定别名
                JPushUtil.getInstance().setAlias(alias, 5 * 1000);
                break;
            case 6022:
                // Same 5000 ms delayed rebind as for 6011.
                JPushUtil.getInstance().setAlias(alias, 5 * 1000);
                break;
            case 6027:
                //查询别名绑定情况, 已绑定则先解绑再重新绑定
                JPushUtil.getInstance().getAliasInfo(alias);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    /**
     * 检查tag是否绑定情况
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }
}
