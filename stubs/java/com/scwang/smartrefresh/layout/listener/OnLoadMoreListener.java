// Stand-in for the unserved SmartRefreshLayout library (1.1 names): called when a pull at the end loads more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
