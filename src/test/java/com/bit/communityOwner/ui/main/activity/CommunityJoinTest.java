/*
 * Covers the three ways a signed-in user reaches a community: picking one by province and city on
 * AddCommunityActivity, searching by name on SearchCommunityActivity, and choosing among saved
 * communities on SelectCommunityActivity. Each test first saves a fresh user's token, then drives
 * popups, editor actions, RecyclerView rows and touch events. It then checks what BaseApplication
 * and CommunityManager have saved. The helpers pick, rowOf, tapRow and swipeLeft turn a visible
 * label into a click or a swipe on its row. An Events subscriber records what is posted on the
 * EventBus to the main screen.
 */
package com.bit.communityOwner.ui.main.activity;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static com.bit.communityOwner.ui.CommunityFixture.find;
import static com.bit.communityOwner.ui.CommunityFixture.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.communityOwner.R;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.ui.CommunityFixture;
import com.bit.communityOwner.ui.MainActivity;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.common.CommunityManager;
import app.common.MainWorkRepository;
import backend.Backend;
import backend.Communities;

/**
 * Joining a community (by region or by name) and switching between the joined ones.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJoinTest {
    private static Backend backend;
    private static CommunityFixture f;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        // Set before any screen is built, so every request goes to this class's backend.
        System.setProperty(BaseApplication.SERVER_PROPERTY, backend.url());
        f = new CommunityFixture(backend);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(BaseApplication.SERVER_PROPERTY);
    }

    @Test
    public void aCommunityPickedByRegionIsJoinedAndOpensTheMainScreen() throws Exception {
        // The join requests carry the user's token, so it is saved before the screen is built.
        BaseApplication.saveTokenBean(f.user("13400000001"));
        Activity screen = Robolectric.buildActivity(AddCommunityActivity.class).setup().get();
        screen.findViewById(R.id.tv_location).performClick();
        // The region picker is a PopupWindow, reached as the application's latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick(popup.getContentView().findViewById(R.id.lv_province), "广东省");
        pick(popup.getContentView().findViewById(R.id.lv_city), "深圳市");
        // Confirming writes the province and the city, separated by a space, into the location
        // field.
        popup.getContentView().findViewById(R.id.tv_address_sure).performClick();
        assertEquals("广东省 深圳市", ((android.widget.TextView) screen.findViewById(R.id.tv_location)).getText().toString());

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // 翠湖苑 is community 1 of the backend data, as the asserts below show.
        tapRow(list, "翠湖苑");
        // Joining answers asynchronously; BaseApplication holds no community until it does.
        await(() -> BaseApplication.getCommunity() != null);

        Communities.Community joined = f.community(1);
        assertEquals(joined.id, BaseApplication.getCommunityId());
        // The joined community is first among the saved ones.
        assertEquals(joined.id, CommunityManager.getSavedCommunities().getRecordsBeans().get(0).getId());
        // Joining also loaded the community's role menus, which include AIO.
        assertEquals(true, MainWorkRepository.hasRoleMenu("AIO"));
        // The join starts the main screen and finishes the picker.
        assertEquals(MainActivity.class.getName(), startedScreen());
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void aCommunityWithoutRolesIsRefusedWhenFoundByName() throws Exception {
        BaseApplication.saveTokenBean(f.user("13400000002"));
        Activity screen = Robolectric.buildActivity(SearchCommunityActivity.class).setup().get();
        EditText edit = screen.findViewById(R.id.edit);
        // An empty search only shows a toast and sends nothing.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入小区名称", ShadowToast.getTextOfLatestToast());

        edit.setText("锦绣");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        tapRow(list, "锦绣新城");
        await(() -> "您没有权限进入小区".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertEquals("您没有权限进入小区", ShadowToast.getTextOfLatestToast());
        // A refused community is not saved as current, and the search screen stays open.
        assertNull(BaseApplication.getCommunity());
        assertEquals(false, screen.isFinishing());
    }

    @Test
    public void switchingFiltersSwipesAwayAndEntersAJoinedCommunity() throws Exception {
        BaseApplication.saveTokenBean(f.user("13400000003"));
        // The loop runs from 2 down to 0, so community 0 is saved last and also becomes
        // BaseApplication's current community, which the page shows in its header.
        for (int i = 2; i >= 0; i--) {
            // Converts the backend's community into the app's bean by a JSON round trip:
            // Backend.GSON writes it and a plain Gson reads it as Community.RecordsBean, so only
            // fields whose names match carry over.
            Community.RecordsBean c = new Gson().fromJson(Backend.GSON.toJson(f.community(i)), Community.RecordsBean.class);
            CommunityManager.saveCurrentCommunity(c);
            if (i == 0) {
                BaseApplication.saveCommunity(c);
            }
        }
        // Registered before the screen is built, so events posted while it runs are caught.
        Events listener = new Events();
        EventBus.getDefault().register(listener);
        Activity screen = Robolectric.buildActivity(SelectCommunityActivity.class,
                new Intent().putExtra("from", "main")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        layout(list);
        // the current community heads the page; the others are listed below it
        assertEquals(f.community(0).name, ((android.widget.TextView) screen.findViewById(R.id.tv_name)).getText().toString());

        EditText search = screen.findViewById(R.id.et_search);
        // The filter text is not in community 1's name, so its row disappears; an empty filter
        // shows every row again.
        search.setText("滨江");
        screen.findViewById(R.id.tv_search_right).performClick();
        layout(list);
        assertNull(find(list, f.community(1).name));
        search.setText("");
        screen.findViewById(R.id.tv_search_right).performClick();
        layout(list);

        // swipe 翠湖苑 to the left and delete it
        View row = rowOf(list, f.community(1).name);
        // The leftward swipe reveals the row's 删除 action, which is then found inside the same row.
        swipeLeft(row);
        layout(list);
        find(row, "删除").performClick();
        layout(list);
        assertNull(find(list, f.community(1).name));
        // Three communities were saved, so two remain after the delete.
        assertEquals(2, CommunityManager.getSavedCommunities().getRecordsBeans().size());

        // Tapping another saved community switches to it and closes the page.
        tapRow(list, f.community(2).name);
        await(() -> f.community(2).id.equals(BaseApplication.getCommunityId()));
        EventBus.getDefault().unregister(listener);
        // Exactly one event, changeCommunity, reaches the main screen: the switch posts it, and
        // the delete posted nothing.
        assertEquals(List.of("changeCommunity"), listener.events);
        assertEquals(true, screen.isFinishing());
    }

    /** What the main screen is told. */
    public static class Events {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(EventUpMainDate e) {
            events.add(e.getEvent());
        }
    }

    /**
     * Matches the adapter's items against the name with equals, so the items must be plain
     * strings. The click goes through performItemClick with no view and the position as id. A name
     * that is not found fails the test.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** The row (direct child of the list) showing the text, once the list shows it. */
    static View rowOf(RecyclerView list, String text) throws Exception {
        await(() -> {
            layout(list);
            return find(list, text) != null;
        });
        View v = find(list, text);
        // Climbs until the parent is the list itself, so the returned view is the item view the
        // RecyclerView holds.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * rowOf only waits for the text to show; the click then goes to the nearest ancestor of the
     * text that has a click listener, which may sit inside the row.
     */
    static void tapRow(RecyclerView list, String text) throws Exception {
        rowOf(list, text);
        View v = find(list, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * A touch sequence in the row's own coordinates: down at x 900, moves to 600 and then 300, and
     * up at 300, each 10 ms apart. That is a 600-pixel drag to the left with 5 pixels of vertical
     * drift.
     */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 50, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 600, 55, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 55, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 300, 55, 0));
    }

    /**
     * Gives null when no screen was started; reading takes the intent off the queue, so a second
     * call sees the next one.
     */
    private static String startedScreen() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
