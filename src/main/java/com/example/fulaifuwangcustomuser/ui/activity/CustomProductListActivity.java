/*
 * Shows a paged, filterable list of search results. onCreate reads a category id from the Intent,
 * wires the views and the search box, then requests page 1. Every request goes through
 * getDataDedmand, which rebuilds its parameters from the shared fields page, sort, classify_id and
 * keyword, then appends the parsed items to the adapter. Pull-to-refresh, the search box and both
 * popup filters each change one of those fields, clear the adapter and reset page to 1 before
 * requesting. Load-more only advances page.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsavel.ui.Toast;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.EnterpriseListAdapter;
import com.example.fulaifuwangcustomuser.adapter.SpacesItemDecoration;
import com.example.fulaifuwangcustomuser.bean.EnterpriseBean;
import com.example.fulaifuwangcustomuser.ui.view.PopCategoryFilter;
import com.example.fulaifuwangcustomuser.ui.view.PopShopSortFilter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.listener.HttpCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomProductListActivity extends AppActivity implements View.OnClickListener {
    /**
     * Request parameters, reassigned from initParams before every request.
     */
    Map<String, String> params;
    private XRecyclerView custom_rv_product;
    EnterpriseListAdapter productListAdapter;
    /**
     * 1-based page number sent with each request; reset to 1 whenever the list is restarted and
     * incremented by load-more.
     */
    private int page = 1;
    String loadingMsg;
    private LinearLayout custom_productlist_address;
    private LinearLayout custom_productlist_nearby;
    private LinearLayout custom_productlist_order;
    private TextView custom_productlist_tv_address;
    private TextView custom_productlist_tv_nearby;
    private TextView custom_productlist_tv_order;
    private PopShopSortFilter popShopSortFilter;
    private PopCategoryFilter popCategoryFilter;
    /**
     * Stays 1 in this class; it decides which sort options getSortData offers and is handed to the
     * category popup, but the type sent to the server is a fixed "2".
     */
    private int type = 1;
    /**
     * Sort id picked in the sort popup; empty until a choice is made.
     */
    private String sort = "";
    private int city_id = 0;
    private TextView custom_tv_empty;
    /**
     * Category filter, first taken from the Intent's Id extra, later replaced by the category
     * popup's choice.
     */
    private String classify_id = "";

    private TextView cusomt_tv_search;
    private LinearLayout cusomt_ll_search;
    private EditText cusomt_et_search;
    /**
     * Search text sent with each request; an empty string means no keyword.
     */
    private String keyword = "";
    /**
     * Last parsed response, overwritten on each success.
     */
    private EnterpriseBean enterpriseBean;


    @Override
    public int getPageHeaderColorResources() {
        return 0;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.custom_theme;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public int setContentView() {
        return R.layout.custom_publish_product_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingMsg = "请稍候…";

        // Becomes the category filter for the first request made below.
        classify_id = getIntent().getStringExtra("Id");

        // initView must run first, because initSearchListener and getDataDedmand use the views it
        // looks up.
        initView();
        initSearchListener();
        getDataDedmand();

    }

    public void initView() {

        params = initParams("searchList");

        custom_rv_product = (XRecyclerView) findViewById(R.id.custom_rv_product);
        custom_rv_product.setLayoutManager(new LinearLayoutManager(this));
        custom_rv_product.addItemDecoration(new SpacesItemDecoration(1));
        // The adapter accumulates every loaded page, since results are appended, so any path that
        // resets page must clear it first.
        productListAdapter = new EnterpriseListAdapter(getApplicationContext());
        custom_rv_product.setAdapter(productListAdapter);

        custom_productlist_address = (LinearLayout) findViewById(R.id.custom_productlist_address);
        custom_productlist_nearby = (LinearLayout) findViewById(R.id.custom_productlist_nearby);
        custom_productlist_order = (LinearLayout) findViewById(R.id.custom_productlist_order);
        cusomt_ll_search = (LinearLayout) findViewById(R.id.cusomt_ll_search);
        custom_productlist_tv_address = (TextView) findViewById(R.id.custom_productlist_tv_address);
        custom_productlist_tv_nearby = (TextView) findViewById(R.id.custom_productlist_tv_nearby);
        custom_productlist_tv_order = (TextView) findViewById(R.id.custom_productlist_tv_order);
        custom_tv_empty = (TextView) findViewById(R.id.custom_tv_empty);
        cusomt_tv_search = (TextView) findViewById(R.id.cusomt_tv_search);
        cusomt_et_search = (EditText) findViewById(R.id.cusomt_et_search);

        custom_productlist_address.setOnClickListener(this);
        custom_productlist_nearby.setOnClickListener(this);
        custom_productlist_order.setOnClickListener(this);
        cusomt_ll_search.setOnClickListener(this);

        custom_rv_product.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clear before reloading page 1 so the fresh results are not appended after the
                // old ones.
                productListAdapter.clearItems();
                page = 1;
                getDataDedmand();
                custom_rv_product.refreshComplete();

            }

            @Override
            public void onLoadMore() {
                // Existing items stay; the next page's items are appended when the response
                // arrives.
                page++;
                getDataDedmand();
                custom_rv_product.loadMoreComplete();

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_productlist_address:
                // Opens the province selection screen.
                openActivity(MySelectProvinceActivity.class);

                break;
            case R.id.custom_productlist_nearby:
                showPopCategoryFilter();
                break;
            case R.id.custom_productlist_order:
                showPopSortFilter();
                break;
            case R.id.cusomt_ll_search:
                editTextIsHidden();
                break;
        }

    }

    /**
     * Swaps the search label for the edit box; nothing in this class switches it back.
     */
    private void editTextIsHidden() {
        if (cusomt_et_search.getVisibility() == View.GONE) {
            cusomt_et_search.setVisibility(View.VISIBLE);
            cusomt_tv_search.setVisibility(View.GONE);
        }
    }

    private void initSearchListener() {
        // Makes the keyboard offer a Done action, which the listener below treats as submitting
        // the search.
        cusomt_et_search.setImeOptions(EditorInfo.IME_ACTION_DONE);
        cusomt_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // && binds tighter than ||, so this fires on Send, on Done, or on an Enter
                // key-down event; event can be null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction()) {
                    // Blank or whitespace-only input clears the keyword and reloads the unfiltered
                    // list; for example "  " trims to length 0.
                    if (!(cusomt_et_search.getText().toString().trim().length() > 0)) {
                        keyword = "";
                        page = 1;
                        productListAdapter.clearItems();
                        getDataDedmand();

                    } else {
                        // Non-blank text is sent exactly as typed, without trimming.
                        keyword = cusomt_et_search.getText().toString();
                        cusomt_et_search.clearFocus();

                        page = 1;
                        productListAdapter.clearItems();
                        getDataDedmand();

                    }


                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    private void showPopCategoryFilter() {
        // The popup is built once and reused; its callback writes the activity's fields, so every
        // later choice still updates the current filter.
        if (popCategoryFilter == null) {
            // type + "" passes the text "1" as the popup's type argument.
            popCategoryFilter = new PopCategoryFilter(this, type + "", new PopCategoryFilter.OnPopItemClickListene() {
                @Override
                public void onPopItemClick(String category_id, String title) {
                    productListAdapter.clearItems();
                    page = 1;
                    // The chosen category replaces the Intent's initial filter for all later
                    // requests.
                    classify_id = category_id;
                    custom_productlist_tv_nearby.setText(title);
                    popCategoryFilter.dismiss();
                    getDataDedmand();
                }
            }, custom_productlist_nearby);
            popCategoryFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });

        }
        popCategoryFilter.show();
    }

    private void showPopSortFilter() {
        if (popShopSortFilter == null) {
            popShopSortFilter = new PopShopSortFilter(this, new PopShopSortFilter.OnPopItemClickListene() {
                @Override
                public void onPopItemClick(String category_id, String title) {
                    productListAdapter.clearItems();
                    page = 1;
                    sort = category_id;
                    custom_productlist_tv_order.setText(title);
                    popShopSortFilter.dismiss();
                    getDataDedmand();
                }
            }, custom_productlist_nearby);
            popShopSortFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            // Options are set only when the popup is first built, so they reflect type at that
            // moment.
            popShopSortFilter.setListData(getSortData());
        }

        popShopSortFilter.show();
    }

    /**
     * Builds id/title pairs for the sort popup, whose chosen id becomes sort. With type at 1, as
     * it stays here, the list holds ids 1, 2 and 5; ids 3 and 4 are added only for other type
     * values.
     */
    private List<Map<String, String>> getSortData() {
        List<Map<String, String>> list;
        list = new ArrayList<>();
        Map<String, String> map1 = new ArrayMap<>();
        map1.put("id", "1");
        map1.put("title", "最新发布");
        list.add(map1);
        Map<String, String> map2 = new ArrayMap<>();
        map2.put("id", "2");
        map2.put("title", "信誉最高");
        list.add(map2);

        if (type != 1) {
            Map<String, String> map3 = new ArrayMap<>();
            map3.put("id", "3");
            map3.put("title", "销量最高");
            list.add(map3);

            Map<String, String> map4 = new ArrayMap<>();
            map4.put("id", "4");
            map4.put("title", "销量最低");
            list.add(map4);

        }

        Map<String, String> map5 = new ArrayMap<>();
        map5.put("id", "5");
        map5.put("title", "销量最高");
        list.add(map5);
        return list;
    }

    private void getDataDedmand() {

        // Hide the empty label while loading; it is shown again below only if the adapter is still
        // empty.
        custom_tv_empty.setVisibility(View.GONE);

        params = initParams("searchList");
        params.put("sort", sort);
        params.put("classify_id", classify_id);
        // Always "2", independent of the type field.
        params.put("type", "2");
        // Sent as a decimal string, e.g. page 3 becomes "3".
        params.put("page", page + "");
        params.put("keyword", keyword);
        sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int i, String result) {
                Logger.d(result);
                Gson gson = new Gson();
                enterpriseBean = gson.fromJson(result, new TypeToken<EnterpriseBean>() {
                }.getType());
                if (enterpriseBean != null) {
                    // Items are appended only when status is 1; a null parse or any other status
                    // leaves the list unchanged.
                    if (enterpriseBean.getStatus() == 1) {
                        productListAdapter.addItems(enterpriseBean.getData());
                    }
                }
                // Counts the whole adapter, not just this page, so an empty later page keeps the
                // earlier items and does not show the empty label.
                if (productListAdapter.getItemCount() < 1) {
                    custom_tv_empty.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onFailed(int i, Response<String> result) {
                // Shows the request exception's message as a toast and leaves the list as it is.
                Toast.show(result.getException().getMessage());

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
