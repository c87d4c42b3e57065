/*
 * Shows a paged list of getDriverAccount records for the cached user and the type passed in the
 * fragment's arguments. Responses are parsed into DemandBean, and items are appended to a
 * DemandFragmentAdapter inside an XRecyclerView. Pull-to-refresh clears the list and reloads page
 * 1, and load-more asks for the next page. Visibility hints decide whether onCreateView loads at
 * once and make later returns to the page reload. Tapping an item opens
 * CustomDemandDetailsActivity with its id.
 */
package com.example.fulaifuwangcustomuser.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.DemandFragmentAdapter;
import com.example.fulaifuwangcustomuser.adapter.SpacesItemDecoration;
import com.example.fulaifuwangcustomuser.bean.DataCategory;
import com.example.fulaifuwangcustomuser.bean.DemandBean;
import com.example.fulaifuwangcustomuser.ui.activity.CustomDemandDetailsActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomMyColloectActivity;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsavel.applib.AppFragment;
import com.melsavel.applib.listener.HttpCallBack;

import java.util.Map;

public class CustomAccountIncomeFragment extends AppFragment {
    private XRecyclerView custom_xrv_order;
    private TextView custom_tv_public;
    private View v_main;
    String loadingMsg;
    DataCategory dc;
    private TextView custom_tv_empty;
    /**
     * Page number sent to the server: it starts at 1, is reset to 1 on pull-to-refresh and goes up
     * by one on each load-more.
     */
    private int page = 1;
    private int index = 1;
    /**
     * isVisible records the last visibility hint so the first load is skipped when the fragment is
     * created off-screen; isFirst stays true until onCreateView has run.
     */
    private boolean isVisible = true;
    private boolean isFirst = true;
    Map<String, String> params;
    private DemandBean demandBean;
    DemandFragmentAdapter demandFragmentAdapter;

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
        // Cleared only after the first load, so hints that arrive before the view exists only
        // update isVisible and never touch the adapter, which is still null then.
        isFirst = false;
        loadingMsg = "请稍候…";
        return v_main;
    }

    private void load() {
        if (isVisible) {
            getData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        index = CustomMyColloectActivity.ind + 1;
        if (isVisibleToUser) {
            // Once the view exists, each time the page becomes visible the list is cleared and
            // refetched with the current page value, which is not reset here.
            if (!isFirst) {
                demandFragmentAdapter.clearItems();
                getData();
            } else {
                isVisible = true;
            }
        } else {
            isVisible = false;
        }
    }

    private void getData() {
        params = initParams("getDriverAccount");
        params.put("uid", DataUtils.getCacheUser().getData().getId());
        // The type string must be supplied in the fragment's arguments when it is created.
        params.put("type", getArguments().getString("type"));
        params.put("page", page + "");
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                demandBean = new Gson().fromJson(response, DemandBean.class);
                // Only status 1 appends items; a null parse or another status leaves the list
                // unchanged, while a load-more has already increased page.
                if (demandBean != null && demandBean.getStatus() == 1) {
                    demandFragmentAdapter.addItems(demandBean.getData());
                }
            }
        });
    }

    public void initView(View v) {
        custom_tv_empty = (TextView) v.findViewById(R.id.custom_tv_empty);
        custom_xrv_order = (XRecyclerView) v.findViewById(R.id.custom_xrv_order);
        custom_xrv_order.setLayoutManager(new LinearLayoutManager(activity));
        demandFragmentAdapter =new DemandFragmentAdapter(activity);
        custom_xrv_order.setAdapter(demandFragmentAdapter);
        demandFragmentAdapter.setOnItemClickListener(new DemandFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String id) {
                Intent intent = new Intent(getActivity(), CustomDemandDetailsActivity.class);
                intent.putExtra("id", id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });
        custom_xrv_order.addItemDecoration(new SpacesItemDecoration(1));
        custom_xrv_order.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears first so page 1 replaces the list instead of being appended to it.
                demandFragmentAdapter.clearItems();
                page = 1;
                getData();
                custom_xrv_order.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                page += 1;
                getData();
                custom_xrv_order.loadMoreComplete();
            }
        });
    }

}
