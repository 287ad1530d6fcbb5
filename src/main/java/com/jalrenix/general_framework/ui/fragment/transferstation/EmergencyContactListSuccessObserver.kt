/*
 * Handles the emergency-contact list result, but only while the view model's emergencyContactType
 * is 2. If the list holds contacts, it asks the view model to notify for the running order; if the
 * list is null or empty, it opens AddEmergencyContactActivity. Either way, the stored result is
 * then cleared.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import android.content.Intent

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.bean.EmergencyContactBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.ui.fragment.securitycenter.AddEmergencyContactActivity
import com.jalrenix.general_framework.viewmodel.MainViewModel

internal class EmergencyContactListSuccessObserver(private val viewModel: MainViewModel, private val fragment: TransferStationFragment) : Observer<HttpResult<List<EmergencyContactBean>>?> {
    override fun onChanged(result: HttpResult<List<EmergencyContactBean>>?) {
        val flag =viewModel.emergencyContactType.value
        if(flag != null){
            if (flag == 2){
                if(result != null){
                    if (result.data != null && result.data.isNotEmpty()) {
                        // Needs the fragment's runningOrderBean and its orderSeq to be set; if
                        // either is null, this throws NullPointerException.
                        viewModel.notifyResult(fragment.runningOrderBean?.orderSeq ?:throw NullPointerException())
                    } else {
                        val intent = Intent()
                        intent.setClass(fragment._mActivity, AddEmergencyContactActivity::class.java)
                        intent.putExtra("type", false)
                        fragment.startActivity(intent)
                    }
                    // The result is cleared only on the type-2, non-null path. Under any other
                    // type the result stays stored and is delivered again on the observer's next
                    // activation.
                    viewModel.emergencyContactListSuccess.value = null
                }
            }
        }
    }

}
