/*
 * Handles errors from the AXB phone query. Code 110004 goes to setLogin and every other code is
 * shown as a toast, and then mQueryAXBPhoneError2 is reset.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

internal class QueryAXBPhoneErrorObserver(private val viewModel: MainViewModel, private val fragment: TransferStationFragment) : Observer<ResponseThrowable?> {
    override fun onChanged(throwable: ResponseThrowable?) {
        if (throwable != null) {
            if (throwable.errorCode == 110004) {
                // errorMsg is passed as is, without toString(), unlike the other error observers
                // in this package.
                setLogin(throwable.errorMsg,fragment._mActivity)
            } else {
                XToast.showCustomToast(fragment._mActivity, throwable.errorMsg)
            }
            viewModel.mQueryAXBPhoneError2.value = null
        }
    }

}
