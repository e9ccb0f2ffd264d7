package http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import callback.HttpCallback;
import request.Request;

/**
 * Posts a form (url + params) off the main thread and hands the body, or the failure, to the
 * callback on the main thread. Each call gets its own id.
 */
public class HttpClient {
    private static final AtomicInteger ids = new AtomicInteger();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String url;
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

    public Call build() {
        return new Call(new Request(url, params));
    }

    public class Call {
        private final Request request;

        Call(Request request) {
            this.request = request;
        }

        public void execute(HttpCallback callback) {
            int id = ids.incrementAndGet();
            new Thread(() -> {
                try {
                    String body = post(request);
                    main.post(() -> callback.onResponse(body, id));
                } catch (Exception e) {
                    main.post(() -> callback.onError(request, e, id));
                }
            }, "http-client").start();
        }
    }

    private static String post(Request request) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> p : request.getParams().entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        if (status >= 400) {
            throw new java.io.IOException("HTTP " + status);
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
