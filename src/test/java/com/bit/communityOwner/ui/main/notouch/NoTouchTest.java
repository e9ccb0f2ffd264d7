/*
 * Robolectric tests of the no-touch elevator feature against one shared backend. They cover a hall
 * call followed by the floor choice inside, the Bluetooth path that sends no request, both tabs
 * coming back after the screen is recreated, and the result of the elevator picker. The backend
 * keeps each elevator request as a map in OpenDoors.calls, which the tests count and read.
 * Fragments are found through the activity's fragment manager and rows by their text, with
 * CommunityFixture forcing the list layout first.
 */
package com.bit.communityOwner.ui.main.notouch;

import static com.bit.communityOwner.ui.open.OpenDoorFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.main.HouseholdListBean;
import com.bit.communityOwner.ui.CommunityFixture;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.main.notouch.activity.CallElevatorActivity;
import com.bit.communityOwner.ui.main.notouch.activity.NoTouchActivity;
import com.bit.communityOwner.ui.main.notouch.fragment.NoTouchChooseFloorFragment;
import com.bit.communityOwner.ui.main.notouch.fragment.OutCallElevatorFragment;
import com.bit.communityOwner.ui.open.OpenDoorFixture;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import app.common.CustomDialog;
import app.common.MainWorkRepository;
import backend.Backend;
import backend.OpenDoors;

/**
 * 免按乘梯: call the elevator to a floor from the hall, then choose the floor inside; and the
 * elevator picker (a screen nothing opens).
 */
@RunWith(RobolectricTestRunner.class)
public class NoTouchTest {
    /**
     * Shared by all tests in the class. Its call list keeps growing across tests, so the Bluetooth
     * test compares counts taken before and after instead of expecting a fixed size.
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
    public void theHallCallAndTheFloorChoiceReachTheElevator() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000301");
        // The same role menus as the home tests; with them, the grid shows a 免按乘梯 tile.
        MainWorkRepository.saveRoleMenus(new ArrayList<>(Arrays.asList("ACv", "ADG", "AIO", "ACO", "ACY", "ACF", "ADB", "AEm", "AJy")));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        GridView tiles = main.get().findViewById(R.id.gv_item);
        // tile returns null until a cell with that title exists, which is what the wait polls for.
        await(() -> tile(tiles, "免按乘梯") != null);
        tile(tiles, "免按乘梯").performClick();
        // The tile must have started NoTouchActivity; the screen is then built from that intent.
        Intent next = CommunityFixture.started(NoTouchActivity.class);
        assertNotNull(next);
        NoTouchActivity screen = Robolectric.buildActivity(NoTouchActivity.class, next).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        await(() -> pager.getAdapter() != null);
        OutCallElevatorFragment hall = fragment(screen, OutCallElevatorFragment.class);
        // The hall tab is ready once its bottom bar is visible.
        await(() -> hall.getView().findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);

        RecyclerView floors = hall.getView().findViewById(R.id.list_room);
        // Choosing 大堂 and tapping go-up sends one hall request, with that floor and direction "1".
        row(floors, "大堂").performClick();
        hall.getView().findViewById(R.id.tv_go_up).performClick();
        OpenDoors od = backend.data(OpenDoors.class);
        await(() -> od.calls.size() == 1);
        Map<String, String> call = od.calls.get(0);
        assertEquals("hall", call.get("kind"));
        assertEquals("大堂", call.get("floor"));
        assertEquals("1", call.get("hallCallDirection"));
        // the success dialog closes after 3 s and the floor choice comes up
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        // Idling 3.1 s of main-looper time outlasts the dialog's 3 s, and the pager ends on page
        // 1, the inside tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());

        NoTouchChooseFloorFragment inside = fragment(screen, NoTouchChooseFloorFragment.class);
        RecyclerView rooms = inside.getView().findViewById(R.id.list_room);
        // Three rooms are listed, and tapping 101 sends an inside request whose floor is "1".
        await(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 3);
        row(rooms, "101").performClick();
        await(() -> od.calls.size() == 2);
        assertEquals("inside", od.calls.get(1).get("kind"));
        assertEquals("1", od.calls.get(1).get("floor"));
        // MainActivity is torn down so it does not outlive this test.
        main.pause().stop().destroy();
    }

    @Test
    public void inBluetoothModeTheFloorIsAdvertisedForTheElevator() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000302");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoTouchActivity.class);
        NoTouchActivity screen = Robolectric.buildActivity(NoTouchActivity.class, open).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        await(() -> pager.getAdapter() != null);
        // Jumps straight to the inside tab without a hall call.
        pager.setCurrentItem(1);
        NoTouchChooseFloorFragment inside = fragment(screen, NoTouchChooseFloorFragment.class);
        RecyclerView rooms = inside.getView().findViewById(R.id.list_room);
        await(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 3);
        // the building's elevator has a Bluetooth unit: the Bluetooth mode can be chosen
        await(() -> ((TextView) inside.getView().findViewById(R.id.tv_select_bluetooth)).getCurrentTextColor() != 0xFF999999);
        inside.getView().findViewById(R.id.ll_select_bluetooth).performClick();
        // In Bluetooth mode the elevator choice row is hidden.
        assertEquals(View.GONE, inside.getView().findViewById(R.id.ll_select_elevator).getVisibility());

        // Counted before the tap, so the check below can show that no request reached the backend.
        int calls = backend.data(OpenDoors.class).calls.size();
        row(rooms, "101").performClick();
        // floor 1, front door: 0x41 after the key, then the BCC
        String body = "0B" + f.card.keyNo + "41";
        // The expected frame is hex text: a fixed prefix, then the body with the card's key
        // number, then the body's BCC from ProtocolUtil. The test reads it back as the name of the
        // fixture's Bluetooth adapter.
        String frame = "4B54" + body + app.common.ProtocolUtil.getHexBcc(body);
        await(() -> frame.equals(OpenDoorFixture.bluetooth().getName()));
        assertEquals(frame, OpenDoorFixture.bluetooth().getName());
        // No request reached the backend: the count is unchanged.
        assertEquals(calls, backend.data(OpenDoors.class).calls.size());
    }

    @Test
    public void bothTabsComeBackWhenTheSystemRecreatesTheScreen() throws Exception {
        new OpenDoorFixture(backend, "13700000303");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoTouchActivity.class);
        ActivityController<NoTouchActivity> first = Robolectric.buildActivity(NoTouchActivity.class, open).setup();
        await(() -> ((ViewPager) first.get().findViewById(R.id.viewPager)).getAdapter() != null);
        // The state is saved, the activity fully destroyed and the bundle sent through a Parcel,
        // so only parcelable state survives.
        Bundle state = new Bundle();
        first.saveInstanceState(state).pause().stop().destroy();
        Parcel parcel = Parcel.obtain();                               // as kept across a process restore
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        // The new activity is set up with the restored bundle, and both fragments must be found
        // and load again: the hall's bottom bar shows and the room list has three rows.
        NoTouchActivity again = Robolectric.buildActivity(NoTouchActivity.class, open).setup(Bundle.CREATOR.createFromParcel(parcel)).get();
        OutCallElevatorFragment hall = fragment(again, OutCallElevatorFragment.class);
        await(() -> hall.getView().findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hall.getView().findViewById(R.id.ll_bottom).getVisibility());
        RecyclerView rooms = fragment(again, NoTouchChooseFloorFragment.class).getView().findViewById(R.id.list_room);
        await(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 3);
        assertEquals(3, rooms.getAdapter().getItemCount());
    }

    @Test
    public void thePickerReturnsTheTappedElevatorAndSkipsASingleOne() {
        Gson gson = new Gson();
        // Two elevators are built from JSON and passed as a serializable list.
        HouseholdListBean a = gson.fromJson("{\"id\":\"e1\",\"name\":\"1号梯\"}", HouseholdListBean.class);
        HouseholdListBean b = gson.fromJson("{\"id\":\"e2\",\"name\":\"2号梯\"}", HouseholdListBean.class);
        Intent two = new Intent().putExtra("elevatorEquipments", new ArrayList<>(Arrays.asList(a, b)));
        Activity picker = Robolectric.buildActivity(CallElevatorActivity.class, two).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv_recyclerview);
        // Forces layout, so view holders exist before the tap.
        CommunityFixture.layout(grid);
        // Tapping the second elevator sets result code 10, with the tapped elevator, e2, as the
        // extra.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(10, shadowOf(picker).getResultCode());
        HouseholdListBean chosen = (HouseholdListBean) shadowOf(picker).getResultIntent().getSerializableExtra("elevatorEquipment");
        assertEquals("e2", chosen.getId());

        // With a single elevator, the picker finishes during setup and shows no choice.
        Intent one = new Intent().putExtra("elevatorEquipments", new ArrayList<>(Arrays.asList(a)));
        Activity single = Robolectric.buildActivity(CallElevatorActivity.class, one).setup().get();
        assertTrue(single.isFinishing());
    }

    private static View tile(GridView grid, String title) {
        // Builds each cell from the adapter and compares titles. Returns null when none matches,
        // so callers can poll.
        for (int i = 0; i < grid.getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (title.equals(((TextView) cell.findViewById(R.id.tv_name)).getText().toString())) {
                return cell.findViewById(R.id.ll_item);
            }
        }
        return null;
    }

    private static <T extends Fragment> T fragment(NoTouchActivity screen, Class<T> type) {
        // Returns the first attached fragment of the requested class and fails the test when there
        // is none.
        for (Fragment fr : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fr)) {
                return type.cast(fr);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(RecyclerView list, String text) {
        // Lays the list out first, so the text can be found among the laid-out rows.
        CommunityFixture.layout(list);
        View found = CommunityFixture.find(list, text);
        assertNotNull(text, found);
        // Climbs from the matched text view to the list's direct child, so the click goes to the
        // row view and not to the text view inside it.
        while (found.getParent() != list) {
            found = (View) found.getParent();
        }
        return found;
    }
}
