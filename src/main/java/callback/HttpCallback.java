/*
 * Subclasses receive either the response text or the failed request with its exception, each
 * together with the call's id.
 */
package callback;

import okhttp3.Request;

/**
 * Result of an HttpClient call, delivered on the main thread.
 */
public abstract class HttpCallback {
    public abstract void onResponse(String response, int id);

    public abstract void onError(Request call, Exception e, int id);
}
