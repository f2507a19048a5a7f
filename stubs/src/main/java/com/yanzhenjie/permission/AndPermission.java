// Stand-in for AndPermission's entry point (com.yanzhenjie.permission, served by no registry):
// AndPermission.with(activity).runtime().permission(...).onGranted(...).onDenied(...).start().
package com.yanzhenjie.permission;

import android.app.Activity;

public class AndPermission {
    private final Activity activity;

    private AndPermission(Activity activity) {
        this.activity = activity;
    }

    public static AndPermission with(Activity activity) {
        return new AndPermission(activity);
    }

    /** A request for runtime (dangerous) permissions. */
    public PermissionRequest runtime() {
        return new PermissionRequest(activity);
    }
}
