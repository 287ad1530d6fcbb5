package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.content.Intent

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.bean.EmergencyContactBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.ui.fragment.securitycenter.AddEmergencyContactActivity
import com.jalrenix.general_framework.viewmodel.MainViewModel

class EmergencyContactObserver(private val model: MainViewModel, private val fragment: SpecialUseFragment): Observer<HttpResult<List<EmergencyContactBean>>> {
    override fun onChanged(it: HttpResult<List<EmergencyContactBean>>?) {
        // Only acts when emergencyContactType is exactly 1. Any other value, including null,
        // leaves the result unhandled and uncleared.
        if (model.emergencyContactType.value != null && model.emergencyContactType.value == 1) {
            if (it != null) {
                if (it.data != null && it.data!!.isNotEmpty()) {
                    // A non-empty contact list goes straight to notifyResult. This throws if
                    // runningOrderBean or its orderSeq is null.
                    model.notifyResult(fragment.runningOrderBean?.orderSeq!!)
                } else {
                    val intent = Intent()
                    intent.setClass(fragment._mActivity!!, AddEmergencyContactActivity::class.java)
                    intent.putExtra("type", false)
                    fragment.startActivity(intent)
                }
                // Clears the consumed result so it is not handled again. The resulting null is
                // skipped by the check above.
                model.emergencyContactListSuccess.value = null
            }
        }
    }
}
