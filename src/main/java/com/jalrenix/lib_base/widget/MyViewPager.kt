/*
 * Reports a single flag from both touch methods in place of the ViewPager handling, so while it is
 * false, as it is initially, the pager neither intercepts nor consumes touches.
 */
package com.jalrenix.lib_base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 是否支持滑动
 */
class MyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var slide: Boolean = false
    fun setScrollable(slide: Boolean) {
        this.slide = slide
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return slide
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return slide
    }
}
