// A small working replacement for the DVPermissionUtils permission library, which no registry here
// serves. It checks permissions with ContextCompat and asks for them from a headless fragment, so
// that the answer reaches the listener and not the activity's onRequestPermissionsResult.
package com.miyouquan.library;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class DVPermissionUtils {
    public static final String TAG = "DVPermissionUtils";

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static boolean verifyHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, OnPermissionListener listener) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commit();
        activity.getFragmentManager().executePendingTransactions();
        fragment.requestPermissions(permissions, 1);
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        OnPermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            Activity activity = getActivity();
            activity.getFragmentManager().beginTransaction().remove(this).commit();
            if (verifyHasPermission(activity, permissions)) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied();
            }
        }
    }
}
