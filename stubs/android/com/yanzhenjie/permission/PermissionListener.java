// Stand-in for com.yanzhenjie:permission 1.0.3's PermissionListener (1.0.3 is not served by any
// registry; later versions changed this interface).
package com.yanzhenjie.permission;

public interface PermissionListener {
    void onSucceed(int requestCode);

    void onFailed(int requestCode);
}
