// Stand-in for RxPermissions (not served by any registry): the headless fragment that asks for
// permissions and hands the answer on.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissionsFragment extends Fragment {
    // 每次请求一个请求码和一个 subject
    private final Map<Integer, ReplaySubject<Boolean>> mSubjects = new HashMap<>();
    private int mNextCode = 42;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * Each request answers on its own subject, which keeps its answer for a subscriber that comes
     * after it (a request cancelled at once answers before request returns).
     */
    Observable<Boolean> request(String[] permissions) {
        ReplaySubject<Boolean> subject = ReplaySubject.create();
        int code = mNextCode;
        mNextCode = (mNextCode + 1) & 0xff;
        mSubjects.put(code, subject);
        requestPermissions(permissions, code);
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ReplaySubject<Boolean> subject = mSubjects.remove(requestCode);
        if (subject == null) {
            return;
        }
        // 全部允许才算授权
        boolean granted = grantResults.length == permissions.length && permissions.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        subject.onNext(granted);
        subject.onComplete();
    }
}
