package com.tencent.qcloud.tuicore.permission;

import android.content.pm.PackageManager;
import android.provider.Settings;

import com.tencent.qcloud.tuicore.ServiceInitializer;

/**
 * Stand-in for TUICore's permission helper (not served): whether the app holds the permissions named;
 * "PermissionOverlayWindows" stands for drawing over other apps.
 */
public class PermissionRequester {
    private static final String OVERLAY = "PermissionOverlayWindows";

    private final String[] permissions;

    private PermissionRequester(String... permissions) {
        this.permissions = permissions;
    }

    public static PermissionRequester newInstance(String... permissions) {
        return new PermissionRequester(permissions);
    }

    public boolean has() {
        for (String permission : permissions) {
            boolean granted = OVERLAY.equals(permission)
                    ? Settings.canDrawOverlays(ServiceInitializer.getAppContext())
                    : ServiceInitializer.getAppContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) return false;
        }
        return true;
    }
}
