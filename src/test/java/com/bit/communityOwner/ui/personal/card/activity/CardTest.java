/*
 * Drives the card screens against a live backend. Each test seeds a user, a room tie and the
 * current community through the shared fixture, then builds activities with Robolectric, taps
 * their views and waits for the outcome. Robolectric does not chain the screens, so a test reads
 * the intent a screen started and builds the next screen from it, which also checks where the app
 * navigates. Both tests share the static backend and fixture, so they use different phone numbers
 * to keep their users and cards apart.
 */
package com.bit.communityOwner.ui.personal.card.activity;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static com.bit.communityOwner.ui.CommunityFixture.find;
import static com.bit.communityOwner.ui.CommunityFixture.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.RoomListBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.CommunityFixture;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Communities;

/**
 * My access cards: apply for a Bluetooth and an IC card, unbind the IC card (a Bluetooth card
 * can't be); the room picker lists the user's approved rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    /**
     * One backend serves every test in the class, and it is started before the fixture that talks
     * to it.
     */
    private static Backend backend;
    private static CommunityFixture f;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        // The app reads the server address from this property, so it must be set before any
        // activity is built; it is cleared only after the backend stops.
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        f = new CommunityFixture(backend);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void cardsAreAddedAndOnlyAnIcCardIsUnbound() throws Exception {
        Communities.Community c = f.community(0);
        TokenBean user = f.user("13600000001");
        f.applyFor(user, f.room(c, 0), 2, "李四", true);
        f.enter(user, c);
        Activity cards = Robolectric.buildActivity(CardManageActivity.class).setup().get();
        // A fresh user has no cards, so the empty-state view turns visible once the first load
        // finishes; waiting for it keeps the adds below from racing that load.
        await(() -> cards.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);

        addCard(cards, R.id.ll_blooth, "a1b2c3d4");
        addCard(cards, R.id.ll_ic, "12345678");
        ListView list = cards.findViewById(R.id.lv_card_list);
        // The Bluetooth number was typed in lower case but is looked up as A1B2C3D4, so the list
        // is expected to show card numbers upper-cased.
        await(() -> row(list, "12345678") != null && row(list, "A1B2C3D4") != null);
        assertEquals("蓝牙卡", text(row(list, "A1B2C3D4"), R.id.tv_card_type));
        assertEquals("IC卡", text(row(list, "12345678"), R.id.tv_card_type));

        row(list, "A1B2C3D4").findViewById(R.id.tv_unbind).performClick();
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("蓝牙卡不支持解绑", shadowOf(tip).getMessage().toString());
        // Dismissing the notice removes nothing; only the IC card's row goes below, which leaves
        // an adapter count of 1.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        row(list, "12345678").findViewById(R.id.tv_unbind).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否确定删除IC卡:12345678", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> row(list, "12345678") == null);
        assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aWrongCardNumberIsRefusedAndTheRoomPickerListsApprovedRooms() throws Exception {
        Communities.Community c = f.community(0);
        TokenBean user = f.user("13600000002");
        f.applyFor(user, f.room(c, 1), 2, "王五", true);
        f.applyFor(user, f.room(c, 2), 3, "王五", false);
        f.enter(user, c);
        Activity add = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_card_no)).setText("1234567890ABC");
        add.findViewById(R.id.add_card).performClick();
        // The 13-character number is refused with no await, so the length check runs at once,
        // before anything is sent.
        assertEquals("卡号长度有误", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_card_no)).setText("XYZ");
        add.findViewById(R.id.add_card).performClick();
        // XYZ passes the length check, but its refusal comes later, hence the await, and the add
        // screen must stay open.
        await(() -> "卡号有误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        add.findViewById(R.id.houselist).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity rooms = Robolectric.buildActivity(screenOf(pick), pick).setup().get();
        ListView list = rooms.findViewById(R.id.lv_room);
        // The approved room is this user's tie with auditStatus 1; the other tie was applied for
        // with false, so the picker must show exactly one row.
        String approved = f.cs.userRooms.stream().filter(u -> u.userId.equals(user.getId()) && u.auditStatus == 1)
                .findFirst().get().roomLocation;
        await(() -> row(list, approved) != null);
        assertEquals(1, list.getAdapter().getCount());
        row(list, approved).performClick();
        // The picker answers with result code 300 and the chosen room as a serializable extra
        // named bean.
        assertEquals(300, shadowOf(rooms).getResultCode());
        RoomListBean chosen = (RoomListBean) shadowOf(rooms).getResultIntent().getSerializableExtra("bean");
        assertEquals(approved, chosen.getRoomLocation());
    }

    /** From the card list: the title's add icon, the card type, the number, submit. */
    private static void addCard(Activity cards, int type, String number) throws Exception {
        // Each call starts from the card list, so the add icon must still show after the previous
        // add screen closed.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.iv_title_right).getVisibility());
        Thread.sleep(500);   // the icon ignores a tap within 500 ms of the last one (ClickProxy)
        cards.findViewById(R.id.rl_title_right).performClick();
        Intent intent = shadowOf(cards).getNextStartedActivity();
        assertEquals(AddCardActivity.class.getName(), intent.getComponent().getClassName());
        Activity add = Robolectric.buildActivity(AddCardActivity.class, intent).setup().get();
        add.findViewById(type).performClick();
        ((EditText) add.findViewById(R.id.et_card_no)).setText(number);
        add.findViewById(R.id.add_card).performClick();
        // The add screen finishes only on success, so waiting for isFinishing and then reading the
        // toast confirms the card was accepted.
        await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Idling the main looper runs the work the add queued for the card list before the next
        // add or the list checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> screenOf(Intent intent) throws Exception {
        // Loads the class named in the intent, so the started screen is built without naming its
        // type here; the cast is unchecked.
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, String text) {
        // A list's children reflect adapter changes only after a layout pass, so every lookup lays
        // the list out first; only laid-out rows are searched, and null means no row shows the
        // text.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }
}
