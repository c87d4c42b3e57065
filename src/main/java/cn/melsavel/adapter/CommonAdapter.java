/*
 * Binds a list of items to ListView rows. The framework's getView asks ViewHolder for a reusable
 * row and its cached views, then hands holder, item and position to the subclass's abstract
 * getView to fill them. The list is held by reference, so a subclass that changes it must call
 * notifyDataSetChanged.
 */
package cn.melsavel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 通用适配器，子类只需实现 getView(ViewHolder, T, int)
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> list;
    private final int itemLayoutId;

    /**
     * left: every caller passes true; the flag changes nothing here.
     */
    public CommonAdapter(Context context, List<T> list, int itemLayoutId, boolean left) {
        this.mContext = context;
        this.list = list;
        this.itemLayoutId = itemLayoutId;
    }

    public abstract void getView(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When convertView is given, the holder stored on that row is reused; otherwise
        // itemLayoutId is inflated into a new row and holder.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, itemLayoutId);
        getView(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
