/*
 * Turns a successful notify result into an emergency-contact dialog, but only when the contact
 * type is 2 and the result carries contacts. The dialog gets the activity, the result data and the
 * running order. When the dialog hands back chosen numbers through its callback, they go to the
 * view model as an order share request for the current order.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.bean.EmergencyContactNotifyBean
import com.jalrenix.general_framework.bean.HttpResult
import com.jalrenix.general_framework.interfaces.EmergencyContactCallBack
import com.jalrenix.general_framework.ui.dialog.EmergencyContactDialog
import com.jalrenix.general_framework.viewmodel.MainViewModel

internal class NotifyResultSuccessObserver(private val viewModel: MainViewModel, private val fragment: TransferStationFragment) : Observer<HttpResult<EmergencyContactNotifyBean>?> {
    override fun onChanged(result: HttpResult<EmergencyContactNotifyBean>?) {
        var flag = viewModel.emergencyContactType.value
        if (flag != null) {
            if (flag == 2) {
                if (result != null) {
                    // If the data is null or has no contacts, no dialog is shown, but the result
                    // is still cleared below.
                    if (result.data != null && result.data.contacts.isNotEmpty()) {
                        val dialog = EmergencyContactDialog(fragment._mActivity, result.data, fragment.runningOrderBean)
                        dialog.show()
                        // The callback is attached after show(). The order number is read only
                        // when setEmergencyContacts runs, so it throws NullPointerException if
                        // runningOrderBean or orderSeq is null at that moment.
                        dialog.setEmergencyContactCallBack(object : EmergencyContactCallBack {
                            override fun setEmergencyContacts(numbers: List<String>) {
                                viewModel.emergencyContactOrderShare(numbers, fragment.runningOrderBean?.orderSeq ?: throw NullPointerException())
                            }

                        })
                    }
                    // The result is cleared only for type 2 with a non-null result; under other
                    // types it stays stored.
                    viewModel.notifyResultSuccess.value = null

                }
            }
        }
    }

}
