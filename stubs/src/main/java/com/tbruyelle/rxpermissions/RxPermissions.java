/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions): the library is not served here.
 * Written from the app's calls (LXUtils, PermissionSetUtil): requestEach() gives an Observable
 * (rxjava2, served) of one Permission per name. All already granted: answered at once; otherwise a
 * window-less Fragment asks the user and answers from onRequestPermissionsResult.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> answers = new ArrayList<>();
        boolean granted = true;
        for (String permission : permissions) {
            boolean one = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            answers.add(new Permission(permission, one));
            granted &= one;
        }
        if (granted) {
            return Observable.fromIterable(answers);
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.subject = ReplaySubject.create();
        activity.getFragmentManager().beginTransaction().add(fragment, "RxPermissions").commitAllowingStateLoss();
        return fragment.subject;
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        ReplaySubject<Permission> subject;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Made again after the process was ended: nobody waits for this answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 43);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            for (int i = 0; i < names.length; i++) {
                subject.onNext(new Permission(names[i], i < results.length && results[i] == PackageManager.PERMISSION_GRANTED));
            }
            subject.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
