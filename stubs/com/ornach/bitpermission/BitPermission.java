// Stand-in for BitPermission (the library is not served); see README.
// Asks the platform for the permissions through a headless fragment and reports the real grant result.
package com.ornach.bitpermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class BitPermission {
    private final Activity activity;
    private PermissionListener listener;
    private ArrayList<String> permissions = new ArrayList<>();

    private BitPermission(Activity activity) {
        this.activity = activity;
    }

    public static BitPermission with(Activity activity) {
        return new BitPermission(activity);
    }

    public BitPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public BitPermission setPermissions(String... permissions) {
        return setPermissions(new ArrayList<>(Arrays.asList(permissions)));
    }

    public BitPermission setPermissions(ArrayList<String> permissions) {
        this.permissions = permissions;
        return this;
    }

    public BitPermission build() {
        return this;
    }

    public void request() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.asked = missing;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "BitPermission").commitNow();
    }

    public static class RequestFragment extends Fragment {
        BitPermission owner;
        ArrayList<String> asked;

        @Override
        public void onStart() {
            super.onStart();
            if (asked != null) {
                requestPermissions(asked.toArray(new String[0]), 1);
                asked = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty() && names.length > 0) {
                owner.listener.onPermissionGranted();
            } else {
                owner.listener.onPermissionDenied(denied);
            }
        }
    }
}
