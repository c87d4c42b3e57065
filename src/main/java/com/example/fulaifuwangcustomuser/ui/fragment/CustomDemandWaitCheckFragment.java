/*
 * Lists the cached user's demands from the suitDemandList request with type "3", in a paged,
 * refreshable list using the same layout and view ids as the type "1" list. onCreateView sets up
 * the list and loads page 1 unless a hidden hint came first. Later visibility, pull-to-refresh and
 * load-more all drive one page counter. Refresh and reappearance clear the adapter and restart at
 * page 1, while load-more adds the next page. Replies with status 1 append rows, and the empty
 * label appears when the adapter holds none.
 */
package com.example.fulaifuwangcustomuser.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melsavel.ui.Toast;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.DemandFragmentOperateAdapter;
import com.example.fulaifuwangcustomuser.adapter.SpacesItemDecoration;
import com.example.fulaifuwangcustomuser.bean.BaseData;
import com.example.fulaifuwangcustomuser.bean.DemandBean;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppFragment;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.util.StatusBarUtil;

import java.util.Map;

//需求已发布，待审核

public class CustomDemandWaitCheckFragment extends AppFragment implements View.OnClickListener{
    private View v_main;
    /**
     * Page of the next request: 1 after refresh or reappearing, one higher after each load-more.
     */
    private int page = 1;
    /**
     * Defaults to true so a fragment created without any visibility hint still loads in
     * onCreateView.
     */
    private boolean isVisible = true;//可见
    /**
     * Turned off once onCreateView has loaded; after that each visible hint triggers a full
     * reload.
     */
    private boolean isFirst = true;//第一次加载
    String loadingMsg;
    /* 上架 */
    private final int SHELVES = 0;

    /**
     * Last parsed reply, replaced by every response.
     */
    DemandBean demandBean;
    BaseData baseData;
    private TextView custom_tv_empty;
    private XRecyclerView custom_xrv_demand;
    DemandFragmentOperateAdapter demandFragmentOperateAdapter;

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
        v_main = inflater.inflate(R.layout.custom_demand_publish_fragment, container, false);
        initView(v_main);
        // Runs after initView because the request touches the empty label and adapter that
        // initView assigns.
        load();
        isFirst = false;
        loadingMsg = "请稍候…";
        StatusBarUtil.setColor(getActivity(),getResources().getColor(R.color.custom_theme));
        return v_main;
    }

    private void load() {
        if (isVisible) {
            getDataDemand();
        }
    }

    /**
     * Once the view exists, each time the fragment becomes visible it clears the list and requests
     * it again from page 1. Before that, it only records visibility,
     * which load() reads.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//判断用户可见时候进行网络加载
            if (!isFirst) {//判断不是第一次进入该页面
                // Clearing first makes the fresh page 1 replace the rows on screen rather than
                // being appended to them.
                demandFragmentOperateAdapter.clearItems();
                page = 1;
                getDataDemand();
            } else {
                isVisible = true;
            }
        } else {
            isVisible = false;
        }
    }

    public void initView(View v){
        custom_tv_empty = (TextView)v.findViewById(R.id.custom_tv_empty);

        custom_xrv_demand = (XRecyclerView)v.findViewById(R.id.custom_xrv_product);
        custom_xrv_demand.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built with 3, the same value sent as type in getDataDemand.
        demandFragmentOperateAdapter = new DemandFragmentOperateAdapter(activity,3);
        custom_xrv_demand.addItemDecoration(new SpacesItemDecoration(1));
        custom_xrv_demand.setAdapter(demandFragmentOperateAdapter);
        custom_xrv_demand.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                demandFragmentOperateAdapter.clearItems();
                page = 1;
                getDataDemand();
                custom_xrv_demand.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Earlier rows stay, and the following page is requested; after page 1 the counter
                // is 2.
                page++;
                getDataDemand();
                custom_xrv_demand.loadMoreComplete();
            }
        });
    }
    //我发布的
    private void getDataDemand(){
        // Hidden for the duration of the request; only a success callback can show it again.
        custom_tv_empty.setVisibility(View.GONE);
        Map<String ,String > params = initParams("suitDemandList");
        params.put("uid", DataUtils.getCacheUser().getData().getId());
        // type "3" is the only request parameter that differs from the type "1" list.
        params.put("type","3");
        params.put("page",""+page);
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Gson gson=new Gson();
                demandBean=gson.fromJson(response,new TypeToken<DemandBean>() {
                }.getType());
                if (demandBean!=null){
                    Logger.d(demandBean.getData());
                }
                // Only a parsed reply with status 1 appends rows; other statuses add nothing.
                if (demandBean!=null && demandBean.getStatus()==1){
                    demandFragmentOperateAdapter.addItems(demandBean.getData());
                }
                // Compares the adapter's total, not this page, so the label shows only when no
                // rows are held at all.
                if(demandFragmentOperateAdapter.getDatas().size()<1){
                    custom_tv_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failure just shows the exception message; existing rows and the hidden label
                // are kept.
                Toast.show(response.getException().getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
