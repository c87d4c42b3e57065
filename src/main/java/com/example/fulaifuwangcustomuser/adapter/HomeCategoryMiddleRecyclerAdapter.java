/*
 * Binds a list of GroomCategoryEntity items into rows inflated from item_buy_home_category_middle.
 * Each row shows the item's name, its breaks text and an icon that Glide loads from
 * HttpConfig.UrlHead joined with the item's category_icon path. The list passed to the constructor
 * is kept by reference and read on every bind and count, so changes the caller makes show up only
 * after a notify call. Tapping a row's RelativeLayout starts CustomProductDetailsActivity with the
 * item's id under the "PId" extra.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melsavel.bean.HttpConfig;

import com.bumptech.glide.Glide;
import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.DataCategory;
import com.example.fulaifuwangcustomuser.ui.activity.CustomProductDetailsActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HomeCategoryMiddleRecyclerAdapter extends RecyclerView.Adapter<HomeCategoryMiddleRecyclerAdapter.ViewHolder> {

    public List<DataCategory.GroomCategoryEntity> datas = null;
    public Context context;

    public HomeCategoryMiddleRecyclerAdapter(Context context, List<DataCategory.GroomCategoryEntity> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public HomeCategoryMiddleRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_buy_home_category_middle, viewGroup, false);
        return new HomeCategoryMiddleRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeCategoryMiddleRecyclerAdapter.ViewHolder viewHolder, int i) {

        // The id is read once per bind and made final so the anonymous listener below can capture
        // it; the listener then keeps this row's id instead of looking datas up again later.
        final String id  = datas.get(i).getId();
        // 设置名称
        viewHolder.category_middle_name.setText(datas.get(i).getName()); // 名称
        viewHolder.category_middle_content.setText(datas.get(i).getBreaks()); // 内容
        Glide.with(context)
                .load(HttpConfig.UrlHead + datas.get(i).getCategory_icon())
                .centerCrop()
                .into(viewHolder.category_middle_img);

        // 广告产品点击事件
        viewHolder.item_buy_home_category_middle_ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CustomProductDetailsActivity.class);
                intent.putExtra("PId", id);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // such as an application context; without it such a launch can throw.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Calls size on datas directly, so a null list passed to the constructor fails here.
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView category_middle_name;
        public TextView category_middle_content;

        public RelativeLayout item_buy_home_category_middle_ll_all;
        public ImageView category_middle_img;

        public ViewHolder(View view) {
            super(view);
            category_middle_name = (TextView) view.findViewById(R.id.category_middle_name);
            category_middle_content = (TextView) view.findViewById(R.id.category_middle_content);
            item_buy_home_category_middle_ll_all = (RelativeLayout) view.findViewById(R.id.item_buy_home_category_middle_ll_all);
            category_middle_img = (ImageView) view.findViewById(R.id.category_middle_img);

            // AutoUtils.autoSize rescales the inflated view for the screen once, when the holder
            // is created, so a recycled holder is not scaled again.
            AutoUtils.autoSize(itemView);
        }
    }
}
