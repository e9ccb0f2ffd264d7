package callback;

import okhttp3.Request;

/**
 * Answer of one HTTP call: the body text, or the request and the error when it failed. id tells
 * calls apart.
 */
public abstract class HttpCallback {
    public abstract void onResponse(String response, int id);

    public abstract void onError(Request call, Exception e, int id);
}
