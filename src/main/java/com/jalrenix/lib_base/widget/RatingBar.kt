/*
 * Builds the stars once in init from the styled attributes, all empty, each with a click handler
 * that passes its 1-based position to setRating. The rating lives only in this view, starts at 0
 * and changes only through a tap. setRating repaints every star, then calls the listener.
 */
package com.jalrenix.lib_base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.aiways.user.R

/**
 * A row of rb_starCount stars (5 by default); tapping star n makes the rating n and tells the
 * OnRatingChangeListener the old and new rating. Star images come from rb_starEmpty / rb_starFill,
 * their size from rb_starSize and the gap between them from rb_starPadding.
 */
class RatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnRatingChangeListener {
        fun onChange(ratingBar: RatingBar, oldRating: Int, newRating: Int)
    }

    /**
     * Starts at 0: no star is filled until the first tap.
     */
    private var rating = 0
    private var listener: OnRatingChangeListener? = null
    private val starEmpty: Int
    private val starFill: Int

    init {
        orientation = HORIZONTAL
        val density = resources.displayMetrics.density
        val a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar)
        val count = a.getInt(R.styleable.RatingBar_rb_starCount, 5)
        starEmpty = a.getResourceId(R.styleable.RatingBar_rb_starEmpty, R.drawable.ic_rating_star_empty)
        starFill = a.getResourceId(R.styleable.RatingBar_rb_starFill, R.drawable.ic_rating_star_fill)
        val size = a.getDimensionPixelSize(R.styleable.RatingBar_rb_starSize, (28 * density).toInt())
        val gap = a.getDimensionPixelSize(R.styleable.RatingBar_rb_starPadding, (10 * density).toInt())
        a.recycle()
        // A count of 0 or less leaves the row empty.
        for (i in 0 until count) {
            val star = ImageView(context)
            star.setImageResource(starEmpty)
            star.scaleType = ImageView.ScaleType.FIT_CENTER
            val lp = LayoutParams(size, size)
            // The gap is a left margin on every star but the first, so there is no gap at either
            // end of the row.
            if (i > 0) lp.leftMargin = gap
            // Each star keeps its own i: the third star (i = 2) sets rating 3.
            star.setOnClickListener { setRating(i + 1) }
            addView(star, lp)
        }
    }

    fun setOnRatingChangeListener(listener: OnRatingChangeListener?) {
        this.listener = listener
    }

    private fun setRating(newRating: Int) {
        val old = rating
        rating = newRating
        // Each child is a star added in init. Indices below the rating are filled, so rating 3
        // fills children 0, 1 and 2 and empties the rest.
        for (i in 0 until childCount) {
            (getChildAt(i) as ImageView).setImageResource(if (i < newRating) starFill else starEmpty)
        }
        // Called even when the tap repeats the current rating, with old and new equal.
        listener?.onChange(this, old, newRating)
    }
}
