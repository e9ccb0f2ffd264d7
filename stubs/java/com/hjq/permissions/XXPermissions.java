// Stand-in for XXPermissions (com.github.getActivity:XXPermissions, served from JitPack only):
// with(context).permission(...).request(callback) and isGranted(context, ...), as
// permission.PermissionHelper calls them, on Android's own permission API.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    /**
     * Reports at once when everything is granted or there is no Activity to ask from; otherwise
     * asks the user (the exact-alarm permission through its settings page) and reports the answer.
     */
    public void request(OnPermissionCallback callback) {
        List<String> denied = denied(context, permissions);
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            report(context, null, permissions, callback);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.class.getName())
                .commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String... names) {
        return denied(context, Arrays.asList(names)).isEmpty();
    }

    private static List<String> denied(Context context, List<String> names) {
        List<String> denied = new ArrayList<>();
        for (String name : names) {
            if (!isGranted(context, name)) {
                denied.add(name);
            }
        }
        return denied;
    }

    private static boolean isGranted(Context context, String name) {
        int sdk = Build.VERSION.SDK_INT;
        if (Manifest.permission.SCHEDULE_EXACT_ALARM.equals(name)) {
            return sdk < 31 || ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
        }
        // Permissions newer than the system are not asked for there.
        if (sdk < sinceSdk(name)) {
            return true;
        }
        // With scoped storage (API 30+) the app writes its own and media files without a permission,
        // and from API 33 reading pictures takes READ_MEDIA_IMAGES.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(name) && sdk >= 30) {
            return true;
        }
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(name) && sdk >= 33) {
            name = Manifest.permission.READ_MEDIA_IMAGES;
        }
        return context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
    }

    private static int sinceSdk(String name) {
        switch (name) {
            case Manifest.permission.POST_NOTIFICATIONS:
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VIDEO:
            case Manifest.permission.READ_MEDIA_AUDIO:
                return 33;
            case Manifest.permission.BLUETOOTH_CONNECT:
            case Manifest.permission.BLUETOOTH_SCAN:
            case Manifest.permission.BLUETOOTH_ADVERTISE:
                return 31;
            default:
                return 0;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Splits the asked permissions by their state now and tells the callback: onGranted for the
     * granted ones, onDenied for the rest.
     */
    private static void report(Context context, Activity activity, List<String> asked, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (String name : asked) {
            if (isGranted(context, name)) {
                granted.add(name);
            } else {
                denied.add(name);
                // Refused before and no rationale to show: the system dialog will not come again.
                if (activity != null && !Manifest.permission.SCHEDULE_EXACT_ALARM.equals(name)
                        && !activity.shouldShowRequestPermissionRationale(name)) {
                    doNotAskAgain = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, doNotAskAgain);
        }
    }

    /**
     * Invisible fragment that receives the system's answer for its Activity.
     */
    public static final class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5a5;
        List<String> permissions;
        OnPermissionCallback callback;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (permissions == null) {
                // Recreated by the system after the request was lost: nothing to answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            List<String> missing = denied(context, permissions);
            if (missing.contains(Manifest.permission.SCHEDULE_EXACT_ALARM)) {
                startActivityForResult(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                        Uri.parse("package:" + context.getPackageName())), REQUEST_CODE);
            } else {
                requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            finish();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            finish();
        }

        private void finish() {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null && activity != null) {
                report(activity, activity, permissions, callback);
                callback = null;
            }
        }
    }
}
