// Stand-in for XXPermissions' OnPermissionCallback (com.github.getActivity:XXPermissions, served
// from JitPack only): the two results permission.PermissionHelper listens to.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * The permissions now granted; allGranted tells whether that is every one asked for.
     */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * The permissions still refused; doNotAskAgain when the system will no longer ask for one.
     */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
