package com.jalrenix.general_framework.ui.dialog

import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView

import com.aiways.user.R

/**
 * Told when the trip can't be shared yet: sharing opens once the passenger is on board.
 */
class NoOrderClickTravelDialog(context: Context) : Dialog(context, R.style.dialog) {

    init {
        setContentView(R.layout.dialog_no_order_click_travel)
        window?.setGravity(Gravity.CENTER)
        window?.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tv_noct_confirm).setOnClickListener { dismiss() }
    }
}
