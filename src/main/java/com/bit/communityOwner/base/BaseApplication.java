/*
 * Application-wide state and network wiring. onCreate resets the static caches, connects OwerApp's
 * global callbacks, fills the device fields of NetworkConstant, points HttpRequest at the base
 * URL, and pushes the stored user and community into the request headers. The signed-in TokenBean
 * and the current community are cached statically and loaded lazily from one preferences file.
 * Every save writes that file and then mirrors the value into NetworkConstant and OwerApp.
 * Token-expiry codes from either stack end in onTokenExpired, which signs out once per burst, and
 * initEzvizSdk and initOssManager run only when called.
 */
package com.bit.communityOwner.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bit.communityOwner.R;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.network.constant.NetworkConstant;
import com.bit.communityOwner.network.core.HttpRequest;
import com.bit.communityOwner.util.netListener.NetBroadcastReceiver;
import com.bit.lib.OwerApp;
import com.bit.lib.base.OssManager;
import com.bit.lib.bean.OssToken;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.OnOverallNetCallBackListener;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.commonsdk.UMConfigure;
import com.videogo.openapi.EZOpenSDK;

import org.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.AccountUtils;

/**
 * The application: keeps the signed-in user and the current community, gives the base URLs and
 * builds the common request headers for both HTTP stacks (xUtils through OwerApp, OkHttp through
 * HttpRequest).
 */
public class BaseApplication extends Application {

    /**
     * Java system property that overrides the server_url resource.
     */
    public static final String SERVER_PROPERTY = "community.server";

    /**
     * One private preferences file holds the user, the community, the debug environment and
     * OssManager's values.
     */
    private static final String PREFS_NAME = "SPNAME_USER";
    private static final String KEY_TOKEN = "token_bean";
    private static final String KEY_COMMUNITY = "community_bean";
    private static final String KEY_ENVIRONMENT = "environment";
    /**
     * Prefix for OssManager's own keys, so a key "ak" is stored as "oss_ak" next to the app's
     * entries.
     */
    private static final String KEY_OSS = "oss_";
    private static final String KEY_OSS_TIME = "oss_token_time";
    /**
     * STS credentials live one hour; a token older than this is fetched again.
     */
    private static final long OSS_TOKEN_LIFE = 50 * 60 * 1000L;
    /**
     * 10 × 1024 = 10240, returned from getMaxImageSize as OssManager's image size limit.
     */
    private static final long MAX_IMAGE_SIZE_KB = 10 * 1024;

    /**
     * Environment 3 is production; the others are test environments shown only in debug builds.
     * Every environment talks to the server given by getBaseUrl().
     */
    public static final int ENVIRONMENT_TEST = 1;
    public static final int ENVIRONMENT_RELEASE = 3;

    /**
     * Set in onCreate from the FLAG_DEBUGGABLE bit of the application info.
     */
    public static boolean debugMode;
    /**
     * Release until onCreate runs; a release build always stays at ENVIRONMENT_RELEASE, whatever
     * value was stored.
     */
    public static int environment = ENVIRONMENT_RELEASE;
    /**
     * Intercom (SIP) developer code and tenant: the system properties voip.uuid and voip.tenant,
     * read when the app starts.
     */
    public static String uuid = "";
    public static String tenantCode = "";

    /**
     * Set at the start of onCreate; getBaseUrl, setEnvironment, saveTokenBean and saveCommunity
     * dereference it, so they must not run before then.
     */
    private static BaseApplication instance;
    /**
     * Caches of the stored user and community; null means not loaded yet or absent, and the
     * getters then read preferences again.
     */
    private static TokenBean tokenBean;
    private static Community.RecordsBean community;
    /**
     * Posts expiry handling to the main thread, the only thread that touches loginExpiredPending.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loginExpiredPending;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Start empty; the first getTokenBean or getCommunity call fills them from preferences.
        tokenBean = null;
        community = null;
        debugMode = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        uuid = System.getProperty("voip.uuid", "");
        tenantCode = System.getProperty("voip.tenant", "");
        environment = debugMode ? prefs().getInt(KEY_ENVIRONMENT, ENVIRONMENT_RELEASE) : ENVIRONMENT_RELEASE;
        // OwerApp passes response results to OnOverallNetCallBack and asks
        // onCommonRequestParamsCallBack for the request object of each url, so xUtils requests get
        // the same headers as buildRequestParams.
        OwerApp.getInstance().init(this).setOnOverallNetCallBackListener(new OnOverallNetCallBackListener() {
            @Override
            public void OnOverallNetCallBack(DateCallBack call) {
                if (isTokenExpiredCode(call.getCode())) {
                    onTokenExpired();
                }
            }

            @Override
            public RequestParams onCommonRequestParamsCallBack(String url) {
                Community.RecordsBean current = getCommunity();
                // Community and property ids are read at request time, so a community change
                // applies to the next request; a missing property id sends no COMPANY-ID header.
                return buildRequestParams(url, getCommunityId(),
                        current == null || current.getPropertyId() == null ? "" : current.getPropertyId());
            }
        });
        // Device fields are filled before any header is built; a null model or release becomes
        // empty.
        NetworkConstant.DEVICE_TYPE = Build.MODEL == null ? "" : Build.MODEL;
        NetworkConstant.OS_VERSION = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
        NetworkConstant.APP_VERSION = AppUtil.getLocalVersionName(this);
        // The OkHttp side gets the same base URL and reports token expiry into the same handler as
        // xUtils.
        HttpRequest.getInstance().setBaseUrl(getBaseUrl());
        HttpRequest.getInstance().setBaseH5Url(getH5BaseUrl());
        HttpRequest.getInstance().setOnTokenExpiredListener(this::onTokenExpired);
        // The stored user and community feed the headers and cache keys from the first request.
        applyToken(getTokenBean());
        applyCommunity(getCommunity());
        // a receiver in the manifest gets no connectivity broadcast at this target
        registerReceiver(new NetBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * Starts the EZVIZ camera SDK with the app's key; cameras that carry their own key restart it
     * with that one.
     */
    public void initEzvizSdk() {
        EZOpenSDK.initLib(this, getString(R.string.ezviz_app_key));
    }

    // ---------------------------------------------------------------- base URLs

    /**
     * The backend: system property community.server if set, else the server_url resource.
     */
    public static String getBaseUrl() {
        // A property that is null or empty falls back to the resource; one trailing slash is cut,
        // so "server/" becomes "server" and resolveUrl can add its own.
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            server = instance.getString(R.string.server_url);
        }
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    /**
     * H5 pages (/h5/...) are served by the same server.
     */
    public static String getH5BaseUrl() {
        return getBaseUrl();
    }

    /**
     * The captcha service is served by the same server.
     */
    public static String getWeibaoBaseUrl() {
        return getBaseUrl();
    }

    /**
     * Switches the debug environment (see ConfirmDialog) and keeps the choice.
     */
    public static void setEnvironment(int value) {
        // The static field changes at once, while apply writes the preference asynchronously;
        // HttpRequest is then given the base URLs again.
        environment = value;
        instance.prefs().edit().putInt(KEY_ENVIRONMENT, value).apply();
        HttpRequest.getInstance().setBaseUrl(getBaseUrl());
        HttpRequest.getInstance().setBaseH5Url(getH5BaseUrl());
    }

    // ---------------------------------------------------------------- user

    public static TokenBean getTokenBean() {
        // Decoded with Gson once and then served from the cache; with no stored JSON it stays null
        // and is looked up again on the next call.
        if (tokenBean == null && instance != null) {
            String json = instance.prefs().getString(KEY_TOKEN, null);
            if (!TextUtils.isEmpty(json)) {
                tokenBean = new Gson().fromJson(json, TokenBean.class);
            }
        }
        return tokenBean;
    }

    /**
     * Stores the user; null signs out.
     */
    public static void saveTokenBean(TokenBean bean) {
        // The cache is updated before the write so readers see the new user at once; applyToken
        // then updates the headers for the next request.
        tokenBean = bean;
        SharedPreferences.Editor editor = instance.prefs().edit();
        if (bean == null) {
            editor.remove(KEY_TOKEN);
        } else {
            editor.putString(KEY_TOKEN, new Gson().toJson(bean));
        }
        editor.apply();
        applyToken(bean);
    }

    /**
     * The signed-in user's id, or "" when nobody is signed in. (Not getUserId: Context already
     * has an instance method of that name.)
     */
    public static String getUid() {
        TokenBean bean = getTokenBean();
        return bean == null || bean.getId() == null ? "" : bean.getId();
    }

    /**
     * Intercom user name: the signed-in phone number.
     */
    public static String getUserName() {
        TokenBean bean = getTokenBean();
        return bean == null || bean.getPhone() == null ? "" : bean.getPhone();
    }

    private static void applyToken(TokenBean bean) {
        // A null user clears BIT-TOKEN and BIT-UID from later requests; OwerApp gets an empty
        // token instead of null, and setCashUserIdNetKey gets the uid or an empty one.
        String token = bean == null ? null : bean.getAccessToken();
        NetworkConstant.BIT_TOKEN = token;
        NetworkConstant.BIT_UID = bean == null ? null : bean.getId();
        OwerApp.setToken(token == null ? "" : token);
        OwerApp.getInstance().setCashUserIdNetKey(getUid());
    }

    // ---------------------------------------------------------------- community

    public static Community.RecordsBean getCommunity() {
        if (community == null && instance != null) {
            String json = instance.prefs().getString(KEY_COMMUNITY, null);
            if (!TextUtils.isEmpty(json)) {
                community = new Gson().fromJson(json, Community.RecordsBean.class);
            }
        }
        return community;
    }

    /**
     * Makes the community current; null clears it.
     */
    public static void saveCommunity(Community.RecordsBean bean) {
        // Same order as saveTokenBean: cache first, then preferences, then NetworkConstant and
        // OwerApp through applyCommunity.
        community = bean;
        SharedPreferences.Editor editor = instance.prefs().edit();
        if (bean == null) {
            editor.remove(KEY_COMMUNITY);
        } else {
            editor.putString(KEY_COMMUNITY, new Gson().toJson(bean));
        }
        editor.apply();
        applyCommunity(bean);
    }

    /**
     * The current community's id, or "" when none is chosen.
     */
    public static String getCommunityId() {
        Community.RecordsBean bean = getCommunity();
        return bean == null || bean.getId() == null ? "" : bean.getId();
    }

    private static void applyCommunity(Community.RecordsBean bean) {
        // BIT_CID and COMPANY_ID mirror the community; setCashKeyNetDetail gets the community id,
        // or empty when none is chosen.
        NetworkConstant.BIT_CID = bean == null ? null : bean.getId();
        NetworkConstant.COMPANY_ID = bean == null ? null : bean.getPropertyId();
        OwerApp.getInstance().setCashKeyNetDetail(getCommunityId());
    }

    // ---------------------------------------------------------------- requests

    /**
     * xUtils request for url (absolute, or a path on getBaseUrl()) with the common headers.
     */
    public static RequestParams buildRequestParams(String url, String communityId, String propertyId) {
        // The six fixed headers go on every request; token, uid, community and property headers
        // are added only when non-empty, so a signed-out request without a community carries just
        // the six.
        RequestParams params = new RequestParams(resolveUrl(url));
        params.addHeader("APP-ID", NetworkConstant.APP_ID);
        params.addHeader("DEVICE-ID", "DEVICE-ID");
        params.addHeader("DEVICE-TYPE", NetworkConstant.DEVICE_TYPE);
        params.addHeader("OS", "2");
        params.addHeader("OS-VERSION", NetworkConstant.OS_VERSION);
        params.addHeader("APP-VERSION", NetworkConstant.APP_VERSION);
        if (!TextUtils.isEmpty(NetworkConstant.BIT_TOKEN)) {
            params.addHeader("BIT-TOKEN", NetworkConstant.BIT_TOKEN);
        }
        if (!TextUtils.isEmpty(NetworkConstant.BIT_UID)) {
            params.addHeader("BIT-UID", NetworkConstant.BIT_UID);
        }
        if (!TextUtils.isEmpty(communityId)) {
            params.addHeader("BIT-CID", communityId);
        }
        if (!TextUtils.isEmpty(propertyId)) {
            params.addHeader("COMPANY-ID", propertyId);
        }
        return params;
    }

    static String resolveUrl(String url) {
        String lower = url.toLowerCase(Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return url;
        }
        return getBaseUrl() + (url.startsWith("/") ? url : "/" + url);
    }

    static boolean isTokenExpiredCode(int code) {
        // Any of these five codes, from either HTTP stack, sends the app to onTokenExpired.
        return code == NetworkConstant.CODE_NETWORK_ERROR
                || code == NetworkConstant.CODE_LOGIN_LOSE
                || code == NetworkConstant.CODE_TOKEN_LOSE_EFFICACY
                || code == NetworkConstant.CODE_TOKEN_INVALID
                || code == NetworkConstant.CODE_TOKEN_PAR_LOSE;
    }

    /**
     * The server no longer accepts the token: sign out and open the login screen, once for a
     * burst of failing requests.
     */
    private void onTokenExpired() {
        // Posted so the check and the flag are used only on the main thread; skipped when a
        // sign-out is already under way or nobody is signed in.
        mainHandler.post(() -> {
            if (loginExpiredPending || getTokenBean() == null) {
                return;
            }
            loginExpiredPending = true;
            ToastUtils.showToast("登录已失效，请重新登录");
            AccountUtils.logout();
            AccountUtils.startLoginActivity(this);
            // The flag is cleared by a later post, so expiry posts already queued behind this one
            // still see it set and are dropped.
            mainHandler.post(() -> loginExpiredPending = false);
        });
    }

    // ---------------------------------------------------------------- privacy, permissions, OSS

    /**
     * Passes the user's answer to the privacy agreement on to the analytics SDK.
     */
    public void setPrivacyAgreed(boolean agreed) {
        UMConfigure.submitPolicyGrantResult(this, agreed);
    }

    public boolean hasCallPhonePermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestCallPhonePermission(Activity activity) {
        // The result reaches the activity's onRequestPermissionsResult with request code 1001.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CALL_PHONE}, 1001);
    }

    /**
     * Lets OssManager fetch STS credentials from the backend and keep them in this app's
     * preferences.
     */
    public void initOssManager() {
        OssManager.getInstance().setOssManagerCallBack(new OssManager.OSSManagerCallBack() {
            @Override
            public void getOssTokenWithNetWork(OssManager.GetOssTokenCallBack callBack, boolean isShowDialog) {
                BaseMap map = new BaseMap();
                map.setShowProgress(isShowDialog);
                // The STS credentials are fetched from /v1/oss/token through BaseNetUtils, with a
                // progress dialog when isShowDialog is true.
                BaseNetUtils.getInstance().get("/v1/oss/token", map, new DateCallBack<OssToken>() {
                    @Override
                    public void onSuccess(int state, OssToken ossToken) {
                        super.onSuccess(state, ossToken);
                        // Only state 2 with a token counts as success; the fetch time is stored
                        // only then, so a failed fetch leaves the old time in place.
                        if (state == 2 && ossToken != null) {
                            prefs().edit().putLong(KEY_OSS_TIME, System.currentTimeMillis()).apply();
                            callBack.getOssTokenResult(ossToken);
                        } else {
                            callBack.getOssTokenResult(null);
                        }
                    }

                    @Override
                    public void onFailure(int state, ServiceException e) {
                        super.onFailure(state, e);
                        callBack.getOssTokenResult(null);
                    }
                });
            }

            @Override
            public int getDefaultDrawableId() {
                return R.mipmap.image_default_small;
            }

            @Override
            public boolean isTimeOut(OssToken ossToken) {
                // Age comes from the stored fetch time alone. A token that was never fetched gives
                // 0 and so always times out; one fetched 51 minutes ago gives 3,060,000 >
                // 3,000,000, which is timed out.
                return System.currentTimeMillis() - prefs().getLong(KEY_OSS_TIME, 0) > OSS_TOKEN_LIFE;
            }

            @Override
            public String getStringFromLocation(String key) {
                return prefs().getString(KEY_OSS + key, null);
            }

            @Override
            public void saveString2Location(String key, String value) {
                prefs().edit().putString(KEY_OSS + key, value).apply();
            }

            @Override
            public String getUploadName(String path) {
                // The name is built from the day and the user id alone:
                // owner/<yyyyMMdd>/<uid>.jpg.
                String day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
                return "owner/" + day + "/" + getUid() + ".jpg";
            }

            @Override
            public String getBuckName() {
                return getString(R.string.oss_bucket);
            }

            @Override
            public long getMaxImageSize() {
                return MAX_IMAGE_SIZE_KB;
            }

            @Override
            public boolean isResumeRequestToken() {
                // True only while a user is signed in.
                return getTokenBean() != null;
            }
        });
    }

    private SharedPreferences prefs() {
        // Looked up on each call; Android returns the same SharedPreferences object for a given
        // name within the process.
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
