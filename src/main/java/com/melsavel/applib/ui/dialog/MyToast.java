/*
 * Shows centered toasts through the application context, so it can be called without an activity.
 * Errors stay on screen long and success messages short.
 */
package com.melsavel.applib.ui.dialog;

import android.view.Gravity;
import android.widget.Toast;

import com.melsavel.applib.AppApplication;

/**
 * 居中显示的操作结果提示
 */
public class MyToast {
    public static void showError(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showOk(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private static void show(String msg, int duration) {
        Toast toast = Toast.makeText(AppApplication.context, msg, duration);
        // Offsets 0, 0 put the toast exactly in the middle of the screen instead of at the default
        // bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
