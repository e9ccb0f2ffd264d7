/*
 * Walks the app the way a person starting it would see it. It resolves the package's launch intent
 * and builds that activity with Robolectric. It lets the screen run for about three seconds,
 * prints every visible non-empty text in every window root, and then moves on to the next activity
 * the screen started. The walk stops after five screens, when a screen starts nothing, or when it
 * starts an intent with no component; that intent is printed and not followed.
 */
package com.bit.communityOwner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The README's start command: starts the backend stand-in on this machine, launches the manifest's
 * launcher activity under Robolectric and prints what each screen shows, following the screens it opens.
 * Not a test (surefire runs it only when named: mvn test -Dtest=AppLauncher).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static Backend backend;

    /** Before the application is created: it reads the server setting when it starts. */
    @BeforeClass
    public static void startBackend() throws Exception {
        // The property is set here because the application reads the server setting at startup;
        // Robolectric creates the application only when the test method runs.
        backend = Backend.start(0);
        System.setProperty("community.server", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        {
            Context app = RuntimeEnvironment.getApplication();
            // Null when the manifest declares no launcher activity for this package.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null || intent.getComponent() == null) {
                System.out.println("No launcher activity is in the build yet.");
                return;
            }
            // The limit of five screens ends a chain of screens that keep starting one another.
            for (int hop = 0; hop < 5 && intent != null; hop++) {
                // The class is loaded by name from the intent. buildActivity needs a Class of
                // Activity, hence the unchecked cast.
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                @SuppressWarnings("unchecked")
                Activity activity = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
                settle();
                System.out.println("== " + cls.getName());
                // Each dialog or popup is its own window root, so going through all the roots
                // prints them along with the activity's content.
                for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                    print(WindowManagerGlobal.getInstance().getRootView(name), "  ");
                }
                // Reads the intents started by this activity only; null ends the walk.
                intent = shadowOf(activity).getNextStartedActivity();
                // An intent with no component is implicit and cannot be built as a class, so it is
                // printed and the walk ends.
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("-> " + intent);
                    intent = null;
                }
            }
        }
    }

    /** Lets the main looper and the app's background requests run for a few seconds. */
    private static void settle() throws InterruptedException {
        // 30 rounds of 100 ms give background requests about three seconds to answer and post
        // their results.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void print(View view, String indent) {
        // A hidden view ends the walk down that branch, so children of a GONE or INVISIBLE parent
        // are never printed.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "";
            try {
                // Ids assigned at runtime have no resource entry. The NotFoundException is
                // swallowed and the line is printed with no id suffix.
                if (view.getId() != View.NO_ID) id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
            }
            System.out.println(indent + view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children get the same indent, so the output is a flat list in tree order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
