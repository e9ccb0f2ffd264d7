package permission;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;

/**
 * Passes onGranted results to PermissionHelper.handleMediaResult, which runs callback only when z is true.
 */
public final class NotificationPermissionListener implements OnPermissionCallback {
    public final PermissionHelper.GrantCallback callback;

    public NotificationPermissionListener(PermissionHelper.GrantCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onGranted(List list, boolean z) {
        PermissionHelper.handleMediaResult(callback, list, z);
    }
}
