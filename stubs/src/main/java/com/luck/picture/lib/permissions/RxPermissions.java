/*
 * Stand-in for RxPermissions as bundled in the old PictureSelector library (com.luck.picture.lib).
 * Not the real package: it is not served here. Written from the app's call: request() gives an
 * Observable (rxjava2, served) of one answer, true when all the permissions are granted. Those
 * already granted answer at once; otherwise a window-less support Fragment asks the user and
 * answers from onRequestPermissionsResult.
 */
package com.luck.picture.lib.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.subject = PublishSubject.create();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "RxPermissions").commitAllowingStateLoss();
        return fragment.subject;
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PublishSubject<Boolean> subject;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Made again after the process was ended: nobody waits for this answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            boolean granted = results.length > 0;
            for (int result : results) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            subject.onNext(granted);
            subject.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
