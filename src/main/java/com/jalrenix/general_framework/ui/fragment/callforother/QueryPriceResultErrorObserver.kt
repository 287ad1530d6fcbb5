/*
 * Shows the failure message of a price query as a toast, then resets the LiveData value so the
 * same error is handled once.
 */
package com.jalrenix.general_framework.ui.fragment.callforother

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

class QueryPriceResultErrorObserver(private val model: MainViewModel, private val fragment: GenerationCallingFragment) : Observer<ResponseThrowable?> {
    override fun onChanged(bean: ResponseThrowable?) {
        if (bean != null) {
            // Unlike the other error observers in this package, code 110004 triggers no sign-in
            // redirect here; it is dropped without any message.
            if (bean.errorCode != 110004)
                XToast.showCustomToast(fragment._mActivity!!, bean.errorMsg)
            model.mQueryPriceResultError3.value = null
        }
    }
}
