// Stand-in for the community backend: communities with their buildings and rooms, their role
// menus and the users' rooms, kept in memory and shared through Backend.data(Communities.class).
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Communities {

    /** Field names as the app's Community.RecordsBean / AddCommunityBean.RecordsBean read them. */
    public static class Community {
        public String id;
        public String name;
        public String address;
        public String coordinate;   // "lng,lat"
        public String province;
        public String city;
        public String district;
        public String type;         // "1" full app, "2" without trade/community tabs
        public String propertyId;
        public String propertyName;
        public String imgUrl;
        public int roomsAmount;
        public BroadcastSchema broadcastSchema;
        /** Role-menu codes of the community (jobs.md "Home service tiles"; ending in 0 = not open). */
        transient List<String> menus;
    }

    public static class BroadcastSchema {
        public String type;         // "mix", "analog", or another = plain
        public List<Protocol> deviceProtocols = new ArrayList<>();
    }

    public static class Protocol {
        public String protocolType;

        Protocol(String protocolType) {
            this.protocolType = protocolType;
        }
    }

    public static class Building {
        public String id;
        public String name;
        public String communityId;
    }

    public static class Room {
        public String id;
        public String name;
        public String buildingId;
        public String communityId;
        public int floorNo;
        /** Community + building + room, as room lists show it. */
        public String location;
    }

    /** A user's tie to a room (RoomBean: auditStatus 0 pending, 1 approved; relationship 1 owner, 2/3 family/tenant). */
    public static class UserRoom {
        public String id;
        public String userId;
        public String roomId;
        public String communityId;
        public String roomName;
        public String roomLocation;
        public int relationship;
        public int auditStatus;
        /** The applicant's details as sent with the application. */
        public String name;
        public String contractPhone;
        public int sex;
        public String identityCard;
        public long createAt;
    }

    public final List<Community> communities = new ArrayList<>();
    public final List<Building> buildings = new ArrayList<>();
    public final List<Room> rooms = new ArrayList<>();
    public final List<UserRoom> userRooms = new ArrayList<>();

    public Community community(String id) {
        for (Community c : communities) if (c.id.equals(id)) return c;
        return null;
    }

    public Room room(String id) {
        for (Room r : rooms) if (r.id.equals(id)) return r;
        return null;
    }

    /** Seed: four communities, two buildings each, three floors of two rooms per building. */
    void seed(Backend b) {
        add(b, "阳光花园", "广东省", "深圳市", "南山区", "科技园路1号", "113.9431,22.5405", "1", "mix",
                "ACv", "ADG", "AIO", "ACO", "ACY", "ACF", "ADB", "AEm", "AJy");
        add(b, "翠湖苑", "广东省", "深圳市", "福田区", "莲花路88号", "114.0579,22.5431", "1", "analog",
                "ACv", "AIO", "ACY", "ACF0", "AEm");
        add(b, "滨江公寓", "浙江省", "杭州市", "滨江区", "江南大道6号", "120.2119,30.2084", "2", "normal",
                "ACv", "ADB", "AEm");
        // Not open to residents yet: no role menus. Municipalities are stored without 市, as the
        // app sends them.
        add(b, "锦绣新城", "北京", "北京市", "朝阳区", "建国路9号", "116.4551,39.9087", "1", "normal");
    }

    private void add(Backend b, String name, String province, String city, String district, String address,
                     String coordinate, String type, String broadcast, String... menus) {
        Community c = new Community();
        c.id = b.newId();
        c.name = name;
        c.province = province;
        c.city = city;
        c.district = district;
        c.address = province + city + district + address;
        c.coordinate = coordinate;
        c.type = type;
        c.propertyId = b.newId();
        c.propertyName = name + "物业服务中心";
        c.broadcastSchema = new BroadcastSchema();
        c.broadcastSchema.type = broadcast;
        c.broadcastSchema.deviceProtocols.add(new Protocol("1"));
        c.menus = new ArrayList<>(Arrays.asList(menus));
        communities.add(c);
        for (int n = 1; n <= 2; n++) {
            Building bd = new Building();
            bd.id = b.newId();
            bd.name = n + "栋";
            bd.communityId = c.id;
            buildings.add(bd);
            for (int floor = 1; floor <= 3; floor++) {
                for (int k = 1; k <= 2; k++) {
                    Room r = new Room();
                    r.id = b.newId();
                    r.name = floor + "0" + k;
                    r.buildingId = bd.id;
                    r.communityId = c.id;
                    r.floorNo = floor;
                    r.location = c.name + bd.name + r.name;
                    rooms.add(r);
                    c.roomsAmount++;
                }
            }
        }
    }
}
