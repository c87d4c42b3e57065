/*
 * Shows an order list split into six tabs: all, awaiting escrow, awaiting shipment, awaiting
 * receipt, awaiting review and awaiting refund. init builds parallel fragment and title lists,
 * gives them to TabAdapter on a ViewPager, links the TabLayout to the pager and opens the tab
 * named by the "orderId" intent extra. The public static field ind tracks the selected tab
 * position and can be read without an instance. The back key finishes the screen.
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
import com.example.fulaifuwangcustomuser.ui.fragment.CustomOrderFragment;
import com.melsavel.applib.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomMineCustomActivity extends AppActivity {
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private TabLayout tab_FindFragment_title;
    private ViewPager vp_FindFragment_pager;
    private FragmentPagerAdapter fAdapter;
    /**
     * Static, so it is shared across every instance. It is set from the intent extra in init and
     * updated on each later tab selection, and it starts at 0.
     */
    public static int ind=0;
    /**
     * The starting tab position read from the "orderId" extra.
     */
    private int index;
    @Override
    public int setContentView() {
        return R.layout.custom_mine_custom_activity;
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

    public void init() {
        tab_FindFragment_title = (TabLayout) findViewById(R.id.custom_tab_title);
        vp_FindFragment_pager = (ViewPager) findViewById(R.id.custom_vp_pager);
        //为FragmentPagerAdapter准备数据
        //创建Fragment
        Fragment tabFragment1 = new CustomOrderFragment();
        // All six pages are separate CustomOrderFragment instances. Nothing here sets them apart:
        // the page at list index n pairs only with the title at index n.
        Fragment tabFragment2 = new CustomOrderFragment();
        Fragment tabFragment3 = new CustomOrderFragment();
        Fragment tabFragment4 = new CustomOrderFragment();
        Fragment tabFragment5 = new CustomOrderFragment();
        Fragment tabFragment6 = new CustomOrderFragment();
        list_fragment = new ArrayList<Fragment>();
        list_fragment.add(tabFragment1);
        list_fragment.add(tabFragment2);
        list_fragment.add(tabFragment3);
        list_fragment.add(tabFragment4);
        list_fragment.add(tabFragment5);
        list_fragment.add(tabFragment6);

        // The titles must match the fragment list in order and count, because TabAdapter receives
        // both lists.
        list_title = new ArrayList<String>();
        list_title.add("全部");
        list_title.add("待托管");
        list_title.add("待发货");
        list_title.add("待收货");
        list_title.add("待评价");
        list_title.add("待退款");

        //设置TabLayout的模式
        tab_FindFragment_title.setTabMode(TabLayout.MODE_FIXED);
        // These tabs are added by hand, but setupWithViewPager below repopulates the TabLayout
        // from the pager adapter.
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(0)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(1)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(2)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(3)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(4)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(5)));

        //ViewPager页面适配器
        fAdapter = new TabAdapter(getSupportFragmentManager(), list_fragment, list_title);
        vp_FindFragment_pager.setAdapter(fAdapter);

        //将TabLayout和ViewPager关联起来。
        tab_FindFragment_title.setupWithViewPager(vp_FindFragment_pager);
        // The extra is used directly as a tab position, so it must be 0 to 5, and it defaults to
        // 0. For example, an orderId of 2 opens the awaiting-shipment tab.
        index = getIntent().getIntExtra("orderId", 0);
        // ind is set directly here because the selection listener is attached only after the
        // initial select call below, so that select does not update ind.
        ind=index;
        tab_FindFragment_title.getTabAt(index).select();
        tab_FindFragment_title.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ind = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
