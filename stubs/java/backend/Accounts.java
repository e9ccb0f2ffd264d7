// Stand-in for the community backend: account state (users, tokens, captcha and SMS codes),
// kept in memory and shared by all areas through Backend.data(Accounts.class).
package backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Accounts {

    static final long TOKEN_TTL = 7L * 24 * 3600 * 1000;
    static final long CODE_TTL = 5L * 60 * 1000;

    /** Field names as the app's TokenBean reads them; the password never leaves the server. */
    public static class User {
        public String id;
        public String phone;
        public String name;
        public String nickName;
        public String headImg;
        public int sex;
        public String birthday;
        public String identityCard;
        public String attach;
        public long createAt;
        transient String password;
    }

    private static class Code {
        final String text;
        final long expiresAt;

        Code(String text, long expiresAt) {
            this.text = text;
            this.expiresAt = expiresAt;
        }
    }

    /** Users by id. */
    public final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Code> tokens = new HashMap<>();     // token -> user id
    private final Map<String, Code> captchas = new HashMap<>();   // uuid -> expected text
    private final Map<String, Code> smsCodes = new HashMap<>();   // phone/bizCode -> code
    final Map<String, String> lastSms = new HashMap<>();          // phone -> last code sent
    String lastCaptchaUuid;
    private final SecureRandom random = new SecureRandom();

    public User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User add(String id, String phone, String password) {
        User u = new User();
        u.id = id;
        u.phone = phone;
        u.password = password;
        u.nickName = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        u.createAt = System.currentTimeMillis();
        users.put(id, u);
        return u;
    }

    boolean passwordIs(User u, String password) {
        return u.password != null && u.password.equals(password);
    }

    String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, new Code(u.id, System.currentTimeMillis() + TOKEN_TTL));
        return t;
    }

    /** The user a token belongs to; null for an unknown or expired token. */
    public User byToken(String token) {
        Code c = tokens.get(token);
        if (c == null || c.expiresAt < System.currentTimeMillis()) return null;
        return users.get(c.text);
    }

    void expireToken(String token) {
        Code c = tokens.get(token);
        if (c != null) tokens.put(token, new Code(c.text, 0));
    }

    /** Ends every session of a user (password/phone change, revoke). */
    void dropTokens(String userId) {
        for (Iterator<Code> it = tokens.values().iterator(); it.hasNext(); ) {
            if (it.next().text.equals(userId)) it.remove();
        }
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String newCaptcha(String text) {
        String uuid = UUID.randomUUID().toString();
        captchas.put(uuid, new Code(text, System.currentTimeMillis() + CODE_TTL));
        lastCaptchaUuid = uuid;
        return uuid;
    }

    String captchaText(String uuid) {
        Code c = uuid == null ? null : captchas.get(uuid);
        return c == null ? null : c.text;
    }

    /** A wrong answer leaves the captcha for another try; the caller drops it once it is used. */
    boolean captchaOk(String uuid, String value) {
        Code c = uuid == null ? null : captchas.get(uuid);
        return c != null && c.expiresAt >= System.currentTimeMillis() && value != null
                && c.text.equalsIgnoreCase(value.trim());
    }

    void dropCaptcha(String uuid) {
        captchas.remove(uuid);
    }

    String sendSms(String phone, String bizCode) {
        String code = digits(6);
        smsCodes.put(phone + "/" + bizCode, new Code(code, System.currentTimeMillis() + CODE_TTL));
        lastSms.put(phone, code);
        System.out.println("[backend] SMS to " + phone + " (bizCode " + bizCode + "): " + code);
        return code;
    }

    /** Checks an SMS code sent for that phone and purpose; a right one is used up. */
    boolean useSms(String phone, String bizCode, String code) {
        String key = phone + "/" + bizCode;
        Code c = smsCodes.get(key);
        if (c == null || c.expiresAt < System.currentTimeMillis() || !c.text.equals(code)) return false;
        smsCodes.remove(key);
        return true;
    }
}
