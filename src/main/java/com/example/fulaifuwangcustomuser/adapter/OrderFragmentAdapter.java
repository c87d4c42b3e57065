/*
 * Binds product-order rows into a RecyclerView and shows per-row action buttons chosen by the flag
 * passed to the constructor. The owner fills the list with setItems, addItems or clearItems. Each
 * of these calls notifyDataSetChanged, so onBindViewHolder runs again for the visible rows.
 * onBindViewHolder maps each order's status string to a label, shows the action buttons that match
 * flag, loads the thumbnail and wires click handlers. Those handlers pass the order id, and for
 * production and shipping also the order number, to whichever listeners were registered. Listeners
 * should be set before rows are bound, because binding attaches a handler only when the matching
 * listener field is non-null.
 */
package com.example.fulaifuwangcustomuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melsavel.bean.HttpConfig;

import com.bumptech.glide.Glide;
import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.ProductOrderBean;
import com.melsavel.applib.glide.CropCircleTransformation;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderFragmentAdapter extends RecyclerView.Adapter<OrderFragmentAdapter.ViewHolder> {
    /**
     * Backing list read by every bind and by getItemCount. It is public and also returned by
     * getDatas, so callers can change it directly, but they must then call a notify method
     * themselves for the rows to update.
     */
    public List<ProductOrderBean.DataEntity> datas = new ArrayList<>();
    private Context context;
    /**
     * Fixed at construction and the same for every row. -1 and 3 hide the operator bar, 1 shows
     * confirm-production, 2 shows confirm-shipping, 4 shows both refund buttons, and any other
     * value changes no visibility.
     */
    private int flag;
    private OnConfirmProductClickListener mOnConfirmProductClickListener;//确认生产监听
    private OnConfirmLaunchClickListener mOnConfirmLaunchClickListener;//确认发货监听
    private OnConfirmRefundClickListener mOnConfirmRefundClickListener;//确认退款监听
    private OnRefuseRefundClickListener mOnRefuseRefundClickListener;//拒绝退款监听
    private OnItemClickListener mOnItemClickListener;//item点击监听

    /**
     * context is used later by Glide to load thumbnails.
     */
    public OrderFragmentAdapter(Context context, int flag) {
        this.flag = flag;
        this.context = context;
    }

    /**
     * Returns the live backing list, not a copy. After setItems it is the very list the caller
     * passed in.
     */
    public List<ProductOrderBean.DataEntity> getDatas() {
        return datas;
    }

    @Override
    public OrderFragmentAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_custom_orderfragment, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Status arrives as a string code and must be non-null here. Codes -1, 1, 2, 3 and 4 each
        // get a label. Any other code leaves whatever text the recycled holder showed from its
        // previous bind.
        if (datas.get(position).getStatus().equals("-1")) {
            viewHolder.item_custom_order_tv_status.setText("待托管");
        } else if (datas.get(position).getStatus().equals("1")) {
            viewHolder.item_custom_order_tv_status.setText("待生产");
        } else if (datas.get(position).getStatus().equals("2")) {
            viewHolder.item_custom_order_tv_status.setText("待发货");
        } else if (datas.get(position).getStatus().equals("3")) {
            viewHolder.item_custom_order_tv_status.setText("待完成");
        } else if (datas.get(position).getStatus().equals("4")) {
            viewHolder.item_custom_order_tv_status.setText("待退款");
        }
        // Because flag never changes, every row gets the same button set. For example, with flag 4
        // each bind makes the confirm-refund and refuse-refund buttons visible and leaves the
        // other buttons as the layout defines them.
        if (flag == -1 || flag == 3) {
            viewHolder.item_custom_order_ll_operator.setVisibility(View.GONE);
        } else if (flag == 1) {
            viewHolder.item_custom_order_tv_confirm_product.setVisibility(View.VISIBLE);
        } else if (flag == 2) {
            viewHolder.item_custom_order_tv_confirm_launch.setVisibility(View.VISIBLE);
        } else if (flag == 4) {
            viewHolder.item_custom_order_tv_confirm_refund.setVisibility(View.VISIBLE);
            viewHolder.item_custom_order_tv_refuse_refund.setVisibility(View.VISIBLE);
        }
        // The store name goes in the name view, and the order's own name goes in the content view.
        viewHolder.item_custom_order_tv_name.setText(datas.get(position).getStore_name());
        viewHolder.item_custom_order_tv_content.setText(datas.get(position).getName());
        viewHolder.item_custom_order_tv_price.setText(datas.get(position).getPrice());
        // Despite the iv in its id, this is a TextView, and it shows the order's total money.
        viewHolder.item_custom_order_iv_trusteeshipprice.setText(datas.get(position).getTotal_money());

        // The server gives a relative thumbnail path, so it is prefixed with HttpConfig.UrlHead.
        // icon_error shows while loading and icon_stub shows on failure. The image is fitted and
        // passed through CropCircleTransformation before display.
        Glide.with(context).load(HttpConfig.UrlHead + datas.get(position).getThumbnail())
                .placeholder(R.mipmap.icon_error).error(R.mipmap.icon_stub).fitCenter()
                .bitmapTransform(new CropCircleTransformation(context))
                .into(viewHolder.item_custom_order_iv_img);

        // A setter called after binding only affects rows bound afterwards or rebound through
        // notifyDataSetChanged, because the handler is attached here.
        if (mOnConfirmProductClickListener != null) {
            viewHolder.item_custom_order_tv_confirm_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, so the click reads whatever order sits at
                    // that index in datas when tapped. Production and shipping pass both the id
                    // and the order number.
                    String orderId = datas.get(position).getId();
                    String orderNumber = datas.get(position).getOrder_number();
                    mOnConfirmProductClickListener.onItemClick(v, orderId, orderNumber);
                }
            });
        }
        if (mOnConfirmLaunchClickListener != null) {
            viewHolder.item_custom_order_tv_confirm_launch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String orderId = datas.get(position).getId();
                    String orderNumber = datas.get(position).getOrder_number();
                    mOnConfirmLaunchClickListener.onItemClick(v, orderId, orderNumber);
                }
            });
        }
        if (mOnConfirmRefundClickListener != null) {
            viewHolder.item_custom_order_tv_confirm_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refund actions pass only the order id.
                    mOnConfirmRefundClickListener.onItemClick(v, datas.get(position).getId());
                }
            });
        }
        if (mOnRefuseRefundClickListener != null) {
            viewHolder.item_custom_order_tv_refuse_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnRefuseRefundClickListener.onItemClick(v, datas.get(position).getId());
                }
            });
        }
        // The detail area passes the whole bean to the listener, not just its id.
        if (mOnItemClickListener != null) {
            viewHolder.item_custom_order_ll_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ProductOrderBean.DataEntity dataEntity = datas.get(position);
                    mOnItemClickListener.onItemClick(v, dataEntity);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Adopts itemList as the backing list without copying it. If it is a different object, the old
     * list is emptied first, which also empties it for anyone else holding it. Passing the current
     * list back only refreshes the rows.
     */
    public void setItems(List<ProductOrderBean.DataEntity> itemList) {
        if (this.datas != itemList) this.datas.clear();
        this.datas = itemList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current backing list. After setItems that is the caller's own list, so that
     * list grows too. The whole data set is refreshed rather than a range insert being announced.
     */
    public void addItems(List<ProductOrderBean.DataEntity> itemList) {
        this.datas.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * Empties the backing list in place, so after setItems the caller's list is emptied as well.
     */
    public void clearItems() {
        this.datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row so that binds do not call findViewById. Each
     * cast must match the view type declared in item_custom_orderfragment.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView item_custom_order_tv_name, item_custom_order_tv_status, item_custom_order_tv_content, item_custom_order_tv_price, item_custom_order_iv_trusteeshipprice,
                item_custom_order_tv_confirm_product, item_custom_order_tv_confirm_launch, item_custom_order_tv_confirm_refund, item_custom_order_tv_refuse_refund;
        public RelativeLayout item_custom_order_ll_detail;
        public LinearLayout item_custom_order_ll_trusteeshi;
        public ImageView item_custom_order_iv_img;
        public AutoLinearLayout item_custom_order_ll_operator;

        public ViewHolder(View view) {
            super(view);

            item_custom_order_ll_detail = (RelativeLayout) view.findViewById(R.id.item_custom_order_ll_detail);
            item_custom_order_tv_name = (TextView) view.findViewById(R.id.item_custom_order_tv_name);
            item_custom_order_tv_status = (TextView) view.findViewById(R.id.item_custom_order_tv_status);
            item_custom_order_tv_content = (TextView) view.findViewById(R.id.item_custom_order_tv_content);
            item_custom_order_tv_price = (TextView) view.findViewById(R.id.item_custom_order_tv_price);
            item_custom_order_iv_trusteeshipprice = (TextView) view.findViewById(R.id.item_custom_order_iv_trusteeshipprice);
            item_custom_order_tv_confirm_product = (TextView) view.findViewById(R.id.item_custom_order_tv_confirm_product);
            item_custom_order_tv_confirm_launch = (TextView) view.findViewById(R.id.item_custom_order_tv_confirm_launch);
            item_custom_order_tv_confirm_refund = (TextView) view.findViewById(R.id.item_custom_order_tv_confirm_refund);
            item_custom_order_tv_refuse_refund = (TextView) view.findViewById(R.id.item_custom_order_tv_refuse_refund);
            item_custom_order_ll_trusteeshi = (LinearLayout) view.findViewById(R.id.item_custom_order_ll_trusteeshi);
            item_custom_order_iv_img = (ImageView) view.findViewById(R.id.item_custom_order_iv_img);
            item_custom_order_ll_operator = (AutoLinearLayout) view.findViewById(R.id.item_custom_order_ll_operator);
            // Hands the row to the autolayout library, which rescales its sizes for the current
            // screen.
            AutoUtils.autoSize(itemView);
        }
    }

    /**
     * The setters only store the listener. It takes effect when rows are next bound.
     */
    public void setOnConfirmProductClickListener(OnConfirmProductClickListener mOnConfirmProductClickListener) {
        this.mOnConfirmProductClickListener = mOnConfirmProductClickListener;
    }

    public void setOnConfirmLaunchClickListener(OnConfirmLaunchClickListener mOnConfirmLaunchClickListener) {
        this.mOnConfirmLaunchClickListener = mOnConfirmLaunchClickListener;
    }
    public void setOnConfirmRefundClickListener(OnConfirmRefundClickListener mOnConfirmRefundClickListener) {
        this.mOnConfirmRefundClickListener = mOnConfirmRefundClickListener;
    }
    public void setOnRefuseRefundClickListener(OnRefuseRefundClickListener mOnRefuseRefundClickListener) {
        this.mOnRefuseRefundClickListener = mOnRefuseRefundClickListener;
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Production and shipping confirmations receive the order id and the order number, while the
     * refund listeners below receive only the id.
     */
    public interface OnConfirmProductClickListener {
        public void onItemClick(View view, String oid, String number);
    }

    public interface OnConfirmLaunchClickListener {
        public void onItemClick(View view, String oid, String number);
    }

    public interface OnConfirmRefundClickListener {
        public void onItemClick(View view, String oid);
    }

    public interface OnRefuseRefundClickListener {
        public void onItemClick(View view, String oid);
    }
    /**
     * Receives the full order bean of the tapped row.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, ProductOrderBean.DataEntity dataEntity);
    }
}
