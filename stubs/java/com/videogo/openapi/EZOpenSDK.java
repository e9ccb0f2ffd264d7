// Stand-in for the EZVIZ SDK's com.videogo.openapi.EZOpenSDK (EZVIZ SDK not served). It keeps the app key and
// access token; the device list comes from the open platform's camera list API (setting "ezviz.server", else
// "community.server"), and players are EZPlayer stand-ins.
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class EZOpenSDK {
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private static String appKey;
    private String accessToken;

    /**
     * Only stores the key and reports whether it is non-empty; the SDK's initLib also starts its
     * native library.
     */
    public static boolean initLib(Application application, String key) {
        appKey = key;
        return key != null && !key.isEmpty();
    }

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    String getAccessToken() {
        return accessToken;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(this, deviceSerial, cameraNo);
    }

    /** ezopen://host/{deviceSerial}/{cameraNo}[.hd].live ; null when the URL is not an ezopen address. */
    public EZPlayer createPlayerWithUrl(String url) {
        if (url == null || !url.startsWith("ezopen://")) return null;
        String[] parts = url.substring("ezopen://".length()).split("/");
        if (parts.length < 3) return null;
        int cameraNo;
        try {
            cameraNo = Integer.parseInt(parts[2].split("\\.")[0]);
        } catch (NumberFormatException e) {
            return null;
        }
        return new EZPlayer(this, parts[1], cameraNo);
    }

    /** The account's devices (page from 0) with their cameras, from the open platform. */
    public List<EZDeviceInfo> getDeviceList(int page, int pageSize) throws BaseException {
        if (accessToken == null || accessToken.isEmpty()) throw new BaseException("accessToken is empty", 10002);
        // The host comes from these system properties, whereas the SDK calls its own open-platform
        // address; with neither property set, every call fails with 99991.
        String server = System.getProperty("ezviz.server", System.getProperty("community.server"));
        if (server == null) throw new BaseException("open platform not reachable", 99991);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server + "/api/lapp/camera/list?accessToken="
                    + URLEncoder.encode(accessToken, "UTF-8") + "&pageStart=" + page + "&pageSize=" + pageSize).openConnection();
            c.setRequestMethod("POST");
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            JSONObject o = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            int code = Integer.parseInt(o.optString("code", "0"));
            if (code != 200) throw new BaseException(o.optString("msg"), code);
            Map<String, List<EZCameraInfo>> byDevice = new LinkedHashMap<>();
            Map<String, String> names = new LinkedHashMap<>();
            JSONArray data = o.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject cam = data.getJSONObject(i);
                String serial = cam.getString("deviceSerial");
                if (!byDevice.containsKey(serial)) byDevice.put(serial, new ArrayList<>());
                names.put(serial, cam.optString("deviceName", serial));
                byDevice.get(serial).add(new EZCameraInfo(serial, cam.getInt("channelNo"), cam.optString("channelName")));
            }
            List<EZDeviceInfo> out = new ArrayList<>();
            for (Map.Entry<String, List<EZCameraInfo>> e : byDevice.entrySet()) {
                out.add(new EZDeviceInfo(e.getKey(), names.get(e.getKey()), e.getValue()));
            }
            return out;
        } catch (BaseException e) {
            throw e;
        } catch (Exception e) {
            throw new BaseException(String.valueOf(e), 99991);
        }
    }
}
