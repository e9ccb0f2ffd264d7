// Stand-in for the community backend's IoT part: door readers and elevators of each building,
// communal floors, the open records, remote opens, elevator calls and the engineering binding of
// readers, kept in memory and shared through Backend.data(OpenDoors.class).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OpenDoors {

    /** Field names as the app's DoorOpenBean / RemoteDoorBean read them. */
    public static class Door {
        public String id;
        public String communityId;
        public String buildingId;       // null = the community's gate
        public String name;
        public String deviceName;
        public String mac;
        public String pin;
        public String deviceCode;
        public int brandNo;             // 1 米粒, 2 康途, 3 金博, 5 全视通
        public String brand;
        public int doorType;
        public int onlineStatus;        // 1 online: can be opened remotely
        public String terminalCode;     // set for doors on the network
        public String keyNo;
        public String doorStatus = "1";
        public int rank;
    }

    /** Field names as the app's HouseholdListBean reads them. */
    public static class Elevator {
        public String id;
        public String name;
        public String buildId;
        public String buildName;
        public String keyNo;
        public List<SubDevice> subDevices = new ArrayList<>();
        transient String communityId;
    }

    public static class SubDevice {
        public String macAddress;
        public String deviceCode;
        public int deviceType = 1;
        public int onlineStatus;
        public int macType;             // 1 Jinbo (app type 3), 2 KT
        public int equipmentType = 5;   // 5 = the Bluetooth unit
    }

    /** Field names as the app's CommonFloorBean reads them. */
    public static class Floor {
        public String id;
        public String name;
        public int no;
        public int doorType;
        transient String buildId;
    }

    public final List<Door> doors = new ArrayList<>();
    public final List<Elevator> elevators = new ArrayList<>();
    public final List<Floor> floors = new ArrayList<>();
    /** While true the record service is out (answers -1, as the real one does when busy). */
    public boolean recordsBusy;
    /** Uploaded open records, as sent. */
    public final List<JsonObject> records = new ArrayList<>();
    /** Remote opens: door id, user id. */
    public final List<String[]> remoteOpens = new ArrayList<>();
    /** Elevator calls: what the app asked for. */
    public final List<Map<String, String>> calls = new ArrayList<>();
    /** Readers bound by the engineering screen: reader MAC -> "level:target". */
    public final Map<String, String> terminals = new LinkedHashMap<>();

    public Door door(String id) {
        for (Door d : doors) if (d.id.equals(id)) return d;
        return null;
    }

    public Elevator elevatorOfBuilding(String buildId) {
        for (Elevator e : elevators) if (e.buildId.equals(buildId)) return e;
        return null;
    }

    /**
     * Seed, per community: the gate (全视通 reader, online); per building a 康途 unit door (online in
     * the first building only) and an elevator (康途 controller in the first building, Jinbo in the
     * others) with two communal floors.
     */
    void seed(Backend b) {
        Communities cs = b.data(Communities.class);
        int n = 0;
        for (Communities.Community c : cs.communities) {
            online(door(b, c.id, null, c.name + "南门", 5, ++n));
            int k = 0;
            for (Communities.Building bd : cs.buildings) {
                if (!bd.communityId.equals(c.id)) continue;
                Door unit = door(b, c.id, bd.id, bd.name + "单元门", 2, ++n);
                if (k == 0) online(unit);
                Elevator e = new Elevator();
                e.id = b.newId();
                e.name = bd.name + "1号梯";
                e.buildId = bd.id;
                e.buildName = bd.name;
                e.communityId = c.id;
                SubDevice sd = new SubDevice();
                sd.macAddress = mac(++n);
                sd.deviceCode = sd.macAddress;  // the Bluetooth unit's code is its MAC
                sd.onlineStatus = 1;
                sd.macType = k == 0 ? 2 : 1;
                e.subDevices.add(sd);
                elevators.add(e);
                String[][] communal = {{"B1", "-1"}, {"大堂", "1"}};
                for (String[] f : communal) {
                    Floor fl = new Floor();
                    fl.id = b.newId();
                    fl.name = f[0];
                    fl.no = Integer.parseInt(f[1]);
                    fl.doorType = 1;
                    fl.buildId = bd.id;
                    floors.add(fl);
                }
                k++;
            }
        }
    }

    private static void online(Door d) {
        d.onlineStatus = 1;
        d.terminalCode = "T" + d.id;
    }

    public Door door(Backend b, String communityId, String buildingId, String name, int brandNo, int n) {
        Door d = new Door();
        d.id = b.newId();
        d.communityId = communityId;
        d.buildingId = buildingId;
        d.name = name;
        d.deviceName = name;
        d.mac = mac(n);
        d.pin = "13572468";
        d.deviceCode = "D" + d.id;
        d.brandNo = brandNo;
        d.brand = brandNo == 2 ? "康途" : brandNo == 3 ? "金博" : brandNo == 1 ? "米粒" : "全视通";
        d.doorType = 1;
        d.rank = n;
        doors.add(d);
        return d;
    }

    static String mac(int n) {
        return String.format("C4:7F:51:00:%02X:%02X", n / 256, n % 256);
    }
}
