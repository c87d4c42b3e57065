/*
 * Shows product rows built from DemandBean entries, each with a price, a name and a thumbnail.
 * Tapping a row opens CustomProductDetailsActivity for that product. Data enters through setItems,
 * addItems or clearItems, and each of them refreshes the whole list. The adapter has no listeners:
 * it starts the detail screen itself through its context.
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
import com.example.fulaifuwangcustomuser.bean.DemandBean;
import com.example.fulaifuwangcustomuser.ui.activity.CustomProductDetailsActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
    /**
     * Backing list read by every bind and by getItemCount.
     */
    public List<DemandBean.DataEntity> datas = new ArrayList<>();
    /**
     * Used by Glide and to start the detail activity.
     */
    private Context context;

    public ProductListAdapter(Context context) {
        this.context = context;

    }

    @Override
    public ProductListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_custom_productlist, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The bean is captured at bind time, so a tap opens the product bound here even if datas
        // changes before the click.
        final DemandBean.DataEntity dataEntity = datas.get(position);
        viewHolder.item_custom_productlist_tv_price.setText(datas.get(position).getPrice());
        viewHolder.item_custom_productlist_tv_content.setText(datas.get(position).getName());
        viewHolder.item_custom_productlist_ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CustomProductDetailsActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The detail screen gets the product id under the extra key PId, which must match
                // the key that activity reads.
                intent.putExtra("PId", dataEntity.getId());
                context.startActivity(intent);

            }
        });


        // The relative thumbnail path is prefixed with HttpConfig.UrlHead. icon_error shows while
        // loading and icon_stub shows on failure.
        Glide.with(context).load(HttpConfig.UrlHead + datas.get(position).getThumbnail())
                .placeholder(R.mipmap.icon_error).error(R.mipmap.icon_stub).fitCenter()
                .into(viewHolder.item_custom_productlist_iv_img);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Adopts itemList without copying it, and empties the previous list first if it is a different
     * object.
     */
    public void setItems(List<DemandBean.DataEntity> itemList) {
        if (this.datas != itemList) this.datas.clear();
        this.datas = itemList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current backing list and refreshes all rows.
     */
    public void addItems(List<DemandBean.DataEntity> itemList) {
        this.datas.addAll(itemList);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once so that binds do not call findViewById. Each cast must match
     * item_custom_productlist.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView item_custom_productlist_tv_price, item_custom_productlist_tv_content;
        public ImageView item_custom_productlist_iv_img;
        public RelativeLayout item_custom_productlist_ll_all;

        public ViewHolder(View view) {
            super(view);

            item_custom_productlist_tv_price = (TextView) view.findViewById(R.id.item_custom_productlist_tv_price);
            item_custom_productlist_tv_content = (TextView) view.findViewById(R.id.item_custom_productlist_tv_content);
            item_custom_productlist_iv_img = (ImageView) view.findViewById(R.id.item_custom_productlist_iv_img);
            item_custom_productlist_ll_all = (RelativeLayout) view.findViewById(R.id.item_custom_productlist_ll_all);
            AutoUtils.auto(view);
        }
    }

}
