/*
 * Runs a form screen where the user enters a product demand, picks a category from a
 * server-fetched popup list and attaches up to eight pictures shown in a four-column grid. Started
 * with an "@PID" extra, it first loads that product and fills the text fields and picture tiles.
 * Publishing starts in onClick: getFormData picks local pictures that still need uploading;
 * uploadPic8 sends them, writes the returned URLs into urlPic8 and then calls publicProduct, which
 * posts the fields plus urlPic8 as JSON. image8 (the grid tiles, ending with the addIcon tile
 * while under eight) and urlPic8 (one URL slot per tile index) are the shared picture state, and
 * their indices must stay aligned.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melsavel.ui.Toast;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.CategroyAdapter;
import com.example.fulaifuwangcustomuser.bean.AppUrl;
import com.example.fulaifuwangcustomuser.bean.DataCategory;
import com.example.fulaifuwangcustomuser.bean.ProductDetailsBean;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nohttp.RequestMethod;
import com.nohttp.rest.JsonObjectRequest;
import com.nohttp.rest.Request;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.bean.BaseBean;
import com.melsavel.applib.imageselector.ImageSelectorConfig;
import com.melsavel.applib.imageselector.adapter.ImageSelectorAdapter;
import com.melsavel.applib.imageselector.model.LocalMedia;
import com.melsavel.applib.imageselector.utils.ScreenUtils;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyDialog;
import com.melsavel.applib.ui.dialog.MyToast;
import com.melsavel.applib.util.UploadUtil;
import com.melsavel.applib.view.recyclerview.recyclerviewflexibledivider.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布产品
 */
public class CustomPublicProductActivity extends AppActivity implements View.OnClickListener {

    private EditText custom_publicdemand_et_title,custom_publicdemand_et_public,custom_publicdemand_et_unit,custom_publicdemand_et_specifications,custom_publicdemand_et_price,custom_publicdemand_et_phone,custom_publicdemand_et_person;
    private TextView custom_publicdemand_tv_category;
    private Button custom_publicdemand_btn_public;
    private CategroyAdapter categroyAdapter;
    private ListView custom_lv_category;
    private ImageView publicproduct_iv_img;
    private LinearLayout custom_public_product_top;
    /**
     * Set in onCreate before initData, so the product-info request shows this text while it loads.
     */
    String loadingMsg;
    private String province_id,city_id;
    /**
     * Stays null until a category row is tapped; publicProduct concatenates it with "", so an
     * unchosen category is sent as the text null.
     */
    private String classify_id;
    private String code_num;
    /**
     * Holds the productInfo reply parsed in getDataCategory.
     */
    ProductDetailsBean productDetailsBean;

    /**
     * Only publicProduct uses this field; the other requests build their own local map.
     */
    Map<String, String> params;
    private RecyclerView custom_publicdemand_rv_img;
    /**
     * Column count of the picture grid and of its spacing decoration.
     */
    private final int PIC_COUNT_4 = 4;
    /**
     * Maximum number of pictures, and also the size of urlPic8 and formNames8.
     */
    private final int PIC_COUNT_8 = 8;
    /**
     * Tiles shown by adapter8: picture entries in order, followed by addIcon while there are fewer
     * than eight pictures.
     */
    public ArrayList<LocalMedia> image8 = new ArrayList<>();
    private ImageSelectorAdapter adapter8;
    /**
     * One shared instance, so remove(addIcon) and indexOf(addIcon) can find the add tile wherever
     * it sits in image8.
     */
    private LocalMedia addIcon = new LocalMedia("add", R.mipmap.goods_add);
    /**
     * URL per tile index, with "" for an empty slot; initPicView8 fills every slot with "" so
     * unused ones serialize as empty strings, not null.
     */
    public String[] urlPic8 = new String[PIC_COUNT_8];
    /**
     * Upload form field names indexed by tile position; the upload reply is read back under the
     * same file_1..file_8 keys.
     */
    public String[] formNames8 = {"file_1", "file_2", "file_3", "file_4", "file_5", "file_6", "file_7", "file_8"};
    @Override
    public int setContentView() {
        return R.layout.custom_public_product_activity;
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
        // init must run before initData, because the load callback writes into the EditTexts and
        // setPicData needs adapter8.
        super.onCreate(savedInstanceState);
        init();
        loadingMsg = "请稍候…";
        initData();
    }

    private void initData() {
        // Without the extra the form stays blank and nothing is requested.
        String pid = getIntent().getStringExtra("@PID");
        if (pid != null) {
            getDataCategory(pid);
        }
    }

    private void getDataCategory(String pid) {
        Map<String, String> params = initParams("productInfo");
        params.put("pid", pid);
        params.put("uid", DataUtils.getCacheUser().getData().getId());
        params.put("status", "1");
        params.put("type", "1");
        sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Gson gson=new Gson();
                Logger.d(response);
                productDetailsBean=gson.fromJson(response,new TypeToken<ProductDetailsBean>(){}.getType());
                // Fields are filled only on status 1; unit, specifications and classify_id are not
                // taken from the reply.
                if (productDetailsBean!=null&&productDetailsBean.getStatus()==1) {
                    custom_publicdemand_et_title.setText(productDetailsBean.getData().getName());
                    custom_publicdemand_et_public.setText(productDetailsBean.getData().getBrief());
                    custom_publicdemand_et_price.setText(productDetailsBean.getData().getPrice());
                    custom_publicdemand_et_phone.setText(productDetailsBean.getData().getPhone());
                    custom_publicdemand_et_person.setText(productDetailsBean.getData().getPerson());
                    try {
                        // A JSONException here is swallowed, so the text fields stay filled even
                        // if the pictures could not be read.
                        setPicData(productDetailsBean.getData().getWork_picture(), image8, urlPic8);
                    } catch (JSONException e) {
                    }
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                // Shows the request exception's message as a toast.
                Toast.show(response.getException().getMessage());
            }
        });
    }

    public void init() {
        custom_publicdemand_et_title = (EditText) findViewById(R.id.custom_publicdemand_et_title);
        custom_publicdemand_et_public = (EditText) findViewById(R.id.custom_publicdemand_et_public);
        custom_publicdemand_et_unit = (EditText) findViewById(R.id.custom_publicdemand_et_unit);
        custom_publicdemand_et_specifications = (EditText) findViewById(R.id.custom_publicdemand_et_specifications);
        custom_publicdemand_et_price = (EditText) findViewById(R.id.custom_publicdemand_et_price);
        custom_publicdemand_et_phone = (EditText) findViewById(R.id.custom_publicdemand_et_phone);
        custom_publicdemand_et_person = (EditText) findViewById(R.id.custom_publicdemand_et_person);
        custom_publicdemand_tv_category = (TextView) findViewById(R.id.custom_publicdemand_tv_category);
        custom_publicdemand_btn_public = (Button) findViewById(R.id.custom_publicdemand_btn_public);
        publicproduct_iv_img = (ImageView) findViewById(R.id.publicproduct_iv_img);
        custom_publicdemand_rv_img = (RecyclerView) findViewById(R.id.custom_publicdemand_rv_img);
        custom_public_product_top = (LinearLayout) findViewById(R.id.custom_public_product_top);

        custom_publicdemand_tv_category.setOnClickListener(this);
        publicproduct_iv_img.setOnClickListener(this);
        custom_publicdemand_btn_public.setOnClickListener(this);

        // Runs after the RecyclerView is looked up, and seeds image8 with just the add tile.
        initPicView8(custom_publicdemand_rv_img);

        //获取 Spannable 对象
        SpannableString ss = new SpannableString("请输入需求标题,例如:成衣定制");
        //使用 AbsoluteSizeSpan 设置绝对字体大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        //设置字体
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The title hint carries a 15dp size span (true means the size is in dip) over its whole
        // text.
        custom_publicdemand_et_title.setHint(new SpannedString(ss));
        //获取 Spannable 对象
        SpannableString ss1 = new SpannableString("请描述一下您的需求");
        // The description hint has no size span, so it keeps the EditText's own text size.
        custom_publicdemand_et_public.setHint(new SpannedString(ss1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_publicdemand_tv_category:
                showPwCate();
                break;
            case R.id.custom_publicdemand_btn_public:
                // Lists only local pictures; server URLs and the add tile are left out.
                List<Map<String, Object>> formNameList = getFormData(image8, formNames8);
                if (formNameList.size() == 0) {
                    // Nothing to upload and a single tile means only the add tile is present, so
                    // there is no picture at all; any larger list means every picture is already
                    // on the server and can be published directly.
                    if (image8.size() == 1) {
                        MyToast.showError("请先添加需求图片");
                    } else {
                        publicProduct();
                    }
                }else{
                    // Publishing continues in the upload callback, and only when that reply has
                    // status 1.
                    uploadPic8(formNameList, "2", "需求样本图片");
                }
                break;
            case R.id.publicproduct_iv_img:
                finish();
                break;
        }
    }

    public void  publicProduct(){
        // Rebuilds the shared params map on every publish so no values linger from a previous
        // attempt.
        params=initParams("releaseDesign");
        params.put("uid", DataUtils.getCacheUser().getData().getId());//用户id
        params.put("name",custom_publicdemand_et_title.getText().toString());//需求标题
        params.put("classify_id",""+classify_id);//请选择成衣制造分类
        params.put("person",custom_publicdemand_et_person.getText().toString());//联系人
        params.put("phone",custom_publicdemand_et_phone.getText().toString());//联系电话
        // Province and city are sent as the fixed value "100" rather than taken from any field.
        params.put("province_id", "100");//省id
        params.put("city_id", "100");//市id
        // Gson writes all eight slots, e.g. two pictures give ["u1","u2","","","","","",""].
        params.put("work_picture",new Gson().toJson(urlPic8));//图片数组
        params.put("price",custom_publicdemand_et_price.getText().toString());//单价
        params.put("measure",custom_publicdemand_et_unit.getText().toString());//单位
        params.put("brief",custom_publicdemand_et_public.getText().toString());//需求描述
        sendStringPost(params, "请稍等", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Logger.d(response);
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);
                // A reply with another status shows its msg and keeps the form.
                if (bean != null && !bean.isSuccess()) {
                    Toast.show(bean.msg);
                    return;
                }
                // Also reached when the reply parses to null, so an empty body counts as success
                // and the screen closes.
                Toast.show("发布成功");
                closeActivity();
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }

    //显示分类对话框
    private void showPwCate() {
        //设置contentView
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_categroy, null);
        custom_lv_category = (ListView) contentView.findViewById(R.id.custom_lv_categroy);
        categroyAdapter = new CategroyAdapter(getApplicationContext());
        custom_lv_category.setAdapter(categroyAdapter);
        // Full-screen and focusable (last argument true), so touches outside the list go to the
        // popup.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(custom_public_product_top,Gravity.CENTER_HORIZONTAL,0,0);
        //设置PopupWindow可触摸
        popupWindow.setTouchable(true);
        custom_lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the row's id for publicProduct and shows its name on the category field.
                classify_id=((DataCategory.DataBean) categroyAdapter.getItem(position)).id;
                custom_publicdemand_tv_category.setText(((DataCategory.DataBean) categroyAdapter.getItem(position)).name);
                popupWindow.dismiss();
            }
        });
        // Called after the popup is shown, so the list appears empty until the reply arrives.
        getCate();
    }

    // 请求网络获取分类列表
    private void getCate() {
        Map<String, String> params = initParams("classifyList");
        params.put("type", "1");
        sendBeanPost(AppUrl.getCustomUrl(), DataCategory.class, params, "请稍候…", new HttpCallBack<DataCategory>() {
            @Override
            public void onSucceed(int what, DataCategory data) {
                // A null or empty category list leaves the popup list empty.
                if (data != null && data.data != null && data.data.size() > 0) {
                    categroyAdapter.addItems(data.data);
                }
            }
        });
    }

    /*------------------------------上传8张图片 start----------------------------------*/

    public void initPicView8(RecyclerView rv_pic) {
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, PIC_COUNT_4);
        rv_pic.setLayoutManager(mLayoutManager);
        //是否在列表底部显示添加按钮
        boolean showFoot = false;
        // showFoot is false, so the add button is the addIcon entry inside image8 rather than a
        // list footer.
        adapter8 = new ImageSelectorAdapter(this,
                22, PIC_COUNT_8, addIcon, showFoot);
        rv_pic.setAdapter(adapter8);
        //添加间距
        rv_pic.addItemDecoration(new GridSpacingItemDecoration(PIC_COUNT_4, ScreenUtils.dip2px(this, 6), false));
        image8.add(addIcon);
        adapter8.refeshPic(image8);
        for (int i = 0; i < PIC_COUNT_8; i++) {
            urlPic8[i] = "";
        }
    }

    // 上传图片，成功后发布
    public void uploadPic8(final List<Map<String, Object>> formNameList, String type, final String progressMsg) {
        if (formNameList.size() > 0) {
            Map<String, String> params = initParams("uploadPic");
            params.put("type", type);
            Request<JSONObject> request = new JsonObjectRequest(AppUrl.getCustomUrl(), RequestMethod.POST);
            UploadUtil util = new UploadUtil();
            // Only the reply's JSONObject is handled here; nothing in this method continues the
            // publish if the upload produces no reply.
            util.uploadPic(this, request, params, formNameList, 480, 800, progressMsg, new UploadUtil.UploadListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jObj) {
                    try {
                        // Each file_N key is read by getString, so a missing key throws, is caught
                        // below, and publishing does not happen.
                        if (jObj.getInt("status") == 1) {
                            JSONObject jData = jObj.getJSONObject("data");
                            String file_1 = jData.getString("file_1");
                            if (!file_1.equals("")) {
                                // An empty value keeps the slot's previous content; e.g. tiles
                                // [server, local] upload only file_2, and a reply with a non-empty
                                // file_2 overwrites urlPic8[1] while urlPic8[0] keeps its server
                                // URL.
                                urlPic8[0] = file_1;
                            }
                            String file_2 = jData.getString("file_2");
                            if (!file_2.equals("")) {
                                urlPic8[1] = file_2;
                            }
                            String file_3 = jData.getString("file_3");
                            if (!file_3.equals("")) {
                                urlPic8[2] = file_3;
                            }
                            String file_4 = jData.getString("file_4");
                            if (!file_4.equals("")) {
                                urlPic8[3] = file_4;
                            }
                            String file_5 = jData.getString("file_5");
                            if (!file_5.equals("")) {
                                urlPic8[4] = file_5;
                            }
                            String file_6 = jData.getString("file_6");
                            if (!file_6.equals("")) {
                                urlPic8[5] = file_6;
                            }
                            String file_7 = jData.getString("file_7");
                            if (!file_7.equals("")) {
                                urlPic8[6] = file_7;
                            }
                            String file_8 = jData.getString("file_8");
                            if (!file_8.equals("")) {
                                urlPic8[7] = file_8;
                            }
                            // Runs only after all eight slots have been merged, so the posted
                            // work_picture holds the new URLs.
                            publicProduct();
                        } else {
                            // A non-1 status shows the server message and the form stays as it is.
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
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            //如果是预览界面返回回来的，则直接取出结果
            if (requestCode == adapter8.REQUEST_PREVIEW_DELETE) {
                //取已选择图片进行显示
                image8 = (ArrayList<LocalMedia>) data.getSerializableExtra("outputList");
                // Slots are cleared first so that, after deletions, no URL from a removed tile
                // stays at a higher index.
                for (int i = 0; i < PIC_COUNT_8; i++) {
                    urlPic8[i] = "";
                }
                for (int i = 0; i < image8.size(); i++) {
                    // Local paths also land in urlPic8 here; at publish time uploadPic8 overwrites
                    // those slots with the returned URLs.
                    urlPic8[i] = image8.get(i).getPath();
                }
                if (image8.size() < PIC_COUNT_8) {
                    // The add tile is appended only while there is room for another picture.
                    image8.add(addIcon);
                }
                adapter8.refeshPic(image8);
            } else if (requestCode == adapter8.REQUEST_ADD) {
                // The new paths are appended after the add tile and then reordered below; urlPic8
                // is not touched here, as getFormData picks up these local paths at publish time.
                ArrayList<String> picPaths = data.getStringArrayListExtra("outputList");
                if (picPaths == null) {
                    new MyDialog(this).showCancle("获取图片出错,请选择其它图片");
                } else {
                    for (String picPath : picPaths) {
                        image8.add(new LocalMedia(picPath));
                    }
                    if (image8.size() <= PIC_COUNT_8) {
                        // size()-1 is taken before the removal, so the add tile ends up last: [a,
                        // add, b, c] has size 4, add is removed from index 1 and re-inserted at
                        // index 3, giving [a, b, c, add].
                        image8.add(image8.size() - 1, image8.remove(image8.indexOf(addIcon)));
                    } else {
                        // With more than eight tiles the add tile is dropped, so seven pictures
                        // plus one new one leave eight pictures and no add tile.
                        image8.remove(addIcon);
                    }
                    adapter8.refeshPic(image8);
                }
            }
        }
    }

    // 获取待上传的本地图片
    public ArrayList<Map<String, Object>> getFormData(ArrayList<LocalMedia> images, String[] formNames) {
        ArrayList<Map<String, Object>> qualificationFormNameList = new ArrayList<Map<String, Object>>();
        // Uses the tile index to pick the form name, so tile i uploads as file_(i+1): tiles
        // [server, local, local, add] give [{file_2: p1}, {file_3: p2}].
        for (int i = 0; i < images.size(); i++) {
            String picUrl = images.get(i).getPath();
            // Tiles whose path is "add" or starts with the configured server prefix are left out,
            // since they need no upload.
            if (!picUrl.equals("add") && !picUrl.startsWith(ImageSelectorConfig.serverPathStartWith)) {
                Map<String, Object> pic = new HashMap<>();
                pic.put(formNames[i], picUrl);
                qualificationFormNameList.add(pic);
            }
        }
        return qualificationFormNameList;
    }

    // 初始化图片
    public void setPicData(List<String> pictures, ArrayList<LocalMedia> images, String[] urlPics) throws JSONException {
        // Removing the add tile first lets loaded pictures append in order, with the add tile
        // restored at the end below.
        images.remove(addIcon);
        JSONArray jPictureArr = new JSONArray(pictures);
        for (int i = 0; i < jPictureArr.length(); i++) {
            String picUrl = jPictureArr.getString(i);
            // Empty entries get neither a tile nor a slot, so slot indices follow tile positions,
            // as getFormData's file_(i+1) names do.
            if (!picUrl.equals("")) {
                // The slot index is the tile count before adding, so a picture put in tile k is
                // recorded in urlPics[k].
                urlPics[images.size()] = picUrl;
                LocalMedia pic = new LocalMedia(picUrl);
                images.add(pic);
            }
        }
        int length = urlPics.length;
        // The add tile comes back only while fewer than urlPics.length (eight) pictures are
        // present.
        if (images.size() < length) {
            images.add(addIcon);
        }
        adapter8.refeshPic(images);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly; false is returned for every key, including Back.
        if(keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return false;
    }

}
