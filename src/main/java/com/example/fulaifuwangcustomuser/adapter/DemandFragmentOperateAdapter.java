/*
 * RecyclerView adapter for demand management lists: each DemandBean.DataEntity row shows price,
 * remark, province-city, name and a Glide thumbnail, plus operation buttons chosen by the flag
 * given at construction. Tapping a row opens CustomDemandDetailsActivity with the demand id under
 * the "id" extra. The complete, edit and delete buttons report the row's id to three separate
 * listeners, each of which must be set before rows are bound. Data comes in through setItems,
 * addItems and clearItems, each followed by a full refresh.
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
import com.example.fulaifuwangcustomuser.bean.DemandBean;
import com.example.fulaifuwangcustomuser.ui.activity.CustomDemandDetailsActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求管理 适配器
 *
 */
public class DemandFragmentOperateAdapter extends RecyclerView.Adapter<DemandFragmentOperateAdapter.ViewHolder> {
    public List<DemandBean.DataEntity> datas = new ArrayList<DemandBean.DataEntity>();
    private Context context;
    /**
     * Chooses which operation controls rows show: 1 reveals complete, 2 reveals delete, 3 hides
     * the whole operation bar, 4 reveals delete and edit; any other value leaves the layout's own
     * visibility.
     */
    private int flag;

    public DemandFragmentOperateAdapter(Context context,int flag) {
        this.context = context;
        this.flag = flag;
    }

    public List<DemandBean.DataEntity> getDatas() {
        return datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_custom_demand_operate_fragment, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Final so the row, complete, edit and delete handlers all report this bind's item.
        final DemandBean.DataEntity dataEntity = datas.get(position);

        viewHolder.item_custom_tv_price.setText(datas.get(position).getPrice());
        viewHolder.item_custom_tv_content.setText(datas.get(position).getRemark());
        // Shown as province, a dash, then city.
        viewHolder.item_custom_tv_address.setText(datas.get(position).getProvince_name()+"-"+datas.get(position).getCity_name());
        viewHolder.item_custom_tv_name.setText(datas.get(position).getName());
        //根据不同的类型控制显示
        if (flag ==1){
            viewHolder.item_custom_product_tv_completed.setVisibility(View.VISIBLE);
        }else if (flag ==2){
            viewHolder.item_custom_product_tv_del.setVisibility(View.VISIBLE);
        }else if(flag ==3){
            viewHolder.item_custom_product_ll_operate.setVisibility(View.GONE);
        }else  if(flag ==4){
            viewHolder.item_custom_product_tv_del.setVisibility(View.VISIBLE);
            viewHolder.item_custom_product_tv_edit.setVisibility(View.VISIBLE);
        }
        viewHolder.item_custom_ll_demand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Targets the detail screen; the demand id travels as a string under the "id" key.
                Intent intent = new Intent(context, CustomDemandDetailsActivity.class);
                // 将需求id传递给详情页面
                intent.putExtra("id", dataEntity.getId());
                context.startActivity(intent);
            }
        });

        // Thumbnail URL is HttpConfig.UrlHead followed by the item's path, scaled with fitCenter
        // to fit the image view.
        Glide.with(context)
                .load(HttpConfig.UrlHead + datas.get(position).getThumbnail())
                .placeholder(R.mipmap.icon_error).error(R.mipmap.icon_stub)
                .fitCenter().into(viewHolder.item_custom_iv_img);

        //完成按钮点击事件回调
        if (mOnCompleteClickListener != null) {
            // Attached only if a complete listener exists when the row is bound; a listener set
            // later has no effect on rows already shown until they rebind.
            viewHolder.item_custom_product_tv_completed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pid = dataEntity.getId();
                    mOnCompleteClickListener.onItemClick(v,pid);
                }
            });
        }
        //编辑按钮点击事件回调
        if(mOnEditClickListener != null){
            // Same rule as the complete button: the edit listener must be in place at bind time.
            viewHolder.item_custom_product_tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pid = dataEntity.getId();
                    mOnEditClickListener.onItemClick(v,pid);
                }
            });
        }
        //删除按钮点击事件
        if(mOnDelClickListener!=null){
            // The delete handler follows the same rule; the id is read from the captured item when
            // tapped.
            viewHolder.item_custom_product_tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pid = dataEntity.getId();
                    mOnDelClickListener.onItemClick(v,pid);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * A different old list is emptied first, then the caller's list is kept itself. Later addItems and
     * clearItems calls change the caller's list.
     */
    public void setItems(List<DemandBean.DataEntity> itemList) {
        // Handing back the held list skips the clear, so its entries stay and the view just
        // refreshes.
        if (datas != itemList) datas.clear();
        datas = itemList;
        notifyDataSetChanged();
    }
    /**
     * 添加数据
     *
     */
    public void addItems(List<DemandBean.DataEntity> itemList) {
        // itemList must not be null; new entries go after the existing ones.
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
        public TextView item_custom_product_tv_edit;
        public TextView item_custom_product_tv_completed;
        public TextView item_custom_product_tv_del;
        public ImageView item_custom_iv_img;
        public LinearLayout item_custom_ll_demand;
        /**
         * Container of the operation buttons; flag 3 hides it as a whole.
         */
        public LinearLayout item_custom_product_ll_operate;

        public ViewHolder(View view) {
            super(view);
            item_custom_tv_price =  (TextView) view.findViewById(R.id.item_custom_tv_price);
            item_custom_tv_content = (TextView) view.findViewById(R.id.item_custom_tv_content);
            item_custom_tv_address =  (TextView) view.findViewById(R.id.item_custom_tv_address);
            item_custom_tv_name =  (TextView) view.findViewById(R.id.item_custom_tv_name);
            item_custom_product_tv_edit =  (TextView) view.findViewById(R.id.item_custom_product_tv_edit);
            item_custom_product_tv_completed = (TextView) view.findViewById(R.id.item_custom_product_tv_completed);
            item_custom_product_tv_del = (TextView) view.findViewById(R.id.item_custom_product_tv_del);
            item_custom_iv_img = (ImageView) view.findViewById(R.id.item_custom_iv_img);
            item_custom_ll_demand = (LinearLayout) view.findViewById(R.id.item_custom_ll_demand);
            item_custom_product_ll_operate = (LinearLayout) view.findViewById(R.id.item_custom_product_ll_operate);
            // Scales the row's sizes with the AutoLayout helper.
            AutoUtils.auto(view);
        }
    }
    //完成点击按钮
    private OnCompleteClickListener mOnCompleteClickListener;

    /**
     * Replaces any earlier complete listener; it only reaches rows bound after this call.
     */
    public void setOnCompleteClickListener(OnCompleteClickListener mOnCompleteClickListener) {
        this.mOnCompleteClickListener = mOnCompleteClickListener;
    }
    /**
     * All three listener interfaces share one shape: the tapped view and the demand id as a
     * string.
     */
    public interface OnCompleteClickListener {
        void onItemClick(View v, String pid);
    }
    //点击编辑按钮回调
    private OnEditClickListener mOnEditClickListener;

    /**
     * Same as the complete setter, for the edit button.
     */
    public void setOnEditClickListener(OnEditClickListener mOnEditClickListener) {
        this.mOnEditClickListener = mOnEditClickListener;
    }
    public interface OnEditClickListener {
        void onItemClick(View v, String pid);
    }
    //点击删除按钮回调
    private OnDelClickListener mOnDelClickListener;

    /**
     * Same as the complete setter, for the delete button.
     */
    public void setOnDelClickListener(OnDelClickListener mOnDelClickListener) {
        this.mOnDelClickListener = mOnDelClickListener;
    }
    public interface OnDelClickListener {
        void onItemClick(View v, String pid);
    }
}
