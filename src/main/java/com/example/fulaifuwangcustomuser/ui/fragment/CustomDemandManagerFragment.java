/*
 * Loads the demand home categories from the "getSuitHomeCate" action once, when the view is
 * created, and shows the main category list in an XRecyclerView. initView first sets a vertical
 * layout manager. The success callback then attaches a new HomeCategoryTopRecyclerAdapter built
 * from the parsed main_category data.
 */
package com.example.fulaifuwangcustomuser.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.melsavel.applib.util.StatusBarUtil;

import java.util.Map;

public class CustomDemandManagerFragment extends AppFragment implements View.OnClickListener {
    private View v_main;
    private XRecyclerView custom_xrv_demand_manager;
    DataCategory dc;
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
        v_main = inflater.inflate(R.layout.custom_demand_manager_fragment, container, false);
        initView(v_main);
        loadingMsg = "请稍候…";
        // Sent after initView so the list view exists when the callback sets its adapter.
        getDataCategory();

        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.custom_theme));
        return v_main;
    }

    /**
     * 获取需求首页分类数据
     */
    private void getDataCategory() {
        Map<String, String> params = initParams("getSuitHomeCate");
        activity.sendStringPost(params, loadingMsg,new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Gson gson = new Gson();
                dc = gson.fromJson(response, new TypeToken<DataCategory>() {}.getType());
                // A null parse leaves the list without an adapter, so it stays blank; each success
                // replaces the adapter rather than updating it.
                if(dc!=null) {
                    custom_xrv_demand_manager.setAdapter(new HomeCategoryTopRecyclerAdapter(getContext(), dc.getMain_category()));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed request only toasts the exception message, and nothing retries it.
                Toast.show(response.getException().getMessage());
            }
        });
    }

    public void initView(View v) {
        custom_xrv_demand_manager = (XRecyclerView) v.findViewById(R.id.custom_xrv_demand_manager);
        // No loading listener is set here, so this code gives the list no refresh or load-more
        // handling.
        custom_xrv_demand_manager.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
