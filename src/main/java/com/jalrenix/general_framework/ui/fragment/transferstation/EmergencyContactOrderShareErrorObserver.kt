/*
 * Reports errors from the emergency-contact order share request. It sends error code 110004 to
 * setLogin, shows every other code as a toast, and then clears the error LiveData so the error is
 * not handled twice.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

internal class EmergencyContactOrderShareErrorObserver(private val viewModel: MainViewModel, private val fragment: TransferStationFragment) : Observer<ResponseThrowable?> {
    override fun onChanged(throwable: ResponseThrowable?) {
        if (throwable != null) {
            // Only this exact code goes to setLogin with the message and the activity; any other
            // code gets a toast and no login call.
            if (throwable.errorCode == 110004) {
                setLogin(throwable.errorMsg.toString(),fragment._mActivity)
            } else {
                XToast.showCustomToast(fragment._mActivity, throwable.errorMsg.toString())
            }
            viewModel.emergencyContactOrderShareError.value = null
        }
    }

}
