/*
 * Builds a form POST and runs it on a shared OkHttpClient: getInstance gives a fresh builder, url
 * and addParam fill it, build makes a RequestCall, and execute enqueues it. Results come back on
 * the main thread through a Handler. Every execute draws a new id from a process-wide counter, so
 * callbacks can be matched to their calls.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import callback.HttpCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form (url + params) and hands the body, or the failure, to the callback on the main
 * thread. Each call gets its own id.
 */
public class HttpClient {
    private static final OkHttpClient client = new OkHttpClient();
    private static final AtomicInteger ids = new AtomicInteger();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private String url;
    /**
     * Keeps insertion order, and a repeated key overwrites, so addParam("a", "1").addParam("a",
     * "2") sends a=2 once.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public static HttpClient getInstance() {
        return new HttpClient();
    }

    public HttpClient url(String url) {
        this.url = url;
        return this;
    }

    public HttpClient addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
        }
        // url has to be set first, because OkHttp's Request.Builder rejects a null or malformed
        // url.
        return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(HttpCallback callback) {
            // Taken before enqueueing, so the success and failure paths report the same id; the
            // first call gets 1.
            int id = ids.incrementAndGet();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callback.onError(request, e, id));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            // A non-2xx status, say 404, goes to onError as an IOException reading
                            // "HTTP 404" instead of to onResponse.
                            throw new IOException("HTTP " + response.code());
                        }
                        // The body is read on OkHttp's worker thread, and only the finished string
                        // is posted to the main thread.
                        String body = response.body() == null ? "" : response.body().string();
                        main.post(() -> callback.onResponse(body, id));
                    } catch (IOException e) {
                        main.post(() -> callback.onError(request, e, id));
                    } finally {
                        // Closed on every path so the connection goes back to the pool.
                        response.close();
                    }
                }
            });
        }
    }
}
