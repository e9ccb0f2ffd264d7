/*
 * Tests CommunityManager against a Backend started once for the class. Its URL is published
 * through BaseApplication.SERVER_PROPERTY before any test builds the app. Each test registers and
 * signs in its own phone number over plain HttpURLConnection, then stores the TokenBean with
 * BaseApplication.saveTokenBean so the manager's requests carry that user. Query answers arrive on
 * the main looper, which Robolectric runs only when idled, so every assertion follows an await
 * that idles until the callback's effect is visible. The first test ties the cached role menus to
 * the key SplashActivity reads; the second expires the token on the server and follows the
 * sign-out.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import backend.Backend;
import backend.Communities;

/**
 * Entering a community against the backend stand-in: requests go out on the common headers to the
 * configured server, the role menus land where SplashActivity looks for them, and a token the
 * server no longer accepts signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityManagerTest {

    /**
     * Shared by both tests and never reset between them, so each test signs in a different phone
     * number.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started before the property is set, because backend.url() is the value published to the
        // app.
        backend = Backend.start(0);
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        // Stopped, and the property cleared, so later test classes in the same JVM don't reach a
        // server that is gone.
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void enteringACommunityCachesItsRoleMenusForTheNextStart() throws Exception {
        // Signs in outside the app, so the manager starts from a saved token rather than from its
        // own login flow.
        TokenBean user = signIn("13900000011");
        BaseApplication.saveTokenBean(user);
        // The first community in the server's data supplies the id used both in the query and in
        // the cache key below.
        String communityId = backend.data(Communities.class).communities.get(0).id;
        CommunityManager manager = new CommunityManager(RuntimeEnvironment.getApplication());

        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand back the record.
        Community.RecordsBean[] found = new Community.RecordsBean[1];
        manager.queryCommunity(false, 1, communityId, (code, community) -> found[0] = community);
        // Without this loop found[0] stays null, since the reply is posted to a looper that runs
        // only when idled.
        await(() -> found[0] != null);
        assertEquals("阳光花园", found[0].getName());

        List<ArrayList<String>> menus = new ArrayList<>();
        // The id and propertyId come from the record the server returned, not from the test data,
        // so this also checks that the record maps them.
        manager.queryRoleMenus(false, 1, found[0].getId(), found[0].getPropertyId(), (code, m) -> menus.add(m));
        await(() -> !menus.isEmpty());
        // Checks only one entry here; the whole list is compared with the cached copy at the end.
        assertTrue(menus.get(0).contains("ACv"));

        // SplashActivity's lookup: base URL + path + community id + user id.
        List<ArrayList<String>> cached = new ArrayList<>();
        // The key is a plain concatenation with no separators: base URL, then "/v1/user/funcs",
        // then the community id, then the user id. It must match character for character the key
        // the manager cached under. cached.get(0) is read with no await, so this lookup must call
        // back before it returns.
        BaseNetUtils.getCashFromCashKey(BaseApplication.getBaseUrl() + "/v1/user/funcs" + communityId + user.getId(),
                new DateCallBack<ArrayList<String>>() {
                    @Override
                    public void onCashBack(int state, ArrayList<String> data) {
                        cached.add(data);
                    }
                });
        assertEquals(menus.get(0), cached.get(0));
    }

    @Test
    public void aTokenTheServerRejectsSignsOutAndOpensLogin() throws Exception {
        TokenBean user = signIn("13900000012");
        BaseApplication.saveTokenBean(user);
        // From here on the server rejects this access token, which the app has already saved.
        backend.expireToken(user.getAccessToken());
        String communityId = backend.data(Communities.class).communities.get(0).id;

        List<ArrayList<String>> menus = new ArrayList<>();
        // The community id is passed with an empty propertyId; only the rejection matters in this
        // test.
        new CommunityManager(RuntimeEnvironment.getApplication())
                .queryRoleMenus(false, 0, communityId, "", (code, m) -> menus.add(m));
        // Waits for both the menus callback and the cleared token, because they are separate
        // effects of the rejected reply.
        await(() -> !menus.isEmpty() && BaseApplication.getTokenBean() == null);

        assertNull(BaseApplication.getTokenBean());
        // Taken from the application's shadow, because the login screen is started from the
        // application context, not from an activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.bit.communityOwner.ui.login.activity.LoginActivity", next.getComponent().getClassName());
    }

    /**
     * Registers the phone with a fixed password, then posts it to signIn. The reply envelope's
     * "data" object is read as a TokenBean. The phone goes into the JSON unescaped, so it must
     * hold digits only.
     */
    private static TokenBean signIn(String phone) throws Exception {
        backend.addUser(phone, "abc123");
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/v1/user/signIn").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"phone\":\"" + phone + "\",\"pwd\":\"abc123\"}").getBytes(StandardCharsets.UTF_8));
        }
        // The "\A" delimiter makes the scanner return the whole body as a single token.
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        JsonObject env = JsonParser.parseString(body).getAsJsonObject();
        return new Gson().fromJson(env.get("data"), TokenBean.class);
    }

    private interface Condition {
        boolean met();
    }

    /** Runs the main looper until the xUtils callbacks have arrived. */
    private static void await(Condition condition) throws InterruptedException {
        // Polls for at most 10 seconds. Each pass idles the main looper and then sleeps 50 ms so
        // network threads can post their replies. On timeout it returns quietly and the caller's
        // assertions report the failure.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !condition.met(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs main-thread work posted in the same pass that made the condition
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
