/*
 * Handles a non-null ResponseThrowable. Error code 110004 goes to setLogin with the server
 * message, and every other code becomes a toast. selectAmountIfCancelError2 is cleared afterwards.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import android.app.Activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

class SelectAmountIfCancelErrorObserver(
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
            // Clearing the value keeps the same error from being handled twice, and null values
            // pass through the guard without effect.
            model.selectAmountIfCancelError2.value = null
        }

    }
}
