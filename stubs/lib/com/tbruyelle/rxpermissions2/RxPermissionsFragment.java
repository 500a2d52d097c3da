// Stand-in for RxPermissions (not served by any registry): the headless fragment that asks for
// permissions and hands the answer on; a permission already being asked waits for that answer.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissionsFragment extends Fragment {
    // 系统取消后隔多久再看
    private static final long RETRY_DELAY = 200;
    // 每个在等答复的权限一个 subject，每次请求一个请求码
    private final Map<String, ReplaySubject<Boolean>> mSubjects = new HashMap<>();
    private final Map<Integer, String[]> mAsked = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mNextCode = 42;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * As the library does: a granted permission answers true, one already being asked waits for
     * that answer, and the rest are asked in one request. Each answer is kept on its permission's
     * subject for a subscriber that comes after it. Emits true only if all were granted.
     */
    Observable<Boolean> request(String[] permissions) {
        List<Observable<Boolean>> answers = new ArrayList<>();
        List<String> ask = new ArrayList<>();
        for (String permission : permissions) {
            if (granted(permission)) {
                answers.add(Observable.just(true));
                continue;
            }
            ReplaySubject<Boolean> subject = mSubjects.get(permission);
            if (subject == null) {
                subject = ReplaySubject.create();
                mSubjects.put(permission, subject);
                ask.add(permission);
            }
            answers.add(subject);
        }
        if (!ask.isEmpty()) {
            ask(ask.toArray(new String[0]));
        }
        return Observable.concat(answers).all(granted -> granted).toObservable();
    }

    private void ask(String[] permissions) {
        int code = mNextCode;
        mNextCode = (mNextCode + 1) & 0xff;
        mAsked.put(code, permissions);
        requestPermissions(permissions, code);
    }

    /**
     * The system cancels a request at once, with no permissions, while another request of the
     * screen is being asked. Then the permissions wait for that one: a little later those granted
     * meanwhile answer true and the rest are asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        String[] asked = mAsked.remove(requestCode);
        if (asked == null) {
            return;
        }
        if (permissions.length == 0) {
            mHandler.postDelayed(() -> retry(asked), RETRY_DELAY);
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            answer(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void retry(String[] asked) {
        if (!isAdded()) {
            return;
        }
        List<String> rest = new ArrayList<>();
        for (String permission : asked) {
            if (granted(permission)) {
                answer(permission, true);
            } else {
                rest.add(permission);
            }
        }
        if (!rest.isEmpty()) {
            ask(rest.toArray(new String[0]));
        }
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void answer(String permission, boolean granted) {
        ReplaySubject<Boolean> subject = mSubjects.remove(permission);
        if (subject != null) {
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
