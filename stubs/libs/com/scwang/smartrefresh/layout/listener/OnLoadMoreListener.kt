// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.listener): a 1.x load-more
// listener is a 2.0.5 one, so the served layout calls it; it receives the 1.x layout.
package com.scwang.smartrefresh.layout.listener

import com.scwang.smartrefresh.layout.api.RefreshLayout

interface OnLoadMoreListener : com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    fun onLoadMore(refreshLayout: RefreshLayout)

    override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) =
        onLoadMore(refreshLayout as RefreshLayout)
}
