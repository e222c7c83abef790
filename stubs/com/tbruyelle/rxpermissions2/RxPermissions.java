package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stands in for RxPermissions (not served): {@link #isGranted} tells whether a
 * permission is granted, {@link #requestEach} asks for permissions through the activity (a
 * headless fragment receives the answer) and emits one {@link Permission} per name.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Granted? */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions not granted yet; emits one Permission per name, then completes. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> ask = new ArrayList<>();
            RequestFragment fragment = null;
            for (String permission : permissions) {
                if (isGranted(permission)) {
                    answers.add(Observable.just(new Permission(true, false)));
                    continue;
                }
                if (fragment == null) {
                    fragment = fragment();
                }
                // A name that is already waiting for an answer gets a fresh subject here and is
                // asked again, while RxPermissions reuses the waiting subject and does not ask
                // twice.
                PublishSubject<Permission> answer = PublishSubject.create();
                fragment.pending.put(permission, answer);
                answers.add(answer);
                ask.add(permission);
            }
            // merge emits each answer as it comes, so granted names come first: for A asked and B
            // granted, B is emitted before A. RxPermissions concatenates the answers and keeps the
            // order in which the names were given.
            Observable<Permission> all = Observable.merge(answers);
            if (!ask.isEmpty()) {
                fragment.requestPermissions(ask.toArray(new String[0]), RequestFragment.REQUEST_CODE);
            }
            return all;
        });
    }

    private RequestFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Receives the activity's permission answers. */
    public static class RequestFragment extends Fragment {

        static final int REQUEST_CODE = 42;

        final Map<String, PublishSubject<Permission>> pending = new HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> answer = pending.remove(permissions[i]);
                if (answer != null) {
                    boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    answer.onNext(new Permission(granted, !granted && shouldShowRequestPermissionRationale(permissions[i])));
                    answer.onComplete();
                }
            }
        }
    }
}
