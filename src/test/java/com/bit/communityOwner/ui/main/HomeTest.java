/*
 * Robolectric tests that drive the home tab's screens and dialogs with clicks, scrolls and touch
 * events, then check both the views and the records the backend holds. One Backend instance serves
 * the whole class. Tests that need a user create an OpenDoorFixture with a phone number no other
 * test uses, and alarm checks read only that user's records. Private helpers at the end handle the
 * waiting: row scrolls and idles the main looper before taking a view holder, countDown idles
 * through the alarm countdown, and home stores the role menus and room permission before
 * MainActivity is built.
 */
package com.bit.communityOwner.ui.main;

import static com.bit.communityOwner.ui.open.OpenDoorFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.MainWorkBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.main.activity.CallPoliceActivity;
import com.bit.communityOwner.ui.main.activity.MorefuntionActivity;
import com.bit.communityOwner.ui.main.activity.OnlineActivity;
import com.bit.communityOwner.ui.newsdetail.NewsDetail;
import com.bit.communityOwner.ui.open.OpenDoorFixture;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.communityOwner.widget.dialog.DialogCallPolice;
import com.bit.lib.util.SPUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.concurrent.TimeUnit;

import app.common.CommunityManager;
import app.common.DialogManager;
import app.common.MainWorkRepository;
import app.common.PrefsUtils;
import backend.Backend;
import backend.Communities;
import backend.Properties;

/**
 * The home tab against the backend stand-in: notices, a notice's page, the property's staff and
 * the one-key alarm, driven the way a user would: tap, read.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Started once in startBackend and shared by every test. Tests add to its data, so assertions
     * filter by the fixture user or look records up by id.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        // Publishes the backend's URL under BaseApplication's server property before any activity
        // is built; stopBackend removes it after the last test.
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void theHomeTabListsNoticesPageByPageAndOpensThem() throws Exception {
        // The role menus and the permission flag are stored before MainActivity is built.
        home(new OpenDoorFixture(backend, "13600000006"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The first load shows 11 adapter items, and titles are read from position 1 onward.
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("业主满意度调查", noticeTitle(list, 1));
        assertEquals("小区公告第11期", noticeTitle(list, 2));

        // Scrolling far past the end asks for the next page, which brings the count to 13.
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 13);
        list.scrollBy(0, 100000);
        // A condition that never holds is used only to let time pass, giving any further load a
        // chance to show up. The count staying at 13 shows that the second scroll brought nothing
        // more.
        await(() -> false);
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("小区公告第1期", noticeTitle(list, 12));

        // The survey row opens the web screen with the help page under the backend URL, while a
        // notice row opens NewsDetail with that notice's id.
        row(list, 1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopServiceWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.url() + "/h5/about/help.html", web.getStringExtra("url"));
        row(list, 2).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetail.class.getName(), detail.getComponent().getClassName());
        // The id passed to NewsDetail resolves in the backend to the same notice the row showed.
        assertEquals("小区公告第11期", backend.data(Properties.class).notice(detail.getStringExtra("id")).title);

        // one more published: a pull to refresh shows it first, and loading more brings the rest again
        Properties.Notice added = new Properties.Notice();
        // The new notice is published straight into the backend list, with the current time, after
        // the list has already loaded.
        added.id = backend.newId();
        added.communityId = backend.data(Properties.class).notices.get(0).communityId;
        added.publishStatus = 1;
        added.title = "停车场维修通知";
        added.createAt = System.currentTimeMillis();
        backend.data(Properties.class).notices.add(added);
        // The list goes back to the top and idles briefly, so it has settled before the drag
        // reaches the refresh layout.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        pullDown(main.findViewById(R.id.refresh_layout));
        // After the refresh the new notice is at position 1. Loading more then reaches 14: the
        // earlier 13 plus this one.
        await(() -> "停车场维修通知".equals(noticeTitle(list, 1)));
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 14);
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void allServicesEditsTheCommonTilesOfTheHomeGrid() throws Exception {
        home(new OpenDoorFixture(backend, "13600000007"));
        // The controller is kept so the home screen can be paused and resumed after the editing.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        GridView grid = home.get().findViewById(R.id.gv_item);
        // Eight cells: the seven common services and, last, the all-services tile.
        await(() -> grid.getCount() == 8);
        assertEquals("远程开门", cellTitle(grid, 0));
        assertEquals("全部服务", cellTitle(grid, 7));
        cell(grid, 7).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // The screen is built from the intent the home screen started, as the system would build
        // it.
        MorefuntionActivity more = Robolectric.buildActivity(MorefuntionActivity.class, next).setup().get();
        RecyclerView common = more.findViewById(R.id.recycler_view);
        RecyclerView others = more.findViewById(R.id.recycler_more);
        // The common list already holds seven tiles, the limit the toast below names, so adding
        // another is refused.
        assertEquals(7, common.getAdapter().getItemCount());
        assertEquals("联系物业", tileTitle(others, 0));

        // The first tap on the title's right button enters editing.
        more.findViewById(R.id.rl_title_right).performClick();
        row(others, 0).findViewById(R.id.iv_del_add).performClick();
        assertEquals("常用服务最多7个，请先移除已添加服务", ShadowToast.getTextOfLatestToast());
        // Removing the second common tile makes room. The same add then succeeds and appends 联系物业
        // as the seventh tile, at position 6.
        row(common, 1).findViewById(R.id.iv_del_add).performClick();
        row(others, 0).findViewById(R.id.iv_del_add).performClick();
        assertEquals("联系物业", tileTitle(common, 6));
        assertEquals("视频监控", tileTitle(others, 1));
        more.onItemMoved(0, 1); // what the drag helper reports when the first tile is dropped on the second
        // Moving position 0 to position 1 swaps the first two tiles, so 远程开门 is now second.
        assertEquals("远程开门", tileTitle(common, 1));
        Thread.sleep(600); // the title button ignores a second tap within 500 ms
        // The second tap ends editing and saves, finishing with result code 100.
        more.findViewById(R.id.rl_title_right).performClick();

        assertEquals(100, shadowOf(more).getResultCode());
        // The home grid is looked up again after a pause and resume. It shows the saved order: the
        // swapped pair first and 联系物业 at position 6.
        home.pause().resume();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        GridView updated = home.get().findViewById(R.id.gv_item);
        assertEquals("联系物业", cellTitle(updated, 6));
        assertEquals("故障报修", cellTitle(updated, 0));
        assertEquals("远程开门", cellTitle(updated, 1));
    }

    @Test
    public void contactThePropertyDialsItsPhoneOrOpensOnlineService() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13600000008");
        home(f);
        // Granted before the screen is built, so the call path is not stopped by a missing
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // The test opens the third tab, then waits until a property phone is stored under
        // "wuyephone" before opening the all-services screen.
        await(() -> !SPUtils.getInstance().getString("wuyephone", "").isEmpty());
        MorefuntionActivity more = Robolectric.buildActivity(MorefuntionActivity.class).setup().get();
        RecyclerView others = more.findViewById(R.id.recycler_more);

        // 联系物业 offers a list of choices: item 1 is the stored phone and dials it, and item 0 opens
        // online service.
        row(others, 0).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        String phone = SPUtils.getInstance().getString("wuyephone");
        assertEquals(phone, choice.getListView().getAdapter().getItem(1));
        shadowOf(choice).clickOnItem(1);
        Intent dial = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());

        row(others, 0).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(OnlineActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aServiceWhoseCodeEndsInZeroIsRefused() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13600000009");
        home(f);
        // Replaces home's menus with two codes, the second ending in 0. The tile at position 1,
        // 物业缴费, is shown, but tapping it opens only a no-permission dialog and starts nothing.
        MainWorkRepository.saveRoleMenus(new ArrayList<>(Arrays.asList("ACv", "ACF0")));
        MorefuntionActivity more = Robolectric.buildActivity(MorefuntionActivity.class).setup().get();
        RecyclerView common = more.findViewById(R.id.recycler_view);
        assertEquals("物业缴费", tileTitle(common, 1));

        row(common, 1).performClick();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您暂时没有权限！", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void aNoticeShowsItsTextAndItsPictureOpensTheViewer() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13600000001");
        // Picks a notice that has a picture, so the viewer step has something to open.
        Properties.Notice notice = backend.data(Properties.class).notices.stream()
                .filter(n -> n.thumbnailUrl != null).findFirst().get();
        Activity screen = Robolectric.buildActivity(NewsDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetail.class).putExtra("id", notice.id)).setup().get();
        TextView title = screen.findViewById(R.id.newtitle);
        // The title filling in marks the detail load as done.
        await(() -> title.getText().length() > 0);

        assertEquals(notice.title, title.getText().toString());
        assertEquals(notice.body, text(screen, R.id.info));
        // The date is the notice's createAt formatted as yyyy-MM-dd in the JVM's default time
        // zone. The editor line shows the fixture community's name.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(notice.createAt)), text(screen, R.id.time));
        assertEquals(f.community.name, text(screen, R.id.editorName));
        // Tapping the picture opens ImageActivity with a URL list whose first entry is the
        // thumbnail URL.
        screen.findViewById(R.id.img).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(notice.thumbnailUrl, viewer.getStringArrayListExtra("imgUrls").get(0));
    }

    @Test
    public void aWithdrawnNoticeShowsTheServersMessage() throws Exception {
        new OpenDoorFixture(backend, "13600000010");
        // Opens the detail screen with an id the backend does not know.
        Activity screen = Robolectric.buildActivity(NewsDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetail.class).putExtra("id", "no-such-notice")).setup().get();
        // The toast carries the server's message, and the title stays empty.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("公告不存在或已撤回", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.newtitle));
    }

    @Test
    public void onlineServiceListsTheSupportStaffAndTellsWhoIsOffline() throws Exception {
        new OpenDoorFixture(backend, "13600000002");
        Activity screen = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_online);
        // The adapter is set only once the staff list has loaded.
        await(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("李客服", name(list, 0));
        assertEquals("王客服", name(list, 1));
        // Clicks position 1 with id 1 and no view, which is the second staff entry, the one shown
        // as offline.
        list.performItemClick(null, 1, 1);
        assertEquals("该客服不在线，请选择其他客服", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAlarmTileReportsThePickedRoomAfterTheCountdown() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13600000003");
        home(f);
        // A second room in the fixture's building makes the alarm dialog offer a choice, with the
        // added room in second place.
        Communities.Room second = addRoom(f, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gv_item);
        await(() -> grid.getCount() == 8);
        // 一键报警 is the fourth cell, and its dialog lists both rooms.
        assertEquals("一键报警", cellTitle(grid, 3));
        cell(grid, 3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rooms = dialog.findViewById(R.id.rv_rooms);
        // Rows are counted as laid-out children, so both rows must be on screen.
        await(() -> rooms.getAdapter() != null && rooms.getChildCount() == 2);
        assertEquals(second.location, ((TextView) rooms.getChildAt(1).findViewById(R.id.service_name)).getText().toString());

        // Choosing a room starts the countdown. Once it has run out, the alarm reaches the backend
        // with that room and the user's phone, and the button text turns to 确定.
        rooms.getChildAt(1).performClick();
        assertTrue(dialog.findViewById(R.id.layout_countdown).isShown());
        countDown();
        TextView tip = dialog.findViewById(R.id.tv_tip);
        await(() -> "已通知保安，请等待巡检".equals(tip.getText().toString()));
        // This user's only alarm, matched by caller id.
        Properties.Alarm alarm = alarms(f).get(0);
        assertEquals(f.community.id, alarm.communityId);
        assertEquals(second.id, alarm.roomId);
        assertEquals(second.location, alarm.roomLocation);
        assertEquals("13600000003", alarm.callerPhoneNum);
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
    }

    @Test
    public void aCommunityWithoutSupportStaffShowsTheEmptyPage() throws Exception {
        new OpenDoorFixture(backend, "13600000011");
        // The backend's second community becomes the current one. The screen must end on the empty
        // page, with the list hidden.
        Communities.Community other = backend.data(Communities.class).communities.get(1);
        // Backend.GSON writes the backend record, and the app's Gson reads it back as the app's
        // community bean, copying the fields the two types share by name.
        BaseApplication.saveCommunity(new Gson().fromJson(Backend.GSON.toJson(other), Community.RecordsBean.class));
        Activity screen = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        await(() -> screen.findViewById(R.id.ll_no_data).isShown());

        assertFalse(screen.findViewById(R.id.lv_online).isShown());
    }

    @Test
    public void theOnlyRoomCountsDownAtOnceAndCancelSendsNoAlarm() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13600000004");
        // The fixture user has one room, so the dialog skips the room list and counts down at
        // once.
        DialogCallPolice dialog = showAlarm();
        await(() -> dialog.findViewById(R.id.layout_countdown).isShown());
        assertFalse(dialog.findViewById(R.id.rv_rooms).isShown());

        // Cancel, then let the full countdown time pass: the dialog is gone, the countdown text is
        // left visible and no alarm exists for this user.
        dialog.findViewById(R.id.btn_cancel).performClick();
        countDown();
        assertFalse(dialog.isShown());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_countdown).getVisibility());
        assertTrue(alarms(f).isEmpty());
    }

    @Test
    public void theAlarmScreenReportsTheOnlyRoomThroughItsDataBinding() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13600000005");
        // The same flow on a screen instead of a popup. Its single room is in the fixture's
        // building, as the backend's room record shows.
        Activity screen = Robolectric.buildActivity(CallPoliceActivity.class).setup().get();
        await(() -> screen.findViewById(R.id.layout_countdown).isShown());
        countDown();
        await(() -> "已通知保安，请等待巡检".equals(text(screen, R.id.tv_tip)));

        assertEquals(f.building.id, backend.data(Communities.class).room(alarms(f).get(0).roomId).buildingId);
        assertEquals("确定", text(screen, R.id.btn_cancel));
    }

    @Test
    public void goingBackDuringTheCountdownSendsNoAlarm() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13600000012");
        DialogCallPolice dialog = showAlarm();
        await(() -> dialog.findViewById(R.id.layout_countdown).isShown());
        assertTrue(dialog.findViewById(R.id.layout_countdown).isShown());
        // Back is pressed on the dialog, and later on the activity, which is then destroyed. In
        // both cases, letting the countdown's full time pass sends nothing.
        ShadowDialog.getLatestDialog().onBackPressed();
        countDown();
        assertTrue(alarms(f).isEmpty());

        ActivityController<CallPoliceActivity> screen = Robolectric.buildActivity(CallPoliceActivity.class).setup();
        await(() -> screen.get().findViewById(R.id.layout_countdown).isShown());
        assertTrue(screen.get().findViewById(R.id.layout_countdown).isShown());
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        countDown();
        assertTrue(alarms(f).isEmpty());
    }

    @Test
    public void anAlarmTheServerRefusesShowsItsReason() throws Exception {
        OpenDoorFixture f = new OpenDoorFixture(backend, "13600000013");
        Activity screen = Robolectric.buildActivity(CallPoliceActivity.class).setup().get();
        DialogCallPolice dialog = showAlarm();
        // Both the screen and the popup count down for the same user.
        await(() -> dialog.findViewById(R.id.layout_countdown).isShown() && screen.findViewById(R.id.layout_countdown).isShown());
        // The user's room links are revoked in the backend after the countdown has begun, so the
        // refusal comes from the server when the alarms are sent. Each sender shows one toast,
        // hence the wait for 2.
        backend.data(Communities.class).userRooms.stream().filter(r -> r.userId.equals(f.user.getId())).forEach(r -> r.auditStatus = 0);
        countDown();
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("您不是该房屋的住户", ShadowToast.getTextOfLatestToast());
        assertTrue(alarms(f).isEmpty());
        // After a refusal the button text stays 取消, unlike the 确定 shown after success.
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
    }

    @Test
    public void roleMenuCodesGiveOneTilePerServiceInServiceOrder() {
        // Only ids are given; this test needs no backend and no screen.
        BaseApplication.saveTokenBean(new Gson().fromJson("{\"id\":\"u1\"}", TokenBean.class));
        BaseApplication.saveCommunity(new Gson().fromJson("{\"id\":\"c1\"}", Community.RecordsBean.class));
        // Of the five codes, three are kept in their input order: ACO1 and ZZZ1 are dropped, while
        // AEm0 stays even though it ends in 0. The kept codes give three common tiles, and ACO
        // still counts as a role menu.
        List<MainWorkBean> saved = MainWorkRepository.saveRoleMenus(
                new ArrayList<>(Arrays.asList("ACP1", "ACO1", "ZZZ1", "AEm0", "ACv1")));

        assertEquals(Arrays.asList("ACP1", "AEm0", "ACv1"), saved.stream().map(MainWorkBean::getCode).collect(Collectors.toList()));
        List<MainWorkBean> common = new CommunityManager(RuntimeEnvironment.getApplication()).getCommonWorks();
        assertEquals(Arrays.asList("远程开门", "一键报警", "联系物业"), common.stream().map(MainWorkBean::getTitle).collect(Collectors.toList()));
        assertTrue(MainWorkRepository.hasRoleMenu("ACO"));
    }

    /** The fixture's community as the home tab needs it: its role menus and the room permission. */
    private static void home(OpenDoorFixture f) {
        // Initialized on the application instance before any screen is built.
        BaseApplication.getInstance().initOssManager();
        // Nine role-menu codes, none with a trailing digit.
        MainWorkRepository.saveRoleMenus(new ArrayList<>(Arrays.asList("ACv", "ADG", "AIO", "ACO", "ACY", "ACF", "ADB", "AEm", "AJy")));
        // The room-permission flag is stored in the "ZJBPref" preferences, under a key made of the
        // community id followed by is_has_permission.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "ZJBPref", f.community.id + "is_has_permission", "1");
    }

    private static void pullDown(View layout) {
        // All four events share one down time and advance 10 ms each. y goes from 100 to 200 to
        // 600, so the finger drags 500 px down and then lifts.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    private static String noticeTitle(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_infotitle)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // A view holder exists only once its position is laid out, so the list scrolls there and
        // the main looper idles 20 ms first. A position that is still not laid out makes
        // findViewHolderForAdapterPosition return null.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View cell(GridView grid, int position) {
        // Builds a fresh cell from the adapter, whatever the GridView has laid out; passing a null
        // convertView asks the adapter for a new view.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.ll_item);
    }

    private static String cellTitle(GridView grid, int position) {
        return ((TextView) cell(grid, position).findViewById(R.id.tv_name)).getText().toString();
    }

    private static String tileTitle(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    private static DialogCallPolice showAlarm() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DialogCallPolice dialog = new DialogCallPolice(host);
        DialogManager.getInstance().showPopup(host, dialog);
        return dialog;
    }

    /** The 3 s countdown, 100 ms a tick. */
    private static void countDown() {
        // 31 idles of 100 ms make 3.1 s, just past the 3 s countdown.
        for (int tick = 0; tick < 31; tick++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static List<Properties.Alarm> alarms(OpenDoorFixture f) {
        // Only this fixture user's alarms, since all tests share the backend.
        return backend.data(Properties.class).alarms.stream()
                .filter(a -> a.callerId.equals(f.user.getId())).collect(Collectors.toList());
    }

    /** Makes the index-th other room of the fixture's building the user's too. */
    private static Communities.Room addRoom(OpenDoorFixture f, int index) {
        Communities cs = backend.data(Communities.class);
        // The user's first room link supplies the user id, and the candidates are the building's
        // other rooms. index counts from 1: 1 skips none and takes the first other room.
        Communities.UserRoom first = cs.userRooms.stream().filter(r -> r.userId.equals(f.user.getId())).findFirst().get();
        Communities.Room room = cs.rooms.stream()
                .filter(r -> r.buildingId.equals(f.building.id) && !r.id.equals(first.roomId)).skip(index - 1).findFirst().get();
        Communities.UserRoom ur = new Communities.UserRoom();
        ur.id = backend.newId();
        ur.userId = first.userId;
        ur.roomId = room.id;
        ur.communityId = room.communityId;
        ur.roomName = room.name;
        ur.roomLocation = room.location;
        // auditStatus 1 is the value the refusal test later replaces with 0.
        ur.relationship = 1;
        ur.auditStatus = 1;
        cs.userRooms.add(ur);
        return room;
    }

    private static String name(ListView list, int position) {
        // Builds the row from the adapter, as cell does.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The same text read for the popup, whose views are found on the popup itself.
     */
    private static String text(BasePopupView popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }
}
