/*
 * Loads home categories with a getSuitHomeCate post when the view is created. It parses the
 * response with Gson into DataCategory and shows its main categories through a
 * HomeCategoryTopRecyclerAdapter. A failed request only shows the exception message as a toast.
 */
package com.example.fulaifuwangcustomuser.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melsavel.ui.Toast;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.HomeCategoryTopRecyclerAdapter;
import com.example.fulaifuwangcustomuser.bean.DataCategory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nohttp.rest.Response;
import com.melsavel.applib.AppFragment;
import com.melsavel.applib.listener.HttpCallBack;

import java.util.Map;

public class CustomCollectionFragment extends AppFragment {
    private XRecyclerView custom_xrv_order;
    private TextView custom_tv_public;
    private View v_main;
    String loadingMsg;
    DataCategory dc;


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
        v_main =inflater.inflate(R.layout.custom_collection_fragment, container, false);
        initView(v_main);
        loadingMsg = "请稍候…";
        // Runs on every onCreateView, so a recreated view sends a fresh request and receives a new
        // adapter.
        getDataCategory();
        return v_main;
    }

    private void getDataCategory() {
        Map<String, String> params = initParams("getSuitHomeCate");
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Gson gson = new Gson();
                // A TypeToken over this non-generic class yields the same type as
                // DataCategory.class.
                dc = gson.fromJson(response, new TypeToken<DataCategory>() {
                }.getType());
                // Gson returns null for an empty response body, and in that case the list is left
                // without an adapter.
                if(dc!=null){
                    custom_xrv_order.setAdapter(new HomeCategoryTopRecyclerAdapter(getContext(),dc.getMain_category()));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Failures only show a toast; the list keeps whatever adapter it already had.
                Toast.show(response.getException().getMessage());
            }
        });
    }
    public void initView(View v){
        // Bound to custom_xrv_collection in the custom_collection_fragment layout; the list is
        // filled later by getDataCategory's callback.
        custom_xrv_order = (XRecyclerView) v.findViewById(R.id.custom_xrv_collection);
    }
}
