/*
 * Static wrapper over one private preferences file named sp_util. init must run before any other
 * call, because every method uses the stored instance.
 */
package cn.melsavel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SPUtil {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("sp_util", Context.MODE_PRIVATE);
    }

    /**
     * 没有该键时返回 null
     */
    public static String getString(String key) {
        return sp.getString(key, null);
    }

    public static void saveString(String key, String value) {
        // apply queues the disk write and returns at once, and reads made right after it already
        // see the new value.
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static void clear() {
        sp.edit().clear().apply();
    }
}
