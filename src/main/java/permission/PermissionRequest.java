/*
 * Collects permission names through chained addPermission calls. callback then checks them all
 * through XXPermissions: when every one is already granted, it answers true at once and makes no
 * request. Otherwise it asks the user and answers from the library's grant or denial callback.
 */
package permission;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a set of permissions and reports once whether all were granted.
 */
public class PermissionRequest {
    public interface Callback {
        void onResult(Boolean granted);
    }

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest addPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void callback(Callback callback) {
        // The names are copied out here, so an addPermission after this call does not change the
        // pending request.
        String[] names = permissions.toArray(new String[0]);
        if (XXPermissions.isGranted(activity, names)) {
            callback.onResult(true);
            return;
        }
        XXPermissions.with(activity).permission(names).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean allGranted) {
                // A partial grant sends nothing from here; only a full grant answers true.
                if (allGranted) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean doNotAskAgain) {
                // Any denial answers false, whether or not the user chose not to be asked again.
                callback.onResult(false);
            }
        });
    }
}
