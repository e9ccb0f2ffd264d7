/*
 * Robolectric tests run against a local Backend started once for the class; a system property
 * points the app at its url and is cleared afterwards. One test feeds
 * RoomPermissionManager.applyPermissionStatus rooms with given audit states and reads back the
 * stored preference. The other caches a phone card list and checks the pending flags that
 * refreshCardList reports.
 */
package app.ble;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static org.junit.Assert.assertEquals;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.CommunityFixture;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.PrefsUtils;
import backend.Backend;
import backend.Cards;
import backend.Communities;
import backend.Households;

/**
 * The stored room permission and the poll that tells whether the phone key is in the elevators.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPermissionTest {
    private static Backend backend;
    private static CommunityFixture f;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        f = new CommunityFixture(backend);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void thePermissionFollowsTheBestAuditState() throws Exception {
        // Each stored call overwrites the same preference, so order matters: a call that stores
        // nothing leaves the value of the call before.
        f.enter(f.user("13200000001"), f.community(0));
        assertEquals("1", stored("", 0, 1));
        assertEquals("2", stored("", 0, 2));
        // After a lone state 4, the value is still the 2 from the previous call.
        assertEquals("2", stored("", 4));
        assertEquals("3", stored("", -1, 2, 3));
        assertEquals("3", stored(""));
        // a query of approved rooms that finds none keeps what was stored
        assertEquals("3", stored("1"));
        // Query "1" with one room in state 1 stores 1, replacing the 3.
        assertEquals("1", stored("1", 1));
    }

    @Test
    public void theKeyIsPolledUntilTheElevatorsHoldIt() throws Exception {
        Communities.Community c = f.community(0);
        TokenBean user = f.user("13200000002");
        f.applyFor(user, f.room(c, 0), 1, "吴一", true);
        f.enter(user, c);
        Cards.Card card = backend.data(Cards.class).phoneCards(backend, user.getId(), c.id).get(0);
        // the card list as the open-door screen caches it
        BaseMap<Object> cached = new BaseMap<>("/v1/user/card/get/list" + c.id + user.getId() + "xunika", 1000, 3110400000000L);
        // The cached record holds only the keyId and communityId of the test user's phone card.
        BaseNetUtils.saveCashJsonContent(cached, "{\"records\":[{\"keyId\":\"" + card.keyId + "\",\"communityId\":\"" + c.id + "\"}]}");

        List<Boolean> pending = new ArrayList<>();
        RoomPermissionManager manager = new RoomPermissionManager(RuntimeEnvironment.getApplication());
        manager.callback = pending::add;
        manager.refreshCardList();
        // The result comes back asynchronously, so the test waits on the list instead of reading
        // it right after the call.
        await(() -> !pending.isEmpty());
        // With the backend's default write delay, the first poll reports true.
        assertEquals(Arrays.asList(true), pending);

        Households hs = backend.data(Households.class);
        long delay = hs.writeDelayMs;
        // With the delay removed, the next poll reports false.
        hs.writeDelayMs = 0;
        try {
            manager.refreshCardList();
            await(() -> pending.size() == 2);
            assertEquals(Arrays.asList(true, false), pending);
        } finally {
            // Restored in finally so that other tests see the backend's original delay even if
            // this one fails.
            hs.writeDelayMs = delay;
        }
    }

    /**
     * Builds one RoomBean per given audit state and applies them with the query status. It returns
     * the stored is_has_permission value for the current community, or null if none is stored.
     */
    private static String stored(String auditStatus, int... statuses) {
        List<RoomBean> rooms = new ArrayList<>();
        for (int s : statuses) {
            RoomBean r = new RoomBean();
            r.setAuditStatus(s);
            rooms.add(r);
        }
        RoomPermissionManager.applyPermissionStatus(auditStatus, rooms);
        return PrefsUtils.getString(RuntimeEnvironment.getApplication(), "ZJBPref",
                BaseApplication.getCommunityId() + "is_has_permission", null);
    }
}
