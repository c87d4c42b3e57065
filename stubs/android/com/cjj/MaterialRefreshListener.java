// Stand-in for com.cjj.materialrefeshlayout's MaterialRefreshListener (not served by any registry):
// the callbacks of MaterialRefreshLayout.
package com.cjj;

public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
