/*
 * Chooses immediate pickup: it clears the planned boarding time, sets the booking-time label to
 * the "use now" text and closes the picker without returning a selection.
 */
package com.jalrenix.general_framework.ui.fragment.callforother

import android.view.View
import android.widget.TextView

import com.aiways.user.R

internal class NowUseCarClickListener(private val listener: MCustomListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.fragment.planGetOnTime = ""
        listener.fragment.view!!.findViewById<TextView>(R.id.tv_icpc_plan_time)?.text =
            "立即用车"
        listener.fragment.pvOptions?.dismiss()
    }

}
