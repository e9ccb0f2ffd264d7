package permission;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;

/**
 * Passes onGranted results to PermissionHelper.handleStorageResult, which runs callback only when z is
 * true.
 */
public final class StoragePermissionListener implements OnPermissionCallback {
    public final PermissionHelper.GrantCallback callback;

    public StoragePermissionListener(PermissionHelper.GrantCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onGranted(List list, boolean z) {
        PermissionHelper.handleStorageResult(callback, list, z);
    }
}
