/*
 * Checks whether a string is an 11-digit mobile number.
 */
package com.melsavel.applib.util;

public class StrUtil {
    /**
     * 手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isMobileNo(String mobile) {
        // matches needs the whole string to fit, so "13800000036" passes while "12800000036" or a
        // 12-digit value fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
