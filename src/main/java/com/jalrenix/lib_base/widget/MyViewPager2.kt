/*
 * A ViewPager that hands touch interception and handling to the normal ViewPager logic only while
 * paging is enabled; it starts disabled, so swipes pass to child views.
 */
package com.jalrenix.lib_base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class MyViewPager2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): ViewPager(context, attrs) {

    private var isPagingEnabled = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While paging is disabled, the && skips super entirely, so no drag state is tracked for
        // the event.
        return this.isPagingEnabled && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return this.isPagingEnabled && super.onInterceptTouchEvent(event)
    }

    fun setPagingEnabled(b: Boolean) {
        this.isPagingEnabled = b
    }
}
