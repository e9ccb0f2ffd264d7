/*
 * Drives the engineering screens against simulated Bluetooth readers. BleAir holds the KtReader
 * devices in reach, and each reader records what it was sent in terminalId, ladderNumber and
 * received. OpenDoorFixture signs a user in with a building on the backend. The scan screen lists
 * readers, the settings screen reads a reader's version and binds it to a building through
 * CommunityRelationActivity, and the ladder screen writes a ladder number. Timed work is run with
 * the main looper's idleFor, while await polls for state that a reader or server reply changes.
 */
package com.bit.communityOwner.ui.main.activity;

import static com.bit.communityOwner.ui.open.OpenDoorFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.ui.open.OpenDoorFixture;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import backend.OpenDoors;
import devices.BleAir;
import devices.KtReader;

/**
 * 工程设置: scan for readers, read one's version, bind it to a building through the server and
 * write the command the server returns.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineeringTest {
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
    public void aScannedReaderIsReadAndBoundToABuilding() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13700000101");
        // Two readers are in reach, but the list below counts 1, so the scan leaves out the one
        // named OTHER.
        KtReader reader = new KtReader("C4:7F:51:AA:00:01", "KT_0001", -50);
        BleAir.add(reader);
        BleAir.add(new KtReader("C4:7F:51:AA:00:02", "OTHER", -40));

        Activity scan = Robolectric.buildActivity(EngineerBlueScanActivity.class).setup().get();
        // Three seconds of looper time let the scan run before the list is read.
        idle(3000);
        RecyclerView found = scan.findViewById(R.id.recyclerView);
        assertEquals(1, found.getAdapter().getItemCount());
        layout(found);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(scan).getNextStartedActivity();
        // The chosen reader's MAC reaches the settings screen as the macAddress extra.
        assertEquals(reader.getMac(), next.getStringExtra("macAddress"));

        ActivityController<EngineeringSetingActivity> settings = Robolectric.buildActivity(EngineeringSetingActivity.class, next).setup();
        TextView version = settings.get().findViewById(R.id.tv_version);
        // The version comes from the reader, and the simulated reader answers 1.02.
        await(() -> version.getText().length() > 0);
        assertEquals("1.02", version.getText().toString());

        settings.get().findViewById(R.id.ll_touchs).performClick();
        Intent pick = shadowOf(settings.get()).getNextStartedActivity();
        Activity relation = Robolectric.buildActivity(CommunityRelationActivity.class, pick).setup().get();
        ListView left = relation.findViewById(R.id.lv_left);
        // Waits for the three rows of the left list; the second row, index 1, is the fixture's
        // building, as the tv_touch check below confirms.
        await(() -> left.getAdapter() != null && left.getAdapter().getCount() == 3);
        layout(left);
        left.getChildAt(1).findViewById(R.id.ll_item).performClick();
        // The title's right button confirms the choice; 600 ms of looper time let the screen
        // finish.
        relation.findViewById(R.id.rl_title_right).performClick();
        idle(600);
        assertTrue(relation.isFinishing());

        // Hands the relation screen's result back to settings, as the framework would on return,
        // which starts the bind and the write to the reader.
        shadowOf(settings.get()).receiveResult(pick, shadowOf(relation).getResultCode(), shadowOf(relation).getResultIntent());
        await(() -> reader.terminalId != null);
        await(() -> "蓝牙改名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(f.building.name, ((TextView) settings.get().findViewById(R.id.tv_touch)).getText().toString());
        // The backend keys the terminal by the MAC with its colons removed, and the value ends
        // with the building id.
        assertEquals("3:" + f.building.id, backend.data(OpenDoors.class).terminals.get("C47F51AA0001"));
    }

    @Test
    public void aReaderOutOfReachOffersARetryThatReadsItOnceInReach() throws Exception {
        new OpenDoorFixture(backend, "13700000102");
        KtReader reader = new KtReader("C4:7F:51:AA:00:03", "KT_0003", -60);
        Intent open = new Intent().putExtra("macAddress", reader.getMac());
        EngineeringSetingActivity settings = Robolectric.buildActivity(EngineeringSetingActivity.class, open).setup().get();
        // The reader is not in BleAir yet, so after 3.5 seconds of looper time the connection has
        // failed and the retry dialog is showing.
        idle(3500);
        AlertDialog retry = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals("蓝牙连接失败\n是否重新发送指令?", shadowOf(retry).getMessage().toString());

        BleAir.add(reader);
        // The reader is put in reach first, so the resend sent by the negative button finds it.
        retry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TextView version = settings.findViewById(R.id.tv_version);
        await(() -> version.getText().length() > 0);
        assertEquals("1.02", version.getText().toString());
    }

    @Test
    public void theLadderNumberIsChosenAndWrittenToTheReader() throws Exception {
        new OpenDoorFixture(backend, "13700000103");
        KtReader reader = new KtReader("C4:7F:51:AA:00:04", "KT_0004", -55);
        BleAir.add(reader);
        Intent open = new Intent().putExtra("macAddress", reader.getMac());
        EngineeringTiHaoSetActivity screen = Robolectric.buildActivity(EngineeringTiHaoSetActivity.class, open).setup().get();
        // Waits until the reader has received the screen's first command before any tap.
        await(() -> reader.received.size() == 1);
        idle(100);

        screen.findViewById(R.id.rl_title_right).performClick();
        assertEquals("请选择梯号", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600); // the title button takes one tap per half second

        // Selects ladder 3; the title button then writes it to the reader.
        screen.findViewById(R.id.ll_tihao_03).performClick();
        screen.findViewById(R.id.rl_title_right).performClick();
        await(() -> reader.ladderNumber == 3);
        await(() -> shadowOf(screen).getResultIntent() != null);

        // Result code 10 and the tihao extra carry the chosen number back to the caller.
        assertEquals(10, shadowOf(screen).getResultCode());
        assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("tihao", 0));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Idles the looper, then measures and lays the view out at exactly 1080 by 1920, so
     * RecyclerView and ListView create the child views the test looks for.
     */
    private static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }
}
