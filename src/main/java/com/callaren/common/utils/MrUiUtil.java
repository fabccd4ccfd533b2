/*
 * isFastClick keeps one last-accepted time for the whole process, so taps on different buttons
 * throttle each other. requestPermissions asks only for the permissions still missing. When none
 * are missing the callback fires at once; otherwise a fragment with no UI is added to receive the
 * system's answer, and it then removes itself.
 */
package com.callaren.common.utils;

import android.app.Activity;
import android.app.Fragment;
import android.os.SystemClock;

import com.callaren.common.callback.MrPermsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The repeated-tap guard, and the permission request through a headless fragment.
 */
public class MrUiUtil {
    private static final String PERMISSION_FRAGMENT_TAG = "MrPermissionFragment";
    private static final int PERMISSION_REQUEST_CODE = 1024;
    /**
     * -1 marks that no call has been accepted yet, so the first call is always accepted.
     */
    private static long lastClickTime = -1;

    /**
     * True when the previous accepted call was less than ms ago; such a call is not accepted.
     */
    public static boolean isFastClick(long ms) {
        long now = SystemClock.elapsedRealtime();
        // With ms 500 and calls at 1000, 1300 and 1600 ms, the first is accepted and 1300 is fast.
        // 1600 is accepted too, because only accepted calls move lastClickTime.
        if (lastClickTime >= 0 && now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void requestPermissions(Activity activity, String[] perms, MrPermsCallback callback) {
        List<String> missing = new ArrayList<String>();
        for (String perm : perms) {
            if (!MrPermissionUtil.hasPermissions(activity, perm)) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissions();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        // commitNow attaches the fragment synchronously, so it is already added to the activity
        // when requestPermissions is called on it.
        activity.getFragmentManager().beginTransaction().add(fragment, PERMISSION_FRAGMENT_TAG).commitNow();
        fragment.requestPermissions(missing.toArray(new String[missing.size()]), PERMISSION_REQUEST_CODE);
    }

    public static class PermissionFragment extends Fragment {
        private MrPermsCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                // The callback runs whatever the grant results are, so it must check the
                // permissions itself.
                callback.onPermissions();
            }
        }
    }
}
