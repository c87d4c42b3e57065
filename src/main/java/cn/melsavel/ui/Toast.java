/*
 * Shows short toasts from a stored application context, so init must run once before any call to
 * show.
 */
package cn.melsavel.ui;

import android.content.Context;

/**
 * 全局短提示，init 后任何地方都可调用
 */
public class Toast {
    private static Context context;

    public static void init(Context context) {
        Toast.context = context.getApplicationContext();
    }

    public static void show(String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
