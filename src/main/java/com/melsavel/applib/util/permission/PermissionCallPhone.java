/*
 * Shows a dialog explaining that the call-phone permission is missing, with a way to open the
 * settings page.
 */
package com.melsavel.applib.util.permission;

import android.app.Activity;

/**
 * 拨打电话权限 (请求码 1003)
 */
public class PermissionCallPhone {

    /**
     * 被拒绝时的说明
     */
    public static void showNoPermissionDialog(Activity activity) {
        Permissions.showDialog(activity, "没有拨打电话权限, 请在设置中允许");
    }
}
