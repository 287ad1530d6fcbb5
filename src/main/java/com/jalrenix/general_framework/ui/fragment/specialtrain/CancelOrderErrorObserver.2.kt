package com.jalrenix.general_framework.ui.fragment.specialtrain

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

class CancelOrderErrorObserver(private val model: MainViewModel, private val fragment: SpecialUseFragment):
    Observer<ResponseThrowable> {
    override fun onChanged(it: ResponseThrowable?) {
        if (it != null) {
            // Code 110004 goes to setLogin. Any other error is shown as a toast.
            if (it.errorCode == 110004)
                setLogin(it.errorMsg, fragment._mActivity!!)
            else XToast.showCustomToast(fragment._mActivity!!, it.errorMsg)
            // After handling, this clears selectAmountIfCancelError. Null values are skipped
            // above.
            model.selectAmountIfCancelError.value = null
        }
    }
}
