/*
 * Shows two account-detail pages in a swipeable pager, both built from CustomAccountIncomeFragment
 * and told apart only by a "type" argument of "0" or "1". Tapping tv_income or tv_withdraw jumps
 * the pager to page 0 or 1, and each page change recolors the two labels. While a page is dragged,
 * onPageScrolled passes the scroll offset to lineToMove, which slides iv_line by changing its left
 * margin. currentIndex, updated in onPageSelected, is the page the indicator measures from.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsavel.bean.MyDevice;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomAccountIncomeFragment;
import com.melsavel.applib.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomMyAccountDetailActivity extends AppActivity implements View.OnClickListener{


    private ViewPager vp_pager;
    private TextView tv_withdraw, tv_income;
    private TextView custom_tv_back_back;
    private ImageView iv_line;

    /**
     * Page that was last selected; lineToMove uses it as the base offset of the indicator, and
     * onPageScrolled uses it to tell which way a drag is heading.
     */
    private int currentIndex;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private OrderIndexFragmentAdapter mOrderIndexFragmentAdapter;
    /**
     * Number of tabs that the indicator width and offsets are divided by; it matches the two
     * fragments added in init.
     */
    private int tabSize = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first, because init and initTabLineWidth use vp_pager and iv_line,
        // which stay null until it looks them up.
        initView();
        init();
        initTabLineWidth();

    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_custom_my_account_detail;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public int getPageHeaderColorResources() {
        return 0;
    }

    private void init() {
        Fragment fragment = new CustomAccountIncomeFragment();
        Bundle bundle = new Bundle();
        // Page 0 gets type "0" and page 1 gets type "1"; both pages use the same fragment class,
        // so this argument is all that distinguishes them.
        bundle.putString("type", "0");
        fragment.setArguments(bundle);
        mFragmentList.add(fragment);

        Fragment fragment1 = new CustomAccountIncomeFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "1");
        fragment1.setArguments(bundle1);
        mFragmentList.add(fragment1);

        mOrderIndexFragmentAdapter = new OrderIndexFragmentAdapter(
                getSupportFragmentManager(), mFragmentList);
        vp_pager.setAdapter(mOrderIndexFragmentAdapter);
        vp_pager.setCurrentItem(0);

        vp_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // 页卡滑动状态改变时触发
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // 页卡滑动时触发
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                // Dragging forward from page 0, or from the current page toward the next, reports
                // the current page as position, so the line moves right by the offset; dragging
                // back from page 1 reports position 0 with an offset falling from 1, so the line
                // moves left.
                if (currentIndex == 0 || currentIndex == position) {
                    lineToMove(MOVE_RIGTH, positionOffset);
                } else {
                    lineToMove(MOVE_LEFT, positionOffset);
                }
            }

            // 页卡切换发生后触发
            @Override
            public void onPageSelected(int position) {
                // Both labels are first set back to black_3, so only the newly selected one ends
                // up in the ordertext color.
                resetTextView();
                switch (position) {
                    case 0:
                        tv_income
                                .setTextColor(getResources()
                                        .getColor(R.color.ordertext));
                        break;
                    case 1:
                        tv_withdraw
                                .setTextColor(getResources()
                                        .getColor(R.color.ordertext));
                        break;

                    default:
                        break;
                }

                // Updated after the recoloring, so later onPageScrolled calls measure from the new
                // page.
                currentIndex = position;
            }
        });

    }


    final int MOVE_RIGTH = 1;
    final int MOVE_LEFT = -1;

    /**
     * Sets the left margin to the tab width times the fraction dragged, plus the current tab's
     * start. With sWidth 1080 and two tabs (tab width 540), moving right from page 0 at offset 0.5
     * gives 0.5*540 + 0 = 270. Moving left from page 1 at offset 0.75 gives -(0.25)*540 + 540 =
     * 405. The second term uses integer division, so an odd sWidth is truncated there.
     */
    private void lineToMove(int rightOrLeft, float positionOffset) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_line.getLayoutParams();
        if (rightOrLeft == MOVE_RIGTH) {
            layoutParams.leftMargin = (int) (positionOffset * (MyDevice.sWidth * 1.0 / tabSize) + currentIndex * (MyDevice.sWidth  / tabSize));
        } else {
            layoutParams.leftMargin = (int) (-(1 - positionOffset) * (MyDevice.sWidth * 1.0 / tabSize) + currentIndex * (MyDevice.sWidth  / tabSize));
        }

        iv_line.setLayoutParams(layoutParams);
    }


    private void initTabLineWidth() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_line
                .getLayoutParams();
        // The indicator spans exactly one tab, e.g. 1080 / 2 = 540.
        lp.width = MyDevice.sWidth  / tabSize;

        iv_line.setLayoutParams(lp);
    }

    private void resetTextView() {
        tv_withdraw.setTextColor(getResources().getColor(R.color.black_3));
        tv_income.setTextColor(getResources().getColor(R.color.black_3));
    }

    //初始化控件
    private void initView() {

        vp_pager = (ViewPager) findViewById(R.id.vp_pager);
        tv_withdraw = (TextView) findViewById(R.id.tv_withdraw);
        tv_income = (TextView) findViewById(R.id.tv_income);
        iv_line = (ImageView) findViewById(R.id.iv_line);
        custom_tv_back_back = (TextView) findViewById(R.id.custom_tv_back_back);
        tv_withdraw.setOnClickListener(this);
        tv_income.setOnClickListener(this);
        custom_tv_back_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_tv_back_back://返回
                System.out.println("aasdasdasdasdaw3");
                finish();
                break;
            case R.id.tv_income://收入明细
                // Passing false jumps without animation; the pager still reports the new page to
                // the change listener, which recolors the labels.
                vp_pager.setCurrentItem(0, false);


                break;
            case R.id.tv_withdraw://提现明细
                vp_pager.setCurrentItem(1, false);
                break;
        }
    }

    //fragment适配器
    public class OrderIndexFragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<>();

        public OrderIndexFragmentAdapter(FragmentManager fm,
                                         List<Fragment> fragmentList) {
            super(fm);
            // Keeps the caller's list itself, so the activity's mFragmentList and the adapter
            // share the same fragment instances.
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity; returning false for every key leaves the event marked as
        // unhandled.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }
}
