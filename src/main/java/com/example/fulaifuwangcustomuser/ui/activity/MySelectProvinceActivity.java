/*
 * Lets the user pick a province, then a city, then a district by starting itself again at each
 * level. The level shown depends on which of the ProvinceID and CityID extras this instance
 * received. A getAreas post fills sortItems from the response's data array with ID and name pairs
 * for that level. The rows get pinyin first letters and are then bound to the list. Tapping a
 * province or city starts a child instance and waits for its result, while tapping a district
 * returns it at once. onActivityResult then adds this level's choice and finishes, so the chain
 * unwinds back to the first caller.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

/**
 * 选择 省/市
 * Case 1 省
 * Case 2 市
 * Case 3 区
 */
public class MySelectProvinceActivity extends AppActivity {

    /**
     * Rows for the current level, filled by the getAreas callback and read by index in the item
     * click handler; the adapter is given this same list.
     */
    List<SortItem> sortItems = new ArrayList<SortItem>();
    ListView lv_list;

    /**
     * 省  ID
     */
    private String ProvinceID;

    /**
     * Extras this instance was started with, and which of them is null decides the level: both
     * null shows provinces, only ProvinceID shows cities, only CityID shows districts.
     */
    private String CityID;
    private String AreaID;
    /**
     * Name and ID picked at this level, kept so onActivityResult can add them to the result sent
     * back to the caller; province fields are set at province level and city fields at city level.
     */
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String areaId;
    public String areaName;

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
        return "地理位置";
    }

    public void initView() {
        lv_list = (ListView) findView(R.id.lv_list);
        View view = new View(this);
        // An empty header view takes list position 0, so each data row's click position is one
        // more than its index in sortItems.
        lv_list.addHeaderView(view);
        findViewById(R.id.custom_region_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        // A missing extra reads as null, so a start with no extras shows provinces.
        ProvinceID = getIntent().getStringExtra("ProvinceID");
        CityID = getIntent().getStringExtra("CityID");

        getListData(ProvinceID, CityID);
    }

    /**
     * The parameters shadow the fields of the same name and receive the same values; each non-null
     * one is sent so the server returns the matching child level.
     */
    private void getListData(@Nullable String ProvinceID, @Nullable String CityID) {
        Map<String, String> params = initParams("getAreas");
        if (ProvinceID != null)
            params.put("ProvinceID", ProvinceID);
        if (CityID != null)
            params.put("CityID", CityID);

        sendJsonObjectPost(params, "请稍候…", new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    // A missing data array throws here and jumps to the outer catch, so neither
                    // the click listener nor the adapter is set and the list stays empty.
                    JSONArray jArr = jObj.getJSONArray("data");
                    for (int i = 0; i < jArr.length(); i++) {
                        // Per-row try: a row lacking the expected ID or name key is logged and
                        // skipped, and the remaining rows are still added.
                        try {
                            JSONObject jData;
                            // The key pair depends on the level: ProvinceID/ProvinceName,
                            // CityID/CityName or DistrictID/DistrictName; with both extras set no
                            // branch matches and no rows are added.
                            if (ProvinceID == null && CityID == null) {
                                jData = jArr.getJSONObject(i);
                                SortItem sortItem = new SortItem();
                                sortItem.setId(jData.getInt("ProvinceID"));
                                sortItem.setName(jData.getString("ProvinceName"));
                                sortItems.add(sortItem);
                            } else if (ProvinceID != null && CityID == null) {
                                jData = jArr.getJSONObject(i);
                                SortItem sortItem = new SortItem();
                                sortItem.setId(jData.getInt("CityID"));
                                sortItem.setName(jData.getString("CityName"));
                                sortItems.add(sortItem);
                            } else if (ProvinceID == null && CityID != null) {
                                jData = jArr.getJSONObject(i);
                                SortItem sortItem = new SortItem();
                                sortItem.setId(jData.getInt("DistrictID"));
                                sortItem.setName(jData.getString("DistrictName"));
                                sortItems.add(sortItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after every row has been added and before the adapter is created, so
                    // HanyuPinyinHelper.setFirstLetter sees the full list.
                    convertData();
                    lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                            if (ProvinceID == null && CityID == null) {
                                // Subtracts the header row: tapping the first province gives pos 1
                                // and therefore index 0.
                                int sortIndex = pos - 1;
                                provinceId = String.valueOf(sortItems.get(sortIndex).getId());
                                // Starts another instance with only ProvinceID, which makes it
                                // show cities; request code 1 tells onActivityResult to add the
                                // province name and ID.
                                Intent intent = new Intent(getApplicationContext(), MySelectProvinceActivity.class);
                                intent.putExtra("ProvinceID", sortItems.get(sortIndex).getId() + "");
                                provinceName = sortItems.get(sortIndex).getName();
                                openActivityForResult(intent, 1);
                            } else if (ProvinceID != null && CityID == null) {
                                int sortIndex = pos - 1;
                                cityId = String.valueOf(sortItems.get(sortIndex).getId());
                                Intent intent = new Intent(getApplicationContext(), MySelectProvinceActivity.class);
                                // The city child receives only CityID, so its ProvinceID is null
                                // and it takes the district branch.
                                intent.putExtra("CityID", sortItems.get(sortIndex).getId() + "");
                                cityName = sortItems.get(sortIndex).getName();
                                openActivityForResult(intent, 2);
                            } else if (ProvinceID == null && CityID != null) {
                                int sortIndex = pos - 1;
                                areaId = String.valueOf(sortItems.get(sortIndex).getId());
                                // Deepest level: returns AreaID and AreaName with upper-case keys
                                // directly to the city-level parent, which reads them under
                                // request code 2.
                                Intent intent = new Intent();
                                intent.putExtra("AreaID", sortItems.get(sortIndex).getId()+"");
                                intent.putExtra("AreaName", sortItems.get(sortIndex).getName());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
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
        HanyuPinyinHelper instance = new HanyuPinyinHelper(this);
        //设置转换为拼音格式的字符串
        instance.setFirstLetter(sortItems);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK child makes this level finish; if the child was backed out of, this
        // list stays open for another choice.
        if (resultCode == RESULT_OK) {
            // Province level: copies the district and city values from the city level's result and
            // adds this level's province, so the first caller receives all six values.
            if (requestCode == 1) {
                // the city level returns its result with lower-case keys
                Intent i = new Intent();
                i.putExtra("areaId", data.getStringExtra("areaId"));
                i.putExtra("areaName", data.getStringExtra("areaName"));
                i.putExtra("cityId", data.getStringExtra("cityId"));
                i.putExtra("cityName", data.getStringExtra("cityName"));
                i.putExtra("provinceId", provinceId);
                i.putExtra("provinceName", provinceName);
                setResult(RESULT_OK, i);
                finish();
            }
            // City level: renames the district's AreaID and AreaName to areaId and areaName and
            // adds the chosen city, matching the keys the province level reads under request code
            // 1.
            if (requestCode == 2) {
                Intent i = new Intent();
                i.putExtra("areaId", data.getStringExtra("AreaID"));
                i.putExtra("areaName", data.getStringExtra("AreaName"));
                i.putExtra("cityId", cityId);
                i.putExtra("cityName", cityName);
                setResult(RESULT_OK, i);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without calling setResult, so the parent receives RESULT_CANCELED and
        // stays on its own list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
