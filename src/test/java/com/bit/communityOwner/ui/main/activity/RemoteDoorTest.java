/*
 * Drives the remote-open screen against a backend started once for the class, whose address
 * reaches the app through the server system property. Each test builds its own signed-in resident
 * through OpenDoorFixture with a distinct phone number. Because of that, the shared backend's
 * records and remote opens are told apart by that user's id. The tests wait for the list's two
 * doors, then tap or reorder rows. Afterwards they check the backend's OpenDoors data or the state
 * the app saved. Backend fields changed for one case are put back in a finally block, so later
 * tests see the default doors.
 */
package com.bit.communityOwner.ui.main.activity;

import static com.bit.communityOwner.ui.open.OpenDoorFixture.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.ui.open.OpenDoorFixture;
import com.bit.lib.util.SPUtils;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.OpenDoors;

/**
 * 远程开门: the doors on the network, a tap opens one, the open is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDoorTest {
    /**
     * Shared by every test in the class: started before the first test and stopped after the last.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void tappingADoorOpensItAndUploadsTheRecord() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000001");
        RemoteActivity screen = Robolectric.buildActivity(RemoteActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // Two rows is what this resident's list shows. Waiting for that count means the door list
        // has loaded before any row is read; await itself never fails, it only stops polling.
        await(() -> list.getAdapter().getItemCount() == 2);

        OpenDoors.Door gate = f.door(f.community.name + "南门");
        assertEquals(gate.name, name(list, 0));
        // Only positions that have been laid out have a view holder, which is why name() ran
        // first.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        OpenDoors od = backend.data(OpenDoors.class);
        // await gives up silently after its limit, so the assertions below are what report a
        // missing upload.
        await(() -> od.records.stream().anyMatch(r -> r.get("userId").getAsString().equals(f.user.getId())));

        // Each remote open is kept as an array with the door id first and the user id second, so
        // this checks that the door opened was the one tapped.
        assertEquals(gate.id, od.remoteOpens.stream().filter(o -> o[1].equals(f.user.getId())).findFirst().get()[0]);
        JsonObject record = od.records.stream().filter(r -> r.get("userId").getAsString().equals(f.user.getId())).findFirst().get();
        assertEquals(gate.id, record.get("doorId").getAsString());
        // The remote open is recorded with useStyle "2"; the Bluetooth open in OpenDoorTest
        // records "1".
        assertEquals("2", record.get("useStyle").getAsString());
        assertEquals(f.card.keyNo, record.get("keyNo").getAsString());
    }

    @Test
    public void aDraggedOrderIsSavedAndShownNextTime() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000002");
        // The controller is kept, not just the activity, so the screen can later be paused and
        // stopped.
        ActivityController<RemoteActivity> controller = Robolectric.buildActivity(RemoteActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        String first = name(list, 0);
        String second = name(list, 1);

        // what the drag helper does when the first door is dropped on the second place
        ((drag.DragListener) list.getAdapter()).onItemMoved(0, 1);
        // Stopping the screen is what makes it write the new order. The wait then looks for
        // doorSortArray in the token bean's attach text.
        controller.pause().stop();
        await(() -> BaseApplication.getTokenBean().getAttach().contains("doorSortArray"));

        // A fresh activity reads the saved order, so with two doors the rows come back swapped.
        RemoteActivity again = Robolectric.buildActivity(RemoteActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.rv_list);
        await(() -> list2.getAdapter().getItemCount() == 2);
        assertEquals(second, name(list2, 0));
        assertEquals(first, name(list2, 1));
    }

    @Test
    public void aDoorGoneOfflineShowsTheServerMessage() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000003");
        RemoteActivity screen = Robolectric.buildActivity(RemoteActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        OpenDoors.Door door = f.door(name(list, 0));
        // The backend's door object is changed in place, so the app's tap meets a door reported
        // offline and shows the server's message instead of opening.
        door.onlineStatus = 0;
        try {
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("设备离线，请使用蓝牙开门", ShadowToast.getTextOfLatestToast());
            // No remote open may be stored for this user while the door is offline.
            assertEquals(0, backend.data(OpenDoors.class).remoteOpens.stream().filter(o -> o[1].equals(f.user.getId())).count());
        } finally {
            // Restored because the backend, and this door, are shared with the other tests.
            door.onlineStatus = 1;
        }
    }

    @Test
    public void aRecordTheServerRefusedGoesUpWithTheNextOpen() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000004");
        OpenDoors od = backend.data(OpenDoors.class);
        RemoteActivity screen = Robolectric.buildActivity(RemoteActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Called only to lay the list out so position 0 has a view holder; the returned name is
        // not needed.
        name(list, 0);
        // While recordsBusy is set the backend refuses record uploads, so the app keeps the record
        // locally under DDDROPENHIS.
        od.recordsBusy = true;
        try {
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            await(() -> !SPUtils.getInstance().getString("DDDROPENHIS").isEmpty());
        } finally {
            od.recordsBusy = false;
        }
        // The first open was refused upstream, so the backend holds 0 records for this user.
        assertEquals(0, mine(od, f).size());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Opening the second door uploads the held record and the new one together. The user's
        // count goes from 0 to 2, and the held string is emptied.
        await(() -> mine(od, f).size() == 2);
        assertEquals("", SPUtils.getInstance().getString("DDDROPENHIS"));
    }

    /**
     * The backend's open records, filtered to this fixture's user.
     */
    private static List<JsonObject> mine(OpenDoors od, OpenDoorFixture f) {
        return od.records.stream().filter(r -> r.get("userId").getAsString().equals(f.user.getId())).collect(Collectors.toList());
    }

    /**
     * Idles the main looper so pending adapter updates apply, then lays the list out at 1080 by
     * 1920. After that the row at the position has a holder, and its tv_name text is read.
     * measure(0, 0) passes unspecified specs; the layout call fixes the bounds.
     */
    private static String name(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }
}
