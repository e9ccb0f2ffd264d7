/*
 * Drives the service screens through the UI, the way a user would. A resident is signed up with an
 * approved room and entered into a community. Then service() waits for the room and role-menu
 * loads before opening the all-services screen and tapping a tile. The helpers tap, shows, next,
 * press, pick and toast each poll through the inherited await until the screen, the started
 * intent, the latest dialog or the latest toast reaches the wanted state, so tests call them in
 * the order a user acts. All the static helpers work on Robolectric's shared application and
 * shadows. They only ever see the latest dialog, the latest toast or the next started screen.
 */
package com.bit.communityOwner.ui.main;

import static com.bit.communityOwner.ui.CommunityFixture.await;
import static com.bit.communityOwner.ui.CommunityFixture.find;
import static com.bit.communityOwner.ui.CommunityFixture.layout;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.main.activity.MorefuntionActivity;
import com.bit.communityOwner.ui.CommunityFixture;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ble.RoomPermissionManager;
import app.common.CommunityManager;
import app.common.PrefsUtils;
import backend.Backend;
import backend.Communities;

/**
 * The visitor, pass, fee and repair screens driven as a user does: a resident with an approved
 * room in a community, taps on what the screen shows, the dialogs it opens and the screens it starts.
 */
public class ServicesFixture extends CommunityFixture {

    /**
     * Hands the backend to CommunityFixture, which the inherited user, room, applyFor and enter
     * calls go through.
     */
    public ServicesFixture(Backend backend) {
        super(backend);
    }

    /** A signed-in owner of the community's i-th room, inside the community. */
    public TokenBean resident(String phone, String name, Communities.Community c, int i) throws Exception {
        // Order matters: the user must exist before the room application, and the application is
        // made already approved (the final true) before entering, so the main screen's permission
        // check finds the room.
        TokenBean user = user(phone);
        applyFor(user, room(c, i), 1, name, true);
        enter(user, c);
        return user;
    }

    /**
     * The service screen opened from its tile on 全部服务, after the main screen's loads: the
     * role menus of the community and the room permission.
     */
    public static <T extends Activity> T service(String title) throws Exception {
        // Two flags, one per load, held in an array so the lambdas can set them; service waits
        // until both callbacks have fired, so the tile list is built with the role menus and the
        // room permission already known.
        boolean[] loaded = new boolean[2];
        // The callback only records that the rooms query answered; the rooms it receives are not
        // used.
        RoomPermissionManager.queryRooms(false, 0, "", (flag, rooms) -> loaded[0] = true, null);
        // A new CommunityManager on the application, made only to hang a callback that flags when
        // the role menus arrive.
        new CommunityManager(RuntimeEnvironment.getApplication()).setCallback((code, menus) -> loaded[1] = true);
        await(() -> loaded[0] && loaded[1]);
        // setup() runs create, start and resume, so the tile grid exists before tap searches it.
        MorefuntionActivity more = Robolectric.buildActivity(MorefuntionActivity.class).setup().get();
        tap(more.getWindow().getDecorView(), title);
        // The tile starts the service screen; next builds it from that intent and returns it as
        // the caller's type, so a wrong type only fails where the caller assigns it.
        return next(more);
    }

    /** Whether the main screen has found an approved room of the user in the community. */
    public static boolean permitted(Communities.Community c) {
        // Reads the flag the main screen stores per community, under the community id followed by
        // is_has_permission; only the string "1" counts, and a missing key gives the empty default
        // and so false.
        return "1".equals(PrefsUtils.getString(RuntimeEnvironment.getApplication(), "ZJBPref", c.id + "is_has_permission", ""));
    }

    /** Taps the view showing the text (or its clickable parent), once it shows. */
    public static void tap(View root, String text) throws Exception {
        // Lays the tree out again on every poll, because views added after a click can only be
        // found once they are measured and laid out.
        await(() -> {
            layout(root);
            return find(root, text) != null;
        });
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        // Climbs from the matched text view to the nearest ancestor with a click listener, so a
        // label inside a clickable row clicks the row. The climb stops at root or at a parent that
        // is not a View; if no listener is found, the last view reached is clicked anyway.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && v != root) {
            v = (View) v.getParent();
        }
        v.performClick();
        await(() -> true);
    }

    /** Waits until the screen shows the text. */
    public static View shows(Activity a, String text) throws Exception {
        View root = a.getWindow().getDecorView();
        await(() -> {
            layout(root);
            return find(root, text) != null;
        });
        View v = find(root, text);
        assertNotNull("the screen does not show " + text, v);
        return v;
    }

    /** The screen the activity starts next (waiting for it), created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // peek leaves the intent in the queue, so the get below takes the same one; waiting first
        // covers screens that are started from a callback after a server answer.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // The cast is unchecked here and is only checked where the caller assigns the result to
        // its own type.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The started intent is passed on unchanged, so the new screen reads the same extras.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Presses a button of the dialog shown last (BUTTON_POSITIVE is the right one). */
    public static void press(int which) throws Exception {
        // Only the most recently shown alert dialog is reached; an earlier dialog that is still
        // open cannot be pressed through this helper.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        dialog.getButton(which).performClick();
        await(() -> true);
    }

    /** Picks a row of the list dialog shown last. */
    public static void pick(int row) throws Exception {
        // clickOnItem goes through the latest dialog's shadow to the list row at that position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        await(() -> true);
    }

    /**
     * Presses the positive button of the latest dialog, as used to answer a delete question.
     */
    public static void confirm() throws Exception {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Waits for a toast with the text. */
    public static String toast(String text) throws Exception {
        // Polls until the latest toast has exactly this text; an earlier toast with the same text
        // that a later toast replaced is not seen.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }
}
