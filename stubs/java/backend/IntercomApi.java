// Stand-in for the intercom platform's web API (the code's "voip-server" host, ports 9700 and 21664): the
// app reaches it at <server>/voip, so its calls arrive as /voip:9700/api/... and /voip:21664/api/...
// It keeps the platform's users, their SIP accounts, access tokens and doors, and records each door opened.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IntercomApi {

    /** The basic-auth credentials the app's SDK sends. */
    static final String API_CREDENTIALS = "API_USER:API_PASSWORD";
    static final long TOKEN_LIFETIME_MS = 2 * 3600 * 1000L;

    public static class User {
        public final String developerCode, userName, mobile, sipAccount, sipPassword;
        public final List<String> tenants = new ArrayList<>();

        User(String developerCode, String userName, String mobile, String sipAccount, String sipPassword) {
            this.developerCode = developerCode;
            this.userName = userName;
            this.mobile = mobile;
            this.sipAccount = sipAccount;
            this.sipPassword = sipPassword;
        }
    }

    public static class Door {
        public final String tenantCode, villageName, directory, name;
        public final int villageId;

        Door(String tenantCode, int villageId, String villageName, String directory, String name) {
            this.tenantCode = tenantCode;
            this.villageId = villageId;
            this.villageName = villageName;
            this.directory = directory;
            this.name = name;
        }
    }

    /** The platform's state. */
    public static class Intercom {
        /** The developer code and tenant it is started with (system properties voip.uuid, voip.tenant); others are refused. */
        public final String developerCode = System.getProperty("voip.uuid"), tenantCode = System.getProperty("voip.tenant");
        public String sipDomain = "sip.intercom.local";
        public String sipServerIp = "127.0.0.1";
        public int sipServerPort = 5060;
        public long openSwitchCode = 8000;
        final Map<String, User> users = new LinkedHashMap<>();
        final Map<String, String> tokens = new HashMap<>();      // token -> user key
        final Map<String, Long> tokenExpiry = new HashMap<>();
        final List<Door> doors = new ArrayList<>();
        /** Community authorization of a cloud-intercom account: 0 expired, 1 valid (default), 2 about to expire. */
        public final Map<String, Integer> authState = new HashMap<>();
        /** "tenant/directory/userName" of every door opened, in order. */
        public final List<String> opened = new ArrayList<>();

        static String key(String developerCode, String userName) {
            return developerCode + "/" + userName;
        }

        /** Registers a platform user (what /api/register does) with a SIP account of its own. */
        public synchronized User addUser(String developerCode, String userName, String mobile) {
            User u = users.get(key(developerCode, userName));
            if (u == null) {
                String account = String.valueOf(100000 + users.size() + 1);
                u = new User(developerCode, userName, mobile, account, UUID.randomUUID().toString().substring(0, 8));
                users.put(key(developerCode, userName), u);
            }
            return u;
        }

        /** Adds a door station of a tenant (community). */
        public synchronized void addDoor(String tenantCode, int villageId, String villageName, String directory, String name) {
            doors.add(new Door(tenantCode, villageId, villageName, directory, name));
        }

        /** Lets the user open the doors of the tenant. */
        public synchronized void grant(String developerCode, String userName, String tenantCode) {
            User u = users.get(key(developerCode, userName));
            if (u != null && !u.tenants.contains(tenantCode)) u.tenants.add(tenantCode);
        }

        public synchronized User user(String developerCode, String userName) {
            return users.get(key(developerCode, userName));
        }
    }

    public static void register(Backend b) {
        Intercom ic = b.data(Intercom.class);

        b.get("/voip:9700/api/appaccesstoken", r -> {
            if (!basicAuthOk(r)) return status(401, "{\"error\":\"unauthorized_client\"}");
            String dev = r.str("developerCode"), name = r.str("devUserName");
            if (dev == null || !dev.equals(ic.developerCode)) return status(400, "{\"error\":\"invalid_client\",\"error_description\":\"unknown developer code\"}");
            // the community's residents are the platform's users, with the doors of its tenant
            if (name != null && ic.user(dev, name) == null && b.data(Accounts.class).byPhone(name) != null) {
                ic.addUser(dev, name, name);
                ic.grant(dev, name, ic.tenantCode);
            }
            User u = name == null ? null : ic.user(dev, name);
            if (u == null) return status(400, "{\"error\":\"invalid_grant\",\"error_description\":\"user not registered\"}");
            String token = UUID.randomUUID().toString().replace("-", "");
            ic.tokens.put(token, Intercom.key(dev, name));
            ic.tokenExpiry.put(token, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            o.addProperty("token_type", "bearer");
            o.addProperty("expires_in", TOKEN_LIFETIME_MS / 1000);
            return status(200, o.toString());
        });

        b.post("/voip:9700/api/register", r -> {
            if (!basicAuthOk(r)) return status(401, "");
            String dev = r.str("DeveloperCode"), name = r.str("DevUserName");
            if (dev == null || dev.isEmpty() || name == null || name.isEmpty()) return status(400, "{\"error\":\"DeveloperCode and DevUserName are required\"}");
            if (ic.user(dev, name) != null) return status(409, "{\"error\":\"user exists\"}");
            ic.addUser(dev, name, r.str("Mobile"));
            return status(201, "");
        });

        b.get("/voip:21664/api/usersipaccounts", r -> {
            User u = bearer(ic, r);
            if (u == null) return status(401, "");
            if (!u.developerCode.equals(r.str("developerCode")) || !u.userName.equals(r.str("userName"))) return status(403, "");
            JsonArray arr = new JsonArray();
            JsonObject a = new JsonObject();
            a.addProperty("DisplayName", u.userName);
            a.addProperty("Account", u.sipAccount);
            a.addProperty("Password", u.sipPassword);
            JsonObject server = new JsonObject();
            server.addProperty("Domain", ic.sipDomain);
            server.addProperty("SipServerIP", ic.sipServerIp);
            server.addProperty("SipServerPort", ic.sipServerPort);
            server.addProperty("OpenSwitchCode", ic.openSwitchCode);
            a.add("SipServer", server);
            arr.add(a);
            return status(200, arr.toString());
        });

        b.get("/voip:21664/api/userdoors", r -> {
            User u = bearer(ic, r);
            if (u == null) return status(401, "");
            String tenant = r.str("tenantCode");
            JsonArray arr = new JsonArray();
            if (u.tenants.contains(tenant)) {
                for (Door d : ic.doors) {
                    if (!d.tenantCode.equals(tenant)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("VillageID", d.villageId);
                    o.addProperty("VillageName", d.villageName);
                    o.addProperty("LocalDirectory", d.directory);
                    o.addProperty("DeviceName", d.name);
                    arr.add(o);
                }
            }
            return status(200, arr.toString());
        });

        // Cloud intercom SDK: the account's community authorization (form account).
        b.post("/yunintercom/api/authstate", r -> {
            String account = r.str("account");
            int state = account == null ? 1 : ic.authState.getOrDefault(account, 1);
            return status(200, "{\"state\":" + state + "}");
        });

        b.get("/voip:21664/api/OpenDoor", r -> {
            User u = bearer(ic, r);
            if (u == null) return status(401, "");
            String tenant = r.str("tenantCode"), dir = r.str("deviceDirectory");
            if (!u.tenants.contains(tenant)) return status(403, "");
            for (Door d : ic.doors) {
                if (d.tenantCode.equals(tenant) && d.directory.equals(dir)) {
                    ic.opened.add(tenant + "/" + dir + "/" + u.userName);
                    return status(200, "");
                }
            }
            return status(404, "");
        });
    }

    private static boolean basicAuthOk(Backend.Req r) {
        String h = r.header("Authorization");
        return h != null && h.equals("Basic " + Base64.getEncoder().encodeToString(API_CREDENTIALS.getBytes(StandardCharsets.UTF_8)));
    }

    private static User bearer(Intercom ic, Backend.Req r) {
        String h = r.header("Authorization");
        if (h == null || !h.startsWith("Bearer ")) return null;
        String token = h.substring(7).trim();
        Long exp = ic.tokenExpiry.get(token);
        if (exp == null || exp < System.currentTimeMillis()) return null;
        return ic.users.get(ic.tokens.get(token));
    }

    private static Backend.Raw status(int status, String body) {
        return new Backend.Raw(status, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
