/*
 * Shows one business's goods as a two-column grid, paging them in from the "businessDetails"
 * request. initView builds the grid, its adapter and the pull-to-refresh and load-more listener,
 * and onCreateView then sends the first request unless a hidden hint came earlier. Every request
 * reads the shared page counter and appends the goods in its reply to the adapter. So refreshing
 * and becoming visible again both clear the adapter and reset page to 1 first, while load-more
 * increments page. The business id is read from a static field of
 * CustomEnterprisehomePageActivity.
 */
package com.example.fulaifuwangcustomuser.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melsavel.ui.Toast;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.HomeCategoryBottomRecyclerAdapter;
import com.example.fulaifuwangcustomuser.bean.DataCategory;
import com.example.fulaifuwangcustomuser.bean.EnterprisehomePageBean;
import com.example.fulaifuwangcustomuser.ui.activity.CustomEnterprisehomePageActivity;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppFragment;
import com.melsavel.applib.listener.HttpCallBack;

import java.util.Map;

public class CustomEnterprisehomePageAllCommodityFragment extends AppFragment {

    private View v_main;

    private EnterprisehomePageBean enterprisehomePageBean;
    HomeCategoryBottomRecyclerAdapter homeCategoryBottomRecyclerAdapter;
    private XRecyclerView custom_xrv_order;
    private Map<String, String> params;
    /**
     * Starts true so a fragment that never gets a visibility hint still loads on creation; only a
     * false hint before onCreateView stops that first load.
     */
    private boolean isVisible = true;
    /**
     * Stays true until onCreateView has built the adapter, so setUserVisibleHint never clears an
     * adapter that initView has not created yet.
     */
    private boolean isFirst = true;
    String loadingMsg;
    DataCategory dc;
    /**
     * One-based page number sent with each request; reset to 1 together with clearing the adapter,
     * raised by one on load-more.
     */
    private int page = 1;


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
        v_main = inflater.inflate(R.layout.custom_enterpage_productlist_fragment, container,
                false);
        initView(v_main);
        load();
        // From here on a visible hint reloads page 1 directly instead of only recording
        // visibility.
        isFirst = false;
        loadingMsg = "请稍候…";
        return v_main;
    }

    // 判断用户是否可见
    private void load() {
        if (isVisible) {
            getDataEnterprisehomePage();
        }
    }

    /**
     * 可见时重新加载数据；首次创建前只记录可见状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isFirst) {
                // Clearing before resetting page keeps the reloaded page 1 from being appended
                // after the items already shown.
                homeCategoryBottomRecyclerAdapter.clearItems();
                page = 1;
                getDataEnterprisehomePage();
            } else {
                isVisible = true;
            }
        } else {
            isVisible = false;
        }
    }

    /*http*/
    private void getDataEnterprisehomePage() {
        // Params are rebuilt on every call, so the page value is read at send time; for example,
        // after two load-mores it sends page 3.
        params = initParams("businessDetails");
        params.put("id", "" + CustomEnterprisehomePageActivity.id);
        // The cached user's id goes out as uid, so a user with its data must already be cached
        // before any request.
        params.put("uid", DataUtils.getCacheUser().getData().getId());
        params.put("status", "1");
        params.put("page", "" + page);
        activity.sendStringPost(params, "请稍等", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Logger.json(response);
                Gson gson = new Gson();
                enterprisehomePageBean = gson.fromJson(response, new TypeToken<EnterprisehomePageBean>() {
                }.getType());
                // Goods are appended only when the parsed bean, its data and its goods list are
                // all non-null; otherwise the list keeps what it shows.
                if (!(enterprisehomePageBean == null || enterprisehomePageBean.getData() == null || enterprisehomePageBean.getData().getGoods() == null)) {
                    homeCategoryBottomRecyclerAdapter.addItems(enterprisehomePageBean.getData().getGoods());
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The toast shows the exception's message and the adapter keeps its items.
                Toast.show(response.getException().getMessage());
            }
        });
    }

    public void initView(View v) {

        custom_xrv_order = ((XRecyclerView) v.findViewById(R.id.custom_xrv_productlist));

        // Two columns, so goods appear in rows of two.
        custom_xrv_order.setLayoutManager(new GridLayoutManager(activity, 2));
        //初始化自定义的adapter
        homeCategoryBottomRecyclerAdapter = new HomeCategoryBottomRecyclerAdapter(activity);
        custom_xrv_order.setAdapter(homeCategoryBottomRecyclerAdapter);

        custom_xrv_order.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                //重新获取第一页数据
                homeCategoryBottomRecyclerAdapter.clearItems();
                page = 1;
                getDataEnterprisehomePage();
                // The refresh indicator stops as soon as the request is sent; the reply fills the
                // list later in onSucceed.
                custom_xrv_order.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Page advances before the request so it asks for the next page; from page 1 it
                // requests page 2 and appends those goods below page 1.
                page++;
                getDataEnterprisehomePage();
                custom_xrv_order.loadMoreComplete();
            }
        });
    }

}
