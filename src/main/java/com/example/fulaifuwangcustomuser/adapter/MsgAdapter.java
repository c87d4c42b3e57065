/*
 * Shows message records from MsgBean, one row per entry with the merchant name, content, phone and
 * time. The list starts empty; setItems swaps in a new list, addItems appends and clearItems
 * empties it, and each of them redraws every row with notifyDataSetChanged. Binding reads datas by
 * position, so the list should only change through these methods or be followed by a notify.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.MsgBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.ViewHolder> {

    private Context context;
    //添加数据源
    public List<MsgBean.DataEntity> datas =  new ArrayList<>();

    public MsgAdapter(Context context) {
        this.context = context;

    }

    //创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_custom_msg, viewGroup, false);

        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Reads the entry at this position for each of the four text fields.
        viewHolder.item_custom_msg_merchant.setText(datas.get(position).getName());
        viewHolder.item_custom_msg_content.setText(datas.get(position).getContent());
        viewHolder.item_custom_msg_phone.setText(datas.get(position).getPhone());
        viewHolder.item_custom_msg_date.setText(datas.get(position).getTime());

        viewHolder.item_custom_msg_ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView item_custom_msg_merchant;
        public TextView item_custom_msg_content;
        public TextView item_custom_msg_phone;
        public TextView item_custom_msg_date;
        public ViewGroup item_custom_msg_ll_all;


        public ViewHolder(View view){
            super(view);
            item_custom_msg_merchant = (TextView) view.findViewById(R.id.item_custom_msg_merchant);
            item_custom_msg_content = (TextView) view.findViewById(R.id.item_custom_msg_content);
            item_custom_msg_phone = (TextView) view.findViewById(R.id.item_custom_msg_phone);
            item_custom_msg_date = (TextView) view.findViewById(R.id.item_custom_msg_date);
            item_custom_msg_ll_all= view.findViewById(R.id.item_custom_msg_ll_all);
            // AutoUtils.auto is applied to the whole row once its views have been found.
            AutoUtils.auto(view);
        }

    }
    public void setItems(List<MsgBean.DataEntity> itemList) {
        // Empties the current list, unless it is itemList itself, and then adopts itemList by reference. Later addItems and
        // clearItems calls modify the caller's list. A null itemList makes getItemCount throw.
        if (this.datas != itemList) this.datas.clear();
        this.datas = itemList;
        notifyDataSetChanged();
    }
    /**
     * Appends after the current entries in the same order; a null itemList throws
     * NullPointerException from addAll.
     */
    public void addItems(List<MsgBean.DataEntity> itemList) {
        this.datas.addAll(itemList);
        notifyDataSetChanged();
    }
    /**
     * Empties the current list in place.
     */
    public void clearItems() {
        this.datas.clear();
        notifyDataSetChanged();
    }



}
