/*
 * Shows a business's home page: a header with name, deal count, city, image and a collect toggle,
 * above a two-tab pager of all goods and the summary. onCreate stores the "UId" extra in the
 * static id, and init wires the views and tabs before requesting businessDetails. On a good reply,
 * setData fills the header and sets boolColle from the server's collect flag. It also copies the
 * description, contact, phone and address into static fields. Collect taps are ignored until that
 * data exists, and each collect request flips the icon only on success. The Back key clears the
 * static text fields.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsavel.bean.HttpConfig;
import cn.melsavel.ui.Toast;

import com.bumptech.glide.Glide;
import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.TabAdapter;
import com.example.fulaifuwangcustomuser.bean.EnterprisehomePageBean;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomEnterprisehomePageAllCommodityFragment;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomEnterprisehomePageSummaryFragment;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.listener.HttpCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  企业主页
 */
public class CustomEnterprisehomePageActivity extends AppActivity implements View.OnClickListener {


    private TabLayout tab_FindFragment_title;
    private ViewPager vp_FindFragment_pager;
    private FragmentPagerAdapter fAdapter;

    private List<String> list_title;

    private List<Fragment> list_fragment;

    private ImageView custom_enterprise_homepage_iv_img;
    private ImageView custom_enterprise_homepage_iv_back;
    private TextView custom_enterprise_homepage_tv_name;
    private TextView custom_enterprise_homepage_tv_volume;
    private TextView custom_enterprise_homepage_tv_position;
    private LinearLayout custom_enterprise_homepage_ll_collection;
    private LinearLayout custom_enterprise_homepage_ll_customer;
    private TextView custom_enterprise_homepage_tv_collection;
    /**
     * Shared by all three requests. Each one rebuilds it with initParams before adding its fields.
     */
    private Map<String, String> params;  //联网上传用的map

    /**
     * Null until businessDetails succeeds. The collect toggle uses it as its guard and reads the
     * business id from it.
     */
    private EnterprisehomePageBean enterprisehomePageBean;
    public static int ind=0;

    /**
     * These static fields outlive this activity. id comes from the "UId" extra, and the four text
     * fields come from setData.
     */
    public static String id;
    public static String summary;
    public static String name;
    public static String phone;
    public static String address;

    private int index = 0;
    /**
     * Mirrors the shown collect icon, and is true when collected. It is set from the server's
     * collect flag in setData and flipped only after a collect or delete request succeeds.
     */
    private boolean boolColle=false;

    @Override
    public int setContentView() {
        return R.layout.custom_enterprise_homepage_activity;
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
        id = getIntent().getStringExtra("UId");

        init();
    }
    public void init(){
        tab_FindFragment_title = findViewById(R.id.custom_enterprise_homepage_tab_title);
        vp_FindFragment_pager = findViewById(R.id.custom_enterprise_homepage_vp_pager);

        custom_enterprise_homepage_iv_img = findViewById(R.id.custom_enterprise_homepage_iv_img);
        custom_enterprise_homepage_iv_back = findViewById(R.id.custom_enterprise_homepage_iv_back);

        custom_enterprise_homepage_tv_name = findViewById(R.id.custom_enterprise_homepage_tv_name);
        custom_enterprise_homepage_tv_volume = findViewById(R.id.custom_enterprise_homepage_tv_volume);
        custom_enterprise_homepage_tv_position = findViewById(R.id.custom_enterprise_homepage_tv_position);

        custom_enterprise_homepage_ll_collection = findViewById(R.id.custom_enterprise_homepage_ll_collection);
        custom_enterprise_homepage_ll_customer = findViewById(R.id.custom_enterprise_homepage_ll_customer);
        custom_enterprise_homepage_tv_collection = findViewById(R.id.custom_enterprise_homepage_tv_collection);
        custom_enterprise_homepage_ll_collection.setOnClickListener(this);
        custom_enterprise_homepage_ll_customer.setOnClickListener(this);
        custom_enterprise_homepage_iv_back.setOnClickListener(this);

        // Fragment order must match list_title: index 0 is the all-goods list, and index 1 is the
        // summary.
        CustomEnterprisehomePageAllCommodityFragment customEnterprisehomePageAllCommodityFragment =new CustomEnterprisehomePageAllCommodityFragment();
        CustomEnterprisehomePageSummaryFragment customOrderFragment2 =new CustomEnterprisehomePageSummaryFragment();
        list_fragment=new ArrayList<Fragment>();
        list_fragment.add(customEnterprisehomePageAllCommodityFragment);
        list_fragment.add(customOrderFragment2);

        list_title=new ArrayList<String>();
        list_title.add("全部商品");
        list_title.add("企业简介");
        //设置TabLayout标签的显示方式
        tab_FindFragment_title.setTabMode(TabLayout.MODE_FIXED);
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(0)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(1)));

        //创建ViewPager适配器
        fAdapter = new TabAdapter(getSupportFragmentManager(), list_fragment, list_title);
        // setupWithViewPager below rebuilds the tab strip from this adapter's pages, so after that
        // call the adapter decides what the tabs show.
        vp_FindFragment_pager.setAdapter(fAdapter);
        //将TabLayout和ViewPager进行关联，让两者联动起来
        tab_FindFragment_title.setupWithViewPager(vp_FindFragment_pager);

        // Loaded last, so the views it fills are already bound.
        getDataEnterprisehomePage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.custom_enterprise_homepage_iv_back:
                closeActivity();
                break;
            case R.id.custom_enterprise_homepage_ll_collection:
                // 企业数据尚未加载成功时不处理收藏
                if (enterprisehomePageBean == null || enterprisehomePageBean.getData() == null) {
                    break;
                }
                // The current state picks the request. If it is collected, delCollect is sent;
                // otherwise setCollect is sent.
                if(boolColle){
                    setCancellCollection();
                }else{
                    setCollection();
                }
                break;
            case R.id.custom_enterprise_homepage_ll_customer:
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is needed here.
                Intent intents = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000000000");
                intents.setData(data);
                startActivity(intents);
                break;
        }
    }

    /**
     * Sends delCollect with the user id as id and the business id as collect_id. Only on success
     * is the icon switched to unselected and boolColle cleared, so a failed request leaves the old
     * state.
     */
    private void setCancellCollection(){
        params = initParams("delCollect");
        params.put("collect_type","2");
        params.put("type","1");
        params.put("id", DataUtils.getCacheUser().getData().getId());
        params.put("collect_id",enterprisehomePageBean.getData().getId());
        sendStringPost(params, "请稍等", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String s) {
                Drawable top = getResources().getDrawable(R.mipmap.custom_collection_unselected);
                custom_enterprise_homepage_tv_collection.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                boolColle=false;
                Toast.show("取消收藏成功");
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }
    /**
     * Sends the same fields as setCancellCollection under setCollect. Success shows the selected
     * icon and sets boolColle to true.
     */
    private void setCollection(){
        params = initParams("setCollect");
        params.put("collect_type","2");
        params.put("type","1");
        params.put("collect_id",enterprisehomePageBean.getData().getId());
        params.put("id",DataUtils.getCacheUser().getData().getId());
        sendStringPost(params, "请稍等", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String s) {
                Drawable top = getResources().getDrawable(R.mipmap.custom_collection_selected);
                custom_enterprise_homepage_tv_collection.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                boolColle=true;
                Toast.show("收藏成功");
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }

    private void getDataEnterprisehomePage() {

        params = initParams("businessDetails");
        // The business id is read from the "UId" extra again, the same value stored in the static
        // id in onCreate.
        params.put("id",getIntent().getStringExtra("UId"));
        params.put("uid", DataUtils.getCacheUser().getData().getId());
        params.put("status","1");
        params.put("page","1");

        sendStringPost(params, "请稍等", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String s) {
                Logger.json(s);
                Gson gson = new Gson();
                // setData runs only when parsing gives status 1 with a data object. Otherwise the
                // header keeps its layout defaults and collect taps stay ignored.
                enterprisehomePageBean = gson.fromJson(s, new TypeToken<EnterprisehomePageBean>() {}.getType());
                if(enterprisehomePageBean!=null&&enterprisehomePageBean.getStatus()==1&&enterprisehomePageBean.getData()!=null){
                    setData();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }
    private void setData() {
        custom_enterprise_homepage_tv_name.setText(enterprisehomePageBean.getData().getStore_name());//公司名字
        // For example, a sales_volume of 12 gives "已成交:12笔(近三个月)".
        custom_enterprise_homepage_tv_volume.setText("已成交:"+enterprisehomePageBean.getData().getSales_volume()+"笔(近三个月)");
        custom_enterprise_homepage_tv_position.setText(enterprisehomePageBean.getData().getCity_name());

        Glide.with(getApplicationContext())
                .load(HttpConfig.UrlHead + enterprisehomePageBean.getData().getBusiness_img_path())
                .centerCrop()
                .into(custom_enterprise_homepage_iv_img);

        // Only the exact string "0" counts as not collected. "1" or any other value shows the
        // selected icon.
        if(enterprisehomePageBean.getData().getCollect().equals("0")){
            Drawable top = getResources().getDrawable(R.mipmap.custom_collection_unselected);
            custom_enterprise_homepage_tv_collection.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            boolColle=false;
        }else{
            Drawable top = getResources().getDrawable(R.mipmap.custom_collection_selected);
            custom_enterprise_homepage_tv_collection.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            boolColle=true;
        }

        // Copies the profile text into the static fields, overwriting any earlier business's
        // values.
        summary=enterprisehomePageBean.getData().getDescribe();
        name=enterprisehomePageBean.getData().getContacts();
        phone=enterprisehomePageBean.getData().getService_phone();
        address=enterprisehomePageBean.getData().getDetailed_address();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back clears the four static text fields before finishing, but id is kept.
            // closeActivity in onClick does not clear them. Returning false reports every key as
            // unhandled.
            summary=null;
            name=null;
            phone=null;
            address=null;
            finish();
        }
        return false;
    }
}
