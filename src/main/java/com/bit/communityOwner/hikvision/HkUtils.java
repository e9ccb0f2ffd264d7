/*
 * Supplies a camera platform access token for an app key to a listener. getToken first reads the
 * token and its expiry from ACache under keys that end with the app key. If both exist and the
 * expiry is still ahead of the clock, the listener gets them at once. Otherwise it posts the key
 * and the secret from resources to the token endpoint, caches the returned pair and then calls the
 * listener. On failure it only shows a toast and never calls the listener.
 */
package com.bit.communityOwner.hikvision;

import android.content.Context;
import android.text.TextUtils;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.lib.util.ACache;
import com.bit.lib.util.ToastUtils;

import org.json.JSONObject;

import callback.HttpCallback;
import http.HttpClient;
import okhttp3.Request;

/**
 * Access token of the camera open platform (EZVIZ) for an app key: the cached one while it is
 * valid, else a new one from the platform, which is then cached.
 */
public class HkUtils {
    public interface OnTokenListener {
        void onToken(TokenBean tokenBean);
    }

    public static class TokenBean {
        private final String accessToken;
        private final long expireTime;

        public TokenBean(String accessToken, long expireTime) {
            this.accessToken = accessToken;
            this.expireTime = expireTime;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public long getExpireTime() {
            return expireTime;
        }
    }

    private final Context context;

    public HkUtils(Context context) {
        this.context = context;
    }

    /**
     * The open platform's address: setting ezviz.server, else the app's server.
     */
    public static String ezvizServer() {
        return System.getProperty("ezviz.server", BaseApplication.getBaseUrl());
    }

    /**
     * On a cache hit the listener is called synchronously on the caller's thread; on a miss it is
     * called later from the HTTP callback.
     */
    public void getToken(String appKey, OnTokenListener listener) {
        ACache cache = ACache.get(context);
        String token = cache.getAsString("accessToken_" + appKey);
        String expire = cache.getAsString("expireTime_" + appKey);
        // The expiry is compared as epoch milliseconds: with 5000 stored, a clock at 4000 reuses
        // the token, and a clock at 5000 fetches a new one.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expire) && System.currentTimeMillis() < Long.parseLong(expire)) {
            listener.onToken(new TokenBean(token, Long.parseLong(expire)));
            return;
        }
        HttpClient.getInstance().url(ezvizServer() + "/api/lapp/token/get")
                .addParam("appKey", appKey)
                .addParam("appSecret", context.getString(R.string.ezviz_app_secret))
                .build()
                .execute(new HttpCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject o = new JSONObject(response);
                            // The code field is read as a string, so a numeric 200 still matches
                            // through optString; any other code shows the server's msg as a toast.
                            if (!"200".equals(o.optString("code"))) {
                                ToastUtils.showToast(o.optString("msg", "获取视频授权失败"));
                                return;
                            }
                            JSONObject data = o.getJSONObject("data");
                            TokenBean bean = new TokenBean(data.getString("accessToken"), data.getLong("expireTime"));
                            // Both keys are written before the listener runs, so another getToken
                            // for the same key right after this is served from the cache.
                            cache.put("accessToken_" + appKey, bean.getAccessToken());
                            cache.put("expireTime_" + appKey, String.valueOf(bean.getExpireTime()));
                            listener.onToken(bean);
                        } catch (Exception e) {
                            ToastUtils.showToast("获取视频授权失败");
                        }
                    }

                    @Override
                    public void onError(Request call, Exception e, int id) {
                        ToastUtils.showToast("获取视频授权失败");
                    }
                });
    }
}
