package permission;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;

/**
 * Passes onGranted results to PermissionHelper.handleCameraResult, which runs callback only when z is
 * true.
 */
public final class CameraPermissionListener implements OnPermissionCallback {
    public final PermissionHelper.GrantCallback callback;

    public CameraPermissionListener(PermissionHelper.GrantCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onGranted(List list, boolean z) {
        PermissionHelper.handleCameraResult(callback, list, z);
    }
}
