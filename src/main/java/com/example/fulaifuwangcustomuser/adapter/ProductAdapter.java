/*
 * Binds a merchant's product rows into a RecyclerView and shows the action buttons that fit the
 * listing mode fixed at construction. In manager mode it also tracks which products are selected.
 * Rows come from datas, which is filled through setItems, addItems or clearItems. Each bind writes
 * the name, price, favourite count and sales count, loads the thumbnail, and passes button taps
 * with the product id to the listener registered for that action. Selection lives in pids, not in
 * the views. Each bind sets the checkbox from pids, and each check change adds or removes that
 * product's id, so the selection survives row recycling and is read back through getPids.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsavel.bean.HttpConfig;

import com.bumptech.glide.Glide;
import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.ProductListBean;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    /**
     * Backing list read by every bind and by getItemCount, and replaced or changed through the
     * three item methods below.
     */
    public List<ProductListBean.DataEntity> datas = new ArrayList<>();
    /**
     * Ids of checked products, in the order they were checked. Only unchecking a box removes an
     * id. setItems and clearItems leave pids alone, so ids of products no longer shown stay
     * selected.
     */
    private List<String> pids = new ArrayList<>();
    /**
     * Mode codes compared with flag. Each value from 0 to 4 picks a different button set in
     * onBindViewHolder.
     */
    private final int SHELVES = 0;//已上架
    private final int OFF_SHELVES = 1;//已下架
    private final int WAIT_CHECK = 2;//待审核
    private final int FAILURE_CHECK = 3;//审核失败
    private final int MANAGER = 4;//产品管理
    private Context context;
    /**
     * Listing mode, one of the codes above, fixed for the adapter's lifetime.
     */
    private int flag;
    private OnItemClickListener mOnItemClickListener;//item点击事件
    private OnEditClickListener mOnEditClickListener;//编辑按钮点击事件
    private OnOffShelveClickListener mOnOffShelveClickListener;//下架按钮点击事件
    private OnShelveClickListener mOnShelveClickListener;//上架按钮点击事件
    private OnCheckClickListener mOnCheckClickListener;//审核详情按钮点击事件
    private OnDelClickListener mOnDelClickListener;//删除按钮点击事件

    /**
     * context is used by Glide to load thumbnails.
     */
    public ProductAdapter(Context context, int flag) {
        this.context = context;
        this.flag = flag;
    }

    /**
     * Returns the live selection list, not a copy. The caller sees later checks and unchecks and
     * can clear the list itself.
     */
    public List<String> getPids() {
        return pids;
    }

    @Override
    public ProductAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_custom_productfragment, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Modes only turn buttons on, and since flag never changes, every row shows the same set.
        // 0 shows off-shelve and delete. 1 shows shelve, edit and delete. 2 shows delete. 3 shows
        // audit details and delete. 4 hides the operation bar and shows the selection checkbox.
        if (flag == SHELVES) {
            viewHolder.item_custom_product_tv_off_shelves.setVisibility(View.VISIBLE);
            viewHolder.item_custom_product_tv_del.setVisibility(View.VISIBLE);
        } else if (flag == OFF_SHELVES) {
            viewHolder.item_custom_product_tv_shelves.setVisibility(View.VISIBLE);
            viewHolder.item_custom_product_tv_edit.setVisibility(View.VISIBLE);
            viewHolder.item_custom_product_tv_del.setVisibility(View.VISIBLE);
        } else if (flag == WAIT_CHECK) {
            viewHolder.item_custom_product_tv_del.setVisibility(View.VISIBLE);
        } else if (flag == FAILURE_CHECK) {
            viewHolder.item_custom_product_tv_check.setVisibility(View.VISIBLE);
            viewHolder.item_custom_product_tv_del.setVisibility(View.VISIBLE);
        } else if (flag == MANAGER) {
            viewHolder.item_custom_product_ll_operate.setVisibility(View.GONE);
            viewHolder.item_custom_product_cb_select.setVisibility(View.VISIBLE);
        }
        // Joining each value with a label or "" makes it a String. setText therefore always gets
        // text, never a bare int that it would treat as a resource id.
        viewHolder.item_custom_product_tv_collocet.setText("收藏:" + datas.get(position).getCollection());
        viewHolder.item_custom_product_tv_price.setText("" + datas.get(position).getPrice());
        viewHolder.item_custom_product_tv_content.setText("" + datas.get(position).getName());
        viewHolder.item_custom_product_tv_deal.setText("销量:" + datas.get(position).getSales_volume());

        // The relative thumbnail path is prefixed with HttpConfig.UrlHead. icon_error shows while
        // loading, icon_stub shows on failure, and the image is fitted into the view.
        Glide.with(context).load(HttpConfig.UrlHead + datas.get(position).getThumbnail())
                .placeholder(R.mipmap.icon_error).error(R.mipmap.icon_stub).fitCenter()
                .into(viewHolder.item_custom_product_iv_img);

        // The row handler is attached only if an item listener is registered. In manager mode the
        // checkbox toggle therefore also depends on that listener being set.
        if (mOnItemClickListener != null) {
            viewHolder.item_custom_product_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first. Only then, in manager mode, is the checkbox
                    // flipped, and the flip fires the check listener attached at the end of this
                    // bind, which updates pids.
                    final String pid = datas.get(position).getId();
                    mOnItemClickListener.onItemClick(v, pid);
                    // In manager mode a tap anywhere on the row flips the checkbox. For example,
                    // an unchecked row becomes checked and its id is appended to pids.
                    if (flag == MANAGER) {
                        if (viewHolder.item_custom_product_cb_select.isChecked()) {
                            viewHolder.item_custom_product_cb_select.setChecked(false);
                        } else {
                            viewHolder.item_custom_product_cb_select.setChecked(true);
                        }
                    }
                }
            });
        }

        // Each button handler is attached only if its listener was registered before binding. It
        // reads the id from datas at the position captured at bind time.
        if (mOnOffShelveClickListener != null) {
            viewHolder.item_custom_product_tv_off_shelves.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String pid = datas.get(position).getId();
                    mOnOffShelveClickListener.onItemClick(v, pid);
                }
            });
        }

        if (mOnShelveClickListener != null) {
            viewHolder.item_custom_product_tv_shelves.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String pid = datas.get(position).getId();
                    mOnShelveClickListener.onItemClick(v, pid);
                }
            });
        }

        if (mOnCheckClickListener != null) {
            viewHolder.item_custom_product_tv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String pid = datas.get(position).getId();
                    mOnCheckClickListener.onItemClick(v, pid);
                }
            });
        }

        if (mOnDelClickListener != null) {
            viewHolder.item_custom_product_tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String pid = datas.get(position).getId();
                    mOnDelClickListener.onItemClick(v, pid);
                }
            });
        }

        if (mOnEditClickListener != null) {
            viewHolder.item_custom_product_tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String pid = datas.get(position).getId();
                    mOnEditClickListener.onItemClick(v, pid);
                }
            });
        }

        // A reused row keeps its checkbox, so it is set from pids, with the old listener removed first.
        viewHolder.item_custom_product_cb_select.setOnCheckedChangeListener(null);
        viewHolder.item_custom_product_cb_select.setChecked(pids.contains(datas.get(position).getId()));
        // Registered only after setChecked, so restoring the state above does not add or remove
        // ids. A later toggle by the user adds the row's id when checked and removes it when
        // unchecked.
        viewHolder.item_custom_product_cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // add appends without checking for an existing entry, and remove deletes the
                    // first matching id.
                    pids.add(datas.get(position).getId());
                } else {
                    pids.remove(datas.get(position).getId());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Adopts itemList as the backing list without copying it, and empties the previous list first
     * if it is a different object. The selection in pids is left as it was.
     */
    public void setItems(List<ProductListBean.DataEntity> itemList) {
        if (this.datas != itemList) this.datas.clear();
        this.datas = itemList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current backing list, which after setItems is the caller's list, and
     * refreshes the whole data set.
     */
    public void addItems(List<ProductListBean.DataEntity> itemList) {
        this.datas.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * Empties only the products. pids keeps its ids.
     */
    public void clearItems() {
        this.datas.clear();
        notifyDataSetChanged();
    }


    /**
     * The row container is looked up by the id item_custom_ll, unlike the other
     * item_custom_product_ ids. Each cast must match the view type in item_custom_productfragment.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView item_custom_product_tv_collocet, item_custom_product_tv_price, item_custom_product_tv_content, item_custom_product_tv_deal,
                item_custom_product_tv_edit, item_custom_product_tv_off_shelves, item_custom_product_tv_shelves, item_custom_product_tv_del, item_custom_product_tv_check;
        public ImageView item_custom_product_iv_img;
        public CheckBox item_custom_product_cb_select;
        public AutoRelativeLayout item_custom_product_ll;
        public AutoLinearLayout item_custom_product_ll_operate;

        public ViewHolder(View view) {
            super(view);

            item_custom_product_ll = (AutoRelativeLayout) view.findViewById(R.id.item_custom_ll);
            item_custom_product_tv_edit = (TextView) view.findViewById(R.id.item_custom_product_tv_edit);
            item_custom_product_tv_off_shelves = (TextView) view.findViewById(R.id.item_custom_product_tv_off_shelves);
            item_custom_product_tv_deal = (TextView) view.findViewById(R.id.item_custom_product_tv_deal);
            item_custom_product_tv_collocet = (TextView) view.findViewById(R.id.item_custom_product_tv_collocet);
            item_custom_product_tv_price = (TextView) view.findViewById(R.id.item_custom_product_tv_price);
            item_custom_product_tv_content = (TextView) view.findViewById(R.id.item_custom_product_tv_content);
            item_custom_product_cb_select = (CheckBox) view.findViewById(R.id.item_custom_product_cb_select);
            item_custom_product_iv_img = (ImageView) view.findViewById(R.id.item_custom_product_iv_img);
            item_custom_product_tv_shelves = (TextView) view.findViewById(R.id.item_custom_product_tv_shelves);
            item_custom_product_tv_del = (TextView) view.findViewById(R.id.item_custom_product_tv_del);
            item_custom_product_tv_check = (TextView) view.findViewById(R.id.item_custom_product_tv_check);
            item_custom_product_ll_operate = (AutoLinearLayout) view.findViewById(R.id.item_custom_product_ll_operate);
            // Hands the row to the autolayout library, which rescales its sizes for the screen.
            AutoUtils.auto(view);

        }
    }

    /**
     * Every product listener receives the tapped view and the product id as a String.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, String pid);
    }

    /**
     * The setters only store the listener. It is attached when rows are next bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClicklistener) {
        mOnItemClickListener = onItemClicklistener;
    }

    public interface OnEditClickListener {//编辑按钮点击事件
        public void onItemClick(View view, String pid);
    }

    public void setOnEditClickListener(OnEditClickListener mOnEditClickListener) {
        this.mOnEditClickListener = mOnEditClickListener;
    }

    public interface OnOffShelveClickListener {//下架按钮点击事件
        public void onItemClick(View view, String pid);
    }

    public void setOnOffShelveClickListener(OnOffShelveClickListener mOnOffShelveClickListener) {
        this.mOnOffShelveClickListener = mOnOffShelveClickListener;
    }

    public interface OnShelveClickListener {//上架按钮点击事件
        public void onItemClick(View view, String pid);
    }

    public void setOnShelveClickListener(OnShelveClickListener mOnShelveClickListener) {
        this.mOnShelveClickListener = mOnShelveClickListener;
    }

    public interface OnCheckClickListener {//审核详情按钮点击事件
        public void onItemClick(View view, String pid);
    }

    public void setOnCheckClickListener(OnCheckClickListener mOnCheckClickListener) {
        this.mOnCheckClickListener = mOnCheckClickListener;
    }

    public interface OnDelClickListener {//删除按钮点击事件
        public void onItemClick(View view, String pid);
    }

    public void setOnDelClickListener(OnDelClickListener mOnDelClickListener) {
        this.mOnDelClickListener = mOnDelClickListener;
    }
}
