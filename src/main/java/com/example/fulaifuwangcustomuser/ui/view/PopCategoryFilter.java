/*
 * Shows the category list of the given type as a full-width drop-down, filled by a classifyList
 * request sent from the constructor. The reply arrives asynchronously and is appended to the list
 * the adapter already holds, so a popup opened early can show empty and fill in later. A tap
 * reports the category's id and name to the listener. show() places the popup under the anchor
 * given to the constructor.
 */
package com.example.fulaifuwangcustomuser.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.CustomSelectCategoryAdapter;
import com.example.fulaifuwangcustomuser.bean.AppUrl;
import com.example.fulaifuwangcustomuser.bean.DataCategory;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.listener.HttpCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分类弹窗: loads the categories of the given type (classifyList) and drops them down under the
 * filter bar; a tap calls back with the category's id and name.
 */
public class PopCategoryFilter extends PopupWindow {

    private View anchor;
    /**
     * The adapter and the click handler share this one list, so positions in the view index it
     * directly.
     */
    private List<DataCategory.DataBean> categories = new ArrayList<>();
    private CustomSelectCategoryAdapter adapter;

    public PopCategoryFilter(AppActivity act, String type, final OnPopItemClickListene listener, View anchor) {
        // The last argument makes the popup focusable, so it takes key events and touches outside
        // it dismiss it.
        super(LayoutInflater.from(act).inflate(R.layout.pop_category_filter, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(R.color.white)));
        ListView pop_category_filter_lv = (ListView) getContentView().findViewById(R.id.pop_category_filter_lv);
        adapter = new CustomSelectCategoryAdapter(act, categories);
        pop_category_filter_lv.setAdapter(adapter);
        pop_category_filter_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same object supplies both id and name, so the pair always belongs to one
                // category.
                listener.onPopItemClick(categories.get(position).id, categories.get(position).name);
            }
        });

        // Only "type" is added to the activity's common parameters for the classifyList call.
        Map<String, String> params = act.initParams("classifyList");
        params.put("type", type);
        act.sendBeanPost(AppUrl.getCustomUrl(), DataCategory.class, params, "请稍候…", new HttpCallBack<DataCategory>() {
            @Override
            public void onSucceed(int what, DataCategory data) {
                // A null reply or a null data list leaves the list unchanged. Because the only
                // request is sent from the constructor, each popup loads its categories once.
                if (data != null && data.data != null) {
                    categories.addAll(data.data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void show() {
        showAsDropDown(anchor);
    }

    public interface OnPopItemClickListene {
        void onPopItemClick(String id, String text);
    }
}
