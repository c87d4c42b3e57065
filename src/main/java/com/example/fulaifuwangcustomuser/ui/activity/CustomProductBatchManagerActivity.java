/*
 * Lists the current user's products page by page in a pull-to-refresh list, and sends batch delete
 * or status-change requests for the products selected in the adapter. The intent extra "@flag"
 * plus one becomes flag. That value picks the list requested from suitProductList and the label on
 * the operate button. getDataCategory appends each page to ProductAdapter: refresh clears the list
 * and restarts at page 1, and load-more moves to the next page. A successful batchOperation clears
 * the selection and the list, then reloads page 1.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsavel.ui.Toast;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.ProductAdapter;
import com.example.fulaifuwangcustomuser.bean.BaseData;
import com.example.fulaifuwangcustomuser.bean.ProductListBean;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.listener.HttpCallBack;

import java.util.List;
import java.util.Map;

public class CustomProductBatchManagerActivity extends AppActivity implements View.OnClickListener {


    /**
     * 1-based page sent with each suitProductList request; reset to 1 on refresh and after a
     * successful batch, incremented by load-more.
     */
    private int page = 1;

    private TextView custom_tv_back;
    ProductAdapter productAdapter;
    private XRecyclerView custom_product_batch_manager;
    ProductListBean productListBean;
    BaseData baseData;
    private int flag;
    private final int MANAGER = 4; // 管理
    String loadingMsg;

    //控件
    private LinearLayout custom_product_batch_ll_del;
    private LinearLayout custom_product_batch_ll_operate;
    private TextView custom_product_batch_tv_operate;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView, which reads flag for the button label and for the first request.
        flag = getIntent().getIntExtra("@flag",0)+1;
        loadingMsg = "请稍候…";
        initView();
    }

    @Override
    public int getStatusBarColor() {
        return R.color.custom_theme;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_custom_product_batch_manager;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public int getPageHeaderColorResources() {
        return 0;
    }

    /**
     * Requests one page for the cached user using the current page and flag. On status 1 the
     * page's data is appended to the adapter and never replaces it, so callers wanting a fresh
     * list clear the adapter first. Any other status or a null parse result leaves the list as it
     * is, and a failed request shows the exception message as a toast.
     */
    private void getDataCategory(){
        Map<String, String> params = initParams("suitProductList");
        params.put("page", page+"");
        params.put("type",String.valueOf(flag));
        params.put("uid", DataUtils.getCacheUser().getData().getId());
        sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String result) {
                Gson gson = new Gson();
                Logger.d(result);
                productListBean = gson.fromJson(result, new TypeToken<ProductListBean>() {
                }.getType());
                if(productListBean != null){
                    if(productListBean.getStatus() == 1){
                        productAdapter.addItems(productListBean.getData());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }

    public void initView() {
        custom_product_batch_manager = (XRecyclerView) findViewById(R.id.custom_product_batch_manager);
        custom_product_batch_manager.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new ProductAdapter(this,MANAGER);
        custom_product_batch_manager.setAdapter(productAdapter);

        custom_tv_back = (TextView) findViewById(R.id.custom_tv_back);
        //删除
        custom_product_batch_ll_del = (LinearLayout) findViewById(R.id.custom_product_batch_ll_del);
        //上下架操作
        custom_product_batch_ll_operate = (LinearLayout) findViewById(R.id.custom_product_batch_ll_operate);
        //按钮名字
        custom_product_batch_tv_operate = (TextView) findViewById(R.id.custom_product_batch_tv_operate);

        custom_tv_back.setOnClickListener(this);
        custom_product_batch_ll_del.setOnClickListener(this);
        custom_product_batch_ll_operate.setOnClickListener(this);

        // Example: extra 0 gives flag 1 and the button reads 下架, and extra 1 gives flag 2 and 上架;
        // flags 3 and 4 hide the operate row, leaving only delete, and other values keep the
        // layout's default.
        if(flag == 1){//下架
            custom_product_batch_tv_operate.setText("下架");
        }else if(flag == 2){ //上架
            custom_product_batch_tv_operate.setText("上架");
        }else if(flag == 3){
            custom_product_batch_ll_operate.setVisibility(View.GONE);
        }else if(flag == 4){
            custom_product_batch_ll_operate.setVisibility(View.GONE);
        }

        productAdapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String pid) {
            }
        });
        custom_product_batch_manager.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Cleared before the fetch because getDataCategory only appends.
                productAdapter.clearItems();
                page = 1;
                getDataCategory();
                custom_product_batch_manager.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                page += 1;
                getDataCategory();
                custom_product_batch_manager.loadMoreComplete();
            }
        });
        // First load of page 1, made once the adapter and listeners are in place.
        getDataCategory();
    }

    /**
     * 批量删除或上下架
     */
    private void batchDelProducts(String pids,int type){
        // Type 1 is sent for delete and 2 for a status change; only type 2 adds product_status,
        // which is flag - 1, so extra 0 (flag 1, button 下架) sends product_status 0.
        Map<String, String> params = initParams( "batchOperation");
        params.put("pid", pids);
        params.put("type", String.valueOf(type));
        if(type == 2){//上下架用到
            params.put("product_status", String.valueOf(flag-1));
        }
        sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String result) {
                Gson gson = new Gson();
                Logger.d(result);
                baseData = gson.fromJson(result, BaseData.class);
                if(baseData != null){
                    if(baseData.getStatus() == 1){
                        Toast.show(baseData.getMsg());
                        // After a successful batch, reload from page 1 so the list shows the
                        // server's current state, with nothing selected.
                        page = 1;
                        productAdapter.getPids().clear();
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


    /**
     * 批量操作
     * @param type
     */
    private void batchOperate(int type){
        // With nothing selected no request is sent; otherwise the selected ids are joined, e.g.
        // ["7","9"] becomes "7,9".
        if(productAdapter.getPids().size() > 0){
            batchDelProducts(listToString(productAdapter.getPids()),type);
        }
    }

    /**
     * 拼接集合
     * @param list
     * @return
     */
    private String listToString(List<String> list){
        // A comma goes before every id except the first, so ["a","b","c"] gives "a,b,c"; the local
        // flag only marks the first item and shadows the field of the same name.
        StringBuffer result = new StringBuffer();
        boolean flag=false;
        for (String ids:list){
            if (flag){
                result.append(",");
            }else {
                flag=true;
            }
            result.append(ids);
        }
        return result.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly; false is returned for every key and super.onKeyDown is not
        // called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        // Delete maps to batch type 1 and the status button to type 2; back goes through the
        // inherited closeActivity.
        switch (v.getId()){
            case R.id.custom_tv_back://返回
                closeActivity();
                break;
            case R.id.custom_product_batch_ll_del://删除
                batchOperate(1);
                break;
            case R.id.custom_product_batch_ll_operate://上下架
                batchOperate(2);
                break;
        }
    }
}
