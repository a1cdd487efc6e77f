// Stand-in for XXPermissions with its old OnPermission API (com.hjq.permissions, not served): checks and
// requests through Android's own permission calls; a headless fragment receives the answer. The
// notification "permission" (ACCESS_NOTIFICATION_POLICY) is whether the app's notifications are on.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final String NOTIFICATION_SERVICE = "android.permission.ACCESS_NOTIFICATION_POLICY";
    private static final AtomicInteger sRequestCodes = new AtomicInteger(0x3f00);

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Unlike the library, this stub does not check that the app's manifest declares the requested
     * permissions; the request goes ahead either way.
     */
    public void request(OnPermission callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!isGranted(mActivity, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.noPermission(denied, false);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("permissions", new ArrayList<>(mPermissions));
        args.putInt("requestCode", sRequestCodes.incrementAndGet() & 0xffff);
        fragment.setArguments(args);
        fragment.callback = callback;
        FragmentManager fm = mActivity.getFragmentManager();
        fm.beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        if (NOTIFICATION_SERVICE.equals(permission)) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the app's settings page, where the user can grant what was denied. */
    public static void startPermissionActivity(Activity activity, List<String> denied) {
        // The denied list is ignored here, so this always opens the app details page. The library
        // uses the list to choose the settings page it opens.
        startApplicationDetails(activity);
    }

    public static void startApplicationDetails(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Asks Android for the permissions and hands its answer to the callback, then leaves. */
    public static final class PermissionFragment extends Fragment {
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                remove();
                return;
            }
            List<String> permissions = getArguments().getStringArrayList("permissions");
            requestPermissions(permissions.toArray(new String[0]), getArguments().getInt("requestCode"));
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                boolean ok = isGranted(getActivity(), permission)
                        || (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
                if (ok) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    if (!getActivity().shouldShowRequestPermissionRationale(permission)) {
                        never = true;
                    }
                }
            }
            OnPermission cb = callback;
            callback = null;
            remove();
            if (denied.isEmpty()) {
                cb.hasPermission(granted, true);
            } else {
                cb.noPermission(denied, never);
                if (!granted.isEmpty()) {
                    cb.hasPermission(granted, false);
                }
            }
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
