/*
 * Reports failures of the cancel-fee lookup in the same way: code 110004 goes to setLogin, other
 * codes go to a toast, and the error value is then cleared.
 */
package com.jalrenix.general_framework.ui.fragment.reservedcar

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

class SelectAmountIfCancelError1Observer(
    private val viewModel: MainViewModel,
    private val fragment: AppointmentFragment
) : Observer<ResponseThrowable?> {
    override fun onChanged(responseThrowable: ResponseThrowable?) {
        val responseThrowable = responseThrowable ?: return
        if (responseThrowable.errorCode == 110004) {
            // errorMsg is passed as it is, without the toString call that the sibling observers
            // use.
            setLogin(responseThrowable.errorMsg, fragment._mActivity as FragmentActivity)
        } else {
            XToast.showCustomToast(fragment._mActivity, responseThrowable.errorMsg)
        }
        // Nulling the value prevents a second toast when the fragment observes again.
        viewModel.selectAmountIfCancelError1.value = null
    }
}
