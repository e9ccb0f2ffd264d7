// Stand-in for the community backend: the personal area. A user's cars (apply, list, unbind; the
// property audits), physical access cards (apply, list, unbind), complaints to the property (add,
// list by status, detail, evaluate; the property processes them), the feedback use cases and
// feedback, and the WeChat test order of the settings screen (made, never paid: the payment side
// answers unpaid). State: PersonalApi.Store.
package backend;

import com.google.gson.JsonElement;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static backend.Backend.BAD_PARAM;
import static backend.Backend.NOT_FOUND;
import static backend.Backend.fail;

public class PersonalApi {

    public static final int NOT_ALLOWED = 1003;

    static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    static final String[][] USE_CASES = {{"1", "开门"}, {"2", "访客"}, {"3", "物业缴费"}, {"4", "报事报修"}, {"5", "其他"}};
    static final String WX_APP_ID = "wx0000000000000000";
    static final String WX_MCH_ID = "1900000001";
    static final String WX_KEY = "personal-test-order-key";

    /** Field names as the app's CarInfoBean reads them (auditStatus 0 pending, 1 ok, -1 refused, 2 cancelled). */
    public static class Car {
        public String id;
        public String carNo;
        public int auditStatus;
        public String communityId;
        public String userId;
        public String userName;
        public long createAt;
        public int dataStatus = 1;
    }

    /** Field names as the app's CardBeanNew reads them (keyType 2 Bluetooth, 4 IC). */
    public static class Card {
        public String id;
        public String keyNo;
        public int keyType;
        public String typeAlias;
        public String communityId;
        public String userId;
        public String name;
        public int validState = 1;
        public long startDate;
        public long endDate;
        public long createAt;
        public int dataStatus = 1;
    }

    /** Field names as the app's TouSuHistoryBeans.RecordsBean / TousuDetailBean read them (status 1 pending, 2 to evaluate, 3 evaluated). */
    public static class Complaint {
        public String id;
        public String communityId;
        public String userId;
        public String userName;
        public String phone;
        public String content;
        public List<String> photos = new ArrayList<>();
        public boolean anonymity;
        public int status = 1;
        public long createAt;
        public long updateAt;
        public long processAt;
        public String result;
        public Integer evaluation;
        public String evaluationContent;
        public int dataStatus = 1;
        public List<String> roomInfo = new ArrayList<>();
    }

    public static class Feedback {
        public String id;
        public String userId;
        public String content;
        public List<String> useCases = new ArrayList<>();
        public String version;
        public List<String> images = new ArrayList<>();
        public long createAt;
    }

    /** A test order; paid stays false (no payment ever reaches the stand-in). */
    public static class Order {
        public String id;
        public String userId;
        public String wayCode;
        public int amount;
        public String prepayId;
        public boolean paid;
        public long createAt;
    }

    /** The app's newest release, what GET /v1/sys/app/version answers; a test sets a newer one with its link. */
    public static class AppVersion {
        public String version = "1.0.0";
        public String url;
        public String content;
        public boolean force;
    }

    public static class Store {
        public final AppVersion appVersion = new AppVersion();
        public final List<Car> cars = new ArrayList<>();
        public final List<Card> cards = new ArrayList<>();
        public final List<Complaint> complaints = new ArrayList<>();
        public final List<Feedback> feedbacks = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
    }

    public static void register(Backend b) {
        Store st = b.data(Store.class);
        Communities cs = b.data(Communities.class);

        // ---- cars

        b.get("/v1/vehicle/{communityId}/owner-car", r -> {
            Accounts.User u = r.user();
            String cid = r.need("communityId");
            List<Car> out = new ArrayList<>();
            for (Car c : st.cars) {
                if (c.dataStatus == 1 && c.userId.equals(u.id) && c.communityId.equals(cid)) out.add(0, c);
            }
            return out;
        });

        // A plate already bound (pending or approved) in the community answers no data: the app
        // reads that as "不能重复添加".
        b.post("/v1/vehicle/applyCarNum", r -> {
            Accounts.User u = r.user();
            String cid = r.need("communityId");
            String carNo = r.need("carNo").toUpperCase();
            if (!isPlate(carNo)) throw fail(BAD_PARAM, "车牌号格式错误");
            if (!approvedIn(cs, u.id, cid)) throw fail(NOT_ALLOWED, "请先认证该小区的房屋");
            for (Car c : st.cars) {
                if (c.dataStatus == 1 && c.communityId.equals(cid) && c.carNo.equals(carNo)
                        && (c.auditStatus == 0 || c.auditStatus == 1)) {
                    return null;
                }
            }
            Car c = new Car();
            c.id = b.newId();
            c.carNo = carNo;
            c.communityId = cid;
            c.userId = u.id;
            c.userName = u.name != null ? u.name : u.nickName;
            c.createAt = System.currentTimeMillis();
            st.cars.add(c);
            return c;
        });

        // Only an approved car can be unbound (the app says so for the others as well).
        b.get("/v1/vehicle/deleteCarNo/{id}", r -> {
            Accounts.User u = r.user();
            Car c = null;
            for (Car x : st.cars) if (x.id.equals(r.need("id")) && x.dataStatus == 1) c = x;
            if (c == null || !c.userId.equals(u.id)) throw fail(NOT_FOUND, "车辆不存在");
            if (c.auditStatus != 1) throw fail(NOT_ALLOWED, "该车辆不能解绑");
            c.dataStatus = 0;
            return "解绑成功";
        });

        // ---- physical cards (the community comes in the BIT-CID header)

        b.post("/v1/user/card/physical/list", r -> {
            Accounts.User u = r.user();
            String cid = r.need("communityId");
            List<Card> out = new ArrayList<>();
            for (Card c : st.cards) {
                if (c.dataStatus == 1 && c.userId.equals(u.id) && c.communityId.equals(cid)) out.add(c);
            }
            return out;
        });

        b.post("/v1/user/card/household-apply", r -> {
            Accounts.User u = r.user();
            String cid = r.header("BIT-CID");
            if (cid == null) throw fail(BAD_PARAM, "请先选择小区");
            int keyType = r.num("keyType", 0);
            if (keyType != 2 && keyType != 4) throw fail(BAD_PARAM, "请选择卡片类型");
            String keyNo = r.need("keyNo").toUpperCase();
            if (!keyNo.matches("[0-9A-F]{1,12}")) throw fail(BAD_PARAM, "卡号有误");
            if (!approvedIn(cs, u.id, cid)) throw fail(NOT_ALLOWED, "请先认证该小区的房屋");
            for (Card c : st.cards) {
                if (c.dataStatus == 1 && c.communityId.equals(cid) && c.keyNo.equals(keyNo)) {
                    throw fail(NOT_ALLOWED, "该卡已被绑定");
                }
            }
            Card c = new Card();
            c.id = b.newId();
            c.keyNo = keyNo;
            c.keyType = keyType;
            c.typeAlias = keyType == 4 ? "IC卡" : "蓝牙卡";
            c.communityId = cid;
            c.userId = u.id;
            c.name = r.str("name");
            c.createAt = System.currentTimeMillis();
            c.startDate = c.createAt;
            c.endDate = c.startDate + 365L * 24 * 3600 * 1000;
            st.cards.add(c);
            return c;
        });

        b.post("/v1/user/card/auth/remove", r -> {
            Accounts.User u = r.user();
            Card c = null;
            for (Card x : st.cards) if (x.id.equals(r.need("id")) && x.dataStatus == 1) c = x;
            if (c == null || !c.userId.equals(u.id)) throw fail(NOT_FOUND, "卡片不存在");
            if (c.keyType != 4) throw fail(NOT_ALLOWED, "蓝牙卡不支持解绑");
            c.dataStatus = 0;
            return "解绑成功";
        });

        // ---- complaints

        b.post("/v1/property/complain/add", r -> {
            Accounts.User u = r.user();
            String cid = r.need("communityId");
            String content = r.need("content");
            if (content.replaceAll("\\s", "").length() > 200) throw fail(BAD_PARAM, "投诉内容最多200个字");
            Complaint c = new Complaint();
            c.id = b.newId();
            c.communityId = cid;
            c.userId = u.id;
            c.anonymity = Boolean.parseBoolean(r.str("anonymity"));
            c.userName = c.anonymity ? "匿名" : (u.name != null ? u.name : u.nickName);
            c.phone = c.anonymity ? null : u.phone;
            c.content = content;
            JsonElement p = r.obj().get("photos");
            if (p != null && p.isJsonArray()) {
                for (JsonElement e : p.getAsJsonArray()) c.photos.add(e.getAsString());
            }
            if (c.photos.size() > 3) throw fail(BAD_PARAM, "最多3张图片");
            for (Communities.UserRoom ur : cs.userRooms) {
                if (ur.userId.equals(u.id) && ur.communityId.equals(cid) && ur.auditStatus == 1) {
                    c.roomInfo.add(ur.roomLocation != null ? ur.roomLocation : ur.roomName);
                }
            }
            c.createAt = System.currentTimeMillis();
            c.updateAt = c.createAt;
            st.complaints.add(c);
            return c.id;
        });

        // The user's complaints whose status is in the body's list, newest first.
        b.post("/v1/property/complain/page", r -> {
            Accounts.User u = r.user();
            List<String> statuses = new ArrayList<>();
            JsonElement s = r.obj().get("status");
            if (s != null && s.isJsonArray()) {
                for (JsonElement e : s.getAsJsonArray()) statuses.add(e.getAsString());
            }
            List<Complaint> mine = new ArrayList<>();
            for (Complaint c : st.complaints) {
                if (c.userId.equals(u.id) && (statuses.isEmpty() || statuses.contains(String.valueOf(c.status)))) {
                    mine.add(0, c);
                }
            }
            return r.page(mine);
        });

        b.get("/v1/property/complain/{id}/detail", r -> complaint(st, r.user(), r.need("id")));

        b.post("/v1/property/complain/evaluate", r -> {
            Complaint c = complaint(st, r.user(), r.need("id"));
            if (c.status != 2) throw fail(NOT_ALLOWED, c.status == 1 ? "投诉尚未处理，不能评价" : "已评价");
            int score = r.num("evaluation", 0);
            if (score < 1 || score > 5) throw fail(BAD_PARAM, "评分须为1到5星");
            c.evaluation = score;
            c.evaluationContent = r.need("evaluationContent");
            c.status = 3;
            c.updateAt = System.currentTimeMillis();
            return "评价成功";
        });

        // ---- feedback

        b.get("/v1/sys/use-cases", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String[] uc : USE_CASES) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", uc[0]);
                m.put("name", uc[1]);
                out.add(m);
            }
            return out;
        });

        b.get("/v1/sys/app/version", r -> st.appVersion);

        b.post("/v1/sys/feedback/save", r -> {
            Accounts.User u = r.user();
            Feedback f = new Feedback();
            f.content = r.need("content");
            JsonElement ucs = r.obj().get("useCases");
            if (ucs != null && ucs.isJsonArray()) {
                for (JsonElement e : ucs.getAsJsonArray()) {
                    if (useCaseName(e.getAsString()) == null) throw fail(BAD_PARAM, "问题类型不存在");
                    f.useCases.add(e.getAsString());
                }
            }
            if (f.useCases.isEmpty()) throw fail(BAD_PARAM, "请选择问题类型");
            JsonElement imgs = r.obj().get("images");
            if (imgs != null && imgs.isJsonArray()) {
                for (JsonElement e : imgs.getAsJsonArray()) f.images.add(e.getAsString());
            }
            f.id = b.newId();
            f.userId = u.id;
            f.version = r.str("version");
            f.createAt = System.currentTimeMillis();
            st.feedbacks.add(f);
            return f;
        });

        // ---- the WeChat test order: the pay request's fields, signed the WeChat way
        // (MD5 of the sorted key=value pairs and the key, upper case).

        b.post("/v1/pay/test/add/order", r -> {
            Accounts.User u = r.user();
            String way = r.need("wayCode");
            if (!way.equals("WX_APP")) throw fail(BAD_PARAM, "不支持的支付方式");
            int amount = r.num("amount", 0);
            if (amount <= 0) throw fail(BAD_PARAM, "金额有误");
            Order o = new Order();
            o.id = b.newId();
            o.userId = u.id;
            o.wayCode = way;
            o.amount = amount;
            o.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
            o.createAt = System.currentTimeMillis();
            st.orders.add(o);
            Map<String, String> req = new TreeMap<>();
            req.put("appid", WX_APP_ID);
            req.put("partnerid", WX_MCH_ID);
            req.put("prepayid", o.prepayId);
            req.put("package", "Sign=WXPay");
            req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.put("timestamp", String.valueOf(o.createAt / 1000));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : req.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            sb.append("key=").append(WX_KEY);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("appid", WX_APP_ID);
            m.put("partnerId", WX_MCH_ID);
            m.put("prepayId", o.prepayId);
            m.put("noncestr", req.get("noncestr"));
            m.put("timestamp", req.get("timestamp"));
            m.put("sign", md5(sb.toString()).toUpperCase());
            return m;
        });
    }

    // Test-side: the property's work.

    /** The property audits a car: 1 approved, -1 refused, 2 cancelled. */
    public static void auditCar(Backend b, String id, int status) {
        synchronized (b) {
            for (Car c : b.data(Store.class).cars) if (c.id.equals(id)) c.auditStatus = status;
        }
    }

    /** The property answers a pending complaint; it then waits for the user's evaluation. */
    public static void process(Backend b, String id, String result) {
        synchronized (b) {
            for (Complaint c : b.data(Store.class).complaints) {
                if (c.id.equals(id) && c.status == 1) {
                    c.status = 2;
                    c.result = result;
                    c.processAt = System.currentTimeMillis();
                    c.updateAt = c.processAt;
                }
            }
        }
    }

    static boolean isPlate(String no) {
        if (no.length() != 7 && no.length() != 8) return false;
        if (PROVINCES.indexOf(no.charAt(0)) < 0) return false;
        return no.substring(1, 2).matches("[A-HJ-NP-Z]") && no.substring(2).matches("[A-HJ-NP-Z0-9]+");
    }

    static boolean approvedIn(Communities cs, String userId, String communityId) {
        for (Communities.UserRoom ur : cs.userRooms) {
            if (ur.userId.equals(userId) && ur.communityId.equals(communityId) && ur.auditStatus == 1) return true;
        }
        return false;
    }

    static String useCaseName(String id) {
        for (String[] uc : USE_CASES) if (uc[0].equals(id)) return uc[1];
        return null;
    }

    private static Complaint complaint(Store st, Accounts.User u, String id) {
        for (Complaint c : st.complaints) {
            if (c.id.equals(id) && c.userId.equals(u.id)) return c;
        }
        throw fail(NOT_FOUND, "投诉不存在");
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
