/*
 * Requests storage write, storage read and camera permissions under code 1001, and can show a
 * dialog when they are refused. Creating the object starts the request, and the result comes back
 * through the activity's onRequestPermissionsResult.
 */
package com.melsavel.applib.util.permission;

import android.Manifest;
import android.app.Activity;

/**
 * 申请存储和相机权限, 结果回到 activity.onRequestPermissionsResult (请求码 1001)
 */
public class PermissionSDAndCamera {
    public static final int REQUEST_CODE = 1001;

    public PermissionSDAndCamera(Activity activity) {
        Permissions.request(activity, REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * 被拒绝时的说明
     */
    public static void showNoPermissionDialog(Activity activity) {
        Permissions.showDialog(activity, "没有存储和相机权限, 无法选择图片或拍照, 请在设置中允许");
    }
}
