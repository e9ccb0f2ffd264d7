/*
 * Static helpers for leaving an account. logout clears the saved token and community and calls
 * OwerApp's ousign, clearAccountData removes keys stored per account in preferences, and
 * startLoginActivity restarts the app at the login screen. exit chains logout, the login screen
 * and finishing the caller, in that order.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.lib.OwerApp;
import com.bit.lib.util.ActivityUtils;
import com.bit.lib.util.SPUtils;

/**
 * Sign-out and the way back to the login screen.
 */
public class AccountUtils {

    /**
     * Named only by a string, so renaming that class breaks this only when startLoginActivity
     * runs.
     */
    private static final String LOGIN_ACTIVITY = "com.bit.communityOwner.ui.login.activity.LoginActivity";

    /**
     * Forgets the signed-in user and the current community.
     */
    public static void logout() {
        BaseApplication.saveTokenBean(null);
        BaseApplication.saveCommunity(null);
        OwerApp.getInstance().ousign();
    }

    /**
     * Drops what the previous account left on this device (its key card and property phone), so
     * another account starts clean.
     */
    public static void clearAccountData(Context context) {
        SPUtils.getInstance().remove("UserKeyNO");
        SPUtils.getInstance().remove("OutLineKeyNO");
        SPUtils.getInstance().remove("USER_BLUE_ID");
        SPUtils.getInstance().remove("wuyephone");
        SPUtils.getInstance().remove("DDDROPENHIS");
        SPUtils.getInstance().remove("FLITOPENHIS");
        // Also clears the current community, as logout does, so no community carries over to the
        // next account.
        BaseApplication.saveCommunity(null);
    }

    /**
     * Opens the login screen as the only screen left.
     */
    public static void startLoginActivity(Context context) {
        // By name: the login screen sits above this layer.
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        // NEW_TASK lets a context that is not an activity start the screen, and CLEAR_TASK removes
        // every screen already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Closes every screen.
     */
    public static void exitApp(Context context) {
        ActivityUtils.getInstance().AppExit();
    }

    /**
     * After the account is revoked: sign out and start again at the login screen.
     */
    public static void exit(Activity activity) {
        // Credentials are cleared before the login screen starts, so it finds no saved token.
        logout();
        startLoginActivity(activity);
        activity.finish();
    }
}
