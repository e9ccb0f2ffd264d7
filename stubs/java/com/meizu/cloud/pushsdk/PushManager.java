// Stand-in for Meizu push com.meizu.cloud.pushsdk.PushManager (not served). The Meizu push cloud is not
// reachable here: registering records the app's keys and no push id arrives.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
        context.getSharedPreferences("mzpush", Context.MODE_PRIVATE).edit()
                .putString("app_id", appId).putString("app_key", appKey).apply();
    }
}
