// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api): the 1.x name of the
// served 2.0.5 RefreshLayout interface.
package com.scwang.smartrefresh.layout.api

interface RefreshLayout : com.scwang.smart.refresh.layout.api.RefreshLayout
