/*
 * Shows the public demand list from the "searchList" action and lets the user filter it, open
 * search, publish, and pay to view a demand. getDataDemand posts the current sort, classify_id,
 * keyword and page and appends rows on status 1. The category and sort popups and pull-to-refresh
 * each clear the adapter and restart at page 1, while load-more moves page forward. Tapping a row
 * sends "viewDemandPayment", which opens one of two payment popups depending on online_money. The
 * fragment listens for their success and then opens the demand's details with the id kept in
 * demandId.
 */
package com.example.fulaifuwangcustomuser.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsavel.ui.Toast;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.DemandFragmentAdapter;
import com.example.fulaifuwangcustomuser.adapter.SpacesItemDecoration;
import com.example.fulaifuwangcustomuser.bean.AppUrl;
import com.example.fulaifuwangcustomuser.bean.DemandBean;
import com.example.fulaifuwangcustomuser.dialog.CustomDetailPayBalance;
import com.example.fulaifuwangcustomuser.dialog.CustomPopBasePay;
import com.example.fulaifuwangcustomuser.dialog.CustomPopDetailPay;
import com.example.fulaifuwangcustomuser.ui.activity.CustomDemandDetailsActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomPublicDemandActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomSearchActivity;
import com.example.fulaifuwangcustomuser.ui.activity.MySelectProvinceActivity;
import com.example.fulaifuwangcustomuser.ui.view.PopCategoryFilter;
import com.example.fulaifuwangcustomuser.ui.view.PopShopSortFilter;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppFragment;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDemandFragment extends AppFragment implements View.OnClickListener, CustomPopBasePay.OnPaySuccessListener {
    private View v_main;
    private CustomPopDetailPay popPay;
    private CustomDetailPayBalance popPayBalance;
    private LinearLayout cusomt_ll_search;
    private TextView custom_tv_public;
    private LinearLayout custom_publicdemandlist_address;
    private LinearLayout custom_publicdemandlist_nearby;
    private LinearLayout custom_publicdemandlist_order;
    private TextView custom_publicdemandlist_tv_address;
    private TextView custom_publicdemandlist_tv_nearby;
    private TextView custom_publicdemandlist_tv_order;
    private XRecyclerView custom_rv_demand;
    private PopShopSortFilter popShopSortFilter;
    private PopCategoryFilter popCategoryFilter;
    /**
     * Page sent with each searchList request; refresh and both filter popups reset it to 1 before
     * they reload.
     */
    private int page = 1;
    /**
     * type is passed to PopCategoryFilter and decides in getSortData whether the sales sorts
     * appear; getDataDemand sends type "1" on its own regardless.
     */
    private int type = 1;
    private int city_id = 0;
    /**
     * sort and classify_id both start empty, so the first request goes out with no sort and no
     * category. The popups overwrite them with the id of the picked item.
     */
    private String sort = "";//排序
    private String classify_id = "";//分类id
    DemandFragmentAdapter demandFragmentAdapter;
    String loadingMsg;
    private String provinceId;
    private String cityId;
    private String keyword = "";
    /**
     * Id of the last tapped row, read by onPaySuccess to open its details.
     */
    private String demandId;
    private DemandBean demandBean;
    /**
     * pay_id from the last viewDemandPayment reply, passed to whichever popup is shown.
     */
    private String payId;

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

    /**
     * Only defers to the base class. Unlike the failure-check list, visibility changes do not
     * reload this list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Rebuilt by each getDataDemand call; pay uses its own local map instead.
     */
    Map<String, String> params;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v_main = inflater.inflate(R.layout.custom_publish_demad_list, container, false);
        initView(v_main);
        loadingMsg = "请稍候…";
        // The first page is fetched right away with the empty filters, after initView has set up
        // the adapter that the callback writes to.
        getDataDemand();
        return v_main;
    }

    public void initView(View v) {
        custom_rv_demand = (XRecyclerView) v.findViewById(R.id.custom_rv_demand);
        custom_rv_demand.setLayoutManager(new LinearLayoutManager(activity));
        custom_rv_demand.addItemDecoration(new SpacesItemDecoration(1));
        demandFragmentAdapter = new DemandFragmentAdapter(activity);
        custom_rv_demand.setAdapter(demandFragmentAdapter);
        cusomt_ll_search = (LinearLayout) v.findViewById(R.id.cusomt_ll_search);
        custom_publicdemandlist_address = (LinearLayout) v.findViewById(R.id.custom_publicdemandlist_address);
        custom_publicdemandlist_nearby = (LinearLayout) v.findViewById(R.id.custom_publicdemandlist_nearby);
        custom_publicdemandlist_order = (LinearLayout) v.findViewById(R.id.custom_publicdemandlist_order);
        custom_publicdemandlist_tv_address = (TextView) v.findViewById(R.id.custom_publicdemandlist_tv_address);
        custom_publicdemandlist_tv_nearby = (TextView) v.findViewById(R.id.custom_publicdemandlist_tv_nearby);
        custom_publicdemandlist_tv_order = (TextView) v.findViewById(R.id.custom_publicdemandlist_tv_order);
        custom_tv_public = (TextView) v.findViewById(R.id.custom_tv_public);
        custom_publicdemandlist_tv_order.setOnClickListener(this);
        custom_publicdemandlist_address.setOnClickListener(this);
        custom_publicdemandlist_nearby.setOnClickListener(this);
        custom_publicdemandlist_order.setOnClickListener(this);
        cusomt_ll_search.setOnClickListener(this);
        custom_tv_public.setOnClickListener(this);
        custom_rv_demand.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                demandFragmentAdapter.clearItems();
                page = 1;
                getDataDemand();
                custom_rv_demand.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page with the same filters and appends it to what is
                // shown.
                page++;
                getDataDemand();
                custom_rv_demand.loadMoreComplete();

            }
        });
        demandFragmentAdapter.setOnItemClickListener(new DemandFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String id) {
                // pay only sends the request. demandId is set right after, before any reply, so by
                // the time a payment succeeds it holds the tapped id.
                pay(id);
                demandId = id;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_publicdemandlist_address:
                //选择地区
                openActivityForResult(MySelectProvinceActivity.class, 1);
                break;
            case R.id.custom_publicdemandlist_nearby:
                //全部分类
                showPopCategoryFilter();
                break;
            case R.id.custom_publicdemandlist_order:
                //时间排序
                showPopSortFilter();
                break;
            case R.id.cusomt_ll_search:
                //搜索
                openActivity(CustomSearchActivity.class);
                break;
            case R.id.custom_tv_public:
                openActivity(CustomPublicDemandActivity.class);
                //发布
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1 is read. The picked province and city ids are
        // stored, but the list is not reloaded here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            //获得返回结果
            cityId = data.getStringExtra("cityId");
            provinceId = data.getStringExtra("provinceId");
        }
    }

    /**
     * Posts the demand id and current uid to "viewDemandPayment" at the custom URL. On status 1 it
     * fills and shows a payment popup from the returned data; any other status shows the server
     * msg as an error.
     */
    private void pay(String id) {
        Map<String, String> params = initParams("viewDemandPayment");
        params.put("status", "2");
        params.put("id", id);
        params.put("uid", DataUtils.getCacheUser().getData().getId());

        activity.sendJsonObjectPost(AppUrl.getCustomUrl(), params, "请稍候…", new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                Logger.d(jObj);
                try {
                    if (jObj.getInt("status") == 1) {
                        JSONObject jData = jObj.getJSONObject("data");
                        payId = jData.getString("pay_id");
                        float online_money = (float) jData.getDouble("online_money");
                        // Example: online_money 12.5 picks the detail pay popup and passes "12.5"
                        // as its amount, while 0 or less picks the balance popup, which gets no
                        // amount.
                        if (online_money > 0) {
                            // Each popup is built on first use and reused. Its pay_id and, through
                            // setMoneyInfo, its text are refreshed on every call.
                            if (popPay == null) {
                                popPay = new CustomPopDetailPay(activity, payId, CustomDemandFragment.this);
                            }
                            popPay.payParams.put("pay_id", payId);
                            popPay.setMoneyInfo(jData.getString("pay_info"), jData.getString("account"), online_money + "");
                            popPay.showPay();
                        } else {
                            if (popPayBalance == null) {
                                popPayBalance = new CustomDetailPayBalance(activity, payId, CustomDemandFragment.this);
                            }
                            popPayBalance.payParams.put("pay_id", payId);
                            popPayBalance.setMoneyInfo(jData.getString("pay_info"), jData.getString("account"));
                            popPayBalance.showPay();
                        }
                    } else {
                        MyToast.showError(jObj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showPopCategoryFilter() {
        // The popup is built once, with the type current at that time, and then reused. Its click
        // handler clears the list, stores the category id, shows its text on the filter label and
        // reloads page 1.
        if (popCategoryFilter == null) {
            popCategoryFilter = new PopCategoryFilter(activity, type + "", new PopCategoryFilter.OnPopItemClickListene() {
                @Override
                public void onPopItemClick(String id, String text) {
                    demandFragmentAdapter.clearItems();
                    page = 1;
                    classify_id = id;
                    custom_publicdemandlist_tv_nearby.setText(text);
                    popCategoryFilter.dismiss();
                    getDataDemand();
                }
            }, custom_publicdemandlist_nearby);
            popCategoryFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        popCategoryFilter.show();
    }

    private void showPopSortFilter() {
        // 弹出POP
        if (popShopSortFilter == null) {
            popShopSortFilter = new PopShopSortFilter(activity, new PopShopSortFilter.OnPopItemClickListene() {
                @Override
                public void onPopItemClick(String id, String text) {
                    demandFragmentAdapter.clearItems();
                    page = 1;
                    sort = id;
                    custom_publicdemandlist_tv_order.setText(text);
                    popShopSortFilter.dismiss();
                    getDataDemand();
                }
            }, custom_publicdemandlist_nearby);
            popShopSortFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            popShopSortFilter.setListData(getSortData());
        }
        popShopSortFilter.show();
    }

    /**
     * Builds the sort choices as maps with "id" and "title"; the chosen id becomes the sort
     * parameter. With type at 1, as it is here, the list holds ids 1, 2 and 5, and the sales sorts
     * 3 and 4 are added only for another type.
     */
    private List<Map<String, String>> getSortData() {
        List<Map<String, String>> data = new ArrayList<>();

        Map<String, String> item1 = new ArrayMap<>();
        item1.put("id", "1");
        item1.put("title", "最新发布");
        data.add(item1);

        Map<String, String> item2 = new ArrayMap<>();
        item2.put("id", "2");
        item2.put("title", "最早发布");
        data.add(item2);

        if (type != 1) {
            Map<String, String> item3 = new ArrayMap<>();
            item3.put("id", "3");
            item3.put("title", "销量最高");
            data.add(item3);

            Map<String, String> item4 = new ArrayMap<>();
            item4.put("id", "4");
            item4.put("title", "销量最低");
            data.add(item4);
        }

        Map<String, String> item5 = new ArrayMap<>();
        item5.put("id", "5");
        item5.put("title", "距离最近");
        data.add(item5);
        return data;
    }

    /**
     * 获取需求列表
     */
    private void getDataDemand() {
        // Each call sends the filters as they stand now; keyword starts empty and is not changed
        // anywhere in this class.
        params = initParams("searchList");
        params.put("sort", sort);
        params.put("classify_id", classify_id);
        params.put("type", "1");
        params.put("page", page + "");
        params.put("keyword", keyword);
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Gson gson = new Gson();
                demandBean = gson.fromJson(response, new TypeToken<DemandBean>() {
                }.getType());
                if (demandBean != null) Logger.d(demandBean.getData());
                if (demandBean != null) {
                    // Rows are appended only on status 1. Unlike the user's own list, no
                    // empty-state view is shown when nothing comes back.
                    if (demandBean.getStatus() == 1) {
                        demandFragmentAdapter.addItems(demandBean.getData());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Failures only toast the exception message; the list keeps what it had.
                Toast.show(response.getException().getMessage());
            }
        });

    }

    @Override
    public void onPaySuccess() {
        MyToast.showOk("支付成功");
        Intent intent = new Intent(activity, CustomDemandDetailsActivity.class);
        intent.putExtra("id", demandId);
        activity.startActivity(intent);
    }
}
