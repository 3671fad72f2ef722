/*
 * Checks whether runtime permissions are granted against the application context, and asks an
 * Activity to request the missing ones.
 */
package com.dorrobex.arcfacepublic.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {

    /**
     * The two runtime permissions the app checks: phone state and camera.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA};

    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Keeps the application context, not the passed one, so the checker holds no reference to
        // an Activity.
        mContext = context.getApplicationContext();
    }

    // 向用户请求权限授予
    public void requestPermissions(Activity context, String... permissions) {
        // Fixed request code 0; the Activity's permission result callback receives that code.
        ActivityCompat.requestPermissions(context, permissions, 0);
    }

    // 判断一组权限中是否存在未授予
    public boolean lacksPermissions(String... permissions) {
        // Returns true at the first denied permission; an empty list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断用户是否授予一个权限,true代表没有授予
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

}
