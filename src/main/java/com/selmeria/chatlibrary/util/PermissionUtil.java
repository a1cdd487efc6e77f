/*
 * Checks each permission and returns Observable.just when no dialog is needed. Otherwise it adds a
 * headless PermissionFragment to the FragmentActivity, hands it a fresh PublishSubject and returns
 * that subject limited to one value. The fragment asks the system and publishes the combined
 * result. Only one pending request is tracked at a time.
 */
package com.selmeria.chatlibrary.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions and answers once: true when all were granted. Permissions already
 * held answer at once; otherwise the system dialog is shown through a headless fragment of the
 * activity.
 */
public class PermissionUtil {
    private static final String TAG = "chat_permission_fragment";
    /**
     * The fragment ignores results that carry any other code.
     */
    private static final int REQUEST_CODE = 4369;

    public static Observable<Boolean> requestPermisson(Activity activity, String... permissions) {
        boolean allGranted = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        // Below API 23, permissions are granted at install, so the answer is true. An activity
        // that is not a FragmentActivity cannot host the fragment, so it gets the check result,
        // false here.
        if (allGranted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(activity instanceof FragmentActivity)) {
            return Observable.just(allGranted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // The fragment is reused by its tag, so repeated requests do not stack fragments;
        // commitNow attaches it at once, so requestPermissions works right after.
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        PublishSubject<Boolean> subject = PublishSubject.create();
        fragment.request(permissions, subject);
        // A PublishSubject does not replay, so subscribe right away; since the dialog answers
        // later, the value is not missed.
        return subject.take(1);
    }

    /** Receives the answer of the permission dialog. */
    public static class PermissionFragment extends Fragment {
        private PublishSubject<Boolean> pending;

        void request(String[] permissions, PublishSubject<Boolean> subject) {
            // A second request before the answer replaces this subject, and the earlier one then
            // gets no value.
            pending = subject;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            // An empty result, as when the dialog is interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            PublishSubject<Boolean> subject = pending;
            // Cleared before emitting, so a repeated result callback finds nothing pending and
            // returns.
            pending = null;
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
