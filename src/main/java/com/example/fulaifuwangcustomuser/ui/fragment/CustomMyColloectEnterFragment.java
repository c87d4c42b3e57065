/*
 * Pages the user's collected entries into a DemandFragmentAdapter and loads page 1 when the view
 * is created, unless a false visibility hint came first. After creation, a visible hint clears the
 * list and refetches page 1, pull-to-refresh does the same, and pull-up requests the next page.
 * All three paths call getData, which posts the request and appends the parsed data when the
 * status is 1. The index field is still recomputed from the host activity on every hint but is not
 * part of this request.
 */
package com.example.fulaifuwangcustomuser.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melsavel.ui.Toast;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.DemandFragmentAdapter;
import com.example.fulaifuwangcustomuser.adapter.SpacesItemDecoration;
import com.example.fulaifuwangcustomuser.bean.DataCategory;
import com.example.fulaifuwangcustomuser.bean.DemandBean;
import com.example.fulaifuwangcustomuser.ui.activity.CustomMyColloectActivity;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppFragment;
import com.melsavel.applib.listener.HttpCallBack;

import java.util.Map;

/**
 * Same paging flow as the demand tab, but collect_type is fixed at "2".
 */
public class CustomMyColloectEnterFragment extends AppFragment {

    private View v_main;
    private XRecyclerView custom_xrv_order;
    /**
     * Page number sent with each request. It is reset to 1 by refresh and by a later visible hint,
     * and incremented by load-more.
     */
    private int page = 1;
    /**
     * Cleared after the first load in onCreateView, so becoming visible later refetches the list.
     */
    private boolean isFirst = true;
    private int index = 1;
    /**
     * Starts true so that a view created before any hint fetches at once. A false hint turns it
     * off and makes load() skip the first fetch.
     */
    private boolean isVisible = true;

    DemandFragmentAdapter demandFragmentAdapter;


    DataCategory dc;
    Map<String, String> params;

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
        load();
        isFirst = false;
        loadingMsg = "请稍候…";
        return v_main;
    }

    private void load() {
        // Runs once per view creation; after that, the tab reloads when it is shown and from the
        // pull listeners.
        if (isVisible) {
            getData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Recomputed from the activity on every hint, but getData sends a fixed collect_type here,
        // so this value does not reach the server.
        index = CustomMyColloectActivity.ind + 1;

        if (isVisibleToUser) {
            if (!isFirst) {
                // Clear first and reset the page so the fresh page 1 replaces the old list rather
                // than being appended to it.
                demandFragmentAdapter.clearItems();
                page = 1;
                getData();
            } else {
                isVisible = true;
            }
        } else {
            isVisible = false;
        }
    }

    private DemandBean demandBean;

    private void getData() {
        params = initParams("getCollect");
        // The user id comes from the cached login data, and type is sent as "1" on every request.
        params.put("id", DataUtils.getCacheUser().getData().getId());
        params.put("type", "1");
        params.put("collect_type", "2");
        params.put("page", page + "");
        // The request is asynchronous; results arrive in onSucceed or onFailed after this method
        // returns.
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Logger.json(response);
                Gson gson = new Gson();
                demandBean = gson.fromJson(response, new TypeToken<DemandBean>() {

                }.getType());
                if (demandBean != null) {
                    if (demandBean.getStatus() == 1) {
                        // Only a response that parses and has status 1 is appended; anything else
                        // leaves the list unchanged.
                        demandFragmentAdapter.addItems(demandBean.getData());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failure shows the exception's message as a toast and leaves the list and page
                // as they are.
                Toast.show(response.getException().getMessage());
            }
        });
    }

    public void initView(View v) {
        // The adapter must exist before getData runs, because the success callback appends to it.
        custom_xrv_order = (XRecyclerView) v.findViewById(R.id.custom_xrv_order);
        custom_xrv_order.setLayoutManager(new LinearLayoutManager(activity));
        demandFragmentAdapter = new DemandFragmentAdapter(activity);
        custom_xrv_order.addItemDecoration(new SpacesItemDecoration(1));
        custom_xrv_order.setAdapter(demandFragmentAdapter);
        custom_xrv_order.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                demandFragmentAdapter.clearItems();
                page = 1;
                getData();
                custom_xrv_order.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Moves to the next page before fetching, so after page 1 the request asks for
                // "2".
                page++;
                getData();
                custom_xrv_order.loadMoreComplete();
            }
        });
    }
}
