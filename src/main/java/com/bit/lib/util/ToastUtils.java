package com.bit.lib.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bit.lib.OwerApp;

/**
 * 短提示；可在任意线程调用，空文字不提示
 */
public class ToastUtils {

    public static void showToast(final String msg) {
        if (msg == null || msg.trim().length() == 0) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(OwerApp.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(OwerApp.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
