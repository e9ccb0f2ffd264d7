/*
 * Connects one HuaweiApiClient with the push API and, once connected, asks HMS for a push token.
 * DongPushMsgManager.initializeHWPush calls initialize on the singleton. The connection callbacks
 * arrive on this instance, and the client is kept in a static field that isConnected and getToken
 * read.
 */
package com.melsatra.push;

import android.content.Context;

import logging.AppLogger;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

public class HWPushManager implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    private static HWPushManager mInstance = null;
    public static HuaweiApiClient huaweiApiClient = null;

    public static HWPushManager getInstance() {
        if (null == mInstance) {
            synchronized (HWPushManager.class) {
                if (null == mInstance) {
                    mInstance = new HWPushManager();
                }
            }
        }
        return mInstance;
    }

    public void initialize(Context context) {
        huaweiApiClient = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Connection is asynchronous; the outcome arrives in onConnected or onConnectionFailed.
        huaweiApiClient.connect();
    }

    @Override
    public void onConnected() {
        AppLogger.error("HWPushManager.clazz-->>onConnected, IsConnected: " + huaweiApiClient.isConnected());
        // getToken runs only while the client reports connected, and it repeats that check itself.
        if (huaweiApiClient.isConnected()){
            getToken();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only logged; no reconnect is attempted here.
        AppLogger.error("HWPushManager.clazz-->>onConnectionSuspended, cause: " + cause + ", IsConnected: " + huaweiApiClient.isConnected());
    }

    private HWPushManager() {
    }

    /**
     * 判断客户端是否已经连接，如果没有建立连接，则返回false
     */
    public static boolean isConnected() {
        // Null-safe, so it returns false before initialize has run.
        return huaweiApiClient != null && huaweiApiClient.isConnected();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        AppLogger.error("HWPushManager.calzz-->>onConnectionFailed, ErrorCode: " + result.getErrorCode());
    }

    private void getToken() {
        if (!isConnected()) {
            AppLogger.error("HWPushManager.clazz-->>get token failed, HMS is disconnect.");
            return;
        }
        // The token request is asynchronous; its TokenResult comes to the callback below, not as a
        // return value here.
        PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(huaweiApiClient);
        tokenResult.setResultCallback(new ResultCallback<TokenResult>() {

            @Override
            public void onResult(TokenResult result) {
                // The token result will contain in the callback method.
            }
        });
    }
}
