/*
 * Shows a list of strings as order-style rows and fills several text fields of each row with the
 * same string from datas. The list comes from the constructor and is kept by reference, so
 * getItemCount reads its current size directly. Each ViewHolder finds its views once and then
 * hands the whole row to AutoUtils.autoSize.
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

import com.example.fulaifuwangcustomuser.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class MineCustomFragmentAdapter extends RecyclerView.Adapter<MineCustomFragmentAdapter.ViewHolder> {

    private Context context;
    //添加数据源
    public ArrayList<String> datas = null;

    /**
     * datas must not be null, since getItemCount and binding read it without a check.
     */
    public MineCustomFragmentAdapter(Context context, ArrayList<String> datas) {
        this.datas = datas;
        this.context = context;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_custom_mine_customfragment, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Every text field bound here gets datas.get(position), so a row shows one string repeated
        // across name, status, content, price and confirm fields.
        viewHolder.item_custom_mine_custom_tv_name.setText(datas.get(position));
        viewHolder.item_custom_mine_custom_tv_status.setText(datas.get(position));
        viewHolder.item_custom_mine_custom_tv_content.setText(datas.get(position));
        viewHolder.item_custom_mine_custom_tv_price.setText(datas.get(position));
        viewHolder.item_custom_mine_custom_iv_trusteeshipprice.setText(datas.get(position));
        viewHolder.item_custom_mine_custom_tv_confirmmine_custom.setText(datas.get(position));
        viewHolder.item_custom_mine_custom_tv_price.setText(datas.get(position));
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Static, so it keeps no reference to the adapter; it holds the row's text fields, a layout
     * and an image, each found once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView item_custom_mine_custom_tv_name;
        public TextView item_custom_mine_custom_tv_status;
        public TextView item_custom_mine_custom_tv_content;
        public TextView item_custom_mine_custom_tv_price;
        public TextView item_custom_mine_custom_iv_trusteeshipprice;
        public TextView item_custom_mine_custom_tv_cancelmine_custom;
        public TextView item_custom_mine_custom_tv_confirmmine_custom;
        public LinearLayout item_custom_mine_custom_ll_trusteeshi;
        public ImageView item_custom_mine_custom_iv_img;


        public ViewHolder(View view){
            super(view);
            item_custom_mine_custom_tv_name = (TextView) view.findViewById(R.id.item_custom_mine_custom_tv_name);
            item_custom_mine_custom_tv_status = (TextView) view.findViewById(R.id.item_custom_mine_custom_tv_status);
            item_custom_mine_custom_tv_content = (TextView) view.findViewById(R.id.item_custom_mine_custom_tv_content);
            item_custom_mine_custom_tv_price = (TextView) view.findViewById(R.id.item_custom_mine_custom_tv_price);
            item_custom_mine_custom_iv_trusteeshipprice = (TextView) view.findViewById(R.id.item_custom_mine_custom_iv_trusteeshipprice);
            item_custom_mine_custom_tv_cancelmine_custom = (TextView) view.findViewById(R.id.item_custom_mine_custom_tv_cancelmine_custom);
            item_custom_mine_custom_tv_confirmmine_custom = (TextView) view.findViewById(R.id.item_custom_mine_custom_tv_confirmmine_custom);
            item_custom_mine_custom_ll_trusteeshi = (LinearLayout) view.findViewById(R.id.item_custom_mine_custom_ll_trusteeshi);
            item_custom_mine_custom_iv_img = (ImageView) view.findViewById(R.id.item_custom_mine_custom_iv_img);


            // Applied to the whole row after every view has been found.
            AutoUtils.autoSize(itemView);
        }
    }
}
