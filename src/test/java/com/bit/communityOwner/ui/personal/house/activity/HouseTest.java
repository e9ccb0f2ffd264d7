/*
 * Covers house certification, the room and region pickers and the list of houses against a live
 * backend. Tests build ReplenishDataActivity and answer its room picker by replaying a result
 * instead of building the picker. They then fill rows, submit through the title bar, and read the
 * backend's user-room ties and certification values. The pickers are tested on their own by
 * tapping list rows and reading the result each one finishes with. One piece of static state is
 * shared: the last started intent, which startedScreen records for a later assertion.
 */
package com.bit.communityOwner.ui.personal.house.activity;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static com.bit.communityOwner.ui.CommunityFixture.find;
import static com.bit.communityOwner.ui.CommunityFixture.layout;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.CommunityFixture;
import com.bit.communityOwner.ui.main.activity.HousingCertificationWaitAuditActivity;
import com.bit.communityOwner.ui.main.activity.ProvincePickerActivity;
import com.bit.communityOwner.ui.main.activity.RoomPickerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.Communities;
import backend.Households;

/**
 * House certification (owner or household member), picking the room and the household-register
 * region, and the list of my houses.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {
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
    public void anOwnerCertifiesARoomWithTheCommunitysItems() throws Exception {
        Communities.Community c = f.community(0);
        f.enter(f.user("13500000011"), c);
        Communities.Room room = f.room(c, 3);
        Activity screen = Robolectric.buildActivity(ReplenishDataActivity.class,
                new Intent().putExtra("register_select_home", true)).setup().get();
        pickRoom(screen, room);
        // The identity is filled in only after a room is picked; for this room it is 业主.
        await(() -> "业主".equals(value(screen, R.id.it_identity)));

        ((EditText) screen.findViewById(R.id.it_name).findViewById(R.id.tv_value)).setText("张三");
        choose(screen.findViewById(R.id.it_sex), "男");
        ((EditText) item(screen, "房屋面积").findViewById(R.id.tv_value)).setText("95.5");
        // The area and purpose rows are the community's own certification items, found by their
        // titles once those items arrive.
        choose(item(screen, "*房屋用途"), "自住");
        submit(screen);
        // On success the form starts another screen, and polling startedScreen captures that
        // screen's intent in last.
        await(() -> startedScreen() != null);

        assertEquals(HousingCertificationWaitAuditActivity.class.getName(), last.getComponent().getClassName());
        // The wait-for-audit screen is given type 1 for this owner submission.
        assertEquals(1, last.getIntExtra("type", 0));
        Communities.UserRoom tie = f.cs.userRooms.stream().filter(u -> u.roomId.equals(room.id)).findFirst().get();
        assertEquals(1, tie.relationship);
        // The new tie is stored with relationship 1 and auditStatus 0.
        assertEquals(0, tie.auditStatus);
        assertEquals("张三", tie.name);
        Map<String, String> items = backend.data(Households.class).authValues.get(tie.id);
        assertEquals("95.5", items.get("area"));
        // Item values are stored by key for the tie: the area as typed, and the 自住 option as 1.
        assertEquals("1", items.get("purpose"));
    }

    @Test
    public void theFormSaysWhatIsMissingOrMalformed() throws Exception {
        Communities.Community c = f.community(0);
        f.enter(f.user("13500000012"), c);
        Activity screen = Robolectric.buildActivity(ReplenishDataActivity.class).setup().get();
        // Each submit returns the first problem the form reports, so the rows are filled one at a
        // time and each message is checked in the order the form checks them.
        assertEquals("请选择住房", submit(screen));

        pickRoom(screen, f.room(c, 4));
        await(() -> "业主".equals(value(screen, R.id.it_identity)));
        assertEquals("姓名为必填项", submit(screen));
        ((EditText) screen.findViewById(R.id.it_name).findViewById(R.id.tv_value)).setText("赵六");
        assertEquals("性别为必填项", submit(screen));
        choose(screen.findViewById(R.id.it_sex), "女");
        assertEquals("房屋面积为必填项", submit(screen));
        EditText area = item(screen, "房屋面积").findViewById(R.id.tv_value);
        area.setText("5");
        // 5 is below the lower bound of 10.
        assertEquals("房屋面积应为10到500之间的数，最多两位小数", submit(screen));
        area.setText("95.555");
        // 95.555 is within range but has three decimals; 95 is then accepted, so the next message
        // is about the work unit.
        assertEquals("房屋面积应为10到500之间的数，最多两位小数", submit(screen));
        area.setText("95");
        ((EditText) item(screen, "工作单位").findViewById(R.id.tv_value)).setText("X");
        // A single character is below the 2-character minimum.
        assertEquals("工作单位应为2到30个字", submit(screen));
    }

    @Test
    public void aFamilyMemberIsAddedFromMyHousesWithWhatTheServerKnows() throws Exception {
        Communities.Community c = f.community(0);
        Communities.Room owned = f.room(c, 5);
        // Another user takes this room first with relationship 1, so this user cannot join it as
        // owner.
        f.applyFor(f.user("13500000013"), owned, 1, "钱七", true);
        TokenBean user = f.user("13500000014");
        Communities.Room first = f.room(c, 1);
        // This user's own first house is a relationship-3 tie, which the list shows as 租客.
        f.applyFor(user, first, 3, "孙八", true);
        f.enter(user, c);

        Activity houses = Robolectric.buildActivity(HouseManagerActivity.class).setup().get();
        ListView list = houses.findViewById(R.id.listView);
        await(() -> list.getCount() == 1);
        layout(list);
        assertEquals(first.location, ((TextView) list.getChildAt(0).findViewById(R.id.roomLocation)).getText().toString());
        assertEquals("租客", ((TextView) list.getChildAt(0).findViewById(R.id.relationship)).getText().toString());
        houses.findViewById(R.id.title_bar).findViewById(R.id.tv__right).performClick();
        Intent add = shadowOf(houses).getNextStartedActivity();
        // Adding from the house list passes first as false.
        assertEquals(false, add.getBooleanExtra("first", true));

        Activity screen = Robolectric.buildActivity(ReplenishDataActivity.class, add).setup().get();
        TextView name = screen.findViewById(R.id.it_name).findViewById(R.id.tv_value);
        // The name is filled in from the server and the field is disabled, so it cannot be
        // retyped.
        await(() -> "孙八".contentEquals(name.getText()));
        assertEquals(false, name.isEnabled());
        pickRoom(screen, owned);
        // the room has an owner, so the member joins as family (or tenant)
        await(() -> "家属".equals(value(screen, R.id.it_identity)));
        // The submit message is not checked here; success shows as the house list growing to two
        // and the form finishing.
        submit(screen);
        await(() -> list.getCount() == 2);

        assertEquals(true, screen.isFinishing());
        Communities.UserRoom tie = f.cs.userRooms.stream()
                .filter(u -> u.roomId.equals(owned.id) && u.userId.equals(user.getId())).findFirst().get();
        // The tie for the owned room is stored with relationship 2, the value the form showed as
        // 家属.
        assertEquals(2, tie.relationship);
        assertEquals("孙八", tie.name);
    }
    @Test
    public void theRoomIsPickedByBuildingThenRoom() throws Exception {
        Communities.Community c = f.community(0);
        f.enter(f.user("13500000001"), c);
        Communities.Room room = f.room(c, 2);

        Activity picker = Robolectric.buildActivity(RoomPickerActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_room_list);
        // Rooms are listed under their buildings: tapping 1栋 loads its rooms, and the room's row
        // is awaited before it is tapped.
        tap(list, "1栋");
        await(() -> find(list, room.name) != null);
        tap(list, room.name);

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(300, shadow.getResultCode());
        assertEquals(room.id, shadow.getResultIntent().getStringExtra("roomId"));
        // The picker answers with result 300, the room id and a label of building plus room name,
        // which is exactly what pickRoom replays.
        assertEquals("1栋" + room.name, shadow.getResultIntent().getStringExtra("room"));
    }

    @Test
    public void aRegionIsJoinedWithTheMunicipalityNamedOnce() throws Exception {
        assertEquals("广东省深圳市南山区", region("广东省", "深圳市", "南山区"));
        // When the province and the city share a name, as here where the same name is tapped
        // twice, the joined result contains that name only once.
        assertEquals("北京市朝阳区", region("北京市", "北京市", "朝阳区"));
    }

    /**
     * Taps each name in turn in a fresh picker and returns the joined region it finishes with
     * under result code 200.
     */
    private static String region(String... names) throws Exception {
        Activity picker = Robolectric.buildActivity(ProvincePickerActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_area_list);
        for (String name : names) {
            tap(list, name);
        }
        assertEquals(200, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getStringExtra("account");
    }

    /**
     * Holds the intent of the last screen started from the application, so assertions can read it
     * after the await has returned.
     */
    private static Intent last;

    private static String startedScreen() {
        // getNextStartedActivity takes the intent off the queue, so it is kept in last before only
        // the class name is returned.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            last = next;
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    /** 住房: the picker opens, and it answers with the room as RoomPickerActivity does. */
    private static void pickRoom(Activity screen, Communities.Room room) {
        screen.findViewById(R.id.it_house).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(RoomPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The result goes straight to the form, and the picker itself is never built.
        shadowOf(screen).receiveResult(picker, 300, new Intent().putExtra("roomId", room.id).putExtra("room", "1栋" + room.name));
    }

    private static String value(Activity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.tv_value)).getText().toString();
    }

    /** A certification row by its title. */
    private static View item(Activity screen, String title) throws InterruptedException {
        await(() -> find(screen.findViewById(R.id.ll_certification), title) != null);   // the items come by their own request
        View t = find(screen.findViewById(R.id.ll_certification), title);
        // The row is the title's parent, which also holds the tv_value field.
        return (View) t.getParent();
    }

    /** Taps a picked row and chooses the option in the list that opens. */
    private static void choose(View row, String option) throws Exception {
        row.performClick();
        await(() -> true);
        // The row opens a list dialog; the option is matched by its text and clicked by its index,
        // and an option that is not found fails the test.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        CharSequence[] items = dialog.getItems();
        for (int i = 0; i < items.length; i++) {
            if (option.contentEquals(items[i].toString())) {
                dialog.clickOnItem(i);
                await(() -> true);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** 提交; returns the message shown, if any. */
    private static String submit(Activity screen) throws Exception {
        // Clearing the last toast first makes the wait below end only on a message from this
        // submit.
        ShadowToast.reset();
        View right = screen.findViewById(R.id.title_bar).findViewById(R.id.tv__right);
        right.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the list row showing the text, once the list shows it. */
    static void tap(RecyclerView list, String text) throws Exception {
        await(() -> {
            layout(list);
            return find(list, text) != null;
        });
        View row = find(list, text);
        // The matched view is usually a text inside the row, so the loop climbs to the first
        // ancestor with a click listener, stopping at the list's direct child.
        while (!row.hasOnClickListeners() && row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        await(() -> true);
    }
}
