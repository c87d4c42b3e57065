/*
 * Loads a list of places from the "bankAddresList" request and shows them sorted by pinyin
 * initial, with an empty header row above them. Tapping a row only records its id as provinceId.
 * When a result with request code 1 and RESULT_OK arrives, it passes that result's addressId and
 * address, plus the city and provinceId fields, back to its own caller and finishes.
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

public class MySelectAddressAct extends AppActivity {
    ListView lv_list;
    /**
     * Holds the rows in adapter order. Because of the header view, list position p matches index p
     * - 1 here.
     */
    List<SortItem> sortItems = new ArrayList<>();
    public String city;
    public String provinceId;

    @Override
    public int setTitleTextColor() {
        return getResources().getColor(R.color.black);
    }

    @Override
    public int getStatusBarColor() {
        return R.color.customStatusBarColor;
    }

    @Override
    public int getPageHeaderColorResources() {
        return getResources().getColor(R.color.customStatusBarColor);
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
        return "地理位置";
    }

    public void initView() {
        lv_list = findView(R.id.lv_list);
        // The empty header takes list position 0, which is why item clicks subtract one before
        // indexing sortItems.
        lv_list.addHeaderView(new View(this));
        getListData();
    }

    private void getListData() {
        Map<String, String> params = initParams("bankAddresList");
        sendJsonObjectPost(params, "请稍候…", new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    JSONArray jArr = jObj.getJSONArray("data");
                    // Each entry is parsed in its own try, so an entry missing "id" or "name" is
                    // skipped and the rest still load. A reply without a "data" array skips
                    // everything through the outer catch.
                    for (int i = 0; i < jArr.length(); i++) {
                        try {
                            JSONObject jData = jArr.getJSONObject(i);
                            SortItem sortItem = new SortItem();
                            sortItem.setId(jData.getInt("id"));
                            sortItem.setName(jData.getString("name"));
                            sortItems.add(sortItem);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // First letters are set before the adapter is created, so the adapter sees
                    // them from its first draw.
                    convertData();
                    lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                            // Position 3 maps to sortItems index 2. Only the id is stored; the
                            // screen stays open until a result comes back.
                            provinceId = String.valueOf(sortItems.get(pos - 1).getId());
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            Intent i = new Intent();
            i.putExtra("addressId", data.getStringExtra("addressId"));
            i.putExtra("address", data.getStringExtra("address"));
            i.putExtra("city", city);
            i.putExtra("provinceId", provinceId);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity without setting a result, and false is returned for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
