// Stand-in for the community backend: what the property company keeps per community (notices,
// staff) and the alarms residents raise, in memory, shared through
// Backend.data(Properties.class).
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Properties {

    /** Field names as the app's NoticeBean / NewsDetailBean read them. */
    public static class Notice {
        public String id;
        public String title;
        public String body;
        public String thumbnailUrl;
        public int noticeType;      // 2 = a link notice, opened at url
        public String url;
        public long createAt;
        public transient String communityId;
        public transient int publishStatus; // 1 = published
    }

    /** Field names as the app's OnlineData reads them. */
    public static class Staff {
        public String id;
        public String userId;
        public String userName;
        public String phone;
        public String accid;        // IM account; null = not online
        public String communityId;
        public String propertyId;
        public List<String> postCode;
        public long createAt;
    }

    public static class Alarm {
        public String id;
        public String communityId;
        public String communityName;
        public String roomId;
        public String roomLocation;
        public String callerId;
        public String callerName;
        public String callerPhoneNum;
        public long createAt;
    }

    public final List<Notice> notices = new ArrayList<>();
    public final List<Staff> staff = new ArrayList<>();
    public final List<Alarm> alarms = new ArrayList<>();

    public Notice notice(String id) {
        for (Notice n : notices) if (n.id.equals(id)) return n;
        return null;
    }

    /**
     * Seed: the first community has 12 published notices (the newest a link notice) and one draft,
     * two support staff (one offline) and a guard; the second has one notice and no staff.
     */
    void seed(Backend b, Communities cs) {
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        Communities.Community first = cs.communities.get(0);
        for (int i = 1; i <= 12; i++) {
            notice(b, first.id, 1, "小区公告第" + i + "期", "第" + i + "期公告：请各位业主留意小区通知。",
                    i % 3 == 0 ? "images/notice/" + i + ".jpg" : null, now - (13 - i) * day);
        }
        Notice link = notices.get(notices.size() - 1);
        link.title = "业主满意度调查";
        link.noticeType = 2;
        link.url = b.url() + "/h5/about/help.html";
        notice(b, first.id, 0, "草稿：停水通知", "未发布", null, now);
        notice(b, cs.communities.get(1).id, 1, "电梯年检通知", "本周六上午电梯年检，请错峰出行。",
                "images/notice/lift.jpg", now - day);

        staff(b, first, "李客服", "13800000101", "im_li");
        staff(b, first, "王客服", "13800000102", null);
        Staff guard = staff(b, first, "赵保安", "13800000103", "im_zhao");
        guard.postCode = new ArrayList<>(Arrays.asList("SECURITY"));
    }

    private void notice(Backend b, String communityId, int publishStatus, String title, String body,
                        String thumbnailUrl, long createAt) {
        Notice n = new Notice();
        n.id = b.newId();
        n.communityId = communityId;
        n.publishStatus = publishStatus;
        n.title = title;
        n.body = body;
        n.thumbnailUrl = thumbnailUrl;
        n.noticeType = 1;
        n.createAt = createAt;
        notices.add(n);
    }

    private Staff staff(Backend b, Communities.Community c, String name, String phone, String accid) {
        Staff s = new Staff();
        s.id = b.newId();
        s.userId = b.newId();
        s.userName = name;
        s.phone = phone;
        s.accid = accid;
        s.communityId = c.id;
        s.propertyId = c.propertyId;
        s.postCode = new ArrayList<>(Arrays.asList("SUPPORTSTAFF"));
        s.createAt = System.currentTimeMillis();
        staff.add(s);
        return s;
    }
}
