/*
 * Pulls the data, message, code and success fields out of a raw JSON response string. Each method
 * parses the string again on its own. On null or empty input, or on any parse or type failure,
 * each returns a fixed fallback (null, empty string, -1 or false), and shows a toast only for
 * failures. The single instance holds no state.
 */
package com.bit.communityOwner.network;

import android.text.TextUtils;

import com.bit.lib.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * 网络工具类，用于解析网络数据
 *
 */
public class NetworkUtil {

    public static NetworkUtil getInstance() {
        return NetworkUtil.SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and only once.
     */
    private static class SingletonHolder {
        private static final NetworkUtil INSTANCE = new NetworkUtil();
    }

    /**
     * 获取返回data数据
     */
    public JsonElement getData(String responseStr){
        if (responseStr == null || TextUtils.isEmpty(responseStr)) return null;
        JsonElement data = null;
        try {
            JsonElement result = JsonParser.parseString(responseStr);
            // A top-level value that is not a JSON object makes getAsJsonObject throw, and the
            // catch turns that into a toast and null.
            if (result.getAsJsonObject().has("data")) {
                // A present "data": null yields a JsonNull element here, not Java null.
                data = result.getAsJsonObject().get("data");
            }
        }catch (Exception e){
            ToastUtils.showToast("数据解析失败");
            return null;
        }
        return data;
    }

    /**
     * 获取返回的message
     */
    public String getMessage(String responseStr){
        if (responseStr == null || TextUtils.isEmpty(responseStr)) return "";
        JsonElement message = null;
        try {
            JsonElement result = JsonParser.parseString(responseStr);
            // errorMessage wins over errorMsg when both keys exist; if neither key exists, the
            // result is an empty string with no toast.
            if (result.getAsJsonObject().has("errorMessage")) {
                message = result.getAsJsonObject().get("errorMessage");
            } else if (result.getAsJsonObject().has("errorMsg")) {
                message = result.getAsJsonObject().get("errorMsg");
            }
            return message == null ? "" : message.getAsString();
        }catch (Exception e){
            ToastUtils.showToast("数据解析失败");
            return "";
        }
    }

    /**
     * 获取返回的状态码
     */
    public int getCode(String responseStr){
        if (responseStr == null || TextUtils.isEmpty(responseStr)) return -1;
        JsonElement code = null;
        try {
            JsonElement result = JsonParser.parseString(responseStr);
            if (result.getAsJsonObject().has("code")) {
                code = result.getAsJsonObject().get("code");
            } else if (result.getAsJsonObject().has("errorCode")) {
                code = result.getAsJsonObject().get("errorCode");
            }
            // For example {"code":0,"errorCode":5} returns 0, since code is checked first.
            return code == null ? -1 :  code.getAsInt();
        }catch (Exception e){
            ToastUtils.showToast("数据解析失败");
            return -1;
        }
    }

    /**
     * 获取请求是否成功
     */
    public boolean isSuccess(String responseStr) {
        if (responseStr == null || TextUtils.isEmpty(responseStr)) {
            return false;
        }
        JsonElement success = null;
        try {
            JsonElement result = JsonParser.parseString(responseStr);
            if (result.getAsJsonObject().has("success")) {
                success = result.getAsJsonObject().get("success");
            }
            // A missing success key returns false without a toast.
            return success == null ? false : success.getAsBoolean();
        } catch (Exception e) {
            ToastUtils.showToast("数据解析失败");
            return false;
        }
    }

    private NetworkUtil(){

    }
}
