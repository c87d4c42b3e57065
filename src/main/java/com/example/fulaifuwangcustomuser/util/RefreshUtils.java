/*
 * Wires a MaterialRefreshLayout to a two-method listener. A pull-down calls refreshdata, and a
 * pull-up calls loadrefreshdata when load-more was enabled on the builder. finishrefresh stops
 * both indicators. Setup order matters: call newBuilder, set the layout and the flag, then call
 * build, which stores the layout that finishrefresh later uses.
 */
package com.example.fulaifuwangcustomuser.util;

import android.content.Context;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

/**
 * Drives a MaterialRefreshLayout: pull down calls refreshdata(), pull up (when load more is on)
 * calls loadrefreshdata(); finishrefresh() stops both indicators.
 */
public class RefreshUtils {

    /**
     * This field is set only by build, so build must run before finishrefresh.
     */
    private MaterialRefreshLayout refreshLayout;

    public Builder newBuilder(Context context) {
        return new Builder();
    }

    public void finishrefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
    }

    /**
     * Builder is an inner class, so build writes into the RefreshUtils that created it.
     */
    public class Builder {
        private MaterialRefreshLayout layout;
        private boolean loadMore;

        public Builder setRefreshLayout(MaterialRefreshLayout layout) {
            this.layout = layout;
            return this;
        }

        public Builder setLoadMore(boolean loadMore) {
            this.loadMore = loadMore;
            return this;
        }

        public void build(final RefreshListenser listener) {
            refreshLayout = layout;
            // loadMore stays false unless setLoadMore(true) was called, which disables the pull-up
            // callback.
            refreshLayout.setLoadMore(loadMore);
            refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    // Each listener method is called directly from the layout's callback, so the
                    // caller must call finishrefresh once its data arrives.
                    listener.refreshdata();
                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    listener.loadrefreshdata();
                }
            });
        }
    }

    public interface RefreshListenser {
        void refreshdata();

        void loadrefreshdata();
    }
}
