/*
 * Inflates a layout with no parent, so the root view's layout_ attributes are ignored.
 */
package cn.melsavel.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class InflateUtil {
    public static View inflater(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
