// Part of the AndPermission stand-in (com.yanzhenjie.permission, served by no registry): asks for
// runtime permissions and reports the granted or the denied ones.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {
    private final Activity activity;
    private String[] permissions = new String[0];
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Called with all the permissions when every one is granted. */
    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    /** Called with the permissions refused when any is refused. */
    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    /**
     * Reports at once when everything is granted already; otherwise asks the user through a
     * headless fragment added to the activity, which must be a FragmentActivity.
     */
    public void start() {
        List<String> missing = missing();
        if (missing.isEmpty()) {
            dispatch();
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        fragment.request = this;
        fragment.permissions = missing.toArray(new String[0]);
        fm.beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
    }

    /** Reports the outcome from the current grant state (the app sets both actions). */
    void dispatch() {
        List<String> refused = missing();
        if (refused.isEmpty()) {
            granted.onAction(new ArrayList<>(Arrays.asList(permissions)));
        } else {
            denied.onAction(refused);
        }
    }

    private List<String> missing() {
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                result.add(permission);
            }
        }
        return result;
    }
}
