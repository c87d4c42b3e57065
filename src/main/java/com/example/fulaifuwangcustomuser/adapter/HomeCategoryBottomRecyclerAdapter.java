/*
 * RecyclerView adapter for the goods grid on a category page: each
 * EnterprisehomePageBean.DataEntity.GoodsEntity shows its name, a yen-prefixed price, the sales
 * count and a center-cropped thumbnail at a fixed height. Tapping an item opens
 * CustomProductDetailsActivity in a new task with the goods id under "PId". Items are managed
 * through setItems, addItems and clearItems, each refreshing the whole list.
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
import com.example.fulaifuwangcustomuser.bean.EnterprisehomePageBean;
import com.example.fulaifuwangcustomuser.ui.activity.CustomProductDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别页面商品记录显示界面
 *
 */
public class HomeCategoryBottomRecyclerAdapter extends RecyclerView.Adapter<HomeCategoryBottomRecyclerAdapter.ViewHolder> {
    /**
     * Public and starts empty; setItems may swap it for the caller's list.
     */
    public List<EnterprisehomePageBean.DataEntity.GoodsEntity> datas = new ArrayList<EnterprisehomePageBean.DataEntity.GoodsEntity>();
    public Context context;

    public HomeCategoryBottomRecyclerAdapter(Context context) {
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_buy_home_category_bottom, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        viewHolder.category_bottom_name.setText(datas.get(position).getName());
        // Price is prefixed with the yen sign and a space, e.g. "12.5" shows as "￥ 12.5"; the
        // sales line gets the label 已成交: in the same way.
        viewHolder.category_bottom_price.setText("￥ "+datas.get(position).getPrice());
        viewHolder.category_bottom_number.setText("已成交: "+datas.get(position).getSales_volume());

        // Sets the image height to 500 pixels on every bind, so all cells share one height
        // whatever picture is loaded; width stays as the layout defines.
        int height = 500;
        ViewGroup.LayoutParams params = viewHolder.category_bottom_img.getLayoutParams();
        params.height = height;
        viewHolder.category_bottom_img.setLayoutParams(params);

        // Loads HttpConfig.UrlHead plus the thumbnail path, cropped to fill the fixed-height view.
        Glide.with(context)
                .load(HttpConfig.UrlHead + datas.get(position).getThumbnail())
                .centerCrop()
                .into(viewHolder.category_bottom_img);

        // Copied to a final local so the click handler opens the goods bound in this call.
        final String id = datas.get(position).getId();
        viewHolder.item_coustom_scale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CustomProductDetailsActivity.class);
                intent.putExtra("PId",id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//context不一定是Activity，需要新任务标记才能启动
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView category_bottom_name;
        public TextView category_bottom_price;
        public TextView category_bottom_number;
        public LinearLayout item_coustom_scale;
        public ImageView category_bottom_img;

        public ViewHolder(View view) {
            super(view);
            category_bottom_name =  (TextView) view.findViewById(R.id.category_bottom_name);
            category_bottom_price =  (TextView) view.findViewById(R.id.category_bottom_price);
            category_bottom_number = (TextView) view.findViewById(R.id.category_bottom_number);
            // The field item_coustom_scale holds the row root
            // item_buy_home_category_bottom_ll_all, the view that receives taps.
            item_coustom_scale = (LinearLayout) view.findViewById(R.id.item_buy_home_category_bottom_ll_all);
            category_bottom_img = (ImageView) view.findViewById(R.id.category_bottom_img);
        }
    }

    /**
     * A different old list is emptied first, then the caller's list is held itself, so later adds and
     * clears change it.
     */
    public void setItems(List<EnterprisehomePageBean.DataEntity.GoodsEntity> itemList) {
        // Passing back the held list skips the clear, so its entries are kept and only a refresh
        // happens.
        if (datas != itemList) datas.clear();
        datas = itemList;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     */
    public void addItems(List<EnterprisehomePageBean.DataEntity.GoodsEntity> itemList) {
        // itemList must not be null; new goods are appended after existing ones.
        datas.addAll(itemList);
        notifyDataSetChanged();
    }

    public void clearItems() {
        datas.clear();
        notifyDataSetChanged();
    }
}
