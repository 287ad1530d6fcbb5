package com.jalrenix.lib_base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.aiways.user.R

/**
 * A frame that draws a white rounded card with a soft shadow behind its children. The shadow takes
 * sl_shadowRadius of room on every side (added to the padding); colour and corner from
 * sl_shadowColor and sl_cornerRadius.
 */
class ShadowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val shadowRadius: Float
    private val cornerRadius: Float
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val card = RectF()

    init {
        val density = resources.displayMetrics.density
        val a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout)
        val shadowColor = a.getColor(R.styleable.ShadowLayout_sl_shadowColor, Color.parseColor("#1A000000"))
        shadowRadius = a.getDimension(R.styleable.ShadowLayout_sl_shadowRadius, 6 * density)
        cornerRadius = a.getDimension(R.styleable.ShadowLayout_sl_cornerRadius, 8 * density)
        a.recycle()
        paint.color = Color.WHITE
        paint.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
        val pad = shadowRadius.toInt()
        setPadding(paddingLeft + pad, paddingTop + pad, paddingRight + pad, paddingBottom + pad)
    }

    override fun onDraw(canvas: Canvas) {
        card.set(shadowRadius, shadowRadius, width - shadowRadius, height - shadowRadius)
        canvas.drawRoundRect(card, cornerRadius, cornerRadius, paint)
        super.onDraw(canvas)
    }
}
