/*
 * Receives the Getui SDK's callbacks. A new client id becomes DongPushMsgManager.mGeTuiInfoPush
 * and is saved as "getui_cid". A transparent message is acknowledged, and its payload is decoded
 * and passed to DongPushMsgManager.pushMessageChange. Command results become log text. The SDK
 * calls these methods once DongPushMsgManager.initializeGTPush has registered this class, and the
 * class keeps no state of its own.
 */
package com.melsatra.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import logging.AppLogger;

import com.melsatra.dongsdk.PushInfo;
import com.melsatra.jnisdk.InfoPush;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;

import pushmessage.CommandMessage;
import pushmessage.FeedbackCommandMessage;
import pushmessage.SetTagCommandMessage;
import pushmessage.TransmitMessage;

public class GTPushIntentService extends GTIntentService {

    /**
     * 反馈返回
     */
    private void feedbackResult(FeedbackCommandMessage feedbackCmdMsg) {
        // Only logs the feedback fields; nothing is stored or forwarded.
        String appid = feedbackCmdMsg.getAppId();
        String taskId = feedbackCmdMsg.getTaskId();
        String actionId = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timeStamp = feedbackCmdMsg.getTimestamp();
        String cid = feedbackCmdMsg.getClientId();
        AppLogger.info("GTPushIntentService.clazz--->>>"
                + "onReceiveCommandResult -> appid = "
                + appid + "\ntaskid = " + taskId
                + "\nactionid = " + actionId + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timeStamp);
    }

    /**
     * 标签返回
     */
    private void setTagResult(SetTagCommandMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        // Integer.valueOf throws NumberFormatException if the code is null or not numeric; a
        // numeric code not listed keeps the unknown-error text, as 20005 does.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;
            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;
            case 20003:
                text = "设置标签失败, 标签重复";
                break;
            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;
            case 20005:
                text = "设置标签失败, 未知异常";
                break;
            case 20006:
                text = "设置标签失败, tag 为空";
                break;
            case 20008:
                text = "还未登陆成功";
                break;
            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;
            case 20010:
                text = "已存 tag 超过限制";
                break;
            default:
                break;
        }

        AppLogger.debug("GTIntentService", "GTPushIntentService.clazz--->>>" + "setTagResult result sn = " + sn + ", code = " + code
                + ", text = " + text);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        AppLogger.info("GTPushIntentService.clazz--->>>onReceiveClientId->clientid = " + clientid);
        // Same preference file and key that getPushInfoList reads, so the id is still reported
        // after a restart before the SDK calls back again.
        SharedPreferences sharedPreferences = context.getSharedPreferences("dong_push", Context.MODE_PRIVATE);
        String getui_cid = sharedPreferences.getString("getui_cid", "");
        // A stored "getui_cid" is used only when the SDK delivers an empty client id; otherwise
        // the new id is used and replaces the saved one.
        if (TextUtils.isEmpty(clientid) && !TextUtils.isEmpty(getui_cid)) {
            DongPushMsgManager.mGeTuiInfoPush = new InfoPush(0, 4, PushInfo.getLanguageType(), getui_cid);
        } else {
            // If both the new and the saved id are empty, this still sets an InfoPush with an
            // empty token, and getPushInfoList then reports an entry with an empty token because
            // mGeTuiInfoPush is non-null.
            DongPushMsgManager.mGeTuiInfoPush = new InfoPush(0, 4, PushInfo.getLanguageType(), clientid);
            SharedPreferences.Editor displayEditor = sharedPreferences.edit();
            displayEditor.putString("getui_cid", clientid);
            displayEditor.apply();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        // Only logged; the online state changes nothing else here.
        AppLogger.info("GTPushIntentService.clazz--->>>onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, CommandMessage cmdMessage) {
        AppLogger.info("GTPushIntentService.clazz--->>>onReceiveCommandResult -> " + cmdMessage);
        // The casts rely on the action code matching the message subclass; any other action is
        // only logged.
        int action = cmdMessage.getAction();
        // 10009: set-tag result, 10006: feedback result
        if (action == 10009) {
            setTagResult((SetTagCommandMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCommandMessage) cmdMessage);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, TransmitMessage message) {
        String appid = message.getAppId();
        String taskid = message.getTaskId();
        String messageid = message.getMessageId();
        byte[] payload = message.getPayload();
        String pkg = message.getPkgName();
        String cid = message.getClientId();

        // Feedback with action id 90001 is sent before the payload is checked, so a message with a
        // null payload is acknowledged too.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        AppLogger.info("GTPushIntentService.clazz--->>>call sendFeedbackMessage = " + (result ? "success" : "failed"));

        AppLogger.info("GTPushIntentService.clazz--->>>onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid
                + "\npkg = " + pkg + "\ncid = " + cid);
        AppLogger.info("GTPushIntentService.clazz--->>>call payload = " + payload);
        if (payload == null) {
            AppLogger.info("GTPushIntentService.clazz--->>>onReceiveMessageData ->receiver payload = null");
        } else {
            AppLogger.info("GTPushIntentService.clazz--->>>receiver payload != null  ");
            // Decoded with the platform default charset, UTF-8 on Android. The text then goes
            // through the same parsing and 5-second duplicate check as BaiDu messages.
            String data = new String(payload);
            AppLogger.info("GTPushIntentService.clazz--->>>receiver payload = " + data);
            DongPushMsgManager.pushMessageChange(context, data);
        }
        AppLogger.verbose("----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        AppLogger.verbose("GTPushIntentService.clazz--->>>onReceiveServicePid -> " + pid);
    }
}
