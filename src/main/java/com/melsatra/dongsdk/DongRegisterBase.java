/*
 * Wraps a native IMobRegister object for the account-registration steps and relays its results to
 * a DongRegisterCallback on the Android main thread. queryUser, smsAuth and setSecret forward to
 * IMobRegister and return its status code at once. The native side answers through the
 * IMobRegisterSink methods, each of which puts its error id into a Message. A static main-looper
 * Handler turns that Message into the matching sink call. The sink is static and shared by all
 * instances.
 */
package com.melsatra.dongsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melsatra.jnisdk.IMobRegister;
import com.melsatra.jnisdk.MobClientSink;

class DongRegisterBase implements MobClientSink.IMobRegisterSink {

    private static final int QUERY_USER_WHAT = 0;
    private static final int SMS_AUTH_WHAT = 1;
    private static final int SET_SECRET_WHAT = 2;
    private static final int REGISTER_ERROR_WHAT = 3;

    /**
     * Static, so the latest constructor or setSink call sets the sink for all instances. While it
     * is null, callbacks return -1 and queued messages are dropped.
     */
    private static DongCallback.DongRegisterCallback mSink;

    /**
     * Created in the constructor with this instance as its sink; the request methods and destroy
     * delegate to it.
     */
    private IMobRegister mRegister;

    // Delivers the native register callbacks to the sink on the main thread
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread. Each case passes arg1, the error id set by the matching on*
        // method, to the sink.
        @Override
        public void handleMessage(Message msg) {
            // Checked again since the sink may be set to null after a message was queued but
            // before it is handled.
            if (mSink == null) {
                return;
            }
            switch (msg.what) {
                case QUERY_USER_WHAT:
                    int queryUserError = msg.arg1;
                    mSink.onQueryUser(queryUserError);
                    break;
                case SMS_AUTH_WHAT:
                    int smsAuthError = msg.arg1;
                    mSink.onSmsAuth(smsAuthError);
                    break;
                case SET_SECRET_WHAT:
                    int setSecretError = msg.arg1;
                    mSink.onSetSecret(setSecretError);
                    break;
                case REGISTER_ERROR_WHAT:
                    int registerError = msg.arg1;
                    mSink.onRegisterError(registerError);
                    break;
            }
        }
    };

    /**
     * The sink is stored before IMobRegister is created, so the on* methods already find it when
     * the native side reports.
     */
    DongRegisterBase(DongCallback.DongRegisterCallback sink) {
        mSink = sink;
        mRegister = new IMobRegister(this);
    }

    /**
     * Replaces the shared sink and registers this instance again with IMobRegister.
     */
    void setSink(DongCallback.DongRegisterCallback sink) {
        mSink = sink;
        mRegister.setSink(this);
    }

    /**
     * Releases the native object only; the static sink and any queued messages are untouched.
     */
    public void destroy() {
        mRegister.destroy();
    }

    @Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        destroy();
    }

    @Override
    public int onQueryUser(IMobRegister register, int error_id) {
        if (mSink == null) {
            return -1;
        }
        // The pooled Message already targets mHandler, so sendMessage enqueues it on the main
        // looper.
        Message msg = Message.obtain(mHandler, QUERY_USER_WHAT);
        msg.arg1 = error_id;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onRegisterError(IMobRegister register, int error_id) {
        if (mSink == null) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, REGISTER_ERROR_WHAT);
        msg.arg1 = error_id;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onSetSecret(IMobRegister register, int error_id) {
        if (mSink == null) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, SET_SECRET_WHAT);
        msg.arg1 = error_id;
        mHandler.sendMessage(msg);
        return 0;
    }

    @Override
    public int onSmsAuth(IMobRegister register, int error_id) {
        if (mSink == null) {
            return -1;
        }
        Message msg = Message.obtain(mHandler, SMS_AUTH_WHAT);
        msg.arg1 = error_id;
        mHandler.sendMessage(msg);
        return 0;
    }

    /**
     * Returns IMobRegister's status code at once; the result arrives later through the callback
     * methods above.
     */
    int queryUser(String account) {
        return mRegister.queryUser(account);
    }

    /**
     * prefix, account and code are passed in this order; the prefix itself is built by the caller.
     */
    int setSecret(String prefix, String account, String code) {
        return mRegister.setSecret(prefix, account, code);
    }

    int smsAuth(String account, String code) {
        return mRegister.smsAuth(account, code);
    }
}
