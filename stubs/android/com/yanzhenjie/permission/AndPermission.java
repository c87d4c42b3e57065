// Stand-in for com.yanzhenjie:permission 1.0.3's AndPermission (1.0.3 is not served by any
// registry): onRequestPermissionsResult hands the answer to the PermissionListener.
package com.yanzhenjie.permission;

import android.content.pm.PackageManager;

public class AndPermission {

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
