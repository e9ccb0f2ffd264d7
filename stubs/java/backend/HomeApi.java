// Stand-in for the community backend, home tab: the property's notices and support staff, the
// user's rooms for the one-key alarm and the alarms themselves, computed from the Properties,
// Communities and Accounts state. (The property's service phone is served by OpenDoorApi.)
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.BAD_PARAM;
import static backend.Backend.NOT_FOUND;
import static backend.Backend.fail;

public class HomeApi {

    public static void register(Backend b) {
        Communities cs = b.data(Communities.class);
        Properties ps = b.data(Properties.class);
        ps.seed(b, cs);

        // Newest first; page and size come in the query (the body carries a page/size of 0).
        b.post("/v1/property/notice/page", r -> {
            String cid = CommunityApi.community(cs, r.need("communityId")).id;
            String status = r.str("publishStatus");
            List<Properties.Notice> found = new ArrayList<>();
            for (Properties.Notice n : ps.notices) {
                if (n.communityId.equals(cid) && (status == null || String.valueOf(n.publishStatus).equals(status))) {
                    found.add(n);
                }
            }
            found.sort(Comparator.comparingLong((Properties.Notice n) -> n.createAt).reversed());
            return Backend.page(found, queryNum(r, "page", 1), queryNum(r, "size", 10));
        });

        b.get("/v1/property/notice/{id}/detail", r -> {
            Properties.Notice n = ps.notice(r.need("id"));
            if (n == null || n.publishStatus != 1) throw fail(NOT_FOUND, "公告不存在或已撤回");
            return n;
        });

        b.get("/v1/user/property/{communityId}/user-list", r -> {
            String cid = CommunityApi.community(cs, r.need("communityId")).id;
            String post = r.str("postCode");
            List<Properties.Staff> found = new ArrayList<>();
            for (Properties.Staff s : ps.staff) {
                if (s.communityId.equals(cid) && (post == null || s.postCode.contains(post))) found.add(s);
            }
            return found;
        });

        // The alarm's room list: the user's approved rooms in the community, with the caller's
        // name and phone on each.
        b.get("/v1/room/query-by-user", r -> {
            Accounts.User u = r.user();
            String cid = CommunityApi.community(cs, r.need("communityId")).id;
            List<Map<String, Object>> rooms = new ArrayList<>();
            for (Communities.UserRoom ur : cs.userRooms) {
                if (!ur.userId.equals(u.id) || !ur.communityId.equals(cid) || ur.auditStatus != 1) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", ur.id);
                m.put("roomId", ur.roomId);
                m.put("roomName", ur.roomName);
                m.put("roomLocation", ur.roomLocation);
                m.put("relationship", ur.relationship);
                m.put("auditStatus", ur.auditStatus);
                m.put("userId", u.id);
                m.put("userName", u.name != null ? u.name : u.nickName);
                m.put("phone", u.phone);
                rooms.add(m);
            }
            return rooms;
        });

        // An alarm from the signed-in user, for one of their approved rooms when a room is named.
        b.post("/v1/property/alarm/add", r -> {
            Accounts.User u = r.user();
            Communities.Community c = CommunityApi.community(cs, r.need("communityId"));
            if (!u.id.equals(r.need("callerId"))) throw fail(BAD_PARAM, "报警人与登录用户不符");
            Communities.UserRoom room = null;
            String roomId = r.str("roomId");
            if (roomId != null) {
                for (Communities.UserRoom ur : cs.userRooms) {
                    if (ur.userId.equals(u.id) && ur.roomId.equals(roomId) && ur.communityId.equals(c.id)
                            && ur.auditStatus == 1) room = ur;
                }
                if (room == null) throw fail(BAD_PARAM, "您不是该房屋的住户");
            }
            Properties.Alarm a = new Properties.Alarm();
            a.id = b.newId();
            a.communityId = c.id;
            a.communityName = c.name;
            a.roomId = roomId;
            a.roomLocation = room == null ? null : room.roomLocation;
            a.callerId = u.id;
            a.callerName = r.str("callerName");
            a.callerPhoneNum = r.need("callerPhoneNum");
            a.createAt = System.currentTimeMillis();
            ps.alarms.add(a);
            return a.id;
        });
    }

    private static int queryNum(Backend.Req r, String name, int def) {
        String v = r.query.get(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw fail(BAD_PARAM, "参数 " + name + " 不是数字");
        }
    }
}
