/*
 * Asks the backend for the latest app version and, when it is newer than the installed one, shows
 * an update dialog whose confirm action passes the download url to the caller's listener. Both
 * public entry points run the same request and differ only in the byUser flag. That flag turns on
 * the request's progress and toast settings and the up-to-date toast. The single shared instance
 * holds the offered flag, so automatic checks show an optional update at most once per process,
 * while forced updates and user checks ignore it.
 */
package app.common;

import android.app.Activity;

import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtils;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Checks the backend for a newer app version (GET /v1/sys/app/version) and, when the user agrees,
 * hands its download link to the screen to open.
 */
public class DeepLinkManager {

    private static final DeepLinkManager instance = new DeepLinkManager();

    /**
     * Set once the user was offered an optional update, so later screens do not ask again.
     */
    private boolean offered;

    /**
     * Receives the download url only when the user confirms the update dialog; opening it is left
     * to the screen.
     */
    public interface OpenUrlListener {
        void onOpenUrl(String url);
    }

    public static DeepLinkManager getInstance() {
        return instance;
    }

    /**
     * Automatic check when a screen resumes: offers an optional update once per run, a forced one
     * every time.
     */
    public void handle(Activity activity, OpenUrlListener listener) {
        check(activity, listener, false);
    }

    /**
     * The user's own check: also says when the app is up to date.
     */
    public void requestLink(Activity activity, OpenUrlListener listener) {
        check(activity, listener, true);
    }

    private void check(Activity activity, OpenUrlListener listener, boolean byUser) {
        BaseMap map = new BaseMap();
        map.setShowProgress(byUser);
        map.setShowToastType(byUser ? 1 : 0);
        map.put("os", "2");
        BaseNetUtils.getInstance().get("/v1/sys/app/version", map, new DateCallBack<JsonObject>() {
            @Override
            public void onSuccess(int state, JsonObject data) {
                super.onSuccess(state, data);
                // Only state 2 with a body goes on, and a finishing activity gets no dialog.
                if (state != 2 || data == null || activity.isFinishing()) {
                    return;
                }
                // Missing or JSON-null fields read as empty strings through text().
                String latest = text(data, "version");
                String url = text(data, "url");
                // An absent force field counts as an optional update.
                boolean force = data.has("force") && data.get("force").getAsBoolean();
                String current = AppUtil.getLocalVersionName(activity);
                // An empty version or url is treated like a version that is not newer than the
                // installed one; only a user check reports it with a toast.
                if (latest.isEmpty() || url.isEmpty() || !VersionComparator.isVersionLessThan(current, latest)) {
                    if (byUser) {
                        ToastUtils.showToast("已是最新版本");
                    }
                    return;
                }
                // Example: a later screen resumes with the same optional update, so byUser is
                // false, force is false and offered is true, and nothing is shown.
                if (!byUser && !force && offered) {
                    return;
                }
                // Set before the dialog shows, so a user check also counts as the one optional
                // offer for later automatic checks.
                offered = true;
                // The url captured from this response reaches the listener only through the
                // dialog's confirm action.
                DialogManager.getInstance().showUpdateDialog(activity, "发现新版本 " + latest, text(data, "content"),
                        force, () -> listener.onOpenUrl(url));
            }
        });
    }

    /**
     * An absent key or a JSON null gives ""; any other value goes through getAsString.
     */
    private static String text(JsonObject data, String name) {
        JsonElement element = data.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
