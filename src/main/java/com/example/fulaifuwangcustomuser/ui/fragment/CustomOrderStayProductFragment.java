/*
 * Lists one status tab of orders, and lets each row's confirm button post goToProduct for that
 * order. Both getDataCategory and goToProduct post through the host activity with loadingMsg. List
 * replies are appended to the adapter, while goToProduct only toasts the server's message and does
 * not rebuild the list. Fetches start on creation when visible, on later visible hints, on refresh
 * or load-more, and in onResume after details were opened. Each rebuild clears the adapter and
 * resets page to 1 first. status() supplies the value for both the request and the adapter.
 */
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
import com.example.fulaifuwangcustomuser.bean.BaseDataBool;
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
 * Paged list of orders fetched from orderListForBusiness with status() (1 here), with a per-order confirm
 * action that calls goToProduct. The list is rebuilt when the page becomes visible again and after
 * returning from order details.
 */
public class CustomOrderStayProductFragment extends AppFragment implements View.OnClickListener{

    private View v_main;
    private TextView custom_tv_empty;
    private XRecyclerView custom_xrv_product;
    private OrderFragmentAdapter orderFragmentAdapter;
    /**
     * 1-based request page. Load-more adds one, and each rebuild resets it to 1 together with
     * clearItems, so pages append in sequence.
     */
    private int page = 1;
    String loadingMsg;
    ProductOrderBean productOrderBean;
    /**
     * Holds the most recent goToProduct reply; only its message is used.
     */
    BaseDataBool baseDataBool;
    /**
     * Cleared by a hidden hint. While it is false, onCreateView skips its fetch and the next
     * visible hint performs it.
     */
    private boolean isVisible = true;
    /**
     * True until onCreateView has created the adapter. Before that a visible hint only records
     * visibility, since clearItems would have no adapter to act on.
     */
    private boolean isFirst = true;
    /**
     * Set by a row tap so the next onResume rebuilds the list once.
     */
    private boolean needRefresh = false;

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
        v_main = inflater.inflate(R.layout.custom_order_all_fragment, container, false);
        initView(v_main);
        // Must follow initView, because the fetch uses the empty label and the adapter. isFirst is
        // cleared afterwards, so later visible hints reload.
        load();
        isFirst = false;
        loadingMsg = "请稍候…";
        StatusBarUtil.setColor(getActivity(),getResources().getColor(R.color.custom_theme));
        return v_main;
    }

    private void load(){
        if(isVisible){
            getDataCategory();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(!isFirst){
                // Clears the list and fetches again from page 1 on every return to this page.
                orderFragmentAdapter.clearItems();
                page = 1;
                getDataCategory();
            }else {
                isVisible = true;
            }
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(needRefresh){
            // Reset before fetching so a later resume without another row tap does not reload.
            needRefresh = false;
            orderFragmentAdapter.clearItems();
            page = 1;
            getDataCategory();
        }
    }

    /**
     * The orderListForBusiness status of this tab, also the adapter's mode. The 待发货 and 待退款
     * tabs override it.
     */
    protected int status() {
        return 1;
    }

    /**
     * Appends one page and never clears. Callers wanting a fresh list clear the adapter and set
     * page to 1 first. For example, a refresh plus two load-mores shows pages 1, 2 and 3, each
     * added when its reply arrives.
     */
    private void getDataCategory() {
        // Hidden for each request. Only a successful reply that leaves the adapter empty shows it
        // again, so it stays hidden after a failure.
        custom_tv_empty.setVisibility(View.GONE);
        Map<String, String> params = initParams("orderListForBusiness");
        params.put("page", page + "");
        params.put("status", status() + "");
        // Requires a cached user with data, or this chain throws before posting.
        params.put("uid", DataUtils.getCacheUser().getData().getId());
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Logger.d(response);
                Gson gson = new Gson();
                productOrderBean = gson.fromJson(response, new TypeToken<ProductOrderBean>() {
                }.getType());
                // A null parse or a status other than 1 adds no rows, but the empty check still
                // runs.
                if (productOrderBean != null && productOrderBean.getStatus() == 1) {
                    orderFragmentAdapter.addItems(productOrderBean.getData());
                }
                if (orderFragmentAdapter.getDatas().size() < 1) custom_tv_empty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The exception message is shown as a toast, and existing rows stay.
                Toast.show(response.getException().getMessage());
            }
        });
    }

    /**
     * Posts the row's id and order number. Any parsed reply's message is toasted without checking
     * its status, and a failure toasts the exception message. The list is not refreshed here, so
     * the row remains until the next rebuild.
     */
    private void goToProduct(String id,String orderNumber) {
        Map<String, String> params = initParams("goToProduct");
        params.put("id", id);
        params.put("order_number", orderNumber);
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Logger.d(response);
                Gson gson = new Gson();
                // Parsed directly as BaseDataBool rather than through a TypeToken; a null parse
                // shows no toast.
                baseDataBool = gson.fromJson(response, BaseDataBool.class);
                if(baseDataBool != null) {
                    Toast.show(baseDataBool.getMsg());
                }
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
        // Calls status() while onCreateView is running, so an override must return its value
        // without relying on state set later in onCreateView.
        orderFragmentAdapter = new OrderFragmentAdapter(getContext(), status());
        custom_xrv_product.setAdapter(orderFragmentAdapter);
        custom_xrv_product.addItemDecoration(new SpacesItemDecoration(1));
        orderFragmentAdapter.setOnItemClickListener(new OrderFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ProductOrderBean.DataEntity dataEntity) {
                // Set before the details screen opens, so returning to this page reloads from page
                // 1.
                needRefresh = true;
                Intent i  = new Intent(getActivity(), CustomOrderDetailsActivity.class);
                i.putExtra("@Obj",dataEntity);
                openActivity(i);
            }
        });
        // Kept separate from row taps: it sends goToProduct and leaves needRefresh unset, so the
        // list is not reloaded afterwards.
        orderFragmentAdapter.setOnConfirmProductClickListener(new OrderFragmentAdapter.OnConfirmProductClickListener() {
            @Override
            public void onItemClick(View view, String id, String orderNumber) {
                goToProduct(id,orderNumber);
            }
        });
        custom_xrv_product.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing comes before the page reset and fetch, so the reply fills an empty
                // list.
                orderFragmentAdapter.clearItems();
                page = 1;
                getDataCategory();
                custom_xrv_product.refreshComplete();
            }
            @Override
            public void onLoadMore() {
                // Example: with pages 1 and 2 loaded, page becomes 3 and those orders are
                // appended.
                page = page + 1;
                getDataCategory();
                custom_xrv_product.loadMoreComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }
}
