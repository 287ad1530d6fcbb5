// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), whose names the app and
// its layouts use: the served 2.0.5 layout (com.scwang.smart.refresh.layout) under the 1.x name.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.api.RefreshLayout

open class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.scwang.smart.refresh.layout.SmartRefreshLayout(context, attrs), RefreshLayout
