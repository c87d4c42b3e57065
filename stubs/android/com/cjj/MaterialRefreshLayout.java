// Stand-in for com.cjj.materialrefeshlayout's MaterialRefreshLayout (not served by any registry): a
// FrameLayout around one scrolling child; pulling down while the child is at its top calls
// onRefresh, pulling up while it is at its end (with setLoadMore(true)) calls onRefreshLoadMore.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Draws no header or progress indicator while pulled, unlike the library's layout, which shows an
 * animated material header; here a pull only changes flags and calls the listener.
 */
public class MaterialRefreshLayout extends FrameLayout {
    private static final int PULL_NONE = 0, PULL_REFRESH = 1, PULL_LOAD_MORE = 2;

    private MaterialRefreshListener refreshListener;
    private boolean isLoadMore;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private final int touchSlop;
    private float downY;
    private int pull = PULL_NONE;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public void finishRefresh() {
        isRefreshing = false;
    }

    public void finishRefreshLoadMore() {
        isLoadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                pull = pullOf(ev.getY() - downY);
                return pull != PULL_NONE;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == PULL_NONE) {
                    pull = pullOf(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // 拉动超过 60dp 松手才触发
                float distance = Math.abs(ev.getY() - downY);
                if (refreshListener != null && !isRefreshing && !isLoadingMore
                        && distance > 60 * getResources().getDisplayMetrics().density) {
                    if (pull == PULL_REFRESH) {
                        isRefreshing = true;
                        refreshListener.onRefresh(this);
                    } else if (pull == PULL_LOAD_MORE) {
                        isLoadingMore = true;
                        refreshListener.onRefreshLoadMore(this);
                    }
                }
                pull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pull = PULL_NONE;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private int pullOf(float dy) {
        View child = getChildAt(0);
        if (dy > touchSlop && (child == null || !child.canScrollVertically(-1))) {
            return PULL_REFRESH;
        }
        if (dy < -touchSlop && isLoadMore && (child == null || !child.canScrollVertically(1))) {
            return PULL_LOAD_MORE;
        }
        return PULL_NONE;
    }
}
