// Stand-in for the image store (Aliyun OSS) the app uploads to: /v1/oss/token hands a signed-in
// user upload credentials whose endpoint is this server, and a PUT of a key by a holder of such
// credentials stores the bytes. For an IP endpoint the SDK sends the path "/" + "/" + key.
package backend;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static backend.Backend.fail;

public class OssApi {

    public static class Store {
        /** object key -> the bytes stored. */
        public final Map<String, byte[]> objects = new LinkedHashMap<>();
        /** access key id -> security token. */
        final Map<String, String> tokens = new LinkedHashMap<>();
    }

    public static void register(Backend b) {
        Store st = b.data(Store.class);

        b.get("/v1/oss/token", r -> {
            r.user();
            String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
            String token = UUID.randomUUID().toString();
            st.tokens.put(keyId, token);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("accessKeyId", keyId);
            o.put("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            o.put("securityToken", token);
            o.put("endPoint", b.url());
            return o;
        });

        // Object keys are "dir/day/name" (BaseApplication's upload name).
        b.any("//{dir}/{day}/{name}", r -> {
            if (!r.method.equals("PUT")) throw fail(Backend.NOT_FOUND, "接口不存在: " + r.method + " " + r.path);
            String auth = r.header("Authorization");
            String keyId = auth != null && auth.startsWith("OSS ") && auth.contains(":")
                    ? auth.substring(4, auth.lastIndexOf(':')) : null;
            String token = keyId == null ? null : st.tokens.get(keyId);
            // Only the key id and its matching security token are checked here. The signature
            // after the colon is never checked, and tokens never expire. OSS, unlike this stub,
            // recomputes the signature from the secret and answers 403 to a mismatch or an expired
            // STS token.
            if (token == null || !token.equals(r.header("x-oss-security-token"))) {
                return new Backend.Raw(403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes());
            }
            String key = r.vars.get("dir") + "/" + r.vars.get("day") + "/" + r.vars.get("name");
            st.objects.put(key, r.raw);
            return new Backend.Raw(200, "application/xml", new byte[0])
                    .header("ETag", "\"" + md5(r.raw) + "\"")
                    .header("x-oss-request-id", UUID.randomUUID().toString());
        });
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
