package com.jalrenix.lib_base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout whose content floats above the screen with a soft shadow around it.
 */
class ShadowLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        elevation = 6 * resources.displayMetrics.density
    }
}
