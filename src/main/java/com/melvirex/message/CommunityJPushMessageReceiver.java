/*
 * Receives JPush operation results and, for alias results, either retries setting the alias or
 * queries it through JPushUtil, depending on the error code; tag, mobile number and tag-check
 * results are only passed to the base receiver.
 */
package com.melvirex.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.bit.communityOwner.base.BaseApplication;

public class CommunityJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        Log.i("jpush_log", jPushMessage.toString());
        String sequence = jPushMessage.getAlias();
        String alias = sequence;
        // When the result carries no alias, falls back to the stored token's id, and stops without
        // action if no token is stored.
        if(alias == null || TextUtils.isEmpty(alias)){
            if(BaseApplication.getTokenBean()==null){
                return;
            }
            alias = BaseApplication.getTokenBean().getId();        }

        switch (jPushMessage.getErrorCode()){
            case 0:
                // 设置别名成功
                break;
            // 6001 and 6002 fall through into the 6014 branch, so all three retry at once.
            case 6001:
            case 6002:
                //设置别名失败
            case 6014: // 服务器繁忙
                JPushUtil.getInstance().setAlias(alias);
                break;
            // Rate-limit errors retry with a delay argument of 5000L rather than immediately.
            case 6011: // 60秒内，超过3次
                JPushUtil.getInstance().setAlias(alias,5000L);
                break;
            case 6022: // 不能为并发请求,这个可以延迟5秒
                JPushUtil.getInstance().setAlias(alias,5000L);
                break;
            case 6027: // gateway busy，先获取别名信息
                JPushUtil.getInstance().getAliasInfo(alias);
                break;
            // Other error codes schedule no retry or query.
            default:
                // 暂不处理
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

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

}
