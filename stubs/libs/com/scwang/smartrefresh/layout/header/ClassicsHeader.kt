// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.header): the served 2.0.5
// classic header under the 1.x name.
package com.scwang.smartrefresh.layout.header

import android.content.Context
import android.util.AttributeSet

open class ClassicsHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.scwang.smart.refresh.header.ClassicsHeader(context, attrs)
