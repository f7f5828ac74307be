// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// runtime permissions as an RxJava 1 Observable (its RxPermissions library for RxJava 1 isn't served).
package com.xiaochao.lcrapiddeveloplibrary.mvp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {

    private final Activity activity;
    private final SparseArray<AsyncSubject<Boolean>> pending = new SparseArray<>();
    private int nextCode = 1;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits true once every permission is granted, false if one is refused. */
    public Observable<Boolean> request(String... permissions) {
        if (allGranted(permissions)) {
            return Observable.just(true);
        }
        int code = nextCode++ & 0xff;
        AsyncSubject<Boolean> answer = AsyncSubject.create();
        pending.put(code, answer);
        // The library gets the answer through a fragment of its own; here it arrives only if the
        // activity passes it on.
        ActivityCompat.requestPermissions(activity, permissions, code);
        return answer;
    }

    /** The activity hands on the system's answer here. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AsyncSubject<Boolean> answer = pending.get(requestCode);
        if (answer == null) {
            return;
        }
        pending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        answer.onNext(granted);
        answer.onCompleted();
    }

    private boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
