package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Core rules of the backend stand-in: envelope, token check, captcha/SMS flow, sign-in failures. */
public class BackendTest {

    private Backend backend;
    private HttpURLConnection last;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void unknownPathAnswersInTheEnvelope() throws Exception {
        JsonObject env = call("GET", "/v1/nothing/here", null, null);
        assertEquals(Backend.NOT_FOUND, env.get("errorCode").getAsInt());
        assertTrue(env.has("errorMsg") && env.has("data"));
    }

    @Test
    public void captchaThenSmsCodeRegistersAndSignsIn() throws Exception {
        byte[] png = bytes(backend.url() + "/v1/captcha/messageCode/get?bizCode=1");
        assertEquals((byte) 0x89, png[0]);
        String uuid = last.getHeaderField("messageCodeUuid");
        String req = "{\"messageCodeUuid\":\"" + uuid + "\",\"phone\":\"13900000001\",\"bizCode\":\"1\",\"messageCodeValue\":\"";
        assertEquals(3010001, code(call("POST", "/v1/user/getVerificationCode", req + "x\"}", null)));
        assertEquals(0, code(call("POST", "/v1/user/getVerificationCode", req + backend.captchaText(uuid) + "\"}", null)));

        String add = "{\"phone\":\"13900000001\",\"password\":\"abc123\",\"code\":\"";
        assertEquals(3010002, code(call("POST", "/v1/user/add", add + "000000x\"}", null)));
        JsonObject ok = call("POST", "/v1/user/add", add + backend.lastSmsCode("13900000001") + "\"}", null);
        assertEquals(0, code(ok));
        assertNotNull(ok.getAsJsonObject("data").get("accessToken").getAsString());
        assertEquals(0, code(call("POST", "/v1/user/signIn", "{\"phone\":\"13900000001\",\"pwd\":\"abc123\"}", null)));
    }

    @Test
    public void signInFailuresAndTokenCheck() throws Exception {
        backend.addUser("13900000002", "abc123");
        assertEquals(3010004, code(call("POST", "/v1/user/signIn", "{\"phone\":\"13900000002\",\"pwd\":\"wrong1\"}", null)));
        assertEquals(3010004, code(call("POST", "/v1/user/signIn", "{\"phone\":\"13900000009\",\"pwd\":\"abc123\"}", null)));
        String token = call("POST", "/v1/user/signIn", "{\"phone\":\"13900000002\",\"pwd\":\"abc123\"}", null)
                .getAsJsonObject("data").get("accessToken").getAsString();

        String change = "{\"oldPass\":\"abc123\",\"newPass\":\"abc456\"}";
        assertEquals(401, code(call("POST", "/v1/user/changePassword", change, null)));
        assertEquals(9050001, code(call("POST", "/v1/user/changePassword", change, "no-such-token")));
        assertEquals(0, code(call("POST", "/v1/user/changePassword", change, token)));
        // a password change ends the session
        assertEquals(9050001, code(call("POST", "/v1/user/edit", "{\"nickname\":\"a\"}", token)));

        String again = call("POST", "/v1/user/signIn", "{\"phone\":\"13900000002\",\"pwd\":\"abc456\"}", null)
                .getAsJsonObject("data").get("accessToken").getAsString();
        backend.expireToken(again);
        assertEquals(9050001, code(call("POST", "/v1/user/edit", "{\"nickname\":\"a\"}", again)));
    }

    private static int code(JsonObject env) {
        return env.get("errorCode").getAsInt();
    }

    private JsonObject call(String method, String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("BIT-TOKEN", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        last = c;
        return JsonParser.parseString(new String(read(c.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private byte[] bytes(String url) throws Exception {
        last = (HttpURLConnection) new URL(url).openConnection();
        return read(last.getInputStream());
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
