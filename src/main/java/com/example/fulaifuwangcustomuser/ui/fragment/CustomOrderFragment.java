/*
 * Fetches home categories with the "getSuitHomeCate" request each time the view is created, and
 * shows their main categories in a one-column grid. initView only sets up the list's layout
 * manager and logs the order activity's ind. Each successful response installs a new
 * HomeCategoryTopRecyclerAdapter built from the parsed DataCategory, which replaces any earlier
 * adapter rather than adding to it.
 */
package com.example.fulaifuwangcustomuser.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melsavel.ui.Toast;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.HomeCategoryTopRecyclerAdapter;
import com.example.fulaifuwangcustomuser.bean.DataCategory;
import com.example.fulaifuwangcustomuser.ui.activity.CustomOrderActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppFragment;
import com.melsavel.applib.listener.HttpCallBack;

import java.util.Map;

public class CustomOrderFragment extends AppFragment {

    private View v_main;
    private TextView custom_tv_public;
    private XRecyclerView custom_xrv_order;
    DataCategory dc;
    /**
     * Set in onCreateView before the request, so the category fetch already carries the loading
     * message.
     */
    String loadingMsg;
    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected int setPageHeadColor() {
        return 0;
    }

    @Override
    protected void setPageHeadColor(int backgroundColorResources) {
        super.setPageHeadColor(backgroundColorResources);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v_main = inflater.inflate(R.layout.custom_order_fragment, container, false);
        initView(v_main);
        loadingMsg = "请稍候…";
        // Called after initView, because the success callback sets an adapter on the list that
        // initView found.
        getDataCategory();
        return v_main;
    }

    private void getDataCategory(){
        Map<String,String> params = initParams("getSuitHomeCate");
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Gson gson = new Gson();
                // The whole response is parsed into one DataCategory, and only its main category
                // list is shown.
                dc = gson.fromJson(response,new TypeToken<DataCategory>(){}.getType());
                if (dc!=null){
                    // A new adapter replaces whatever the list had before, so a second successful
                    // response shows only its own categories.
                    custom_xrv_order.setAdapter(new HomeCategoryTopRecyclerAdapter(getContext(),dc.getMain_category()));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On failure the exception's message is shown as a toast and the list keeps
                // whatever it showed before.
                Toast.show(response.getException().getMessage());
            }
        });
    }

    public void initView(View v) {
        int index = CustomOrderActivity.ind ;
        custom_xrv_order = (XRecyclerView) v.findViewById(R.id.custom_xrv_order);

        // A grid with one column lays the category items out one per row, like a vertical list.
        custom_xrv_order.setLayoutManager(new GridLayoutManager(getContext(),1));
        Logger.d(index+"order");
    }

}
