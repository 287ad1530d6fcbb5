/*
 * Swaps the end compound drawable between the clear icon and nothing as focus and text change. A
 * finger lifted over that drawable's area counts as a tap on it. The icon is resolved once, when
 * the view is built, and is kept in clearDrawable so it can be put back after being removed.
 */
package com.jalrenix.general_framework.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.aiways.user.R

/**
 * An input with a clear icon at its end. The icon shows while the input has focus and text; a tap
 * on it empties the input. The icon is the XML's drawableRight, or a default one.
 */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * compoundDrawables[2] is the right drawable; it is read before init clears it, because
     * property initialisers run in declaration order ahead of the later init block.
     */
    private val clearDrawable: Drawable =
        (compoundDrawables[2] ?: ContextCompat.getDrawable(context, R.drawable.ic_clear_edit_text)!!).apply {
            // setCompoundDrawables draws only within bounds already set, so the bounds are fixed
            // here at the icon's own size.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }

    init {
        setClearIconVisible(false)
        // Gaining focus with text present shows the icon; losing focus hides it even when text
        // remains.
        setOnFocusChangeListener { _, hasFocus -> setClearIconVisible(hasFocus && !text.isNullOrEmpty()) }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // hasFocus() is also checked, so text set from code while the view is unfocused
                // leaves the icon hidden.
                setClearIconVisible(hasFocus() && !s.isNullOrEmpty())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A non-null right drawable means the icon is showing, so touches over the hidden icon's
        // area fall through.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null) {
            // totalPaddingRight spans the right padding, the icon and its padding; e.g. width 600,
            // totalPaddingRight 80 and paddingRight 20 give a hit range of x 520 to 580.
            val iconStart = width - totalPaddingRight
            if (event.x >= iconStart && event.x <= width - paddingRight) {
                // Clearing the text fires onTextChanged, which hides the icon; returning true
                // keeps the editor's own handling of this lift from running.
                setText("")
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun setClearIconVisible(visible: Boolean) {
        val d = compoundDrawables
        // The left, top and bottom drawables are passed back unchanged.
        setCompoundDrawables(d[0], d[1], if (visible) clearDrawable else null, d[3])
    }
}
