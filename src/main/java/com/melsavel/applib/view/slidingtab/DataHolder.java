/*
 * Holds one tab's data: the unselected and selected icons, the title, and the unselected title
 * color. SlidingTabLayout reads these package-visible fields directly.
 */
package com.melsavel.applib.view.slidingtab;

import android.graphics.drawable.Drawable;

/**
 * 一个标签: 未选中/选中图标, 标题, 标题颜色
 */
public class DataHolder {
    Drawable normal;
    Drawable selected;
    String title;
    int textColor;

    public DataHolder(Drawable normal, Drawable selected, String title, int textColor) {
        this.normal = normal;
        this.selected = selected;
        this.title = title;
        this.textColor = textColor;
    }
}
