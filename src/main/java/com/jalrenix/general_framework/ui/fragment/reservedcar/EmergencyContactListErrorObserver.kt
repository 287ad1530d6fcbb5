/*
 * Reports failures to load the emergency-contact list: one error code sends the message to
 * setLogin, any other code shows it in a toast, and the error signal is then cleared.
 */
package com.jalrenix.general_framework.ui.fragment.reservedcar

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

class EmergencyContactListErrorObserver(
    private val viewModel: MainViewModel,
    private val fragment: AppointmentFragment
) : Observer<ResponseThrowable?> {
    override fun onChanged(responseThrowable: ResponseThrowable?) {
        val responseThrowable = responseThrowable ?: return
        // Only code 110004 takes the setLogin path; the cast there requires the fragment's
        // activity to be a FragmentActivity.
        if (responseThrowable.errorCode == 110004) {
            val errorMsg = responseThrowable.errorMsg.toString()
            setLogin(errorMsg, fragment._mActivity as FragmentActivity)
        } else {
            XToast.showCustomToast(fragment._mActivity, responseThrowable.errorMsg.toString())
        }
        // Clearing to null triggers this observer again, and it returns at once on null.
        viewModel.emergencyContactListError.value = null
    }
}
