/*
 * Builds a home screen whose two-column staggered grid adapter receives a banner, the groom and
 * main categories, and a paged product list, each from its own POST request. initView wires the
 * views and requests the banner at once. initrefresh then binds pull-to-refresh and load-more to
 * refreshdata and loadrefreshdata. load() follows with requests for the categories and page 1 of
 * products. A shared page counter is reset to 1, with the adapter cleared, on refresh or
 * reappearance, and it is incremented on load-more. Every product-list response, success or
 * failure, ends with finishrefresh.
 */
package com.example.fulaifuwangcustomuser.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsavel.bean.HttpConfig;
import cn.melsavel.ui.Toast;

import com.cjj.MaterialRefreshLayout;
import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.HomepagerRecycleAdapter;
import com.example.fulaifuwangcustomuser.bean.AdvertisementBannerBean;
import com.example.fulaifuwangcustomuser.bean.DataCategory;
import com.example.fulaifuwangcustomuser.bean.DataCategoryList;
import com.example.fulaifuwangcustomuser.ui.activity.CustomPublicDemandActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomSearchActivity;
import com.example.fulaifuwangcustomuser.ui.view.MyStaggerGrildLayoutManger;
import com.example.fulaifuwangcustomuser.util.RefreshUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppFragment;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.util.StatusBarUtil;
import com.melsavel.applib.view.banner.BannerBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description：企业版首页
 */

public class CustomEnterpriseFragment extends AppFragment implements RefreshUtils.RefreshListenser, View.OnClickListener{
    /**
     * Pull-to-refresh container that initView finds and initrefresh passes to RefreshUtils.
     */
    MaterialRefreshLayout mrfMainactivity;
    private RecyclerView custom_rv_enterprise;
    DataCategory dc;
    DataCategoryList dataCategoryList;
    private HomepagerRecycleAdapter homepagerRecycleAdapter;
    private RefreshUtils refreshUtils;
    /**
     * Page of getWhereProduct to fetch next: reset to 1 by refresh and reappearance, incremented
     * by load-more.
     */
    private int page = 1;
    private View v_main;
    private LinearLayout activity_main;
    private TextView custom_tv_empty,custom_tv_public;
    private LinearLayout  custom_ll_search;

    /**
     * Starts true so the first onCreateView loads unless setUserVisibleHint(false) arrived
     * earlier.
     */
    private boolean isVisible = true;//可见
    private boolean isFirst = true;//第一次加载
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
        v_main = inflater.inflate(R.layout.custom_home_index_fragment1, container, false);
        initView(v_main);
        // initrefresh needs mrfMainactivity, which initView assigns, so these two calls must stay
        // in this order.
        initrefresh();
        // Requests the categories and page 1 of products; the banner was already requested inside
        // initView.
        load();
        isFirst = false;
        loadingMsg = "请稍候…";
        StatusBarUtil.setColor(getActivity(),getResources().getColor(R.color.custom_theme));
        return v_main;
    }

    private void load() {
        if (isVisible) {
            getDataCategory();
            getDataListCategory();
        }
    }

    /**
     * Reappearing requests categories and the product list again, the list cleared and from page 1.
     * The banner is not requested again here.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//判断用户可见时候进行网络加载
            if (!isFirst) {//判断不是第一次进入该页面
                getDataCategory();
                page = 1;
                // The adapter is cleared before the list request so the reloaded first page does
                // not land after old rows.
                homepagerRecycleAdapter.clearData();
                getDataListCategory();
            } else {
                isVisible = true;
            }
        } else {
            isVisible = false;
        }
    }
    private void initrefresh(){
        refreshUtils = new RefreshUtils();
        // setLoadMore(true) turns on load-more, and build(this) passes this fragment as the
        // RefreshListenser for refreshdata and loadrefreshdata.
        refreshUtils.newBuilder(activity.getApplicationContext())
                .setRefreshLayout(mrfMainactivity)
                .setLoadMore(true)
                .build(this);
    }
    @Override
    public void refreshdata() {
        page = 1;
        homepagerRecycleAdapter.clearData();
        getDataListCategory();
    }

    @Override
    public void loadrefreshdata() {
        // The adapter is not cleared here, so setData gets the next page while earlier rows are
        // still held; after page 2 the counter becomes 3.
        page++;
        getDataListCategory();
    }
    //获取首页数据
    private void getDataCategory(){
        custom_tv_empty.setVisibility(View.GONE);
        Map<String ,String > params =initParams("getSuitHomeCate");
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Gson gson=new Gson();
                dc=gson.fromJson(response,new TypeToken<DataCategory>() {
                }.getType());
                // Both category lists reach the adapter only when the reply parses to a non-null
                // object.
                if (dc!=null ){
                    homepagerRecycleAdapter.setGroomCategory(dc.getGroom_category());
                    homepagerRecycleAdapter.setMainCategory(dc.getMain_category());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }
    private void getDataListCategory(){
        Map<String ,String > params =initParams("getWhereProduct");
        params.put("page",""+page);
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Gson gson=new Gson();
                dataCategoryList=gson.fromJson(response,new TypeToken<DataCategoryList>() {
                }.getType());
                // Rows are set only for a non-null reply whose status is not 0.
                if (dataCategoryList!=null && dataCategoryList.getStatus()!=0){
                    homepagerRecycleAdapter.setData(dataCategoryList.getData(),false);
                    refreshUtils.finishrefresh();
                }else{
                    // This condition is the exact negation of the outer if, so it always holds
                    // here and every success path reaches finishrefresh.
                    if (dataCategoryList==null || dataCategoryList.getStatus()==0){
                        refreshUtils.finishrefresh();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
                // A failed request also calls finishrefresh, so every outcome ends the refresh.
                refreshUtils.finishrefresh();
            }
        });


    }

    public void initView(View v){
        custom_tv_empty = (TextView)v.findViewById(R.id.custom_tv_empty);

        custom_ll_search = (LinearLayout)v.findViewById(R.id.custom_ll_search);
        custom_ll_search.setOnClickListener(this);

        custom_tv_public = (TextView)v.findViewById(R.id.custom_tv_public);
        activity_main = (LinearLayout)v.findViewById(R.id.activity_main);
        mrfMainactivity = (MaterialRefreshLayout)v.findViewById(R.id.mrl_mainactivity);
        custom_tv_public.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CustomPublicDemandActivity.class);
            }
        });
        custom_rv_enterprise = (RecyclerView)v.findViewById(R.id.custom_rv_enterprise);
        // Vertical staggered grid with two columns.
        custom_rv_enterprise.setLayoutManager(new MyStaggerGrildLayoutManger(activity,2,StaggeredGridLayoutManager.VERTICAL));
        homepagerRecycleAdapter = new HomepagerRecycleAdapter(activity.getApplicationContext());
        custom_rv_enterprise.setAdapter(homepagerRecycleAdapter);
        // The banner is requested here, once per view creation; visibility changes and
        // pull-to-refresh do not request it again.
        getData();

    }
    private void getData(){
        Map<String ,String > params =initParams("carouselFigure");
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Logger.d(response);
                Gson gson=new Gson();
                AdvertisementBannerBean advertisementBannerBean = gson.fromJson(response,new TypeToken<AdvertisementBannerBean>() {
                }.getType());
                // Banners are built only when the status is 1 and data is present.
                if (advertisementBannerBean.getStatus()==1 && advertisementBannerBean.getData() !=null){
                    ArrayList<BannerBean> banners=new ArrayList<BannerBean>();
                    for(int i=0;i<advertisementBannerBean.getData().getSlide().size();i++){
                        // Slides with a null or empty s_url are skipped; three slides where the
                        // second has an empty s_url give two banners.
                        if (advertisementBannerBean.getData().getSlide().get(i).getS_url() !=null && !advertisementBannerBean.getData().getSlide().get(i).getS_url().equals("")) {
                            BannerBean bannerBean = new BannerBean();
                            // The picture URL is HttpConfig.UrlHead followed by the slide's s_url,
                            // and the id is the slide's business_id.
                            bannerBean.setPicUrl(HttpConfig.UrlHead + advertisementBannerBean.getData().getSlide().get(i).getS_url());
                            bannerBean.setId(advertisementBannerBean.getData().getSlide().get(i).getBusiness_id());
                            banners.add(bannerBean);
                        }
                    }
                    // setupBanner still runs if every slide was skipped, receiving an empty list.
                    homepagerRecycleAdapter.setupBanner(banners);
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
            case R.id.custom_ll_search:
                // Only the search bar is routed through this listener; the publish button has its
                // own listener set in initView.
                openActivity(CustomSearchActivity.class);
                break;
        }
    }
}
