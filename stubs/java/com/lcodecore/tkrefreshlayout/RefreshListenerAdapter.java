// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served): hears a refresh or load-more.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
