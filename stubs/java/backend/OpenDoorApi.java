// Stand-in for the community backend: the open-door area (door and elevator lists, phone-key
// cards, remote door open, open records, touch-free elevator calls, reader binding for the
// engineering screens), computed from the OpenDoors, Cards and Communities state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.BAD_PARAM;
import static backend.Backend.NOT_FOUND;
import static backend.Backend.fail;

public class OpenDoorApi {

    public static final int DEVICE_OFFLINE = 4001001;

    public static void register(Backend b) {
        Communities cs = b.data(Communities.class);
        OpenDoors od = b.data(OpenDoors.class);
        Cards cards = b.data(Cards.class);
        od.seed(b);

        b.post("/v1/communityIoT/household/door/bluetooth/auth/list", r -> doors(b, r, false));

        b.post("/v1/communityIoT/household/door/remote/auth/list", r -> doors(b, r, true));

        b.post("/v1/communityIoT/elevator/get/getAllProductAndDevice/household-list", r -> {
            Accounts.User u = r.user();
            List<OpenDoors.Elevator> out = new ArrayList<>();
            for (Communities.UserRoom ur : approved(cs, u.id, null)) {
                Communities.Room room = cs.room(ur.roomId);
                OpenDoors.Elevator e = room == null ? null : od.elevatorOfBuilding(room.buildingId);
                if (e != null && !out.contains(e)) {
                    List<Cards.Card> own = cards.phoneCards(b, u.id, e.communityId);
                    e.keyNo = own.isEmpty() ? null : own.get(0).keyNo;
                    out.add(e);
                }
            }
            return out;
        });

        b.post("/v1/communityIoT/door/remoteOpenDoor", r -> {
            Accounts.User u = r.user();
            OpenDoors.Door d = od.door(r.need("id"));
            if (d == null) throw fail(NOT_FOUND, "门禁不存在");
            if (!allowed(cs, u.id, d)) throw fail(BAD_PARAM, "没有该门禁的开门权限");
            if (d.onlineStatus != 1) throw fail(DEVICE_OFFLINE, "设备离线，请使用蓝牙开门");
            od.remoteOpens.add(new String[]{d.id, u.id});
            return "开门成功";
        });

        // {records:[{communityId, userId, keyNo, time, useStyle, resultCode, result, doorId|deviceId, ...}]}
        b.post("/v1/sys/door-record/batch", r -> {
            if (od.recordsBusy) throw fail(-1, "服务繁忙，请稍后再试");
            JsonElement list = r.obj().get("records");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                throw fail(BAD_PARAM, "缺少开门记录");
            }
            JsonArray records = list.getAsJsonArray();
            for (JsonElement e : records) {
                JsonObject rec = e.getAsJsonObject();
                if (!rec.has("time") || !(rec.has("doorId") || rec.has("deviceId"))) {
                    throw fail(BAD_PARAM, "开门记录不完整");
                }
            }
            for (JsonElement e : records) od.records.add(e.getAsJsonObject());
            return String.valueOf(records.size());
        });

        // Phone-key cards only (keyType 1).
        b.post("/v1/user/card/get/list", r -> {
            Accounts.User u = r.user();
            if (r.num("keyType", 1) == 8) return VisitApi.passes(b, r, u);
            if (r.num("keyType", 1) != 1) throw fail(BAD_PARAM, "不支持的卡类型");
            return r.page(cards.phoneCards(b, u.id, r.str("communityId")));
        });

        b.get("/v1/user/room/edit/{roomId}/in-common-use", r -> {
            Accounts.User u = r.user();
            String id = r.need("roomId");
            for (Communities.UserRoom ur : approved(cs, u.id, null)) {
                if (id.equals(ur.id) || id.equals(ur.roomId)) {
                    cards.commonRoom.put(u.id, ur.roomId);
                    return "success";
                }
            }
            throw fail(NOT_FOUND, "房间不存在或未通过审核");
        });

        b.get("/v1/card/listBuildingRoom/{cardId}", r -> {
            Cards.Card card = cards.byId(r.need("cardId"));
            if (card == null) throw fail(NOT_FOUND, "卡不存在");
            Map<String, Map<String, Object>> byBuilding = new LinkedHashMap<>();
            for (Communities.UserRoom ur : approved(cs, card.userId, card.communityId)) {
                Communities.Room room = cs.room(ur.roomId);
                OpenDoors.Elevator e = room == null ? null : od.elevatorOfBuilding(room.buildingId);
                if (e == null) continue;
                Map<String, Object> bld = byBuilding.get(e.buildId);
                if (bld == null) {
                    bld = new LinkedHashMap<>();
                    bld.put("buildId", e.buildId);
                    bld.put("buildName", e.buildName);
                    Map<String, Object> product = new LinkedHashMap<>();
                    product.put("cardProductId", e.id + "-" + card.id);
                    product.put("virtualDeviceId", e.id);
                    product.put("virtualDeviceName", e.name);
                    product.put("roomParamList", new ArrayList<Map<String, Object>>());
                    List<Object> products = new ArrayList<>();
                    products.add(product);
                    bld.put("iotCardProducts", products);
                    byBuilding.put(e.buildId, bld);
                }
                @SuppressWarnings("unchecked")
                Map<String, Object> product = (Map<String, Object>) ((List<Object>) bld.get("iotCardProducts")).get(0);
                Map<String, Object> param = new LinkedHashMap<>();
                param.put("roomId", room.id);
                param.put("roomName", room.name);
                param.put("type", 2);
                param.put("floorNo", room.floorNo);
                param.put("no", room.floorNo);
                param.put("doorType", 1);
                @SuppressWarnings("unchecked")
                List<Object> params = (List<Object>) product.get("roomParamList");
                params.add(param);
            }
            return new ArrayList<>(byBuilding.values());
        });

        b.post("/v1/building/communalFloor/map", r -> {
            String buildId = r.need("id");
            List<OpenDoors.Floor> out = new ArrayList<>();
            for (OpenDoors.Floor f : od.floors) if (f.buildId.equals(buildId)) out.add(f);
            return out;
        });

        // Hall call: type 1 = a communal floor (floorId), 2 = the user's room (roomId).
        b.post("/v1/communityIoT/elevator/household/remoteByCard", r -> {
            Map<String, String> call = elevatorCall(cs, od, r);
            String dir = r.need("hallCallDirection");
            if (!dir.equals("1") && !dir.equals("2")) throw fail(BAD_PARAM, "呼梯方向无效");
            call.put("hallCallDirection", dir);
            call.put("kind", "hall");
            od.calls.add(call);
            return null;
        });

        b.post("/v1/communityIoT/elevator/household/remoteInsideCallByCard", r -> {
            Map<String, String> call = elevatorCall(cs, od, r);
            call.put("kind", "inside");
            od.calls.add(call);
            return "success";
        });

        b.get("/v1/community/room/{roomId}/detail", r -> {
            Communities.Room room = cs.room(r.need("roomId"));
            if (room == null) throw fail(NOT_FOUND, "房间不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", room.id);
            m.put("name", room.name);
            m.put("buildingId", room.buildingId);
            m.put("communityId", room.communityId);
            m.put("floorNo", room.floorNo);
            m.put("mainDoor", true);
            m.put("subDoor", false);
            return m;
        });

        // The community's building tree: the community (level 1) over its buildings (level 3).
        b.get("/v1/community/{cid}/building-group", r -> {
            Communities.Community c = CommunityApi.community(cs, r.need("cid"));
            List<Map<String, Object>> children = new ArrayList<>();
            for (Communities.Building bd : cs.buildings) {
                if (!bd.communityId.equals(c.id)) continue;
                Map<String, Object> node = new LinkedHashMap<>();
                node.put("id", bd.id);
                node.put("name", bd.name);
                node.put("level", 3);
                node.put("children", null);
                children.add(node);
            }
            Map<String, Object> root = new LinkedHashMap<>();
            root.put("id", c.id);
            root.put("name", c.name);
            root.put("level", 1);
            root.put("children", children);
            root.put("depth", 2);
            return root;
        });

        b.get("/v1/property/{communityId}/detail-by-community", r -> {
            Communities.Community c = CommunityApi.community(cs, r.need("communityId"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.propertyId);
            m.put("name", c.propertyName);
            m.put("telphone", "0755-" + c.propertyId.substring(c.propertyId.length() - 4) + "8000");
            return m;
        });

        // The reader's answer to "4B550B05" (4B5505 + its MAC) and the picked level/target give
        // the binding command the engineer writes back: 4B55 06 level target(5 bytes) sum FE.
        b.post("/v1/protocol/decode-4Terminal", r -> {
            String level = r.str("level");
            String target = r.str("target");
            if (level == null || target == null) throw fail(BAD_PARAM, "请先选择关联位置");
            String reply = r.need("mac").toUpperCase();
            if (!reply.startsWith("4B5505") || reply.length() < 18) throw fail(BAD_PARAM, "设备信息无效");
            String mac = reply.substring(6, 18);
            long t;
            try {
                t = Long.parseLong(target);
            } catch (NumberFormatException e) {
                t = Math.abs((long) target.hashCode());
            }
            String body = "06" + String.format("%02X", Integer.parseInt(level) & 0xFF)
                    + String.format("%010X", t & 0xFFFFFFFFFFL);
            od.terminals.put(mac, level + ":" + target);
            return "4B55" + body + sum(body) + "FE";
        });
    }

    private static List<OpenDoors.Door> doors(Backend b, Backend.Req r, boolean remoteOnly) {
        Accounts.User u = r.user();
        String cid = r.need("communityId");
        Communities cs = b.data(Communities.class);
        List<Cards.Card> own = b.data(Cards.class).phoneCards(b, u.id, cid);
        List<OpenDoors.Door> out = new ArrayList<>();
        for (OpenDoors.Door d : b.data(OpenDoors.class).doors) {
            if (!d.communityId.equals(cid) || !allowed(cs, u.id, d)) continue;
            if (remoteOnly && (d.terminalCode == null || d.terminalCode.isEmpty())) continue;
            d.keyNo = own.isEmpty() ? null : own.get(0).keyNo;
            out.add(d);
        }
        return out;
    }

    /** A door opens for users with an approved room in its building (any building for a gate). */
    private static boolean allowed(Communities cs, String userId, OpenDoors.Door d) {
        for (Communities.UserRoom ur : approved(cs, userId, d.communityId)) {
            Communities.Room room = cs.room(ur.roomId);
            if (d.buildingId == null || (room != null && d.buildingId.equals(room.buildingId))) return true;
        }
        return false;
    }

    private static List<Communities.UserRoom> approved(Communities cs, String userId, String communityId) {
        List<Communities.UserRoom> out = new ArrayList<>();
        for (Communities.UserRoom ur : cs.userRooms) {
            if (ur.userId.equals(userId) && ur.auditStatus == 1
                    && (communityId == null || communityId.equals(ur.communityId))) {
                out.add(ur);
            }
        }
        return out;
    }

    private static Map<String, String> elevatorCall(Communities cs, OpenDoors od, Backend.Req r) {
        String productId = r.need("cardProductId");
        int dash = productId.indexOf('-');
        OpenDoors.Elevator e = null;
        for (OpenDoors.Elevator x : od.elevators) if (dash > 0 && x.id.equals(productId.substring(0, dash))) e = x;
        if (e == null) throw fail(NOT_FOUND, "电梯不存在");
        Map<String, String> call = new LinkedHashMap<>();
        call.put("elevatorId", e.id);
        String type = r.need("type");
        if (type.equals("1")) {
            String floorId = r.need("floorId");
            OpenDoors.Floor floor = null;
            for (OpenDoors.Floor f : od.floors) if (f.id.equals(floorId) && f.buildId.equals(e.buildId)) floor = f;
            if (floor == null) throw fail(NOT_FOUND, "楼层不存在");
            call.put("floor", floor.name);
        } else if (type.equals("2")) {
            Communities.Room room = cs.room(r.need("roomId"));
            if (room == null || !room.buildingId.equals(e.buildId)) throw fail(NOT_FOUND, "房间不存在");
            call.put("floor", String.valueOf(room.floorNo));
        } else {
            throw fail(BAD_PARAM, "type 无效");
        }
        return call;
    }

    private static String sum(String hex) {
        int s = 0;
        for (int i = 0; i + 1 < hex.length(); i += 2) s += Integer.parseInt(hex.substring(i, i + 2), 16);
        return String.format("%02X", s & 0xFF);
    }
}
