package com.jalrenix.lib_base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import com.aiways.user.R

/**
 * A row of five stars. A tap on the n-th star sets the rating to n, fills the stars up to it and
 * tells the listener the old and the new rating.
 */
class RatingBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnRatingChangeListener {
        fun onChange(ratingBar: RatingBar, oldRating: Int, newRating: Int)
    }

    private var listener: OnRatingChangeListener? = null
    private var rating = 0

    init {
        orientation = HORIZONTAL
        val size = (30 * resources.displayMetrics.density).toInt()
        for (star in 1..5) {
            addView(ImageView(context).apply {
                setImageResource(R.drawable.star_unchecked)
                layoutParams = LayoutParams(size, size).apply { marginStart = size / 4; marginEnd = size / 4 }
                setOnClickListener { rate(star) }
            })
        }
    }

    fun setOnRatingChangeListener(listener: OnRatingChangeListener) {
        this.listener = listener
    }

    private fun rate(newRating: Int) {
        val oldRating = rating
        rating = newRating
        for (i in 0 until childCount) {
            (getChildAt(i) as ImageView).setImageResource(if (i < rating) R.drawable.star_checked else R.drawable.star_unchecked)
        }
        listener?.onChange(this, oldRating, newRating)
    }
}
