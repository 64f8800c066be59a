/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), written from this app's calls
 * (AttendanceEZPlayActivity, ActivityTaskTakePartInActivity, MessageFragment):
 * new RxPermissions(activity) and request(String...) -> Observable<Boolean>.
 * It does the real work: permissions already held give true at once; the missing ones are asked
 * for through a headless fragment added to the activity, whose result decides the value.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    static final String FRAGMENT_TAG = "com.tbruyelle.rxpermissions2.RxPermissions";

    private final Activity activity;

    /**
     * A FragmentActivity (AppCompatActivity included) gets a support fragment; any other Activity
     * gets a framework fragment.
     */
    public RxPermissions(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity == null");
        }
        this.activity = activity;
    }

    /**
     * Emits one value and completes when subscribed: true when every permission is granted
     * (asking for the missing ones first), false when any is refused. Subscribe on the main thread.
     */
    public Observable<Boolean> request(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request requires at least one permission");
        }
        return Observable.defer(() -> {
            String[] missing = missing(permissions);
            if (missing.length == 0) {
                return Observable.just(Boolean.TRUE);
            }
            return requester().requestPermissions(missing);
        });
    }

    /** True when the permission is granted now. */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private String[] missing(String[] permissions) {
        List<String> out = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(p) && !out.contains(p)) {
                out.add(p);
            }
        }
        return out.toArray(new String[0]);
    }

    private PermissionRequester requester() {
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (fragment != null) {
                return fragment;
            }
            try {
                fragment = new RxPermissionsFragment();
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
                return fragment;
            } catch (IllegalStateException busy) {
                // Asked from a fragment the support manager is adding (onViewCreated): the library
                // (0.9, framework fragments) does not meet this, so the framework fragment asks.
            }
        }
        android.app.FragmentManager fm = activity.getFragmentManager();
        RxPermissionsFrameworkFragment fragment =
                (RxPermissionsFrameworkFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFrameworkFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    /** What the headless fragments share: ask for permissions, emit whether all were granted. */
    interface PermissionRequester {
        Observable<Boolean> requestPermissions(String[] permissions);
    }

    /** True only when there is a result for every permission and each one is granted. */
    static boolean allGranted(String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0
                || permissions == null || grantResults.length < permissions.length) {
            return false;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
