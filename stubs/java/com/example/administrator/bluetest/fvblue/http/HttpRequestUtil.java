// Stand-in for the QST offline SDK's HTTP client (fvblue.http, not served here): a GET with a
// bearer token on a worker thread; the answer comes back on the main thread.
package com.example.administrator.bluetest.fvblue.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.administrator.bluetest.fvblue.http.okhttp3.Call;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpRequestUtil {
    private static HttpRequestUtil instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized HttpRequestUtil getInstance() {
        if (instance == null) {
            instance = new HttpRequestUtil();
        }
        return instance;
    }

    public void getRequest(Context context, final String url, final String accessToken,
                           final HttpRequestCallback<String> callback, final Map<String, String> params) {
        callback.onStart();
        new Thread(() -> {
            final Call call = new Call();
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (accessToken != null && !accessToken.isEmpty()) {
                    conn.setRequestProperty("Authorization", "Bearer " + accessToken);
                }
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    throw new java.io.IOException("HTTP " + code);
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                final String body = out.toString("UTF-8");
                main.post(() -> {
                    callback.onResponse(body, params);
                    callback.onFinish();
                });
            } catch (final Exception e) {
                main.post(() -> {
                    callback.onFailure(call, new HttpException(params.get("action"), e.toString()));
                    callback.onFinish();
                });
            }
        }).start();
    }
}
