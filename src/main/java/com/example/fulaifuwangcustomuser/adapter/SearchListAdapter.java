/*
 * RecyclerView adapter for search result rows. onCreateViewHolder inflates
 * item_custom_search_list, and ViewHolder looks up its image, text and rating views once so that
 * later binding can reuse them.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;
import com.zhy.autolayout.utils.AutoUtils;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params but leaves
        // attaching to RecyclerView, which adds the row itself; attaching here as well would make
        // RecyclerView throw because the view already has a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_search_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Holds direct references to one row's child views, found once in the constructor. The casts
     * assume the layout declares these ids with these view types; otherwise construction fails
     * with a ClassCastException.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView custom_search_iv_pic;
        public TextView custom_search_tv_name;
        public TextView custom_search_tv_notice;
        public TextView tv_sellNumTitle;
        public TextView tv_sellNum;
        public TextView custom_search_tv_dist;
        public RatingBar custom_search_rb_level;
        public RatingBar custom_search_rb_star;

        public ViewHolder(View itemView) {
            super(itemView);
            custom_search_iv_pic = (ImageView) itemView.findViewById(R.id.custom_search_iv_pic);
            custom_search_tv_name = (TextView) itemView.findViewById(R.id.custom_search_tv_name);
            custom_search_tv_notice = (TextView) itemView.findViewById(R.id.custom_search_tv_notice);
            tv_sellNumTitle = (TextView) itemView.findViewById(R.id.tv_sellNumTitle);
            tv_sellNum = (TextView) itemView.findViewById(R.id.tv_sellNum);
            custom_search_tv_dist = (TextView) itemView.findViewById(R.id.custom_search_tv_dist);
            custom_search_rb_level = (RatingBar) itemView.findViewById(R.id.custom_search_rb_level);
            custom_search_rb_star = (RatingBar) itemView.findViewById(R.id.custom_search_rb_star);
            // Runs on the whole row after the lookups, so the AutoLayout library adapts the
            // inflated row's sizes to the screen.
            AutoUtils.auto(itemView);
        }
    }
}
