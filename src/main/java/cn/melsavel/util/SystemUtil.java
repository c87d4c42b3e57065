/*
 * Static Android helpers: status bar height from the system dimension resource, showing and hiding
 * the soft keyboard through InputMethodManager, a hit test that decides whether a touch lies
 * outside an EditText, and a storage root path that falls back to internal files.
 */
package cn.melsavel.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

public class SystemUtil {
    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the resource does not exist, so the height then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 隐藏键盘
     *
     * @param act
     * @return
     */
    public static boolean hideSoftInput(Activity act) {
        return hideSoftInput(act, null);
    }

    /**
     * 显示键盘
     *
     * @param context
     */
    public static void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so calling this while the keyboard is showing can hide it
        // instead.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏键盘
     *
     * @param act  Activity
     * @param view 接收到键盘输入焦点的View
     * @return
     */
    public static boolean hideSoftInput(Activity act, View view) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // 没有焦点View时无需隐藏
            if (view == null && act.getCurrentFocus() == null) {
                return false;
            }
            // An explicit view wins; otherwise the focused view's window token is used, and the
            // framework's result is returned.
            return view != null ? imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
                    : imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
        }
        return false;
    }

    public static boolean isShouldHideInput(View v, MotionEvent event) {
        boolean flag = false;
        // A null view or one that is not an EditText always yields false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);

            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Compares the event's X/Y directly with window coordinates, with exclusive bounds, so
            // the event must be in that same space. For an EditText at left 10, top 100, 200 wide
            // and 50 tall, the box is x 10..210 and y 100..150: a touch at (50,120) gives false,
            // and one at (50,160) gives true.
            if (!(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                // 点击位置在EditText之外，需要隐藏键盘
                flag = true;
            }
        }
        return flag;
    }

    public static String getSDPath(Context context) {
        String state = Environment.getExternalStorageState();
        File sdDir = null;
        boolean sdCardExist = state.equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            // 获取外部存储根目录
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            // When external storage is not mounted, the app's internal files directory is returned
            // instead.
            sdDir = context.getFilesDir();
        }
        return sdDir.toString();
    }
}
