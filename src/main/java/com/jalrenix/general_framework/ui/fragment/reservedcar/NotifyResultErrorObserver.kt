/*
 * Reports failures of the notify request: error code 110004 hands the message to setLogin, any
 * other code shows it in a toast, and the error signal is then cleared.
 */
package com.jalrenix.general_framework.ui.fragment.reservedcar

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

class NotifyResultErrorObserver(
    private val viewModel: MainViewModel,
    private val fragment: AppointmentFragment
) : Observer<ResponseThrowable?> {
    override fun onChanged(responseThrowable: ResponseThrowable?) {
        val responseThrowable = responseThrowable ?: return
        if (responseThrowable.errorCode == 110004) {
            val errorMsg = responseThrowable.errorMsg.toString()
            // The cast throws if the fragment's activity is not a FragmentActivity.
            setLogin(errorMsg, fragment._mActivity as FragmentActivity)
        } else {
            XToast.showCustomToast(fragment._mActivity, responseThrowable.errorMsg.toString())
        }
        // Resetting to null stops the error from being delivered again on re-observe, and the null
        // guard absorbs the callback this causes.
        viewModel.notifyResultError.value = null
    }
}
