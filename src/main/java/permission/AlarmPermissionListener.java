package permission;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;

/**
 * Passes onGranted results to PermissionHelper.handleBluetoothResult, which runs callback only when z is
 * true.
 */
public final class AlarmPermissionListener implements OnPermissionCallback {
    public final PermissionHelper.GrantCallback callback;

    public AlarmPermissionListener(PermissionHelper.GrantCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onGranted(List list, boolean z) {
        PermissionHelper.handleBluetoothResult(callback, list, z);
    }
}
