/*
 * Handles a non-null ResponseThrowable from cancelling an order. Error code 110004 is passed to
 * setLogin with the server message, and any other code is shown as a toast. The view model's
 * cancelOrderError2 is then cleared.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import android.app.Activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

class CancelOrderErrorObserver(
    private val model: MainViewModel,
    private val fragment: TransferStationFragment
) : Observer<ResponseThrowable?> {
    override fun onChanged(t: ResponseThrowable?) {
        if (t != null) {
            if (t.errorCode == 110004) {
                setLogin(t.errorMsg, fragment._mActivity as FragmentActivity)
            } else {
                XToast.showCustomToast(fragment._mActivity as Activity, t.errorMsg)
            }
            // Clearing the value keeps the same error from being handled twice, and a null value
            // does nothing because of the guard above.
            model.cancelOrderError2.value = null
        }
    }
}
