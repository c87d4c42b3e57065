/*
 * Runs the enterprise certification screen, which collects a name, phone and address plus two ID
 * photos, uploads the photos and then submits the certification. Tapping a photo slot records the
 * slot in selectPic and starts the storage/camera permission helper. When AndPermission reports
 * success through onSucceed, the image selector opens, and onActivityResult stores the picked path
 * in pic_1 or pic_2. The submit button validates the form and calls upLoadPic. On a status 1
 * reply, upLoadPic copies the returned paths into urlPic8 and posts userAuthentication, with the
 * text fields and the path array as id_card_img.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsavel.bean.HttpConfig;
import cn.melsavel.ui.Toast;

import com.bumptech.glide.Glide;
import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.google.gson.Gson;
import com.nohttp.RequestMethod;
import com.nohttp.rest.JsonObjectRequest;
import com.nohttp.rest.Request;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.config.ConfigUrl;
import com.melsavel.applib.imageselector.model.LocalMedia;
import com.melsavel.applib.imageselector.view.ImageSelectorActivity;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyDialog;
import com.melsavel.applib.ui.dialog.MyToast;
import com.melsavel.applib.util.UploadUtil;
import com.melsavel.applib.util.permission.PermissionCallPhone;
import com.melsavel.applib.util.permission.PermissionSDAndCamera;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  企业认证页面
 */
public class CustomEnterpriseCertificationActivity extends AppActivity implements View.OnClickListener
            ,PermissionListener{
    private Button custom_enterprise_certification_btn_public;
    private TextView pulicdemand_tv_public;
    private ImageView custom_user_certification_pic_one;
    private ImageView custom_user_certification_pic_two;
    private EditText user_certification_name;
    private EditText user_certification_phone;
    private EditText user_certification_address;
    /**
     * Local path of the picture for the first ID slot. It stays null until onActivityResult fills
     * it, and submit blocks the upload while either pic_1 or pic_2 is null.
     */
    private String pic_1;
    private String pic_2;
    public List<Map<String, Object>> formNameListbusinesslicense;
    public List<Map<String, Object>> formNameListvisualize;
    public List<Map<String, Object>> formNameListqualifications;

    private final int PIC_COUNT_8 = 8;  //最多能选择8张图片
    public ArrayList<LocalMedia> image8 = new ArrayList<>();
    /**
     * Slots 0 to 7 take the server values of file_1 to file_8 after upload. A slot is written only
     * when its value is non-empty, and the whole array is later sent as id_card_img.
     */
    public String[] urlPic8 = new String[PIC_COUNT_8];  //  上传后返回的8张图片路径，如果有的话，就不为空
    /**
     * onActivityResult reads this to decide which slot gets the returned picture. While it is
     * still 0, a returned picture is dropped.
     */
    private int selectPic = 0;  // 当前选择的图片位置：1-第一张 2-第二张
    public String[] formNames8 = new String[]{
            "file_1","file_2","file_3","file_4","file_5","file_6","file_7","file_8"
    };

    /**
     * Request map for onSubmit only. upLoadPic and its nested request build their own local maps
     * instead.
     */
    Map<String,String> params;

    @Override
    public int setContentView() {
        return R.layout.custom_enterprise_certification_activity;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    protected void setPageTitle(String titleName) {
        super.setPageTitle(titleName);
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
    public void init(){
        custom_enterprise_certification_btn_public = findViewById(R.id.custom_enterprise_certification_btn_public);
        pulicdemand_tv_public = findViewById(R.id.pulicdemand_tv_public);
        custom_user_certification_pic_one = findViewById(R.id.custom_user_certification_pic_one);
        custom_user_certification_pic_two = findViewById(R.id.custom_user_certification_pic_two);
        user_certification_name = findViewById(R.id.user_certification_name);
        user_certification_phone = findViewById(R.id.user_certification_phone);
        user_certification_address = findViewById(R.id.user_certification_address);
        pulicdemand_tv_public.setOnClickListener(this);
        custom_enterprise_certification_btn_public.setOnClickListener(this);
        custom_user_certification_pic_one.setOnClickListener(this);
        custom_user_certification_pic_two.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_user_certification_pic_one:
                // The slot is remembered before the permission flow starts because the picture
                // comes back later in onActivityResult with no other hint of which slot it belongs
                // to.
                selectPic = 1;
                new PermissionSDAndCamera(this);
                break;
            case R.id.custom_user_certification_pic_two:
                selectPic = 2;
                new PermissionSDAndCamera(this);
                break;
            case R.id.pulicdemand_tv_public:
                finish();
                break;
            // Name, phone and address are checked in that order after trimming, then both ID
            // photos. The first one missing shows a toast and stops, so nothing is uploaded until
            // all pass.
            case R.id.custom_enterprise_certification_btn_public:
                if (user_certification_name.getText().toString().trim().length() < 1) {
                    Toast.show("请先填写姓名");
                    return;
                }
                if (user_certification_phone.getText().toString().trim().length() < 1) {
                    Toast.show("请先填写电话");
                    return;
                }
                if (user_certification_address.getText().toString().trim().length() < 1) {
                    Toast.show("请先填写地址");
                    return;
                }
                if (pic_1 == null || pic_2 == null) {
                    Toast.show("请先添加身份证照片");
                    return;
                }
                // The upload is the first network call. The authentication request is sent only
                // from its success callback.
                upLoadPic();
                break;
        }
    }

    /**
     * Posts certifiedEditData with the cached user id and business_category_id "1". Success only
     * logs the raw reply, and failure toasts the exception message.
     */
    private void onSubmit(){
        params = initParams("certifiedEditData");
        params.put("uid",DataUtils.getCacheUser().getData().getId());
        params.put("business_category_id","1");
        sendStringPost(params, "请稍等", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String s) {
                Logger.d(s);

            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }
    /**
     * 拍照或图库后
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The selected picture's path is read from the "outputCrop" extra. A missing path
            // shows an error dialog and leaves both slots unchanged.
            String picPath = data.getStringExtra("outputCrop");
            if (picPath == null) {
                new MyDialog(this).showCancle("获取图片出错,请选择其它图片");
                return;
            }
            // For example, tapping the second image sets selectPic to 2, so the path lands in
            // pic_2 and is previewed in the second ImageView.
            if (selectPic == 1) {
                pic_1 = picPath;
                Glide.with(this).load(picPath).into(custom_user_certification_pic_one);
            } else if (selectPic == 2) {
                pic_2 = picPath;
                Glide.with(this).load(picPath).into(custom_user_certification_pic_two);
            }
        }
    }
    /**
     * Sends both ID photos in one request to ConfigUrl.UrlHead + ConfigUrl.url with method
     * uploadPic and type "3". Only onSuccess is implemented in the listener, and everything after
     * a good upload happens inside it.
     */
    private void upLoadPic() {
        Map<String, String> params = initParams("uploadPic");
        params.put("type","3");
        Request<JSONObject> request = new JsonObjectRequest(ConfigUrl.UrlHead + ConfigUrl.url, RequestMethod.POST);
        List<Map<String, Object>> formNameList = new ArrayList<Map<String, Object>>();


        // Each form entry maps one upload field name to a local file path. The names file_1 and
        // file_2 are the same keys that are read back from the reply's data object.
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("file_1", pic_1);
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("file_2", pic_2);
        formNameList.add(map1);
        formNameList.add(map2);

        new UploadUtil().uploadPic(this, request, params, formNameList, 1280, 1024, "身份证", new UploadUtil.UploadListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jObj) {
                try {

                    // Status 1 means the upload was accepted. Any other status shows the server's
                    // msg as an error toast, and no authentication request is sent.
                    if (jObj.getInt("status") == 1) {
                        JSONObject jData = jObj.getJSONObject("data");
                        // getString throws JSONException when a key is absent, so the reply must
                        // carry every key from file_1 to file_8. A missing one jumps to the catch
                        // below and skips the authentication request.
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
                        // file_1 is also stored on the cached user as HttpConfig.UrlHead plus the
                        // returned path. If file_1 came back empty, the cached path becomes
                        // UrlHead alone.
                        String userImgPath = jObj.getJSONObject("data").getString("file_1");
                        DataUtils.getCacheUser().getData().setUser_img_path(HttpConfig.UrlHead+userImgPath);

                        Map<String,String> params = initParams("userAuthentication");
                        params.put("uid", DataUtils.getCacheUser().getData().getId());
                        params.put("true_name", user_certification_name.getText().toString().trim());
                        params.put("phone", user_certification_phone.getText().toString().trim());
                        params.put("address", user_certification_address.getText().toString().trim());
                        // The whole eight-slot array is serialized with Gson, so id_card_img is a
                        // JSON array of eight entries, with unfilled slots left as they were.
                        params.put("id_card_img", new Gson().toJson(urlPic8));

                        // Only a status 1 reply shows its msg; other statuses show nothing.
                        // onFailed is not overridden in this callback.
                        sendJsonObjectPost(params, new HttpCallBack<JSONObject>() {
                            @Override
                            public void onSucceed(int what, JSONObject data) {
                                try {
                                    if(data.getInt("status")==1){
                                        Toast.show(data.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        MyToast.showError(jObj.getString("msg"));//自定义错误消息
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity. Returning false for every key, Back included, reports the
        // event as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
    /**
     * Hands the system's permission result to AndPermission, which reports back through this
     * activity's onSucceed or onFailed.
     */
    @Override  //权限申请回调
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        /**
         * PermissionListener:权限申请回调
         */
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
    }
    @Override
    public void onSucceed(int requestCode) {
        // Permission granted, so the single-image selector opens, and onActivityResult reads its
        // result.
        ImageSelectorActivity.startSingle(this, true, false, true);
    }

    @Override
    public void onFailed(int requestCode) {
        // Request code 1003 gets the call-phone permission dialog, and every other denied request
        // gets the storage and camera dialog.
        if (requestCode == 1003) {
            PermissionCallPhone.showNoPermissionDialog(this);
        }else{
            PermissionSDAndCamera.showNoPermissionDialog(this);
        }
    }
}
