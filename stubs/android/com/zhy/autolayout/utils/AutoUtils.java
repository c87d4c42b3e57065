// Stand-in for com.zhy:autolayout's AutoUtils (1.4.x, not served by any registry): scales sizes given
// in design px to the screen. The design size is the manifest's <meta-data> design_width /
// design_height, as in the library; without them the layouts are taken as drawn for this screen
// (scale 1).
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AutoUtils {
    private static float scaleX = -1, scaleY = -1;
    /** views already scaled (a view is scaled once, however often it is passed in) */
    private static final Set<View> sizedViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static final Set<View> autoViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /** size, padding, margin and text size */
    public static void auto(View view) {
        autoSize(view);
        if (!autoViews.add(view)) {
            return;
        }
        view.setPadding(w(view.getPaddingLeft()), h(view.getPaddingTop()),
                w(view.getPaddingRight()), h(view.getPaddingBottom()));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = w(mlp.leftMargin);
            mlp.topMargin = h(mlp.topMargin);
            mlp.rightMargin = w(mlp.rightMargin);
            mlp.bottomMargin = h(mlp.bottomMargin);
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scaleY);
        }
    }

    /** width and height only */
    public static void autoSize(View view) {
        initScale(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null || !sizedViews.add(view)) {
            return;
        }
        if (lp.width > 0) {
            lp.width = w(lp.width);
        }
        if (lp.height > 0) {
            lp.height = h(lp.height);
        }
    }

    private static int w(int px) {
        return Math.round(px * scaleX);
    }

    private static int h(int px) {
        return Math.round(px * scaleY);
    }

    private static void initScale(Context context) {
        if (scaleX > 0) {
            return;
        }
        scaleX = scaleY = 1;
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getInt("design_width") > 0 && meta.getInt("design_height") > 0) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                scaleX = dm.widthPixels / (float) meta.getInt("design_width");
                scaleY = dm.heightPixels / (float) meta.getInt("design_height");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 自己的包总能找到
        }
    }
}
