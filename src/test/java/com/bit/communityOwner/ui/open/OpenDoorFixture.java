/*
 * Sets up a resident ready to open doors, both in the shared backend and in the app's stored
 * state. It also offers lookups into the backend's door and elevator data, and the polling wait
 * the door tests use. The constructor registers and signs in a user over HTTP and ties them to a
 * room. It then fetches the phone card that room gives and copies the token, community and card
 * keys into the app's preferences. It must therefore run before any screen under test is built.
 * BLE devices left by earlier tests are cleared first, so each test places its own.
 */
package com.bit.communityOwner.ui.open;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.lib.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Cards;
import backend.Communities;
import backend.OpenDoors;
import devices.BleAir;

/**
 * A resident signed in on the phone: an approved room in the first building of the first
 * community, that community chosen, the phone key stored, Bluetooth on.
 */
public class OpenDoorFixture {
    public final Backend backend;
    public final TokenBean user;
    public final Communities.Community community;
    public final Communities.Building building;
    public final Cards.Card card;

    public OpenDoorFixture(Backend backend, String phone) throws Exception {
        this.backend = backend;
        BleAir.clear();
        Communities cs = backend.data(Communities.class);
        community = cs.communities.get(0);
        // The first building of the first community; its first room is the one tied to the user
        // below.
        building = cs.buildings.stream().filter(b -> b.communityId.equals(community.id)).findFirst().get();
        user = signIn(backend, phone, community.id);
        addRoom(cs.rooms.stream().filter(r -> r.buildingId.equals(building.id)).findFirst().get());
        // Fetched only after addRoom, since the user has no room before it; the first card becomes
        // the phone key.
        card = backend.data(Cards.class).phoneCards(backend, user.getId(), community.id).get(0);

        BaseApplication.getInstance().initOssManager();
        BaseApplication.saveTokenBean(user);
        // The backend's community object becomes the app's bean by a JSON round trip: serialised
        // with the backend's Gson, parsed with a plain one.
        Community.RecordsBean current = new Gson().fromJson(Backend.GSON.toJson(community), Community.RecordsBean.class);
        BaseApplication.saveCommunity(current);
        // OpenDoorTest later checks that UserKeyNO and OutLineKeyNO change to another card's
        // values when a house is chosen.
        SPUtils.getInstance().put("UserKeyNO", card.keyNo);
        SPUtils.getInstance().put("OutLineKeyNO", card.protocolKey);
        SPUtils.getInstance().put("USER_BLUE_ID", card.id);
        // Turned on before any screen starts, so the open flows find Bluetooth already enabled.
        bluetooth().enable();
        // granted on an earlier start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** An approved (owner) tie between the user and the room. */
    public void addRoom(Communities.Room room) {
        Communities cs = backend.data(Communities.class);
        Communities.UserRoom ur = new Communities.UserRoom();
        ur.id = backend.newId();
        ur.userId = user.getId();
        ur.roomId = room.id;
        ur.communityId = community.id;
        ur.roomName = room.name;
        ur.roomLocation = room.location;
        ur.relationship = 1;
        ur.auditStatus = 1;
        // The backend's lists are changed under its lock, the same lock OpenDoorTest takes when it
        // adds doors.
        synchronized (backend) {
            cs.userRooms.add(ur);
        }
    }

    /**
     * The adapter from the application's BluetoothManager. Tests read its name to see which frame
     * is being advertised.
     */
    public static BluetoothAdapter bluetooth() {
        Context app = RuntimeEnvironment.getApplication();
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public OpenDoors.Door door(String name) {
        // Throws NoSuchElementException when no door has exactly that name.
        return backend.data(OpenDoors.class).doors.stream().filter(d -> d.name.equals(name)).findFirst().get();
    }

    public List<OpenDoors.Elevator> elevators() {
        // Returns the backend's own list, so changes made through it are seen by the backend.
        return backend.data(OpenDoors.class).elevators;
    }

    /** Registers, enters the community (as joining it does), then signs in. */
    static TokenBean signIn(Backend backend, String phone, String communityId) throws Exception {
        // Every user gets the password abc123, which the sign-in below sends again.
        String id = backend.addUser(phone, "abc123");
        post(backend, "/v1/user/funcs", "{\"communityId\":\"" + communityId + "\",\"userId\":\"" + id + "\"}");
        JsonObject env = post(backend, "/v1/user/signIn", "{\"phone\":\"" + phone + "\",\"pwd\":\"abc123\"}");
        // The token is the data member of the reply envelope.
        return new Gson().fromJson(env.get("data"), TokenBean.class);
    }

    /**
     * Posts a JSON body and parses the reply as a JSON object. A reply with an error status makes
     * getInputStream throw an IOException, which reaches the calling test.
     */
    private static JsonObject post(Backend backend, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token.
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** Runs the main looper until the condition holds (network callbacks come from other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 10 s of wall time, idling the main looper and sleeping 25 ms between checks so
        // other threads can deliver. Reaching the limit does not fail the test; callers assert
        // afterwards when it matters.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle, so work posted by the callback that met the condition has run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
