/*
 * Shows one custom order passed in the intent and lets the user attach up to eight contract images
 * and upload them. init fills the order fields and sets up a four-column image grid whose list,
 * image8, ends with an add tile while fewer than eight pictures are held. Picker and preview
 * results come back through onActivityResult, which edits image8 and refreshes the adapter. On the
 * add button, getFormData turns local pictures into form entries and uploadPic8 posts them,
 * writing the returned server paths into urlPic8, whose eight slots line up with formNames8 and
 * the response keys file_1 to file_8.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsavel.bean.HttpConfig;

import com.bumptech.glide.Glide;
import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.AppUrl;
import com.example.fulaifuwangcustomuser.bean.ProductOrderBean;
import com.nohttp.RequestMethod;
import com.nohttp.rest.JsonObjectRequest;
import com.nohttp.rest.Request;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.glide.CropCircleTransformation;
import com.melsavel.applib.imageselector.ImageSelectorConfig;
import com.melsavel.applib.imageselector.adapter.ImageSelectorAdapter;
import com.melsavel.applib.imageselector.model.LocalMedia;
import com.melsavel.applib.imageselector.utils.ScreenUtils;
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

public class CustomOrderDetailsActivity extends AppActivity implements View.OnClickListener {

    public LinearLayout item_custom_order_ll_operator;
    public TextView item_custom_order_tv_name;
    public TextView item_custom_order_tv_status;
    public TextView item_custom_order_tv_content;
    public TextView item_custom_order_tv_price;
    public TextView item_custom_order_iv_trusteeshipprice;
    private TextView custom_order_details_tv_look;
    public LinearLayout item_custom_order_ll_trusteeshi;
    public ImageView item_custom_order_iv_img;
    private RecyclerView custom_order_details_rv_img;
    public TextView pulicdemand_tv_public;
    //8张合同
    private ImageSelectorAdapter adapter8;
    /**
     * Four is the grid's column count; eight is the cap on contract pictures and the size of both
     * urlPic8 and formNames8.
     */
    private final int PIC_COUNT_4 = 4;
    private final int PIC_COUNT_8 = 8;

    /**
     * Grid contents in display order; the last entry is addIcon while fewer than eight pictures
     * are held.
     */
    public ArrayList<LocalMedia> image8 = new ArrayList<>();
    public TextView item_custom_details_tv_add;

    /**
     * The add tile. Its path "add" is how getFormData tells it apart from a real picture.
     */
    private LocalMedia addIcon = new LocalMedia("add", R.mipmap.goods_add);
    /**
     * Slot i holds the path for grid position i: a server path after an upload or setPicData, a
     * local path after a preview delete, and an empty string otherwise.
     */
    public String[] urlPic8 = new String[PIC_COUNT_8];
    /**
     * Form field names by grid position: a picture at position 2 is sent as file_3, and the upload
     * response uses the same keys.
     */
    public String[] formNames8 = new String[]{"file_1", "file_2", "file_3", "file_4", "file_5", "file_6", "file_7", "file_8"};


    @Override
    public int setContentView() {
        return R.layout.custom_order_details_activity;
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
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pulicdemand_tv_public:
                closeActivity();
                break;
            case R.id.item_custom_details_tv_add:
                // Entries are built only for local pictures; the add tile and already-uploaded
                // server paths are left out.
                List<Map<String, Object>> formNameList = getFormData(image8, formNames8);
                // An empty list with only the add tile in the grid means nothing was picked. An
                // empty list with more tiles means every picture is a server path, and uploadPic8
                // then sends nothing because it needs at least one entry.
                if (formNameList.size() == 0) {
                    if (image8.size() == 1) {
                        MyToast.showError("请先选择合同图片");
                        return;
                    } else {
                        uploadPic8(formNameList, "4", "合同样本图片");
                        return;
                    }
                } else {
                    uploadPic8(formNameList, "4", "合同样本图片");
                    return;

                }

        }
    }

    public void init() {
        // The order arrives as a Serializable extra under "@Obj". A missing extra leaves dataBean
        // null, and the first getter call below throws.
        ProductOrderBean.DataEntity dataBean = (ProductOrderBean.DataEntity) getIntent().getSerializableExtra("@Obj");

        item_custom_order_ll_operator = (LinearLayout) findViewById(R.id.item_custom_order_ll_operator);
        item_custom_order_tv_name = (TextView) findViewById(R.id.item_custom_order_tv_name);
        item_custom_order_tv_status = (TextView) findViewById(R.id.item_custom_order_tv_status);
        item_custom_order_tv_content = (TextView) findViewById(R.id.item_custom_order_tv_content);
        item_custom_order_tv_price = (TextView) findViewById(R.id.item_custom_order_tv_price);
        item_custom_order_iv_trusteeshipprice = (TextView) findViewById(R.id.item_custom_order_iv_trusteeshipprice);
        custom_order_details_tv_look = (TextView) findViewById(R.id.custom_order_details_tv_look);
        item_custom_order_ll_trusteeshi = (LinearLayout) findViewById(R.id.item_custom_order_ll_trusteeshi);
        item_custom_order_iv_img = (ImageView) findViewById(R.id.item_custom_order_iv_img);
        custom_order_details_rv_img = (RecyclerView) findViewById(R.id.custom_order_details_rv_img);
        pulicdemand_tv_public = (TextView) findViewById(R.id.pulicdemand_tv_public);
        item_custom_details_tv_add = (TextView) findViewById(R.id.item_custom_details_tv_add);

        item_custom_order_ll_operator.setVisibility(View.GONE);

        item_custom_details_tv_add.setOnClickListener(this);
        item_custom_order_tv_name.setText(dataBean.getStore_name());
        // Status codes -1 and 1 to 4 map to the same five labels as the order list's tabs. Any
        // other code leaves the label as laid out, and a null status throws in the string switch.
        switch (dataBean.getStatus()) {
            case "-1":
                item_custom_order_tv_status.setText("待托管");
                break;
            case "1":
                item_custom_order_tv_status.setText("待生产");
                break;
            case "2":
                item_custom_order_tv_status.setText("待发货");
                break;
            case "3":
                item_custom_order_tv_status.setText("待完成");
                break;
            case "4":
                item_custom_order_tv_status.setText("待退款");
                break;
        }

        item_custom_order_tv_content.setText(dataBean.getName());
        item_custom_order_tv_price.setText(dataBean.getPrice());
        item_custom_order_iv_trusteeshipprice.setText(dataBean.getTotal_money());
        // The thumbnail URL is HttpConfig.UrlHead plus the stored path. The image is fitted and
        // cropped to a circle, with one drawable shown while loading and another on failure.
        Glide.with(this)
                .load(HttpConfig.UrlHead
                        + dataBean.getThumbnail()).placeholder(R.mipmap.icon_error)
                .error(R.mipmap.icon_stub)
                .fitCenter()
                .bitmapTransform(new CropCircleTransformation(this))
                .into(item_custom_order_iv_img);
        initPicView8(custom_order_details_rv_img);

        custom_order_details_tv_look.setOnClickListener(this);
        pulicdemand_tv_public.setOnClickListener(this);
    }

    /**
     * The grid starts with just the add tile, and all eight URL slots are cleared to empty strings
     * so later reads never see null.
     */
    public void initPicView8(RecyclerView rv_pic) {
        //调整九宫格
        rv_pic.setLayoutManager(new GridLayoutManager(this, PIC_COUNT_4));
        adapter8 = new ImageSelectorAdapter(this, 22, PIC_COUNT_8, addIcon, false);
        rv_pic.setAdapter(adapter8);
        rv_pic.addItemDecoration(new GridSpacingItemDecoration(PIC_COUNT_4, ScreenUtils.dip2px(this, 6), false));//设置小图之间边距

        image8.add(addIcon);
        adapter8.refeshPic(image8);
        for (int i = 0; i < PIC_COUNT_8; i++) {
            urlPic8[i] = "";
        }
    }

    /**
     * Does nothing for an empty list. Otherwise it posts the entries with the parameters from
     * initParams("uploadPic") plus type, and fills urlPic8 when the response status is 1.
     */
    public void uploadPic8(List<Map<String, Object>> formNameList,String type,String msg) {
        if (formNameList.size() > 0) {
            Map<String, String> params = initParams("uploadPic");
            params.put("type",type);
            Request<JSONObject> mRequest = new JsonObjectRequest(AppUrl.getCustomUrl(), RequestMethod.POST);
            new UploadUtil().uploadPic(this, mRequest, params, formNameList, 480, 800, msg, new UploadUtil.UploadListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jObj) {
                    try {
                        // Status 1 means success; any other status shows the server's msg text as
                        // an error.
                        int status = jObj.getInt("status");
                        if (status == 1) {
                            JSONObject jData = jObj.getJSONObject("data");
                            // Each key file_n goes to slot n-1, and an empty value keeps the
                            // slot's old path. getString throws on a missing key, which skips the
                            // remaining keys while earlier slots stay written.
                            String file_1 = jData.getString("file_1");
                            if (!file_1.equals("")) {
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
                        } else {
                            String msg = jObj.getString("msg");
                            MyToast.showError(msg);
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
            if (requestCode == adapter8.REQUEST_PREVIEW_DELETE) {// 图片删除结果
                //取回删除后的图片数据
                image8 = (ArrayList<LocalMedia>) data.getSerializableExtra("outputList");
                //重置图片数据
                for (int i = 0; i < PIC_COUNT_8; i++) {
                    urlPic8[i] = "";
                }
                for (int i = 0; i < image8.size(); i++) {
                    urlPic8[i] = image8.get(i).getPath();
                }
                if (image8.size() < PIC_COUNT_8) {
                    image8.add(addIcon);
                }
                adapter8.refeshPic(image8);
            } else if (requestCode == adapter8.REQUEST_ADD) {//添加图片返回结果
                ArrayList<String> picPaths = data.getStringArrayListExtra("outputList");
                // A null list shows an error dialog and leaves the grid unchanged.
                if (picPaths == null) {
                    new MyDialog(this).showCancle("获取图片出错,请选择其它图片");
                    return;
                }else{
                    for (String picPath : picPaths) {
                        LocalMedia pic = new LocalMedia(picPath);
                        image8.add(pic);
                    }
                    // image8.size() - 1 is evaluated before the remove, so the add tile goes back
                    // at the end. Example: [a, add] plus b and c gives [a, add, b, c]; index 3 is
                    // taken, the removal leaves [a, b, c], and the tile lands at 3. A size above
                    // eight means the pictures fill the cap, so the tile is dropped.
                    if (image8.size() <= PIC_COUNT_8) {
                        image8.add(image8.size() - 1, image8.remove(image8.indexOf(addIcon)));
                    } else {
                        image8.remove(addIcon);
                    }
                    adapter8.refeshPic(image8);
                }

            }
        }
    }

    /**
     * The form name comes from the tile's position in images, not from a count of entries, so
     * skipped tiles still use up their names. images must hold no more entries than formNames.
     */
    public ArrayList<Map<String, Object>> getFormData(ArrayList<LocalMedia> images, String[] formNames) {
        //得到新的要上传服务器的数据
        ArrayList<Map<String, Object>> qualificationFormNameList = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            String picUrl = images.get(i).getPath();
            if (picUrl.equals("add") || picUrl.startsWith(ImageSelectorConfig.serverPathStartWith)) {
                continue;
            }
            Map<String, Object> pic = new HashMap<>();
            pic.put(formNames[i], picUrl);
            qualificationFormNameList.add(pic);
        }
        return qualificationFormNameList;
    }

    /**
     * Rebuilds the grid from server paths; images is appended to, not cleared. With eight slots
     * and pictures ["x", "", "y"], urlPics starts x, y, matching the tiles, while images gains x
     * and y plus the add tile, since 2 < 8. Slots past the last picture keep their old values.
     */
    public void setPicData(List<String> pictures, ArrayList<LocalMedia> images, String[] urlPics) throws JSONException {
        // The add tile is taken out first, so images.size() counts only pictures and can index
        // urlPics.
        images.remove(addIcon);
        JSONArray jPictureArr = new JSONArray(pictures);
        for (int i = 0; i < jPictureArr.length(); i++) {
            String picUrl = jPictureArr.getString(i);
            if (picUrl.equals("")) {
                continue;
            }
            // The current pictures plus the non-empty new ones must not exceed urlPics.length, or
            // this index is out of range.
            urlPics[images.size()] = picUrl;
            LocalMedia pic = new LocalMedia(picUrl);
            images.add(pic);
        }
        int length = urlPics.length;
        if (images.size() < length) {
            images.add(addIcon);
        }
        adapter8.refeshPic(images);
    }

    /**
     * Back finishes the screen at once. The method returns false for every key without calling the
     * superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
