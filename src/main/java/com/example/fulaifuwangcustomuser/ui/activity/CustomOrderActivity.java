/*
 * Hosts a five-page order list. Five fragment instances and five titles go, in matching order,
 * into a TabAdapter on a ViewPager, and the TabLayout is bound to that pager. The starting page
 * comes from the intent extra "orderId" and is also copied into the static ind, which outlives
 * this instance. Tab taps move the pager, and both the back key and the back text view close the
 * screen.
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
import com.example.fulaifuwangcustomuser.ui.fragment.CustomOrderStayCompleteFragment;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomOrderStayManagedFragment;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomOrderStayProductFragment;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomOrderStayRefundFragment;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomOrderStayShipmentFragment;
import com.melsavel.applib.AppActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:定制订单页面
 */
public class CustomOrderActivity extends AppActivity {

    /**
     * The tab strip and the pager are both found in init; their positions map one to one onto
     * list_fragment and list_title.
     */
    private TabLayout tab_FindFragment_title;
    private ViewPager vp_FindFragment_pager;
    private FragmentPagerAdapter fAdapter;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private TextView pulicdemand_tv_public;
    /**
     * Page position read from the intent. ind mirrors it as a static, so every instance shares one
     * value and the last screen created sets it.
     */
    private int index;
    public static int ind;


    @Override
    public int setContentView() {
        return R.layout.custom_order_activity;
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

    /**
     * The status bar tint is given as a colour resource id, not a colour value.
     */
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

    /**
     * Order matters here: the adapter is set before setupWithViewPager, and the binding is done
     * before the start tab is selected, so the pager follows that selection.
     */
    public void init(){
        tab_FindFragment_title = (TabLayout) findViewById(R.id.custom_tab_title);
        vp_FindFragment_pager = (ViewPager) findViewById(R.id.custom_vp_pager);
        pulicdemand_tv_public = (TextView) findViewById(R.id.pulicdemand_tv_public);

        pulicdemand_tv_public.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        //创建	android.support.v4.app.Fragment  的对象集合
        CustomOrderStayManagedFragment customOrderFragment1 = new CustomOrderStayManagedFragment();
        CustomOrderStayProductFragment customOrderFragment2 = new CustomOrderStayProductFragment();
        CustomOrderStayShipmentFragment customOrderFragment3 = new CustomOrderStayShipmentFragment();
        CustomOrderStayCompleteFragment customOrderFragment4 = new CustomOrderStayCompleteFragment();
        CustomOrderStayRefundFragment customOrderFragment5 = new CustomOrderStayRefundFragment();

        // Fragment order fixes each page's position: index 0 is the first page and 4 the last. The
        // titles below must be added in the same order.
        list_fragment = new ArrayList<>();
        list_fragment.add(customOrderFragment1);
        list_fragment.add(customOrderFragment2);
        list_fragment.add(customOrderFragment3);
        list_fragment.add(customOrderFragment4);
        list_fragment.add(customOrderFragment5);

        //创建  页卡的标题的 对象集合
        list_title = new ArrayList<>();
        list_title.add("待托管");
        list_title.add("待生产");
        list_title.add("待发货");
        list_title.add("待完成");
        list_title.add("待退款");


        //TabLayout 设置标题的模式
        tab_FindFragment_title.setTabMode(TabLayout.MODE_FIXED);
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(0)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(1)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(2)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(3)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(4)));



        //设置适配器。
        fAdapter = new TabAdapter(getSupportFragmentManager(),list_fragment,list_title);
        vp_FindFragment_pager.setAdapter(fAdapter);

        tab_FindFragment_title.setupWithViewPager(vp_FindFragment_pager);

        //设置请求的item的位置
        index = getIntent().getIntExtra("orderId",0);
        ind = index;
        tab_FindFragment_title.getTabAt(index).select();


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
