/*
 * Builds the custom layout of the booking-time picker. It stores the confirm label and the "use
 * now" view on the fragment and wires them to ConfirmClickListener and NowUseCarClickListener.
 * Both of those reach the fragment back through this listener. The confirm label starts out as
 * today's month and day plus the first hour and minute options.
 */
package com.jalrenix.general_framework.ui.fragment.callforother

import android.view.View
import android.widget.TextView

import com.aiways.user.R
import com.bigkoo.pickerview.listener.CustomListener

import java.text.SimpleDateFormat
import java.util.Calendar

internal class MCustomListener(val fragment: GenerationCallingFragment) : CustomListener {
    override fun customLayout(v: View?) {
        fragment.tv_af_chose_time_dialog = v!!.findViewById<View>(R.id.tv_af_chose_time_dialog) as TextView
        fragment.ctv_af_now_use_car = v.findViewById<View>(R.id.ctv_af_now_use_car) as TextView
        v.findViewById<View>(R.id.v_dialog_empty).setOnClickListener(NoOpClickListener)

        fragment.ctv_af_now_use_car?.visibility = View.VISIBLE
        fragment.ctv_af_now_use_car?.setOnClickListener(NowUseCarClickListener(this))
        fragment.tv_af_chose_time_dialog?.setOnClickListener(ConfirmClickListener(this))

        val sdf1 = SimpleDateFormat("MM月dd日")
        val calendar = Calendar.getInstance()
        // This indexes the first entry of options2Items and options3Items, so both lists must
        // already be filled before the picker builds its layout, or the indexing throws.
        fragment.tv_af_chose_time_dialog?.text =
            sdf1.format(calendar.time) +
                    " ${(fragment.mViewModel.options2Items[0])[0]}:${(fragment.mViewModel.options3Items[0])[0][0]}出发"
    }

}
