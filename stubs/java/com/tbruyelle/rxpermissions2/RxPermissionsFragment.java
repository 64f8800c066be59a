/*
 * Part of the RxPermissions stand-in (com.tbruyelle.rxpermissions2): the headless support fragment
 * that asks for permissions on behalf of a FragmentActivity and completes a subject with the
 * outcome in onRequestPermissionsResult.
 */
package com.tbruyelle.rxpermissions2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment implements RxPermissions.PermissionRequester {

    private final SparseArray<PublishSubject<Boolean>> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the pending requests across a configuration change.
        setRetainInstance(true);
    }

    @Override
    public Observable<Boolean> requestPermissions(String[] permissions) {
        int code = nextRequestCode;
        nextRequestCode = nextRequestCode >= 0xff ? 1 : nextRequestCode + 1;
        PublishSubject<Boolean> subject = PublishSubject.create();
        pending.put(code, subject);
        requestPermissions(permissions, code);
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PublishSubject<Boolean> subject = pending.get(requestCode);
        if (subject == null) {
            return;
        }
        pending.remove(requestCode);
        subject.onNext(RxPermissions.allGranted(permissions, grantResults));
        subject.onComplete();
    }
}
