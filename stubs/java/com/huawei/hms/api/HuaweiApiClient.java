// Stand-in for Huawei HMS com.huawei.hms.api.HuaweiApiClient. HMS (Huawei Mobile Services) is not on this
// device, so connecting always fails with SERVICE_MISSING and the client stays disconnected.
package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final OnConnectionFailedListener failedListener;

    private HuaweiApiClient(OnConnectionFailedListener failedListener) {
        this.failedListener = failedListener;
    }

    public void connect() {
        if (failedListener != null) {
            // Always fails with SERVICE_MISSING, posted to the main thread, even where HMS is
            // installed, whereas the real client binds to the HMS service.
            new Handler(Looper.getMainLooper()).post(() -> failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING)));
        }
    }

    public boolean isConnected() {
        return false;
    }

    public static class Builder {
        private OnConnectionFailedListener failed;

        public Builder(Context context) {
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            // The callbacks are dropped, so onConnected is never called in this stub.
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failed = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(failed);
        }
    }
}
