/*
 * Tests the open-door tab of MainActivity and the screens it launches. These cover the all-devices
 * list and its frequent devices, and opening over Bluetooth through the readers, locks and lift
 * controllers placed in BleAir. They also cover the big key that advertises the phone key, the
 * sensing switch, switching house, and the device picker. Each test starts with its own
 * OpenDoorFixture and phone number, builds MainActivity, and calls openTab. That waits for the
 * room permission, then switches to the 开梯 tab. Screens the tab starts are built by hand from the
 * intent CommunityFixture.started returns, and their results are handed back with receiveResult.
 */
package com.bit.communityOwner.ui.open;

import static com.bit.communityOwner.ui.open.OpenDoorFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.network.cache.ASimpleCacheUtil;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.ui.open.activity.AllDeviceActivity;
import com.bit.communityOwner.ui.open.activity.OpenTipsActivity;
import com.bit.communityOwner.ui.open.activity.SeletHouseAddressActivity;
import com.bit.lib.util.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.bit.communityOwner.ui.CommunityFixture;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.widget.SwitchView;
import com.google.gson.JsonObject;

import org.robolectric.android.controller.ActivityController;

import app.common.CustomDialog;
import app.common.PrefsUtils;
import backend.Cards;
import backend.Communities;
import backend.OpenDoors;
import devices.BleAir;
import devices.JinboLift;
import devices.KtReader;
import devices.MiliLock;

import backend.Backend;
import device.cache.DeviceCacheUtils;

/**
 * The open-door tab and the screens it opens, against the backend stand-in and the BLE devices
 * in devices.BleAir.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorTest {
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
    public void allDevicesMarksAFrequentDeviceAndReturnsTheChosenOne() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000201");
        Activity screen = Robolectric.buildActivity(AllDeviceActivity.class).setup().get();
        RecyclerView doors = screen.findViewById(R.id.recycler_door);
        RecyclerView elevators = screen.findViewById(R.id.recycler_elevator);
        // The resident's building shows two doors and one elevator; waiting on both counts means
        // both lists have loaded.
        await(() -> doors.getAdapter().getItemCount() == 2 && elevators.getAdapter().getItemCount() == 1);

        // The title bar's right button enters edit mode. It is tapped again below to leave edit
        // mode, after which the choice is found saved.
        tap(screen.findViewById(R.id.title_bar).findViewById(R.id.tv__right));
        layout(doors);
        tap(doors.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_del_add));
        // Adding the same door a second time is refused with a toast, and the frequent list keeps
        // a single entry.
        tap(doors.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_del_add));
        assertEquals("当前设备已添加", ShadowToast.getTextOfLatestToast());
        RecyclerView often = screen.findViewById(R.id.recycler_often);
        assertEquals(1, often.getAdapter().getItemCount());
        tap(screen.findViewById(R.id.title_bar).findViewById(R.id.tv__right));

        // After leaving edit mode the frequent door is in the device cache under the building's
        // 单元门 name.
        List<BleDeviceBean> saved = DeviceCacheUtils.loadOftenDevices(screen);
        assertEquals(1, saved.size());
        assertEquals(f.building.name + "单元门", saved.get(0).getName());

        // Switches to the elevator tab before laying out its list.
        tap(screen.findViewById(R.id.ll_elevator));
        layout(elevators);
        tap(elevators.findViewHolderForAdapterPosition(0).itemView);
        // Tapping an elevator finishes with result code 110 and the device under selectDevice. Its
        // mac is the elevator's first sub-device's, and its type is 2.
        assertEquals(110, shadowOf(screen).getResultCode());
        BleDeviceBean chosen = shadowOf(screen).getResultIntent().getParcelableExtra("selectDevice");
        assertEquals(f.elevators().get(0).subDevices.get(0).macAddress, chosen.getMac());
        assertEquals(2, chosen.getType());
    }

    @Test
    public void aFrequentDeviceOpensOverBluetoothAndTheOpenIsRecorded() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000202");
        OpenDoors.Door unit = f.door(f.building.name + "单元门");
        // The reader answers at the unit door's mac and only opens for keys in authorizedKeys, so
        // adding the card's key makes this open succeed.
        KtReader reader = new KtReader(unit.mac, "KT_UNIT", -45);
        reader.authorizedKeys.add(f.card.keyNo);
        BleAir.add(reader);
        // BleAir is filled before the activity is built, so scans started by the tab can see the
        // reader.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment open = openTab(main.get(), f);

        // 全部设备: mark the unit door as frequent
        tap(open.getView().findViewById(R.id.ll_device_sec));
        Intent all = CommunityFixture.started(AllDeviceActivity.class);
        Activity devices = Robolectric.buildActivity(AllDeviceActivity.class, all).setup().get();
        RecyclerView doors = devices.findViewById(R.id.recycler_door);
        await(() -> doors.getAdapter().getItemCount() == 2);
        tap(devices.findViewById(R.id.title_bar).findViewById(R.id.tv__right));
        layout(doors);
        tap(doors.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_del_add));
        tap(devices.findViewById(R.id.title_bar).findViewById(R.id.tv__right));
        // Robolectric does not route activity results, so the picker's result is handed to
        // MainActivity by hand; the tab's grid then lists the frequent door.
        shadowOf(main.get()).receiveResult(all, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        GridView grid = open.getView().findViewById(R.id.grid_device);
        await(() -> grid.getAdapter().getCount() == 1);

        // tap it: connect, write the key frame, the reader opens
        layout(grid);
        // performItemClick goes through the grid's item listener; the child exists only because of
        // the layout above.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        await(() -> reader.opened == 1);
        assertEquals(1, reader.opened);
        // the open animation, closed after 1.5 s
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView title = open.getView().findViewById(R.id.tv_name);
        // The title returns to its idle text once the open has finished.
        await(() -> "开门/开梯".equals(title.getText().toString()));
        OpenDoors od = backend.data(OpenDoors.class);
        await(() -> od.records.stream().anyMatch(r -> r.get("userId").getAsString().equals(f.user.getId())));
        JsonObject record = od.records.stream().filter(r -> r.get("userId").getAsString().equals(f.user.getId())).findFirst().get();
        assertEquals(unit.id, record.get("doorId").getAsString());
        // This Bluetooth open is recorded with useStyle "1", against "2" for the remote open in
        // RemoteDoorTest.
        assertEquals("1", record.get("useStyle").getAsString());
        // The manufacturer recorded for the KtReader door is 康途.
        assertEquals("康途", record.get("deviceManufacturer").getAsString());
        main.pause().stop().destroy();
    }

    @Test
    public void theBigKeyAdvertisesThePhoneKeyAndATapStopsIt() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000203");
        // Bound before MainActivity is built, so when the app binds the advertising service it
        // receives this instance's binder.
        bindAdvertisingService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment open = openTab(main.get(), f);
        ShadowBluetoothLeAdvertiser air = shadowOf(OpenDoorFixture.bluetooth().getBluetoothLeAdvertiser());
        // Counting starts here, so only advertising started by the tap can satisfy the wait.
        int before = air.getAdvertisementRequestCount();

        tap(open.getView().findViewById(R.id.loading_view));
        TextView title = open.getView().findViewById(R.id.tv_name);
        // Read straight after the tap: the busy text is already set before advertising starts.
        assertEquals("正在开启周围设备...", title.getText().toString());
        await(() -> air.getAdvertisementRequestCount() > before);
        // the community's schema is online: the adapter's name carries the key frame
        String key = f.card.keyNo;
        // The BCC covers only 0B and the key; 4B54 then goes in front and FE after.
        String bcc = app.common.ProtocolUtil.getHexBcc("0B" + key);
        assertEquals("4B540B" + key + bcc + "FE", OpenDoorFixture.bluetooth().getName());

        tap(open.getView().findViewById(R.id.loading_view));
        // A second tap on the key puts the idle text back at once.
        assertEquals("开门/开梯", title.getText().toString());
        main.pause().stop().destroy();
    }

    @Test
    public void theSensingSwitchInSettingsKeepsAdvertisingWithItsNotification() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000204");
        // The service is kept so its foreground notification can be read.
        OpenBLEService service = bindAdvertisingService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment open = openTab(main.get(), f);
        SwitchView sensing = open.getView().findViewById(R.id.bnt_switch);
        // Sensing starts off for a new resident.
        assertFalse(sensing.isOpened());

        tap(open.getView().findViewById(R.id.rl_icon_setting));
        // The settings screen is built from the intent that the tab's settings button started.
        Activity settings = Robolectric.buildActivity(BleDeviceSeting.class, CommunityFixture.started(BleDeviceSeting.class)).setup().get();
        SwitchView toggle = settings.findViewById(R.id.bnt_switch);
        tap(toggle);
        // The switch on the tab follows the one in settings.
        await(sensing::isOpened);
        // With false as the default, a missing KEY_OPEN_SCAN fails this check; only a stored true
        // passes.
        assertTrue(PrefsUtils.getBoolean(settings, "KEY_OPEN_SCAN", false));
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("自动感应服务已开启", shadowOf(shown).getContentTitle());

        tap(toggle);
        await(() -> !sensing.isOpened());
        // Here the default is true, so only an explicitly stored false passes.
        assertFalse(PrefsUtils.getBoolean(settings, "KEY_OPEN_SCAN", true));
        NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // Turning sensing off also removes the fore_service notification channel.
        assertNull(nm.getNotificationChannel("fore_service"));
        main.pause().stop().destroy();
    }

    @Test
    public void choosingAnotherHouseSwitchesThePhoneKeyToItsCard() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000205");
        Communities cs = backend.data(Communities.class);
        // The building's fourth room (three skipped), which differs from the fixture's first room,
        // becomes the second house.
        Communities.Room second = cs.rooms.stream().filter(r -> r.buildingId.equals(f.building.id)).skip(3).findFirst().get();
        f.addRoom(second);
        // Fetched after addRoom so the second room has its own card to compare against.
        Cards.Card secondCard = backend.data(Cards.class).phoneCards(backend, f.user.getId(), f.community.id).stream()
                .filter(c -> c.roomId.equals(second.id)).findFirst().get();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment open = openTab(main.get(), f);

        tap(open.getView().findViewById(R.id.ll_select_house));
        Intent pick = CommunityFixture.started(SeletHouseAddressActivity.class);
        Activity houses = Robolectric.buildActivity(SeletHouseAddressActivity.class, pick).setup().get();
        ListView list = houses.findViewById(R.id.lv_address);
        // Two houses are listed: the fixture's room and the one just added.
        await(() -> list.getAdapter().getCount() == 2);
        layout(list);
        View row = CommunityFixture.find(list, second.location);
        ((View) row.getParent()).performClick();
        await(houses::isFinishing);
        assertTrue(houses.isFinishing());
        // The picker itself rewrites both stored keys to the second card's values, before the tab
        // receives any result.
        assertEquals(secondCard.keyNo, SPUtils.getInstance().getString("UserKeyNO"));
        assertEquals(secondCard.protocolKey, SPUtils.getInstance().getString("OutLineKeyNO"));
        // Only once the result is delivered does the tab's house label show the new room.
        shadowOf(main.get()).receiveResult(pick, shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());
        assertEquals(second.location, ((TextView) open.getView().findViewById(R.id.tv_choseHouse)).getText().toString());
        main.pause().stop().destroy();
    }

    @Test
    public void aRefusedKeyShowsTheFailureAndTheHelpLink() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000206");
        OpenDoors.Door unit = f.door(f.building.name + "单元门");
        KtReader reader = new KtReader(unit.mac, "KT_UNIT", -45);   // the key is not written to it
        BleAir.add(reader);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment open = openTab(main.get(), f);

        // Waits for the two doors, picks the unit door and hands it to the tab, which starts the
        // open.
        chooseDoor(main.get(), open, unit.name, 2);

        TextView title = open.getView().findViewById(R.id.tv_name);
        await(() -> "开门失败".equals(title.getText().toString()));
        assertEquals("开门失败", title.getText().toString());
        // One frame reached the reader, and since the key is not authorised it did not open.
        assertEquals(1, reader.received.size());
        assertEquals(0, reader.opened);

        TextView tips = open.getView().findViewById(R.id.tv_tips);
        assertEquals("请将手机靠近设备或更多帮助", tips.getText().toString());
        // The help link is a ClickableSpan inside the tips text; clicking the first span starts
        // OpenTipsActivity.
        ClickableSpan[] link = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        link[0].onClick(tips);
        Intent help = CommunityFixture.started(OpenTipsActivity.class);
        Activity helpScreen = Robolectric.buildActivity(OpenTipsActivity.class, help).setup().get();
        assertEquals("更多帮助", ((TextView) helpScreen.findViewById(R.id.tv_title_center)).getText().toString());
        main.pause().stop().destroy();
    }

    @Test
    public void aJinboElevatorOpensWithTheCallLiftFrame() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000208");
        Communities cs = backend.data(Communities.class);
        // The community's second building. Adding its first room below makes its elevator one of
        // the user's devices.
        Communities.Building other = cs.buildings.stream().filter(b -> b.communityId.equals(f.community.id))
                .skip(1).findFirst().get();
        f.addRoom(cs.rooms.stream().filter(r -> r.buildingId.equals(other.id)).findFirst().get());
        OpenDoors.Elevator lift = f.elevators().stream().filter(e -> e.buildId.equals(other.id)).findFirst().get();
        // The controller answers at the lift's first sub-device mac and accepts the card's key.
        JinboLift controller = new JinboLift(lift.subDevices.get(0).macAddress, "JB", -50);
        controller.authorizedKeys.add(f.card.keyNo);
        BleAir.add(controller);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment open = openTab(main.get(), f);

        tap(open.getView().findViewById(R.id.ll_device_sec));
        Intent all = CommunityFixture.started(AllDeviceActivity.class);
        Activity devices = Robolectric.buildActivity(AllDeviceActivity.class, all).setup().get();
        RecyclerView elevators = devices.findViewById(R.id.recycler_elevator);
        // Two elevators now, one for each building the user has a room in.
        await(() -> elevators.getAdapter().getItemCount() == 2);
        tap(devices.findViewById(R.id.ll_elevator));
        layout(elevators);
        View name = CommunityFixture.find(elevators, lift.name);
        // Climbs from the name text to the row, the list's direct child.
        while (name.getParent() != elevators) {
            name = (View) name.getParent();
        }
        tap(name);
        BleDeviceBean chosen = shadowOf(devices).getResultIntent().getParcelableExtra("selectDevice");
        // The Jinbo lift comes back as type 3, where the first test's elevator came back as type
        // 2.
        assertEquals(3, chosen.getType());
        shadowOf(main.get()).receiveResult(all, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());

        // the frame goes out as hex text in 20-byte chunks, 700 ms after the subscription
        for (int i = 0; i < 40 && controller.calls == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // One call made of two received writes: the frame took two chunks.
        assertEquals(1, controller.calls);
        assertEquals(2, controller.received.size());
        TextView title = open.getView().findViewById(R.id.tv_name);
        await(() -> "开门/开梯".equals(title.getText().toString()));
        assertEquals("开门/开梯", title.getText().toString());
        main.pause().stop().destroy();
    }

    @Test
    public void aMiliLockOpensWithTheDoorsPinAndALockWithAnotherPinStaysShut() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000209");
        OpenDoors od = backend.data(OpenDoors.class);
        OpenDoors.Door good, changed;
        synchronized (backend) {   // two 米粒 doors (brandNo 1) in the fixture's building, with the backend's pin
            good = od.door(backend, f.community.id, f.building.id, "米粒东门", 1, 0x0A01);
            changed = od.door(backend, f.community.id, f.building.id, "米粒西门", 1, 0x0A02);
        }
        // The good lock holds the pin the backend keeps for its door, so the pin the app sends
        // matches.
        MiliLock goodLock = new MiliLock(good.mac, "MILI_E", -40, good.pin);
        MiliLock changedLock = new MiliLock(changed.mac, "MILI_W", -40, "86427531");   // pin changed on the lock
        BleAir.add(goodLock);
        BleAir.add(changedLock);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment open = openTab(main.get(), f);
        TextView title = open.getView().findViewById(R.id.tv_name);

        // Four doors now: the fixture's two plus the two added here.
        chooseDoor(main.get(), open, good.name, 4);
        await(() -> goodLock.opened == 1);
        assertEquals(1, goodLock.opened);
        await(() -> "开门/开梯".equals(title.getText().toString()));
        assertEquals("开门/开梯", title.getText().toString());
        await(() -> od.records.stream().anyMatch(r -> r.get("userId").getAsString().equals(f.user.getId())));
        JsonObject record = od.records.stream().filter(r -> r.get("userId").getAsString().equals(f.user.getId())).findFirst().get();
        assertEquals(good.id, record.get("doorId").getAsString());
        // The manufacturer recorded for a 米粒 door.
        assertEquals("米粒", record.get("deviceManufacturer").getAsString());

        // The same flow on the lock whose pin differs from the backend's: the open fails and the
        // lock stays shut.
        chooseDoor(main.get(), open, changed.name, 4);
        await(() -> "开门失败".equals(title.getText().toString()));
        assertEquals("开门失败", title.getText().toString());
        assertEquals(0, changedLock.opened);
        main.pause().stop().destroy();
    }

    /** 全部设备 (once it lists the user's doors) → the door's row, handed back to the tab. */
    private static void chooseDoor(MainActivity main, Fragment open, String name, int doorCount) throws InterruptedException {
        tap(open.getView().findViewById(R.id.ll_device_sec));
        Intent all = CommunityFixture.started(AllDeviceActivity.class);
        Activity devices = Robolectric.buildActivity(AllDeviceActivity.class, all).setup().get();
        RecyclerView doors = devices.findViewById(R.id.recycler_door);
        // The caller gives the expected door total; waiting for it means the list includes any
        // doors the test added.
        await(() -> doors.getAdapter().getItemCount() == doorCount);
        layout(doors);
        View row = CommunityFixture.find(doors, name);
        // Climbs from the matched text to the row, the list's direct child.
        while (row.getParent() != doors) {
            row = (View) row.getParent();
        }
        tap(row);
        // Results are not routed by Robolectric, so the picker's result is handed to MainActivity,
        // which starts the open.
        shadowOf(main).receiveResult(all, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
    }

    @Test
    public void theDevicePickerListsTheCachedDoorsAndReturnsTheTappedOne() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000207");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // opening the 开梯 tab refreshes the door list into the cache the picker reads
        openTab(main.get(), f);
        // The cache key is the community id, then the user id, then "door", in the preference
        // sheet StringUtils.getSheet() names.
        String key = f.community.id + f.user.getId() + "door";
        await(() -> !SPUtils.getInstance(com.bit.lib.util.StringUtils.getSheet()).getString(key).isEmpty());
        // the tab's elevator list answers too before the screen closes
        await(() -> ASimpleCacheUtil.getInstance().get(main.get(), f.community.id + f.user.getId() + "flit") != null);
        main.pause().stop().destroy();

        // Built with no intent after the main screen is gone, so the list can only come from the
        // cache filled above.
        SelectBleDeviceActivity picker = Robolectric.buildActivity(SelectBleDeviceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's first fragment holds the door list.
        RecyclerView doors = picker.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        assertEquals(2, doors.getAdapter().getItemCount());
        layout(doors);
        tap(doors.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        BleDeviceBean chosen = shadowOf(picker).getResultIntent().getParcelableExtra("selectDevice");
        // Position 0 is the community's 南门, the same first door RemoteDoorTest expects.
        assertEquals(f.door(f.community.name + "南门").mac, chosen.getMac());
    }

    /** What the system does on bindService: hands over the service's binder. */
    static OpenBLEService bindAdvertisingService() {
        // Created through Robolectric's service controller, so onCreate has run before the binder
        // is handed out.
        OpenBLEService service = Robolectric.buildService(OpenBLEService.class).create().get();
        // From here on, a bindService for OpenBLEService in this application connects to this
        // instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), OpenBLEService.class), service.onBind(new Intent()));
        return service;
    }

    /** Waits for the room permission and switches to the 开梯 tab. */
    static Fragment openTab(MainActivity main, OpenDoorFixture f) throws InterruptedException {
        // The flag sits in the ZJBPref preferences under the community id plus is_has_permission;
        // the wait is for "1".
        await(() -> "1".equals(PrefsUtils.getString(main, "ZJBPref", f.community.id + "is_has_permission", "")));
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        // The 开梯 tab is the third tab, at index 2.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("开梯") != null);
        Fragment open = main.getSupportFragmentManager().findFragmentByTag("开梯");
        GridView grid = open.getView().findViewById(R.id.grid_device);
        // An adapter on the device grid marks the tab as ready.
        await(() -> grid.getAdapter() != null);
        return open;
    }

    /**
     * Clicks, then idles the main looper so work the click posted has run before the next step.
     */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first, then measures with exact 1080 by 1920 specs and lays out, so lists and grids
     * create views for their visible rows.
     */
    static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }
}
