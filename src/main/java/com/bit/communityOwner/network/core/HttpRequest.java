/*
 * Sends asynchronous GET and POST requests through one shared OkHttp client and delivers each
 * result to an HttpResponse callback on the main thread. Every request passes through getFullUrl
 * and getRequestBuilder, which combine the base URL from setBaseUrl with headers read from
 * NetworkConstant, so setBaseUrl must be called before relative paths are used. get and post parse
 * the JSON body into the callback's type argument and then pass the errorCode to the token-expired
 * check. getSource and postSource hand back the raw body text instead. Whenever resp is non-null,
 * onFinished runs immediately before onSuccess or onError in every branch.
 */
package com.bit.communityOwner.network.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.network.constant.NetworkConstant;
import com.bit.lib.util.AppUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * this is a HTTP request class witch is used for network communication
 */

public class HttpRequest {
    private static final String TAG = "HttpRequest";

    /* single-instance for this class */
    private static HttpRequest instance;
    /**
     * OkHttp runs enqueue callbacks on background threads, so every HttpResponse call is posted
     * through this main-looper handler to reach the UI thread.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());

    /* HttpClient is built */
    private OkHttpClient client;

    /* url for network web service */
    private String baseUrl;
    /**
     * Only stored and returned by its getter and setter; getFullUrl never uses it.
     */
    private String baseH5Url;

    /* content type(application/json;charset=UTF-8) */
    private final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /* current HTTP response results */
    private String responseMessage;
    /**
     * Shared by all in-flight calls. Each onResponse resets them to success and an empty message,
     * then get and post overwrite them with the parsed errorCode and errorMsg. This lets the catch
     * block report the server's message when parsing into T fails.
     */
    private int responseCode;

    /**
     * Invoked directly on the OkHttp thread, not the main thread, because setTokenExpired is
     * called inside onResponse without being posted.
     */
    private OnTokenExpiredListener onTokenExpiredListener;

    /* construct private mode */
    private HttpRequest() {
        // Built with OkHttp defaults; this single client is reused for every request so its
        // connection pool is shared.
        client = new OkHttpClient.Builder().build();
    }


    /* generate full url by path */
    private String getFullUrl(String path) {
        String url = path;
        // Absolute URLs pass through unchanged, and the scheme check ignores case. Any other path
        // is appended to baseUrl, and a slash is inserted only when the path lacks a leading one,
        // so base "B" with "a/b" or "/a/b" both give "B/a/b". A base that ends in "/" is not
        // trimmed.
        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            if (url.startsWith("/")) {
                url = getBaseUrl() + url;
            } else {
                url = getBaseUrl() + "/" + url;
            }
        }
        return url;
    }

    /* getInstance: to generate instance */
    public static HttpRequest getInstance() {
        // Created lazily on the first call; later calls return the same object, so the base URLs
        // and listener set once apply to every caller.
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }

    //获取request Builder
    private Request.Builder getRequestBuilder(){
        Request.Builder builder = new Request.Builder();
        // These headers are always added: DEVICE-ID and OS carry literal values, APP-VERSION is
        // read from the installed package on each call, and the rest come from NetworkConstant as
        // they stand.
        builder.addHeader("APP-ID", NetworkConstant.APP_ID)
                .addHeader("DEVICE-ID", "DEVICE-ID")
                .addHeader("DEVICE-TYPE", NetworkConstant.DEVICE_TYPE)
                .addHeader("OS", "2")
                .addHeader("OS-VERSION", NetworkConstant.OS_VERSION)
                .addHeader("APP-VERSION", AppUtil.getLocalVersionName(BaseApplication.getInstance()))
                .addHeader("Content-Type", "application/json");
        // Session values are added only when non-empty, so an unset value leaves its header out
        // rather than sending an empty one.
        if (!TextUtils.isEmpty(NetworkConstant.BIT_TOKEN)){
            builder.addHeader("BIT-TOKEN", NetworkConstant.BIT_TOKEN);
        }
        if (!TextUtils.isEmpty(NetworkConstant.BIT_UID)){
            builder.addHeader("BIT-UID", NetworkConstant.BIT_UID);
        }
        if (!TextUtils.isEmpty(NetworkConstant.COMPANY_ID)){
            builder.addHeader("COMPANY-ID", NetworkConstant.COMPANY_ID);
        }
        if (!TextUtils.isEmpty(NetworkConstant.PUSH_ID)){
            // PUSH_ID only decides whether this header is sent; the value sent is the registration
            // ID fetched from JPushInterface at request time.
            builder.addHeader("PUSH-ID", JPushInterface.getRegistrationID(BaseApplication.getInstance()));
        }
        if (!TextUtils.isEmpty(NetworkConstant.BIT_CID)){
            builder.addHeader("BIT-CID", NetworkConstant.BIT_CID);
        }
        if(!TextUtils.isEmpty(NetworkConstant.JPUSH_BASE64_CODE)){
            // JPUSH_BASE64_CODE is a non-empty constant, so this check passes and every request
            // carries a Basic Authorization header.
            builder.addHeader("Authorization", "Basic "+NetworkConstant.JPUSH_BASE64_CODE);
        }
        return builder;
    }

    private void setTokenExpired(int responseCode) {
        // The listener fires only when one is set and the code is one of the five listed, which
        // include CODE_NETWORK_ERROR alongside the login and token codes. Any other code,
        // CODE_SUCCESS included, is ignored.
        if (onTokenExpiredListener != null
                && (responseCode == NetworkConstant.CODE_NETWORK_ERROR
                || responseCode == NetworkConstant.CODE_LOGIN_LOSE
                || responseCode == NetworkConstant.CODE_TOKEN_LOSE_EFFICACY
                || responseCode == NetworkConstant.CODE_TOKEN_INVALID
                || responseCode == NetworkConstant.CODE_TOKEN_PAR_LOSE)) {
            onTokenExpiredListener.onTokenExpired();
        }
    }

    /* HTTP GET request */
    public <T> void get(String path, final HttpResponse<T> resp) {
        // The path may be relative to baseUrl or already absolute. The method returns at once and
        // the result arrives later through resp; a null resp sends the request but reports
        // nothing.
        final String fullUrl = getFullUrl(path);
        Log.i(TAG, "GET-" + fullUrl);

        Request request = getRequestBuilder().url(fullUrl).build();

        // only header names are logged, the values carry credentials
        Log.i(TAG, "HEADER==\n" + request.headers().names());

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures reach here, such as no connection, a timeout or cancellation.
                // resp gets the exception's localized message, and the token check is skipped.
                e.printStackTrace();
                if (resp != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resp.onFinished();
                            resp.onError(e.getLocalizedMessage());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Reset first so the catch block can tell whether a server errorCode had already
                // been read when the exception was thrown.
                responseCode = NetworkConstant.CODE_SUCCESS;
                responseMessage = "";

                try {
                    String responseText = "";
                    if(response.body() != null) {
                        // string() reads the whole body into memory, and the body can be consumed
                        // only once.
                        responseText = response.body().string();
                    }
                    Log.i(TAG, "Response: \n" + "URL=" + fullUrl + "\n" + responseText);
                    if (resp != null) {
                        // The HTTP status is not checked. The body must be a JSON object holding
                        // errorCode and errorMsg; an empty body, non-JSON text or a missing field
                        // throws JSONException and goes to the catch block.
                        JSONObject result = new JSONObject(responseText);
                        int code = result.getInt(NetworkConstant.ELEMENT_ERROR_CODE);
                        // Stored before Gson parsing, so if fromJson then fails, the catch block
                        // shows errorMsg instead of the generic text whenever errorCode is
                        // non-zero.
                        responseCode = code;
                        responseMessage = result.getString(NetworkConstant.ELEMENT_ERROR_MESSAGE);
                        // The whole body, envelope included, is deserialized into the callback's
                        // type argument, so T must model the top-level object, not just its data
                        // field. A non-zero errorCode does not divert to onError; once parsing
                        // succeeds, onSuccess receives the data.
                        final T data = new Gson().fromJson(responseText, getResponseType(resp));
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                resp.onFinished();
                                resp.onSuccess(data);
                            }
                        });
                        // Runs on the OkHttp thread right after the success runnable is queued, so
                        // the listener may fire before onSuccess actually runs on the main thread.
                        setTokenExpired(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resp != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // For example, a body with errorCode 5 and errorMsg "x" whose data
                                // does not fit T gives onError("x"). A body that is not JSON
                                // leaves responseCode at CODE_SUCCESS and gives this fixed text.
                                String message = "数据解析失败";
                                if (responseCode != NetworkConstant.CODE_SUCCESS
                                        && !TextUtils.isEmpty(responseMessage)) {
                                    message = responseMessage;
                                }
                                resp.onFinished();
                                resp.onError(message);
                            }
                        });
                    }
                }
            }
        });
    }

    /* HTTP GET request */
    public <T> void getSource(String path, final HttpResponse<String> resp) {
        // Builds and sends the request the same way as get, but returns the body as raw text with
        // no JSON parsing and no token check.
        final String fullUrl = getFullUrl(path);
        Log.i(TAG, "GET-" + fullUrl);

        Request request = getRequestBuilder().url(fullUrl).build();

        // only header names are logged, the values carry credentials
        Log.i(TAG, "HEADER==\n" + request.headers().names());

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (resp != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resp.onFinished();
                            resp.onError(e.getLocalizedMessage());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                responseCode = NetworkConstant.CODE_SUCCESS;
                responseMessage = "";

                try {
                    String responseText = "";
                    if(response.body() != null) {
                        responseText = response.body().string();
                    }
                    Log.i(TAG, "Response: \n" + "URL=" + fullUrl + "\n" + responseText);
                    if (resp != null) {
                        // An empty body is reported through onError with a fixed message; any
                        // non-empty text, JSON or not, goes to onSuccess.
                        if (responseText != null && !TextUtils.isEmpty(responseText)) {
                            final String text = responseText;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    resp.onFinished();
                                    resp.onSuccess(text);
                                }
                            });
                        } else {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    resp.onFinished();
                                    resp.onError("获取消息失败");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resp != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                resp.onFinished();
                                // This method never reads errorCode from the body, so its catch
                                // always reports the fixed parse-failure text.
                                resp.onError("数据解析失败");
                            }
                        });
                    }
                }
            }
        });
    }

    /* HTTP POST request */
    public <T> void post(String path, Object arg, final HttpResponse<T> resp) {
        final String fullUrl = getFullUrl(path);
        // A null arg is sent as the empty JSON object "{}"; otherwise Gson serializes arg as the
        // request body.
        final String json = arg != null ? new Gson().toJson(arg) : "{}";
        Log.i(TAG, "POST-" + fullUrl);
        Log.i(TAG, json);
        Request request = getRequestBuilder().url(fullUrl)
                .post(RequestBody.create(JSON, json))
                .build();

        // only header names are logged, the values carry credentials
        Log.i(TAG, "HEADER==\n" + request.headers().names());

        // From here on, the handling matches get: the same envelope parsing, the same token check
        // after success, and the same choice of error message.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (resp != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resp.onFinished();
                            resp.onError(e.getLocalizedMessage());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                responseCode = NetworkConstant.CODE_SUCCESS;
                responseMessage = "";

                try {
                    String responseText = "";
                    if(response.body() != null) {
                        responseText = response.body().string();
                    }
                    Log.i(TAG, "Response: \n" + "URL=" + fullUrl + "\n" + responseText);
                    if (resp != null) {
                        JSONObject result = new JSONObject(responseText);
                        int code = result.getInt(NetworkConstant.ELEMENT_ERROR_CODE);
                        responseCode = code;
                        responseMessage = result.getString(NetworkConstant.ELEMENT_ERROR_MESSAGE);
                        final T data = new Gson().fromJson(responseText, getResponseType(resp));
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                resp.onFinished();
                                resp.onSuccess(data);
                            }
                        });
                        // Called only after envelope and Gson parsing both succeed, so a failed
                        // parse never notifies the token listener, even for a token error code.
                        setTokenExpired(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resp != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String message = "数据解析失败";
                                if (responseCode != NetworkConstant.CODE_SUCCESS
                                        && !TextUtils.isEmpty(responseMessage)) {
                                    message = responseMessage;
                                }
                                resp.onFinished();
                                resp.onError(message);
                            }
                        });
                    }
                }
            }
        });
    }

    /* HTTP POST request */
    public <T> void postSource(String path, Object arg, final HttpResponse<String> resp) {
        final String fullUrl = getFullUrl(path);
        // Serializes the body exactly as post does, then returns the raw response text the way
        // getSource does.
        final String json = arg != null ? new Gson().toJson(arg) : "{}";
        Log.i(TAG, "POST-" + fullUrl);
        Log.i(TAG, json);
        Request request = getRequestBuilder().url(fullUrl)
                .post(RequestBody.create(JSON, json))
                .build();

        // only header names are logged, the values carry credentials
        Log.i(TAG, "HEADER==\n" + request.headers().names());

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (resp != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resp.onFinished();
                            resp.onError(e.getLocalizedMessage());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                responseCode = NetworkConstant.CODE_SUCCESS;
                responseMessage = "";

                try {
                    String responseText = "";
                    if(response.body() != null) {
                        responseText = response.body().string();
                    }
                    Log.i(TAG, "Response: \n" + "URL=" + fullUrl + "\n" + responseText);
                    if (resp != null) {
                        // An empty body becomes onError with a fixed message; no envelope fields
                        // are read, so the token listener is never called from this method.
                        if (!TextUtils.isEmpty(responseText)) {
                            final String text = responseText;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    resp.onFinished();
                                    resp.onSuccess(text);
                                }
                            });
                        } else {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    resp.onFinished();
                                    resp.onError("获取消息失败");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resp != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Nothing in this method sets the response fields from the body,
                                // so the check depends only on their reset values or on other
                                // calls sharing them.
                                String message = "数据解析失败";
                                if (responseCode != NetworkConstant.CODE_SUCCESS
                                        && !TextUtils.isEmpty(responseMessage)) {
                                    message = responseMessage;
                                }
                                resp.onFinished();
                                resp.onError(message);
                            }
                        });
                    }
                }
            }
        });
    }

    /* get Type of the HttpResponse */
    private <T> Type getResponseType(HttpResponse<T> obj) {
        // Reads T from the generic superclass of resp's runtime class, so new
        // HttpResponse<Foo>(){...} yields Foo. If that direct superclass is not a parameterized
        // type, the cast throws, and the caller's catch turns the exception into the parse-failure
        // error.
        Type superClass = obj.getClass().getGenericSuperclass();
        return ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    /**
     * Not used when building request URLs; it only returns the value given to setBaseH5Url.
     */
    public String getBaseH5Url() {
        return baseH5Url;
    }

    /* getBaseUrl(): get string of URL */
    public String getBaseUrl() {
        // Read by getFullUrl for every relative path; a null value would be concatenated as the
        // text "null".
        return baseUrl;
    }

    public void setBaseH5Url(String baseH5Url) {
        this.baseH5Url = baseH5Url;
    }

    /* setBaseUrl(): set value of URL */
    public void setBaseUrl(String url) {
        // The URL is resolved when each request is built, so a change affects later requests but
        // not ones already enqueued.
        this.baseUrl = url;
    }

    public void setOnTokenExpiredListener(OnTokenExpiredListener listener) {
        // Replaces any earlier listener; passing null turns off token-expiry notifications.
        this.onTokenExpiredListener = listener;
    }

    /**
     * Called on OkHttp's background thread when setTokenExpired matches one of its codes after a
     * successful parse.
     */
    public interface OnTokenExpiredListener {
        void onTokenExpired();
    }
}
