// Stand-in for the community backend's fault reports (报修): a resident reports a fault, the
// property accepts, assigns a repairer and finishes it (test side: handle), the resident may
// cancel a report not yet accepted, evaluate a finished one and delete closed ones. Also the
// community's elevator list the fault pickers read. State: Faults.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.BAD_PARAM;
import static backend.Backend.NOT_FOUND;
import static backend.Backend.fail;

public class FaultApi {

    public static final int NOT_ALLOWED = 1003;
    /** Items of a household (1) and a public (2) fault; 10 elevator, 11 door, 9/99 other. */
    static final List<Integer> HOUSEHOLD_ITEMS = Arrays.asList(1, 2, 3, 9);
    static final List<Integer> PUBLIC_ITEMS = Arrays.asList(10, 11, 99);

    public static class Faults {
        public final List<Fault> faults = new ArrayList<>();
    }

    /**
     * Field names as FaultDetailBean reads them. faultStatus: 1 awaiting acceptance, 2 awaiting
     * assignment, 3 awaiting repair, 4 repaired, 0 cancelled, -1 rejected; evaluate 0 not yet.
     */
    public static class Fault {
        public String id;
        public int faultType;
        public int faultItem;
        public int faultStatus = 1;
        public int evaluate;
        public String userName;
        public String contact;
        public String faultAddress;
        public String faultContent;
        public List<String> faultAccessory = new ArrayList<>();
        public long playTime;
        public long rejectTime;
        public String rejectReason;
        public String repairName;
        public String repairContact;
        public String evaluation;
        public int evaluationGrade;
        public String deviceId;
        transient String userId;
        transient String communityId;
        transient boolean deleted;
    }

    public static void register(Backend b) {
        Faults fs = b.data(Faults.class);
        Communities cs = b.data(Communities.class);

        b.post("/v1/property/fault/addFault", r -> {
            Accounts.User u = r.user();
            String cid = r.need("communityId");
            Communities.UserRoom tie = null;
            for (Communities.UserRoom ur : cs.userRooms) {
                if (ur.userId.equals(u.id) && ur.communityId.equals(cid) && ur.auditStatus == 1) tie = ur;
            }
            if (tie == null) throw fail(BAD_PARAM, "只有认证住户可以报修");
            Fault f = new Fault();
            f.faultType = r.num("faultType", 0);
            f.faultItem = r.num("faultItem", 0);
            List<Integer> items = f.faultType == 1 ? HOUSEHOLD_ITEMS : f.faultType == 2 ? PUBLIC_ITEMS : null;
            if (items == null || !items.contains(f.faultItem)) throw fail(BAD_PARAM, "故障类型不正确");
            f.faultAddress = r.need("faultAddress");
            f.faultContent = r.need("faultContent");
            if (f.faultContent.length() > 200) throw fail(BAD_PARAM, "故障内容最多200字");
            JsonElement photos = r.obj().get("faultAccessory");
            if (photos != null && photos.isJsonArray()) {
                for (JsonElement p : (JsonArray) photos) f.faultAccessory.add(p.getAsString());
            }
            if (f.faultAccessory.size() > 3) throw fail(BAD_PARAM, "最多上传3张图片");
            f.id = b.newId();
            f.userId = u.id;
            f.communityId = cid;
            f.deviceId = r.str("deviceId");
            f.userName = tie.name != null ? tie.name : u.nickName;
            f.contact = u.phone;
            f.playTime = System.currentTimeMillis();
            fs.faults.add(f);
            return f;
        });

        // The user's reports in the community, latest first; faultStatus and evaluate filter when sent.
        b.get("/v1/property/user-faults", r -> {
            Accounts.User u = r.user();
            String uid = r.str("userid");
            if (uid != null && !uid.equals(u.id)) throw fail(NOT_ALLOWED, "只能查看本人的报修");
            String cid = r.need("communityid");
            String status = r.str("faultStatus");
            String evaluate = r.str("evaluate");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Fault f : fs.faults) {
                if (f.deleted || !f.userId.equals(u.id) || !f.communityId.equals(cid)) continue;
                if (status != null && !status.isEmpty() && !status.equals(String.valueOf(f.faultStatus))) continue;
                if (evaluate != null && !evaluate.isEmpty() && !evaluate.equals(String.valueOf(f.evaluate))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", f.id);
                m.put("faultType", f.faultType);
                m.put("faultItem", f.faultItem);
                m.put("faultAddress", f.faultAddress);
                m.put("faultContent", f.faultContent);
                m.put("faultStatus", f.faultStatus);
                m.put("evaluate", f.evaluate);
                m.put("playTime", f.playTime);
                out.add(0, m);
            }
            return r.page(out);
        });

        b.get("/v1/property/fault/{id}/detail", r -> mine(fs, r));

        // Closed reports only: cancelled, rejected, or repaired and evaluated (elevator faults need no evaluation).
        b.get("/v1/property/fault/{id}/delete", r -> {
            Fault f = mine(fs, r);
            boolean closed = f.faultStatus == 0 || f.faultStatus == -1
                    || (f.faultStatus == 4 && (f.evaluate != 0 || f.faultItem == 10));
            if (!closed) throw fail(BAD_PARAM, "当前状态的报修不能删除");
            f.deleted = true;
            return f;
        });

        // The resident may only cancel (0) a report the property has not accepted yet.
        b.post("/v1/property/fault/editFaultStatus", r -> {
            Fault f = mine(fs, r);
            if (r.num("faultStatus", -2) != 0) throw fail(NOT_ALLOWED, "不能修改为该状态");
            if (f.faultStatus != 1) throw fail(BAD_PARAM, "物业已受理，不能取消");
            f.faultStatus = 0;
            return f;
        });

        b.post("/v1/property/fault/comment", r -> {
            Fault f = mine(fs, r);
            if (f.faultStatus != 4 || f.faultItem == 10) throw fail(BAD_PARAM, "该报修不能评价");
            if (f.evaluate != 0) throw fail(BAD_PARAM, "该报修已评价");
            int grade = r.num("evaluationGrade", 0);
            if (grade < 1 || grade > 5) throw fail(BAD_PARAM, "评分须为1到5星");
            f.evaluation = r.need("evaluation");
            f.evaluationGrade = grade;
            f.evaluate = 1;
            return "success";
        });

        b.post("/v1/communityIoT/elevator/list", r -> {
            r.user();
            String cid = r.need("communityId");
            List<Map<String, Object>> out = new ArrayList<>();
            for (OpenDoors.Elevator e : b.data(OpenDoors.class).elevators) {
                if (cid.equals(e.communityId)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", e.id);
                    m.put("name", e.name);
                    m.put("buildId", e.buildId);
                    out.add(m);
                }
            }
            return r.page(out);
        });
    }

    /**
     * Test side, as the property does it: moves a report on. 2 accept (from 1), 3 assign a repairer
     * (from 2; info = name, phone), 4 repaired (from 3), -1 reject (from 1 or 2; info = reason).
     */
    public static void handle(Backend b, String faultId, int status, String... info) {
        synchronized (b) {
            Fault f = null;
            for (Fault x : b.data(Faults.class).faults) if (x.id.equals(faultId) && !x.deleted) f = x;
            if (f == null) throw fail(NOT_FOUND, "报修不存在");
            boolean ok = (status == 2 && f.faultStatus == 1) || (status == 3 && f.faultStatus == 2 && info.length == 2)
                    || (status == 4 && f.faultStatus == 3)
                    || (status == -1 && (f.faultStatus == 1 || f.faultStatus == 2) && info.length == 1);
            if (!ok) throw fail(BAD_PARAM, "状态不能从" + f.faultStatus + "变为" + status);
            if (status == 3) {
                f.repairName = info[0];
                f.repairContact = info[1];
            }
            if (status == -1) {
                f.rejectReason = info[0];
                f.rejectTime = System.currentTimeMillis();
            }
            f.faultStatus = status;
        }
    }

    private static Fault mine(Faults fs, Backend.Req r) {
        Accounts.User u = r.user();
        for (Fault f : fs.faults) {
            if (f.id.equals(r.need("id")) && !f.deleted) {
                if (!f.userId.equals(u.id)) throw fail(NOT_ALLOWED, "只能操作本人的报修");
                return f;
            }
        }
        throw fail(NOT_FOUND, "报修不存在");
    }
}
