/*
 * After a successful cancel, reloads the running order and resets the booking form. The
 * other-passenger and booking-time labels get their default texts, and the contact, planned time,
 * passenger flag and phone fields are emptied. The driver GPS subscription is then stopped.
 */
package com.jalrenix.general_framework.ui.fragment.callforother

import android.widget.TextView

import androidx.lifecycle.Observer

import com.aiways.user.R
import com.jalrenix.general_framework.viewmodel.MainViewModel

 class CancelOrderSuccessObserver(private val model: MainViewModel,private val fragment: GenerationCallingFragment) : Observer<String?> {
    override fun onChanged(bean: String?) {
        if (bean != null) {
            fragment.mViewModel.getRunningOrder()
            model.cancelOrderSuccess3.value = null
            fragment.view!!.findViewById<TextView>(R.id.tv_icpc_other_call).text = "为他人叫车"
            fragment.contactName = ""
            fragment.view!!.findViewById<TextView>(R.id.tv_icpc_plan_time).text = "预约时间"
            fragment.planGetOnTime = ""
            fragment.firstPassenger = 0
            fragment.phoneNum = ""
            fragment.mViewModel.stopDriverGpsDisposable()
        }
    }
}
