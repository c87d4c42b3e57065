// Stand-in for com.yanzhenjie:permission 1.0.3's AndPermission (1.0.3 is not served by any
// registry): with(activity).requestCode(..).permission(..).send() asks for the permissions not yet
// granted (an Activity that is a PermissionListener hears onSucceed at once when none is missing);
// onRequestPermissionsResult hands the answer to the PermissionListener.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AndPermission {
    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private AndPermission(Activity activity) {
        this.activity = activity;
    }

    public static AndPermission with(Activity activity) {
        return new AndPermission(activity);
    }

    public AndPermission requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public AndPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void send() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        } else if (activity instanceof PermissionListener) {
            ((PermissionListener) activity).onSucceed(requestCode);
        }
    }

    public static void onRequestPermissionsResult(Object o, int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        // 空结果表示请求被取消，按拒绝处理
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onSucceed(requestCode);
        } else {
            listener.onFailed(requestCode);
        }
    }
}
