/*
 * Acts on a loaded emergency-contact list only while the contact type is 0: an empty list opens
 * the add-contact screen, otherwise a notify request goes out for the running order, and then the
 * result is cleared.
 */
package com.jalrenix.general_framework.ui.fragment.reservedcar

import android.content.Intent

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.bean.EmergencyContactBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.ui.fragment.securitycenter.AddEmergencyContactActivity
import com.jalrenix.general_framework.viewmodel.MainViewModel

class EmergencyContactListSuccessObserver(
    private val viewModel: MainViewModel,
    private val fragment: AppointmentFragment
) : Observer<HttpResult<List<EmergencyContactBean>>?> {
    override fun onChanged(emergencyContactBeanHttpResult: HttpResult<List<EmergencyContactBean>>?) {
        val value = viewModel.emergencyContactType.value
        // A null or nonzero type does nothing and leaves the result in place.
        if (null != value && value == 0) {
            val listResult = emergencyContactBeanHttpResult ?: return
            // Null data and an empty list are handled the same way; the add screen gets the extra
            // type=false.
            if (listResult.data == null || listResult.data.isEmpty()) {
                val intent = Intent()
                intent.setClass( fragment._mActivity, AddEmergencyContactActivity::class.java)
                intent.putExtra("type", false)
                fragment.startActivity(intent)
            }else{
                // Throws NullPointerException when there is no running order or it has no
                // orderSeq.
                viewModel.notifyResult(fragment.runningOrderBean?.orderSeq ?: throw  NullPointerException())
            }
            viewModel.emergencyContactListSuccess.value = null
        }
    }
}
