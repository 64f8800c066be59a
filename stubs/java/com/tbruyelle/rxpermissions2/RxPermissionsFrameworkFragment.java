/*
 * Part of the RxPermissions stand-in (com.tbruyelle.rxpermissions2): the headless framework
 * fragment used when the activity is not a FragmentActivity. Before API 23 permissions are granted
 * at install time, so the current state is the outcome.
 */
package com.tbruyelle.rxpermissions2;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

@SuppressWarnings("deprecation")
public class RxPermissionsFrameworkFragment extends Fragment implements RxPermissions.PermissionRequester {

    private final SparseArray<PublishSubject<Boolean>> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    public RxPermissionsFrameworkFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public Observable<Boolean> requestPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                results[i] = getActivity().checkCallingOrSelfPermission(permissions[i]);
            }
            return Observable.just(RxPermissions.allGranted(permissions, results));
        }
        int code = nextRequestCode;
        nextRequestCode = nextRequestCode >= 0xff ? 1 : nextRequestCode + 1;
        PublishSubject<Boolean> subject = PublishSubject.create();
        pending.put(code, subject);
        requestOnM(permissions, code);
        return subject;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestOnM(String[] permissions, int code) {
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PublishSubject<Boolean> subject = pending.get(requestCode);
        if (subject == null) {
            return;
        }
        pending.remove(requestCode);
        subject.onNext(RxPermissions.allGranted(permissions, grantResults));
        subject.onComplete();
    }
}
