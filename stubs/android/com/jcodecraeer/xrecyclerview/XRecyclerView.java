// Stand-in for com.jcodecraeer:xrecyclerview (XRecyclerView 1.x, not served by any registry):
// a RecyclerView whose LoadingListener gets onRefresh() when the list is pulled down at its top and
// onLoadMore() when it comes to rest scrolled to its end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XRecyclerView extends RecyclerView {
    private LoadingListener mLoadingListener;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    /** y of the ACTION_DOWN that started at the top of the list, -1 otherwise */
    private float mPullStartY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 停在底部（列表比屏幕长）时加载更多
                if (newState == SCROLL_STATE_IDLE && mLoadingListener != null && !isLoadingMore && !isRefreshing
                        && !canScrollVertically(1) && canScrollVertically(-1)) {
                    isLoadingMore = true;
                    mLoadingListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPullStartY = canScrollVertically(-1) ? -1 : ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 在顶部下拉超过 60dp 松手即刷新
                float pullDistance = ev.getY() - mPullStartY;
                if (mPullStartY >= 0 && !canScrollVertically(-1)
                        && pullDistance > 60 * getResources().getDisplayMetrics().density
                        && mLoadingListener != null && !isRefreshing && !isLoadingMore) {
                    isRefreshing = true;
                    mLoadingListener.onRefresh();
                }
                mPullStartY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mPullStartY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void refreshComplete() {
        isRefreshing = false;
    }

    public void loadMoreComplete() {
        isLoadingMore = false;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
