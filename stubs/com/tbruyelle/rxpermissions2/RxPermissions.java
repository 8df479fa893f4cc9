/*
 * Stand-in for RxPermissions 2 (not served): asks Android for runtime permissions through a
 * headless support fragment and emits the answers as RxJava 2 observables.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.List;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission p : list) {
                if (!p.granted) {
                    return false;
                }
            }
            return true;
        }).toObservable();
    }

    public Observable<Permission> requestEach(String... permissions) {
        List<String> missing = new ArrayList<>();
        List<Permission> known = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                known.add(new Permission(permission, true, false));
            } else {
                missing.add(permission);
            }
        }
        // When the activity is not a FragmentActivity, this stub reports each missing permission
        // as denied without asking the user, while RxPermissions asks through its fragment.
        if (missing.isEmpty() || !(activity instanceof FragmentActivity)) {
            for (String permission : missing) {
                known.add(new Permission(permission, false,
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)));
            }
            return Observable.fromIterable(known);
        }
        RequestFragment fragment = fragment(((FragmentActivity) activity).getSupportFragmentManager());
        Observable<Permission> answers = fragment.subject.take(missing.size());
        // The system request goes out as soon as requestEach is called; RxPermissions sends it
        // only when the observable is subscribed to.
        fragment.requestPermissions(missing.toArray(new String[0]), 42);
        return Observable.fromIterable(known).concatWith(answers);
    }

    private static RequestFragment fragment(FragmentManager manager) {
        Fragment found = manager.findFragmentByTag(TAG);
        if (found instanceof RequestFragment) {
            return (RequestFragment) found;
        }
        RequestFragment fragment = new RequestFragment();
        manager.beginTransaction().add(fragment, TAG).commitNow();
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        final PublishSubject<Permission> subject = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                subject.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[i])));
            }
        }
    }
}
