/*
 * Shows one paged list of the logged-in user's products for a shelf tab and lets the user open,
 * edit, delete or move each product between shelves. The tab comes from flag(), which subclasses
 * override; it sets the ProductAdapter mode, the suitProductList type and the batchOperation
 * product_status. suitProductList answers are appended to the adapter one page at a time. Before
 * each full reload (tab shown again, pull-to-refresh, successful operation), page goes back to 1
 * and the adapter is cleared. isFirst and isVisible decide whether the first load happens in
 * onCreateView or later in setUserVisibleHint.
 */
package com.example.fulaifuwangcustomuser.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.melsavel.ui.Toast;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.ProductAdapter;
import com.example.fulaifuwangcustomuser.adapter.SpacesItemDecoration;
import com.example.fulaifuwangcustomuser.bean.BaseData;
import com.example.fulaifuwangcustomuser.bean.ProductListBean;
import com.example.fulaifuwangcustomuser.ui.activity.CustomProductBatchManagerActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomProductDetailsActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomPublicProductActivity;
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

public class CustomProductAshelvesFragment extends AppFragment implements View.OnClickListener {
    private XRecyclerView custom_xrv_product;
    /**
     * 1-based page number sent as "page"; it is set back to 1 together with clearItems whenever
     * the list is rebuilt, so pages never mix with an older list.
     */
    private int page =1;
    /**
     * Starts true, so a fragment created without any setUserVisibleHint call still loads in
     * onCreateView; a hidden hint before creation turns it off and skips that load.
     */
    private boolean isVisible = true;
    /**
     * True until onCreateView has run; before that the adapter does not exist, so
     * setUserVisibleHint may only record visibility, not reload.
     */
    private boolean isFirst = true;
    private View v_main;
    ProductListBean productListBean;
    BaseData baseData;
    ProductAdapter productAdapter;
    private LinearLayout custom_product_ll_addmanager;
    private LinearLayout custom_product_ll_add;
    private LinearLayout custom_product_ll_manager;
    private LinearLayout custom_product_ll_up;
    private LinearLayout custom_product_ll_del;
    private LinearLayout custom_product_ll_delup;

    String loadingMsg;

    private final int SHELVES = 0;

    /**
     * The tab's "@flag" (0 已上架, 1 已下架, 2 待审核, 3 审核失败): the adapter's flag, and the
     * suitProductList type less one. The other product tabs override it.
     */
    protected int flag() {
        return SHELVES;
    }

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
        v_main = inflater.inflate(R.layout.custom_product_ashelves_fragment, container, false);
        initView(v_main);
        // load() runs after initView because getDataCategory fills productAdapter, which initView
        // creates.
        load();
        isFirst = false;
        loadingMsg = "请稍候…";
        StatusBarUtil.setColor(getActivity(),getResources().getColor(R.color.custom_theme));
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
            // After creation, each time the tab becomes visible it is rebuilt from page 1 rather
            // than keeping its earlier pages.
            if (!isFirst){
                productAdapter.clearItems();
                page = 1;
                getDataCategory();
            }else {
                isVisible = true;
            }


        }else {
            isVisible = false;
        }
    }

    private void getDataCategory() {
        Map<String, String> params = initParams("suitProductList");
        params.put("page",page+"");
        // Evaluated left to right as int addition first, then string: flag 0 gives "1", flag 3
        // gives "4".
        params.put("type",flag()+1+"");
        // Needs a logged-in user: DataUtils.getCacheUser returns null when nothing is saved under
        // "user".
        params.put("uid",DataUtils.getCacheUser().getData().getId());
        activity.sendStringPost(params,loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Gson gson = new Gson();
                Logger.d(response);
                productListBean = gson.fromJson(response,new TypeToken<ProductListBean>() {}.getType());
                // Only status 1 appends; any other status or an unparsable-to-null reply leaves
                // the list unchanged with no message. addItems appends, so pages accumulate until
                // the next clearItems.
                if (productListBean != null && productListBean.getStatus() == 1) {
                    productAdapter.addItems(productListBean.getData());
                }


            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }


    public void initView(View v) {
        custom_xrv_product = (XRecyclerView) v.findViewById(R.id.custom_xrv_product);
        custom_xrv_product.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built here rather than in a field initializer so that a subclass's flag()
        // picks its display mode.
        productAdapter = new ProductAdapter(getContext(), flag());
        custom_xrv_product.setAdapter(productAdapter);
        custom_product_ll_addmanager = (LinearLayout) v.findViewById(R.id.custom_product_ll_addmanager);
        custom_product_ll_add = (LinearLayout) v.findViewById(R.id.custom_product_ll_add);
        custom_product_ll_manager = (LinearLayout) v.findViewById(R.id.custom_product_ll_manager);

        // One pixel of space left, right and below every row, plus above the first.
        custom_xrv_product.addItemDecoration(new SpacesItemDecoration(1));

        custom_product_ll_add.setOnClickListener(this);
        custom_product_ll_manager.setOnClickListener(this);

        productAdapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String  pid) {
                Intent i = new Intent(getActivity(),CustomProductDetailsActivity.class);
                // Details take the id under "PId", a different key from the "@PID" the edit screen
                // gets.
                i.putExtra("PId",pid);
                openActivity(i);

            }
        });

        productAdapter.setOnOffShelveClickListener(new ProductAdapter.OnOffShelveClickListener() {
            @Override
            public void onItemClick(View view, String pid) {
                // Both shelf buttons send type 2; which way the product moves depends only on this
                // tab's flag(), passed as product_status in operate.
                operate(pid, 2);
            }
        });
        productAdapter.setOnShelveClickListener(new ProductAdapter.OnShelveClickListener() {
            @Override
            public void onItemClick(View view, String pid) {
                operate(pid, 2);
            }
        });
        productAdapter.setOnDelClickListener(new ProductAdapter.OnDelClickListener() {
            @Override
            public void onItemClick(View view, String pid) {
                // Type 1 sends only pid and type, with no product_status.
                operate(pid, 1);
            }
        });
        productAdapter.setOnEditClickListener(new ProductAdapter.OnEditClickListener() {
            @Override
            public void onItemClick(View view, String pid) {
                Intent i = new Intent(getActivity(), CustomPublicProductActivity.class);
                i.putExtra("@PID", pid);
                openActivity(i);
            }
        });

        custom_xrv_product.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                productAdapter.clearItems();
                page = 1;
                // getDataCategory only sends the request; its answer comes later through the
                // callback, so refreshComplete runs before the list is filled again.
                getDataCategory();
                custom_xrv_product.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request, so each load-more asks for the next page;
                // an answer with no data leaves the list as it is while page stays advanced.
                page = page +1;
                getDataCategory();
                custom_xrv_product.loadMoreComplete();
            }
        });
    }


    /**
     * The batch request of CustomProductBatchManagerActivity for one product: type 1 deletes it, type 2
     * takes it off the shelf (this tab's flag 0) or puts it on (flag 1). A success reloads from page 1.
     */
    private void operate(String pid, int type) {
        Map<String, String> params = initParams("batchOperation");
        params.put("pid", pid);
        params.put("type", String.valueOf(type));
        if (type == 2) {
            params.put("product_status", String.valueOf(flag()));
        }
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Logger.d(response);
                baseData = new Gson().fromJson(response, BaseData.class);
                if (baseData != null) {
                    // The server's msg is shown whether or not the operation succeeded.
                    Toast.show(baseData.getMsg());
                    if (baseData.getStatus() == 1) {
                        // Reset page and clear before reloading so the changed product's new state
                        // replaces the old rows instead of being appended after them.
                        page = 1;
                        productAdapter.clearItems();
                        getDataCategory();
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
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the same screen as the edit action but without an "@PID" extra.
            case R.id.custom_product_ll_add://发布商品
                openActivity(CustomPublicProductActivity.class);
                break;
            case R.id.custom_product_ll_manager://批量管理
                Intent i = new Intent(getActivity(), CustomProductBatchManagerActivity.class);
                // The batch screen gets this tab's flag so it works on the same shelf state.
                i.putExtra("@flag", flag());
                openActivity(i);
                break;
            default:
                return;
        }
    }

}
