/*
 * Shows a collections screen with three tabs (服务商, 需求, 产品) over a ViewPager. init, run once from
 * onCreate, finds the TabLayout and pager, creates one CustomCollectionFragment per tab, hands the
 * fragment and title lists to TabAdapter and links the tabs to the pager. A tab listener writes
 * the selected position to the static ind, which outlives the activity.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.TabAdapter;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomCollectionFragment;
import com.melsavel.applib.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomCollectionActivity extends AppActivity {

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
    @Override
    public int setContentView() {
        return R.layout.custom_collection_activity;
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
        // Unlike the header colour method, which returns 0, this supplies a real colour resource
        // for the status bar.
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

        // The three pages are instances of the same fragment class created with no arguments; they
        // differ here only by position.
        CustomCollectionFragment customOrderFragment1=new CustomCollectionFragment();
        CustomCollectionFragment customOrderFragment2=new CustomCollectionFragment();
        CustomCollectionFragment customOrderFragment3=new CustomCollectionFragment();
        //向Fragment 集合中添加Fragment 对象。
        list_fragment=new ArrayList<>();
        list_fragment.add(customOrderFragment1);
        list_fragment.add(customOrderFragment2);
        list_fragment.add(customOrderFragment3);
        //向String 集合中添加对象。
        list_title=new ArrayList<>();
        // Titles are kept in the same order as list_fragment, so index 1 names the second
        // fragment.
        list_title.add("服务商");
        list_title.add("需求");
        list_title.add("产品");

        //TabLayout将tab直接平分。
        tab_FindFragment_title.setTabMode(TabLayout.MODE_FIXED);
        //依次添加选项卡
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(0)));
        // setupWithViewPager removes all existing tabs and rebuilds them from the adapter's page
        // titles, so these manually added tabs are replaced.
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(1)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(2)));

        //加载适配器。
        fAdapter= new TabAdapter(getSupportFragmentManager(),list_fragment,list_title);
        vp_FindFragment_pager.setAdapter(fAdapter);
        // Must follow setAdapter, since the tabs are rebuilt from the adapter at this call.
        tab_FindFragment_title.setupWithViewPager(vp_FindFragment_pager);

        //实现监听事件，监听 TabLayout 选项卡切换。
        tab_FindFragment_title.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Also runs on swipes, because the pager link selects the matching tab; swiping to
                // the third page sets ind to 2.
                ind=tab.getPosition();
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
