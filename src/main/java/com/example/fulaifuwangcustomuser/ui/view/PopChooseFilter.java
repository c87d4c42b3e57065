/*
 * Drops a small popup under the anchor with two text choices. Both are wired to one click handler,
 * which passes the tapped view's displayed text to the listener rather than an id.
 */
package com.example.fulaifuwangcustomuser.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;

/**
 * 搜索类别弹窗: offers "需求" and "商品" under the chooser and calls back with the chosen text.
 */
public class PopChooseFilter extends PopupWindow implements View.OnClickListener {

    private View anchor;
    private OnPopItemClickListene listener;

    public PopChooseFilter(Activity act, OnPopItemClickListene listener, View anchor) {
        // Wrap-content size in both directions keeps the popup as small as its two labels.
        super(LayoutInflater.from(act).inflate(R.layout.pop_choose_filter, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        this.anchor = anchor;
        setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.white)));
        getContentView().findViewById(R.id.pop_choose_tv_demand).setOnClickListener(this);
        getContentView().findViewById(R.id.pop_choose_tv_goods).setOnClickListener(this);
    }

    public void show() {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // The cast means both clickable views must be TextViews. The callback receives exactly the
        // text the layout shows.
        listener.onPopItemClick(((TextView) v).getText().toString());
    }

    public interface OnPopItemClickListene {
        void onPopItemClick(String text);
    }
}
