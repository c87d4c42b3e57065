/*
 * Shows the signed-in user's personal page: counts of orders in each stage, a nickname, a round
 * avatar, and links to order tabs, certification, products, customers, requests, favourites,
 * messages, settings and a phone dialer. initView fills the nickname and avatar from the cached
 * user when the view is built. onResume then requests mySuitInformation and overwrites the
 * counters and avatar on every resume. Tapping the avatar asks for camera and storage permission
 * through PermissionGen under request code 100, opens the image selector on success, and
 * onActivityResult uploads the cropped image, saves its path in the cached user, redraws the
 * avatar and reports it with avatarEditor.
 */
package com.example.fulaifuwangcustomuser.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsavel.bean.HttpConfig;
import cn.melsavel.ui.Toast;

import com.bumptech.glide.Glide;
import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.DataCategory;
import com.example.fulaifuwangcustomuser.bean.User;
import com.example.fulaifuwangcustomuser.ui.activity.CustomDemandActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomEnterpriseCertificationActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomLoginActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomMyAccountActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomMyColloectActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomMyMessageActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomOrderActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomProductActivity;
import com.example.fulaifuwangcustomuser.ui.activity.CustomSettingActivity;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nohttp.RequestMethod;
import com.nohttp.rest.JsonObjectRequest;
import com.nohttp.rest.Request;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppFragment;
import com.melsavel.applib.config.ConfigUrl;
import com.melsavel.applib.glide.CropCircleTransformation;
import com.melsavel.applib.imageselector.model.LocalMedia;
import com.melsavel.applib.imageselector.view.ImageSelectorActivity;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyDialog;
import com.melsavel.applib.ui.dialog.MyToast;
import com.melsavel.applib.util.StatusBarUtil;
import com.melsavel.applib.util.UploadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every registered click itself through onClick, so each view wired in initView must have
 * a matching case in that switch.
 */
public class CustomMineFragment extends AppFragment implements View.OnClickListener {

    private TextView custom_mine_tv_nickname;
    private LinearLayout custom_mine_ll_tmanaged;
    private TextView custom_mine_tv_tmanaged;
    private LinearLayout custom_mine_ll_tproduction;
    private TextView custom_mine_tv_tproduction;
    private LinearLayout custom_mine_ll_tdelivergoods;
    private TextView custom_mine_tv_tdelivergoods;
    private LinearLayout custom_mine_ll_trefund;
    private TextView custom_mine_tv_trefund;
    private ImageView custom_mine_iv_img;
    private TextView custom_mine_tv_user_certification;
    private TextView custom_mine_order;
    private TextView custom_mine_enterprisecertification;
    private TextView custom_mine_commodity;
    private TextView custom_mine_minecustom;
    private TextView custom_mine_demand;
    private TextView custom_mine_coloect;
    private TextView custom_mine_msg;
    private TextView custom_mine_phone;
    private TextView custom_mine_tv_switch;
    /**
     * Loading text passed to sendStringPost; set in onCreateView, which runs before the onResume
     * that sends the request.
     */
    String loadingMsg;
    private View v_main;

    DataCategory dc;

    /**
     * Size of urlPic8, matching the eight entries of formNames8.
     */
    private final int PIC_COUNT_8 = 8;
    public ArrayList<LocalMedia> image8 = new ArrayList<>();
    /**
     * Upload form field names; only index 0 (file_1) is used, as the key for the avatar file, and
     * the same names come back as keys in the upload response.
     */
    public String[] formNames8 = new String[]{
            "file_1",
            "file_2",
            "file_3",
            "file_4",
            "file_5",
            "file_6",
            "file_7",
            "file_8",
    };

    /**
     * Server paths from the last upload: slot i takes file_(i+1) from the response when that value
     * is non-empty, otherwise it keeps its previous value, which starts as null.
     */
    public String[] urlPic8 = new String[PIC_COUNT_8];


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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        v_main = inflater.inflate(R.layout.custom_mine_fragment, container, false);
        loadingMsg = "请稍候…";
        // Must run after inflation, since it looks up every child view inside v_main.
        initView(v_main);

        // The login button bypasses the shared onClick and always opens CustomLoginActivity.
        v_main.findViewById(R.id.login_test_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(CustomLoginActivity.class);
            }
        });

        // Runs on each view creation, so the status bar takes the theme colour whenever this page
        // is rebuilt.
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.custom_theme));
        return v_main;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes only write a log line; data loading is driven by onResume instead.
        if(isVisibleToUser){
            Logger.d("ffffffffffffffffffffffffff");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the counters and avatar reflect changes made in screens
        // opened from here, such as order handling or a new avatar.
        getUserData();
    }

    /**
     * Posts mySuitInformation with type 1 and the cached user's id, so the cached user must
     * already hold data; the JSON reply is parsed with Gson into a User.
     */
    private void getUserData(){
        Map<String, String> params = initParams("mySuitInformation");
        params.put("type", "1");
        params.put("id", DataUtils.getCacheUser().getData().getId());
        activity.sendStringPost(params, loadingMsg, new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Logger.d(response);
                Gson gson = new Gson();
                User user = gson.fromJson(response, new TypeToken<User>() {}.getType());
                // Only status 1 updates the page; any other status or a null parse leaves the
                // current values and shows nothing.
                if(user != null && user.getStatus() == 1) {
                    custom_mine_tv_tmanaged.setText(user.getData().getStay_managed());
                    custom_mine_tv_tproduction.setText(user.getData().getStay_produced());
                    custom_mine_tv_tdelivergoods.setText(user.getData().getStay_delivery());
                    custom_mine_tv_trefund.setText(user.getData().getStay_refund());

                    //设置头像
                    if(!user.getData().getUser_img_path().equals("0")) {
                        // The stored path is relative, so HttpConfig.UrlHead is put in front
                        // before Glide loads it and crops it to a circle.
                        Glide.with(activity)
                                .load(HttpConfig.UrlHead+user.getData().getUser_img_path())
                                .bitmapTransform(new CropCircleTransformation(activity))
                                .into(custom_mine_iv_img);
                    }
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                // Network or server failures only show the exception message; the page keeps
                // whatever initView displayed.
                Toast.show(response.getException().getMessage());
            }
        });
    }

    /**
     * Binds the views the class writes to, fills the header from the cached user without a network
     * call, and registers the click targets.
     */
    public void initView(View v) {
        custom_mine_tv_nickname = (TextView) v.findViewById(R.id.custom_mine_tv_nickname);
        custom_mine_tv_tmanaged = (TextView) v.findViewById(R.id.custom_mine_tv_tmanaged);
        custom_mine_tv_tproduction = (TextView) v.findViewById(R.id.custom_mine_tv_tproduction);
        custom_mine_tv_tdelivergoods = (TextView) v.findViewById(R.id.custom_mine_tv_tdelivergoods);
        custom_mine_tv_trefund = (TextView) v.findViewById(R.id.custom_mine_tv_trefund);
        custom_mine_iv_img = (ImageView) v.findViewById(R.id.custom_mine_iv_img);
        custom_mine_tv_user_certification = (TextView) v.findViewById(R.id.custom_mine_tv_user_certification);

        User user = DataUtils.getCacheUser();
        // Without cached data the nickname and avatar stay as laid out, until getUserData fills
        // the avatar.
        if (user.getData() != null) {
            // A user name of "0" means no name was set, so the phone number from getTell is shown
            // instead.
            if(user.getData().getUser_name().equals("0")) {
                custom_mine_tv_nickname.setText(user.getData().getTell());
            } else {
                custom_mine_tv_nickname.setText(user.getData().getUser_name());
            }
            if (!user.getData().getUser_img_path().equals("0")) {
                // Shows icon_error while loading and icon_stub if loading fails, then crops the
                // result to a circle.
                Glide.with(getActivity()).load(HttpConfig.UrlHead + user.getData().getUser_img_path())
                        .placeholder(R.mipmap.icon_error)
                        .error(R.mipmap.icon_stub)
                        .fitCenter()
                        .bitmapTransform(new CropCircleTransformation(getActivity()))
                        .into(custom_mine_iv_img);
            }
        }

        // Clicks on these views go to onClick, which chooses the action by the view's id.
        v.findViewById(R.id.custom_mine_ll_tmanaged).setOnClickListener(this);
        v.findViewById(R.id.custom_mine_ll_tproduction).setOnClickListener(this);
        v.findViewById(R.id.custom_mine_ll_tdelivergoods).setOnClickListener(this);
        v.findViewById(R.id.custom_mine_ll_trefund).setOnClickListener(this);
        v.findViewById(R.id.custom_mine_tv_coloect).setOnClickListener(this);
        v.findViewById(R.id.custom_mine_tv_commodity).setOnClickListener(this);
        v.findViewById(R.id.custom_mine_tv_demand).setOnClickListener(this);
        v.findViewById(R.id.custom_mine_tv_enterprisecertification).setOnClickListener(this);
        v.findViewById(R.id.custom_mine_tv_minecustom).setOnClickListener(this);
        v.findViewById(R.id.custom_mine_tv_msg).setOnClickListener(this);
        v.findViewById(R.id.custom_mine_tv_order).setOnClickListener(this);
        v.findViewById(R.id.custom_mine_tv_phone).setOnClickListener(this);
        v.findViewById(R.id.custom_mine_tv_switch).setOnClickListener(this);
        v.findViewById(R.id.custom_mine_tv_setting).setOnClickListener(this);
        v.findViewById(R.id.custom_mine_tv_user_certification).setOnClickListener(this);

        // The avatar is clickable so a tap can start the permission request and then the image
        // picker.
        v.findViewById(R.id.custom_mine_iv_img).setOnClickListener(this);

    }

    /**
     * One order intent is built per click but only the order cases start it. orderId is the tab
     * index of CustomOrderActivity: 0 待托管 (also for all orders), 1 待生产, 2 待发货, 4 待退款.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CustomOrderActivity.class);

        switch (v.getId()) {
            //待管制
            case R.id.custom_mine_ll_tmanaged:
                intent.putExtra("orderId", 0);
                startActivity(intent);
                break;
            //待生产
            case R.id.custom_mine_ll_tproduction:
                intent.putExtra("orderId", 1);
                startActivity(intent);
                break;
            //待发货
            case R.id.custom_mine_ll_tdelivergoods:
                intent.putExtra("orderId", 2);
                startActivity(intent);
                break;
            //退款/售后
            case R.id.custom_mine_ll_trefund:
                intent.putExtra("orderId", 4);
                startActivity(intent);
                break;
            //我的全部订单
            case R.id.custom_mine_tv_order:
                intent.putExtra("orderId", 0);
                startActivity(intent);
                break;
            //企业认证
            case R.id.custom_mine_tv_user_certification:
                // Both certification entries open the same enterprise certification screen.
                openActivity(CustomEnterpriseCertificationActivity.class);
                break;
            //企业认证
            case R.id.custom_mine_tv_enterprisecertification:
                openActivity(CustomEnterpriseCertificationActivity.class);
                break;
            //我的商品
            case R.id.custom_mine_tv_commodity:
                openActivity(CustomProductActivity.class);
                break;
            //我的客户
            case R.id.custom_mine_tv_minecustom:
                openActivity(CustomMyAccountActivity.class);
                break;
            //我的需求单
            case R.id.custom_mine_tv_demand:
                openActivity(CustomDemandActivity.class);
                break;
            //我的收藏
            case R.id.custom_mine_tv_coloect:
                openActivity(CustomMyColloectActivity.class);
                break;
            //我的消息
            case R.id.custom_mine_tv_msg:
                openActivity(CustomMyMessageActivity.class);
                break;
            //我的设置
            case R.id.custom_mine_tv_setting:
                openActivity(CustomSettingActivity.class);
                break;
            case R.id.custom_mine_tv_phone:
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call,
                // so no call permission is requested.
                Intent intents = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:4001234567");
                intents.setData(data);
                startActivity(intents);
                break;
            case R.id.custom_mine_iv_img:
                // Request code 100 must match the @PermissionSuccess and @PermissionFail methods
                // below; PermissionGen reaches them through onRequestPermissionsResult.
                PermissionGen.with(this)
                        .addRequestCode(100)
                        .permissions(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).request();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String picPath = data.getStringExtra("outputCrop"); // 裁剪后的图片
            // Without a path nothing is uploaded; a dialog asks the user to pick another picture.
            if (picPath == null) {
                new MyDialog(activity)
                        .showCancle("获取图片出错,请选择其它图片");
                return;
            }
            // Upload parameters use action uploadPic with type 3, while the request goes to
            // ConfigUrl.UrlHead plus ConfigUrl.url.
            Map<String, String> picParams = initParams("uploadPic");
            picParams.put("type", "3");
            Request<JSONObject> request = new JsonObjectRequest(ConfigUrl.UrlHead + ConfigUrl.url
                    , RequestMethod.POST);

            // UploadUtil takes a list of maps from form field name to local path; here it holds
            // one map, file_1 to the cropped picture.
            List<Map<String, Object>> formNameList = new ArrayList<>();
            Map<String, Object> pic = new HashMap<>();
            pic.put(formNames8[0], picPath);
            formNameList.add(pic);
            // The numbers 480 and 800 and the label 头像 are passed to UploadUtil as given.
            new UploadUtil().uploadPic(activity
                    , request
                    , picParams
                    , formNameList
                    , 480, 800, "头像"
                    , new UploadUtil.UploadListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jObj) {
                            try {
                                // Status 1 means the upload worked; any other status shows the
                                // server's msg as an error toast.
                                if (jObj.getInt("status") == 1) {
                                    JSONObject jData = jObj.getJSONObject("data");
                                    // getString throws JSONException when a key is missing, which
                                    // jumps to the catch at the end and skips every later step,
                                    // including the avatar update.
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

                                    // The avatar is taken from file_1. The cache keeps the bare path
                                    // as the server does (initView puts UrlHead in front), and the
                                    // avatarEditor call below sends it as returned.
                                    String headPic = jObj.getJSONObject("data").getString("file_1");
                                    // Updating the cached user lets initView show the new avatar
                                    // the next time this view is built, even before getUserData
                                    // returns.
                                    DataUtils.getCacheUser().getData().setUser_img_path(headPic);
                                    // The page shows the new avatar right away instead of waiting
                                    // for the next resume.
                                    Glide.with(activity).load(HttpConfig.UrlHead+headPic)
                                            .bitmapTransform(new CropCircleTransformation(activity))
                                            .into(custom_mine_iv_img);
                                    // Reports the new avatar path for this user with action
                                    // avatarEditor, type 1, the user id and the path from file_1.
                                    Map<String, String> params = initParams("avatarEditor");
                                    params.put("type", "1");
                                    params.put("uid", DataUtils.getCacheUser().getData().getId());
                                    params.put("url", headPic);
                                    activity.sendJsonObjectPost(params, new HttpCallBack<JSONObject>() {
                                        @Override
                                        public void onSucceed(int what, JSONObject data) {
                                            try {
                                                // Only a status of 1 is reported to the user, by
                                                // showing the server's msg; other statuses are
                                                // silent here.
                                                if (data.getInt("status") == 1) {
                                                    Toast.show(data.getString("msg"));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                } else {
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result to PermissionGen is what triggers the method annotated for request
        // code 100.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void openImageSelector() {
        ImageSelectorActivity.startSingle(this, true, false, true);
    }

    @PermissionFail(requestCode = 100)
    public void failImageSelector() {
        Toast.show("请先允许权限");
    }

}
