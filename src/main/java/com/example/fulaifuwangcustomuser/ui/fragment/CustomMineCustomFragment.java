/*
 * Lists the main categories from the "getSuitHomeCate" request in a one-column XRecyclerView.
 * onCreateView sets up the list and then sends the request once. On success, the parsed
 * DataCategory's main categories get a new HomeCategoryTopRecyclerAdapter. On failure, the
 * exception message is shown as a toast.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nohttp.rest.Response;
import com.melsavel.applib.AppFragment;
import com.melsavel.applib.listener.HttpCallBack;

import java.util.Map;

public class CustomMineCustomFragment extends AppFragment {

    private View v_main;
    private XRecyclerView custom_xrv_mine_custom;
    /**
     * Holds the most recent parsed reply.
     */
    DataCategory dc;
    String loadingMsg;
    private TextView custom_tv_public;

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
        v_main = inflater.inflate(R.layout.custom_mine_custom_fragment, container,
                false);
        initView(v_main);
        // Set before getDataCategory, whose request passes this value as its loading message.
        loadingMsg = "请稍候…";
        getDataCategory();
        return v_main;
    }

    /*http*/
    private void getDataCategory() {
        // Only the request name is set; no further parameters are added.
        Map<String, String> params = initParams("getSuitHomeCate");
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Gson gson = new Gson();
                dc = gson.fromJson(response, new TypeToken<DataCategory>() {
                }.getType());
                if (dc != null) {
                    // Each successful reply sets a fresh adapter; when parsing yields null, the
                    // list stays as it was.
                    custom_xrv_mine_custom.setAdapter(new HomeCategoryTopRecyclerAdapter(getContext(), dc.getMain_category()));
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }

    public void initView(View v) {
        custom_xrv_mine_custom = ((XRecyclerView) v.findViewById(R.id.custom_xrv_mine_custom));
        //一个recyclerview必须设置layoutmanager
        custom_xrv_mine_custom.setLayoutManager(new GridLayoutManager(getContext(), 1));
    }



}
