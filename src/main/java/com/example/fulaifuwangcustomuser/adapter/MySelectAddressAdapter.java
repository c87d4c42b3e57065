/*
 * Lists address names grouped by their first letter and shows the letter header only on the first
 * row of each group. getView asks getSectionForPosition for the row's letter code and compares the
 * row with getPositionForSection, which scans from the top for the first row with that letter.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.melsavel.adapter.CommonAdapter;
import cn.melsavel.adapter.ViewHolder;

import com.example.fulaifuwangcustomuser.R;
import com.melsavel.applib.bean.SortItem;

import java.util.List;

/**
 * 选择地址列表适配器
 */

public class MySelectAddressAdapter extends CommonAdapter<SortItem> implements SectionIndexer {

    public MySelectAddressAdapter(Context context, List<SortItem> list, int itemLayoutId) {
        super(context, list, itemLayoutId, true);
    }

    @Override
    public void getView(ViewHolder holder, SortItem item, int pos) {
        holder.setText(R.id.tv_address,item.getName());
        int section = getSectionForPosition(pos);
        TextView tv_letter = (TextView) holder.getView(R.id.tv_letter);
        if(pos == getPositionForSection(section)){
            tv_letter.setVisibility(View.VISIBLE);
            tv_letter.setText(item.getFirstLetter());
        }else{
            tv_letter.setVisibility(View.GONE);
        }
    }
    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the item's first letter, e.g. 'B' gives 66; an
        // empty first-letter string throws.
        return list.get(position).getFirstLetter().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan that returns the first match, or -1 when there is none; e.g. with B rows
        // at 3 and 4, row 3 shows the header and row 4 hides it.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
