/*
 * Colors the status bar on Android 5.0 (LOLLIPOP) and later; on older devices it does nothing.
 */
package com.melsavel.applib.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarUtil {
    /**
     * 设置状态栏颜色(已解析的颜色值)，Android 5.0 以下不处理
     */
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent-status flag has to be cleared and the draw-system-bar-backgrounds
            // flag set, or setStatusBarColor has no visible effect.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
