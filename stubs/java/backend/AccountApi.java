// Stand-in for the community backend: account endpoints (captcha image, SMS codes, sign-in,
// register, passwords, phone, revoke, profile), computed from the Accounts state.
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static backend.Backend.BAD_PARAM;
import static backend.Backend.fail;

public class AccountApi {

    public static final int WRONG_CAPTCHA = 3010001;
    public static final int WRONG_SMS_CODE = 3010002;
    public static final int PHONE_STATE = 3010003;   // registered / not registered
    public static final int WRONG_PASSWORD = 3010004;

    // bizCode of each use of an SMS code (shared/endpoints.md)
    static final String REGISTER = "1", LOGIN = "2", RESET = "3", CHANGE_PHONE = "4";

    public static void register(Backend b) {
        Accounts acc = b.data(Accounts.class);

        b.get("/v1/captcha/messageCode/get", r -> {
            String text = acc.digits(4);
            return new Backend.Raw(200, "image/png", png(text)).header("messageCodeUuid", acc.newCaptcha(text));
        });

        b.post("/v1/user/getVerificationCode", r -> {
            String uuid = r.str("messageCodeUuid");
            if (!acc.captchaOk(uuid, r.str("messageCodeValue"))) throw fail(WRONG_CAPTCHA, "图形验证码错误");
            String phone = phone(r.need("phone"));
            String biz = r.need("bizCode");
            if (!biz.matches("[1-4]")) throw fail(BAD_PARAM, "bizCode 无效");
            boolean known = acc.byPhone(phone) != null;
            if ((biz.equals(REGISTER) || biz.equals(CHANGE_PHONE)) && known) throw fail(PHONE_STATE, "该手机号已注册");
            if ((biz.equals(LOGIN) || biz.equals(RESET)) && !known) throw fail(PHONE_STATE, "该手机号未注册");
            acc.dropCaptcha(uuid);
            acc.sendSms(phone, biz);
            return null;
        });

        b.post("/v1/user/signIn", r -> {
            Accounts.User u = acc.byPhone(r.need("phone"));
            if (u == null || !acc.passwordIs(u, r.need("pwd"))) throw fail(WRONG_PASSWORD, "账号或密码错误");
            return tokenBean(u, acc.issueToken(u));
        });

        b.post("/v1/user/signInByCode", r -> {
            String phone = r.need("phone");
            Accounts.User u = acc.byPhone(phone);
            if (u == null) throw fail(PHONE_STATE, "该手机号未注册");
            checkSms(acc, phone, LOGIN, r.need("code"));
            return tokenBean(u, acc.issueToken(u));
        });

        b.post("/v1/user/add", r -> {
            String phone = phone(r.need("phone"));
            String password = password(r.need("password"));
            if (acc.byPhone(phone) != null) throw fail(PHONE_STATE, "该手机号已注册");
            checkSms(acc, phone, REGISTER, r.need("code"));
            Accounts.User u = acc.add(b.newId(), phone, password);
            return tokenBean(u, acc.issueToken(u));
        });

        b.post("/v1/user/resetPassword", r -> {
            String phone = r.need("phone");
            Accounts.User u = acc.byPhone(phone);
            if (u == null) throw fail(PHONE_STATE, "该手机号未注册");
            String password = password(r.need("newPass"));
            checkSms(acc, phone, RESET, r.need("code"));
            u.password = password;
            acc.dropTokens(u.id);
            return "密码已重置";
        });

        b.post("/v1/user/changePassword", r -> {
            Accounts.User u = r.user();
            if (!acc.passwordIs(u, r.need("oldPass"))) throw fail(WRONG_PASSWORD, "原密码错误");
            u.password = password(r.need("newPass"));
            acc.dropTokens(u.id);
            return "密码已修改";
        });

        b.post("/v1/user/changePhone", r -> {
            Accounts.User u = r.user();
            String phone = phone(r.need("newPhone"));
            if (!acc.passwordIs(u, r.need("password"))) throw fail(WRONG_PASSWORD, "密码错误");
            if (acc.byPhone(phone) != null) throw fail(PHONE_STATE, "该手机号已注册");
            checkSms(acc, phone, CHANGE_PHONE, r.need("code"));
            u.phone = phone;
            acc.dropTokens(u.id);
            return "手机号已修改";
        });

        b.post("/v1/user/revoke", r -> {
            Accounts.User u = r.user();
            acc.dropTokens(u.id);
            acc.users.remove(u.id);
            b.data(Communities.class).userRooms.removeIf(ur -> ur.userId.equals(u.id));
            return "账号已注销";
        });

        b.post("/v1/user/edit", r -> {
            Accounts.User u = r.user();
            if (r.str("nickname") != null) u.nickName = r.str("nickname");
            u.sex = r.num("sex", u.sex);
            if (r.str("birthday") != null) u.birthday = r.str("birthday");
            if (r.str("headimg") != null) u.headImg = r.str("headimg");
            return u;
        });

        b.post("/v1/user/editAttach", r -> {
            r.user().attach = r.need("attach");
            return "ok";
        });

        // The ID number gives the birthday (digits 7-14) and the sex (17th digit odd = 1 male, else 2).
        b.post("/v1/user/real-name-authentication", r -> {
            Accounts.User u = r.user();
            String name = r.need("name");
            String card = r.need("identityCard").toUpperCase();
            if (!card.matches("\\d{17}[\\dX]")) throw fail(BAD_PARAM, "身份证号格式错误");
            u.name = name;
            u.identityCard = card;
            u.birthday = card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14);
            u.sex = (card.charAt(16) - '0') % 2 == 1 ? 1 : 2;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", u.name);
            m.put("identityCard", u.identityCard);
            m.put("birthday", u.birthday);
            m.put("sex", u.sex);
            return m;
        });
    }

    /** TokenBean: the user's profile plus the session token. */
    static JsonObject tokenBean(Accounts.User u, String token) {
        JsonObject o = Backend.GSON.toJsonTree(u).getAsJsonObject();
        o.addProperty("accessToken", token);
        return o;
    }

    static void checkSms(Accounts acc, String phone, String biz, String code) {
        if (!acc.useSms(phone, biz, code)) throw fail(WRONG_SMS_CODE, "验证码错误或已过期");
    }

    static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) throw fail(BAD_PARAM, "手机号格式错误");
        return phone;
    }

    static String password(String password) {
        if (!password.matches("[A-Za-z0-9]{6,16}")) throw fail(BAD_PARAM, "密码须为6-16位字母或数字");
        return password;
    }

    // 3x5 pixel digits, row by row (bit 14 = top left).
    private static final int[] FONT = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7292, 0x7BEF, 0x7BCF};

    /** A 100x40 grey PNG showing the text in blocky digits over some noise. */
    static byte[] png(String text) {
        Random rnd = new Random();
        int w = 100, h = 40, scale = 5;
        byte[][] px = new byte[h][w];
        for (byte[] row : px) java.util.Arrays.fill(row, (byte) 225);
        for (int i = 0; i < 150; i++) {
            px[rnd.nextInt(h)][rnd.nextInt(w)] = (byte) 150;
        }
        for (int d = 0; d < text.length(); d++) {
            int glyph = FONT[text.charAt(d) - '0'];
            int x0 = 8 + d * 22, y0 = 5 + rnd.nextInt(6);
            for (int gy = 0; gy < 5; gy++) {
                for (int gx = 0; gx < 3; gx++) {
                    if ((glyph >> (14 - gy * 3 - gx) & 1) == 0) continue;
                    for (int y = 0; y < scale; y++) {
                        for (int x = 0; x < scale; x++) px[y0 + gy * scale + y][x0 + gx * scale + x] = 50;
                    }
                }
            }
        }
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (byte[] row : px) {
                    z.write(0);
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 0, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int32(data.length));
        out.write(t);
        out.write(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
