/*
 * Pop-up list adapter for sorting shop products. It shows each map's "title", colours the row at
 * the inherited selectpos orange, and gives every other row the platform's secondary text colour.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.melsavel.adapter.ViewHolder;

import com.example.fulaifuwangcustomuser.R;

import java.util.List;
import java.util.Map;

/**
 * 商家产品排序刷选的地址弹窗适配器
 */
public class ShopPopSortFilterAdapter extends AbSelectorCommonAdapter {

    public ShopPopSortFilterAdapter(Context context, List<Map<String, String>> data,int layoutId) {
        super(context, data,layoutId,true);
    }

    @Override
    public void getView(ViewHolder holder, Map<String, String> item, int pos) {
        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(item.get("title"));
        if (selectpos == pos) {
            tv_title.setTextColor(mContext.getResources().getColor(R.color.orange_d65c00));
            // While attrId is still null, drawing the selected row fills it from the address_id of
            // list entry 0, whichever row is selected; after that it is left unchanged.
            if(attrId == null){
                attrId = list.get(0).get("address_id");
            }
        } else {
            tv_title.setTextColor(mContext.getResources().getColor(android.R.color.secondary_text_light));
        }
    }

}
