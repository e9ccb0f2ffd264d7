package permission;

import java.util.List;

import t4.h_2;

/**
 * Passes b results to PermissionHelper.handleStorageResult, which runs callback only when z is
 * true.
 */
public final class StoragePermissionListener implements h_2 {
    public final PermissionHelper.GrantCallback callback;

    public StoragePermissionListener(PermissionHelper.GrantCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void b(List list, boolean z) {
        PermissionHelper.handleStorageResult(callback, list, z);
    }
}
