/*
 * Searches the "searchList" endpoint by keyword within one of two categories held in type: "3" for
 * goods (the default) and "1" for demands. Each fetch sends the current page, the type, a fixed
 * sort of "1" and the stored keyword. The items of a status-1 reply are appended to the shared
 * DemandFragmentAdapter, so every fresh search must first clear the adapter and reset page to 1.
 * Pull-to-refresh, the search button, the keyboard action and the category popup all do that
 * reset, while load-more only increments page. A tapped item opens product or demand details
 * depending on the type active at that moment.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsavel.ui.Toast;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.DemandFragmentAdapter;
import com.example.fulaifuwangcustomuser.adapter.SpacesItemDecoration;
import com.example.fulaifuwangcustomuser.bean.DemandBean;
import com.example.fulaifuwangcustomuser.ui.view.PopChooseFilter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.listener.HttpCallBack;

import java.util.Map;

public class CustomSearchActivity extends AppActivity implements View.OnClickListener {


    private ImageView custom_search_iv_back;
    private TextView custom_search_tv_search;
    private TextView custom_search_tv_choose;
    private EditText custom_search_et_keyword;
    private XRecyclerView custom_search_rv;
    private TextView custom_tv_empty;
    private PopChooseFilter popCategoryFilter;
    DemandFragmentAdapter demandFragmentAdapter;
    /**
     * 1-based page for the next request; only onLoadMore advances it, and every reset sets it back
     * to 1.
     */
    private int page = 1;
    private DemandBean demandBean;
    /**
     * Keyword sent with every page; it is stored here so that load-more reuses the last searched
     * term rather than the field's current text.
     */
    private String keywords = "";
    /**
     * Category code sent as "type" ("3" for goods, "1" for demands). It also chooses the details
     * screen and extra key on item click.
     */
    private String type="3";//默认为商品

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initSearchListener();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_custom_search;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public int getPageHeaderColorResources() {
        return 0;
    }

    private void initView() {
        custom_tv_empty = (TextView) findViewById(R.id.custom_tv_empty);
        custom_search_tv_search = (TextView) findViewById(R.id.custom_search_tv_search);
        custom_search_iv_back = (ImageView) findViewById(R.id.custom_search_iv_back);
        custom_search_tv_choose = (TextView) findViewById(R.id.custom_search_tv_choose);

        custom_search_tv_search.setOnClickListener(this);
        custom_search_iv_back.setOnClickListener(this);
        custom_search_tv_choose.setOnClickListener(this);
        custom_search_et_keyword = (EditText) findViewById(R.id.custom_search_et_keyword);
        custom_search_rv = (XRecyclerView) findViewById(R.id.custom_search_rv);
        custom_search_rv.setLayoutManager(new LinearLayoutManager(this));
        custom_search_rv.addItemDecoration(new SpacesItemDecoration(1));
        demandFragmentAdapter = new DemandFragmentAdapter(this);
        custom_search_rv.setAdapter(demandFragmentAdapter);
        custom_search_rv.addItemDecoration(new SpacesItemDecoration(1));
        custom_search_rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request stops refresh from appending page 1 onto the old
                // rows.
                demandFragmentAdapter.clearItems();
                page=1;
                getSearchData();
                custom_search_rv.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Advances page and fetches with the stored keywords and type; the new items are
                // appended after the existing ones.
                page++;
                getSearchData();
                custom_search_rv.loadMoreComplete();
            }
        });
        demandFragmentAdapter.setOnItemClickListener(new DemandFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view,String id) {
                // Goods open CustomProductDetailsActivity with the id under "PId", and demands
                // open CustomDemandDetailsActivity with it under "id". The type is read at click
                // time.
                Intent intent = new Intent(CustomSearchActivity.this, type.equals("3") ? CustomProductDetailsActivity.class : CustomDemandDetailsActivity.class);
                intent.putExtra(type.equals("3") ? "PId" : "id", id);
                openActivity(intent);
            }
        });
    }

    private void initSearchListener() {
        // Forces the Done action on the soft keyboard, which is one of the actions accepted below.
        custom_search_et_keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);//修改回车键
        custom_search_et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Send or a hardware Enter key-down each start a new search. Enter's key-up
                // is ignored, so one press searches once. Returning false lets the default editor
                // handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    searchList();
                }
                return false;
            }
        });
    }

    private void getSearchData() {
        // The empty label is hidden first and shown again only if a successful reply leaves the
        // adapter with no rows.
        custom_tv_empty.setVisibility(View.GONE);
        Map<String,String> map = initParams("searchList");
        map.put("page",""+page);
        map.put("type",type);
        map.put("sort","1");
        map.put("keyword",keywords);
        sendStringPost(map, "请稍等", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Logger.d(response);
                // The whole body is parsed into DemandBean. Only status 1 adds rows; any other
                // status or a null parse adds nothing.
                Gson gson=new Gson();
                demandBean = gson.fromJson(response, new TypeToken<DemandBean>(){}.getType());
                if(demandBean!=null) Logger.d(demandBean.getData());
                if(demandBean!=null&&demandBean.getStatus()==1){
                    demandFragmentAdapter.addItems(demandBean.getData());
                }
                // Checks the adapter's total rows, not this page's. An empty page 3 after 20
                // loaded rows leaves the label hidden, while an empty first page shows it.
                if(demandFragmentAdapter.getDatas().size()<1){
                    custom_tv_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Shows the request exception's message as a toast and leaves the list as it was.
                Toast.show(response.getException().getMessage());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_search_iv_back:
                closeActivity();
                break;
            case R.id.custom_search_tv_search:
                searchList();
                break;
            case R.id.custom_search_tv_choose:
                showPopCategoryFilter();

                break;
            default:
                break;
        }
    }

    private void searchList() {
        // Both branches reset page and clear the rows before fetching, and a blank field searches
        // with an empty keyword. A non-blank keyword is stored as typed, and the field loses
        // focus.
        if(custom_search_et_keyword.getText().toString().trim().length()>0) {
            keywords = custom_search_et_keyword.getText().toString();
            custom_search_et_keyword.clearFocus();
            page = 1;
            demandFragmentAdapter.clearItems();
            getSearchData();
        }else{
            keywords ="";
            page = 1;
            demandFragmentAdapter.clearItems();
            getSearchData();
        }
    }

    private void showPopCategoryFilter() {
        // The popup is built once, anchored to the choose label, and reused on later taps.
        if (popCategoryFilter == null) {
            popCategoryFilter = new PopChooseFilter(CustomSearchActivity.this, new PopChooseFilter.OnPopItemClickListene() {
                @Override
                public void onPopItemClick(String text) {
                    custom_search_tv_choose.setText(text);
                    // Maps the picked label to a type code. Any other text keeps the current type
                    // but still relabels and reloads.
                    if(text.equals("需求")){
                        type="1";
                    }else if(text.equals("商品")){
                        type="3";
                    }
                    // After dismissing, the list is reset and reloaded for the chosen category
                    // with the current keywords.
                    popCategoryFilter.dismiss();
                    demandFragmentAdapter.clearItems();
                    page=1;
                    getSearchData();
                }
            },custom_search_tv_choose);
            popCategoryFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        popCategoryFilter.show();
    }
}
