/*
 * Stacks a full-size ViewPager under a row of dot indicators, which stay hidden unless style 1 is
 * set. setBanners copies the list, rebuilds one dot per banner, installs a new adapter and
 * restarts autoplay. Autoplay is a Runnable on this view's message queue that advances one page
 * and reposts itself. play() schedules it only while attached and with at least two banners, and
 * detaching cancels it. Page changes repaint the dots, and taps report the banner and its index.
 */
package com.melsavel.applib.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 自动轮播的图片: 每 3 秒翻一页, 点击回调 OnBannerClick(图片, 位置)
 */
public class BannerView extends FrameLayout {
    private static final long INTERVAL = 3000;
    private ViewPager viewPager;
    private LinearLayout indicator;
    private ArrayList<BannerBean> banners = new ArrayList<>();
    private OnBannerClickListener onBannerClickListener;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // play() posts this only when there are at least two banners, so the size is never
            // zero here. Modulo wraps the last page to the first: with 3 banners, page 2 goes to
            // (2+1)%3 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size(), true);
            postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        // Hidden by default; setBannerStyle(1) shows it.
        indicator.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /**
     * 1: 显示圆点指示器; 其它: 不显示
     */
    public void setBannerStyle(int style) {
        indicator.setVisibility(style == 1 ? VISIBLE : GONE);
    }

    public void setBanners(ArrayList<BannerBean> banners) {
        // Copying means later changes to the caller's list cannot change the count the adapter
        // reports.
        this.banners = new ArrayList<>(banners);
        indicator.removeAllViews();
        for (int i = 0; i < this.banners.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            // Each dot is 6dp square with 3dp on each side, so the dots sit 6dp apart.
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        viewPager.setAdapter(new BannerAdapter());
        // 列表行重新绑定时可能还未挂到窗口上, 此时 ViewPager 不生成页面; 要求重新测量, 挂上后再生成
        viewPager.requestLayout();
        // Highlights the first dot for the new list.
        showIndicator(0);
        // Restarting here means the next page turn comes a full interval after the list changes.
        play();
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    private void play() {
        removeCallbacks(autoPlay);
        // When not yet attached, onAttachedToWindow calls play() again later.
        if (banners.size() > 1 && isAttachedToWindow()) {
            postDelayed(autoPlay, INTERVAL);
        }
    }

    private void showIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The current dot is opaque white and the others are about half-transparent white. A
            // fresh drawable per dot avoids sharing one drawable's color between dots.
            d.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(d);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback stops the Runnable from repeatedly reposting itself after the view
        // leaves the window.
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private int dp(float dp) {
        // Adding 0.5 rounds to the nearest pixel: at density 2.75, 6dp gives 16.5 + 0.5 = 17
        // pixels.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide loads the image asynchronously and crops it to fill the page.
            Glide.with(getContext()).load(banners.get(position).getPicUrl()).centerCrop().into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) {
                        // position is captured when the page is created, so the click reports that
                        // index and its banner from the current list.
                        onBannerClickListener.OnBannerClick(banners.get(position), position);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not reused; each instantiateItem builds a new ImageView.
            container.removeView((View) object);
        }
    }

    public interface OnBannerClickListener {
        void OnBannerClick(BannerBean bannerBean, int position);
    }
}
