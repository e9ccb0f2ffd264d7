// Stand-in for the community backend: the user's rooms and room permission, house certification
// and household members (apply, list, detail, the owner's audit), the user's phone key and whether
// the elevator devices hold it. State: Communities.userRooms (the ties), Households, Cards.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.BAD_PARAM;
import static backend.Backend.NOT_FOUND;
import static backend.Backend.fail;

public class HouseApi {

    public static final int NOT_ALLOWED = 1003;

    public static void register(Backend b) {
        Communities cs = b.data(Communities.class);
        Households hs = b.data(Households.class);
        Cards cards = b.data(Cards.class);
        hs.seed(b, cs);

        // The user's ties in a community; auditStatus filters when sent.
        b.post("/v1/room/query-by-user", r -> {
            Accounts.User u = r.user();
            String cid = r.need("communityId");
            String status = r.str("auditStatus");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Communities.UserRoom ur : cs.userRooms) {
                if (ur.userId.equals(u.id) && ur.communityId.equals(cid)
                        && (status == null || status.isEmpty() || String.valueOf(ur.auditStatus).equals(status))) {
                    out.add(view(cs, ur));
                }
            }
            return out;
        });

        b.get("/v1/room/{roomId}/check-owner", r -> owner(cs, room(cs, r.need("roomId")).id) != null);

        b.get("/v1/user/communityUser/query/{phone}", r -> {
            Accounts.User u = r.user();
            if (!r.need("phone").equals(u.phone)) throw fail(NOT_ALLOWED, "只能查询本人信息");
            Communities.UserRoom last = null;
            for (Communities.UserRoom ur : cs.userRooms) {
                if (ur.userId.equals(u.id) && ur.name != null) last = ur;
            }
            if (last == null) return null;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userName", last.name);
            info.put("sex", last.sex);
            info.put("identityCard", last.identityCard);
            return info;
        });

        b.get("/v1/property/parameter/household-auth/{communityId}/list", r -> {
            Communities.Community c = CommunityApi.community(cs, r.need("communityId"));
            List<Households.AuthConfig> list = hs.authConfigs.get(c.id);
            return list == null ? new ArrayList<>() : list;
        });

        // Owner certification: the room may have no approved owner yet; required items must come.
        b.post("/v1/user/room/attestation", r -> {
            Accounts.User u = r.user();
            if (r.num("relationship", 1) != 1) throw fail(BAD_PARAM, "业主认证的身份须为业主");
            Communities.Room room = room(cs, r.need("roomId"));
            if (owner(cs, room.id) != null) throw fail(BAD_PARAM, "该房间已有业主，请以家属或租客身份申请");
            JsonElement sent = r.obj().get("authMap");
            JsonObject authMap = sent != null && sent.isJsonObject() ? sent.getAsJsonObject() : new JsonObject();
            List<Households.AuthConfig> configs = hs.authConfigs.get(room.communityId);
            Map<String, String> values = new LinkedHashMap<>();
            if (configs != null) {
                for (Households.AuthConfig c : configs) {
                    JsonElement v = authMap.get(c.key);
                    String value = v == null || v.isJsonNull() ? "" : v.getAsString().trim();
                    if (value.isEmpty() && c.isRequired) throw fail(BAD_PARAM, c.name + "为必填项");
                    if (!value.isEmpty()) values.put(c.key, value);
                }
            }
            Communities.UserRoom ur = apply(b, cs, r, u, room, 1);
            hs.authValues.put(ur.id, values);
            return house(ur);
        });

        b.post("/v1/user/member/add", r -> {
            Accounts.User u = r.user();
            int relationship = r.num("relationship", 0);
            if (relationship != 2 && relationship != 3) throw fail(BAD_PARAM, "身份须为家属或租客");
            return house(apply(b, cs, r, u, room(cs, r.need("roomId")), relationship));
        });

        // The room's applications, newest first, for its approved owner.
        b.get("/v1/user/{roomId}/getByRoomId", r -> {
            Accounts.User u = r.user();
            Communities.Room room = room(cs, r.need("roomId"));
            Communities.UserRoom own = owner(cs, room.id);
            if (own == null || !own.userId.equals(u.id)) throw fail(NOT_ALLOWED, "只有该房间的业主可以查看申请记录");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Communities.UserRoom ur : cs.userRooms) {
                if (ur.roomId.equals(room.id)) out.add(0, record(cs, ur));
            }
            return r.page(out);
        });

        b.get("/v1/user/member/{id}/detail", r -> {
            Accounts.User u = r.user();
            Communities.UserRoom ur = tie(cs, r.need("id"));
            Communities.UserRoom own = owner(cs, ur.roomId);
            if (!ur.userId.equals(u.id) && (own == null || !own.userId.equals(u.id))) {
                throw fail(NOT_ALLOWED, "无权查看该申请");
            }
            return record(cs, ur);
        });

        // The owner passes (1) or rejects (-1) a pending family or tenant application.
        b.post("/v1/user/member/audit", r -> {
            Accounts.User u = r.user();
            Communities.UserRoom ur = tie(cs, r.need("id"));
            int status = r.num("auditStatus", 0);
            if (status != 1 && status != -1) throw fail(BAD_PARAM, "审核结果无效");
            Communities.UserRoom own = owner(cs, ur.roomId);
            if (own == null || !own.userId.equals(u.id) || ur.relationship == 1) throw fail(NOT_ALLOWED, "只有该房间的业主可以审核");
            if (ur.auditStatus != 0) throw fail(BAD_PARAM, "该申请已审核");
            ur.auditStatus = status;
            return "success";
        });

        // The user's phone key in the community (one per approved room, the room in common use first).
        b.post("/v1/user/card/getPhone/list", r -> {
            Accounts.User u = r.user();
            if (r.num("keyType", 1) != 1) throw fail(BAD_PARAM, "不支持的卡类型");
            return cards.phoneCards(b, u.id, r.need("communityId"));
        });

        // The elevator devices of the card's room and whether the key is in them yet.
        b.post("/v1/user/card/elevator/view", r -> {
            String keyId = r.need("keyId");
            Cards.Card card = null;
            for (Cards.Card c : cards.cards) if (c.keyId.equals(keyId)) card = c;
            if (card == null) throw fail(NOT_FOUND, "卡不存在");
            Communities.Room room = cs.room(card.roomId);
            OpenDoors.Elevator e = room == null ? null : b.data(OpenDoors.class).elevatorOfBuilding(room.buildingId);
            List<Map<String, Object>> out = new ArrayList<>();
            if (e == null) return out;
            boolean written = System.currentTimeMillis() - card.startDate >= hs.writeDelayMs;
            for (int i = 0; i < e.subDevices.size(); i++) {
                OpenDoors.SubDevice sd = e.subDevices.get(i);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", e.id + "-" + i);
                d.put("name", e.name);
                d.put("macAddress", sd.macAddress);
                d.put("macType", sd.macType);
                d.put("buildId", e.buildId);
                d.put("keyNo", card.keyNo);
                d.put("deviceNum", sd.deviceCode);
                d.put("writeSuccess", written);
                out.add(d);
            }
            return out;
        });
    }

    /** Test side, as the property does it: sets a tie's audit status (1 approved, -1 rejected). */
    public static void audit(Backend b, String userRoomId, int status) {
        synchronized (b) {
            tie(b.data(Communities.class), userRoomId).auditStatus = status;
        }
    }

    /** A new pending tie, unless the user already has a pending or approved one with the room. */
    private static Communities.UserRoom apply(Backend b, Communities cs, Backend.Req r, Accounts.User u,
                                              Communities.Room room, int relationship) {
        String name = r.need("name");
        for (Communities.UserRoom ur : cs.userRooms) {
            if (ur.userId.equals(u.id) && ur.roomId.equals(room.id) && (ur.auditStatus == 0 || ur.auditStatus == 1)) {
                throw fail(BAD_PARAM, "您已提交过该房间的申请");
            }
        }
        Communities.UserRoom ur = new Communities.UserRoom();
        ur.id = b.newId();
        ur.userId = u.id;
        ur.roomId = room.id;
        ur.communityId = room.communityId;
        ur.roomName = room.name;
        ur.roomLocation = room.location;
        ur.relationship = relationship;
        ur.auditStatus = 0;
        ur.name = name;
        ur.contractPhone = u.phone;
        ur.sex = r.num("sex", 0);
        ur.identityCard = r.str("identityCard");
        ur.createAt = System.currentTimeMillis();
        cs.userRooms.add(ur);
        return ur;
    }

    private static Communities.Room room(Communities cs, String id) {
        Communities.Room room = cs.room(id);
        if (room == null) throw fail(NOT_FOUND, "房间不存在");
        return room;
    }

    private static Communities.UserRoom tie(Communities cs, String id) {
        for (Communities.UserRoom ur : cs.userRooms) if (ur.id.equals(id)) return ur;
        throw fail(NOT_FOUND, "申请不存在");
    }

    /** The room's approved owner, or null. */
    private static Communities.UserRoom owner(Communities cs, String roomId) {
        for (Communities.UserRoom ur : cs.userRooms) {
            if (ur.roomId.equals(roomId) && ur.relationship == 1 && ur.auditStatus == 1) return ur;
        }
        return null;
    }

    /** A tie as RoomBean / RoomListBean read it. */
    private static Map<String, Object> view(Communities cs, Communities.UserRoom ur) {
        Map<String, Object> m = record(cs, ur);
        Communities.Room room = cs.room(ur.roomId);
        m.put("userId", ur.userId);
        m.put("roomId", ur.roomId);
        m.put("roomName", ur.roomName);
        m.put("communityId", ur.communityId);
        m.put("buildingId", room == null ? null : room.buildingId);
        m.put("sex", ur.sex);
        m.put("createAt", ur.createAt);
        return m;
    }

    /** A tie as ProprietorBean.RecordsBean reads it. */
    private static Map<String, Object> record(Communities cs, Communities.UserRoom ur) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", ur.id);
        m.put("name", ur.name);
        m.put("contractPhone", ur.contractPhone);
        m.put("roomLocation", ur.roomLocation);
        m.put("relationship", ur.relationship);
        m.put("auditStatus", ur.auditStatus);
        return m;
    }

    private static Map<String, Object> house(Communities.UserRoom ur) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", ur.id);
        m.put("roomId", ur.roomId);
        m.put("auditStatus", ur.auditStatus);
        return m;
    }
}
