/*
 * Keeps the device's JPush alias bound. setAlias and deleteAlias queue messages on a Handler,
 * which makes the JPushInterface call on that Handler's thread. When a bind conflicts,
 * getAliasInfo fetches the alias's registration ids from the push REST server. If any exist,
 * clearAliasInfo posts them for removal and sets the alias again on success; otherwise the alias
 * is set at once. The shared instance holds the application context used by every call.
 */
package com.melvirex.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.JPushRESTBean;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.network.core.HttpResponse;
import com.bit.lib.util.BitLogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class JPushUtil {

    private static JPushUtil instance;

    public static JPushUtil getInstance() {
        if (instance == null) {
            synchronized (JPushUtil.class) {
                if (instance == null) {
                    instance = new JPushUtil();
                }
            }
        }
        return instance;
    }

    private Context context;

    /**
     * The Handler field is created along with this object, so it binds to the looper of the thread
     * that constructs it, and that thread must have one.
     */
    public JPushUtil() {
        context = BaseApplication.getInstance();
    }

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_DELETE_ALIAS = 1002;
    private final static String REST_API = "https://device.jpush.cn";

    /** The push REST API: setting jpush.server, else the app's server (REST_API is the cloud's own). */
    private static String restApi() {
        // A jpush.server system property wins when set; otherwise the URL from
        // BaseApplication.getBaseUrl() is the prefix for the alias paths below.
        return System.getProperty("jpush.server", BaseApplication.getBaseUrl());
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what selects the action; for MSG_SET_ALIAS, msg.obj carries the alias string
            // queued by setAlias, and the same code is passed to JPush as the request's sequence
            // number.
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    BitLogUtil.e("JPushUstils", "调用JPush接口来设置别名");
                    JPushInterface.setAlias(context, MSG_SET_ALIAS, (String) msg.obj);
                    break;
                case MSG_DELETE_ALIAS:
                    BitLogUtil.e("JPushUstils", "调用JPush接口来删除别名");
                    JPushInterface.deleteAlias(context, MSG_DELETE_ALIAS);
                    break;
                default:
                    BitLogUtil.i("======", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * 解绑别名下已绑定的设备, 成功后重新设置别名
     */
    public void clearAliasInfo(final String alias, JPushRESTBean.GetAliasBean getAliasBean) {
        //POST /v3/aliases/{alias}
        String url = restApi() + "/v3/aliases/" + alias;
        Map<String, Object> map = new HashMap<>();
        //registration_ids
        JPushRESTBean.RemoveBean removeBean = new JPushRESTBean.RemoveBean();
        removeBean.setRemove(getAliasBean.getRegistration_ids());
        // The body has a single key, registration_ids, whose value is a RemoveBean listing every
        // id that getAliasInfo returned, so all devices bound to the alias are detached together.
        map.put("registration_ids", removeBean);
        HttpRequest.getInstance().postSource(url, map, new HttpResponse<String>() {
            @Override
            public void onSuccess(String response) {
                // The alias is bound again only after the removal request succeeds.
                JPushUtil.this.setAlias(alias);
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取别名信息
     */
    public void getAliasInfo(final String alias) {
        //GET /v3/aliases/{alias}?platform=android,ios
        String url = restApi() + "/v3/aliases/" + alias + "?platform=android,ios";
        HttpRequest.getInstance().getSource(url, new HttpResponse<String>() {
            @Override
            public void onSuccess(String response) {
                JPushRESTBean.GetAliasBean getAliasBean = new Gson().fromJson(response, JPushRESTBean.GetAliasBean.class);
                // A null body, missing list or empty list means no device holds the alias, so it
                // is set straight away with no removal step.
                if (getAliasBean != null && getAliasBean.getRegistration_ids() != null && getAliasBean.getRegistration_ids().size() > 0) {
                    clearAliasInfo(alias, getAliasBean);
                } else {
                    JPushUtil.this.setAlias(alias);
                }
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void setAlias(String msg) {
        // A null or empty alias is ignored; if push has been stopped, it is resumed before the
        // bind is queued.
        if (msg != null && !TextUtils.isEmpty(msg)) {
            if (JPushInterface.isPushStopped(context)) {
                JPushInterface.resumePush(context);
            }
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, msg));
        }
    }

    public void setAlias(String msg, long delayMillis) {
        if (msg != null && !TextUtils.isEmpty(msg)) {
            if (JPushInterface.isPushStopped(context)) {
                JPushInterface.resumePush(context);
            }
            // Works like setAlias(String) but runs after delayMillis; the receiver passes 5000 for
            // a 5-second retry.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, msg), delayMillis);
        }
    }

    public void deleteAlias() {
        // Goes through the same Handler as setAlias, so deletes and binds run in the order they
        // were queued.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_DELETE_ALIAS));
    }


}
