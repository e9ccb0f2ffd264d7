// Stand-in for Xiaomi's MiPush SDK com.xiaomi.mipush.sdk.MiPushClient (vendor jar, not served). The Xiaomi push
// cloud is not reachable here: registering records the app's keys and no registration result arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit()
                .putString("app_id", appId).putString("app_key", appKey).apply();
    }
}
