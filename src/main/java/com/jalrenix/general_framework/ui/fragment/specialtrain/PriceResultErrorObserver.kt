/*
 * Toasts real-time pricing errors from mQueryPriceResultError and then clears the value.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.app.Activity
import androidx.lifecycle.Observer
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

/**
 * 实时计费失败
 */
internal class PriceResultErrorObserver(
    private val viewModel: MainViewModel,
    private val fragment: SpecialUseFragment
) :
    Observer<ResponseThrowable?> {
    override fun onChanged(t: ResponseThrowable?) {
        if (t != null) {
            // Code 110004 is dropped silently here, with no toast and no setLogin call, unlike the
            // other error observers.
            if (t.errorCode != 110004) {
                XToast.showCustomToast(fragment._mActivity as Activity, t.errorMsg)
            }
            viewModel.mQueryPriceResultError.value = null
        }
    }
}
