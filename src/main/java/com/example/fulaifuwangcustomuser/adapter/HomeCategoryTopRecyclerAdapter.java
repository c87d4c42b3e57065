/*
 * Shows MainCategoryEntity items as tiles inflated from item_buy_home_category_top, each with the
 * item's name and an icon that Glide loads from HttpConfig.UrlHead plus its category_icon path.
 * The list given to the constructor is kept by reference and read on every bind and count. Tapping
 * a tile's LinearLayout opens CustomProductListActivity with the item's id under the "Id" extra,
 * while the middle adapter uses "PId" for its details screen.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.example.fulaifuwangcustomuser.bean.DataCategory;
import com.example.fulaifuwangcustomuser.ui.activity.CustomProductListActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HomeCategoryTopRecyclerAdapter extends RecyclerView.Adapter<HomeCategoryTopRecyclerAdapter.ViewHolder> {

    // 封装集合
    public List<DataCategory.MainCategoryEntity> datas = null;
    public Context context;

    public HomeCategoryTopRecyclerAdapter(Context context, List<DataCategory.MainCategoryEntity> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public HomeCategoryTopRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_buy_home_category_top, viewGroup, false);
        return new HomeCategoryTopRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeCategoryTopRecyclerAdapter.ViewHolder viewHolder, int i) {
        // Captured as final so the click listener keeps this tile's id even after the holder is
        // rebound.
        final String id  = datas.get(i).getId();
        // 设置名称
        viewHolder.tv_typeName.setText(datas.get(i).getName());
        Glide.with(context)
                .load(HttpConfig.UrlHead + datas.get(i).getCategory_icon())
                .centerCrop()
                .into(viewHolder.iv_pic);

        // 头部分类点击事件
        viewHolder.item_buy_home_category_ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 携带数据跳转到相对应的商品列表进行展示
                Intent intent = new Intent(context, CustomProductListActivity.class);
                intent.putExtra("Id", id);
                // NEW_TASK lets the launch work when context is not an Activity; without it such a
                // launch can throw.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Every row comes from datas, so the count equals its size, with no header or footer rows.
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_typeName;
        public LinearLayout item_buy_home_category_ll_all;

        public ImageView iv_pic;

        public ViewHolder(View view) {
            super(view);
            tv_typeName = (TextView) view.findViewById(R.id.tv_typeName);
            item_buy_home_category_ll_all = (LinearLayout) view.findViewById(R.id.item_buy_home_category_ll_all);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);

            // Scales the inflated view for the screen once, when the holder is created, so a
            // recycled holder is not scaled again.
            AutoUtils.autoSize(itemView);
        }
    }
}
