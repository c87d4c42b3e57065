/*
 * Shows the signed-in user's demands from the "suitDemandList" action with type "4", one page at a
 * time, and lets each row be deleted through "suitDemandDel". initView wires the XRecyclerView and
 * adapter, and getDataDemand posts uid, type and page, then appends any rows that come back.
 * Refresh, becoming visible again and a successful delete all clear the adapter and restart at
 * page 1, while load-more moves page forward. The page counter and adapter are shared by every
 * path. initView has to run before any request, because the callbacks write to the adapter and
 * empty-text view it sets up.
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

public class CustomDemandFailureCheckFragment extends AppFragment implements View.OnClickListener {

    private View v_main;
    private DemandBean demandBean;
    DemandFragmentOperateAdapter demandFragmentOperateAdapter;
    private TextView custom_tv_empty;
    private XRecyclerView custom_xrv_demand;
    /**
     * 1-based page number sent with each list request. Every path that clears the adapter sets it
     * back to 1, so the next response refills the list from the top.
     */
    private int page = 1;
    BaseData baseData;
    String loadingMsg;
    /**
     * Starts true so the first fetch in onCreateView runs; a setUserVisibleHint(false) that
     * arrives before the view is made turns that fetch off.
     */
    private boolean isVisible = true; // 当前页面可见
    /**
     * Stays true until onCreateView has run initView and the first load, so visibility changes
     * before then only set isVisible and never touch the adapter.
     */
    private boolean isFirst = true; // 当前页面第一次可见

    private final int SHELVES = 0;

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
        // load() runs before loadingMsg is assigned below, so the first request is sent with
        // loadingMsg still null; later requests use the text.
        load();
        isFirst = false;
        loadingMsg = "请稍候…";

        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.custom_theme));
        return v_main;
    }

    private void load() {
        if (isVisible) {
            getDataDemand();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Once the view exists, each time the page becomes visible its list is cleared and page 1
        // is fetched again, so the rows are rebuilt from the server.
        if (isVisibleToUser) {// 相当于Fragment的onResume
            if (!isFirst) {
                demandFragmentOperateAdapter.clearItems();
                page = 1;
                getDataDemand();
            } else {
                isVisible = true;
            }

        } else {// 相当于Fragment的onPause
            isVisible = false;
        }
    }

    public void initView(View v) {
        custom_tv_empty = (TextView) v.findViewById(R.id.custom_tv_empty);
        custom_xrv_demand = (XRecyclerView) v.findViewById(R.id.custom_xrv_product);
        custom_xrv_demand.setLayoutManager(new LinearLayoutManager(getContext()));
        demandFragmentOperateAdapter = new DemandFragmentOperateAdapter(activity, 4);
        custom_xrv_demand.addItemDecoration(new SpacesItemDecoration(1));
        custom_xrv_demand.setAdapter(demandFragmentOperateAdapter);
        demandFragmentOperateAdapter.setOnDelClickListener(new DemandFragmentOperateAdapter.OnDelClickListener() {
            @Override
            public void onItemClick(View view, String pid) {
                delDemand(pid);
            }
        });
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
                page++;
                getDataDemand();
                custom_xrv_demand.loadMoreComplete();

            }
        });
    }

    /**
     * 获取需求列表
     */
    private void getDataDemand() {
        // The empty text is hidden while a request is out and is only shown again by the success
        // callback.
        custom_tv_empty.setVisibility(View.GONE);
        Map<String, String> params = initParams("suitDemandList");
        // The uid is read from the cached user record on every request.
        params.put("uid", DataUtils.getCacheUser().getData().getId());
        params.put("type", "4");
        params.put("page", page + "");
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Gson gson = new Gson();
                demandBean = gson.fromJson(response, new TypeToken<DemandBean>() {
                }.getType());
                if (demandBean != null) Logger.d(demandBean.getData());
                // Rows are appended only when status is 1; any other status, or a body that parses
                // to null, leaves the list as it was.
                if (demandBean != null) {
                    if (demandBean.getStatus() == 1) {
                        demandFragmentOperateAdapter.addItems(demandBean.getData());
                    }
                }
                // The check is on the adapter's whole list, not on this page. If page 3 comes back
                // empty after pages 1 and 2 filled rows, the empty text stays hidden.
                if (demandFragmentOperateAdapter.getDatas().size() < 1) {
                    custom_tv_empty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });

    }

    /**
     * Posts the pid of the row whose delete button was tapped; the server message is toasted
     * whatever its status.
     */
    private void delDemand(String pid) {
        Map<String, String> params = initParams("suitDemandDel");
        params.put("pid", pid);
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Logger.d(response);
                baseData = new Gson().fromJson(response, BaseData.class);
                if (baseData != null) {
                    Toast.show(baseData.getMsg());
                    // After a successful delete the list restarts at page 1 so it matches the server.
                    if (baseData.getStatus() == 1) {
                        page = 1;
                        demandFragmentOperateAdapter.clearItems();
                        getDataDemand();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
