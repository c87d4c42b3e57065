/*
 * RecyclerView adapter for a demand management list backed by plain strings: every row inflates
 * item_custom_demand_manager_fragment and puts the string at its position into all six text views,
 * name, content, price, address, edit and delete alike. The list given to the constructor is held
 * by reference, so changes the caller makes to it show once the adapter is notified.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;

import java.util.ArrayList;

/**
 * 需求管理 适配器
 *
 */
public class DemandManagerAdapter extends RecyclerView.Adapter<DemandManagerAdapter.ViewHolder> {
    /**
     * Set only by the constructor; getItemCount reads its size, so it must be non-null before the
     * view asks for items.
     */
    public ArrayList<String> datas = null;
    private Context context;

    public DemandManagerAdapter(Context context,ArrayList<String> datas) {
        this.datas = datas;
        this.context =context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Rows are inflated against the parent without attaching, leaving RecyclerView to add
        // them.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_custom_demand_manager_fragment, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // Each of these six lines writes the same string, e.g. an entry "x" makes every text view
        // read "x".
        viewHolder.item_demand_manager_tv_name.setText(datas.get(position));
        viewHolder.item_demand_manager_tv_content.setText(datas.get(position));
        viewHolder.item_demand_manager_tv_price.setText(datas.get(position));
        viewHolder.item_demand_manager_tv_address.setText(datas.get(position));
        viewHolder.item_demand_manager_tv_edit.setText(datas.get(position));
        viewHolder.item_demand_manager_tv_del.setText(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView item_demand_manager_tv_name;
        public TextView item_demand_manager_tv_content;
        public TextView item_demand_manager_tv_price;
        public TextView item_demand_manager_tv_address;
        public TextView item_demand_manager_tv_edit;
        public TextView item_demand_manager_tv_del;
        public ImageView item_demand_manager_iv_img;

        /**
         * Looks up each child once per inflated row so binding can reuse the references; no
         * AutoLayout scaling is applied here.
         */
        public ViewHolder(View view) {
            super(view);
            item_demand_manager_tv_name =  (TextView) view.findViewById(R.id.item_demand_manager_tv_name);
            item_demand_manager_tv_content = (TextView) view.findViewById(R.id.item_demand_manager_tv_content);
            item_demand_manager_tv_price = (TextView) view.findViewById(R.id.item_demand_manager_tv_price);
            item_demand_manager_tv_address = (TextView) view.findViewById(R.id.item_demand_manager_tv_address);
            item_demand_manager_tv_edit = (TextView) view.findViewById(R.id.item_demand_manager_tv_edit);
            item_demand_manager_tv_del = (TextView) view.findViewById(R.id.item_demand_manager_tv_del);
            item_demand_manager_iv_img = (ImageView) view.findViewById(R.id.item_demand_manager_iv_img);
        }
    }

}
