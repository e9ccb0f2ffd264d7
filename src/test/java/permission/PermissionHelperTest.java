/*
 * Checks, under Robolectric, three calls to PermissionHelper.requestNotification on one activity.
 * The first call shows a dialog whose positive button sends a system request for
 * POST_NOTIFICATIONS without running the callback. The second call is expected to show no new
 * dialog. After the permission is granted through the application shadow, the third call runs the
 * callback at once. getInstance returns the same helper each time, so whatever it records between
 * calls carries from one call to the next.
 */
package permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The plain Application replaces the app's own application class, so only the activity and the
 * helper under test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {

    @Test
    public void notificationNoticeShowsOnceThenConfirmAsksTheSystem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda set a flag that the test can read, since a captured
        // local must be effectively final.
        boolean[] granted = {false};
        PermissionHelper.getInstance().requestNotification(activity, () -> granted[0] = true);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog dispatches its button click through a handler message, so the main looper
        // must run before the permission request exists.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records Activity.requestPermissions as an activity started for result; the
        // extra read below lists the names asked for.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // The system has not answered the request, so the callback must not have run yet.
        assertFalse(granted[0]);

        // the notice is not shown a second time
        PermissionHelper.getInstance().requestNotification(activity, () -> granted[0] = true);
        // If a new dialog had been built, the latest dialog would differ from the first one.
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());

        // once granted, the callback runs at once
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PermissionHelper.getInstance().requestNotification(activity, () -> granted[0] = true);
        // With the permission now held, the callback runs synchronously inside
        // requestNotification.
        assertTrue(granted[0]);
    }
}
