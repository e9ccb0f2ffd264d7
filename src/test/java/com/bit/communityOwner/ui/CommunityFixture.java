/*
 * Test helpers shared by the community screen tests. They read the server's Communities data to
 * pick communities and rooms. They create users and room applications over plain
 * HttpURLConnection, as another phone would. They put the app into the state it has after entering
 * a community. The static helpers drive the main looper, lay out views, find views by text and
 * pick started screens, for tests that wait on network replies.
 */
package com.bit.communityOwner.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Communities;
import backend.HouseApi;

/**
 * Users of the community screens against the backend stand-in: signed in, in a community, with
 * rooms they applied for the way the app does it.
 */
public class CommunityFixture {
    public final Backend backend;
    /**
     * Taken from the backend once, at construction; community and room read this object directly.
     */
    public final Communities cs;

    public CommunityFixture(Backend backend) {
        this.backend = backend;
        this.cs = backend.data(Communities.class);
    }

    public Communities.Community community(int i) {
        // The i-th community in the server's list; an index past the end throws
        // IndexOutOfBoundsException.
        return cs.communities.get(i);
    }

    /** The rooms of a community's first building. */
    public Communities.Room room(Communities.Community c, int i) {
        // get() throws NoSuchElementException when the community has no building. skip(i) picks
        // rooms in list order, so i = 1 is the building's second room.
        Communities.Building b = cs.buildings.stream().filter(x -> x.communityId.equals(c.id)).findFirst().get();
        return cs.rooms.stream().filter(r -> r.buildingId.equals(b.id)).skip(i).findFirst().get();
    }

    /** A registered, signed-in user. */
    public TokenBean user(String phone) throws Exception {
        // Every fixture user has the same password. signIn is posted without a BIT-UID header.
        backend.addUser(phone, "abc123");
        JsonObject env = post("/v1/user/signIn", "{\"phone\":\"" + phone + "\",\"pwd\":\"abc123\"}", null);
        return new Gson().fromJson(env.get("data"), TokenBean.class);
    }

    /** The app's state after the user entered the community (as SplashActivity leaves it). */
    public void enter(TokenBean user, Communities.Community c) {
        // The OSS manager is started first, then the token and the community are saved. The
        // community record is serialized with Backend.GSON and read back as the app's bean, so
        // fields carry over by their JSON names.
        BaseApplication.getInstance().initOssManager();
        BaseApplication.saveTokenBean(user);
        BaseApplication.saveCommunity(new Gson().fromJson(Backend.GSON.toJson(c), Community.RecordsBean.class));
    }

    /** Applies for a room (1 owner, 2 family, 3 tenant); approve = the property's audit. Returns the tie's id. */
    public String applyFor(TokenBean user, Communities.Room room, int relationship, String name, boolean approve) throws Exception {
        // Relationship 1 goes to the attestation path; 2 and 3 both go to member/add with the
        // relationship in the body.
        String path = relationship == 1 ? "/v1/user/room/attestation" : "/v1/user/member/add";
        // The name is placed in the JSON unescaped, and authMap is always the same fixed pair. The
        // request is sent as the user through the BIT-UID header.
        JsonObject env = post(path, "{\"relationship\":" + relationship + ",\"roomId\":\"" + room.id + "\",\"name\":\""
                + name + "\",\"sex\":1,\"authMap\":{\"area\":\"90\",\"purpose\":\"1\"}}", user.getId());
        // The id in the reply's data is the tie; with approve set it is passed to HouseApi.audit
        // with 1 at once, otherwise the room stays waiting.
        String id = env.getAsJsonObject("data").get("id").getAsString();
        if (approve) {
            HouseApi.audit(backend, id, 1);
        }
        return id;
    }

    public JsonObject post(String path, String json, String uid) throws Exception {
        // The header is added only when a uid is given. Any reply that getInputStream rejects
        // surfaces as an IOException to the caller.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (uid != null) {
            c.setRequestProperty("BIT-UID", uid);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** The next started screen of this class (others started meanwhile are passed over), or null. */
    public static Intent started(Class<?> screen) {
        Intent next;
        // Intents of other classes are taken off the queue and dropped, so a later call cannot
        // find them. It returns null when the queue runs out.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(screen.getName()));
        return next;
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 10 seconds of 25 ms rounds, each idling the main looper first. A final idle runs
        // whatever the last reply posted.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out on a phone-sized screen so its rows exist. */
    public static void layout(View list) {
        // Idles first so pending adapter updates are applied before measuring. A fixed 1080 × 1920
        // exact size then makes the list create its visible rows.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The first shown view under root showing exactly this text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against any CharSequence, including styled text. The search is
        // depth-first in child order, and hidden branches are skipped at the top.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
