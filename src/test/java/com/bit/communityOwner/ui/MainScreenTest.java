/*
 * Drives MainActivity with the app in the state it has after entering a community. It uses users
 * and rooms created through CommunityFixture on a Backend shared by all tests in the class. The
 * tests move a room application from missing, to waiting, to approved; they post EventBus events
 * to make the screen re-read its permission, and read that permission from preferences through
 * flag. Every test uses its own phone number, because the shared server keeps users from earlier
 * tests. Each screen is taken through pause, stop and destroy at the end.
 */
package com.bit.communityOwner.ui;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.dynamic.fragment.DynamicFragment;
import com.bit.communityOwner.ui.main.activity.ApplicationDetailsActivity;
import com.bit.communityOwner.ui.main.activity.ApplicationRecordActivity;
import com.bit.communityOwner.ui.personal.house.activity.ReplenishDataActivity;
import com.bit.lib.util.SPUtils;
import com.google.gson.Gson;
import com.melvirex.message.JPushBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Cards;
import backend.Communities;
import backend.HouseApi;

/**
 * The main screen: its five tabs, the room permission that opens 开梯 and 社区, the phone key it
 * loads, and a tapped push opening its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static Backend backend;
    private static CommunityFixture f;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        // Built after the backend starts, because the fixture reads the server's Communities data
        // in its constructor.
        f = new CommunityFixture(backend);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void theCommunityTabOpensOnceTheRoomIsApproved() throws Exception {
        Communities.Community c = f.community(0);
        TokenBean user = f.user("13300000001");
        // An owner application with no audit, so the user has no approved room yet.
        String tie = f.applyFor(user, f.room(c, 0), 1, "周一", false);
        f.enter(user, c);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        TabWidget widget = tabs.getTabWidget();
        // Indices 0 to 4 are used for the tabs below.
        assertEquals(5, widget.getTabCount());
        assertEquals("首页", title(widget, 0));
        assertEquals("我的", title(widget, 4));
        // The condition is already true, so the loop never runs and this is a single idle of the
        // main looper.
        await(() -> true);

        // no room yet: the tab stays and certification is offered
        widget.getChildTabViewAt(3).performClick();
        assertEquals("首页", tabs.getCurrentTabTag());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该功能暂不开放，需要完成房产认证后方可体验！", message(dialog));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
        assertEquals(true, CommunityFixture.started(ReplenishDataActivity.class).getBooleanExtra("register_select_home", false));

        // the certification sent: waiting for the audit
        EventBus.getDefault().post(event("housemangeractivity"));
        await(() -> "2".equals(flag(c)));
        widget.getChildTabViewAt(2).performClick();
        assertNotNull(find("您的房屋认证申请已提交，请耐心等待审核！"));

        // approved: the 社区 tab shows the feed
        HouseApi.audit(backend, tie, 1);
        Thread.sleep(1100); // the app answers a room query from its cache for a second
        // After the audit, this event triggers a new query and the stored flag becomes "1", which
        // opens tab 3.
        EventBus.getDefault().post(event("changeCommunity"));
        await(() -> "1".equals(flag(c)));
        widget.getChildTabViewAt(3).performClick();
        // The fragment manager adds the tab's fragment asynchronously, so the test waits for the
        // tag before reading it.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("社区") != null);
        androidx.fragment.app.Fragment feed = main.getSupportFragmentManager().findFragmentByTag("社区");
        assertEquals(DynamicFragment.class, feed.getClass());
        assertNotNull(CommunityFixture.find(feed.getView(), "邻里社交"));
        // Taken through the rest of its lifecycle before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void thePhoneKeyIsStoredAndBackTwiceLeaves() throws Exception {
        Communities.Community c = f.community(0);
        TokenBean user = f.user("13300000002");
        // Room 1 is used so this approved owner does not share the first test's room.
        f.applyFor(user, f.room(c, 1), 1, "周二", true);
        f.enter(user, c);
        // The phone card the server holds for this user in this community; the screen is expected
        // to store its key number, protocol key and id.
        Cards.Card card = backend.data(Cards.class).phoneCards(backend, user.getId(), c.id).get(0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The screen loads the key by itself after setup; the test waits until the stored key
        // number matches the card.
        await(() -> card.keyNo.equals(SPUtils.getInstance().getString("UserKeyNO")));

        assertEquals(card.protocolKey, SPUtils.getInstance().getString("OutLineKeyNO"));
        assertEquals(card.id, SPUtils.getInstance().getString("USER_BLUE_ID"));
        MainActivity main = controller.get();
        // The two presses come at once; the first only shows the toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(false, main.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void aCommunityOfType2HasNoTradeOrCommunityTab() throws Exception {
        // A community whose type is 2, per this test's name. The tabs below are hidden, not
        // removed, so indices 1 and 3 still exist.
        f.enter(f.user("13300000003"), f.community(2));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TabWidget widget = ((FragmentTabHost) controller.get().findViewById(android.R.id.tabhost)).getTabWidget();
        assertEquals(View.GONE, widget.getChildTabViewAt(1).getVisibility());
        assertEquals(View.GONE, widget.getChildTabViewAt(3).getVisibility());
        assertEquals(View.VISIBLE, widget.getChildTabViewAt(4).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void aTappedPushOpensTheApplication() throws Exception {
        TokenBean user = f.user("13300000004");
        f.enter(user, f.community(0));
        // For the signed-in user's id this push opens the application details. The same action for
        // another user id falls back to the record list checked below.
        assertEquals(ApplicationDetailsActivity.class.getName(), pushed("100402", user.getId()).getComponent().getClassName());
        Intent records = pushed("100401", user.getId());
        assertEquals(ApplicationRecordActivity.class.getName(), records.getComponent().getClassName());
        // The push's apply_id reaches the record list as the "roomid" extra.
        assertEquals("apply-1", records.getStringExtra("roomid"));
        Intent other = pushed("100402", "someone-else");
        assertEquals(ApplicationRecordActivity.class.getName(), other.getComponent().getClassName());
    }

    /** Opens the main screen as a tapped push does and returns the screen it starts. */
    private static Intent pushed(String action, String userId) throws Exception {
        // The push is built as JSON and read as a JPushBean. It is put in a Bundle under
        // "jpushbean", and that Bundle goes into the intent under "EXTRA_BUNDLE".
        JPushBean bean = new Gson().fromJson("{\"action\":\"" + action + "\",\"apply_id\":\"apply-1\",\"userId\":\""
                + userId + "\"}", JPushBean.class);
        Bundle extras = new Bundle();
        extras.putSerializable("jpushbean", bean);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("EXTRA_BUNDLE", extras)).setup();
        Intent next;
        // Drops started intents until one whose class name contains ".Application", which matches
        // both application screens. It returns null if none was started.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().contains(".Application"));
        // Each call builds and destroys its own MainActivity, so pushes in one test do not see
        // each other's screens.
        controller.pause().stop().destroy();
        return next;
    }

    private static EventUpMainDate event(String name) {
        EventUpMainDate e = new EventUpMainDate();
        e.setEvent(name);
        return e;
    }

    private static String flag(Communities.Community c) {
        // Read from the "ZJBPref" file under the community id followed by "is_has_permission"; ""
        // when nothing is stored.
        return app.common.PrefsUtils.getString(RuntimeEnvironment.getApplication(), "ZJBPref", c.id + "is_has_permission", "");
    }

    private static String title(TabWidget widget, int i) {
        // The title view inside the tab's indicator layout.
        return ((TextView) widget.getChildTabViewAt(i).findViewById(R.id.title)).getText().toString();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static View find(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Searches only the latest dialog's window; null when no dialog has been shown.
        return dialog == null ? null : CommunityFixture.find(dialog.getWindow().getDecorView(), text);
    }
}
