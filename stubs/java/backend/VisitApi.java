// Stand-in for the community backend: visit cards and the visitors' applications on them (the
// visitor applies from the card's QR page, the owner approves or rejects), temporary visitor passes
// (keyType 8, issued to the devices a moment after applying) and release passes (放行条).
// State: Visits, reached through Backend.data(Visits.class).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.BAD_PARAM;
import static backend.Backend.NOT_FOUND;
import static backend.Backend.fail;

public class VisitApi {

    /** QRCode-apply refused: the room already holds as many live visitor passes as allowed. */
    public static final int PASS_LIMIT = 1210005;
    public static final int MAX_PASSES_PER_ROOM = 3;

    public static class Visits {
        public final List<Card> cards = new ArrayList<>();
        public final List<Apply> applies = new ArrayList<>();
        public final List<Pass> passes = new ArrayList<>();
        public final List<ReleasePass> releasePasses = new ArrayList<>();
        /** How long a new visitor pass stays "applying" (validState 2) before the devices hold it. */
        public long issueDelayMs = 2000;
        int keySeq = 0x1A2B0000;
    }

    /** Field names as VisitCreateModel reads them. */
    public static class Card {
        public String id;
        public String approver;
        public String roomId;
        public String roomName;
        public String roomLocation;
        public Long startDate;
        public Long endDate;
        public Long createAt;
        public Integer dataStatus = 1;
        public Integer source = 1;
        public String[] visitPhones;
        transient String communityId;
    }

    /** Field names as VisitModel reads them; status 0 pending, 1 approved, 2 rejected, -1 expired. */
    public static class Apply {
        public String id;
        public String approver;
        public String approverPhone;
        public String visitCard;
        public String roomName;
        public Long startDate;
        public Long endDate;
        public Long createAt;
        public Long processAt;
        public Long visitDate;
        public String visitName;
        public String visitPhone;
        public String visitReason;
        public Integer status = 0;
        public Long dataStatus = 1L;
    }

    /** A temporary visitor pass, as CardListBean.RecordsBean / TemporaryDetail read it. */
    public static class Pass {
        public String id;
        public String userId;
        public String communityId;
        public String keyId;
        public String keyNo;
        public String protocolKey;
        public int keyType = 8;
        public List<String> roomName = new ArrayList<>();
        public long processTime;
        public long startDate;
        public long endDate;
        public long createAt;
        public int useTimes;
        public int validState;
        transient List<String> rooms = new ArrayList<>();
    }

    /** Field names as PassCode reads them; releaseStatus 0 not used, 1 used, -1 expired. */
    public static class ReleasePass {
        public String id;
        public String userId;
        public String userName;
        public String phone;
        public String communityId;
        public long beginAt;
        public long endAt;
        public String remark;
        public List<String> photos = new ArrayList<>();
        public int releaseStatus;
        public int auditStatus = 1;
        public int dataStatus = 1;
        public long createAt;
        public long updateAt;
    }

    public static void register(Backend b) {
        Visits vs = b.data(Visits.class);
        Communities cs = b.data(Communities.class);

        // -- visit cards and applications --

        b.post("/v1/visit/approvor/card/add", r -> {
            Accounts.User u = r.user();
            Communities.UserRoom tie = approvedTie(cs, u.id, r.need("roomId"));
            if (tie == null) throw fail(BAD_PARAM, "只能为已认证的房屋创建拜访卡");
            long start = Long.parseLong(r.need("startDate"));
            long end = Long.parseLong(r.need("endDate"));
            if (end <= start) throw fail(BAD_PARAM, "有效期不正确");
            List<String> phones = strings(r.obj().get("visitPhones"));
            if (phones.isEmpty()) throw fail(BAD_PARAM, "请填写访客手机号");
            for (String p : phones) {
                if (!p.matches("1\\d{10}")) throw fail(BAD_PARAM, "手机号格式不正确: " + p);
            }
            Card c = new Card();
            c.id = b.newId();
            c.approver = u.id;
            c.roomId = tie.roomId;
            c.roomName = tie.roomName;
            c.roomLocation = tie.roomLocation;
            c.communityId = tie.communityId;
            c.startDate = start;
            c.endDate = end;
            c.createAt = System.currentTimeMillis();
            c.visitPhones = phones.stream().distinct().toArray(String[]::new);
            vs.cards.add(c);
            return c;
        });

        b.post("/v1/visit/approvor/card/list", r -> {
            Accounts.User u = r.user();
            List<Card> mine = new ArrayList<>();
            for (Card c : vs.cards) if (c.approver.equals(u.id)) mine.add(0, c);
            return r.page(mine);
        });

        // The page a visitor reaches by scanning a card's QR code.
        b.get("/v1/sys/wechat/visit/qrcode", r -> b.url() + "/h5/visit/apply?cardId={{VISIT-CARD-ID}}");

        b.get("/h5/visit/apply", r -> {
            Card c = card(vs, r.need("cardId"));
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>拜访申请</title></head><body>"
                    + "<h3>拜访 " + c.roomLocation + "</h3><form id=\"f\">"
                    + "<input name=\"visitName\" placeholder=\"姓名\"><input name=\"visitPhone\" placeholder=\"手机号\">"
                    + "<input name=\"visitReason\" placeholder=\"拜访事由\"><input name=\"visitDate\" type=\"datetime-local\">"
                    + "<button type=\"submit\">提交申请</button></form><p id=\"m\"></p><script>"
                    + "document.getElementById('f').onsubmit=function(e){e.preventDefault();var d=new FormData(this);"
                    + "fetch('/v1/sys/wechat/visit/apply',{method:'POST',headers:{'Content-Type':'application/json'},"
                    + "body:JSON.stringify({cardId:'" + c.id + "',visitName:d.get('visitName'),visitPhone:d.get('visitPhone'),"
                    + "visitReason:d.get('visitReason'),visitDate:new Date(d.get('visitDate')).getTime()})})"
                    + ".then(function(x){return x.json()}).then(function(j){document.getElementById('m').textContent="
                    + "j.errorCode==0?'已提交，等待业主审批':j.errorMsg})};</script></body></html>";
            return new Backend.Raw(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });

        // The visitor's application (no sign-in: the card's phone list is the check).
        b.post("/v1/sys/wechat/visit/apply", r -> {
            Card c = card(vs, r.need("cardId"));
            long now = System.currentTimeMillis();
            if (c.endDate < now) throw fail(BAD_PARAM, "拜访卡已过期");
            String phone = r.need("visitPhone");
            boolean allowed = false;
            for (String p : c.visitPhones) if (p.equals(phone)) allowed = true;
            if (!allowed) throw fail(BAD_PARAM, "该手机号未获得拜访授权");
            long visitDate = Long.parseLong(r.need("visitDate"));
            if (visitDate < now - 60_000 || visitDate > c.endDate) throw fail(BAD_PARAM, "拜访时间不在拜访卡有效期内");
            Apply a = new Apply();
            a.id = b.newId();
            a.approver = c.approver;
            Accounts.User owner = b.data(Accounts.class).users.get(c.approver);
            a.approverPhone = owner == null ? null : owner.phone;
            a.visitCard = c.id;
            a.roomName = c.roomLocation;
            a.startDate = c.startDate;
            a.endDate = c.endDate;
            a.createAt = now;
            a.visitDate = visitDate;
            a.visitName = r.need("visitName");
            a.visitPhone = phone;
            a.visitReason = r.str("visitReason");
            vs.applies.add(a);
            return a;
        });

        // Pending applications whose visit day has not passed, soonest first.
        b.post("/v1/visit/approvor/list-valid-apply", r -> {
            Accounts.User u = r.user();
            expire(vs);
            List<Apply> out = new ArrayList<>();
            for (Apply a : vs.applies) if (a.approver.equals(u.id) && a.status == 0) out.add(a);
            out.sort(Comparator.comparing(a -> a.visitDate));
            return r.page(out);
        });

        // Handled (and expired) applications, latest first.
        b.post("/v1/visit/approvor/list-apply-record", r -> {
            Accounts.User u = r.user();
            expire(vs);
            List<Apply> out = new ArrayList<>();
            for (Apply a : vs.applies) if (a.approver.equals(u.id) && a.status != 0) out.add(0, a);
            return r.page(out);
        });

        b.post("/v1/visit/approvor/apply/audit", r -> {
            Accounts.User u = r.user();
            int status = r.num("status", 0);
            if (status != 1 && status != 2) throw fail(BAD_PARAM, "审批结果无效");
            expire(vs);
            for (Apply a : vs.applies) {
                if (a.id.equals(r.need("id")) && a.approver.equals(u.id)) {
                    if (a.status == -1) throw fail(BAD_PARAM, "该申请已过期");
                    if (a.status != 0) throw fail(BAD_PARAM, "该申请已处理");
                    a.status = status;
                    a.processAt = System.currentTimeMillis();
                    return a;
                }
            }
            throw fail(NOT_FOUND, "申请不存在");
        });

        // -- temporary visitor passes --

        b.post("/v1/user/card/QRCode-apply", r -> {
            Accounts.User u = r.user();
            long seconds = r.num("processTime", 0);
            if (seconds <= 0 || seconds > 24 * 60 * 60) throw fail(BAD_PARAM, "通行时长不正确");
            List<String> roomIds = strings(r.obj().get("rooms"));
            if (roomIds.isEmpty()) throw fail(BAD_PARAM, "请选择住房");
            Pass p = new Pass();
            long now = System.currentTimeMillis();
            for (String roomId : roomIds) {
                Communities.UserRoom tie = approvedTie(cs, u.id, roomId);
                if (tie == null) throw fail(BAD_PARAM, "只能为已认证的房屋申请访客通行");
                int live = 0;
                for (Pass other : vs.passes) if (other.rooms.contains(roomId) && other.endDate > now) live++;
                if (live >= MAX_PASSES_PER_ROOM) {
                    throw fail(PASS_LIMIT, "该房屋当前有效的访客通行证已达" + MAX_PASSES_PER_ROOM + "张，请过期后再申请");
                }
                p.rooms.add(roomId);
                p.roomName.add(tie.roomLocation);
                p.communityId = tie.communityId;
            }
            p.id = b.newId();
            p.userId = u.id;
            p.keyNo = String.format("%08X", vs.keySeq++);
            p.keyId = "T" + p.id;
            p.processTime = seconds;
            p.createAt = now;
            p.startDate = now;
            p.endDate = now + seconds * 1000;
            vs.passes.add(p);
            return passView(vs, p);
        });

        b.get("/v1/user/card/{cardId}/detail", r -> {
            Accounts.User u = r.user();
            for (Pass p : vs.passes) {
                if (p.id.equals(r.need("cardId")) && p.userId.equals(u.id)) return passView(vs, p);
            }
            throw fail(NOT_FOUND, "通行证不存在");
        });

        // -- release passes --

        b.post("/v1/property/rpass/add", r -> {
            Accounts.User u = r.user();
            String cid = r.need("communityId");
            boolean resident = false;
            for (Communities.UserRoom ur : cs.userRooms) {
                if (ur.userId.equals(u.id) && ur.communityId.equals(cid) && ur.auditStatus == 1) resident = true;
            }
            if (!resident) throw fail(BAD_PARAM, "只有认证住户可以申请放行条");
            String remark = r.need("remark");
            long begin = Long.parseLong(r.need("beginAt"));
            long end = Long.parseLong(r.need("endAt"));
            if (end <= begin) throw fail(BAD_PARAM, "有效期不正确");
            ReleasePass p = new ReleasePass();
            p.id = b.newId();
            p.userId = u.id;
            p.userName = u.name;
            p.phone = u.phone;
            p.communityId = cid;
            p.beginAt = begin;
            p.endAt = end;
            p.remark = remark;
            p.photos = strings(r.obj().get("photos"));
            p.createAt = p.updateAt = System.currentTimeMillis();
            vs.releasePasses.add(p);
            return p;
        });

        // releaseStatus "0": not used yet; "1": the history (used or expired). Latest first.
        b.post("/v1/property/rpass/page", r -> {
            Accounts.User u = r.user();
            String cid = r.need("communityId");
            boolean history = "1".equals(r.str("releaseStatus"));
            long now = System.currentTimeMillis();
            List<ReleasePass> out = new ArrayList<>();
            for (ReleasePass p : vs.releasePasses) {
                if (p.releaseStatus == 0 && p.endAt < now) {
                    p.releaseStatus = -1;
                    p.updateAt = now;
                }
                if (p.userId.equals(u.id) && p.communityId.equals(cid) && (p.releaseStatus != 0) == history) out.add(0, p);
            }
            return r.page(out);
        });
    }

    /** Test side, as the gate guard does it on scanning the pass: marks a release pass used. */
    public static void release(Backend b, String passId) {
        synchronized (b) {
            for (ReleasePass p : b.data(Visits.class).releasePasses) {
                if (p.id.equals(passId)) {
                    if (p.releaseStatus != 0) throw fail(BAD_PARAM, "放行条不可用");
                    p.releaseStatus = 1;
                    p.updateAt = System.currentTimeMillis();
                    return;
                }
            }
            throw fail(NOT_FOUND, "放行条不存在");
        }
    }

    /** The user's temporary visitor passes (keyType 8) in a page, latest first. */
    static Map<String, Object> passes(Backend b, Backend.Req r, Accounts.User u) {
        Visits vs = b.data(Visits.class);
        String cid = r.str("communityId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Pass p : vs.passes) {
            if (p.userId.equals(u.id) && (cid == null || cid.equals(p.communityId))) out.add(0, passView(vs, p));
        }
        return r.page(out);
    }

    /** validState: 2 while the devices are given the key, 1 usable, 0 once it has expired. */
    private static Map<String, Object> passView(Visits vs, Pass p) {
        long now = System.currentTimeMillis();
        p.validState = now > p.endDate ? 0 : now - p.createAt < vs.issueDelayMs ? 2 : 1;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("userId", p.userId);
        m.put("communityId", p.communityId);
        m.put("keyId", p.keyId);
        m.put("keyNo", p.keyNo);
        m.put("protocolKey", p.protocolKey);
        m.put("keyType", p.keyType);
        m.put("roomName", p.roomName);
        m.put("processTime", p.processTime);
        m.put("startDate", p.startDate);
        m.put("endDate", p.endDate);
        m.put("createAt", p.createAt);
        m.put("useTimes", p.useTimes);
        m.put("validState", p.validState);
        return m;
    }

    private static void expire(Visits vs) {
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (Apply a : vs.applies) {
            if (a.status == 0 && a.visitDate < today) a.status = -1;
        }
    }

    private static Card card(Visits vs, String id) {
        for (Card c : vs.cards) if (c.id.equals(id)) return c;
        throw fail(NOT_FOUND, "拜访卡不存在");
    }

    private static Communities.UserRoom approvedTie(Communities cs, String userId, String roomId) {
        for (Communities.UserRoom ur : cs.userRooms) {
            if (ur.userId.equals(userId) && ur.roomId.equals(roomId) && ur.auditStatus == 1) return ur;
        }
        return null;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) if (!x.isJsonNull()) out.add(x.getAsString().trim());
        }
        return out;
    }
}
