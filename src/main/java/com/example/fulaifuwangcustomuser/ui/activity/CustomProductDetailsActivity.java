/*
 * Shows one product's details, fetched from productInfo using the "PId" extra, and offers actions
 * on it: dialing the merchant, opening the merchant's home page, starting a chat, going to order
 * submission and toggling the collected state. init binds the views and click listeners before
 * getDataProduct runs. setData fills those views when a reply arrives with status 1 and data. The
 * merchant actions read productDetailsBean, which holds that reply. boolColle holds the collected
 * state and decides whether a collect click sends setCollect or delCollect.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsavel.bean.HttpConfig;
import cn.melsavel.ui.Toast;
import cn.melsavel.util.SPUtil;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.ProductDetailsBean;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.bean.BaseBean;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.view.banner.BannerBean;
import com.melsavel.applib.view.banner.BannerView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Map;

public class CustomProductDetailsActivity extends AppActivity implements View.OnClickListener {

    private TextView custom_product_details_tv_name;//产品名
    private TextView custom_product_details_tv_region;//地区
    private TextView custom_product_details_tv_sumprice;//总价
    private TextView custom_product_details_tv_phone;//商家联系方式
    private TextView custom_product_details_tv_address;//详细地址
    private TextView custom_product_details_tv_content;//内容
    private TextView custom_product_details_tv_stroename;//商家名称
    private LinearLayout custom_product_details_ll_head;//布局
    private LinearLayout custom_product_details_ll_callphone;//拨打电话
    private LinearLayout custom_product_details_ll_collection;//收藏
    private LinearLayout custom_product_details_ll_enterprise;//商家主页
    private LinearLayout custom_product_details_ll_customer;//联系商家
    private TextView custom_product_details_tv_buy;//我要购买
    private TextView custom_product_details_tv_collection;//收藏
    private ImageView custom_product_details_iv_grade;//等级
    private ImageView custom_product_details_iv_back;//返回
    private BannerView custom_product_details_bv_head;//头部的轮播图
    private ProductDetailsBean productDetailsBean;
    /**
     * Shared by the two collect requests; each call replaces it with fresh initParams before
     * adding its keys.
     */
    Map<String, String> params;

    /**
     * Product id from the "PId" extra, sent as collect_id by both collect requests.
     */
    private String PId;//产品id
    private String merchId;
    private String merchName;

    @Override
    public int setContentView() {
        return R.layout.custom_product_details_activity;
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
        // init runs before the fetch because setData writes into the views it looks up.
        init();
        PId = getIntent().getStringExtra("PId");
        getDataProduct();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Until the details have loaded, only back and collect (keyed by PId) work: the other
        // actions read them.
        if (v.getId() != R.id.custom_product_details_iv_back && v.getId() != R.id.custom_product_details_ll_collection
                && (productDetailsBean == null || productDetailsBean.getStatus() != 1 || productDetailsBean.getData() == null)) return;
        switch (v.getId()){
            case R.id.custom_product_details_iv_back:
                finish();
                break;
            case R.id.custom_product_details_ll_callphone://拨打电话
                // ACTION_DIAL opens the dialer with the number filled in instead of placing the
                // call.
                Intent intents =new Intent(Intent.ACTION_DIAL);
                // This and the other merchant actions below read productDetailsBean, loaded by the
                // productInfo reply.
                Uri data = Uri.parse("tel:" + productDetailsBean.getData().getPhone());
                intents.setData(data);
                startActivity(intents);
                break;
            case R.id.custom_product_details_ll_collection://收藏
                // Before the details load, boolColle is false, so a first click sends setCollect.
                if (boolColle){
                    setCancellCollection();
                }else{
                    setCollection();
                }
                break;
            case R.id.custom_product_details_ll_enterprise://企业主页
                // Passes the merchant's uid as "UId", not the product id.
                Intent intentu = new Intent(this, CustomEnterprisehomePageActivity.class);
                intentu.putExtra("UId", productDetailsBean.getData().getUid());
                startActivity(intentu);
                break;
            case R.id.custom_product_details_ll_customer://联系商家
                // Records the user (UID from SPUtil) and the merchant uid with setChatBusiness,
                // without handling its reply. It then opens a RongIM private chat with the
                // merchant's uid, titled with the name from the details.
                Map<String, String> setChatFarmerParams = initParams( "setChatBusiness");
                setChatFarmerParams.put("user_id", SPUtil.getString("UID"));
                setChatFarmerParams.put("business_id", productDetailsBean.getData().getUid());
                sendBeanPost(BaseBean.class, setChatFarmerParams, null);
                RongIM.getInstance().startPrivateChat(this, productDetailsBean.getData().getUid(), productDetailsBean.getData().getName());
                break;
            case R.id.custom_product_details_tv_buy://我要购买
                Intent i = new Intent(this, CustomSubmitOrderaActivity.class);
                i.putExtra("id",productDetailsBean.getData().getId());
                i.putExtra("name",productDetailsBean.getData().getName());
                i.putExtra("store_name",productDetailsBean.getData().getStore_name());
                i.putExtra("price",productDetailsBean.getData().getPrice());
                // Only the first work picture is passed, and only when the list is non-empty; id,
                // name, store name and price are put in every case.
                if (productDetailsBean.getData().getWork_picture() != null
                        && productDetailsBean.getData().getWork_picture().size() > 0) {

                    i.putExtra("work_picture",productDetailsBean.getData().getWork_picture().get(0));
                }

                startActivity(i);
                break;
        }
    }

    public void init(){
        custom_product_details_tv_name = (TextView) findViewById(R.id.custom_product_details_tv_name);
        custom_product_details_tv_region = (TextView) findViewById(R.id.custom_product_details_tv_region);
        custom_product_details_tv_sumprice = (TextView) findViewById(R.id.custom_product_details_tv_sumprice);
        custom_product_details_tv_phone = (TextView) findViewById(R.id.custom_product_details_tv_phone);
        custom_product_details_tv_address = (TextView) findViewById(R.id.custom_product_details_tv_address);
        custom_product_details_tv_content = (TextView) findViewById(R.id.custom_product_details_tv_content);
        custom_product_details_tv_buy = (TextView) findViewById(R.id.custom_product_details_tv_buy);
        custom_product_details_tv_collection = (TextView) findViewById(R.id.custom_product_details_tv_collection);

        custom_product_details_tv_stroename = (TextView) findViewById(R.id.custom_product_details_tv_stroename);

        custom_product_details_ll_head = (LinearLayout) findViewById(R.id.custom_product_details_ll_head);
        custom_product_details_ll_callphone = (LinearLayout) findViewById(R.id.custom_product_details_ll_callphone);
        custom_product_details_ll_collection = (LinearLayout) findViewById(R.id.custom_product_details_ll_collection);
        custom_product_details_ll_enterprise = (LinearLayout) findViewById(R.id.custom_product_details_ll_enterprise);
        custom_product_details_ll_customer = (LinearLayout) findViewById(R.id.custom_product_details_ll_customer);

        custom_product_details_bv_head = (BannerView) findViewById(R.id.custom_product_details_bv_head);
        custom_product_details_bv_head.setBannerStyle(1);
        custom_product_details_iv_grade = (ImageView) findViewById(R.id.custom_product_details_iv_grade);
        custom_product_details_iv_back = (ImageView) findViewById(R.id.custom_product_details_iv_back);

        // The banner and text fields get no listener; back, buy and the four merchant rows all go
        // to onClick.
        custom_product_details_ll_callphone.setOnClickListener(this);
        custom_product_details_ll_collection.setOnClickListener(this);
        custom_product_details_ll_enterprise.setOnClickListener(this);
        custom_product_details_ll_customer.setOnClickListener(this);
        custom_product_details_tv_buy.setOnClickListener(this);
        custom_product_details_iv_back.setOnClickListener(this);
    }

    /**
     * True while the product is collected. setData sets it from the details' collect field, and
     * the two collect callbacks change it.
     */
    private boolean boolColle = false;

    /**
     * Removes the product from the cached user's collections with collect_type 3 and type 1. Any
     * success callback switches the icon to unselected and clears boolColle. The reply body is not
     * parsed, so the server's status is not checked. On failure the icon and the flag stay as they
     * were.
     */
    private void setCancellCollection() {
        params = initParams( "delCollect");
        params.put("collect_type", "3");
        params.put("type", "1");
        params.put("id", DataUtils.getCacheUser().getData().getId());
        params.put("collect_id",PId);
        sendStringPost(params, "请稍等", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String result) {
                Drawable top = getResources().getDrawable(R.mipmap.custom_collection_unselected);
                custom_product_details_tv_collection.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                boolColle = false;
                Toast.show("取消收藏成功");
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }

    /**
     * Same keys as setCancellCollection but sent to setCollect. A success callback shows the
     * selected icon and sets boolColle, again without reading the reply.
     */
    private void setCollection() {
        params = initParams( "setCollect");
        params.put("collect_type", "3");
        params.put("type", "1");
        params.put("collect_id", PId);
        params.put("id",DataUtils.getCacheUser().getData().getId());
        sendStringPost(params, "请稍等", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String result) {
                Drawable top = getResources().getDrawable(R.mipmap.custom_collection_selected);
                custom_product_details_tv_collection.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                boolColle = true;
                Toast.show("收藏成功");
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }

    /**
     * Asks productInfo for the product in the "PId" extra, read again here rather than from the
     * PId field, for the cached user with fixed status 1 and type 3. Only a parsed reply with
     * status 1 and non-null data reaches setData. In any other case the views keep their layout
     * values, and the guard in onClick leaves the merchant actions doing nothing.
     */
    private void getDataProduct() {
        Map<String, String> params = initParams( "productInfo");
        params.put("pid", getIntent().getStringExtra("PId"));
        params.put("uid", DataUtils.getCacheUser().getData().getId());
        params.put("status", "1");
        params.put("type", "3");
        sendStringPost(params, "请稍后", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String result) {
                Logger.d(result);
                Gson gson = new Gson();
                productDetailsBean = gson.fromJson(result, new TypeToken<ProductDetailsBean>() {}.getType());
                if (productDetailsBean != null) {
                    if (productDetailsBean.getStatus() == 1) {
                        if (productDetailsBean.getData() != null) {
                            setData();
                            merchId = productDetailsBean.getData().getId();
                            merchName = productDetailsBean.getData().getName();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }

    /**
     * Copies name, city, price, phone, address, brief and store name into their text views, then
     * rebuilds the banners and the collect state.
     */
    private void setData(){
        custom_product_details_tv_name.setText(productDetailsBean.getData().getName());
        custom_product_details_tv_region.setText(productDetailsBean.getData().getCity_name());
        custom_product_details_tv_sumprice.setText(productDetailsBean.getData().getPrice());
        custom_product_details_tv_phone.setText(productDetailsBean.getData().getPhone());
        custom_product_details_tv_address.setText(productDetailsBean.getData().getDetailed_address());
        custom_product_details_tv_content.setText(productDetailsBean.getData().getBrief());
        custom_product_details_tv_stroename.setText(productDetailsBean.getData().getStore_name());
        ArrayList<BannerBean> banners = new ArrayList<>();
        // Null or empty picture paths are skipped and the rest are prefixed with
        // HttpConfig.UrlHead, so ["p1.jpg", "", null] builds one banner at UrlHead + "p1.jpg"; a
        // null list gives an empty banner list.
        if (productDetailsBean.getData().getWork_picture() != null) {
            for (int i = 0; i < productDetailsBean.getData().getWork_picture().size(); i++) {
                if (productDetailsBean.getData().getWork_picture().get(i) != null
                        && !productDetailsBean.getData().getWork_picture().get(i).equals("")) {
                    BannerBean bannerBean = new BannerBean();
                    bannerBean.setPicUrl(HttpConfig.UrlHead + productDetailsBean.getData().getWork_picture().get(i));
                    banners.add(bannerBean);
                }
            }
        }
        custom_product_details_bv_head.setBanners(banners);

        // Only the exact string "0" counts as not collected; any other value shows the selected
        // icon and sets boolColle.
        if (productDetailsBean.getData().getCollect().equals("0")) {
            Drawable top = getResources().getDrawable(R.mipmap.custom_collection_unselected);
            custom_product_details_tv_collection.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            boolColle = false;
        } else {
            Drawable top = getResources().getDrawable(R.mipmap.custom_collection_selected);
            custom_product_details_tv_collection.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            boolColle = true;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly; false is returned for every key without calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
