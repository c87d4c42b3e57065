/*
 * RecyclerView adapter for the enterprise list: each EnterpriseBean.DataEntity row shows a
 * circular business image, province-city, time, store name and distance. Tapping a row opens
 * CustomEnterprisehomePageActivity in a new task with the entity's id under the "UId" extra. Data
 * arrives through setItems, addItems and clearItems, each ending with a full refresh.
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
import com.example.fulaifuwangcustomuser.bean.EnterpriseBean;
import com.example.fulaifuwangcustomuser.ui.activity.CustomEnterprisehomePageActivity;
import com.melsavel.applib.glide.CropCircleTransformation;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业列表 适配器
 *
 */
public class EnterpriseListAdapter extends RecyclerView.Adapter<EnterpriseListAdapter.ViewHolder> {
    /**
     * Empty at start so the list shows no rows until data is set or added.
     */
    public List<EnterpriseBean.DataEntity> datas = new ArrayList<EnterpriseBean.DataEntity>();
    private Context context;

    public EnterpriseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without attaching; RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_custom_enterprise_list, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // Final so the click handler below opens the enterprise bound in this call.
        final EnterpriseBean.DataEntity dataEntity = datas.get(position);
        // Prints the position and the shop image URL to standard output on every bind.
        System.out.println("--->" + position + ":" + HttpConfig.UrlHead + datas.get(position).getShop_img_path());

        // Loads HttpConfig.UrlHead plus the business image path, center-cropped and then cut to a
        // circle by CropCircleTransformation.
        Glide.with(context)
                .load(HttpConfig.UrlHead + datas.get(position).getBusiness_img_path())
                .placeholder(R.mipmap.icon_error).error(R.mipmap.icon_stub)
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(context))
                .into(viewHolder.iv_pic);

        // Province and city joined by a dash, e.g. "A-B".
        viewHolder.tv_address.setText(datas.get(position).getProvince_name()+"-"+datas.get(position).getCity_name());
        viewHolder.tv_time.setText(datas.get(position).getTime());
        viewHolder.tv_name.setText(datas.get(position).getStore_name());
        viewHolder.tv_distance.setText(datas.get(position).getDistance());
        viewHolder.item_custom_enterprise_ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentu = new Intent(context, CustomEnterprisehomePageActivity.class);
                intentu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//context不一定是Activity，需要新任务标记才能启动
                // The enterprise id is passed under the "UId" key.
                intentu.putExtra("UId", dataEntity.getId());
                context.startActivity(intentu);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * A different old list is emptied first, then the caller's list is held itself, so later adds and
     * clears change the caller's list.
     */
    public void setItems(List<EnterpriseBean.DataEntity> itemList) {
        // If the held list is passed again, the clear is skipped, so its entries remain and only a
        // refresh follows.
        if (datas != itemList) datas.clear();
        datas = itemList;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     */
    public void addItems(List<EnterpriseBean.DataEntity> itemList) {
        // itemList must not be null; its entries are appended in order.
        datas.addAll(itemList);
        notifyDataSetChanged();
    }

    public void clearItems() {
        datas.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name;
        public TextView tv_address;
        public TextView tv_num;
        public TextView tv_describe;
        public TextView tv_distance;
        public TextView tv_time;
        public ImageView iv_pic;
        public RelativeLayout item_custom_enterprise_ll_all;

        public ViewHolder(View view) {
            super(view);
            tv_name =  (TextView) view.findViewById(R.id.tv_name);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_num =  (TextView) view.findViewById(R.id.tv_num);
            tv_describe =  (TextView) view.findViewById(R.id.tv_describe);
            tv_distance =  (TextView) view.findViewById(R.id.tv_distance);
            tv_time =  (TextView) view.findViewById(R.id.tv_time);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            // The cast must match the view type declared for this id in
            // item_custom_enterprise_list, or the lookup throws ClassCastException.
            item_custom_enterprise_ll_all = (RelativeLayout) view.findViewById(R.id.item_custom_enterprise_ll_all);
            // Scales the row's dimensions with the AutoLayout helper.
            AutoUtils.auto(view);
        }
    }

}
