// Stand-in for JPush's cn.jpush.android.api.JPushInterface (the JPush Android SDK is not served).
// The registration id is made on init and kept in the app's preferences. Alias calls go to the push
// server's device REST API (the setting "jpush.server", else "community.server"; with neither, the alias is
// only kept on the device) and their result comes back, like the SDK's, to the app's JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    /** SDK error codes: 6002 the server could not be reached in time, 6017 the server refused the call. */
    private static final int ERROR_TIMEOUT = 6002;
    private static final int ERROR_REFUSED = 6017;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_sdk", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        SharedPreferences p = prefs(context);
        String id = p.getString("registration_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            p.edit().putString("registration_id", id).putBoolean("stopped", false).apply();
        }
        context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, id));
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void setAlias(Context context, int sequence, String alias) {
        aliasOperation(context.getApplicationContext(), sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        aliasOperation(context.getApplicationContext(), sequence, "");
    }

    private static void aliasOperation(Context context, int sequence, String alias) {
        String regId = getRegistrationID(context);
        if (regId.isEmpty()) {
            init(context);
            regId = getRegistrationID(context);
        }
        final String id = regId;
        new Thread(() -> {
            int code = bind(id, alias);
            if (code == 0) prefs(context).edit().putString("alias", alias).apply();
            new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(
                    new Intent(JPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                            .putExtra("op", "alias").putExtra("sequence", sequence)
                            .putExtra("alias", alias).putExtra("code", code)));
        }, "jpush-alias").start();
    }

    /** POST {server}/v3/devices/{registration_id} {"alias": alias}: 0, or the error code the server gives. */
    private static int bind(String regId, String alias) {
        String server = System.getProperty("jpush.server", System.getProperty("community.server"));
        if (server == null) return 0;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server + "/v3/devices/" + URLEncoder.encode(regId, "UTF-8")).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(("{\"alias\":\"" + alias.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}").getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            if (status == 200) return 0;
            InputStream es = c.getErrorStream();
            String body = es == null ? "" : new Scanner(es, "UTF-8").useDelimiter("\\A").next();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*(\\d+)").matcher(body);
            return m.find() ? Integer.parseInt(m.group(1)) : ERROR_REFUSED;
        } catch (Exception e) {
            return ERROR_TIMEOUT;
        }
    }
}
