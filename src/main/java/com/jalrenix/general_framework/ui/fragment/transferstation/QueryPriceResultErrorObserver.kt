/*
 * Reports errors from the price query as a toast and then resets mQueryPriceResultError2 to null.
 */
package com.jalrenix.general_framework.ui.fragment.transferstation

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

internal class QueryPriceResultErrorObserver(private val viewModel: MainViewModel, private val fragment: TransferStationFragment) : Observer<ResponseThrowable?> {
    override fun onChanged(throwable: ResponseThrowable?) {
        if (throwable != null) {
            // Code 110004 is dropped silently: there is no toast and no setLogin call, only the
            // reset below.
            if (throwable.errorCode != 110004) {
                XToast.showCustomToast(fragment._mActivity, throwable.errorMsg)
            }
            viewModel.mQueryPriceResultError2.value = null
        }
    }

}
