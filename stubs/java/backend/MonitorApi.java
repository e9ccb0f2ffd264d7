// Stand-in for the camera area: the community's cameras (/v1/communityIoT/camera/auth/page) and the
// camera open platform's token and camera-list calls (the code's EZVIZ host, reached at the same server).
// Cameras are seeded for each community that has the 视频监控 menu (ADG).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MonitorApi {
    static final long EZVIZ_TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;

    /** A camera as the app's MonitorBeanResponse.RecordsBean reads it. */
    public static class Camera {
        public String id, communityId, name, deviceId, deviceName, brand, callURL, liveSDURL, liveHDURL, appKey;
        public int brandNo, cameraStatus = 1, channelId = 1;
        public long createAt = System.currentTimeMillis();
    }

    public static class Cameras {
        public final List<Camera> cameras = new ArrayList<>();
        /** Open-platform apps: appKey -> appSecret. */
        public final Map<String, String> ezvizApps = new LinkedHashMap<>();
        final Map<String, Long> ezvizTokens = new HashMap<>();

        /** Adds a camera; brand 1 plays streamUrl directly, brand 2 is a cloud (ezopen) camera. */
        public synchronized Camera add(Backend b, String communityId, String name, int brandNo, String streamUrl, String appKey) {
            Camera c = new Camera();
            c.id = b.newId();
            c.communityId = communityId;
            c.name = name;
            c.brandNo = brandNo;
            c.brand = brandNo == 2 ? "海康萤石" : "通用";
            c.deviceId = brandNo == 2 ? streamUrl.replaceAll("^ezopen://[^/]+/([^/]+)/.*$", "$1") : "CAM" + c.id;
            c.deviceName = name;
            if (brandNo == 2) {
                c.liveSDURL = streamUrl;
                c.liveHDURL = streamUrl.replace(".live", ".hd.live");
                c.appKey = appKey;
            } else {
                c.callURL = streamUrl;
            }
            cameras.add(c);
            return c;
        }
    }

    public static void register(Backend b) {
        Cameras cams = b.data(Cameras.class);
        // Only these two fixed key pairs can get a token here, while the open platform issues
        // tokens to any app registered with it.
        cams.ezvizApps.put("YOUR_EZVIZ_APP_KEY", "YOUR_EZVIZ_APP_SECRET");
        cams.ezvizApps.put("YOUR_APP_KEY", "YOUR_APP_SECRET");
        for (Communities.Community c : b.data(Communities.class).communities) {
            if (!c.menus.contains("ADG")) continue;
            cams.add(b, c.id, "1号门岗", 1, "rtsp://127.0.0.1:8554/" + c.id + "/gate1", null);
            cams.add(b, c.id, "地下车库", 1, "http://127.0.0.1:8080/live/" + c.id + "/garage.flv", null);
            cams.add(b, c.id, "小区正门", 2, "ezopen://open.ys7.com/D" + c.id + "/1.live", "YOUR_EZVIZ_APP_KEY");
        }

        // Cameras of the community (body "communityid"), for a signed-in user.
        b.post("/v1/communityIoT/camera/auth/page", r -> {
            r.user();
            String cid = r.need("communityid");
            List<Camera> found = new ArrayList<>();
            for (Camera c : cams.cameras) if (c.communityId.equals(cid)) found.add(c);
            return r.page(found);
        });

        // Open platform: token of an app (form appKey, appSecret).
        b.post("/api/lapp/token/get", r -> {
            String key = r.str("appKey"), secret = r.str("appSecret");
            if (key == null || !cams.ezvizApps.containsKey(key)) return ezviz("10017", "appKey不存在", null);
            if (!cams.ezvizApps.get(key).equals(secret)) return ezviz("10030", "appKey和appSecret不匹配", null);
            String token = "at." + UUID.randomUUID().toString().replace("-", "");
            long expire = System.currentTimeMillis() + EZVIZ_TOKEN_LIFETIME_MS;
            cams.ezvizTokens.put(token, expire);
            JsonObject data = new JsonObject();
            data.addProperty("accessToken", token);
            data.addProperty("expireTime", expire);
            return ezviz("200", "操作成功!", data);
        });

        // Open platform: the cloud cameras (brand 2) every token may see.
        b.post("/api/lapp/camera/list", r -> {
            Long exp = cams.ezvizTokens.get(r.str("accessToken"));
            if (exp == null || exp < System.currentTimeMillis()) return ezviz("10002", "accessToken过期或异常", null);
            List<Camera> cloud = new ArrayList<>();
            // Every token gets all brand-2 cameras of every community, whichever appKey it was
            // issued for, and each entry fills only four fields. The open platform lists only the
            // devices of the account the token belongs to, with more fields per camera, such as
            // its status.
            for (Camera c : cams.cameras) if (c.brandNo == 2) cloud.add(c);
            int start = r.num("pageStart", 0), size = r.num("pageSize", 10);
            JsonArray arr = new JsonArray();
            for (int i = start * size; i < Math.min(cloud.size(), (start + 1) * size); i++) {
                Camera c = cloud.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("deviceSerial", c.deviceId);
                o.addProperty("deviceName", c.deviceName);
                o.addProperty("channelNo", c.channelId);
                o.addProperty("channelName", c.name);
                arr.add(o);
            }
            return ezviz("200", "操作成功!", arr);
        });
    }

    private static Backend.Raw ezviz(String code, String msg, com.google.gson.JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return new Backend.Raw(200, "application/json;charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }
}
