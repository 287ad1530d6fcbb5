// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.listener): a 1.x refresh
// listener is a 2.0.5 one, so the served layout calls it; it receives the 1.x layout.
package com.scwang.smartrefresh.layout.listener

import com.scwang.smartrefresh.layout.api.RefreshLayout

interface OnRefreshListener : com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    fun onRefresh(refreshLayout: RefreshLayout)

    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) =
        onRefresh(refreshLayout as RefreshLayout)
}
