/*
 * RecyclerView adapter for the home page's demand list: each DemandBean.DataEntity becomes one row
 * showing price, remark, province-city, name and a thumbnail fetched with Glide from
 * HttpConfig.UrlHead plus the item's path. The list is filled through setItems, addItems or
 * clearItems, each of which refreshes the whole view. Tapping a row hands its demand id to the
 * listener set with setOnItemClickListener, which must be registered before rows are bound for
 * them to react.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsavel.bean.HttpConfig;

import com.bumptech.glide.Glide;
import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.DemandBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页需求适配器
 *
 */
public class DemandFragmentAdapter extends RecyclerView.Adapter<DemandFragmentAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives; setItems may
     * replace it with the caller's list.
     */
    public List<DemandBean.DataEntity> datas = new ArrayList<DemandBean.DataEntity>();
    private Context context;

    public DemandFragmentAdapter(Context context) {
        this.context = context;
    }

    public List<DemandBean.DataEntity> getDatas() {
        return datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_custom_demandfragment, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Captured as final so the click handler below reports the id of the item bound in this
        // call.
        final DemandBean.DataEntity dataEntity = datas.get(position);

        viewHolder.item_custom_tv_price.setText(datas.get(position).getPrice());
        viewHolder.item_custom_tv_content.setText(datas.get(position).getRemark());
        // Joins province and city with a dash, e.g. province "A" and city "B" show as "A-B".
        viewHolder.item_custom_tv_address.setText(datas.get(position).getProvince_name()+"-"+datas.get(position).getCity_name());
        viewHolder.item_custom_tv_name.setText(datas.get(position).getName());

        // The image URL is the fixed HttpConfig.UrlHead prefix followed by the item's thumbnail
        // path; fitCenter scales it to fit inside the view.
        Glide.with(context)
                .load(HttpConfig.UrlHead + datas.get(position).getThumbnail())
                .placeholder(R.mipmap.icon_error).error(R.mipmap.icon_stub)
                .fitCenter().into(viewHolder.item_custom_iv_img);

        // The handler is attached only when a listener exists at bind time, so rows bound before
        // setOnItemClickListener stay unclickable until they are bound again.
        if (onItemClickListener != null) {
            viewHolder.item_custom_ll_demand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v,dataEntity.getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * A different old list is emptied first, so anyone holding it through getDatas sees it cleared. After
     * this the adapter holds the caller's list itself, and addItems and clearItems change that
     * list.
     */
    public void setItems(List<DemandBean.DataEntity> itemList) {
        // Passing the list already held skips the clear, so its rows survive and only a refresh
        // happens.
        if (datas != itemList) datas.clear();
        datas = itemList;
        notifyDataSetChanged();
    }
    /**
     * 添加数据
     *
     */
    public void addItems(List<DemandBean.DataEntity> itemList) {
        // itemList must not be null; its entries are appended after the current ones and the whole
        // list is redrawn.
        datas.addAll(itemList);
        notifyDataSetChanged();
    }

    public void clearItems() {
        datas.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView item_custom_tv_price;
        public TextView item_custom_tv_content;
        public TextView item_custom_tv_address;
        public TextView item_custom_tv_name;
        public ImageView item_custom_iv_img;
        public LinearLayout item_custom_ll_demand;

        public ViewHolder(View view) {
            super(view);
            item_custom_tv_price =  (TextView) view.findViewById(R.id.item_custom_tv_price);
            item_custom_tv_content = (TextView) view.findViewById(R.id.item_custom_tv_content);
            item_custom_tv_address =  (TextView) view.findViewById(R.id.item_custom_tv_address);
            item_custom_tv_name =  (TextView) view.findViewById(R.id.item_custom_tv_name);
            item_custom_iv_img = (ImageView) view.findViewById(R.id.item_custom_iv_img);
            item_custom_ll_demand = (LinearLayout) view.findViewById(R.id.item_custom_ll_demand);
            // Scales the inflated row's dimensions with the AutoLayout helper before it is shown.
            AutoUtils.auto(view);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View v, String pid);
    }

}
