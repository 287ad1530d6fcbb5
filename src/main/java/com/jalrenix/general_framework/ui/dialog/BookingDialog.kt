/*
 * Shows the dialog_booking_tip layout centred, full width and as tall as its content. Callers
 * attach one click listener to both of its result buttons.
 */
package com.jalrenix.general_framework.ui.dialog

import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.aiways.user.R

class BookingDialog : Dialog {

    constructor(context: Context) : this(context, 0)

    constructor(
        context: Context,
        themeResId: Int
    ) : super(context, R.style.dialog) {
        setContentView(R.layout.dialog_booking_tip)
        this.window?.setGravity(Gravity.CENTER)
        this.window?.setLayout(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.WRAP_CONTENT
        )
    }

    fun setOnclickListener(listener: View.OnClickListener) {
        // Each button is wired only if the layout contains it. Both buttons share one listener, so
        // the listener has to tell them apart by view id.
        if (findViewById<TextView>(R.id.tvRecordResult1) != null) {
            findViewById<TextView>(R.id.tvRecordResult1).setOnClickListener(listener)
        }
        if (findViewById<TextView>(R.id.tvRecordResult) != null) {
            findViewById<TextView>(R.id.tvRecordResult).setOnClickListener(listener)
        }
    }
}
