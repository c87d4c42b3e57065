/*
 * Shared helpers for the permission classes: request either asks the system or reports an
 * immediate grant through the same activity callback, and showDialog explains a refusal and can
 * open the app's details settings page.
 */
package com.melsavel.applib.util.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 权限申请与拒绝说明的公共部分
 */
class Permissions {

    /**
     * 申请权限; 已全部授予时直接按授予回调 activity.onRequestPermissionsResult
     */
    static void request(Activity activity, int requestCode, String... permissions) {
        // The new array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so in the
        // direct path every entry reads as granted.
        int[] results = new int[permissions.length];
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // One missing permission is enough to request the whole set, and the result then
                // arrives later through the activity.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        // Runs synchronously, so the caller's onRequestPermissionsResult executes inside the
        // constructor that called request. An empty permissions array also ends here with empty
        // arrays.
        activity.onRequestPermissionsResult(requestCode, permissions, results);
    }

    /**
     * 说明缺少的权限, 可去应用设置页打开
     */
    static void showDialog(final Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Points the settings screen at this app's own package details page, where
                        // the user can grant permissions by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
