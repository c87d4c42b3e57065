/*
 * Category picker adapter that shows each DataCategory.DataBean's name in the single text view of
 * the item_only_text row layout.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.content.Context;

import cn.melsavel.adapter.CommonAdapter;
import cn.melsavel.adapter.ViewHolder;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.DataCategory;

import java.util.List;

public class CustomSelectCategoryAdapter extends CommonAdapter<DataCategory.DataBean> {

    public CustomSelectCategoryAdapter(Context con, List<DataCategory.DataBean> mDatas) {
        super(con, mDatas, R.layout.item_only_text, true);
    }

    @Override
    public void getView(ViewHolder helper, DataCategory.DataBean item, int position) {
        // Only the name is bound and position is ignored, so rows differ in nothing but their
        // text.
        helper.setText(R.id.tv_name, item.name);
    }
}
