/*
 * Shows the user's demand list in four tabs, 发布中, 已完成, 待审核 and 审核失败, each backed by its own
 * fragment class in a ViewPager. init, run once from onCreate, wires the back text to
 * closeActivity and the add button to open CustomPublicDemandActivity, then builds the fragment
 * and title lists in matching order, gives them to TabAdapter and links the TabLayout to the
 * pager. Its tab listener moves the pager to the selected tab's position. Unlike the collection
 * screen, nothing here writes the static ind.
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
import com.example.fulaifuwangcustomuser.ui.fragment.CustomDemandCompleteFragment;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomDemandFailureCheckFragment;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomDemandPublishFragment;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomDemandWaitCheckFragment;
import com.melsavel.applib.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomDemandActivity extends AppActivity {

    private TabLayout tab_FindFragment_title;
    private ViewPager vp_FindFragment_pager;

    //定义一个ViewPager 适配器
    private FragmentPagerAdapter fAdapter;

    //定义一个Fragment 集合。
    private List<Fragment> list_fragment;

    //定义一个String 集合。
    private List<String> list_title;

    //定义一个变量，用于记录当前选择的位置
    private int index;

    //定义一个变量，用于记录当期选择的位置
    public static  int ind;

    private TextView custom_tv_back;
    private TextView custom_demand_tv_add_a;
    @Override
    public int setContentView() {
        return R.layout.custom_demand_activity;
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

    public void init(){
        tab_FindFragment_title=(TabLayout)findViewById(R.id.custom_tab_title);
        vp_FindFragment_pager=(ViewPager)findViewById(R.id.custom_vp_pager);

        // The back text is kept in a field; the add button's listener is attached straight to the
        // looked-up view.
        custom_tv_back=(TextView) findViewById(R.id.custom_tv_back);
        findViewById(R.id.custom_demand_tv_add_a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publish-demand screen for adding a new demand.
                openActivity(CustomPublicDemandActivity.class);
            }
        });
        custom_tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        // Each tab has a different fragment class; their order here must match list_title, so the
        // fourth fragment pairs with 审核失败.
        CustomDemandPublishFragment customOrderFragment1=new CustomDemandPublishFragment();
        CustomDemandCompleteFragment customOrderFragment2=new CustomDemandCompleteFragment();
        CustomDemandWaitCheckFragment customOrderFragment3=new CustomDemandWaitCheckFragment();
        CustomDemandFailureCheckFragment customOrderFragment4=new CustomDemandFailureCheckFragment();
        //向Fragment 集合中添加Fragment 对象。
        list_fragment=new ArrayList<>();
        list_fragment.add(customOrderFragment1);
        list_fragment.add(customOrderFragment2);
        list_fragment.add(customOrderFragment3);
        list_fragment.add(customOrderFragment4);
        //向String 集合中添加对象。
        list_title=new ArrayList<>();
        // Titles follow the same order as list_fragment: index 0 is the publishing list, index 3
        // the failed-review list.
        list_title.add("发布中");
        list_title.add("已完成");
        list_title.add("待审核");
        list_title.add("审核失败");

        //TabLayout将tab直接平分。
        tab_FindFragment_title.setTabMode(TabLayout.MODE_FIXED);
        //依次添加选项卡
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(0)));
        // setupWithViewPager later clears these tabs and recreates them from the adapter's titles,
        // so the final tabs come from list_title through TabAdapter.
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(1)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(2)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(3)));

        //加载适配器。
        fAdapter= new TabAdapter(getSupportFragmentManager(),list_fragment,list_title);
        vp_FindFragment_pager.setAdapter(fAdapter);
        // Must come after setAdapter because the tabs are rebuilt from the adapter here.
        tab_FindFragment_title.setupWithViewPager(vp_FindFragment_pager);

        //实现监听事件，监听 TabLayout 选项卡切换。
        tab_FindFragment_title.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Inside onTabSelected the selected position equals tab.getPosition(); for
                // example, tapping 待审核 gives 2 and shows the third page. When a swipe to page 2
                // selects that tab, this sets the already current page again and nothing changes.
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

    //手机返回建
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without calling super; every key returns false, so none is reported as
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
