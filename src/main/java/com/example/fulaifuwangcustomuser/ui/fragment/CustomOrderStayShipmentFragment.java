package com.example.fulaifuwangcustomuser.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melsavel.ui.Toast;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.OrderFragmentAdapter;
import com.example.fulaifuwangcustomuser.adapter.SpacesItemDecoration;
import com.example.fulaifuwangcustomuser.bean.ProductOrderBean;
import com.example.fulaifuwangcustomuser.ui.activity.CustomOrderDetailsActivity;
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
 * Paged list of orders fetched from orderListForBusiness with status 2 (待发货). It is
 * rebuilt whenever the page becomes visible again and after returning from order details.
 */
public class CustomOrderStayShipmentFragment extends AppFragment {

    private View v_main;
    private TextView custom_tv_empty;
    private XRecyclerView custom_xrv_product;
    private OrderFragmentAdapter orderFragmentAdapter;
    private int page = 1;
    String loadingMsg;
    ProductOrderBean productOrderBean;
    private boolean isVisible = true;
    private boolean isFirst = true;
    private boolean needRefresh = false;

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
        v_main = inflater.inflate(R.layout.custom_order_all_fragment, container, false);
        initView(v_main);
        load();
        isFirst = false;
        loadingMsg = "请稍候…";
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.custom_theme));
        return v_main;
    }

    private void load() {
        if (isVisible) {
            getDataCategory();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isFirst) {
                orderFragmentAdapter.clearItems();
                getDataCategory();
            } else {
                isVisible = true;
            }
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            orderFragmentAdapter.clearItems();
            getDataCategory();
        }
    }

    private void getDataCategory() {
        custom_tv_empty.setVisibility(View.GONE);
        Map<String, String> params = initParams("orderListForBusiness");
        params.put("page", page + "");
        // Keep in step with the mode passed to the adapter in initView (2).
        params.put("status", "2");
        params.put("uid", DataUtils.getCacheUser().getData().getId());
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Logger.d(response);
                Gson gson = new Gson();
                productOrderBean = gson.fromJson(response, new TypeToken<ProductOrderBean>() {
                }.getType());
                if (productOrderBean != null && productOrderBean.getStatus() == 1) {
                    orderFragmentAdapter.addItems(productOrderBean.getData());
                }
                if (orderFragmentAdapter.getDatas().size() < 1) custom_tv_empty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }

    public void initView(View v) {
        custom_tv_empty = (TextView) v.findViewById(R.id.custom_tv_empty);

        custom_xrv_product = (XRecyclerView) v.findViewById(R.id.custom_xrv_product);
        custom_xrv_product.setLayoutManager(new LinearLayoutManager(getContext()));
        orderFragmentAdapter = new OrderFragmentAdapter(getContext(), 2);
        custom_xrv_product.setAdapter(orderFragmentAdapter);
        custom_xrv_product.addItemDecoration(new SpacesItemDecoration(1));
        orderFragmentAdapter.setOnItemClickListener(new OrderFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ProductOrderBean.DataEntity dataEntity) {
                needRefresh = true;
                Intent i = new Intent(getActivity(), CustomOrderDetailsActivity.class);
                i.putExtra("@Obj", dataEntity);
                openActivity(i);
            }
        });
        custom_xrv_product.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                orderFragmentAdapter.clearItems();
                page = 1;
                getDataCategory();
                custom_xrv_product.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                page = page + 1;
                getDataCategory();
                custom_xrv_product.loadMoreComplete();
            }
        });
    }
}
