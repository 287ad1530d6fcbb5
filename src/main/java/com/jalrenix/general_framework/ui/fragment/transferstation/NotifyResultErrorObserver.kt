/*
 * Shows errors from the notify-result request. Code 110004 is handed to setLogin and all other
 * codes appear as a toast. The error is then reset to null, so a later activation of the observer
 * does not repeat it.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

internal class NotifyResultErrorObserver(private val viewModel: MainViewModel, private val fragment: TransferStationFragment) : Observer<ResponseThrowable?> {
    override fun onChanged(throwable: ResponseThrowable?) {
        // A null value means nothing is pending, because of the reset below.
        if (throwable != null) {
            if (throwable.errorCode == 110004) {
                setLogin(throwable.errorMsg.toString(),fragment._mActivity)
            } else {
                XToast.showCustomToast(fragment._mActivity, throwable.errorMsg.toString())
            }
            viewModel.notifyResultError.value = null
        }
    }

}
