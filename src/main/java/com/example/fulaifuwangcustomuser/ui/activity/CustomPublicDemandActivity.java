/*
 * Lets a customer fill in and publish a demand with up to eight pictures, then pay for it. On
 * start it asks the server for a saved demand and, when that request succeeds, fills every field
 * and the picture grid from it. Pressing publish uploads only the grid pictures that are local
 * files and copies the returned server paths into urlPic8 by slot. It then sends the releaseDemand
 * request with all form values, and the reply opens an online-payment or a balance-payment popup
 * whose success callback closes the screen. The picture list image8 and the path array urlPic8 are
 * shared state kept in step by slot index.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.CategroyAdapter;
import com.example.fulaifuwangcustomuser.bean.AppUrl;
import com.example.fulaifuwangcustomuser.bean.DataCategory;
import com.example.fulaifuwangcustomuser.bean.DataDemand;
import com.example.fulaifuwangcustomuser.dialog.CustomDetailPayBalance;
import com.example.fulaifuwangcustomuser.dialog.CustomPopBasePay;
import com.example.fulaifuwangcustomuser.dialog.CustomPopDetailPay;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.google.gson.Gson;
import com.nohttp.RequestMethod;
import com.nohttp.rest.JsonObjectRequest;
import com.nohttp.rest.Request;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.imageselector.ImageSelectorConfig;
import com.melsavel.applib.imageselector.adapter.ImageSelectorAdapter;
import com.melsavel.applib.imageselector.model.LocalMedia;
import com.melsavel.applib.imageselector.utils.ScreenUtils;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyDialog;
import com.melsavel.applib.ui.dialog.MyToast;
import com.melsavel.applib.util.UploadUtil;
import com.melsavel.applib.util.permission.PermissionLocation;
import com.melsavel.applib.view.recyclerview.recyclerviewflexibledivider.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 顾客发布需求
public class CustomPublicDemandActivity extends AppActivity implements View.OnClickListener, CustomPopBasePay.OnPaySuccessListener {
    private EditText custom_publicdemand_et_title;
    private EditText custom_publicdemand_et_public;
    private EditText custom_publicdemand_et_name;
    private EditText custom_publicdemand_et_phone;
    private EditText custom_publicdemand_et_address;
    private EditText custom_publicdemand_et_price;
    private EditText custom_publicdemand_et_unmber;
    private EditText custom_publicdemand_et_measure;
    private EditText custom_publicdemand_et_specifications;
    private TextView custom_publicdemand_tv_category, pulicdemand_iv_cheats;
    private TextView custom_publicdemand_tv_countprice;
    private TextView custom_publicdemand_tv_address;
    private Button custom_publicdemand_btn_public;
    private ImageView pulicdemand_iv_img;
    private ListView custom_lv_category;
    private RecyclerView custom_publicdemand_rv_img;//图片
    private LinearLayout custom_public_demand_top;
    private final int PIC_COUNT_4 = 4;//固定为4张图片
    private final int PIC_COUNT_8 = 8;//固定为8张图片
    /**
     * Grid contents in display order: local files, server pictures and the plus tile addIcon. The
     * plus tile is found by identity with indexOf/remove, and getFormData skips any item whose
     * path is "add".
     */
    public ArrayList<LocalMedia> image8 = new ArrayList<>();
    private ImageSelectorAdapter adapter8;
    private LocalMedia addIcon = new LocalMedia("add", R.mipmap.goods_add);//加号图标
    private String cityId = "";
    private String provinceId = "";
    /**
     * Paths sent with releaseDemand, one per grid slot, with empty strings for unused slots. Slot
     * i pairs with image8 position i and with formNames8[i].
     */
    public String[] urlPic8 = new String[PIC_COUNT_8];
    /**
     * Upload field names by grid position; the upload reply returns server paths under the same
     * keys.
     */
    public String[] formNames8 = {"file_1", "file_2", "file_3", "file_4", "file_5", "file_6", "file_7", "file_8"};
    private CategroyAdapter categroyAdapter;
    /**
     * Category id, set from a saved demand or from the category popup, and sent as classify_id.
     */
    private String classify_id;
    private String payId;
    /**
     * Both payment popups are built on first need and reused on later submits.
     */
    private CustomPopDetailPay popPay;
    /**
     * Taken from the isPerfect reply whether or not it reported success, and sent back as code_num
     * on release.
     */
    private String code_num;
    /**
     * Region ids sent with release, filled by setData or by the province picker result with
     * request code 1.
     */
    private String city_id;
    private String province_id;
    private CustomDetailPayBalance popPayBalance;

    @Override
    public int setContentView() {
        return R.layout.custom_public_demand_activity;
    }

    @Override
    public String setTitle() {
        return null;
    }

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
        new PermissionLocation(this);
        init();
    }

    /**
     * Binds views and listeners, builds the empty picture grid and starts loading any saved
     * demand. The grid is built before getListData because setPicData refreshes adapter8.
     */
    public void init() {
        custom_publicdemand_et_title = (EditText) findViewById(R.id.custom_publicdemand_et_title);
        custom_publicdemand_et_public = (EditText) findViewById(R.id.custom_publicdemand_et_public);
        custom_publicdemand_et_name = (EditText) findViewById(R.id.custom_publicdemand_et_name);
        custom_publicdemand_et_phone = (EditText) findViewById(R.id.custom_publicdemand_et_phone);
        custom_publicdemand_et_address = (EditText) findViewById(R.id.custom_publicdemand_et_address);
        custom_publicdemand_et_price = (EditText) findViewById(R.id.custom_publicdemand_et_price);
        custom_publicdemand_et_unmber = (EditText) findViewById(R.id.custom_publicdemand_et_unmber);
        custom_publicdemand_et_measure = (EditText) findViewById(R.id.custom_publicdemand_et_measure);
        custom_publicdemand_et_specifications = (EditText) findViewById(R.id.custom_publicdemand_et_specifications);

        custom_publicdemand_tv_category = (TextView) findViewById(R.id.custom_publicdemand_tv_category);
        pulicdemand_iv_cheats = (TextView) findViewById(R.id.pulicdemand_iv_cheats);
        custom_publicdemand_tv_countprice = (TextView) findViewById(R.id.custom_publicdemand_tv_countprice);
        custom_publicdemand_tv_address = (TextView) findViewById(R.id.custom_publicdemand_tv_address);
        custom_publicdemand_btn_public = (Button) findViewById(R.id.custom_publicdemand_btn_public);
        pulicdemand_iv_img = (ImageView) findViewById(R.id.pulicdemand_iv_img);

        custom_publicdemand_rv_img = (RecyclerView) findViewById(R.id.custom_publicdemand_rv_img);
        custom_public_demand_top = (LinearLayout) findViewById(R.id.custom_public_demand_top);


        pulicdemand_iv_cheats.setOnClickListener(this);
        custom_publicdemand_tv_category.setOnClickListener(this);
        pulicdemand_iv_img.setOnClickListener(this);
        custom_publicdemand_btn_public.setOnClickListener(this);
        custom_publicdemand_tv_address.setOnClickListener(this);

        initPicView8(custom_publicdemand_rv_img);
        SpannableString ss = new SpannableString("请输入需求标题,例如:成衣定制");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);//设置字体大小 true表示前面的字体大小单位为dip
        // The span covers the whole hint string, so only the hint is drawn at 15dp and typed text
        // keeps the field's own size.
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString spannedString = new SpannedString(ss);
        custom_publicdemand_et_title.setHint(spannedString);

        SpannableString ss1 = new SpannableString("请描述一下您的需求");
        SpannedString spannedString1 = new SpannedString(ss1);
        custom_publicdemand_et_public.setHint(spannedString1);
        custom_publicdemand_et_price.addTextChangedListener(watcher);
        custom_publicdemand_et_unmber.addTextChangedListener(watcher);
        // Passing null leaves out the id parameter, so the lookup uses only uid and type.
        getListData(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pulicdemand_iv_img:
                finish();
                break;
            case R.id.pulicdemand_iv_cheats:
                showPwCheats();
                break;
            case R.id.custom_publicdemand_tv_address: //地址
                // Request code 1 is matched in onActivityResult to read the chosen province and
                // city.
                openActivityForResult(MySelectProvinceActivity.class, 1);
                break;
            case R.id.custom_publicdemand_tv_category: //分类
                showPwCate();
                break;
            case R.id.custom_publicdemand_btn_public:
                // Holds one {file_N: local path} entry for each grid picture that is not yet on
                // the server.
                List<Map<String, Object>> formNameList =  getFormData(image8,formNames8);
                // Only local files not yet on the server are listed. With none, the toast shows
                // when the grid holds just the plus tile; else every picture is already on the
                // server and the demand is submitted straight away.
                if (formNameList.size() == 0 ){
                    if(image8.size() == 1){
                        MyToast.showError("请先添加需求图片");
                    } else {
                        submit();
                    }
                    break;
                }
                // Type "1" goes into the uploadPic request; submit runs from the upload callback,
                // not here.
                uploadPic8(formNameList, "1", "需求样本图片");
                break;
        }
    }

    /**
     * Shows a full-screen, focusable popup over the top layout; a tap anywhere on its content
     * dismisses it.
     */
    private void showPwCheats() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_cutom_pw_seat, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(custom_public_demand_top, Gravity.CENTER_HORIZONTAL, 0, 0);


    }


    /**
     * Each opening builds a new adapter and fetches the categories again, so rows from an earlier
     * opening are not shown twice. Choosing a row stores its id in classify_id, shows its name and
     * closes the popup.
     */
    private void showPwCate() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_categroy, null);
        custom_lv_category = (ListView) contentView.findViewById(R.id.custom_lv_categroy);
        categroyAdapter = new CategroyAdapter(getApplicationContext());
        custom_lv_category.setAdapter(categroyAdapter);
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(custom_public_demand_top, Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setTouchable(true);
        custom_lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                classify_id = ((DataCategory.DataBean) categroyAdapter.getItem(position)).id;
                custom_publicdemand_tv_category.setText(((DataCategory.DataBean) categroyAdapter.getItem(position)).name);
                popupWindow.dismiss();
            }
        });
        getCate();
    }

    /**
     * Requests the classifyList action with type 1 and adds the rows to the current adapter; an
     * empty or missing list leaves the popup empty.
     */
    private void getCate() {
        Map<String, String> params = initParams("classifyList");
        params.put("type", "1");
        sendBeanPost(AppUrl.getCustomUrl(), DataCategory.class, params, "请稍候…", new HttpCallBack<DataCategory>() {
            @Override
            public void onSucceed(int what, DataCategory data) {
                if (data != null && data.data != null && data.data.size() > 0)
                    categroyAdapter.addItems(data.data);
            }
        });
    }

    /* 获取列表数据 */
    private void getListData(@Nullable String id) {
        Map<String, String> params = initParams("isPerfect");
        if (id != null) {
            params.put("id", id);
        }
        // The cached user's id selects whose saved demand is read.
        params.put("uid", DataUtils.getCacheUser().getData().getId());
        params.put("type", "1");
        sendBeanPost(AppUrl.getCustomUrl(), DataDemand.class, params, new HttpCallBack<DataDemand>() {
            @Override
            public void onSucceed(int what, DataDemand data) {
                // When the reply is not a success only the code is kept, so the form stays blank
                // for a new demand.
                if (data.isSuccess()) {
                    setData(data.data);
                } else {
                    code_num = data.data.code;
                    System.out.println(code_num);
                }
            }
        });
    }

    /**
     * Copies a saved demand into the form fields, the region ids, the category and the picture
     * grid.
     */
    private void setData(DataDemand.DataBean data) {
        code_num = data.code;
        classify_id = data.classify_id;
        // The stored total is split back into a unit price, e.g. price "300" and number "3" give
        // 100.0 in the price field. Both fields fire the watcher, so the stored total is shown
        // after them, as it was saved.
        Double price = Double.valueOf(data.price);
        int number = Integer.valueOf(data.number);
        custom_publicdemand_et_price.setText(price / number + "");
        custom_publicdemand_et_unmber.setText(data.number);
        custom_publicdemand_tv_countprice.setText(data.price);
        custom_publicdemand_et_public.setText(data.remark);
        custom_publicdemand_et_name.setText(data.person);
        custom_publicdemand_et_phone.setText(data.phone);
        custom_publicdemand_et_title.setText(data.name);
        custom_publicdemand_et_address.setText(data.address);
        custom_publicdemand_et_measure.setText(data.measure);
        custom_publicdemand_et_specifications.setText(data.specifications);
        province_id = data.province_id;
        city_id = data.city_id;
        custom_publicdemand_tv_category.setText(data.classify_name);
        try {
            setPicData(data.picture, image8, urlPic8);
        } catch (JSONException e) {
        }
    }

    /**
     * Sends every form value as releaseDemand. price is the total from the total view, not the
     * unit price field. picture is the JSON of all eight urlPic8 slots, empty ones included, e.g.
     * ["a.jpg","","","","","","",""].
     */
    public void submit() {
        Map<String, String> params = initParams("releaseDemand");
        params.put("id", DataUtils.getCacheUser().getData().getId());
        params.put("picture", new Gson().toJson(urlPic8));
        params.put("classify_id", classify_id);
        params.put("code_num", code_num);
        params.put("price", custom_publicdemand_tv_countprice.getText().toString());
        params.put("number", "" + custom_publicdemand_et_unmber.getText().toString());
        params.put("remark", "" + custom_publicdemand_et_public.getText().toString());
        params.put("person", "" + custom_publicdemand_et_name.getText().toString());
        params.put("phone", "" + custom_publicdemand_et_phone.getText().toString());
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("name", "" + custom_publicdemand_et_title.getText().toString());
        params.put("address", "" + custom_publicdemand_et_address.getText().toString());
        params.put("measure", "" + custom_publicdemand_et_measure.getText().toString());
        params.put("specifications", "" + custom_publicdemand_et_specifications.getText().toString());
        sendJsonObjectPost(AppUrl.getCustomUrl(), params, "请稍候…", new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                Logger.d(jObj);
                try {
                    // Any status other than 1 shows the server message and stops here, so no
                    // payment popup opens.
                    if (jObj.getInt("status") != 1){
                        MyToast.showError(jObj.getString("msg"));
                        return;
                    }
                    JSONObject jData = jObj.getJSONObject("data");
                    Logger.d(jData);
                    payId = jData.getString("pay_id");
                    // A positive online_money opens the online payment popup with that amount,
                    // e.g. 12.5 is shown as "12.5"; zero or less opens the balance payment popup.
                    // Both get this activity as their success listener.
                    float online_money = (float) jData.getDouble("online_money");
                    if (online_money > 0) {
                        if (popPay == null)
                            popPay = new CustomPopDetailPay(CustomPublicDemandActivity.this, payId, CustomPublicDemandActivity.this);
                        popPay.setMoneyInfo(jData.getString("pay_info"), jData.getString("account"), online_money + "");
                        popPay.showPay();
                    } else {
                        if (popPayBalance == null)
                            popPayBalance = new CustomDetailPayBalance(CustomPublicDemandActivity.this, payId, CustomPublicDemandActivity.this);
                        popPayBalance.setMoneyInfo(jData.getString("pay_info"), jData.getString("account"));
                        popPayBalance.showPay();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The price and quantity fields share this watcher, so the total refreshes when either changes.
     * If either field doesn't parse, for example when it is empty, the old total stays.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                Double price = Double.valueOf(custom_publicdemand_et_price.getText().toString());
                int number = Integer.valueOf(custom_publicdemand_et_unmber.getText().toString());
                // E.g. price 12.5 and quantity 2 show "25.0", because the double product is turned
                // into text directly.
                custom_publicdemand_tv_countprice.setText(number * price + "");
            } catch (Exception e) {
                Logger.d(e);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Lays out a 4-column grid capped at 8 pictures with 6dp spacing, starting with only the plus
     * tile. Every urlPic8 slot starts as an empty string, so slots without a picture are sent as
     * "".
     */
    public void initPicView8(RecyclerView rv_pic) {
        // 设置RecyclerView 布局
        rv_pic.setLayoutManager(new GridLayoutManager(this, PIC_COUNT_4));
        adapter8 = new ImageSelectorAdapter(this, 22, PIC_COUNT_8, addIcon, false);
        rv_pic.setAdapter(adapter8);
        //添加Item分割线
        rv_pic.addItemDecoration(new GridSpacingItemDecoration(PIC_COUNT_4, ScreenUtils.dip2px(this, 6), false));
        image8.add(addIcon);
        adapter8.refeshPic(image8);
        for (int i = 0; i < PIC_COUNT_8; i++) {
            urlPic8[i] = "";
        }
    }

    /**
     * Does nothing for an empty list. The callback copies each non-empty file_N in the reply into
     * slot N-1 and keeps the other slots, so server paths already in urlPic8 remain.
     */
    public void uploadPic8(List<Map<String, Object>> formNameList, String type, String progressMsg) {
        //上传图片
        if (formNameList.size() > 0) {
            Map<String, String> params = initParams("uploadPic");
            params.put("type", type);
            Request<JSONObject> request = new JsonObjectRequest(AppUrl.getCustomUrl(), RequestMethod.POST);
            new UploadUtil().uploadPic(this, request, params, formNameList, 480, 800, progressMsg,
                    new UploadUtil.UploadListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jObj) {
                            try {
                                if (jObj.getInt("status") == 1) {
                                    JSONObject jData = jObj.getJSONObject("data");
                                    // E.g. after uploading {"file_2": local path}, a reply with
                                    // file_1 "" and file_2 "x.jpg" sets only urlPic8[1]. getString
                                    // throws JSONException on a missing key, which is printed and
                                    // skips submit.
                                    String file_1 = jData.getString("file_1");
                                    if (!file_1.equals(""))
                                        urlPic8[0] = file_1;
                                    String file_2 = jData.getString("file_2");
                                    if (!file_2.equals(""))
                                        urlPic8[1] = file_2;
                                    String file_3 = jData.getString("file_3");
                                    if (!file_3.equals(""))
                                        urlPic8[2] = file_3;
                                    String file_4 = jData.getString("file_4");
                                    if (!file_4.equals(""))
                                        urlPic8[3] = file_4;
                                    String file_5 = jData.getString("file_5");
                                    if (!file_5.equals(""))
                                        urlPic8[4] = file_5;
                                    String file_6 = jData.getString("file_6");
                                    if (!file_6.equals(""))
                                        urlPic8[5] = file_6;
                                    String file_7 = jData.getString("file_7");
                                    if (!file_7.equals(""))
                                        urlPic8[6] = file_7;
                                    String file_8 = jData.getString("file_8");
                                    if (!file_8.equals(""))
                                        urlPic8[7] = file_8;
                                    submit();
                                }else{
                                    MyToast.showError(jObj.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without RESULT_OK or without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                city_id = data.getStringExtra("cityId");
                province_id = data.getStringExtra("provinceId");
                custom_publicdemand_tv_address.setText(data.getStringExtra("provinceName") + " " + data.getStringExtra("cityName"));
            }
            // The preview returns the pictures left after deletions. urlPic8 is rebuilt from their
            // paths in order, so slots follow the new grid positions, and local paths in it are
            // replaced once they are uploaded.
            if (requestCode == adapter8.REQUEST_PREVIEW_DELETE) {
                image8 = (ArrayList<LocalMedia>) data.getSerializableExtra("outputList");
                for (int i = 0; i < PIC_COUNT_8; i++) {
                    urlPic8[i] = "";
                }
                for (int i = 0; i < image8.size(); i++) {
                    urlPic8[i] = image8.get(i).getPath();
                }
                if (image8.size() <= PIC_COUNT_8) {
                    image8.add(addIcon);
                }
                adapter8.refeshPic(image8);
            } else if (requestCode == adapter8.REQUEST_ADD) {
                ArrayList<String> picPaths = data.getStringArrayListExtra("outputList");
                if (picPaths == null) {
                    new MyDialog(this).showCancle("获取图片出错,请选择其它图片");
                    return;
                }
                for (String picPath : picPaths) {
                    image8.add(new LocalMedia(picPath));
                }
                // The index is computed before the removal, so the plus tile lands at the end,
                // e.g. [a, +] plus b and c gives [a, +, b, c], index 3, then [a, b, c, +].
                if (image8.size() <= PIC_COUNT_8) {
                    image8.add(image8.size() - 1, image8.remove(image8.indexOf(addIcon)));
                } else {
                    // More than eight items means the limit is reached, e.g. seven pictures, the
                    // plus tile and one new picture make nine, so the plus tile is dropped.
                    image8.remove(addIcon);
                }
                adapter8.refeshPic(image8);

            }
        }
    }


    /* 获取要上传的文件路径及formname的对应关系 */
    public ArrayList<Map<String, Object>> getFormData(ArrayList<LocalMedia> images, String[] formNames) {
        ArrayList<Map<String, Object>> qualificationFormNameList = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            String picUrl = images.get(i).getPath();
            if (!picUrl.equals("add") && !picUrl.startsWith(ImageSelectorConfig.serverPathStartWith)) {
                Map<String, Object> pic = new HashMap<>();
                pic.put(formNames[i], picUrl);
                qualificationFormNameList.add(pic);
            }
        }
        return qualificationFormNameList;
    }


    /* 设置图片控件数据 */
    public void setPicData(List<String> pictures, ArrayList<LocalMedia> images, String[] urlPics) throws JSONException {
        images.remove(addIcon);
        JSONArray jPictureArr = new JSONArray(pictures);
        for (int i = 0; i < jPictureArr.length(); i++) {
            String picUrl = jPictureArr.getString(i);
            // Only non-empty entries become grid items, each in the slot of its grid position, so
            // getFormData's file_N names match the slots.
            if (!picUrl.equals("")) {
                urlPics[images.size()] = picUrl;
                LocalMedia pic = new LocalMedia(picUrl);
                images.add(pic);
            }
        }
        int length = urlPics.length;
        if (images.size() < length) {
            images.add(addIcon);
        }
        adapter8.refeshPic(images);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen directly, and every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * Called by either payment popup after payment succeeds; shows a toast and closes the screen.
     */
    @Override
    public void onPaySuccess() {
        MyToast.showOk("支付成功");
        finish();
    }
}
