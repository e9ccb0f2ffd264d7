// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smart.refresh.layout.api);
// the served artifact is built on the old support library, so it cannot be used here.
package com.scwang.smart.refresh.layout.api;

/**
 * Only four of the library's many calls are declared here.
 */
public interface RefreshLayout {
    RefreshLayout autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableLoadMore(boolean enabled);
}
