/*
 * Shows the user's saved items in two tabs, "企业" and "产品", each backed by its own fragment in a
 * ViewPager joined to a TabLayout. The static ind remembers which tab was last chosen, so a new
 * instance of this screen opens on that same tab. The back label and the hardware back key both
 * close the screen.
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
import com.example.fulaifuwangcustomuser.ui.fragment.CustomMyColloectEnterFragment;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomMyColloectProductFragment;
import com.melsavel.applib.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomMyColloectActivity extends AppActivity {

    private TextView custom_mycolloect_tv_back;//返回
    private TabLayout tab_FindFragment_title;
    private ViewPager vp_FindFragment_pager;
    private FragmentPagerAdapter fAdapter;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    /**
     * Static, so the last selected tab is kept after this activity is finished and reopened, for
     * as long as the process lives; it must stay 0 or 1 to match the two tabs.
     */
    public static int ind=0;
    @Override
    public int setContentView() {
        return R.layout.custom_mycolloect_activity;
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
        custom_mycolloect_tv_back = findViewById(R.id.custom_mycolloect_tv_back);
        custom_mycolloect_tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        tab_FindFragment_title=findViewById(R.id.custom_mycolloect_tab_title);
        vp_FindFragment_pager=findViewById(R.id.custom_mycolloect_vp_pager);
        CustomMyColloectEnterFragment customOrderFragment2=new CustomMyColloectEnterFragment();
        CustomMyColloectProductFragment customOrderFragment3=new CustomMyColloectProductFragment();
        list_fragment=new ArrayList<>();
        list_fragment.add(customOrderFragment2);
        list_fragment.add(customOrderFragment3);
        list_title=new ArrayList<>();
        list_title.add("企业");
        list_title.add("产品");
        tab_FindFragment_title.setTabMode(TabLayout.MODE_FIXED);//标签条固定不滚动
        // setupWithViewPager below rebuilds the tab list from the adapter, so these two manually
        // added tabs are replaced by the ones it creates.
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(0)));
        tab_FindFragment_title.addTab(tab_FindFragment_title.newTab().setText(list_title.get(1)));

        fAdapter=new TabAdapter(getSupportFragmentManager(),list_fragment,list_title);
        vp_FindFragment_pager.setAdapter(fAdapter);
        tab_FindFragment_title.setupWithViewPager(vp_FindFragment_pager);
        // Restores the tab recorded in ind; this runs after setupWithViewPager, so the index
        // refers to the rebuilt tabs.
        tab_FindFragment_title.getTabAt(ind).select();
        tab_FindFragment_title.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the choice in ind for the next time this screen opens, then moves the
                // pager to match.
                ind= tab.getPosition();
                vp_FindFragment_pager.setCurrentItem(ind);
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
        // Back finishes the screen; returning false for every key leaves the event marked as
        // unhandled.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }
}
