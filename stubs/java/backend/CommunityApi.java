// Stand-in for the community backend: community list/detail, buildings, rooms and the user's
// role menus in a community (/v1/user/funcs), computed from the Communities state.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.NOT_FOUND;
import static backend.Backend.fail;

public class CommunityApi {

    public static void register(Backend b) {
        Communities cs = b.data(Communities.class);
        cs.seed(b);

        // Filters (each optional): name contains, province, city, area (= district).
        b.get("/v1/community/page", r -> {
            List<Communities.Community> found = new ArrayList<>();
            for (Communities.Community c : cs.communities) {
                if (like(r.str("name"), c.name, true) && like(r.str("province"), c.province, false)
                        && like(r.str("city"), c.city, false) && like(r.str("area"), c.district, false)) {
                    found.add(c);
                }
            }
            return r.page(found);
        });

        b.get("/v1/community/{id}/detail", r -> community(cs, r.need("id")));

        b.get("/v1/community/building/page", r -> {
            String cid = community(cs, r.need("communityId")).id;
            List<Communities.Building> found = new ArrayList<>();
            for (Communities.Building bd : cs.buildings) if (bd.communityId.equals(cid)) found.add(bd);
            return r.page(found);
        });

        b.get("/v1/community/room/page", r -> {
            String bid = r.need("buildingId");
            List<Communities.Room> found = new ArrayList<>();
            for (Communities.Room room : cs.rooms) if (room.buildingId.equals(bid)) found.add(room);
            return r.page(found);
        });

        // The role-menu codes the user has in the community. Entering a community this way makes
        // it the user's login community (attach.loginCommunity, read at the next sign-in).
        b.any("/v1/user/funcs", r -> {
            Accounts.User u = r.user();
            Communities.Community c = community(cs, r.need("communityId"));
            JsonObject attach = new JsonObject();
            try {
                if (u.attach != null) attach = JsonParser.parseString(u.attach).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // a malformed attach is replaced
            }
            attach.addProperty("loginCommunity", c.id);
            attach.addProperty("loginCommunityName", c.name);
            u.attach = attach.toString();
            return new ArrayList<>(c.menus);
        });
    }

    static Communities.Community community(Communities cs, String id) {
        Communities.Community c = cs.community(id);
        if (c == null) throw fail(NOT_FOUND, "小区不存在");
        return c;
    }

    private static boolean like(String filter, String value, boolean contains) {
        if (filter == null || filter.trim().isEmpty()) return true;
        return contains ? value.contains(filter.trim()) : value.equals(filter.trim());
    }
}
