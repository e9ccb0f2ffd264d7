package com.bit.communityOwner.ui.open;

import static com.bit.communityOwner.ui.open.OpenDoorFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.ui.open.activity.AllDeviceActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import android.content.Intent;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.bit.communityOwner.ui.CommunityFixture;
import com.bit.communityOwner.ui.MainActivity;
import com.google.gson.JsonObject;

import org.robolectric.android.controller.ActivityController;

import app.common.CustomDialog;
import app.common.PrefsUtils;
import backend.OpenDoors;
import devices.BleAir;
import devices.KtReader;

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
        await(() -> doors.getAdapter().getItemCount() == 2 && elevators.getAdapter().getItemCount() == 1);

        tap(screen.findViewById(R.id.title_bar).findViewById(R.id.tv__right));
        layout(doors);
        tap(doors.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_del_add));
        tap(doors.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_del_add));
        assertEquals("当前设备已添加", ShadowToast.getTextOfLatestToast());
        RecyclerView often = screen.findViewById(R.id.recycler_often);
        assertEquals(1, often.getAdapter().getItemCount());
        tap(screen.findViewById(R.id.title_bar).findViewById(R.id.tv__right));

        List<BleDeviceBean> saved = DeviceCacheUtils.loadOftenDevices(screen);
        assertEquals(1, saved.size());
        assertEquals(f.building.name + "单元门", saved.get(0).getName());

        tap(screen.findViewById(R.id.ll_elevator));
        layout(elevators);
        tap(elevators.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(110, shadowOf(screen).getResultCode());
        BleDeviceBean chosen = shadowOf(screen).getResultIntent().getParcelableExtra("selectDevice");
        assertEquals(f.elevators().get(0).subDevices.get(0).macAddress, chosen.getMac());
        assertEquals(2, chosen.getType());
    }

    @Test
    public void aFrequentDeviceOpensOverBluetoothAndTheOpenIsRecorded() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000202");
        OpenDoors.Door unit = f.door(f.building.name + "单元门");
        KtReader reader = new KtReader(unit.mac, "KT_UNIT", -45);
        reader.authorizedKeys.add(f.card.keyNo);
        BleAir.add(reader);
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
        shadowOf(main.get()).receiveResult(all, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        GridView grid = open.getView().findViewById(R.id.grid_device);
        await(() -> grid.getAdapter().getCount() == 1);

        // tap it: connect, write the key frame, the reader opens
        layout(grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        await(() -> reader.opened == 1);
        assertEquals(1, reader.opened);
        // the open animation, closed after 1.5 s
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView title = open.getView().findViewById(R.id.tv_name);
        await(() -> "开门/开梯".equals(title.getText().toString()));
        OpenDoors od = backend.data(OpenDoors.class);
        await(() -> od.records.stream().anyMatch(r -> r.get("userId").getAsString().equals(f.user.getId())));
        JsonObject record = od.records.stream().filter(r -> r.get("userId").getAsString().equals(f.user.getId())).findFirst().get();
        assertEquals(unit.id, record.get("doorId").getAsString());
        assertEquals("1", record.get("useStyle").getAsString());
        assertEquals("康途", record.get("deviceManufacturer").getAsString());
        main.pause().stop().destroy();
    }

    /** Waits for the room permission and switches to the 开梯 tab. */
    static Fragment openTab(MainActivity main, OpenDoorFixture f) throws InterruptedException {
        await(() -> "1".equals(PrefsUtils.getString(main, "ZJBPref", f.community.id + "is_has_permission", "")));
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("开梯") != null);
        Fragment open = main.getSupportFragmentManager().findFragmentByTag("开梯");
        GridView grid = open.getView().findViewById(R.id.grid_device);
        await(() -> grid.getAdapter() != null);
        return open;
    }

    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }
}
