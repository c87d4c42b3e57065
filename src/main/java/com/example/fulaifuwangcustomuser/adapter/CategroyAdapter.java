/*
 * ListView adapter for categories built on CommonAdapter. addItems appends to the backing list and
 * asks the view to redraw.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.content.Context;

import cn.melsavel.adapter.CommonAdapter;
import cn.melsavel.adapter.ViewHolder;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.DataCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表: starts empty; each row shows a category's name.
 */
public class CategroyAdapter extends CommonAdapter<DataCategory.DataBean> {

    public CategroyAdapter(Context con) {
        super(con, new ArrayList<DataCategory.DataBean>(), R.layout.item_categroy, true);
    }

    public void addItems(List<DataCategory.DataBean> items) {
        // Appends without removing duplicates, so an item added twice shows twice; a null argument
        // makes ArrayList.addAll throw.
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void getView(ViewHolder helper, DataCategory.DataBean item, int position) {
        helper.setText(R.id.tv_name, item.name);
    }
}
