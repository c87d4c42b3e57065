/*
 * Requests fine and coarse location together under code 1002. Creating the object is what starts
 * the request; the result arrives through the activity callback.
 */
package com.melsavel.applib.util.permission;

import android.Manifest;
import android.app.Activity;

/**
 * 申请定位权限, 结果回到 activity.onRequestPermissionsResult (请求码 1002)
 */
public class PermissionLocation {
    public static final int REQUEST_CODE = 1002;

    public PermissionLocation(Activity activity) {
        Permissions.request(activity, REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
