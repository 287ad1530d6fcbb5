package com.jalrenix.general_framework.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for list rows: [space] pixels below every row and [sideSpace] pixels on its left and
 * right.
 */
class SpaceItemDecoration(private val space: Int, private val sideSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
        outRect.left = sideSpace
        outRect.right = sideSpace
    }
}
