/*
 * Lists the cached user's type 2 demands from suitDemandList in a DemandFragmentOperateAdapter,
 * one page per request. The empty view appears when the adapter still has no items after a
 * response. Each item's delete action posts suitDemandDel with its pid, and a status 1 reply
 * clears the list and reloads page 1. Pull-to-refresh, load-more and visibility hints follow the
 * same paging flow through getDataDemand. Creating the view also tints the host activity's status
 * bar with the theme color.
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

/**
 * 需求
 */
public class CustomDemandCompleteFragment extends AppFragment implements View.OnClickListener {

    private XRecyclerView custom_xrv_demand;
    private View v_main;
    String loadingMsg;
    private TextView custom_tv_empty;

    /**
     * Page sent with each request: reset to 1 on refresh, on delete success and when the page
     * becomes visible again, and increased by one on load-more.
     */
    private int page = 1;
    /**
     * isFirst stays true until onCreateView has loaded once; isVisible keeps the last hint so a
     * fragment created off-screen skips that first load.
     */
    private boolean isVisible = true;
    private boolean isFirst = true;
    private final int SHELVES = 0;
    private DemandBean demandBean;
    BaseData baseData;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v_main = inflater.inflate(R.layout.custom_demand_publish_fragment, container, false);
        initView(v_main);
        load();
        // Cleared only after the first load, so earlier visibility hints never reach the adapter
        // while it is still null.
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
        if (isVisibleToUser) {
            if (!isFirst) {
                demandFragmentOperateAdapter.clearItems();
                // The page is reset as well, so becoming visible again always restarts from the
                // first page.
                page = 1;
                getDataDemand();
            } else {
                isVisible = true;
            }
        } else {
            isVisible = false;
        }
    }


    public void initView(View v) {
        custom_tv_empty = (TextView) v.findViewById(R.id.custom_tv_empty);
        custom_xrv_demand = (XRecyclerView) v.findViewById(R.id.custom_xrv_product);
        custom_xrv_demand.setLayoutManager(new LinearLayoutManager(getContext()));
        demandFragmentOperateAdapter =new DemandFragmentOperateAdapter(activity,2);
        custom_xrv_demand.addItemDecoration(new SpacesItemDecoration(1));
        custom_xrv_demand.setAdapter(demandFragmentOperateAdapter);
        // The adapter's delete callback reports the item's pid, which delDemand sends to the
        // server.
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
                page += 1;
                getDataDemand();
                custom_xrv_demand.loadMoreComplete();
            }
        });
    }

    private void getDataDemand() {
        // Hidden before every request and shown again in the callback only if the adapter is still
        // empty.
        custom_tv_empty.setVisibility(View.GONE);
        Map<String, String> params = initParams("suitDemandList");
        params.put("uid", DataUtils.getCacheUser().getData().getId());
        // The type is fixed at 2 for this list.
        params.put("type", "2");
        params.put("page", page + "");
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Gson gson = new Gson();
                demandBean = gson.fromJson(response, new TypeToken<DemandBean>() {
                }.getType());
                if (demandBean != null)
                    Logger.d(demandBean.getData());
                if (demandBean != null && demandBean.getStatus() == 1) {
                    demandFragmentOperateAdapter.addItems(demandBean.getData());
                }
                // Checked after the append: a refresh that clears the list and gets no page 1
                // items leaves size 0 and shows the empty view, while a load-more with no new
                // items keeps the earlier items and the view stays hidden.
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
    private void delDemand(String pid) {
        Map<String, String> params = initParams("suitDemandDel");
        params.put("pid", pid);

        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Logger.d(response);
                Gson gson = new Gson();
                baseData = gson.fromJson(response, BaseData.class);
                // The server message is shown whenever the response parses, including on failure
                // statuses.
                if (baseData != null) {
                    Toast.show(baseData.getMsg());
                }
                if (baseData == null)
                    return;
                // Only status 1 clears the list and reloads from page 1, so the deleted item
                // disappears; other statuses leave the list as it is.
                switch (baseData.getStatus()) {
                    case 1:
                        page = 1;
                        demandFragmentOperateAdapter.clearItems();
                        getDataDemand();
                        break;
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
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
