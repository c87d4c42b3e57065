/*
 * Hosts a four-page product list. Four fragments and four titles go, in matching order, into a
 * TabAdapter on a ViewPager, and the TabLayout is bound to that pager. Unlike the order list, no
 * start page is read from the intent, so the pager opens on its first page. The add view opens
 * CustomPublicProductActivity, and both the back view and the back key close this screen.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.TabAdapter;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomProductAshelvesFragment;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomProductDshelvesFragment;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomProductFailureCheckFragment;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomProductWaitCheckFragment;
import com.melsavel.applib.AppActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制产品列表
 */
public class CustomProductActivity extends AppActivity {
    private TextView custom_product_tv_add;
    private TabLayout tab_FindFragment_title;
    private ViewPager vp_FindFragment_pager;
    /**
     * Adapter over list_fragment and list_title; the two lists must have the same length and
     * order.
     */
    private FragmentPagerAdapter fAdapter;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private TextView custom_tv_back;
    public static int ind;

    @Override
    public int setContentView() {
        return R.layout.custom_product_activity;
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
        // The status bar tint is given as a colour resource id.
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

    /**
     * Wires the two buttons, builds the pages, sets the adapter before setupWithViewPager, and
     * then adds the tap listener.
     */
    public void init() {
        tab_FindFragment_title = (TabLayout) findViewById(R.id.custom_tab_title);
        vp_FindFragment_pager = (ViewPager) findViewById(R.id.custom_vp_pager);
        custom_product_tv_add = (TextView) findViewById(R.id.custom_product_tv_add);
        custom_tv_back = (TextView) findViewById(R.id.custom_tv_back);

        custom_product_tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CustomPublicProductActivity.class);
            }
        });

        custom_tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        //创建	android.support.v4.app.Fragment  的对象集合
        CustomProductAshelvesFragment customOrderFragment1 = new CustomProductAshelvesFragment();
        CustomProductDshelvesFragment customOrderFragment2 = new CustomProductDshelvesFragment();
        CustomProductWaitCheckFragment customOrderFragment3 = new CustomProductWaitCheckFragment();
        CustomProductFailureCheckFragment customOrderFragment4 = new CustomProductFailureCheckFragment();

        // List position is page position: fragment 0 is the first page. The titles below must
        // follow the same order, one per fragment.
        list_fragment = new ArrayList<>();
        list_fragment.add(customOrderFragment1);
        list_fragment.add(customOrderFragment2);
        list_fragment.add(customOrderFragment3);
        list_fragment.add(customOrderFragment4);

        //创建  页卡的标题的 对象集合
        list_title = new ArrayList<>();
        list_title.add("已上架");
        list_title.add("已下架");
        list_title.add("待审核");
        list_title.add("审核失败");

        //TabLayout 设置标题的模式
        tab_FindFragment_title.setTabMode(TabLayout.MODE_FIXED);
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(0)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(1)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(2)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(3)));

        //设置适配器。
        fAdapter = new TabAdapter(getSupportFragmentManager(), list_fragment, list_title);
        vp_FindFragment_pager.setAdapter(fAdapter);

        // Binding makes the tabs follow swipes. With no explicit selection, the first tab stays
        // selected to match pager item 0.
        tab_FindFragment_title.setupWithViewPager(vp_FindFragment_pager);
        //设置Tablayout 绑定ViewPager
        tab_FindFragment_title.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_FindFragment_pager.setCurrentItem(tab_FindFragment_title.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Back finishes the screen at once. The method returns false for every key and never calls the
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
