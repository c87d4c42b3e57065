/*
 * Lists the child areas of the parent id passed as the "addressId" extra, using the "bankAreaList"
 * request, with pinyin initials set on each row. Tapping a row returns its name as "cityName" and
 * its id as "cityId" with RESULT_OK, then finishes. The back label and the back key close the
 * screen without a result.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.MySelectAddressAdapter;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.bean.SortItem;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.util.HanyuPinyinHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySelectCityActivity extends AppActivity {
    ListView lv_list;
    /**
     * Holds the rows in adapter order, offset by one from list positions because of the header
     * view.
     */
    List<SortItem> sortItems = new ArrayList<>();

    @Override
    protected void setPageTitle(String title) {
        super.setPageTitle(title);
    }

    @Override
    public int getPageHeaderColorResources() {
        return 0;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.custom_theme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int setContentView() {
        return R.layout.common_select_address;
    }

    @Override
    public String setTitle() {
        return "选择市";
    }

    /**
     * The parent area id, read in initView before getListData, which sends it as parent_id.
     */
    String addressId;

    public void initView() {
        lv_list = findView(R.id.lv_list);
        lv_list.addHeaderView(new View(this));
        addressId = getIntent().getStringExtra("addressId");
        // The back label closes the screen through closeActivity without setting a result.
        findViewById(R.id.custom_region_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        getListData();
    }

    private void getListData() {
        Map<String, String> params = initParams("bankAreaList");
        // Only the children of this parent are requested, so which list appears depends entirely
        // on the caller's extra.
        params.put("parent_id", addressId);
        sendJsonObjectPost(params, "请稍候…", new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                JSONArray jArr = null;
                try {
                    jArr = jObj.getJSONArray("data");
                    // One try wraps the whole loop, so an entry missing "id" or "name" stops
                    // parsing there. No click listener or adapter is then set, and the list stays
                    // empty.
                    for (int i = 0; i < jArr.length(); i++) {

                        JSONObject jData = jArr.getJSONObject(i);
                        SortItem sortItem = new SortItem();
                        sortItem.setId(jData.getInt("id"));
                        sortItem.setName(jData.getString("name"));
                        sortItems.add(sortItem);

                    }
                    // Initials must be set before setAdapter so that the adapter shows them.
                    convertData();
                    lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                            // Undoes the header offset: position 1, the first real row, gives
                            // index 0.
                            int i = pos - 1;
                            Intent intent = new Intent();
                            intent.putExtra("cityName", sortItems.get(i).getName());
                            // The id is returned as text, so an id of 42 becomes "42".
                            intent.putExtra("cityId", sortItems.get(i).getId() + "");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    lv_list.setAdapter(new MySelectAddressAdapter(getApplicationContext(), sortItems, R.layout.item_city_select));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void convertData() {
        new HanyuPinyinHelper(this).setFirstLetter(sortItems);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity without a result, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
