/*
 * Checks and requests Android runtime permissions for exact alarms, Bluetooth, phone calls,
 * notifications, storage and recording, and reports success through a GrantCallback. Request
 * methods run the callback at once when the permissions are already held. Some also run it at once
 * when the Android version predates the permission. Otherwise they ask through XXPermissions, for
 * alarms and notifications only after a one-time explanation dialog. Grants come back either
 * through anonymous listeners or through the small listener classes, which route to the static
 * handle*Result and notify* methods. A few static wrappers pass straight through to
 * EasyPermissions.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.bit.lib.util.ToastUtils;

import java.util.List;

import app.common.DialogManager;
import app.common.PrefsUtils;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

public class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * Walks the chain of base contexts until it reaches an Activity, and returns null if the chain
     * ends in a context that is not a wrapper. For example, a wrapper around a wrapper around an
     * activity takes two recursive steps.
     */
    private Activity findActivity(ContextWrapper context) {
        Context baseContext = context.getBaseContext();
        if (baseContext instanceof Activity) return (Activity) baseContext;
        if (baseContext instanceof ContextWrapper) return findActivity((ContextWrapper) baseContext);
        return null;
    }

    /**
     * True only for a context that is, or wraps, an activity that is neither finishing nor
     * destroyed. A null or activity-less context gives false, which makes the requests that check
     * it return silently.
     */
    private boolean isActivityAlive(Context context) {
        if (context == null) return false;
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            activity = findActivity((ContextWrapper) context);
        }
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Serves as the confirm action of the alarm dialog; grants reach the callback through
     * AlarmPermissionListener.
     */
    private static void requestAlarmPermission(Context context, GrantCallback callback) {
        XXPermissions.with(context).permission(alarmPermissions).request(new AlarmPermissionListener(callback));
    }

    /**
     * Serves as the confirm action of the notification dialog; grants reach the callback through
     * NotificationPermissionListener.
     */
    private static void requestNotificationPermissionForAlarm(Context context, GrantCallback callback) {
        XXPermissions.with(context).permission(notificationPermissions).request(new NotificationPermissionListener(callback));
    }

    /**
     * The holder class is loaded only on first call, so the single instance is created lazily, and
     * JVM class initialization makes that creation happen once.
     */
    public static PermissionHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The notify methods ignore the list and run the callback only when z is true, meaning every
     * requested permission was granted.
     */
    private static void notifyBluetoothGranted(GrantCallback callback, List list, boolean z) {
        if (z) callback.onGranted();
    }

    private static void notifyMediaGranted(GrantCallback callback, List list, boolean z) {
        if (z) callback.onGranted();
    }

    private static void notifyStorageGranted(GrantCallback callback, List list, boolean z) {
        if (z) callback.onGranted();
    }

    private static void notifyCameraGranted(GrantCallback callback, List list, boolean z) {
        if (z) callback.onGranted();
    }

    /**
     * True only when every listed permission is granted, as decided by XXPermissions.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return XXPermissions.isGranted(context, permissions);
    }

    /** Asks for the permissions (with the rationale first when needed); the answer comes to the activity's onRequestPermissionsResult(requestCode). */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... permissions) {
        pub.devrel.easypermissions.EasyPermissions.requestPermissions(activity, rationale, requestCode, permissions);
    }

    /** Hands the activity's permission answer on to EasyPermissions, which tells the receivers. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }

    /** A screen told of the answers passed on by onRequestPermissionsResult. */
    public interface PermissionCallbacks extends pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    }

    /** True when the user refused one of these for good (the system no longer asks). */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        return pub.devrel.easypermissions.EasyPermissions.somePermissionPermanentlyDenied(activity, perms);
    }

    /**
     * Runs once the requested permissions are available. There is no failure method, so a denial
     * shows up only as the callback never running.
     */
    public interface GrantCallback {
        void onGranted();
    }

    private static class InstanceHolder {
        private static final PermissionHelper instance = new PermissionHelper();
    }

    /**
     * Entry points for the listener classes; each forwards to its matching notify method.
     */
    public static void handleBluetoothResult(GrantCallback callback, List list, boolean z) {
        notifyBluetoothGranted(callback, list, z);
    }

    public static void handleCameraResult(GrantCallback callback, List list, boolean z) {
        notifyCameraGranted(callback, list, z);
    }

    public static void handleMediaResult(GrantCallback callback, List list, boolean z) {
        notifyMediaGranted(callback, list, z);
    }

    private static final String[] storagePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };
    private static final String[] mediaPermissions = {
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_MEDIA_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    private static final String[] cameraPermissions = {
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    public static void handleStorageResult(GrantCallback callback, List list, boolean z) {
        notifyStorageGranted(callback, list, z);
    }

    private static final String[] notificationPermissions = {
            "android.permission.POST_NOTIFICATIONS"
    };
    private static final String[] alarmPermissions = {
            "android.permission.SCHEDULE_EXACT_ALARM"
    };

    private static final String[] bluetoothPermissions = {
            "android.permission.BLUETOOTH_CONNECT",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.BLUETOOTH_ADVERTISE",
            "android.permission.BLUETOOTH_SCAN"
    };
    private static final String[] recordPermissions = {
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO",
            "android.permission.WAKE_LOCK"
    };
    private static String[] phonePermissions = {"android.permission.CALL_PHONE"};

    /**
     * When the permission is missing and the dialog flag is already set, nothing is shown and the
     * callback does not run. Later calls therefore do nothing while the permission stays missing.
     */
    public void requestExactAlarm(Context context, GrantCallback callback) {
        // Below API 31 exact alarms need no runtime grant, so the callback runs straight away.
        if (Build.VERSION.SDK_INT < 31) {
            callback.onGranted();
            return;
        }
        if (hasPermissions(context, alarmPermissions)) {
            callback.onGranted();
        } else {
            // The explanation dialog is shown only once
            if (!app.common.PrefsUtils.getBoolean(context, "KEY_SHOW_ALARM", false)) {
                PrefsUtils.putBoolean(context, "KEY_SHOW_ALARM", true);
                // The flag is written before the dialog appears, so dismissing it without
                // confirming still uses up its one showing. The request starts only from the
                // confirm action.
                DialogManager.getInstance().showConfirmDialog(context, "", "为使您能够接听到门禁消息，请打开权限", () -> requestAlarmPermission(context, callback));
            }
        }
    }

    public void requestBluetooth(Context context, GrantCallback callback) {
        // The Bluetooth runtime permissions start at API 31, so older versions proceed at once.
        if (Build.VERSION.SDK_INT < 31) {
            callback.onGranted();
            return;
        }
        if (hasPermissions(context, bluetoothPermissions)) {
            callback.onGranted();
        } else {
            // onGranted runs the callback when z is true. onDenied only shows a toast and never
            // runs the callback.
            XXPermissions.with(context).permission(bluetoothPermissions).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> list, boolean z) {
                    if (z) {
                        callback.onGranted();
                    }
                }

                @Override
                public void onDenied(List<String> list, boolean z) {
                    // Here z means the user chose never to be asked again, so the toast appears
                    // only for a permanent denial.
                    if (z) {
                        ToastUtils.showToast("请开启蓝牙权限");
                    }
                }
            });
        }
    }

    public void requestCallPhone(Context context, GrantCallback callback) {
        // A missing, finishing or destroyed activity ends the call without asking and without
        // calling back.
        if (!isActivityAlive(context)) return;
        if (XXPermissions.isGranted(context, phonePermissions)) {
            callback.onGranted();
        } else {
            XXPermissions.with(context).permission(phonePermissions).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> list, boolean z) {
                    if (z) {
                        callback.onGranted();
                    }
                }

                @Override
                public void onDenied(List<String> list, boolean z) {
                    // The settings hint is toasted only when the denial is permanent; an ordinary
                    // denial is silent.
                    if (z) {
                        ToastUtils.showToast("请在设置中打开拨打电话权限");
                    }
                }
            });
        }
    }

    public void requestNotification(Context context, GrantCallback callback) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33; on earlier versions it
        // counts as granted.
        if (Build.VERSION.SDK_INT < 33) {
            callback.onGranted();
            return;
        }
        if (hasPermissions(context, notificationPermissions)) {
            callback.onGranted();
        } else {
            // The explanation dialog is shown only once
            if (!app.common.PrefsUtils.getBoolean(context, "KEY_SHOW_NOTIFICATION", false)) {
                PrefsUtils.putBoolean(context, "KEY_SHOW_NOTIFICATION", true);
                // As with exact alarms, once the flag is set a missing permission leaves the
                // callback unrun.
                DialogManager.getInstance().showConfirmDialog(context, "", "为使您能够及时收到消息，请开启通知权限", () -> requestNotificationPermissionForAlarm(context, callback));
            }
        }
    }

    public void requestStorage(Context context, GrantCallback callback) {
        // Same live-activity guard as requestCallPhone, with no Android version check.
        if (!isActivityAlive(context)) return;
        if (XXPermissions.isGranted(context, storagePermissions)) {
            callback.onGranted();
        } else {
            // Results come back through StoragePermissionListener, which has no denial handling.
            XXPermissions.with(context).permission(storagePermissions).request(new StoragePermissionListener(callback));
        }
    }

    public void requestRecord(Context context, GrantCallback callback) {
        // No version or activity check is made here; camera, microphone and wake lock must all be
        // held.
        if (hasPermissions(context, recordPermissions)) {
            callback.onGranted();
        } else {
            // Grants are routed through CameraPermissionListener, which reaches the callback by
            // way of handleCameraResult.
            XXPermissions.with(context).permission(recordPermissions).request(new CameraPermissionListener(callback));
        }
    }
}
