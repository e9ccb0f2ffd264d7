// Stand-in for the community backend: community moments (/v1/mom/...). Moments, comments, praises,
// reports and messages are kept per community (the BIT-CID header) and user; every list is newest
// first and pages below "startAt" (a createAt). A community may have moments audited first.
package backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static backend.Backend.BAD_PARAM;
import static backend.Backend.fail;

public class MomentApi {

    /** The app's "该动态已删除" codes: for the detail, and for anything done on the moment. */
    static final int DETAIL_DELETED = 1320024;
    static final int MOMENT_DELETED = 2010021;

    /** Moment status: 0 waiting for audit, 2 passed automatically, -3 removed by the administrator. */
    static final int WAITING = 0;
    static final int AUTO_PASSED = 2;
    static final int REMOVED_BY_ADMIN = -3;

    /** Message type: 1 comment, 2 praise, 3 moment removed by the administrator. */
    static final int MSG_COMMENT = 1;
    static final int MSG_PRAISE = 2;
    static final int MSG_MOMENT_REMOVED = 3;

    public static class Moment {
        public String id;
        public String communityId;
        public String creatorId;
        public String creatorName;
        public String creatorHeadImg;
        public String content;
        public List<String> photos = new ArrayList<>();
        public int type;
        public int status;
        public long createAt;
        public int reportNum;
        boolean deleted;
    }

    public static class Comment {
        public String id;
        public String momentId;
        public String communityId;
        public String creatorId;
        public String creatorName;
        public String creatorHeadImg;
        public String answerTo;
        public String answerToName;
        public String content;
        public long createAt;
        public int reportNum;
        boolean deleted;
    }

    public static class Praise {
        public String id;
        public String momentId;
        public String communityId;
        public String creatorId;
        public String creatorName;
        public String creatorHeadImg;
        public long createAt;
    }

    public static class Message {
        public String id;
        public String communityId;
        public String noticeTo;
        public int type;
        public String content;
        public String momentId;
        public String creatorId;
        public String creatorName;
        public String creatorHeadImg;
        public long createAt;
    }

    public static class Report {
        public String id;
        public String speechId;
        public String type;
        public String reason;
        public String reporterId;
        public long createAt;
    }

    public static class Moments {
        public final List<Moment> moments = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
        public final List<Praise> praises = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        public final List<Report> reports = new ArrayList<>();
        /** Communities whose new moments wait for the administrator's audit. */
        public final Set<String> audited = new HashSet<>();
        /** What the push cloud carried to each user: the messages as JSON. */
        public final Map<String, List<String>> pushed = new LinkedHashMap<>();
        private long lastTime;

        /** Creation times only grow, so "below startAt" pages never skip or repeat an item. */
        long now() {
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            return lastTime;
        }

        Moment moment(String id) {
            for (Moment m : moments) if (m.id.equals(id) && !m.deleted) return m;
            return null;
        }

        Comment comment(String id) {
            for (Comment c : comments) if (c.id.equals(id) && !c.deleted) return c;
            return null;
        }

        Praise praise(String momentId, String userId) {
            for (Praise p : praises) if (p.momentId.equals(momentId) && p.creatorId.equals(userId)) return p;
            return null;
        }

        int commentCount(String momentId) {
            int n = 0;
            for (Comment c : comments) if (c.momentId.equals(momentId) && !c.deleted) n++;
            return n;
        }

        int praiseCount(String momentId) {
            int n = 0;
            for (Praise p : praises) if (p.momentId.equals(momentId)) n++;
            return n;
        }

        boolean visible(Moment m) {
            return !m.deleted && m.status > 0;
        }
    }

    public static void register(Backend b) {
        Moments ms = b.data(Moments.class);

        b.post("/v1/mom/moment/publish", r -> {
            Accounts.User u = r.user();
            String cid = cid(r);
            String content = r.str("content") == null ? "" : r.str("content").trim();
            List<String> photos = new ArrayList<>();
            JsonElement p = r.obj().get("photos");
            if (p != null && p.isJsonArray()) {
                for (JsonElement e : p.getAsJsonArray()) photos.add(e.getAsString());
            }
            if (content.isEmpty() && photos.isEmpty()) throw fail(BAD_PARAM, "请输入您要发布的内容");
            if (content.length() > 300) throw fail(BAD_PARAM, "内容不能超过300字");
            if (photos.size() > 9) throw fail(BAD_PARAM, "最多上传9张图片");
            int type = r.num("type", 0);
            if (type < 1 || type > 3) throw fail(BAD_PARAM, "请选择动态分类");
            Moment m = new Moment();
            m.id = b.newId();
            m.communityId = cid;
            m.creatorId = u.id;
            m.creatorName = name(u);
            m.creatorHeadImg = u.headImg;
            m.content = content;
            m.photos = photos;
            m.type = type;
            m.status = ms.audited.contains(cid) ? WAITING : AUTO_PASSED;
            m.createAt = ms.now();
            ms.moments.add(m);
            return moment(ms, m, u.id);
        });

        // The community's feed of one category (type 1..3, or all without it).
        b.post("/v1/mom/moment/incremental-list", r -> {
            Accounts.User u = r.user();
            String cid = cid(r);
            int type = r.num("type", 0);
            List<Object> out = new ArrayList<>();
            for (Moment m : page(ms.moments, r, x -> x.communityId.equals(cid) && ms.visible(x)
                    && (type == 0 || x.type == type), x -> x.createAt)) {
                out.add(moment(ms, m, u.id));
            }
            return out;
        });

        // The user's own moments, whatever their audit state.
        b.post("/v1/mom/moment/oneself/incremental-list", r -> {
            Accounts.User u = r.user();
            String cid = cid(r);
            List<Object> out = new ArrayList<>();
            for (Moment m : page(ms.moments, r, x -> x.communityId.equals(cid) && !x.deleted
                    && x.creatorId.equals(u.id), x -> x.createAt)) {
                out.add(moment(ms, m, u.id));
            }
            return out;
        });

        b.get("/v1/mom/moment/{id}/detail", r -> {
            Accounts.User u = r.user();
            Moment m = ms.moment(r.need("id"));
            if (m == null || !m.communityId.equals(cid(r))) throw fail(DETAIL_DELETED, "该动态已删除");
            return moment(ms, m, u.id);
        });

        b.get("/v1/mom/moment/{id}/delete", r -> {
            Accounts.User u = r.user();
            Moment m = ms.moment(r.need("id"));
            if (m == null) throw fail(MOMENT_DELETED, "该动态已删除");
            if (!m.creatorId.equals(u.id)) throw fail(BAD_PARAM, "只能删除自己的动态");
            m.deleted = true;
            return "删除成功";
        });

        b.post("/v1/mom/comment/incremental-list", r -> {
            r.user();
            Moment m = open(ms, r, r.need("momentId"));
            List<Object> out = new ArrayList<>();
            for (Comment c : page(ms.comments, r, x -> x.momentId.equals(m.id) && !x.deleted, x -> x.createAt)) {
                out.add(comment(ms, c));
            }
            return out;
        });

        b.post("/v1/mom/comment/answer", r -> {
            Accounts.User u = r.user();
            Moment m = open(ms, r, r.need("momentId"));
            if (m.status <= 0) throw fail(BAD_PARAM, "该动态暂不能评论");
            String content = r.need("content");
            if (content.length() > 200) throw fail(BAD_PARAM, "评论不能超过200字");
            Comment c = new Comment();
            c.id = b.newId();
            c.momentId = m.id;
            c.communityId = m.communityId;
            c.creatorId = u.id;
            c.creatorName = name(u);
            c.creatorHeadImg = u.headImg;
            c.content = content;
            String answerTo = r.str("answerTo");
            if (answerTo != null && !answerTo.trim().isEmpty()) {
                Accounts.User to = r.backend.data(Accounts.class).users.get(answerTo.trim());
                if (to == null) throw fail(BAD_PARAM, "回复的用户不存在");
                c.answerTo = to.id;
                c.answerToName = name(to);
            }
            c.createAt = ms.now();
            ms.comments.add(c);
            notice(ms, m, m.creatorId, MSG_COMMENT, c.content, u, c.createAt);
            if (c.answerTo != null && !c.answerTo.equals(m.creatorId)) {
                notice(ms, m, c.answerTo, MSG_COMMENT, c.content, u, c.createAt);
            }
            return comment(ms, c);
        });

        // The comment's author, or the moment's, may delete it.
        b.get("/v1/mom/comment/{id}/delete", r -> {
            Accounts.User u = r.user();
            Comment c = ms.comment(r.need("id"));
            if (c == null) throw fail(Backend.NOT_FOUND, "该评论已删除");
            Moment m = ms.moment(c.momentId);
            if (!c.creatorId.equals(u.id) && (m == null || !m.creatorId.equals(u.id))) {
                throw fail(BAD_PARAM, "只能删除自己的评论");
            }
            c.deleted = true;
            return "删除成功";
        });

        b.post("/v1/mom/comment/oneself/incremental-list", r -> {
            Accounts.User u = r.user();
            String cid = cid(r);
            List<Object> out = new ArrayList<>();
            for (Comment c : page(ms.comments, r, x -> x.communityId.equals(cid) && !x.deleted
                    && x.creatorId.equals(u.id) && ms.moment(x.momentId) != null, x -> x.createAt)) {
                out.add(comment(ms, c));
            }
            return out;
        });

        b.post("/v1/mom/praise/incremental-list", r -> {
            r.user();
            Moment m = open(ms, r, r.need("momentId"));
            List<Object> out = new ArrayList<>();
            for (Praise p : page(ms.praises, r, x -> x.momentId.equals(m.id), x -> x.createAt)) {
                out.add(praise(ms, p));
            }
            return out;
        });

        b.get("/v1/mom/praise/{momentId}/add", r -> {
            Accounts.User u = r.user();
            Moment m = open(ms, r, r.need("momentId"));
            if (m.status <= 0) throw fail(BAD_PARAM, "该动态暂不能点赞");
            if (ms.praise(m.id, u.id) != null) throw fail(BAD_PARAM, "您已经赞过了");
            Praise p = new Praise();
            p.id = b.newId();
            p.momentId = m.id;
            p.communityId = m.communityId;
            p.creatorId = u.id;
            p.creatorName = name(u);
            p.creatorHeadImg = u.headImg;
            p.createAt = ms.now();
            ms.praises.add(p);
            notice(ms, m, m.creatorId, MSG_PRAISE, null, u, p.createAt);
            return "点赞成功";
        });

        b.get("/v1/mom/praise/{momentId}/cancel", r -> {
            Accounts.User u = r.user();
            Moment m = open(ms, r, r.need("momentId"));
            Praise p = ms.praise(m.id, u.id);
            if (p == null) throw fail(BAD_PARAM, "您还没有点赞");
            ms.praises.remove(p);
            return "已取消";
        });

        b.post("/v1/mom/praise/oneself/incremental-list", r -> {
            Accounts.User u = r.user();
            String cid = cid(r);
            List<Object> out = new ArrayList<>();
            for (Praise p : page(ms.praises, r, x -> x.communityId.equals(cid) && x.creatorId.equals(u.id)
                    && ms.moment(x.momentId) != null, x -> x.createAt)) {
                out.add(praise(ms, p));
            }
            return out;
        });

        // type "1" reports a moment, "2" a comment; a user reports each one once.
        b.post("/v1/mom/report/add", r -> {
            Accounts.User u = r.user();
            String reason = r.need("reason");
            String speechId = r.need("speechId");
            String type = r.need("type");
            if (type.equals("1")) {
                Moment m = ms.moment(speechId);
                if (m == null) throw fail(MOMENT_DELETED, "该动态已删除");
                if (reported(ms, speechId, type, u.id)) throw fail(BAD_PARAM, "您已经举报过了");
                m.reportNum++;
            } else if (type.equals("2")) {
                Comment c = ms.comment(speechId);
                if (c == null) throw fail(Backend.NOT_FOUND, "该评论已删除");
                if (reported(ms, speechId, type, u.id)) throw fail(BAD_PARAM, "您已经举报过了");
                c.reportNum++;
            } else {
                throw fail(BAD_PARAM, "举报类型不正确");
            }
            Report rep = new Report();
            rep.id = b.newId();
            rep.speechId = speechId;
            rep.type = type;
            rep.reason = reason;
            rep.reporterId = u.id;
            rep.createAt = ms.now();
            ms.reports.add(rep);
            return "举报成功";
        });

        b.post("/v1/mom/message/incremental-list", r -> {
            Accounts.User u = r.user();
            String cid = cid(r);
            List<Object> out = new ArrayList<>();
            for (Message msg : page(ms.messages, r, x -> x.communityId.equals(cid) && x.noticeTo.equals(u.id),
                    x -> x.createAt)) {
                out.add(message(ms, msg));
            }
            return out;
        });

        // The counts of the user's three lists in this community.
        b.get("/v1/mom/statistics", r -> {
            Accounts.User u = r.user();
            String cid = cid(r);
            int moments = 0, praises = 0, comments = 0;
            for (Moment m : ms.moments) if (m.communityId.equals(cid) && !m.deleted && m.creatorId.equals(u.id)) moments++;
            for (Praise p : ms.praises) if (p.communityId.equals(cid) && p.creatorId.equals(u.id) && ms.moment(p.momentId) != null) praises++;
            for (Comment c : ms.comments) if (c.communityId.equals(cid) && !c.deleted && c.creatorId.equals(u.id) && ms.moment(c.momentId) != null) comments++;
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("momentAmount", moments);
            s.put("praiseAmount", praises);
            s.put("commentAmount", comments);
            return s;
        });
    }

    // Administrator's side (the property's console), called by tests.

    /** Turns the audit of new moments in a community on or off. */
    public static void setAudit(Backend b, String communityId, boolean on) {
        synchronized (b) {
            Moments ms = b.data(Moments.class);
            if (on) ms.audited.add(communityId);
            else ms.audited.remove(communityId);
        }
    }

    /** Removes a moment and tells its author. */
    public static void removeMoment(Backend b, String momentId) {
        synchronized (b) {
            Moments ms = b.data(Moments.class);
            Moment m = ms.moment(momentId);
            m.status = REMOVED_BY_ADMIN;
            Message msg = notice(ms, m, m.creatorId, MSG_MOMENT_REMOVED, m.content, null, ms.now());
            msg.creatorName = "管理员";
        }
    }

    /** The messages pushed to a user so far, as the push carries them. */
    public static List<String> pushed(Backend b, String userId) {
        synchronized (b) {
            List<String> l = b.data(Moments.class).pushed.get(userId);
            return l == null ? new ArrayList<>() : new ArrayList<>(l);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static String cid(Backend.Req r) {
        String cid = r.header("BIT-CID");
        if (cid == null) throw fail(BAD_PARAM, "请先选择小区");
        return cid;
    }

    /** A moment of the current community that still exists. */
    private static Moment open(Moments ms, Backend.Req r, String id) {
        Moment m = ms.moment(id);
        if (m == null || !m.communityId.equals(cid(r)) || m.status == REMOVED_BY_ADMIN) {
            throw fail(MOMENT_DELETED, "该动态已删除");
        }
        return m;
    }

    private static boolean reported(Moments ms, String speechId, String type, String userId) {
        for (Report rep : ms.reports) {
            if (rep.speechId.equals(speechId) && rep.type.equals(type) && rep.reporterId.equals(userId)) return true;
        }
        return false;
    }

    private static String name(Accounts.User u) {
        if (u.nickName != null && !u.nickName.isEmpty()) return u.nickName;
        if (u.name != null && !u.name.isEmpty()) return u.name;
        return u.phone;
    }

    /** Newest first, below startAt when given, at most size items. */
    private static <T> List<T> page(List<T> all, Backend.Req r, Predicate<T> keep,
                                    java.util.function.ToLongFunction<T> time) {
        long below = Long.MAX_VALUE;
        String startAt = r.str("startAt");
        if (startAt != null && !startAt.trim().isEmpty()) {
            try {
                below = Long.parseLong(startAt.trim());
            } catch (NumberFormatException e) {
                throw fail(BAD_PARAM, "参数 startAt 不是时间");
            }
        }
        int size = r.num("size", 10);
        List<T> found = new ArrayList<>();
        for (T t : all) if (keep.test(t) && time.applyAsLong(t) < below) found.add(t);
        found.sort((x, y) -> Long.compare(time.applyAsLong(y), time.applyAsLong(x)));
        return found.size() > size ? new ArrayList<>(found.subList(0, size)) : found;
    }

    /** A message to a user about a moment (none for one's own doing), also pushed to them. */
    private static Message notice(Moments ms, Moment m, String to, int type, String content, Accounts.User from,
                                  long at) {
        if (from != null && from.id.equals(to)) return null;
        Message msg = new Message();
        msg.id = String.valueOf(ms.messages.size() + 1) + "-" + at;
        msg.communityId = m.communityId;
        msg.noticeTo = to;
        msg.type = type;
        msg.content = content;
        msg.momentId = m.id;
        if (from != null) {
            msg.creatorId = from.id;
            msg.creatorName = name(from);
            msg.creatorHeadImg = from.headImg;
        }
        msg.createAt = at;
        ms.messages.add(msg);
        ms.pushed.computeIfAbsent(to, k -> new ArrayList<>()).add(Backend.GSON.toJson(message(ms, msg)));
        return msg;
    }

    private static Map<String, Object> moment(Moments ms, Moment m, String userId) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", m.id);
        o.put("communityId", m.communityId);
        o.put("content", m.content);
        o.put("photos", m.photos);
        o.put("type", m.type);
        o.put("status", m.status);
        o.put("creatorId", m.creatorId);
        o.put("creatorName", m.creatorName);
        o.put("creatorHeadImg", m.creatorHeadImg);
        o.put("createAt", m.createAt);
        o.put("praiseNum", ms.praiseCount(m.id));
        o.put("commentNum", ms.commentCount(m.id));
        o.put("isPraised", ms.praise(m.id, userId) != null);
        o.put("isReported", m.reportNum > 0);
        o.put("reportNum", String.valueOf(m.reportNum));
        o.put("dataStatus", 1);
        return o;
    }

    private static Map<String, Object> comment(Moments ms, Comment c) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", c.id);
        o.put("momentId", c.momentId);
        o.put("communityId", c.communityId);
        o.put("content", c.content);
        o.put("creatorId", c.creatorId);
        o.put("creatorName", c.creatorName);
        o.put("creatorHeadImg", c.creatorHeadImg);
        o.put("answerTo", c.answerTo);
        o.put("answerToName", c.answerToName);
        o.put("createAt", c.createAt);
        o.put("isReported", c.reportNum > 0);
        o.put("reportNum", c.reportNum);
        o.put("status", 1);
        o.put("dataStatus", 1);
        putMoment(ms, o, c.momentId);
        return o;
    }

    private static Map<String, Object> praise(Moments ms, Praise p) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", p.id);
        o.put("momentId", p.momentId);
        o.put("communityId", p.communityId);
        o.put("creatorId", p.creatorId);
        o.put("creatorName", p.creatorName);
        o.put("creatorHeadImg", p.creatorHeadImg);
        o.put("createAt", p.createAt);
        o.put("dataStatus", 1);
        putMoment(ms, o, p.momentId);
        return o;
    }

    private static Map<String, Object> message(Moments ms, Message msg) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", msg.id);
        o.put("communityId", msg.communityId);
        o.put("noticeTo", msg.noticeTo);
        o.put("type", msg.type);
        o.put("content", msg.content);
        o.put("momentId", msg.momentId);
        o.put("creatorId", msg.creatorId);
        o.put("creatorName", msg.creatorName);
        o.put("creatorHeadImg", msg.creatorHeadImg);
        o.put("createAt", msg.createAt);
        o.put("dataStatus", 1);
        for (Moment m : ms.moments) {
            if (m.id.equals(msg.momentId)) {
                o.put("momentContent", m.content);
                o.put("momentPhotos", m.photos);
                o.put("momentType", m.type);
            }
        }
        return o;
    }

    private static void putMoment(Moments ms, Map<String, Object> o, String momentId) {
        Moment m = ms.moment(momentId);
        if (m != null) {
            o.put("momentContent", m.content);
            o.put("momentPhotos", m.photos);
        }
    }
}
