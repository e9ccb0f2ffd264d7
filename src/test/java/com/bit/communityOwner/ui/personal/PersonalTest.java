/*
 * Drives the main screen's fifth tab against a per-class backend. It checks the displayed name and
 * which screen each menu row starts. Each test creates a user, optionally gives it a room, and
 * enters a community through CommunityFixture. It then builds MainActivity and taps the tab. Each
 * click's started intent is read back through Robolectric's shadow. The park row depends on the
 * user having a room: it opens CarManageActivity in the first test and nothing in the second.
 */
package com.bit.communityOwner.ui.personal;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.RealTabHostShadow;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.CommunityFixture;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.personal.car.activity.CarManageActivity;
import com.bit.communityOwner.ui.personal.card.activity.CardManageActivity;
import com.bit.communityOwner.ui.personal.complain.activity.TousuHistoryActivity;
import com.bit.communityOwner.ui.personal.edit.EditPersonalActivity;
import com.bit.communityOwner.ui.personal.house.activity.HouseManagerActivity;
import com.bit.communityOwner.ui.personal.setting.activity.SettingActivity;
import com.bit.communityOwner.ui.trade.activity.CouponActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;
import backend.Communities;

/**
 * The 我的 tab of the main screen: the user's name, and the screen each menu row opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class PersonalTest {
    // Shared by both tests; phones differ per test so their users do not collide in this one
    // backend.
    private static Backend backend;
    private static CommunityFixture f;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        // Set before any activity is built, so the app talks to this class's backend rather than
        // another test class's.
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        f = new CommunityFixture(backend);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        // Cleared so a later test class cannot reach this stopped backend by mistake.
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void theTabShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        Communities.Community c = f.community(0);
        TokenBean user = f.user("13200000001");
        // Gives the user an approved room, which the park row needs before it opens anything.
        f.applyFor(user, f.room(c, 0), 2, "赵六", true);
        f.enter(user, c);
        Activity main = mineTab();
        assertEquals(user.getNickName(), ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());

        assertEquals(SettingActivity.class.getName(), opened(main, R.id.rl_title_right));
        assertEquals(EditPersonalActivity.class.getName(), opened(main, R.id.rl_user));
        assertEquals(HouseManagerActivity.class.getName(), opened(main, R.id.rl_mine_house));
        assertEquals(CouponActivity.class.getName(), opened(main, R.id.rl_coupon));
        // The park row opens nothing until asynchronously loaded room data arrives. This polls by
        // clicking, and each poll consumes the started intent, which is why the row is clicked
        // again below.
        await(() -> opened(main, R.id.rl_mine_park) != null);
        assertEquals(CardManageActivity.class.getName(), opened(main, R.id.rl_mine_card));
        assertEquals(TousuHistoryActivity.class.getName(), opened(main, R.id.rl_mine_feedback));
        main.findViewById(R.id.rl_mine_park).performClick();
        assertEquals(CarManageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserWithoutANicknameIsAGuestAndWithoutARoomTheCarsStayClosed() throws Exception {
        Communities.Community c = f.community(0);
        TokenBean user = f.user("13200000002");
        // An empty nickname makes the tab show the guest label instead of a name.
        user.setNickName("");
        f.enter(user, c);
        Activity main = mineTab();
        assertEquals("游客", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        main.findViewById(R.id.rl_mine_park).performClick();
        // With no room applied for, tapping the park row starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The main screen with the 我的 tab tapped. */
    private static Activity mineTab() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // Index 4 is the 我的 tab; the tabs are real because of the RealTabHostShadow config.
        tabs.getChildTabViewAt(4).performClick();
        // The tab's content appears after the click rather than at once, so this waits for the
        // name view to exist.
        await(() -> main.findViewById(R.id.tv_user_name) != null);
        return main;
    }

    /** Taps a row; the screen it starts (null when none). */
    private static String opened(Activity main, int row) {
        main.findViewById(row).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // started by this click.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
