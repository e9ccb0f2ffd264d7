// Stand-in for the push cloud's device REST API (the code's JPush "device" host): which device
// (registration id) carries which alias. An alias binds at most ALIAS_LIMIT devices; binding one more is
// refused with code 6027, and the app then lists the alias's devices and removes them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushApi {
    static final int ALIAS_LIMIT = 10;
    static final int ALIAS_LIMIT_CODE = 6027;

    public static class Push {
        /** registration id -> alias ("" = none). */
        public final Map<String, String> aliasOf = new LinkedHashMap<>();

        public synchronized List<String> devices(String alias) {
            List<String> ids = new ArrayList<>();
            for (Map.Entry<String, String> e : aliasOf.entrySet()) if (e.getValue().equals(alias)) ids.add(e.getKey());
            return ids;
        }
    }

    public static void register(Backend b) {
        Push p = b.data(Push.class);

        b.post("/v3/devices/{regId}", r -> {
            String id = r.vars.get("regId");
            // Only the alias field is read from this body; the JPush device API also accepts tags
            // and mobile here, and this stub ignores both.
            JsonElement a = r.obj().get("alias");
            String alias = a == null || a.isJsonNull() ? "" : a.getAsString();
            if (!alias.isEmpty() && !alias.equals(p.aliasOf.get(id)) && p.devices(alias).size() >= ALIAS_LIMIT) {
                return json(400, "{\"error\":{\"code\":" + ALIAS_LIMIT_CODE + ",\"message\":\"alias binds too many devices\"}}");
            }
            p.aliasOf.put(id, alias);
            return json(200, "{}");
        });

        // The JPush alias query can also take a platform parameter to filter the devices; this
        // stub ignores it and lists every device bound to the alias.
        b.get("/v3/aliases/{alias}", r -> {
            JsonArray ids = new JsonArray();
            for (String id : p.devices(r.vars.get("alias"))) ids.add(id);
            JsonObject o = new JsonObject();
            o.add("registration_ids", ids);
            return json(200, o.toString());
        });

        // {"registration_ids": {"remove": [...]}}
        b.post("/v3/aliases/{alias}", r -> {
            String alias = r.vars.get("alias");
            JsonElement ids = r.obj().has("registration_ids") ? r.obj().get("registration_ids") : null;
            if (ids == null || !ids.isJsonObject() || !ids.getAsJsonObject().has("remove")) {
                return json(400, "{\"error\":{\"code\":1003,\"message\":\"registration_ids.remove is required\"}}");
            }
            for (JsonElement e : ids.getAsJsonObject().getAsJsonArray("remove")) {
                if (alias.equals(p.aliasOf.get(e.getAsString()))) p.aliasOf.put(e.getAsString(), "");
            }
            return json(200, "{}");
        });
    }

    private static Backend.Raw json(int status, String body) {
        return new Backend.Raw(status, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
