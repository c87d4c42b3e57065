/*
 * Writes info lines under one fixed tag, and only while the static isDebug flag is set.
 */
package cn.melsavel.util.log;

/**
 * 调试日志，isDebug 为 false 时不输出
 */
public class Log {
    public static boolean isDebug = true;
    private static final String TAG = "melsavel";

    public static void i(String msg) {
        if (isDebug) {
            android.util.Log.i(TAG, msg);
        }
    }
}
