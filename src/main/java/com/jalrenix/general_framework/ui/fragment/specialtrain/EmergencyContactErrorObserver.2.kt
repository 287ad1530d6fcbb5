package com.jalrenix.general_framework.ui.fragment.specialtrain

import androidx.lifecycle.Observer

import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.MainViewModel
import com.jalrenix.lib_base.network.ResponseThrowable
import com.xzy.ui.xtoast.XToast

class EmergencyContactErrorObserver(private val model: MainViewModel, private val fragment: SpecialUseFragment): Observer<ResponseThrowable> {
    override fun onChanged(it: ResponseThrowable?) {
        if (it != null) {
            // Error code 110004 is passed to setLogin with the message. Every other code is only
            // shown as a toast.
            if (it.errorCode == 110004) {
                setLogin(it.errorMsg.toString(), fragment._mActivity!!)
            } else XToast.showCustomToast(fragment._mActivity!!, it.errorMsg.toString())
            // Clears the error once shown. The null this produces is ignored by the check above.
            model.emergencyContactListError.value = null
        }
    }
}
