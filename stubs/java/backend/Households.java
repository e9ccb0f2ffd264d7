// Stand-in for the community backend: the household side of rooms - each community's extra
// owner-certification items, the items an owner sent, and when the property's writer puts a
// phone key into the elevator devices. Shared through Backend.data(Households.class); the ties
// themselves are Communities.userRooms.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Households {

    /** Field names as the app's UserCertificationConfigBean reads them. */
    public static class AuthConfig {
        public String id;
        public String communityId;
        public String key;
        public String name;
        /** 1 text, 2 number, 3 date, 4 one of the options, 5 region. */
        public int dataType;
        public int type;
        public String value;
        /** The rule {min,max,minLength,maxLength,regex,round,tips} (lenient JSON), or the options [{key:label}]. */
        public String inputRule;
        public boolean isDisplay = true;
        public boolean isRequired;
    }

    /** communityId -> its items, in order. */
    public final Map<String, List<AuthConfig>> authConfigs = new HashMap<>();
    /** userRoom id -> the items the owner sent. */
    public final Map<String, Map<String, String>> authValues = new LinkedHashMap<>();
    /** A phone key is in its elevator devices this long after the card was made. */
    public long writeDelayMs = 5L * 60 * 1000;

    void seed(Backend b, Communities cs) {
        // The first community asks owners for more; the others for nothing.
        String cid = cs.communities.get(0).id;
        List<AuthConfig> list = new ArrayList<>();
        list.add(config(b, cid, "workUnit", "工作单位", 1, "{\"minLength\":2,\"maxLength\":30,\"tips\":\"应为2到30个字\"}", false));
        list.add(config(b, cid, "area", "房屋面积", 2, "{\"min\":10,\"max\":500,\"round\":0.01,\"tips\":\"应为10到500之间的数，最多两位小数\"}", true));
        list.add(config(b, cid, "checkInTime", "入住日期", 3, null, false));
        list.add(config(b, cid, "purpose", "房屋用途", 4, "[{\"1\":\"自住\"},{\"2\":\"出租\"},{\"3\":\"空置\"}]", true));
        list.add(config(b, cid, "householdAddress", "户口所在地", 5, null, false));
        authConfigs.put(cid, list);
    }

    private static AuthConfig config(Backend b, String cid, String key, String name, int dataType, String rule, boolean required) {
        AuthConfig c = new AuthConfig();
        c.id = b.newId();
        c.communityId = cid;
        c.key = key;
        c.name = name;
        c.dataType = dataType;
        c.inputRule = rule;
        c.isRequired = required;
        return c;
    }
}
