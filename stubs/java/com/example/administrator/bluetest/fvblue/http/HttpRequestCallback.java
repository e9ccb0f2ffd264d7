// Stand-in for the QST offline SDK's request callback (fvblue.http, not served here).
package com.example.administrator.bluetest.fvblue.http;

import com.example.administrator.bluetest.fvblue.http.okhttp3.Call;

import java.util.Map;

public abstract class HttpRequestCallback<T> {
    public abstract void onStart();

    public abstract void onResponse(String response, Map<String, String> params);

    public abstract void onFailure(Call call, HttpException exception);

    public abstract void onFinish();
}
