/*
 * Shows the details of one demand, fetched by the "id" intent extra, and lets the user dial its
 * phone number, toggle it as a collected item, or message its publisher. onCreate looks up the
 * views and then posts a "demandDetails" request. A successful response is parsed into
 * demandDetailsBean, and setData fills the views and sets boolColle from the server's collect
 * flag. Clicks read that shared bean: boolColle picks the setCollect or delCollect request, and
 * each request's success callback flips the flag and icon. The params field is rebuilt by
 * initParams before every request.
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

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.DemandDetailsBean;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.view.banner.BannerBean;
import com.melsavel.applib.view.banner.BannerView;

import java.util.ArrayList;
import java.util.Map;

public class CustomDemandDetailsActivity extends AppActivity implements View.OnClickListener {

    private TextView custom_demand_details_tv_name,custom_demand_details_tv_region,custom_demand_details_tv_address
            ,custom_demand_details_tv_time,custom_demand_details_tv_number,custom_demand_details_tv_phone,custom_demand_details_tv_content,
            custom_demand_details_tv_communicate,custom_demand_details_tv_unit,custom_demand_details_tv_sumprice,custom_demand_details_tv_unitprice
            ;
    private LinearLayout custom_demand_details_ll_head,custom_demand_details_ll_customer;
    private LinearLayout custom_demand_details_ll_enterprise,custom_demand_details_ll_collection,custom_demand_details_ll_callphone;
    private BannerView custom_demand_details_bv_head;
    private ImageView custom_demand_details_iv_grade,custom_demand_details_iv_back;
    private TextView custom_demand_details_tv_collection;
    /**
     * Holds only the fields of the most recent request, because each request method reassigns it
     * through initParams before adding its own keys.
     */
    Map<String, String> params;
    /**
     * Replaced by the parsed response in getDataDedmand; onClick and both collection requests read
     * the phone, id and uid from its data.
     */
    DemandDetailsBean demandDetailsBean = new DemandDetailsBean();
    // 默认不收藏
    private boolean boolColle = false;


    @Override
    public int setContentView() {
        return R.layout.custom_demand_details_activity;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    protected void setPageTitle(String pageTitle) {
        super.setPageTitle(pageTitle);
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
        // init must run first, because setData, reached from this request's callback, writes into
        // the views that init looks up.
        init();
        getDataDedmand();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Until the details have loaded, only back works: the other actions read them.
        if (view.getId() != R.id.custom_demand_details_iv_back
                && (demandDetailsBean == null || demandDetailsBean.getStatus() != 1 || demandDetailsBean.getData() == null)) return;
        switch (view.getId()) {
            case R.id.custom_demand_details_iv_back:
                finish();
                break;
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            case R.id.custom_demand_details_ll_callphone:
                Intent intents = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + demandDetailsBean.getData().getPhone());
                intents.setData(data);
                startActivity(intents);
                break;
            case R.id.custom_demand_details_ll_collection:
                // The flag flips only in a request's success callback, so after a failed request
                // the next tap sends the same request again.
                if (boolColle) {
                    setCancellCollection();
                } else {
                    setCollection();
                }
                break;
            case R.id.custom_demand_details_tv_communicate:
                Intent i = new Intent(this, CustomDetailSendMsgActivity.class);
                // The publisher's uid becomes the receiver_id extra that
                // CustomDetailSendMsgActivity reads in onCreate and sends with its message.
                i.putExtra("receiver_id", demandDetailsBean.getData().getUid());
                startActivity(i);
                break;
            default:
                break;
        }
    }

    public void init() {
        custom_demand_details_tv_name = findViewById(R.id.custom_demand_details_tv_name);
        custom_demand_details_tv_region = findViewById(R.id.custom_demand_details_tv_region);
        custom_demand_details_tv_time = findViewById(R.id.custom_demand_details_tv_time);
        custom_demand_details_tv_unitprice = findViewById(R.id.custom_demand_details_tv_unitprice);
        custom_demand_details_tv_number = findViewById(R.id.custom_demand_details_tv_number);
        custom_demand_details_tv_unit = findViewById(R.id.custom_demand_details_tv_unit);
        custom_demand_details_tv_sumprice = findViewById(R.id.custom_demand_details_tv_sumprice);
        custom_demand_details_tv_phone = findViewById(R.id.custom_demand_details_tv_phone);
        custom_demand_details_tv_address = findViewById(R.id.custom_demand_details_tv_address);
        custom_demand_details_tv_content = findViewById(R.id.custom_demand_details_tv_content);
        custom_demand_details_tv_communicate = findViewById(R.id.custom_demand_details_tv_communicate);

        custom_demand_details_ll_head = findViewById(R.id.custom_demand_details_ll_head);
        custom_demand_details_ll_callphone = findViewById(R.id.custom_demand_details_ll_callphone);
        custom_demand_details_ll_collection = findViewById(R.id.custom_demand_details_ll_collection);
        custom_demand_details_tv_collection = findViewById(R.id.custom_demand_details_tv_collection);
        custom_demand_details_bv_head = findViewById(R.id.custom_demand_details_bv_head);
        custom_demand_details_bv_head.setBannerStyle(1);
        custom_demand_details_iv_grade = findViewById(R.id.custom_demand_details_iv_grade);
        custom_demand_details_iv_back = findViewById(R.id.custom_demand_details_iv_back);


        // Only these four views get the listener, so onClick's switch sees only their ids and its
        // default branch does nothing for them.
        custom_demand_details_ll_collection.setOnClickListener(this);
        custom_demand_details_ll_callphone.setOnClickListener(this);
        custom_demand_details_tv_communicate.setOnClickListener(this);
        custom_demand_details_iv_back.setOnClickListener(this);
    }

    /*
     * 取消收藏
     */
    private void setCancellCollection() {
        // Sends the same fields as setCollection, with only the action name differing: collect_id
        // is the demand's id and id is the cached user's id.
        params = initParams("delCollect");
        params.put("collect_type","1");
        params.put("type","1");
        params.put("id", DataUtils.getCacheUser().getData().getId());
        params.put("collect_id",demandDetailsBean.getData().getId());
        sendStringPost(params, "请稍等", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                // Shows the unselected icon and clears the flag, so the next tap on the collection
                // row sends setCollect.
                Drawable img_off = getResources().getDrawable(R.mipmap.custom_collection_unselected);
                custom_demand_details_tv_collection.setCompoundDrawablesWithIntrinsicBounds(null, img_off, null, null);
                boolColle = false;
                Toast.show("取消收藏成功");
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The failure toast shows the message of the exception held in the response.
                Toast.show(response.getException().getMessage());
            }
        });
    }


    /*
     * 设置收藏
     */
    private void setCollection() {
        params = initParams("setCollect");
        params.put("collect_type","1");
        params.put("type","1");
        params.put("collect_id",demandDetailsBean.getData().getId());
        params.put("id", DataUtils.getCacheUser().getData().getId());
        sendStringPost(params, "请稍等", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                // Shows the selected icon and sets the flag, so the next tap on the collection row
                // sends delCollect.
                Drawable img_off = getResources().getDrawable(R.mipmap.custom_collection_selected);
                custom_demand_details_tv_collection.setCompoundDrawablesWithIntrinsicBounds(null, img_off, null, null);
                boolColle = true;
                Toast.show("收藏成功");
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }


    /*
     * 获取数据，设置需求详情页面
     */
    private void getDataDedmand() {
        params = initParams("demandDetails");
        // The caller has to put the demand id in the "id" extra; it is sent as the request's id
        // field alongside the cached user's id as uid.
        params.put("id", getIntent().getStringExtra("id"));
        params.put("uid", DataUtils.getCacheUser().getData().getId());
        params.put("status", "1");
        sendStringPost(params, "请稍等", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Logger.json(response);
                Gson gson = new Gson();
                // The nested checks below call setData only for a parsed bean with status 1 and
                // non-null data. Otherwise the views keep their layout contents, and onClick's
                // guard lets only the back icon respond.
                demandDetailsBean = gson.fromJson(response, new TypeToken<DemandDetailsBean>() {
                }.getType());
                if (demandDetailsBean != null) {
                    if (demandDetailsBean.getStatus() == 1) {
                        if (demandDetailsBean.getData() != null) {
                            setData();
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


    /*
     * 初始化数据，设置需求详情的基本信息
     */
    private void setData() {
        //名称
        custom_demand_details_tv_name.setText(demandDetailsBean.getData().getName());
        //地址
        custom_demand_details_tv_region.setText(demandDetailsBean.getData().getCity_name());
        //价格: the stored price is the total, split back into a unit price as the publish screen does
        custom_demand_details_tv_unitprice.setText(Double.valueOf(demandDetailsBean.getData().getPrice())
                / Integer.valueOf(demandDetailsBean.getData().getNumber()) + "");
        //时间
        custom_demand_details_tv_time.setText(demandDetailsBean.getData().getAddtime());
        //数量
        custom_demand_details_tv_number.setText(demandDetailsBean.getData().getNumber());
        //单位
        custom_demand_details_tv_unit.setText(demandDetailsBean.getData().getMeasure());
        //总价
        custom_demand_details_tv_sumprice.setText(demandDetailsBean.getData().getPrice());
        //电话
        custom_demand_details_tv_phone.setText(demandDetailsBean.getData().getPhone());
        //地址
        custom_demand_details_tv_address.setText(demandDetailsBean.getData().getAddress());
        //需求描述
        custom_demand_details_tv_content.setText(demandDetailsBean.getData().getRemark());

        // A collect value of "0" shows the unselected icon; any other value shows the selected
        // one. boolColle is set to match, so the first tap sends the opposite request.
        if (demandDetailsBean.getData().getCollect().equals("0")) {
            Drawable img_off = getResources().getDrawable(R.mipmap.custom_collection_unselected);
            custom_demand_details_tv_collection.setCompoundDrawablesWithIntrinsicBounds(null, img_off, null, null);
            boolColle = false;
        } else {
            Drawable img_off = getResources().getDrawable(R.mipmap.custom_collection_selected);
            custom_demand_details_tv_collection.setCompoundDrawablesWithIntrinsicBounds(null, img_off, null, null);
            boolColle = true;
        }
        // Null and empty entries are skipped, and each remaining picture path is appended to
        // HttpConfig.UrlHead. For example, ["a.jpg", "", "b.jpg"] gives two banners, UrlHead +
        // "a.jpg" and UrlHead + "b.jpg".
        ArrayList<BannerBean> bannerlist = new ArrayList<>();
        for (int i = 0; i < demandDetailsBean.getData().getPicture().size(); i++) {
           if(demandDetailsBean.getData().getPicture().get(i)!=null&&!demandDetailsBean.getData().getPicture().get(i).equals("")){
               BannerBean bannerBean = new BannerBean();
               bannerBean.setPicUrl(HttpConfig.UrlHead + demandDetailsBean.getData().getPicture().get(i));
               bannerlist.add(bannerBean);
           }
        }
        // The banner gets the filtered list, which is empty when the demand has no usable
        // pictures.
        custom_demand_details_bv_head.setBanners(bannerlist);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen. Every key returns false and super.onKeyDown is never
        // called, so no key gets the default Activity handling here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
