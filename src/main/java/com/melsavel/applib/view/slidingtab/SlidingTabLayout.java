/*
 * Builds one equal-width tab per DataHolder, each a vertical icon over a 12sp title. Tapping a tab
 * jumps the ViewPager to that page without animation, and page changes call select, which swaps
 * icons and title colors. The selected title uses the theme's colorPrimary, or a fixed color when
 * the theme lacks it.
 */
package com.melsavel.applib.view.slidingtab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 与 ViewPager 绑定的标签栏: 每个标签是图标 + 标题, 选中的标签用选中图标和主题色
 */
public class SlidingTabLayout extends LinearLayout {
    private List<DataHolder> data;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setUpViewPager(final ViewPager viewPager, List<DataHolder> data) {
        this.data = data;
        // Clearing the old tabs first keeps the child count equal to the new data size.
        removeAllViews();
        int pad = dp(4);
        for (int i = 0; i < data.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            ImageView icon = new ImageView(getContext());
            // The icon must be child 0 and the title child 1, because select reads them by index.
            tab.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(getContext());
            title.setText(data.get(i).title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position, false);
                }
            });
            // Width 0 with weight 1 splits the bar's width equally between the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the current page now, because onPageSelected does not fire for a page that is
        // already showing.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        int highlight = highlightColor();
        // Both bounds keep the index valid if the child count and data size ever differ.
        for (int i = 0; i < getChildCount() && i < data.size(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            DataHolder holder = data.get(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            ((ImageView) tab.getChildAt(0)).setImageDrawable(selected ? holder.selected : holder.normal);
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? highlight : holder.textColor);
        }
    }

    /**
     * 主题的 colorPrimary
     */
    private int highlightColor() {
        TypedValue value = new TypedValue();
        // The final true resolves references, so a colorPrimary that points to a color resource
        // yields the color value itself.
        if (getContext().getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true)) {
            return value.data;
        }
        return 0xFFFF6600;
    }

    /**
     * Adds 0.5 so the pixel value rounds to nearest; at density 3, 24dp gives 72 pixels.
     */
    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
