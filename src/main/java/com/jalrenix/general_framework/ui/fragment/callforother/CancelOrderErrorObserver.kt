/*
 * Reacts to a failed cancel-order request: error code 110004 sends the user to sign in through
 * setLogin, and any other error shows the server message as a toast.
 */
package com.jalrenix.general_framework.ui.fragment.callforother

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

 class CancelOrderErrorObserver(private val model: MainViewModel, private val fragment: GenerationCallingFragment) : Observer<ResponseThrowable?> {
    override fun onChanged(bean: ResponseThrowable?) {
        if (bean != null) {
            if (bean.errorCode == 110004) {
                setLogin(bean.errorMsg, fragment._mActivity!!)
            } else
                XToast.showCustomToast(fragment._mActivity!!, bean.errorMsg)
            // Setting the value back to null means a later re-delivery of the same LiveData value
            // is skipped by the null check, so the error is handled once.
            model.cancelOrderError3.value = null
        }
    }
}
