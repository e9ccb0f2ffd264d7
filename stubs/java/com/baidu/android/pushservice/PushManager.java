// Stand-in for Baidu push com.baidu.android.pushservice.PushManager (vendor jar, not served). The Baidu cloud
// is not reachable here: starting records the api key and no bind result arrives.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
        context.getSharedPreferences("bdpush", Context.MODE_PRIVATE).edit()
                .putInt("login_type", loginType).putString("api_key", apiKey).apply();
    }
}
