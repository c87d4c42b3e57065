/*
 * Shows a full-width list of sort options under the anchor. The options are maps supplied by
 * setListData, each with an "id" and a "title". A tap first marks the chosen row in the adapter
 * and then reports that row's id and title. setListData must run before rows can be shown or
 * tapped, because the adapter and the data only exist after it.
 */
package com.example.fulaifuwangcustomuser.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.ShopPopSortFilterAdapter;

import java.util.List;
import java.util.Map;

/**
 * 排序弹窗: drops down under the filter bar and lists the "title" of each item; a tap calls back
 * with the item's "id" and "title".
 */
public class PopShopSortFilter extends PopupWindow {

    private Activity act;
    private View anchor;
    private OnPopItemClickListene listener;
    private ListView pop_shop_sort_filter_lv;
    private ShopPopSortFilterAdapter adapter;
    /**
     * The list passed to setListData is kept as given, so the click handler reads the same entries
     * the adapter shows.
     */
    private List<Map<String, String>> data;

    public PopShopSortFilter(Activity act, OnPopItemClickListene listener, View anchor) {
        super(LayoutInflater.from(act).inflate(R.layout.pop_shop_sort_filter, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.act = act;
        this.listener = listener;
        this.anchor = anchor;
        setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.white)));
        pop_shop_sort_filter_lv = (ListView) getContentView().findViewById(R.id.pop_shop_sort_filter_lv);
        pop_shop_sort_filter_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection mark is updated before the callback, so the list reflects the
                // choice even if the listener dismisses the popup.
                adapter.updateSelectPosition(position);
                Map<String, String> item = data.get(position);
                // A map without an "id" or "title" key gives null for that argument.
                PopShopSortFilter.this.listener.onPopItemClick(item.get("id"), item.get("title"));
            }
        });
    }

    /**
     * Each call builds a new adapter, so any selection held by the previous adapter is dropped.
     */
    public void setListData(List<Map<String, String>> data) {
        this.data = data;
        adapter = new ShopPopSortFilterAdapter(act, data, R.layout.item_pop_shop_sort_filter);
        pop_shop_sort_filter_lv.setAdapter(adapter);
    }

    public void show() {
        showAsDropDown(anchor);
    }

    public interface OnPopItemClickListene {
        void onPopItemClick(String id, String text);
    }
}
